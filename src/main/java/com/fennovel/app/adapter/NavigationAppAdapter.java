/*
 * ListView adapter that lists map apps by name, reusing recycled row views through a ViewHolder
 * kept in each view's tag. setData swaps in a new list and refreshes. Because getCount reads the
 * list directly, setData must have been called with a non-null list before the ListView asks for a
 * count.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.MapAppEntity;

import java.util.List;

public class NavigationAppAdapter extends BaseAdapter {

    private Context mContext;
    private List<MapAppEntity> mDatas;

    public NavigationAppAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MapAppEntity> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view is inflated and its TextView looked up once, then the holder is stored as
        // the tag so later reuses skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(com.fennovel.app.R.layout.home_track_map_list_item, null);
            viewHolder.mName = convertView.findViewById(R.id.map_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name field is shown, for the entry at this position.
        viewHolder.mName.setText(mDatas.get(position).name);
        return convertView;
    }
    
    class ViewHolder{
        TextView mName;
    }
}

package com.fennovel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.FilterItem;
import com.fennovel.app.utils.MyHomeListFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One grid of the herd list's filter drawer: at most one item chosen, tapping it again clears it.
 * The choice is written into the filter's field for the grid's index:
 * 0 silentTag (offline days), 1 animalType, 2 activityId, 3 gender, 4 imeiState.
 * Items from a string array stand for 1, 2, 3 ... in their order (sex: first male = true,
 * second female = false); items from the server stand for their id.
 */
public class FilterGridAdapter extends RecyclerView.Adapter<FilterGridAdapter.Holder> {
    private final MyHomeListFilter mFilter;
    private final Context mContext;
    private final int mIndex;
    private final List<String> mNames = new ArrayList<>();
    private final List<Integer> mIds = new ArrayList<>();
    private int mSelected = -1;

    public FilterGridAdapter(MyHomeListFilter filter, Context context, int textArrayId, int index) {
        mFilter = filter;
        mContext = context;
        mIndex = index;
        mNames.addAll(Arrays.asList(context.getResources().getStringArray(textArrayId)));
        for (int i = 0; i < mNames.size(); i++) {
            mIds.add(i + 1);
        }
    }

    public FilterGridAdapter(MyHomeListFilter filter, Context context, List<FilterItem.Data> data, int index) {
        mFilter = filter;
        mContext = context;
        mIndex = index;
        setFilterData(data);
    }

    public void setFilterData(List<FilterItem.Data> data) {
        mNames.clear();
        mIds.clear();
        if (data != null) {
            for (FilterItem.Data d : data) {
                mNames.add(d.getName());
                mIds.add(d.getId());
            }
        }
        mSelected = -1;
        notifyDataSetChanged();
    }

    /** Clears the choice on screen; the filter's fields are cleared by the filter itself. */
    public void reset() {
        mSelected = -1;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.core_item_filter_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(mNames.get(position));
        holder.text.setSelected(position == mSelected);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                mSelected = pos == mSelected ? -1 : pos;
                apply(mSelected < 0 ? null : mIds.get(mSelected));
                notifyDataSetChanged();
                mFilter.refreshBtn();
            }
        });
    }

    private void apply(Integer value) {
        switch (mIndex) {
            case 0:
                mFilter.silentTag = value;
                break;
            case 1:
                mFilter.animalType = value;
                break;
            case 2:
                mFilter.activityId = value;
                break;
            case 3:
                mFilter.gender = value == null ? null : value == 2; // Female: gender true, as the server's genderName gives
                break;
            case 4:
                mFilter.imeiState = value;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.core_txt_filter);
        }
    }
}

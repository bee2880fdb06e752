package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.fennovel.basesevice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one row layout; subclasses fill a row in convert.
 * With openAnim, each row fades in when it is bound.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    private final int mLayoutId;
    private final boolean mOpenAnim;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, boolean openAnim) {
        mContext = context;
        mLayoutId = layoutId;
        mOpenAnim = openAnim;
    }

    protected abstract void convert(CommViewHolder holder, T data, int position);

    @Override
    public CommViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        convert(holder, mDataList.get(position), position);
        if (mOpenAnim) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            holder.itemView.startAnimation(fade);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public int getDataSize() {
        return mDataList.size();
    }

    /** Replaces the rows with the given list (kept by reference; null empties). */
    public void setDataList(List<T> list) {
        mDataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
        onDataChange(mDataList);
    }

    public void addDataList(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
        onDataChange(mDataList);
    }

    /** Replaces the row at position with item and redraws it. */
    public void notify(int position, T item) {
        mDataList.set(position, item);
        notifyItemChanged(position);
    }

    /** Called with all the rows after they are set or more are added. */
    protected void onDataChange(List<T> newData) {
    }

    public void removeData(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public String getDeviceName(int deviceType, Object value) {
        return CommonUtils.getDeviceName(mContext, deviceType, value);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

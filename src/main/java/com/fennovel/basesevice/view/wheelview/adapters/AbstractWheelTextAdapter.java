package com.fennovel.basesevice.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items of a {@link com.fennovel.basesevice.view.wheelview.views.WheelView} as text: each item is the
 * given layout (its text view found by id, or the layout itself when the id is 0), the current item in
 * the large text size and the others in the small one. Subclasses give the count and the texts.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private int currentIndex;
    private final int maxTextSize;
    private final int minTextSize;
    /** Suffix the texts carry after the value (none here). */
    protected String type = "";
    private final ArrayList<View> arrayList = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentItem;
        this.maxTextSize = maxsize;
        this.minTextSize = minsize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        if (!arrayList.contains(textView)) arrayList.add(textView);
        return view;
    }

    /** The text views made so far. */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    public String getType() {
        return type;
    }
}

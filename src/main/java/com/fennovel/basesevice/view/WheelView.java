/*
 * Subclass of the library wheel that shows a list of strings. It does this through an anonymous
 * text adapter over the given list and resets the selection to index 0 whenever items are set. The
 * index getter and setters delegate to the wheel's current item.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * A wheel of plain strings for the selector popups, the first item selected at start.
 */
public class WheelView extends com.fennovel.basesevice.view.wheelview.views.WheelView {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(final List<String> items) {
        // The adapter keeps a reference to the list and reads its size and items from that
        // reference.
        setViewAdapter(new AbstractWheelTextAdapter(getContext(), R.layout.view_wheel_item, 0, 0, 18, 15) {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return items.get(index);
            }
        });
        resetSeletion();
    }

    public int getSeletedIndex() {
        return getCurrentItem();
    }

    public void setSeletion(int index) {
        setCurrentItem(index);
    }

    public void resetSeletion() {
        setCurrentItem(0);
    }
}

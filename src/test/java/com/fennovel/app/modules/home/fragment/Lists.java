package com.fennovel.app.modules.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennovel.app.AppRun;
import com.fennovel.app.R;
import com.fennovel.basesevice.refresh.RefreshListView;

import java.util.List;

/** Reads the app's refresh lists the way a user sees them (the alarm and message job tests). */
public final class Lists {
    private Lists() {
    }

    /** The refresh list inside the fragment of this class on the screen. */
    @SuppressWarnings("unchecked")
    public static <T> RefreshListView<T> in(FragmentActivity screen, Class<? extends Fragment> cls) {
        return in(screen, cls, 0);
    }

    /** The refresh list inside the index-th fragment of this class on the screen. */
    @SuppressWarnings("unchecked")
    public static <T> RefreshListView<T> in(FragmentActivity screen, Class<? extends Fragment> cls, int index) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && index-- == 0) return (RefreshListView<T>) f.getView().findViewById(R.id.refresh_listView);
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Waits until the list holds data matching the test, and returns the data. */
    public static <T> List<T> await(RefreshListView<T> list, java.util.function.Predicate<List<T>> test) {
        AppRun.await(() -> list.getAdapter().getDataList() != null && test.test(list.getAdapter().getDataList()));
        return list.getAdapter().getDataList();
    }

    /** The row view at this position, laid out. */
    public static View row(RefreshListView<?> list, int position) {
        RecyclerView rv = list.getRecyclerView();
        AppRun.idle();
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " children " + rv.getChildCount() + " items "
                + rv.getAdapter().getItemCount() + " layoutReq " + rv.isLayoutRequested() + " size " + rv.getHeight()
                + " pending " + rv.hasPendingAdapterUpdates() + " attached " + rv.isAttachedToWindow());
        return h.itemView;
    }
}

/*
 * Vertical layout that inflates a search box, a cancel button and a history area. Cancel and
 * history-clear taps go to the action listener. Search and reset events come from listeners that
 * listenEditText() attaches to the box. History words are built here, but the caller adds them to
 * the flow container and reaches the history line through its getter. Listeners can be set before
 * or after listenEditText(), because they are read when the events fire.
 */
package com.fennovel.basesevice.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;

/**
 * Search bar over a list: a keyword box with a cancel button, and below it the search history as
 * tappable words with a clear button. Once listenEditText() has run, the keyboard's search key (or
 * Enter) searches the trimmed keyword, ignoring a blank one, and emptying the box resets the list.
 */
public class TopSearchView extends LinearLayout {

    private final ClearEditText mEditSearch;
    private final LinearLayout mLineHistory;
    private final LinearLayout mFlowHistory;
    private OnSearchListener mOnSearchListener;
    private OnActionListener mOnActionListener;

    public TopSearchView(Context context) {
        this(context, null);
    }

    public TopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_top_search, this, true);
        mEditSearch = findViewById(R.id.search_edit);
        mLineHistory = findViewById(R.id.search_history_line);
        mFlowHistory = findViewById(R.id.search_history_flow);
        findViewById(R.id.search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) mOnActionListener.onCancel();
            }
        });
        findViewById(R.id.search_history_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) mOnActionListener.onClear();
            }
        });
    }

    /**
     * Call this once: each call adds another text watcher, so repeated calls would send onReset
     * several times per clearing. The editor action listener is replaced on each call.
     */
    public void listenEditText() {
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards report the search action id with a null event. A hardware Enter
                // arrives as a key event, once for the down and once for the up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only the key-down of an Enter press searches; the key-up is consumed and
                    // does nothing.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    String keyword = v.getText().toString().trim();
                    // Whitespace-only input trims to empty and is ignored, but true is still
                    // returned so the keyboard action counts as handled.
                    if (keyword.length() > 0 && mOnSearchListener != null) mOnSearchListener.onSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when a change removes characters and leaves the box empty, e.g.
                // deleting the last letter or the clear button's setText(""). Setting an already
                // empty box to empty has before 0 and does not fire.
                if (s.length() == 0 && before > 0 && mOnSearchListener != null) mOnSearchListener.onReset();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setEditTextHint(int hintRes) {
        mEditSearch.setHint(hintRes);
    }

    /** A history word: shows the keyword, carries it as its tag. */
    public TextView buildFlowView(String keyword, OnClickListener listener) {
        // Inflating against the flow container without attaching gives the item that container's
        // layout params without adding it; the caller adds it.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_search_history_item, mFlowHistory, false);
        view.setText(keyword);
        // The tag carries the keyword, so one shared click listener can read which word was
        // tapped.
        view.setTag(keyword);
        view.setOnClickListener(listener);
        return view;
    }

    public LinearLayout getFlowHistory() {
        return mFlowHistory;
    }

    public View getLineHistory() {
        return mLineHistory;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);

        void onReset();
    }

    public interface OnActionListener {
        void onCancel();

        void onClear();
    }
}

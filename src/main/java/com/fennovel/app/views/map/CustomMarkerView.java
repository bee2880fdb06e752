/*
 * Builds a marker view that shows a caption next to an icon, inflating its layout into itself.
 * Only the constructor that takes text and an icon id inflates and fills the children; the other
 * constructors leave the view empty.
 */
package com.fennovel.app.views.map;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.app.R;

public class CustomMarkerView extends LinearLayout {
    /**
     * Kept so that initView can inflate after the chained constructor returns.
     */
    private Context mContext;
    private String contentText;
    private TextView tvText;
    private int mIconId;
    private ImageView mIcon;

    public CustomMarkerView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomMarkerView(Context context, String contentText,int iconId) {
        // Chaining first sets mContext, and both fields are assigned before initView because
        // initView reads all three.
        this(context);
        this.contentText = contentText;
        mIconId = iconId;
        initView();
    }

    public CustomMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Attaching to this makes the inflated content a child, so the returned view is this and
        // findViewById searches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.coustom_maker_view, this, true);
        tvText = view.findViewById(R.id.tvStart);
        mIcon = view.findViewById(R.id.icon);
        // The icon id is applied as the background rather than the image source, so it stretches
        // to the view's bounds.
        mIcon.setBackgroundResource(mIconId);
        tvText.setText(contentText);
    }
}

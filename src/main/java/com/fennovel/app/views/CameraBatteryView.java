package com.fennovel.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The camera's battery over the video picture: the collar battery drawn with a white outline, so
 * it reads on a dark picture.
 */
public class CameraBatteryView extends BatteryViewIn {

    public CameraBatteryView(Context context) {
        this(context, null);
    }

    public CameraBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlineColor = Color.WHITE;
    }
}

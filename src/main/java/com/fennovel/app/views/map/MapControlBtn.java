/*
 * A text button with a top icon that changes a checked flag on every click and reports it to a
 * listener, swapping icon and text from two-entry pairs that the caller supplies. While enabled,
 * index 1 goes with checked and index 0 with unchecked. While disabled, each click shows index 0
 * and reports checked as true. The drawable pair must be set before setBtnEnable(true) is called.
 */
package com.fennovel.app.views.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class MapControlBtn extends AppCompatTextView{

	private boolean isChecked;//true 选中， false 没选中
	private boolean enable=true;
	private Drawable[] drawableSelector;
	private int[] textSelector;
	private  OnCheckedChangeListener mOnCheckedChangeListener;


	public MapControlBtn(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	public MapControlBtn(Context context) {
		super(context);
		initView(context,null);
	}

	private void initView(Context context,AttributeSet attrs) {
		// The edit-mode guard keeps the layout preview from reading styled attributes.
		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.drawableTop,android.R.attr.text});
			a.getDrawable(0);
			a.getText(1);
			a.recycle();
		}

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawableSelector != null) {
					if(!enable){
						setDrawableTop(drawableSelector[0]);
					}else{
						// The choice is based on the state before this click: unchecked (false)
						// shows index 1, which then matches the checked state set below.
						setDrawableTop(isChecked ? drawableSelector[0] : drawableSelector[1]);
					}
				}

				if (textSelector != null) {
					setText((!enable || isChecked) ? textSelector[0] : textSelector[1]);
				}

				// Disabled clicks pin the state to checked instead of toggling it.
				if(!enable){
					isChecked=true;
				}else{
					isChecked = !isChecked;
				}


				if (mOnCheckedChangeListener != null) {
					mOnCheckedChangeListener.onCheckedChanged(isChecked);
				}
			}
		});
	}

	/**
	 * Enabling forces the checked look: isChecked false selects index 1, and the flag then flips
	 * to true. This is the same as a first click, except the listener is not called. Disabling
	 * changes nothing visible until the next click.
	 */
	public void setBtnEnable(boolean enable){
		this.enable=enable;
		if(this.enable){
			isChecked=false;
			setDrawableTop(isChecked ? drawableSelector[0] : drawableSelector[1]);
			isChecked = !isChecked;
		}

	}

	/**
	 * setCompoundDrawables needs explicit bounds, so the intrinsic size is set first; a null
	 * drawable leaves the current icon in place.
	 */
	private void setDrawableTop(Drawable top) {
		if (top != null) {
			top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
			setCompoundDrawables(null, top, null, null);
		}
	}

	/**
	 * Loads both drawables immediately from the first two ids; a null array keeps the previous
	 * pair.
	 */
	public void setDrawableSelector(int[] ids) {
		if (ids != null) {
			drawableSelector = new Drawable[]{getResources().getDrawable(ids[0]), getResources().getDrawable(ids[1])};
		}
	}

	/**
	 * Stores the ids as given; setText(int) resolves them as string resources on each click.
	 */
	public void setTextSelector(int[] ids) {
		textSelector = ids;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(boolean isChecked);
	}
}

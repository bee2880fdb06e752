/*
 * Draws a horizontal temperature chart: a fixed 10–50 ℃ scale made of five line segments and five
 * labels, with one row per reading whose bar width is proportional to the temperature. A one-shot
 * layout listener records the measured width of the background line layout and then calls
 * showData. setData stores the readings and the thresholds, and it also calls showData, but only
 * once that width is non-zero. Either path draws the chart as soon as both the width and the data
 * are present. Each render also registers a listener that stretches the background scale to the
 * height of the rows.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespTemp;
import com.fennovel.basesevice.utils.CommonUtils;

public class TemperatureDetailView extends RelativeLayout {
    //体温列表跟最低温度底线
    private LinearLayout mContent, mBgLineLayout,mCustomLineLayout,mTemTipsLayout;
    /**
     * Kept for inflating rows and looking up strings, colours and dimensions.
     */
    private Context mContext;
    //最低温度底线的长度
    private int mLineWidth;
    //数据
    private RespTemp mData;
    //默认的最小值
    private Float mMinTemp = 10f;
    //默认的最大值
    private Float mMaxTemp = 50f;

    public TemperatureDetailView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TemperatureDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout with this view as its parent, so the four containers found below are
     * children of this view.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.temperature_detail_layout, this);
        mContent = view.findViewById(R.id.content);
        mBgLineLayout = view.findViewById(R.id.bg_line_layout);
        mCustomLineLayout = view.findViewById(R.id.custom_line_layout);
        mTemTipsLayout = view.findViewById(R.id.temperature_tips_layout);
        // The listener removes itself after the first layout pass, so mLineWidth is read once;
        // later size changes do not update it.
        mBgLineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLineWidth = mBgLineLayout.getWidth();
                mBgLineLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Covers the case where setData ran before the width was known. With no data yet,
                // showData simply returns.
                showData();
            }
        });
    }

    /**
     * Null input is ignored, and the previous data stays on screen. Each threshold is replaced
     * only when the response carries it, so a missing max keeps the default 50 or an earlier
     * value.
     */
    public void setData(RespTemp temp) {
        if (temp == null) {
            return;
        }
        mData = temp;
        //更新最大值跟最小值
        if(mData.getMaxTmp()!=null) {
            mMaxTemp = mData.getMaxTmp();
        }
        if (mData.getMinTmp()!=null) {
            mMinTemp = mData.getMinTmp();
        }

        // 宽度未测量时由布局监听负责显示
        if (mLineWidth != 0) {
            showData();
        }
    }

    /**
     * Needs mData to be set and mLineWidth to be measured, because every width below is derived
     * from it.
     */
    private void showData() {
        if (mData == null) {
            return;
        }
        // Each call rebuilds the scale and the reading rows from scratch.
        mContent.removeAllViews();
        mCustomLineLayout.removeAllViews();
        mTemTipsLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        //显示自定义线条
        for (float i=0;i<=4;i++){
            View viewline = mInflater.inflate(R.layout.temperature_line_layout, null);
            LinearLayout temLineLayout = viewline.findViewById(R.id.middle_line_layout);
            LinearLayout.LayoutParams linePrams = (LinearLayout.LayoutParams) temLineLayout.getLayoutParams();
            // Each segment is a quarter of the width minus 1 px. For example, a width of 400 gives
            // 99 px.
            linePrams.width = mLineWidth/4-1; //每隔10度画一根线
            temLineLayout.setLayoutParams(linePrams);
            mCustomLineLayout.addView(viewline);
        }
        //显示温度,
        for (float i=0;i<=4;i++){
            View viewTips = mInflater.inflate(R.layout.temperature_value_tip_layout, null);
            TextView tipText = viewTips.findViewById(R.id.tips);
            //TODO 因为APP端采用10-50度,最低是10度,每隔10度就+1
            if(i==0f){
                tipText.setText(10+"℃");
            }else {
                tipText.setText((int) (10f+10f*i) + "℃");
            }
            LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) tipText.getLayoutParams();
            // Each label is a full quarter of the width, without the 1 px the segments lose. A
            // width of 400 gives 100 px labels.
            tipParams.width = mLineWidth/4; //每隔10度画一根线
            tipText.setLayoutParams(tipParams);
            mTemTipsLayout.addView(viewTips);
        }
        // getTmpList must not be null. Each entry becomes one row in mContent, in list order.
        for (int i = 0; i < mData.getTmpList().size(); i++) {
            RespTemp.TempValue value = mData.getTmpList().get(i);
            View view = mInflater.inflate(R.layout.temperature_value_layout, null);
            LinearLayout valueLayout = view.findViewById(R.id.value_layout);
            TextView time = view.findViewById(R.id.time);
            TextView temValue = view.findViewById(R.id.line);
            View lineTop = view.findViewById(R.id.line_top);
            time.setText(mContext.getString(R.string.temp_time_str, value.getTime()));
            // The first row hides its upper connector line, so the column starts at that row.
            if (i == 0) {
                lineTop.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams tempPrams = (LinearLayout.LayoutParams) temValue.getLayoutParams();
            //TODO 下面是温度换算公式,将温度转换成真正的长度
            //TODO 因为APP端采用10-50度,最低是10度,每隔10度就+1
            if (value.getTmp() != null) {
                temValue.setText(value.getTmp() + "℃");
                //计算长度
                int linelength = 0;
                // Exactly 10 ℃ gets a fixed 5 px so the bar stays visible. Other readings get
                // mLineWidth/40 px per degree above 10; with a width of 400, 36.5 ℃ gives 10 *
                // 26.5 = 265 px.
                if (value.getTmp() == 10) {
                    linelength = 5;//10度的时候,给5px的长度
                } else {
                    linelength = (int) (mLineWidth / 40f * (value.getTmp() - 10f));
                }
                //最长的宽度不能超过背景的宽度
                if (linelength >= mLineWidth) {
                    temValue.setBackgroundColor(mContext.getResources().getColor(R.color.common_new_red));
                    linelength = mLineWidth;
                }
                tempPrams.width = linelength;
                //根据情况设置宽度和颜色
                if (value.getTmp() > mMaxTemp) {
                    //异常的时候使用红色
                    temValue.setBackgroundColor(mContext.getResources().getColor(R.color.common_new_red));
                } else if (value.getTmp() >= mMinTemp && value.getTmp() <= mMaxTemp) {
                    //正常的时候使用绿色
                    temValue.setBackgroundColor(mContext.getResources().getColor(R.color.comm_send_vericode));
                } else if (value.getTmp() < mMinTemp) {
                    //低温则使用蓝色显示
                    temValue.setBackgroundColor(mContext.getResources().getColor(R.color.edit_blue_color));
                    temValue.setGravity(Gravity.CENTER);
                    temValue.setPadding(CommonUtils.dip2px(mContext,4f), 0, CommonUtils.dip2px(mContext,4f), 0);
                }
            } else {
                // A reading with no temperature shows the no-data text in the line colour on a
                // transparent background, and its width is left at the layout's value.
                temValue.setText(getContext().getResources().getString(R.string.no_more_data));
                temValue.setGravity(Gravity.LEFT);
                temValue.setTextColor(mContent.getResources().getColor(R.color.common_line));
                temValue.setBackgroundColor(Color.TRANSPARENT);
            }

            temValue.setLayoutParams(tempPrams);
            mContent.addView(view);
        }

        // Runs after the new rows are laid out and copies mContent's height to the background
        // layout, so the scale lines span every row. Each call adds a fresh listener that removes
        // itself after one pass.
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mContent.getHeight();
                mContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //设置背景
                RelativeLayout.LayoutParams params = (LayoutParams) mBgLineLayout.getLayoutParams();
                params.height = height;
                params.width = LayoutParams.MATCH_PARENT;
                mBgLineLayout.setLayoutParams(params);
            }
        });

    }
}

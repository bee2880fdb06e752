/*
 * Shows today's step count, the historical step count and an activity-level badge. init inflates
 * the layout and caches the child views. setHealthData then fills them from a RespHealth: it
 * animates non-zero counts, shrinks the text for very large counts and styles the badge by
 * activity id.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespHealth;
import com.fennovel.basesevice.utils.NumberAnimUtil;

public class YaksStepView extends LinearLayout {

    private Context context;
    private TextView mTvHistoryNum;
    private TextView mTvTodayNum;
    private TextView mTvState;
    private ImageView mImgState;
    private RelativeLayout mRlState;
    private TextView mTvActiveStr;

    public YaksStepView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public YaksStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public YaksStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates view_yaks_step into this view and caches its children. Both step numbers use the
     * shared DIN typeface from GlobalData.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_yaks_step, this);
        mTvTodayNum = findViewById(R.id.tv_today_num);
        mTvHistoryNum = findViewById(R.id.tv_history_num);
        mTvState = findViewById(R.id.tv_active_state);
        mImgState = findViewById(R.id.img_state);
        mRlState = findViewById(R.id.rl_active_state);
        mTvActiveStr = findViewById(R.id.tv_active);
        mTvTodayNum.setTypeface(GlobalData.TF_DIN);
        mTvHistoryNum.setTypeface(GlobalData.TF_DIN);
    }

    /**
     * A null argument leaves the view unchanged. Both step values are unboxed in comparisons, so
     * each must be non-null.
     */
    public void setHealthData(RespHealth data) {
        if (data == null) {
            return;
        }
        // A zero count shows "-". Other counts are animated by NumberAnimUtil up to the value
        // narrowed with intValue.
        if (data.getCurrentStep() == 0) {
            mTvTodayNum.setText("-");
        } else {
            NumberAnimUtil.numberAnim(mTvTodayNum, data.getCurrentStep().intValue());
        }
        if (data.getHistoryStep() == 0) {
            mTvHistoryNum.setText("-");
        } else {
            NumberAnimUtil.numberAnim(mTvHistoryNum, data.getHistoryStep().intValue());
        }
        // If either count exceeds one million, both numbers drop to 22 sp so they fit. Nothing
        // here resets the size, so it stays small on later calls.
        if(data.getCurrentStep()>1000000L||data.getHistoryStep()>1000000L){
            mTvTodayNum.setTextSize(22);
            mTvHistoryNum.setTextSize(22);
        }
        // A null activity id leaves the badge as the last call set it. Ids 19, 20 and 21 give the
        // lazy, normal and active styles. Each case sets the same five things: label, label
        // colour, tip colour, icon and background.
        if (data.getActivityId() != null) {
            switch (data.getActivityId()) {
                //懒惰态
                case 19:
                    mTvState.setText(context.getString(R.string.yak_health_level_lazy));
                    mTvState.setTextColor(context.getResources().getColor(R.color.edit_blue_color));
                    mTvActiveStr.setTextColor(context.getResources().getColor(R.color.color_lazy_tip));
                    mImgState.setImageResource(R.drawable.ico_lazy);
                    mRlState.setBackground(context.getResources().getDrawable(R.drawable.common_blue_4dp));
                    break;
                //正常态
                case 20:
                    mTvState.setText(context.getString(R.string.yak_health_level_normal));
                    mTvState.setTextColor(context.getResources().getColor(R.color.comm_send_vericode));
                    mTvActiveStr.setTextColor(context.getResources().getColor(R.color.color_normal_tip));
                    mImgState.setImageResource(R.drawable.ico_normal);
                    mRlState.setBackground(context.getResources().getDrawable(R.drawable.common_green_4dp));
                    break;
                //活跃态
                case 21:
                    mTvState.setText(context.getString(R.string.yak_health_level_activity));
                    mTvState.setTextColor(context.getResources().getColor(R.color.color_active_text));
                    mTvActiveStr.setTextColor(context.getResources().getColor(R.color.color_active_tip));
                    mImgState.setImageResource(R.drawable.ico_active);
                    mRlState.setBackground(context.getResources().getDrawable(R.drawable.common_orange_4dp));
                    break;
                // Any other id shows "-" with the neutral text colours, the no-data icon and the
                // grey background.
                default:
                    mTvState.setText("-");
                    mTvState.setTextColor(context.getResources().getColor(R.color.common_text_1));
                    mTvActiveStr.setTextColor(context.getResources().getColor(R.color.common_text_2));
                    mImgState.setImageResource(R.drawable.ico_nodata);
                    mRlState.setBackground(context.getResources().getDrawable(R.drawable.common_f6_4dp));
                    break;
            }
        }
    }
}

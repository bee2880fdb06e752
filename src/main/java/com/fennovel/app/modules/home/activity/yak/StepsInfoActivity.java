/*
 * Shows a yak's step data in two StepListFragment instances, one in list format and one in chart
 * format, and switches between them with two tab-style text views. onCreate reads the "yakId" and
 * "type" extras, both defaulting to 0. initView then adds both fragments to the fl_replace
 * container. onClick hides one fragment, shows the other, and swaps the tab colors and backgrounds
 * to match.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.StepListFragment;
import com.fennovel.app.views.MyTabLayHelper2;

public class StepsInfoActivity extends BaseActivity {

    @BindView(R.id.tv_list)
    TextView mTvList;
    @BindView(R.id.tv_chart)
    TextView mTvChart;
    /**
     * The "type" extra, passed unchanged to both fragments.
     */
    private int mType;
    private int mYakId;
    private MyTabLayHelper2 mMyTabLayHelper;
    private StepListFragment mListFragment;
    private StepListFragment mChartFragment;
    public final static String TYPE_WEEK = "week";
    public final static String TYPE_MONTH = "month";
    public final static String TYPE_YEAR = "year";

    @Override
    public int getContentViewId() {
        return R.layout.activity_steps_info;
    }

    /**
     * Left empty. Going back is handled by the iv_back view in onClick rather than by the shared
     * navigation bar.
     */
    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYakId = getIntent().getIntExtra("yakId", 0);
        mType = getIntent().getIntExtra("type", 0);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_list, R.id.tv_chart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_list:
                mTvChart.setTextColor(getResources().getColor(R.color.common_text_1));
                mTvChart.setBackground(null);
                mTvList.setTextColor(getResources().getColor(R.color.common_white));
                mTvList.setBackground(getResources().getDrawable(R.drawable.bg_black_left));
                // The list tab gets white text and the left-rounded background while the chart tab
                // is reset, and the list fragment is shown over the hidden chart fragment.
                getSupportFragmentManager().beginTransaction().hide(mChartFragment).show(mListFragment).commit();
                break;
            case R.id.tv_chart:
                mTvList.setTextColor(getResources().getColor(R.color.common_text_1));
                mTvList.setBackground(null);
                mTvChart.setTextColor(getResources().getColor(R.color.common_white));
                mTvChart.setBackground(getResources().getDrawable(R.drawable.bg_black_right));
                // Mirror of the list case: the chart tab gets the right-hand background and the
                // chart fragment is shown.
                getSupportFragmentManager().beginTransaction().hide(mListFragment).show(mChartFragment).commit();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Both fragments are created with the same yakId and type, differing only in format, and
        // are added together in one transaction. onClick relies on both fields having been set
        // here before any tab is tapped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mListFragment = StepListFragment.getInstance(mYakId, mType, StepListFragment.FORMAT_LIST);
        mChartFragment = StepListFragment.getInstance(mYakId, mType, StepListFragment.FORMAT_CHART);
        transaction.add(R.id.fl_replace, mChartFragment);
        transaction.add(R.id.fl_replace, mListFragment);
        transaction.commit();
    }
}

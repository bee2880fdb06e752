/*
 * Draws one device's step counts for a week, month or year as a filled line chart, with dates on
 * the X axis, and shows the latest entry's count under a period label. onActivityCreated reads the
 * arguments, sets up the chart and makes one request. On success, the code sets maxNum, fills
 * mNumbersTabs, builds the line and axis labels, and then sets the viewport. These steps share
 * numberOfPoints, maxNum and the two lists as fields, so they must run in that order.
 */
package com.fennovel.app.modules.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespStepsInfo;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 阿卡步数详情
 */

public class StepFragment extends BaseFragment {

    private LineChartView mLvcSteps;
    private TextView mTxtMonthStep;
    private TextView mNoMoreData;
    /**
     * Holds step values in response order; setLinesDatas reads only the first numberOfPoints
     * entries.
     */
    private List<Long> mNumbersTabs = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    /**
     * Set to the response size; it bounds both chart loops and sets the viewport's right edge.
     */
    private int numberOfPoints = 0;
    //选择步数 最大值
    private Long maxNum = 1000L;
    private int mYakId = 0;
    private int mType = 0;

    /**
     * Stores both ids as arguments, so they come back through onActivityCreated.
     */
    public static StepFragment getInstance(int yakId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("yakId", yakId);
        StepFragment fragment = new StepFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        mTxtMonthStep = view.findViewById(R.id.txt_month_step);
        mLvcSteps = view.findViewById(R.id.lvc_steps);
        mNoMoreData = view.findViewById(R.id.no_more_data);

        return view;
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mYakId = getArguments().getInt("yakId");
        mType = getArguments().getInt("type");
        initView();
        getHealthSteps(mYakId, mType);
    }

    private void initView() {
        mLvcSteps = (LineChartView) findViewById(R.id.lvc_steps);
        // Automatic viewport calculation is off, so resetViewport alone decides the visible range;
        // zoom is also off.
        mLvcSteps.setViewportCalculationEnabled(false);
        mLvcSteps.setZoomEnabled(false);
    }

    private void getHealthSteps(int yakId, final int typeId) {
        String period = null;
        if (typeId == 0) {
            period = "week";

        } else if (typeId == 1) {
            period = "month";

        } else if (typeId == 2) {
            period = "year";

        }
        ServiceApi.getInstance().getYakStepsInfo(yakId, period, new ResponseListener<RespStepsInfo>() {
            @Override
            public void onResponse(ResponseObject<RespStepsInfo> response) {
                // A null response shows a generic error, but only while the fragment is attached.
                if (response != null) {
                    if (ResponseObject.isOk(response)) {

                        RespStepsInfo object = response.getResult();
                        List<RespStepsInfo.Steps> data = null;
                        String date = "";
                        // The type picks both the data list and the label resource that goes
                        // before the latest count.
                        switch (typeId) {
                            case 0:
                                data = object.getWeek();
                                date = getString(R.string.yak_step_today);
                                break;
                            case 1:
                                data = object.getMonth();
                                date = getString(R.string.yak_step_this_week);
                                break;
                            case 2:
                                data = object.getYear();
                                date = getString(R.string.yak_step_this_month);
                                break;
                        }

                        // An empty or missing list hides the chart and shows the no-data view.
                        if (data != null && data.size() > 0) {

                            int size = data.size();
                            // maxNum and numberOfPoints are set before the calls that read them.
                            maxNum = getCountSteps(data);
                            //取最后一条显示
                            mTxtMonthStep.setText(date + data.get(size - 1).getStep());
                            numberOfPoints = size;
                            setPointsValues(data);
                            setLinesDatas(data);
                            //  生成图标后的  起始 坐标点
                            resetViewport();
                        } else {
                            LogUtil.e("getHealthSteps", "步数为空");
                            mLvcSteps.setVisibility(View.GONE);
                            mNoMoreData.setVisibility(View.VISIBLE);
                        }
                    } else if (ResponseObject.isTokenError(response)) {
                        toLogin();
                    } else {
                        showToast(response.getMessage());
                    }
                } else {
                    if (isAdded())
                        showToast(getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                if (isAdded())
                    showToast(getString(R.string.error_no_network));
            }
        });
    }


    // 给集合里 添加  数字
    private void setPointsValues(List<RespStepsInfo.Steps> data) {
        for (int i = 0; i < data.size(); i++) {
            mNumbersTabs.add(data.get(i).getStep());
        }
    }

    //获取列表最大值
    private Long getCountSteps(List<RespStepsInfo.Steps> data) {
        // Starts at 0, so if every value is 0 or less it stays 0 and resetViewport uses 1000. For
        // example, steps 300, 1200 and 800 give 1200.
        Long max = 0l;
        for (RespStepsInfo.Steps step : data) {
            if (step.getStep() > max) {
                max = step.getStep();
            }
        }
        return max;
    }

    private void setLinesDatas(List<RespStepsInfo.Steps> data) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> points = new ArrayList<PointValue>();
        // Points are placed at x index i in list order.
        for (int i = 0; i < numberOfPoints; i++) {
            long yNum = mNumbersTabs.get(i);
            // Values of 2 or less are drawn at 2, so a day with 0 steps still rises slightly above
            // the bottom.
            if (yNum <= 2) {
                yNum = 2l;
            }
            points.add(new PointValue(i, yNum));
        }
        LogUtil.e("setLinesDatas", "points=" + points.size());

        Line line = new Line(points);
        line.setColor(getResources().getColor(R.color.common_green));// 颜色
        line.setShape(ValueShape.CIRCLE);           // 形状
        line.setHasLines(true);                  // 是否有线
        line.setHasPoints(true);                 // 是否有 数字点
        line.setFilled(true);                  // 线下方填充
        line.setHasLabels(false);                 // 每个点不显示数字
        line.setStrokeWidth(2);                   // 线条 宽度
        line.setHasLabelsOnlyForSelected(false);
        lines.add(line);                           // 但 这里也可以, 加 多个 line

        LineChartData data2 = new LineChartData(lines);
        // A base of negative infinity makes the fill under the line reach the chart's lower edge.
        data2.setBaseValue(Float.NEGATIVE_INFINITY);

        for (int i = 0; i < numberOfPoints; i++) {
            // Label i sits at the same x as point i, so each date lines up with its count.
            mAxisXValues.add(new AxisValue(i).setLabel(data.get(i).getDate()));// 给 横轴 添加日期标签
        }

        //设置坐标轴属性
        Axis axis = new Axis();
        axis.setTextColor(Color.GRAY); // 设置 轴 字体颜色
        axis.setLineColor(Color.WHITE); // 设置 轴 线颜色

        //底部底部坐标轴，就是横向 字
        axis.setValues(mAxisXValues);

        // A null left axis draws no Y axis.
        data2.setAxisYLeft(null);// 左侧 坐标   轴  null 为没有
        data2.setAxisXBottom(axis);  // 底部 横向字

        mLvcSteps.setLineChartData(data2);
    }

    private void resetViewport() {
        // Copies the current maximum viewport, keeping its bottom, then sets left, top and right.
        // For example, 7 points with a maximum of 1200 give left 0, right 6 and top 1200.
        Viewport v = new Viewport(mLvcSteps.getMaximumViewport());
        v.left = 0;
        if (maxNum > 0) {
            v.top = maxNum;
        } else {
            // Used when no count is above 0, so the chart still has a height.
            v.top = 1000;
        }
        v.right = numberOfPoints - 1;
        // A single point would make left equal right at 0, so the range is widened to -1 through
        // 1.
        if (numberOfPoints == 1) {
            v.left = -1f;
            v.right = 1f;
        }


        // Setting both the maximum and current viewport shows the whole range, with nothing left
        // to scroll to.
        mLvcSteps.setMaximumViewport(v);
        mLvcSteps.setCurrentViewport(v);

    }

}

/*
 * Lets the user choose a normal or a track work mode for a set of devices and sends that choice as
 * a ReqSendOrder. deviceType stores the device type and uses it to pick the description texts, the
 * default field values, whether the duration row shows and the interval upper bound. The radio
 * group listener and an edit-state subscription keep mCurrenSelectMode and the send button of the
 * host OrderActivity in step. sendOrder checks duration and interval in track mode, marks an
 * out-of-range field red and stops, or else posts the request and shows the server's reply.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.req.ReqSendOrder;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.RxEditStateHelper;

import java.util.List;

import rx.functions.Action1;

public class WorkModeFragment extends BaseFragment {
    @BindView(R.id.work_mode_group)
    RadioGroup mWorkModeGroup;
    @BindView(R.id.normal_model_radio)
    RadioButton mNormalModeBtn;
    @BindView(R.id.track_model_radio)
    RadioButton mTackModelBtn;
    @BindView(R.id.norml_mode_desc)
    TextView mNormalModeDesc;
    @BindView(R.id.normal_mode_layout)
    LinearLayout mNormalModeLayout;
    @BindView(R.id.track_mode_desc)
    TextView mTrackModeDesc;
    @BindView(R.id.track_model_layout)
    LinearLayout mTrackModelLayout;
    @BindView(R.id.interval_time)
    EditText mIntervalTime;
    @BindView(R.id.duration_time)
    EditText mDurationTime;
    @BindView(R.id.interval_line)
    View mIntervalLine;
    @BindView(R.id.duration_line)
    View mDurationLine;
    @BindView(R.id.duration_layout)
    LinearLayout mDurationLyaout;

    /**
     * These values go into the request through setType, and mCurrenSelectMode always holds one of
     * them.
     */
    public final static int NORMAL_MODE = 0;
    public final static int TRACK_MODE = 1;

    /**
     * Starts in normal mode, and initView checks the matching radio button from this value.
     */
    private int mCurrenSelectMode = 0;
    private List<Integer> mIds;
    /**
     * Stays null until deviceType is called with a non-null id, and every CommonUtils check
     * receives it as it is.
     */
    private Integer mDeviceType;
    /**
     * Interval upper bound: deviceType sets it to 60 for LS10X devices and 30 for others. It stays
     * 0 until then, so before that call any interval fails the range check.
     */
    private int mMaxIntervalTime;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_work_mode_layout, container, false);
    }

    @Override
    public void initNavigationBar() {

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView works on the bound views, so it must run after the layout has been inflated.
        initView();
    }

    private void initView() {
        // The listener is attached before a button is checked so that setChecked fires
        // onCheckedChanged and applies the matching layout visibility and button state.
        setListener();
        setWorkDesc();
        if (mCurrenSelectMode == 0) {
            mNormalModeBtn.setChecked(true);
        } else {
            mTackModelBtn.setChecked(true);
        }
    }


    /**
     * Picks the normal-mode text for TBT100, then TBT200, else the LS text. It then resets the
     * interval to 10 for TBT devices or 5 for others, and the duration to 60, so every call
     * overwrites what the user typed.
     */
    private void setWorkDesc() {
        if (CommonUtils.isTBT100Device(mDeviceType)) {
            mNormalModeDesc.setText(getString(R.string.order_illustration_1));
        } else if (CommonUtils.isTBT200Device(mDeviceType)) {
            mNormalModeDesc.setText(getString(R.string.order_tbt200_work_desc));
        } else {
            mNormalModeDesc.setText(getString(R.string.order_ls_work_desc));
        }

        if (CommonUtils.isTBTDevice(mDeviceType)) {
            mIntervalTime.setText(String.valueOf(10));
            mTrackModeDesc.setText(getString(R.string.order_illustration_2));
        } else {
            mIntervalTime.setText(String.valueOf(5));
            mTrackModeDesc.setText(getString(R.string.order_ls_track_desc));
        }

        mDurationTime.setText(String.valueOf(60));
    }

    private void setListener() {
        mWorkModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.normal_model_radio:
                        mCurrenSelectMode = 0;
                        mTrackModelLayout.setVisibility(View.GONE);
                        mNormalModeLayout.setVisibility(View.VISIBLE);
                        setSendBtnIsClick();
                        break;
                    case R.id.track_model_radio:
                        // Refreshes the texts, defaults, duration row and mMaxIntervalTime before
                        // the track layout is shown. It does nothing while mDeviceType is null.
                        deviceType(mDeviceType );
                        mCurrenSelectMode = 1;
                        mTrackModelLayout.setVisibility(View.VISIBLE);
                        mNormalModeLayout.setVisibility(View.GONE);
                        setSendBtnIsClick();
                        break;
                    default:
                        break;
                }
            }
        });

        // Fires on edits to either field and only clears highlighting when a value is empty or
        // back in range. The range is duration 5 to 43200 and interval 1 to mMaxIntervalTime. Red
        // is set only by sendOrder, so typing interval 45 with a max of 30 leaves an earlier red
        // mark in place.
        RxEditStateHelper.listenEditState(mDurationTime, mIntervalTime)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            String durationStr = mDurationTime.getText().toString();
                            if (TextUtils.isEmpty(durationStr)) {
                                mDurationLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                                mDurationTime.setTextColor(getResources().getColor(R.color.common_text_1));
                            } else {
                                Integer duration = Integer.valueOf(durationStr);
                                // Clear the error highlight only once the value is back in range
                                if (duration >= 5&& duration <= 43200) {
                                    mDurationLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                                    mDurationTime.setTextColor(getResources().getColor(R.color.common_text_1));
                                }
                            }

                            String intervalStr = mIntervalTime.getText().toString();
                            if (TextUtils.isEmpty(intervalStr)) {
                                mIntervalLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                                mIntervalTime.setTextColor(getResources().getColor(R.color.common_text_1));
                            } else {
                                Integer interval = Integer.valueOf(intervalStr);
                                if (interval >= 1&& interval <= mMaxIntervalTime) {
                                    mIntervalLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                                    mIntervalTime.setTextColor(getResources().getColor(R.color.common_text_1));
                                }
                            }

                            // Re-evaluates the send button after every edit.
                            setSendBtnIsClick();
                        }
                });



    }

    /**
     * In track mode, TBT devices need both fields non-empty and other devices need only the
     * interval. Normal mode always enables the button. Only emptiness is checked here, and
     * sendOrder checks the ranges.
     */
    public  void  setSendBtnIsClick(){
        // The null check covers calls made before the views are bound or after unbind clears them.
        if(mTackModelBtn.isChecked()&&mDurationTime!=null){
            String durationStr = mDurationTime.getText().toString();
            String  intervalStr =mIntervalTime.getText().toString();

            if(CommonUtils.isTBTDevice(mDeviceType)) {
                if (TextUtils.isEmpty(durationStr) || TextUtils.isEmpty(intervalStr)) {
                    ((OrderActivity) getActivity()).setButtonEnable(false);
                } else {
                    ((OrderActivity) getActivity()).setButtonEnable(true);
                }
            }else{
                if (TextUtils.isEmpty(intervalStr)) {
                    ((OrderActivity) getActivity()).setButtonEnable(false);
                } else {
                    ((OrderActivity) getActivity()).setButtonEnable(true);
                }
            }
        }else{
            ((OrderActivity) getActivity()).setButtonEnable(true);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the send button whenever the fragment comes back to the foreground.
        setSendBtnIsClick();
    }

    /**
     * A null id is ignored. The type is stored before the view check, so an early call is still
     * picked up by setWorkDesc in initView. The duration row and mMaxIntervalTime are only set
     * once views exist, and selecting the track radio calls this again.
     */
    public void deviceType(Integer deviceTypeId) {
        if(deviceTypeId==null){
            return;
        }
        this.mDeviceType = deviceTypeId;
        if(mDurationLyaout==null){
            return;
        }
        setWorkDesc();
        if (CommonUtils.isLS10XDevice(deviceTypeId)) {
            mDurationLyaout.setVisibility(View.GONE);
            mMaxIntervalTime = 60;
        }else{
            mDurationLyaout.setVisibility(View.VISIBLE);
            mMaxIntervalTime = 30;
        }
    }


    /**
     * Records track mode even before the views exist, and initView then checks the track button
     * because the mode is no longer 0.
     */
    public void checkTrackMode() {
        mCurrenSelectMode = TRACK_MODE;
        if (mTackModelBtn != null) {
            mTackModelBtn.setChecked(true);
        }
    }

    public boolean isTrackMode() {
        return mCurrenSelectMode == TRACK_MODE;
    }

    /**
     * ids and deviceTypeId are copied into the request as given, but the checks use mDeviceType.
     * Duration is read and sent only for TBT devices. For example, a TBT duration of 3 turns the
     * field red, shows a toast and sends nothing, and an LS10X interval of 45 passes against its
     * max of 60.
     */
    public void sendOrder(List<Integer> ids, Integer deviceTypeId) {
        ReqSendOrder reqSendOrder = new ReqSendOrder();
        reqSendOrder.setDeviceTypeId(deviceTypeId);
        reqSendOrder.setIdArr(ids);
        reqSendOrder.setType(mCurrenSelectMode);

        if (mCurrenSelectMode == TRACK_MODE) {
            Integer duration = CommonUtils.isTBTDevice(mDeviceType) ? Integer.valueOf(mDurationTime.getText().toString()) : null;
            Integer interval = Integer.valueOf(mIntervalTime.getText().toString());
            if (CommonUtils.isTBTDevice(mDeviceType)) {
                if (duration < 5|| duration > 43200) {
                    mDurationLine.setBackgroundColor(getResources().getColor(R.color.common_txt_red));
                    mDurationTime.setTextColor(getResources().getColor(R.color.common_txt_red));
                    showToast(R.string.order_params_error);
                    return;
                } else {
                    reqSendOrder.setSustainTime(duration);
                }
            }
            if (interval < 1|| interval > mMaxIntervalTime) {
                mIntervalLine.setBackgroundColor(getResources().getColor(R.color.common_txt_red));
                mIntervalTime.setTextColor(getResources().getColor(R.color.common_txt_red));
                showToast(R.string.order_params_error);
                return;
            } else {
                reqSendOrder.setIntervalTime(interval);
            }
        }

        // The dialog is closed in both the response and the error callbacks.
        showProgressDialog(R.string.common_loading);
        ServiceApi.getInstance().sendWorkModeOrder(reqSendOrder, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                closeProgressDialog();
                // A token error leads to login, and every other outcome shows the server message.
                if (ResponseObject.isOk(response)) {
                    showToast(response.getMessage());
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                showToast(R.string.network_error);
                closeProgressDialog();
            }
        });
    }

}

/*
 * Builds a temperature alarm order: a radio pair switches the alarm on or off, and when it is on a
 * minimum and a maximum must be entered. The host must be an OrderActivity, since
 * setSendOrderIsClick casts to it to enable its send button. The button is re-evaluated on each
 * switch change, each edit and each time the fragment is shown again. sendOrder parses and checks
 * the values, marks a bad field red through flagError, and only then posts the request; the edit
 * listener only ever turns a field back to normal colors.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.os.Bundle;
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
import com.fennovel.app.utils.InputFilterUtil;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.RxEditStateHelper;

import java.util.List;

import rx.functions.Action1;

public class TemaptersureErrorFragment extends BaseFragment {

    @BindView(R.id.temperature_switch_group)
    RadioGroup mTempSwitchGroup;
    @BindView(R.id.open_radio)
    RadioButton mOpenBtn;
    @BindView(R.id.close_radio)
    RadioButton mCloseBtn;
    @BindView(R.id.order_desc)
    TextView mOrderDesc;
    @BindView(R.id.temaptersure_open_layout)
    LinearLayout mOpenLayout;
    @BindView(R.id.min_temaptersure)
    EditText mMinTemaptersuer;
    @BindView(R.id.max_temaptersure)
    EditText mMaxTemaptersuer;
    @BindView(R.id.min_line)
    View mMinLine;
    @BindView(R.id.max_line)
    View mMaxLine;
    /**
     * True while the alarm is set to on; when false the fields are not read and both bounds go out
     * as null.
     */
    private boolean mSwitchOpen = true;
    private List<Integer> mIds;
    private int mDeviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_temaptersure_layout, container, false);
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view re-checks the fields so the host button matches this form.
        if (!hidden) {
            setSendOrderIsClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setIdAndDeviceType(List<Integer> ids, Integer typeId) {
        mIds = ids;
        mDeviceType = typeId;
    }

    private void setListener() {
        mTempSwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching mode shows or hides the value fields and re-evaluates the host button
                // to match.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.open_radio:
                        mSwitchOpen = true;
                        mOrderDesc.setText(getString(R.string.order_temperrature_desc));
                        mOpenLayout.setVisibility(View.VISIBLE);
                        setSendOrderIsClick();
                        break;
                    case R.id.close_radio:
                        mSwitchOpen = false;
                        mOrderDesc.setText(getString(R.string.order_temperature_close_desc));
                        mOpenLayout.setVisibility(View.GONE);
                        setSendOrderIsClick();
                        break;
                }
            }
        });
        // Reset the error highlight once a field is empty or back in the valid range
        RxEditStateHelper.listenEditState(mMinTemaptersuer, mMaxTemaptersuer).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Emits on edits of either field. A field gets normal colors when it is empty or
                // holds a number from -20 to 60; a value outside that range, like 75, keeps
                // whatever color it had, so only sendOrder turns a field red.
                String minTExt = mMinTemaptersuer.getText().toString();
                if (TextUtils.isEmpty(minTExt)) {
                    mMinLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                    mMinTemaptersuer.setTextColor(getResources().getColor(R.color.common_text_1));
                } else {
                    if (InputFilterUtil.isNum(minTExt)) {
                        Integer value = Integer.valueOf(minTExt);
                        if (value >= -20 && value <= 60) {
                            mMinLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                            mMinTemaptersuer.setTextColor(getResources().getColor(R.color.common_text_1));
                        }
                    }
                }
                String macText = mMaxTemaptersuer.getText().toString();
                if (TextUtils.isEmpty(macText)) {
                    mMaxLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                    mMaxTemaptersuer.setTextColor(getResources().getColor(R.color.common_text_1));
                } else {
                    if (InputFilterUtil.isNum(macText)) {
                        Integer value = Integer.valueOf(macText);
                        if (value >= -20 && value <= 60) {
                            mMaxLine.setBackgroundColor(getResources().getColor(R.color.common_view_line));
                            mMaxTemaptersuer.setTextColor(getResources().getColor(R.color.common_text_1));
                        }
                    }
                }
                setSendOrderIsClick();
            }
        });
    }

    public void setSendOrderIsClick() {
        // With the alarm off no values are needed and the button is enabled. With it on, both
        // fields must be non-empty, whatever they contain, because range and order are checked in
        // sendOrder.
        if (mSwitchOpen) {
            // Views not yet bound, or already unbound, count as empty, so the button is disabled.
            if (mMinTemaptersuer != null) {
                String minText = mMinTemaptersuer.getText().toString();
                String maxText = mMaxTemaptersuer.getText().toString();
                if (TextUtils.isEmpty(minText) || TextUtils.isEmpty(maxText)) {
                    ((OrderActivity)getActivity()).setButtonEnable(false);
                } else {
                    ((OrderActivity)getActivity()).setButtonEnable(true);
                }
            } else {
                ((OrderActivity)getActivity()).setButtonEnable(false);
            }
        } else {
            ((OrderActivity)getActivity()).setButtonEnable(true);
        }
    }

    /** Marks a value field and its underline red and says the values are wrong. */
    private void flagError(EditText field, View line) {
        field.setTextColor(getResources().getColor(R.color.common_txt_red));
        line.setBackgroundColor(getResources().getColor(R.color.common_txt_red));
        showToast(R.string.order_params_error);
    }

    /**
     * Uses the ids and type passed in, not those stored by setIdAndDeviceType. Any failed check
     * returns before a request is made.
     */
    public void sendOrder(List<Integer> gpsIds, Integer deviceType) {
        Integer min = null;
        Integer max = null;
        if (mSwitchOpen) {
            try {
                // Empty or non-numeric text throws here, so the field is flagged and nothing is
                // sent; the minimum is checked before the maximum.
                min = Integer.valueOf(mMinTemaptersuer.getText().toString());
            } catch (NumberFormatException e) {
                flagError(mMinTemaptersuer, mMinLine);
                return;
            }
            try {
                max = Integer.valueOf(mMaxTemaptersuer.getText().toString());
            } catch (NumberFormatException e) {
                flagError(mMaxTemaptersuer, mMaxLine);
                return;
            }
            // Checks run in order and only the first failure is reported: min 10, max 80 flags the
            // maximum, while min 30, max 10 passes both bounds and shows the order message. A
            // minimum above 60 or a maximum below -20 is only caught through max > 60 or min >
            // max; for example, min 70, max 65 flags the maximum.
            if (min < -20 || max > 60 || min > max) {
                if (min < -20) {
                    flagError(mMinTemaptersuer, mMinLine);
                    return;
                } else if (max > 60) {
                    flagError(mMaxTemaptersuer, mMaxLine);
                    return;
                } else if (min > max) {
                    showToast(R.string.order_params_error2);
                    return;
                }
            }
        }
        showProgressDialog(R.string.common_loading);
        ReqSendOrder reqSendOrder = new ReqSendOrder();
        reqSendOrder.setDeviceTypeId(deviceType);
        reqSendOrder.setIdArr(gpsIds);
        // When the alarm is off, min and max stay null and the server gets only the switch state
        // with the ids.
        reqSendOrder.setOpen(mSwitchOpen);
        reqSendOrder.setMax(max);
        reqSendOrder.setMin(min);
        ServiceApi.getInstance().sendTempatersureMode(reqSendOrder, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                closeProgressDialog();
                if (ResponseObject.isOk(response)) {
                    showToast(response.getMessage());
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                showToast(R.string.network_error);
                closeProgressDialog();
            }
        });

    }

}

/*
 * Sends a GPS positioning order, either over Bluetooth to a single device or through the server
 * for a list of device ids. The host pushes the device type and the selected ids in through
 * deviceType and setSelectIds. These cache the values and only touch views once they are bound,
 * and onActivityCreated replays the cached values after the listener is set. sendOrder picks the
 * path: for devices that CommonUtils.isLS10XDevice accepts, in Bluetooth mode, it hands the first
 * IMEI to LSSendCmdUtil. Its callbacks close the progress dialog, show a toast through the handler
 * and record the result with saveBleOrder, while every other case posts the ids with
 * requestSendOrder.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqSaveBleOrder;
import com.fennovel.app.entitys.req.ReqSendOrder;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.blue.IBleSendCmdCallback;
import com.fennovel.app.utils.blue.LSSendCmdUtil;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.ble.BlueScanUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestGpsFragment extends BaseFragment implements IBleSendCmdCallback {

    /**
     * Values of mCurrenSendMode: BLE_MODE sends to one device over Bluetooth, and PLAT_MODE asks
     * the server to send.
     */
    public static final int BLE_MODE = 1;
    public static final int PLAT_MODE = 2;

    @BindView(R.id.order_desc)
    TextView mOrderDesc;
    @BindView(R.id.ble_mode_radio)
    RadioButton mBleModeRadio;
    @BindView(R.id.plat_mode_radio)
    RadioButton mPlatModeRadio;
    @BindView(R.id.gps_mode_group)
    RadioGroup mGpsModeGroup;
    private LSSendCmdUtil mLsSendCmdUtil;
    /**
     * Starts in Bluetooth mode; the radio listener keeps it in step with whichever radio is
     * checked.
     */
    private int mCurrenSendMode = BLE_MODE;
    /**
     * The ids, IMEIs and type are cached so the setters can be called before the views exist and
     * replayed in onActivityCreated.
     */
    private List<Integer> mIds;
    private int mDeviceType;
    private List<String> mImeis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_request_gps_layout, container, false);
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once the host context is available and stopped in onDestroy; it reports back
        // through this fragment's IBleSendCmdCallback methods.
        mLsSendCmdUtil = new LSSendCmdUtil(mContext, this);
        // The listener goes on before setSelectIds runs, so a forced check of the platform radio
        // there also switches mCurrenSendMode.
        setListener();
        deviceType(mDeviceType);
        setSelectIds(mIds, mImeis);
    }

    private void setListener() {
        mGpsModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch keeps the send mode and the description text in step with the
                // checked radio; any other id leaves both unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.ble_mode_radio:
                        mCurrenSendMode = BLE_MODE;
                        mOrderDesc.setText(getString(R.string.order_gps_ble_send_desc));
                        break;
                    case R.id.plat_mode_radio:
                        mCurrenSendMode = PLAT_MODE;
                        mOrderDesc.setText(getString(R.string.order_gps_plat_send_desc));
                        break;
                }
            }
        });
    }

    public void deviceType(Integer typeId) {
        mDeviceType = typeId;
        // Before binding, or after unbind clears the fields, only the type is stored, and
        // onActivityCreated applies it later.
        if (mGpsModeGroup == null) {
            return;
        }
        // Only these devices offer the mode choice; other types always go through the server, so
        // the group is hidden and the platform text is shown.
        if (CommonUtils.isLS10XDevice(typeId)) {
            mGpsModeGroup.setVisibility(View.VISIBLE);
            if (mCurrenSendMode == BLE_MODE) {
                mOrderDesc.setText(getString(R.string.order_gps_ble_send_desc));
            } else {
                mOrderDesc.setText(getString(R.string.order_gps_plat_send_desc));
            }
        } else {
            mGpsModeGroup.setVisibility(View.GONE);
            mOrderDesc.setText(getString(R.string.order_gps_plat_send_desc));
        }
    }

    public void setSelectIds(List<Integer> ids, List<String> imeis) {
        mIds = ids;
        mImeis = imeis;
        // Needs bound views, like deviceType; until then the values are just kept for
        // onActivityCreated.
        if (mBleModeRadio == null) {
            return;
        }
        if (CommonUtils.isLS10XDevice(mDeviceType)) {
            // A null list or a single id keeps Bluetooth available; ids [5, 9] (size 2) hide it
            // and check the platform radio, whose listener sets PLAT_MODE. Going back to one id
            // shows the Bluetooth radio again but does not re-check it.
            if (mIds == null || mIds.size() <= 1) {
                mBleModeRadio.setVisibility(View.VISIBLE);
                mOrderDesc.setText(getString(mCurrenSendMode == BLE_MODE
                        ? R.string.order_gps_ble_send_desc : R.string.order_gps_plat_send_desc));
            } else {
                // Bluetooth sending only works for a single device
                mBleModeRadio.setVisibility(View.GONE);
                mPlatModeRadio.setVisibility(View.VISIBLE);
                mPlatModeRadio.setChecked(true);
                mOrderDesc.setText(getString(R.string.order_gps_plat_send_desc));
            }
        }
    }

    /**
     * Overwrites the cached ids, IMEIs and type with the caller's values, so the callbacks and
     * requestSendOrder use these. In Bluetooth mode imeis must be non-null, and an empty list
     * sends nothing and shows no message.
     */
    public void sendOrder(List<Integer> gpsIds, List<String> imeis, Integer deviceType) {
        mIds = gpsIds;
        mImeis = imeis;
        mDeviceType = deviceType;
        if (CommonUtils.isLS10XDevice(deviceType)) {
            if (mCurrenSendMode == BLE_MODE) {
                if (mImeis.size() > 0) {
                    // Only the first IMEI is used; the result arrives later through
                    // onCmdSendSuccess or timeout.
                    mLsSendCmdUtil.startCmd(mImeis.get(0));
                }
            } else {
                requestSendOrder();
            }
        } else {
            requestSendOrder();
        }

    }

    /**
     * Posts the cached type and ids to the server, holding a loading dialog until either callback
     * closes it. Success and ordinary failures both show the server's message, while a token error
     * sends the user to log in instead.
     */
    private void requestSendOrder() {
        showProgressDialog(R.string.common_loading);
        ReqSendOrder reqSendOrder = new ReqSendOrder();
        reqSendOrder.setDeviceTypeId(mDeviceType);
        reqSendOrder.setIdArr(mIds);
        ServiceApi.getInstance().sendGpsOrder(reqSendOrder, new ResponseListener<Object>() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before onActivityCreated ran.
        if (mLsSendCmdUtil != null) {
            mLsSendCmdUtil.stop();
        }
    }

    /**
     * Built without a Looper, so it runs on the looper of the thread that constructs the fragment;
     * what 0 shows the success toast, 1 the failure toast, and other values show nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast(R.string.order_send_succes);
                    break;
                case 1:
                    showToast(R.string.order_send_fail);
                    break;
            }
        }
    };

    @Override
    public void onStartScan() {
        // The dialog opened here stays up until onCmdSendSuccess or timeout closes it.
        showProgressDialog("");
    }

    @Override
    public void onScanSuccess() {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onCmdSendSuccess() {
        closeProgressDialog();
        // The toast goes through the handler, and the record is then saved with the first cached
        // id.
        handler.sendEmptyMessage(0);
        saveBleOrder(mIds.get(0).toString(), true);
    }

    @Override
    public void onConnectionFail() {

    }

    @Override
    public void timeout() {
        closeProgressDialog();
        handler.sendEmptyMessage(1);
        // Treated as a failed send: the same steps as success, but with message 1 and a failure
        // state.
        saveBleOrder(mIds.get(0).toString(), false);
    }

    /**
     * Reports one Bluetooth send result to the server with the current time and state 1 for
     * success or -1 for failure. When the server rejects it or the request fails, the record is
     * appended to the list kept in SharedPre, so earlier pending records stay; a new list is
     * started when none is stored.
     */
    private void saveBleOrder(String imei, boolean isSuccess) {
        ReqSaveBleOrder reqOrder = new ReqSaveBleOrder();
        reqOrder.setYakId(imei);
        reqOrder.setSendType(3);
        reqOrder.setFixedType(3);
        reqOrder.setState(isSuccess ? 1 : -1);
        reqOrder.setTimeStamp(System.currentTimeMillis());
        ServiceApi.getInstance().getSaveInstructInfo(reqOrder, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                // Keep the result locally when the server did not accept it
                if (!ResponseObject.isOk(response)) {
                    List<ReqSaveBleOrder> reslutData = SharedPre.getInstance(mContext).getBleOrderReslutData();
                    if (reslutData == null) {
                        reslutData = new ArrayList<>();
                    }
                    reslutData.add(reqOrder);
                    SharedPre.getInstance(mContext).saveBleOrderReslutData(reslutData);
                }
            }

            @Override
            public void onError(Exception error) {
                // Same local fallback as a rejected response.
                List<ReqSaveBleOrder> reslutData = SharedPre.getInstance(mContext).getBleOrderReslutData();
                if (reslutData == null) {
                    reslutData = new ArrayList<>();
                }
                reslutData.add(reqOrder);
                SharedPre.getInstance(mContext).saveBleOrderReslutData(reslutData);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result retries the Bluetooth send, and only in BLE mode.
        if (requestCode == BlueScanUtil.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                if (mCurrenSendMode == BLE_MODE) {
                    if (mImeis.size() > 0) {
                        mLsSendCmdUtil.startCmd(mImeis.get(0));
                    }
                }
            }
        }
    }
}

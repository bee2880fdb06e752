/*
 * Lets the user choose on or off for a power command and sends it for a given set of ids. The
 * radio group listener keeps mSwitchOpen and the description text in step with the checked button.
 * sendOrder later reads mSwitchOpen when it builds the request and shows a progress dialog until
 * the server answers.
 */
package com.fennovel.app.modules.home.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.req.ReqSendOrder;
import com.fennovel.app.modules.home.fragment.base.BaseFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

import java.util.List;

public class PowerOptiFragment extends BaseFragment {

    @BindView(R.id.power_switch_group)
    RadioGroup mTempSwitchGroup;

    @BindView(R.id.order_desc)
    TextView mOrderDesc;

    /**
     * Defaults to true, so an order sent before any radio change asks for open.
     */
    private boolean mSwitchOpen = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_power_opti_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mTempSwitchGroup must be bound before this point, or setting the listener throws
        // NullPointerException.
        setListener();
    }

    private void setListener() {
        mTempSwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkId = group.getCheckedRadioButtonId();
                // Ids other than the two radio buttons leave mSwitchOpen and the text unchanged.
                switch (checkId) {
                    case R.id.open_radio:
                        mSwitchOpen = true;
                        mOrderDesc.setText(getString(R.string.order_power_open_desc));
                        break;
                    case R.id.close_radio:
                        mSwitchOpen = false;
                        mOrderDesc.setText(getString(R.string.order_power_close_desc));
                        break;
                }
            }
        });
    }

    @Override
    public void initNavigationBar() {

    }

    /**
     * Both callbacks close the progress dialog, and on success and on any non-token failure the
     * user sees the server's message.
     */
    public void sendOrder(List<Integer> selectedIds, Integer deviceTypeId) {
        showProgressDialog(R.string.common_loading);
        ReqSendOrder req = new ReqSendOrder();
        req.setDeviceTypeId(deviceTypeId);
        req.setIdArr(selectedIds);
        req.setOpen(mSwitchOpen);
        ServiceApi.getInstance().sendPowerOpti(req, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> object) {
                closeProgressDialog();
                if (ResponseObject.isOk(object)) {
                    showToast(object.getMessage());
                } else if (ResponseObject.isTokenError(object)) {
                    toLogin();
                } else {
                    showToast(object.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Request exceptions show a fixed network error text instead of a server message.
                showToast(R.string.network_error);
                closeProgressDialog();
            }
        });
    }
}

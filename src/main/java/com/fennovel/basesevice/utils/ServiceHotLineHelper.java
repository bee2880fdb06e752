/*
 * Fetches a customer service phone number from the server, caches it in SharedPreferences, and
 * shows it in a dialog whose right button opens the dialer. The public getServiceHotLine must run
 * before showPhoneAlert for the dialog to have a number. It snapshots the stored number into
 * mOldPhone and starts the request, whose response sets mHotLine and the stored value.
 * showPhoneAlert prefers mHotLine and falls back to the snapshot.
 */
package com.fennovel.basesevice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.http.request.OpsRequest;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.view.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHotLineHelper {
    private Context mContext;
    private SharedPreferences mSp;
    private String mHotLine;
    private static final String DEFALUT_NUMBER = "400-000-0000";
    private MyAlertDialog mPhoneAlert;

    private static final String SERVICE_HOMT_LINE = "service_hot_line";
    private String mOldPhone;

    public ServiceHotLineHelper(Context mContext, SharedPreferences sp) {
        this.mContext = mContext;
        this.mSp = sp;
    }

    /**
     * get service phone number from server
     *
     * @param token
     */
    public void getServiceHotLine(String token, String serverUrl) {
        // Taken before the request so showPhoneAlert has the last stored number, or the default,
        // while the response is pending or if it fails.
        mOldPhone = getServiceHotLine();
        getServiceHotLine(token, serverUrl, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> responseObject) {
                Object obj = responseObject.getResult();
                JSONObject hotLine = null;
                try {
                    // A result that is not valid JSON or lacks a "value" key throws JSONException,
                    // which is only printed; mHotLine and the stored number then stay as they
                    // were. An empty "value" sets mHotLine to "" but stores the default number.
                    hotLine = new JSONObject(obj.toString());
                    mHotLine = hotLine.getString("value");
                    saveServiceHotLine(mHotLine);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    public void showPhoneAlert() {
        if (mPhoneAlert == null) {
            mPhoneAlert = new CustomMyAlertDialog(mContext);
            mPhoneAlert.setBtnRightText(mContext.getString(R.string.str_comm_call));

        }
        String newPhone;
        if (!TextUtils.isEmpty(mHotLine)) {
            newPhone = mHotLine;
        } else {
            newPhone = mOldPhone;
        }


        // The message and click listener are rebound only when the number changes, because the
        // listener captures the number it dials.
        if (!mPhoneAlert.getTxtMsg().equals(newPhone)) {
            mPhoneAlert.setTxtMsg(newPhone);
            final String finalNewPhone = newPhone;
            mPhoneAlert.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhoneAlert.dismiss();
                    if (!TextUtils.isEmpty(finalNewPhone)) {
                        callPhone(mContext, finalNewPhone);
                    }
                }
            });
        }
        mPhoneAlert.show();
    }

    private void getServiceHotLine(String token, String serverUrl, ResponseListener<Object> responseListener) {
        OpsRequest request = OpsRequest.createPost(serverUrl + "/v2/systemConfig/getCustomerServicePhone.api");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        // Sends an empty object as the body; the token header is added only when a token is
        // present.
        request.requestValue(new Object()).responseClass(Object.class).addHeader(map).execute(responseListener, "");
    }

    private void callPhone(Context context, String number) {
        Intent intent;
        try {
            // ACTION_DIAL opens the dialer with the number filled in without placing the call; a
            // failure such as having no dialer app is only logged.
            intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w(e.getMessage());
        }
    }

    private void saveServiceHotLine(String number) {
        if (TextUtils.isEmpty(number)) number = DEFALUT_NUMBER;
        mSp.edit().putString(SERVICE_HOMT_LINE, number).apply();
    }

    private String getServiceHotLine() {
        return mSp.getString(SERVICE_HOMT_LINE, DEFALUT_NUMBER);
    }

}

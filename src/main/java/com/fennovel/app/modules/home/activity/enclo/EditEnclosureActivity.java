/*
 * Edits an existing enclosure: its name, its linked yak ids and its outline, drawn on one of two
 * maps chosen by MapControlView (isBaiDuMap true for the native map, false for a WebView page).
 * Start values come from intent extras, and the old name and id string are kept as a baseline.
 * changeBtnSaveEnable enables the save button when the map has edits or the name or id string
 * differs from that baseline. Saving in native mode sends the presenter's points. In web mode the
 * points are read with the page's getFencePoint(), parsed with Gson and sent only when there are
 * more than two. The page calls back through the @JavascriptInterface methods, and initFinish
 * gates all web-map work until the page reports ready.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.CheckForm;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.mvp.base.BaseMvpActivity;
import com.fennovel.app.mvp.contract.EditEnclosureContract;
import com.fennovel.app.mvp.model.EditEnclosureModeImpl;
import com.fennovel.app.mvp.presenter.EditEnclosurePresenter;
import com.fennovel.app.protocol.ServerAddressUtil;
import com.fennovel.app.views.MyWebView;
import com.fennovel.app.views.map.MapControlView;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.utils.EditStateHelper;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.MyAlertDialog;
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;
import com.fennovel.map.sdk.JMLatLng;
import com.fennovel.map.sdk.JMTextureMap;
import com.fennovel.map.sdk.base.IBaseMap;
import com.fennovel.map.sdk.listener.IMapInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑围栏
 */
public class EditEnclosureActivity extends BaseMvpActivity<EditEnclosureContract.EditEnclosureModel, EditEnclosureContract.EditEnclosureView, EditEnclosurePresenter>
        implements IMapInitCallback, EditEnclosureContract.EditEnclosureView {

    /**
     * Set from the "encId" extra, which falls back to 0 when the extra is missing.
     */
    private Integer mEnclosureId;
    private String mEnclosureName;
    /**
     * Baseline that changeBtnSaveEnable compares against; mOldYakIdsStr plays the same role for
     * the id string.
     */
    private String mOldEnclosureName;
    private List<JMLatLng> mLatLngList;
    private MyCommonPop myCommonPop;
    private List<String> mYakIdsList;//绑定的牦牛id列表
    private List<RespConnectYaks.ConnectYaks> mConnectYaksList;
    /**
     * Last point list parsed from the web map; it is also handed to the presenter.
     */
    private List<ReqNewEnclosure.Point> mGoogleReslut;

    private ClearEditText mEditName;        //名称输入框
    private TextView mBtnSave;              //保存按钮
    /**
     * Set to true on every popup confirm, even if the name is unchanged; it is only used to choose
     * the success message.
     */
    private boolean isEditName;             //是否编辑(围栏名称)
    private String mYakIdsStr;              //牦牛id(逗号分隔)
    private String mOldYakIdsStr;

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.img_step)
    ImageView imgStep;
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.google_map)
    MyWebView mGoogleMap;
    @BindView(R.id.control_view)
    MapControlView mMapControlView;

    private IBaseMap mMap;
    private View mMapView;    //地图容器
    private boolean revokeComplete = true;//后台撤销状态--true已完成--false未完成
    private MyAlertDialog mSaveDialog;
    private MyAlertDialog mRvertDialog;

    /**
     * The guide step: 2 means the first tip is showing and 3 the second. At 1, knowClick does
     * nothing.
     */
    private int mGuideCurrentStep = 1;
    /**
     * Set only when the yak picker returns an id string that differs from the current one.
     */
    private boolean isEditYaks = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initMyCommPop because it sets mEnclosureName, which the popup reads
        // to fill its input.
        initView();
        initMyDialog();
        initMyCommPop();
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setNavTitle(R.string.edit_enclosure_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        mBtnSave = new TextView(this);
        mBtnSave.setText(getResources().getString(R.string.btn_complete_update));
        // The button starts in its disabled colour, matching the initial mBtnEnable of false.
        EditStateHelper.changeBtnEnableNewColor(this, mBtnSave, false);
        getNavigation().addRightBar(mBtnSave);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every path below that skips the update closes this dialog itself.
                showProgressDialog();
                //百度地图
                if (mMapControlView.isBaiDuMap()) {
                    presenter.updateEnclosure(mEnclosureId, mYakIdsStr, mEnclosureName, presenter.getEnclosurePoints());
                } else {
                    //谷歌地图
                    mMapControlView.evaluateJavascript("getFencePoint()", initFinish, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.e("onReceiveValue", value);
                            // An empty result or the literal "null" means the page returned no
                            // points; nothing is saved.
                            if (TextUtils.isEmpty(value) || value.equals("null")) {
                                closeProgressDialog();
                                return;
                            }
                            Gson gson = new Gson();
                            // strip escapes and the surrounding quotes of the JS string result
                            value = value.replace("\\", "");
                            // Example: the raw result "[{\"x\":1}]", with its outer quotes,
                            // becomes [{"x":1}] once the backslashes and quotes are removed.
                            value = value.substring(1, value.length() - 1);
                            mGoogleReslut = gson.fromJson(value, new TypeToken<List<ReqNewEnclosure.Point>>() {
                            }.getType());
                            // The parsed list reaches the presenter before the size check, so it
                            // is stored even when no save follows.
                            presenter.setGoogleReslut(mGoogleReslut);
                            // At least three points are needed for an outline; with fewer, the
                            // dialog closes and no request is sent.
                            if (mGoogleReslut.size() > 2) {
                                presenter.updateEnclosure(mEnclosureId, mYakIdsStr, mEnclosureName, mGoogleReslut);
                            } else {
                                closeProgressDialog();
                            }
                        }
                    });
                }
            }
        });

        getNavigation().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backProcess();
            }
        });
    }

    @Override
    public void onBackPressed() {
        backProcess();
    }

    private void backProcess() {
        // Only the presenter's edit history is checked here, so a changed name or changed yak ids
        // alone will not trigger the save prompt.
        if (presenter.getEncHistory().size() > 0) {
            mSaveDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 初始化窗体
     */
    private void initMyDialog() {
        mSaveDialog = new CustomMyAlertDialog(this, getString(R.string.str_is_save), new MyAlertDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                // Confirm saves with the presenter's points in either map mode, and no progress
                // dialog is shown first.
                presenter.updateEnclosure(mEnclosureId, mYakIdsStr, mEnclosureName, presenter.getEnclosurePoints());
            }
        }).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSaveDialog.dismiss();
                finish();
            }
        });

        mRvertDialog = new CustomMyAlertDialog(this, getString(R.string.str_is_revoke), new MyAlertDialog.OnConfirmListener() {
            @Override
            public void confirm() {
                if (mMapControlView.isBaiDuMap()) {
                    //百度地图
                    presenter.revokeBaiduProcess();
                } else {
                    //谷歌地图
                    mMapControlView.loadRevocationUrl();
                    // Stays false until the page calls revokeComplete(), which blocks a second
                    // undo prompt in web mode.
                    revokeComplete = false;
                }
            }
        });
    }

    private void initView() {
        mEnclosureId = getIntent().getIntExtra("encId", 0);
        mEnclosureName = getIntent().getStringExtra("encName");
        mOldEnclosureName = mEnclosureName;
        // Unchecked cast of the serialized "encPoints" extra; presenter.initMapData then receives
        // this list.
        mLatLngList = (List<JMLatLng>) getIntent().getSerializableExtra("encPoints");
        mYakIdsList = getIntent().getStringArrayListExtra("encYakIdsList");
        mYakIdsStr = CheckForm.toChangeStr(mYakIdsList);
        mOldYakIdsStr = mYakIdsStr;

        // The first-run guide is shown once: the flag is cleared right away, and the step is set
        // to 2 so the first knowClick shows the second tip.
        if (SharedPre.getInstance(this).getIsFirstEditEnclo()) {
            rlGuide.setVisibility(View.VISIBLE);
            mGuideCurrentStep = 2;
            SharedPre.getInstance(this).saveIsFirstEditEnclo(false);
        }

        mMap = new JMTextureMap();
        mMapView = findViewById(R.id.map);
        // The activity passes itself as the init callback, so onMapReady and onMapLoaded receive
        // the map's events.
        mMap.initMap(this, mMapView, this);
        presenter.initMapData(mMap, mLatLngList, mMapControlView);

        mGoogleMap.setOnWebClickListener(new MyWebView.OnWebClickListener() {
            @Override
            public void onWebClick() {
                // Taps on the web map count as edits only after the page has reported initFinish.
                if (initFinish) {
                    isGoogleEdited = true;
                    changeBtnSaveEnable();
                }
            }
        });

        mMapControlView.setMapChangeCallback(new MapControlView.MapChangeCallback() {
            @Override
            public void baidu() {
                changeBtnSaveEnable();
            }

            @Override
            public void google() {
                if (initFinish) {
                    // Switching to the web map reloads the enclosure page, so earlier unsaved web
                    // edits are dropped and the edited flag is reset.
                    mMapControlView.loadEnclosureUrl(mEnclosureId, true);
                    isGoogleEdited = false;
                    changeBtnSaveEnable();
                }
            }
        });

        mMapControlView.showBtnRevoke(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度地图
                if (mMapControlView.isBaiDuMap()) {
                    // In native mode the undo prompt appears only when the presenter has history.
                    if (presenter.getEncHistory().size() > 0) {
                        mRvertDialog.show();
                    }
                } else {
                    //谷歌地图
                    mMapControlView.getFenceEditPointSize(initFinish, new MapControlView.MyValueCallback() {
                        @Override
                        public void onReceiveSize(int size) {
                            // In web mode the page is asked how many points were edited. The
                            // prompt needs at least one and a finished previous undo, and a count
                            // of zero marks the map as unedited.
                            if (revokeComplete && size > 0) {
                                mRvertDialog.show();
                            }

                            if (size <= 0) {
                                isGoogleEdited = false;
                                changeBtnSaveEnable();
                            }
                        }
                    });
                }
            }
        });

        mMapControlView.showBtnGuide(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuide.setVisibility(View.VISIBLE);
                mTvTips.setText(R.string.edit_enclosure_tips_one);
                imgStep.setImageResource(R.drawable.step_img_edit_01);
                // Re-showing the guide starts again at the first tip, so the next knowClick moves
                // to step 3.
                mGuideCurrentStep = 2;
            }
        });

    }

    private String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        // Rebuilds mYakIdsList as a side effect, so later picker launches receive the new
        // selection.
        mYakIdsList = new ArrayList<>();
        for (RespConnectYaks.ConnectYaks yaks : mConnectYaksList) {
            // Each id gets a trailing comma: ids 3 and 7 give "3,7,".
            sb.append(yaks.getYakId()).append(",");
            mYakIdsList.add(String.valueOf(yaks.getYakId()));
        }
        String str = sb.toString();
        LogUtil.e(mClassName, "----已选牦牛ids=" + str);
        return str;
    }

    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onMapReady() {
        // Loads the web map page and registers a refresh callback that reloads it.
        initGoogleMap();
        mMapControlView.setRefreshMapCalback(new MapControlView.RefreshMapCallBack() {
            @Override
            public void refreshMap() {
                initGoogleMap();
            }
        });
        //定位
        mMapControlView.locationMe(this, false);
    }

    //初始化谷歌地图
    private void initGoogleMap() {
        mMapControlView.setMapOnCall(mMap, mMapView).setGoogleMap(mGoogleMap).initGoogleMap(ServerAddressUtil.getGoogleFenceUrl(), this, false);
    }

    /**
     * false until the page calls initFinish(); web-map clicks, switches and undo checks depend on
     * it.
     */
    private boolean initFinish;
    private boolean isGoogleEdited;

    /**
     * Called by the page when an undo finishes. WebView runs JavaScript interface calls on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void revokeComplete() {
        revokeComplete = true;
        mMapControlView.getFenceEditPointSize(initFinish, new MapControlView.MyValueCallback() {
            @Override
            public void onReceiveSize(int size) {
                //只有编辑了时、或者回复到原位，编辑太以后才能点击保存按钮
                if (size <= 0) {
                    // With no edited points left, the web map is treated as unedited again.
                    isGoogleEdited = false;
                    changeBtnSaveEnable();
                }
            }
        });
    }

    @JavascriptInterface
    public void initFinish() {
        // Posted to the UI thread because the page calls this method off it, and it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFinish = true;
                if (!mMapControlView.isBaiDuMap()) {
                    // The enclosure is loaded only if the user is still in web mode when the page
                    // becomes ready.
                    mMapControlView.loadEnclosureUrl(mEnclosureId, true);
                }
            }
        });
    }

    @JavascriptInterface
    public void showJsMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null msg is shown as the text "null".
                Toast.makeText(EditEnclosureActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btn_know)
    public void knowClick(View view) {
        // Step 2 moves to the second tip; step 3 hides the guide; any other step is ignored.
        if (mGuideCurrentStep == 2) {
            mTvTips.setText(R.string.edit_enclosure_step_two);
            imgStep.setImageResource(R.drawable.step_img_edit_02);
            mGuideCurrentStep = 3;
        } else if (mGuideCurrentStep == 3) {
            rlGuide.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑围栏名称
     */
    @OnClick(2131296371)
    public void updateNameOnClick(View view) {
        // Shows the name popup centred and puts focus on its input.
        showPopWindow();
    }

    /**
     * 关联牦牛
     */
    @OnClick(2131296340)
    public void connectYakOnClick(View view) {
        Intent intent = new Intent(this, EncConnectYakActivity.class);
        intent.putExtra("encIsNew", false);
        intent.putStringArrayListExtra("encYakIdsList", (ArrayList<String>) mYakIdsList);
        intent.putParcelableArrayListExtra("encPoints", (ArrayList<? extends Parcelable>) presenter.getEnclosurePoints());
        // Request code 2 is what onActivityResult checks; the picker gets the current ids and the
        // presenter's points.
        startActivityForResult(intent, 2);
    }

    private void initMyCommPop() {
        myCommonPop = new MyCommonPop(this, getContentView(), R.layout.comm_input_pop, true, new CommonPopupWindow.ViewInterface() {
            @Override
            public void onCreate(View view) {
                mEditName = view.findViewById(R.id.clear_edit);
                mEditName.setText(mEnclosureName);
                mEditName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_16));
                mEditName.setHint(R.string.input_enclosure_name);
                mEditName.setHintTextColor(getResources().getColor(R.color.common_line));
                // Names are limited to 20 characters.
                mEditName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                Button btnCancel = view.findViewById(R.id.btn_cancel);
                Button btnOkay = view.findViewById(R.id.btn_confirm);
                btnOkay.setTextColor(getResources().getColor(R.color.comm_send_vericode));
                btnOkay.setText(R.string.repair_txt_submit);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel puts back the last accepted name and drops what was typed.
                        mEditName.setText(mEnclosureName);
                        myCommonPop.dismiss();
                    }
                });
                btnOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = mEditName.getText().toString();
                        // An empty input keeps the previous name: clearing "Pasture" and
                        // confirming leaves "Pasture".
                        mEnclosureName = name.equals("") ? mEnclosureName : name;
                        isEditName = true;
                        mEditName.setText(mEnclosureName);
                        myCommonPop.dismiss();
                        changeBtnSaveEnable();
                    }
                });
            }
        });
    }

    private void showPopWindow() {
        myCommonPop.showAtCenter();
        EditTextHelper.requestOnClick(mEditName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released after the base class has finished its own teardown.
        mMap.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with SELECTED_YAKS_OK is handled; other results are ignored.
        if (requestCode == 2 && resultCode == EncConnectYakActivity.SELECTED_YAKS_OK) {
            mConnectYaksList = (List<RespConnectYaks.ConnectYaks>) data.getSerializableExtra("encYakList");
            String str = getSelectedIds();
            // Marks the yaks as edited only when the comma-joined id string actually changed.
            if (!mYakIdsStr.equals(str)) {
                mYakIdsStr = str;
                isEditYaks = true;
            }

            changeBtnSaveEnable();
        }
    }

    @Override
    public EditEnclosureContract.EditEnclosureModel createModel() {
        return new EditEnclosureModeImpl();
    }

    @Override
    public EditEnclosurePresenter createPresenter() {
        return new EditEnclosurePresenter(this);
    }

    @Override
    public EditEnclosureContract.EditEnclosureView createView() {
        return this;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_enclosure;
    }

    @Override
    public void updateEnclosureSuccess() {
        closeProgressDialog();
        // The "yaks added" message is shown only when the yaks changed and the name popup was
        // never confirmed.
        if (isEditYaks && !isEditName) {
            showSuccessMessage(R.string.add_yaks_success);
        } else {
            showSuccessMessage(R.string.edit_enclosure_success_str);
        }
        // The result is set and the activity finished only after the success dialog is dismissed.
        // -1 is RESULT_OK, and the global flag tells other screens to refresh.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlobalData.mEncRefreshFlag = true;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("encPoints", (ArrayList<? extends Parcelable>) presenter.getLatLngList());
                setResult(-1, intent);
                finish();
            }
        });
    }

    /**
     * Cached button state, so the colour is changed only when the state flips.
     */
    private boolean mBtnEnable = false;

    @Override
    public void changeBtnSaveEnable() {
        // Map edits mean non-empty presenter history in native mode and isGoogleEdited in web
        // mode.
        boolean enable = mMapControlView.isBaiDuMap() ? !presenter.getEncHistory().isEmpty() : isGoogleEdited;
        // Any one change is enough: with no map edits but the name changed from "A" to "B", enable
        // becomes true.
        enable = enable != false || !mOldEnclosureName.equals(mEnclosureName) || !mOldYakIdsStr.equals(mYakIdsStr);
        if (mBtnEnable != enable) {
            mBtnEnable = enable;
            EditStateHelper.changeBtnEnableNewColor(this, mBtnSave, enable);
        }
    }

    @Override
    public void networkError() {
        // Network failures show only a toast and leave the screen as it is.
        showToast(R.string.common_network_error1);
    }
}

/*
 * Screen for saving an electronic fence. It handles either a new fence, whose points, zoom level
 * and linked yaks arrive as intent extras, or an existing fence loaded through the presenter by
 * encId. The list shows the linked yaks: each row can be removed, and txt_add_yak opens
 * EncConnectYakActivity to replace the whole selection. Every change recomputes the comma-joined
 * yak id string and checks again whether Save should be enabled, comparing the name and ids with
 * their first loaded values. Save sends an add or update request through the presenter, and its
 * results come back through the view callbacks, which close the progress dialog.
 */
package com.fennovel.app.modules.home.activity.enclo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.CheckForm;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.EnclosurePoint;
import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.modules.home.activity.base.MvpBaseActivity;
import com.fennovel.app.mvp.contract.EditEncloInfoContract;
import com.fennovel.app.mvp.model.EditEncloInfoModelImpl;
import com.fennovel.app.mvp.presenter.EditEncloInfPresenter;
import com.fennovel.app.views.SwipeItemLayout;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.EditStateHelper;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.ImageTextHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏信息编辑：新建围栏面板、已有围栏详细信息展示
 */

public class EditEncloInfoActivity extends MvpBaseActivity<EditEncloInfoContract.EditEncloInfoModel,
    EditEncloInfoContract.EditEncloInfoView, EditEncloInfPresenter>
    implements EditEncloInfoContract.EditEncloInfoView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override
  public void initNavigationBar() {
    getNavigation().setShowBackButton(true);
    getNavigation().setShowMenuButton(false);
    getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);

    mBtnSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Ignores rapid repeat taps so the same request is not sent twice; the progress dialog is
        // closed by whichever result callback follows.
        if (CommonUtils.isFastClick()) {
          return;
        }
        showProgressDialog();
        if (isNew) {
          //新建围栏
          ReqNewEnclosure newEnclosure = new ReqNewEnclosure();
          newEnclosure.setName(mEditName.getText().toString());
          newEnclosure.setPointList(mPointList);
          // A new fence is always sent as a polygon built from mPointList, with the current name
          // text and the ids from getSelectedIds.
          newEnclosure.setGraphicshape("polygon");
          newEnclosure.setYakIds(mYakIdsStr);
          newEnclosure.setPointType("百度");
          newEnclosure.setZoomLevel(zoomLevel);
          presenter.addNewEnclosure(newEnclosure);
        } else {
          //编辑围栏
          presenter.updateEnclosure(mEnclosureId, mYakIdsStr, mEncName, mPointList);
        }
      }
    });

    EditTextHelper.listenSingleEdit(mEditName, getActivity());

    // Save starts disabled; only changeBtnSaveEnable enables it.
    mBtnSave.setEnabled(false);
    EditStateHelper.listenEditOk(mEditName, new EditStateHelper.OnCommEditOkListener() {
      @Override
      public void editChanged(String txt) {
        mEncName = txt;
        changeBtnSaveEnable();
      }
    });

  }

  @BindView(R.id.edit_enclosure_name)
  ClearEditText mEditName;

  @BindView(R.id.refresh_listView)
  RefreshListViewAnim<RespConnectYaks.ConnectYaks> mRefreshListView;

  @BindView(R.id.btn_save)
  TextView mBtnSave;

  /**
   * Read from the encIsNew extra in initView. It decides between building a new fence and updating
   * mEnclosureId.
   */
  private boolean isNew;

  private List<RespConnectYaks.ConnectYaks> mConnectYaksList;

  private List<ReqNewEnclosure.Point> mPointList;

  private String mYakIdsStr;

  private List<String> mYakIdsList;

  /**
   * 0 means there is no existing fence, which the retry handler uses to skip reloading.
   */
  private int mEnclosureId = 0;

  private String mEncName;

  /**
   * Baselines for changeBtnSaveEnable. The name comes from the intent. The ids come from the
   * intent list for a new fence, or from enclosureInfoSuccess when editing.
   */
  private String mOldEncName;

  private String mOldYakIdsStr;

  private float zoomLevel;

  /**
   * Suffix for the default name: one more than the number saved in SharedPre. It is saved back
   * only by addNewEnclosureSuccess or existEnclosure.
   */
  private int enclosureNameNum;

  private void initView() {
    isNew = getIntent().getBooleanExtra("encIsNew", false);
    // Names are capped at 20 characters.
    mEditName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    if (isNew) {
      getNavigation().setNavTitle(R.string.enclosure_comsu_info);
      mConnectYaksList = (List<RespConnectYaks.ConnectYaks>) getIntent().getSerializableExtra("encYakList");
      mYakIdsStr = getSelectedIds();
      mOldYakIdsStr = mYakIdsStr;
      mPointList = getIntent().getParcelableArrayListExtra("encPoints");
      zoomLevel = getIntent().getFloatExtra("encZoomLevel", 0);
      // Example: if SharedPre holds 4, the default name is str_enclosure_zh followed by 5.
      enclosureNameNum = SharedPre.getInstance(this).getEnclosureNameNum() + 1;
      mEditName.setText(getString(R.string.str_enclosure_zh) + enclosureNameNum);
    } else {
      //编辑围栏
      getNavigation().setNavTitle(R.string.edit_title);
      mConnectYaksList = new ArrayList<>();
      mEnclosureId = getIntent().getIntExtra("encId", 0);
      mEncName = getIntent().getStringExtra("encName");
      mOldEncName = mEncName;
      mEditName.setText(mEncName);
      // Edit mode starts with an empty list and fills it asynchronously: the info request supplies
      // the points and the id baseline, and the yak request supplies the rows.
      presenter.getEnclosureInfo(mEnclosureId);
      presenter.getEnclosureYaks(mEnclosureId);
    }
    changeBtnSaveEnable();
    mRefreshListView.setAdapter(R.layout.item_quar_selected_yak, mConnectYaksList, new RefreshListView.OnListConvert<RespConnectYaks.ConnectYaks>() {
      @Override
      public void convert(CommViewHolder holder, RespConnectYaks.ConnectYaks yaksData, int position) {
        String yakName = yaksData.getYakName();
        // Rows without a yak name show the IMEI instead.
        holder.setText(R.id.txt_yak_name, TextUtils.isEmpty(yakName) ? yaksData.getImei() : yakName);
        holder.setText(R.id.txt_yak_imei, CommonUtils.getDeviceName(EditEncloInfoActivity.this, yaksData.getDeviceTypeId(), yaksData.getImei()));
        ImageTextHeadView img_head = holder.getView(R.id.img_head);
        img_head.setContent(yaksData.getIcon(), yakName);
        holder.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // After the row is removed, the ids are rebuilt from mConnectYaksList so that Save
            // reflects the deletion.
            mRefreshListView.getAdapter().removeData(holder.getLayoutPosition());
            mYakIdsStr = getSelectedIds();
            changeBtnSaveEnable();
          }
        });
      }
    }).addItemDecoration(R.drawable.divider_list_comm).setOnRetry(new RefreshListView.OnRetry() {
      @Override
      public void onRetry() {
        // Only an existing fence can be reloaded; otherwise the list is just set to status 11.
        if (mEnclosureId != 0) {
          presenter.getEnclosureYaks(mEnclosureId);
        }else {
          mRefreshListView.setLoadingStatus(11);
        }
      }
    }).setRefreshDisable().setAutoRetry(false).build();
    mRefreshListView.getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    // Puts the cursor after the prefilled name.
    mEditName.setSelection(mEditName.length());
  }

  /**
   * Joins the ids, each followed by a comma: ids 3 and 7 give "3,7,", and an empty list gives "".
   * It also rebuilds mYakIdsList as a side effect, so both stay in step.
   */
  private String getSelectedIds() {
    StringBuilder sb = new StringBuilder();
    mYakIdsList = new ArrayList<>();
    for (RespConnectYaks.ConnectYaks yaksData : mConnectYaksList) {
      sb.append(yaksData.getYakId()).append(",");
      mYakIdsList.add(String.valueOf(yaksData.getYakId()));
    }
    String yakIds = sb.toString();
    LogUtil.e(mClassName, "----已选牦牛ids=" + yakIds);
    return yakIds;
  }

  @OnClick({R.id.txt_add_yak})
  public void addYaksOnClick(View v) {
    Intent intent = new Intent(this, EncConnectYakActivity.class);
    intent.putExtra("encIsNew", false);
    // Passes the current points and ids. Request code 2 is matched in onActivityResult.
    intent.putExtra("encPoints", (ArrayList) mPointList);
    intent.putStringArrayListExtra("encYakIdsList", (ArrayList) mYakIdsList);
    startActivityForResult(intent, 2);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result carrying SELECTED_YAKS_OK replaces the list; a cancelled pick leaves the
    // current selection unchanged.
    if (requestCode == 2 && resultCode == EncConnectYakActivity.SELECTED_YAKS_OK) {
      mConnectYaksList = (List<RespConnectYaks.ConnectYaks>) data.getSerializableExtra("encYakList");
      mRefreshListView.setData(mConnectYaksList);
      mYakIdsStr = getSelectedIds();
      changeBtnSaveEnable();
    }
  }

  private List<ReqNewEnclosure.Point> changeToNewEncPoint(List<EnclosurePoint> encPointList) {
    List<ReqNewEnclosure.Point> list = new ArrayList<>();
    // Null or empty input gives an empty list. Each coordinate is converted to its string form.
    if (encPointList!=null && encPointList.size()>0){
      for (EnclosurePoint encPoint:encPointList){
        ReqNewEnclosure.Point point = new ReqNewEnclosure.Point();
        point.setLng(String.valueOf(encPoint.getPointLng()));
        point.setLat(String.valueOf(encPoint.getPointLat()));
        list.add(point);
      }
    }
    return list;
  }

  private void changeBtnSaveEnable() {
    // && binds tighter than ||. Save is enabled for a new enclosure, when the name changed, or
    // when the ids differ from the original ids. Yak changes do not count before
    // enclosureInfoSuccess() has set mOldYakIdsStr.
    boolean enable = isNew || !mOldEncName.equals(mEncName)
        || mOldYakIdsStr != null && !mOldYakIdsStr.equals(mYakIdsStr);
    mBtnSave.setEnabled(enable);
  }

  @Override
  public EditEncloInfoContract.EditEncloInfoModel createModel() {
    return new EditEncloInfoModelImpl();
  }

  @Override
  public EditEncloInfoContract.EditEncloInfoView createView() {
    return this;
  }

  @Override
  public EditEncloInfPresenter createPresenter() {
    return new EditEncloInfPresenter(this);
  }

  @Override
  public void enclosureYaksSuccess(List<RespConnectYaks.ConnectYaks> connectYaksList) {
    // A null result keeps the previous list, which is then shown again.
    if (connectYaksList != null) {
      mConnectYaksList = connectYaksList;
    }
    mRefreshListView.fillData(mConnectYaksList);
  }

  @Override
  public void enclosureInfoSuccess(RespEnclosureInfo enclosureInfo) {
    mYakIdsList = enclosureInfo.getYakIds();
    mPointList = changeToNewEncPoint(enclosureInfo.getPoints());
    // CheckForm.toChangeStr builds the id string, and the baseline is set in the next step, so yak
    // edits only count after this callback.
    mYakIdsStr = CheckForm.toChangeStr(mYakIdsList);
    mOldYakIdsStr = mYakIdsStr;
  }

  @Override
  public void addNewEnclosureSuccess() {
    closeProgressDialog();
    GlobalData.mEncRefreshFlag = true;
    // Saving the counter now makes the next new fence default to the following number.
    SharedPre.getInstance(this).saveEnclosureNameNum(enclosureNameNum);
    showSuccessMessage(R.string.add_enclosure_success);
    // The listener is attached after the message is shown, so the result is returned and the
    // screen closes only when that message is dismissed.
    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  @Override
  public void existEnclosure() {
    closeProgressDialog();
    // Example: with the name ending in 5, 5 is saved and the field becomes str_enclosure_zh
    // followed by 6, ready for the user to save again.
    SharedPre.getInstance(this).saveEnclosureNameNum(enclosureNameNum);
    enclosureNameNum = SharedPre.getInstance(this).getEnclosureNameNum() + 1;
    mEditName.setText(getString(R.string.str_enclosure_zh) + enclosureNameNum);

  }

  @Override
  public void eidtEnclosureSuccess() {
    closeProgressDialog();
    GlobalData.mEncRefreshFlag = true;
    finish();
  }

  @Override
  public void networkError() {
    closeProgressDialog();
    showToast(R.string.common_network_error1);
    // Sets the list to status 12 after the toast, whichever request failed.
    mRefreshListView.setLoadingStatus(12);
  }


  @Override
  public int getContentViewId() {
    return R.layout.activity_edit_enclo_info;
  }
}

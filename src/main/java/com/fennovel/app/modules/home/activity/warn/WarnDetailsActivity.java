/*
 * Shows the warning history of one device, starting from a Warn passed in the "warn" extra. A
 * paged list loads through getWarnListData using the current device IMEI and warning-type filter.
 * A filter screen can replace the device and types, after which the list reloads. From here the
 * user can open tracking, repair, order and device-details screens. For several of them a
 * MyRefreshHelper listener is registered so a name or icon change for the same device redraws the
 * header. onResume reloads the list and the online time, and onDestroy removes the listener and
 * saves "-1" as the warn types.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarns;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.repair.RepairActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.CustomMyAlertDialog;
import com.fennovel.basesevice.view.ImageTextHeadView;
import com.fennovel.basesevice.view.MyAlertDialog;

import java.util.List;

/**
 * 报警详情
 */
public class WarnDetailsActivity extends BaseActivity {

	@BindView(R.id.txt_yak_name)
	TextView mTxtYakName;
	@BindView(R.id.txt_yak_imei)
	TextView mTxtYakImei;
	@BindView(R.id.img_head)
	ImageTextHeadView mImgHead;
	@BindView(R.id.refresh_listView)
	RefreshListViewAnim<Warn> mRefreshListView;

	@BindView(R.id.warn_track_will)
	TextView mTrackWill;
	private MyAlertDialog mTrackAlert;

	@BindView(R.id.view_top)
	View mViewTop;

	/**
	 * mWarnList holds the last page returned, not all loaded pages. mWarn is also updated from the
	 * filter result, so later track, repair and order actions use the filtered device.
	 */
	private List<Warn> mWarnList;
	private Warn mWarn;
	private Integer mYakId, mDeviceTypeId;
	/**
	 * Request code for the filter screen. Only a result with code WarnFilterActivity.SELECT_RESULT
	 * is applied in onActivityResult.
	 */
	public final int SELECT_TYPE = 4130;
	/**
	 * These start from mWarn and are replaced by the filter result. mWarnType stays empty until a
	 * filter result sets it.
	 */
	private String mYakName = "", mYakImei = "", mWarnType = "";
	/**
	 * Kept by showYakInfo so the filter screen gets the icon currently on screen.
	 */
	private String mIcon;

	@Override
	public int getContentViewId() {
		return R.layout.activity_warn_details2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list on every return to the screen. After the filter screen,
		// onActivityResult runs before onResume, so the new filter is already in place here.
		mRefreshListView.retry();
		// The online-time query uses the original warning id. The filter result never changes it.
		if (!TextUtils.isEmpty(mWarn.getId())) {
			getWarnOnLineTime(Integer.parseInt(mWarn.getId()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
		SharedPre.getInstance(this).saveWarnTypes("-1");
	}

	/**
	 * The listener is stored under mClassName and compares by value against the yakId captured
	 * when it was registered. Only updates for that device redraw the name and icon.
	 */
	private void addRefreshYakListener(final Integer yakId) {
		MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
			@Override
			public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
				if (yakId.compareTo(yakInfo.getYakId()) == 0) {
					showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
				}
			}
		});
	}

	@OnClick({R.id.warn_track, R.id.warn_repaire, R.id.btn_track_model})
	public void trackOnClick(View v) {
		switch (v.getId()) {
			case R.id.warn_track:
				Bundle trackBundle = new Bundle();
				trackBundle.putInt("id", mWarn.getYakId());
				trackBundle.putString("imei", mWarn.getImei());
				trackBundle.putString("icon", mWarn.getIcon());
				trackBundle.putString("devicename", mWarn.getYakName());
				trackBundle.putInt("deviceTypeId", mWarn.getDeviceTypeId());
				startActivity(DeviceTrackActivity.class, trackBundle);
				addRefreshYakListener(mWarn.getYakId());
				break;
			case R.id.warn_repaire:
				Bundle repairBundle = new Bundle();
				repairBundle.putInt("id", mWarn.getYakId());
				repairBundle.putString("imei", mWarn.getImei());
				repairBundle.putInt("devicetype", mWarn.getDeviceTypeId());
				startActivity(RepairActivity.class, repairBundle);
				break;
			case R.id.btn_track_model:
				goToOrderActivity();
				break;
		}
	}

	/**
	 * Opens details for mYakId, which may be the device chosen in the filter rather than the one
	 * in the starting warning.
	 */
	@OnClick(2131296566)
	public void yakDetailOnClick(View v) {
		Bundle yakBundle = new Bundle();
		yakBundle.putInt("id", mYakId);
		startActivity(YakDetailsActivity.class, yakBundle);
		addRefreshYakListener(mYakId);
	}

	@Override
	public void initNavigationBar() {
		getNavigation().setShowBackButton(true);
		getNavigation().setShowMenuButton(false);
		getNavigation().setShowRightButton(true);
		getNavigation().setNavTitle(R.string.news_detail_txt_title);
		getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
		getNavigation().getRightButton().setImageResource(R.drawable.icon_list_filter);
		getNavigation().setLineIsVisible(false);
		// The current device fields go to the filter screen, and its result comes back through
		// onActivityResult with request code SELECT_TYPE.
		getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WarnDetailsActivity.this, WarnFilterActivity.class);
				intent.putExtra("imei", mYakImei);
				intent.putExtra("name", mYakName);
				intent.putExtra("icon", mIcon);
				intent.putExtra("yakDeviceTypeId", mDeviceTypeId);
				intent.putExtra("yakId", mYakId);
				startActivityForResult(intent, SELECT_TYPE);
			}
		});
	}

	private void initView() {
		// The "warn" extra is required, because every device field below and many later actions
		// read from it.
		mWarn = (Warn) getIntent().getSerializableExtra("warn");
		mYakId = mWarn.getYakId();
		mYakImei = mWarn.getImei();
		mYakName = mWarn.getYakName();
		mDeviceTypeId = mWarn.getDeviceTypeId();
		mRefreshListView.setAdapter(R.layout.item_warn_details, false, new RefreshListView.OnListConvert<Warn>() {
			@Override
			public void convert(CommViewHolder viewHolder, Warn warn, int position) {
				viewHolder.setText(R.id.txt_warn_time, warn.getWarDate());
				viewHolder.setText(R.id.txt_warn_type, warn.getWarnCurrentMessage(WarnDetailsActivity.this));
			}
		}).setLayoutManager(new LinearLayoutManager(this))
				.addItemDecoration(R.drawable.divider_list_comm)
				.setOnRefreshListener(new RefreshListView.OnRefreshData() {
					@Override
					public void onRefreshListener(int p, int pCount) {
						getWarnListData(mYakImei, mWarnType, p, pCount);
					}
				}).setOnLoadMoreListener(new RefreshListView.OnLoadMoreData() {
			@Override
			public void onLoadMoreListener(int p, int pCount) {
				getWarnListData(mYakImei, mWarnType, p, pCount);
			}
		}).setAutoRetry(false).build();

		mTxtYakImei.setText(CommonUtils.getDeviceName(this, mDeviceTypeId, mYakImei));
		showYakInfo(mWarn.getYakName(), mWarn.getIcon());
		initPopAndDialog();
	}

	private void initPopAndDialog() {
		// Opening the order screen needs a confirmation from this dialog. The whole mWarn is
		// passed along, including any device fields updated by the filter.
		mTrackAlert = new CustomMyAlertDialog(this, getString(R.string.str_track_model), new MyAlertDialog.OnConfirmListener() {
			@Override
			public void confirm() {
				Bundle bundle = new Bundle();
				bundle.putSerializable("warn", mWarn);
				startActivity(OrderActivity.class, bundle);
				addRefreshYakListener(mWarn.getYakId());
			}
		});
	}

	private void goToOrderActivity() {
		// A rapid second tap is ignored, so the dialog is not shown twice.
		if (CommonUtils.isFastClick()) {
			return;
		}
		mTrackAlert.show();
	}

	/**
	 * 查询报警详情并显示在线时间
	 *
	 * @param warningID
	 */
	private void getWarnOnLineTime(Integer warningID) {
		ServiceApi.getInstance().queryWarnDetailById(String.valueOf(warningID), new ResponseListener<Warn>() {
			@Override
			public void onResponse(ResponseObject<Warn> response) {
				// Only successful responses change the screen. Failures and network errors leave
				// the online-time view as it was.
				if (ResponseObject.isOk(response)) {
					Warn warn = response.getResult();
					showOnlineTime(warn);
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	/**
	 * 显示在线时间
	 *
	 * @param warn
	 */
	private void showOnlineTime(Warn warn) {
		// Exactly one of the online-time text and mViewTop is visible. The text shows when the
		// server gives an online time, and mViewTop shows otherwise.
		if (!TextUtils.isEmpty(warn.getOnlineTime())) {
			mTrackWill.setText(warn.getOnlineTime());
			mTrackWill.setVisibility(View.VISIBLE);
			mViewTop.setVisibility(View.GONE);
		} else {
			mTrackWill.setVisibility(View.GONE);
			mViewTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取设备警告列表
	 *
	 * @param mImei
	 * @param mType
	 * @param page
	 * @param pageSize
	 */
	private void getWarnListData(String mImei, String mType, int page, int pageSize) {
		ServiceApi.getInstance().getWarnList(mImei, mType, null, "", page, pageSize, new ResponseListener<RespWarns>() {
			@Override
			public void onResponse(ResponseObject<RespWarns> response) {
				// On success the returned page fills the list. A token error sends the user to log
				// in. Other failures show the server message and set a loading status on the list,
				// with a different status for a network error.
				if (ResponseObject.isOk(response)) {
					mWarnList = response.getResult().getData();
					mRefreshListView.fillData(mWarnList);
				} else if (ResponseObject.isTokenError(response)) {
					toLogin();
				} else {
					showToast(response.getMessage());
					mRefreshListView.setLoadingStatus(11);
				}
			}

			@Override
			public void onError(Exception e) {
				showToast(getString(R.string.error_no_network));
				mRefreshListView.setLoadingStatus(12);
			}
		});

	}

	private void showYakInfo(String yakName, String headIcon) {
		mIcon = headIcon;
		mTxtYakName.setText(yakName);
		mImgHead.setContent(headIcon, yakName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code together with the filter screen's SELECT_RESULT is applied. Any
		// other result leaves the current device and filter as they are.
		if (requestCode == SELECT_TYPE && resultCode == WarnFilterActivity.SELECT_RESULT) {
			mWarnType = data.getStringExtra("types");
			mYakImei = data.getStringExtra("yakImei");
			mYakName = data.getStringExtra("yakName");
			// Missing integer extras become -1.
			mYakId = data.getIntExtra("yakId", -1);
			mDeviceTypeId = data.getIntExtra("yakDeviceTypeId", -1);
			String yakIcon = data.getStringExtra("yakIcon");
			mTxtYakImei.setText(CommonUtils.getDeviceName(this, mDeviceTypeId, mYakImei));
			mWarn.setImei(mYakImei);
			mWarn.setYakName(mYakName);
			mWarn.setYakId(mYakId);
			mWarn.setIcon(yakIcon);
			mWarn.setDeviceTypeId(mDeviceTypeId);
			// The header redraws from the filter result, and the list reloads with the new IMEI
			// and types.
			showYakInfo(mYakName, yakIcon);
			mRefreshListView.retry();
		}
	}
}

/*
 * Runs batch handling of warnings on two tabs, each showing a NewsBatchFragment whose "type"
 * argument is 0 or 1. Paging updates currFragment and swaps the buttons: page 0 shows ignore and
 * track, and page 1 shows only cancel-all. A button click joins the ids of the warnings selected
 * in currFragment and sends them to ServiceApi.handleWarn with a dispose type chosen by the
 * button. On success it shows a message, reloads both fragments and resets the button and
 * check-all state.
 */
package com.fennovel.app.modules.home.activity.warn;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.resp.RespWarnHandle;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.fragment.NewsBatchFragment;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.views.MyTabLayHelper2;
import com.fennovel.basesevice.comm.HomePageViewAdapter;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 报警批量处理
 */
public class WarnBatchActivity extends BaseActivity {

	@BindView(R.id.tab_layout)
	TabLayout mLayoutTab;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;

	@BindView(R.id.btn_ignore)
	TextView mBtnIgnore;
	@BindView(R.id.btn_track)
	TextView mBtnTrack;
	@BindView(R.id.btn_cancel_all)
	TextView mBtnCancelAll;

	private ArrayList<Fragment> mFragments;
	private MyTabLayHelper2 mMyTabLayHelper;
	private NewsBatchFragment currFragment;

	@Override
	public int getContentViewId() {
		return R.layout.activity_warn_batch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void initNavigationBar() {
		getNavigation().setLineIsVisible(false);
		getNavigation().setShowBackButton(true);
		getNavigation().setShowMenuButton(false);
		getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
		getNavigation().setNavTitle(R.string.warn_batch_title);
	}

	/**
	 * Each button maps to one dispose type sent to the server: cancel-all sends "3", ignore sends
	 * "2" and track sends "1". The same codes pick the success message in handleWarn.
	 */
	@OnClick({R.id.btn_cancel_all, R.id.btn_ignore, R.id.btn_track})
	public void batchOnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel_all:
				handleWarn(getWarningIds(), "3");
				break;
			case R.id.btn_ignore:
				handleWarn(getWarningIds(), "2");
				break;
			case R.id.btn_track:
				handleWarn(getWarningIds(), "1");
				break;
			default:
				break;
		}
	}

	/**
	 * Joins the ids of the current tab's selected warnings with commas. For example, selected ids
	 * 5 and 8 give "5,8". With nothing selected it returns an empty string, which is still sent.
	 */
	private String getWarningIds() {
		List<Warn> selectYaks = currFragment.getSelectYaks();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectYaks.size(); i++) {
			String comma = i == 0 ? "" : ",";
			sb.append(comma).append(selectYaks.get(i).getId());
		}
		LogUtil.e("getWarningIds", sb.toString());
		return sb.toString();
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageSelected(int position) {
			// Keeping currFragment in step with the visible page makes getWarningIds and
			// resetButtons act on the tab the user sees.
			currFragment = (NewsBatchFragment) mFragments.get(position);
			changeButton(position == 1);
		}

		@Override
		public void onPageScrollStateChanged(int state) { }
	};

	/**
	 * The true case is page 1, which shows only cancel-all. Any other page shows ignore and track,
	 * so exactly one button set is visible at a time.
	 */
	private void changeButton(boolean visible) {
		if (visible) {
			mBtnIgnore.setVisibility(View.GONE);
			mBtnTrack.setVisibility(View.GONE);
			mBtnCancelAll.setVisibility(View.VISIBLE);
		} else {
			mBtnCancelAll.setVisibility(View.GONE);
			mBtnTrack.setVisibility(View.VISIBLE);
			mBtnIgnore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Buttons are disabled only when resetCheckAll is true. Check-all is always cleared, and on
	 * currFragment rather than on the fragment at position.
	 */
	public void resetButtons(int position, boolean resetCheckAll) {
		if (resetCheckAll) {
			setHandleBtnEnable(position, false);
		}
		currFragment.setCheckedAll(false);
	}

	//设置可用
	public void setHandleBtnEnable(int position, boolean enable) {
		if (position == 0) {
			mBtnIgnore.setEnabled(enable);
			mBtnIgnore.setTextColor(getResources().getColor(enable ? R.color.common_text_1 : R.color.common_line));
			mBtnTrack.setEnabled(enable);
		} else {
			mBtnCancelAll.setEnabled(enable);
		}
	}


	private void initView() {
		String[] titles = new String[]{
				getString(R.string.warn_type_1),
				getString(R.string.warn_type_2)
		};

		NewsBatchFragment upgFragment = new NewsBatchFragment();
		NewsBatchFragment upedFragment = new NewsBatchFragment();

		mFragments = new ArrayList<>();
		mFragments.add(upgFragment);
		mFragments.add(upedFragment);
		// The "type" argument is the only difference between the two fragments. Index 0 gets 0 and
		// index 1 gets 1, which matches the page positions used by changeButton and
		// setHandleBtnEnable.
		Bundle bundle0 = new Bundle();
		bundle0.putInt("type", 0);
		upgFragment.setArguments(bundle0);

		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 1);
		upedFragment.setArguments(bundle1);

		HomePageViewAdapter adapter = new HomePageViewAdapter(getSupportFragmentManager(), mFragments);
		adapter.setTitles(titles);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(mPageChangeListener);

		mLayoutTab.setTabMode(TabLayout.MODE_FIXED);
		mLayoutTab.setupWithViewPager(mViewPager);
		// With two fragments the limit is 1, so the off-screen page is kept alive by the
		// ViewPager. This keeps both fragments' selections alive while paging.
		mViewPager.setOffscreenPageLimit(mFragments.size() - 1);

		mMyTabLayHelper = new MyTabLayHelper2(this, mLayoutTab, mViewPager);
		mMyTabLayHelper.getNewTabLayout(titles, 0);

		// Set here so that a button click made before any page change still has a fragment to read
		// the selection from.
		currFragment = (NewsBatchFragment) mFragments.get(0);
	}


	/**
	 * 报警处理
	 */
	private void handleWarn(final String warningIds, final String disposeType) {
		ServiceApi.getInstance().handleWarn(warningIds, disposeType, new ResponseListener<RespWarnHandle>() {
			@Override
			public void onResponse(ResponseObject<RespWarnHandle> response) {
				if (response != null) {
					if (ResponseObject.isOk(response)) {
						if (disposeType.equals("2")) {
							showSuccessMessage(R.string.warn_ignore_tips);
						} else if (disposeType.equals("1")) {
							showSuccessMessage(R.string.order_send_success_tips);
						} else if (disposeType.equals("3")) {
							showSuccessMessage(R.string.order_send_cancel_tips);
						}
						((NewsBatchFragment) mFragments.get(0)).reqDataList();
						((NewsBatchFragment) mFragments.get(1)).reqDataList();
						// A cancel ("3") resets page 1's button. Ignore and track reset page 0's.
						// For example, an ignore success calls resetButtons(0, true), which
						// disables ignore and track and greys ignore's text.
						resetButtons(disposeType.equals("3") ? 1 : 0, true);
					} else if (ResponseObject.isTokenError(response)) {
						toLogin();
					} else {
						showFailMessage(response.getMessage());
					}
				}
			}

			@Override
			public void onError(Exception e) {
				showToast(getString(R.string.error_no_network));
			}
		});

	}

}

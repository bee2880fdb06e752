/*
 * Shows the breed history of one yak under a header with its name and icon, plus an apply button.
 * The yak id, IMEI, device name and icon arrive as intent extras. The list loads only through the
 * RefreshListView retry hook, which calls getBreedHistory, and the apply button is enabled only
 * after a successful load. Opening the detail screen registers a MyRefreshHelper listener under
 * mClassName that updates the header if that yak is edited, and onDestroy removes it. A
 * BREED_APPLY_RESULT from BreedApplyActivity triggers retry to reload the list.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.refresh.RefreshListView;
import com.fennovel.basesevice.utils.GlideCircleTransform;

import java.util.List;

/**
 * 育种
 */
public class BreedingActivity extends BaseActivity {


    @BindView(R.id.list_title)
    TextView mListTitle;
    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.img_head)
    ImageView mImeHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.txt_yak_name)
    TextView mTxtYakName;
    @BindView(R.id.txt_yak_imei)
    TextView mTxtYakImei;
    @BindView(R.id.refresh_listView)
    RefreshListView<RespBreed.Breed> mRefreshListView;
    /**
     * Boxed so it can be compared via compareTo with the id MyRefreshHelper reports. It is -1
     * until initView reads the "id" extra, and stays -1 if that extra is missing.
     */
    private Integer mYakId = -1;
    /**
     * Request code for BreedApplyActivity, matched again in onActivityResult.
     */
    private final int REQUERST_BREES_APPLT=135;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().setBackImgRes(R.drawable.nav_white_ico_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setLineIsVisible(false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that yakDetailOnClick registers, using the same mClassName key.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @OnClick(R.id.rl_head)
    public void yakDetailOnClick(View v){
        Bundle bundle = new Bundle();
        bundle.putInt("id", mYakId);
        startActivity(YakDetailsActivity.class, bundle);
        // Registered on every header click after the detail screen is started. refreshYak updates
        // the header only when the reported id equals mYakId, so edits to other yaks are ignored.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo yakInfo) {
                if (mYakId.compareTo(yakInfo.getYakId()) == 0) {
                    showYakInfo(yakInfo.getName(), yakInfo.getHeadIcon());
                }
            }
        });
    }
    @OnClick(R.id.btn_apply)
    public void applyOnClick(View v){
        Intent intent = new Intent(this, BreedApplyActivity.class);
        intent.putExtra("yakId",mYakId);
        startActivityForResult(intent, REQUERST_BREES_APPLT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a request sent from the apply screen: the history is loaded again to show it
        if (requestCode == REQUERST_BREES_APPLT && resultCode == BreedApplyActivity.BREED_APPLY_RESULT) {
            mRefreshListView.retry();
        }
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(getString(R.string.common_breeding));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_breeding;
    }

    private void initView() {
        mYakId = getIntent().getIntExtra("id", -1);
        // Rows toggle their connector views by position against getDataSize(). With 3 rows, row 0
        // takes the first-row branch, row 2 the last-row branch, and row 1 neither. A single row
        // takes both.
        mRefreshListView.setAdapter(R.layout.item_breeding_list, new RefreshListView.OnListConvert<RespBreed.Breed>() {
            @Override
            public void convert(CommViewHolder holder, RespBreed.Breed breed, int position) {
                holder.setText(R.id.txt_breeding_time, breed.getCreateTime())
                        .setText(R.id.txt_company, breed.getCompany())
                        .setText(R.id.txt_yak_name, breed.getAndYakName())
                        .setText(R.id.txt_yak_imei, breed.getAndYakImei())
                        .setGone(R.id.extra_top,position==0)
                        .setVisible(R.id.view_top,position!=0)
                        .setGone(R.id.view_bottom,position==mRefreshListView.getDataSize()-1)
                        .setVisible(R.id.view_center,position!=mRefreshListView.getDataSize()-1);
            }
        }).setOnRetry(new RefreshListView.OnRetry() {
            @Override
            public void onRetry() {
                getBreedHistory(mYakId);
            }
        }).setRefreshDisable().build();

        String imei = getIntent().getStringExtra("imei");
        String deviceName = getIntent().getStringExtra("devicename");
        mTxtYakImei.setText(imei);
        String icon = getIntent().getStringExtra("icon");
        // The device name wins when it is non-empty; otherwise the IMEI is shown. For example,
        // devicename "" and imei "A1" give "A1".
        String name = !TextUtils.isEmpty(deviceName) ? deviceName : imei;
        showYakInfo(name, icon);
    }


    private void getBreedHistory(int yakId) {
        ServiceApi.getInstance().getBreedHistory(yakId, new ResponseListener<RespBreed>() {
            @Override
            public void onResponse(ResponseObject<RespBreed> object) {

                if (ResponseObject.isOk(object)) {
                    // Only a successful load enables the apply button. Every other branch,
                    // including onError, disables it.
                    checkButtonOnClick(true);
                    initBreedData(object);
                } else if (ResponseObject.isTokenError(object)) {
                    checkButtonOnClick(false);
                    toLogin();
                } else {
                    // Code 1013 shows a fixed local tip instead of the server's message.
                    if (object.getCode() == 1013) {
                        showToast(R.string.breed_error_tips);
                    } else {
                        showToast(object.getMessage());
                    }
                    checkButtonOnClick(false);
                    // A server rejection sets loading status 11, while an exception in onError
                    // sets 12.
                    mRefreshListView.setLoadingStatus(11);
                }
            }

            @Override
            public void onError(Exception exception) {
                checkButtonOnClick(false);
                mRefreshListView.setLoadingStatus(12);
            }
        });
    }

    private void initBreedData(ResponseObject<RespBreed> object) {
        RespBreed result = object.getResult();
        List<RespBreed.Breed> data = result.getData();
        // A null or empty list leaves the title hidden and shows a custom message built from the
        // current mTxtYakName text, which reflects the latest showYakInfo call.
        if (data != null && data.size() > 0) {
            mListTitle.setVisibility(View.VISIBLE);
            mRefreshListView.setData(data);
        } else {
            mRefreshListView.setLoadingCustom(getString(R.string.common_find_no_breed_data, mTxtYakName.getText().toString()));
        }
    }

    private void checkButtonOnClick(boolean status) {
        mBtnApply.setEnabled(status);
    }

    private void showYakInfo(String name, String icon) {
        mTxtYakName.setText(name);
        // The text avatar takes at most two characters: "Yak01" becomes "Ya", and names of two
        // characters or fewer are used whole.
        mTvName.setText(name.length() > 2 ? name.substring(0, 2) : name);
        // When an icon URL is present, the image replaces the text avatar. Otherwise the text
        // avatar shows and the image view is hidden.
        if (!TextUtils.isEmpty(icon)) {
            mTvName.setVisibility(View.GONE);
            mImeHead.setVisibility(View.VISIBLE);
            Glide.with(this).load(icon).apply(new RequestOptions().
                    transform(new GlideCircleTransform(this, 2, R.color.common_white_50))).into(mImeHead);
        } else {
            mTvName.setVisibility(View.VISIBLE);
            mImeHead.setVisibility(View.GONE);
        }
    }

}

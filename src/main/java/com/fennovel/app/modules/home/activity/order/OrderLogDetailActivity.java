/*
 * Shows the details of one command log entry passed in by the caller. initView fills the text
 * fields from that entry and picks reply text and colours by its state, and the mode label by
 * fixed type or remark. Tapping the next icon opens the animal's details and registers a listener
 * that updates the shown name and head image when that same animal's info changes. The listener is
 * removed in onDestroy under the same key it was added with.
 */
package com.fennovel.app.modules.home.activity.order;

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
import com.fennovel.app.entitys.bean.OrderLog;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.YakDetailsActivity;
import com.fennovel.app.utils.MyRefreshHelper;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.GlideCircleTransform;

public class OrderLogDetailActivity extends BaseActivity {

   @BindView(R.id.order_model)
    TextView mOrderModel;
    
    @BindView(R.id.device_type)
    TextView mDeviceType;

    @BindView(R.id.order_type)
    TextView order_type ;

    @BindView(R.id.order_time)
    TextView order_time;

    @BindView(R.id.order_reply)
    TextView order_reply ;

    @BindView(R.id.send_reslut)
    TextView mSendReslut ;

    @BindView(R.id.txt_yak_name)
    TextView yak_name ;

    @BindView(R.id.txt_yak_imei)
    TextView yak_imei ;

    @BindView(R.id.tv_name)
    TextView mTvName ;

    @BindView(R.id.img_head)
    ImageView mImeHead ;
    /**
     * Read once in onCreate from the "logData" extra; initView reads it with no null check, so
     * callers must supply it.
     */
    private OrderLog.Data mLogData ;



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLogData = (OrderLog.Data)getIntent().getSerializableExtra("logData");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in yakDetailOnClick; both calls use mClassName as the key.
        MyRefreshHelper.getInstance().removeRefreshYakListener(mClassName);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_log_detail;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setLineIsVisible(false);
        getNavigation().setNavTitle(R.string.order_log_detail);
        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
        getNavigation().setBackImgRes(R.drawable.comm_navbar_white_back);
    }

    private void initView(){
        yak_imei.setText(CommonUtils.getDeviceName(this, mLogData.getDeviceTypeId(), mLogData.getImei())) ;
        showYakInfo(mLogData.getYakName(), mLogData.getYakIcon()) ;
        mDeviceType.setText(CommonUtils.getDevceTypeName(mLogData.getDeviceTypeId()));
        mSendReslut.setText(mLogData.getStateName());
        order_type.setText(mLogData.getOnlineTypeName());
        order_time.setText(mLogData.getCreateTime());
        // State picks the default reply text and result colour: -1 failure in red, 1 success, 2
        // cancelled, anything else pending.
        switch (mLogData.getState()){
            case -1://失败
                order_reply.setText(R.string.order_send_fail);
                mSendReslut.setTextColor(getResources().getColor(R.color.common_new_red));
                break;
            case 1://成功
                order_reply.setText(R.string.order_send_succes);
                mSendReslut.setTextColor(getResources().getColor(R.color.comm_send_vericode));
                break;
            case 2://已取消
                order_reply.setText(R.string.cancleed_str);
                mSendReslut.setTextColor(getResources().getColor(R.color.common_text_2));
                break;
            default:
                order_reply.setText(R.string.pending_reply_str);
                mSendReslut.setTextColor(getResources().getColor(R.color.common_text_2));
                break;
        }
        // the collar's own reply, when it sent one, in place of the state's text
        if (!TextUtils.isEmpty(mLogData.getRevert())) {
            order_reply.setText(mLogData.getRevert());
        }

        // With no fixed type (null or 0) the mode comes from matching the remark against three
        // known labels; a remark matching none leaves the label unchanged.
        if (mLogData.getFixedType() == null ||mLogData.getFixedType() == 0){
            switch (mLogData.getRemark()){
                case "正常模式":
                    mOrderModel.setText(getString(R.string.order_normal_model));
                    break;
                case "获取定位":
                    mOrderModel.setText(getString(R.string.order_get_location));
                    break;
                case "追踪模式":
                    mOrderModel.setText(getString(R.string.order_track_model));
                    break;
            }
        }else{
            // Fixed types 1 to 5 map to normal, track, locate, temperature and power modes; other
            // values leave the label unchanged.
            switch (mLogData.getFixedType()){
                case 1:
                    mOrderModel.setText(getString(R.string.order_normal_model));
                    break;
                case 2:
                    mOrderModel.setText(getString(R.string.order_track_model));
                    break;
                case 3:
                    mOrderModel.setText(getString(R.string.order_get_location));
                    break;
                case 4:
                    mOrderModel.setText(getString(R.string.order_temperature_error_title));
                    break;
                case 5:
                    mOrderModel.setText(getString(R.string.order_power_opti));
                    break;
                default:
                    break;
            }
        }

    }

    @OnClick(R.id.ic_next)
    public void yakDetailOnClick(View view) {
        Bundle bundle = new Bundle();
        // The details screen receives the animal's id under "id".
        bundle.putInt("id",mLogData.getYakId());
        startActivity(YakDetailsActivity.class,bundle);
        // Registered under mClassName, the key onDestroy uses to remove it.
        MyRefreshHelper.getInstance().addRefreshYakListener(mClassName, new MyRefreshHelper.RefreshYakListener() {
            @Override
            public void refreshYak(MyRefreshHelper.YakInfo info) {
                // Compares the ids by value, so two boxed objects with the same id still match.
                if(mLogData.getYakId().compareTo(info.getYakId()) == 0){
                    showYakInfo(info.getName(),info.getHeadIcon()) ;
                }
            }
        });
    }
    private void   showYakInfo(String name , String headIcon)
    {
        yak_name.setText(name);
        // Text avatar shows at most the first two characters: "Bella" becomes "Be", and a name of
        // two or fewer characters is shown whole.
        mTvName.setText(name.length() > 2 ?name.substring(0, 2) : name) ;
        // With a head image, the text avatar is hidden and the image is loaded with a circular
        // transform; without one the text avatar shows instead.
        if (!TextUtils.isEmpty(headIcon)) {
            mTvName.setVisibility(View.GONE);
            mImeHead.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(headIcon)
                    .apply(new RequestOptions()
                            .transform(new GlideCircleTransform(this, 2, R.color.common_white_50)))
                    .into(mImeHead);

        } else {
            mTvName.setVisibility(View.VISIBLE);
            mImeHead.setVisibility(View.GONE);
        }
    }
}

package com.fennovel.app.modules.home.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespMsgCount;
import com.fennovel.app.modules.home.activity.main.MyNewsActivity;
import com.fennovel.app.modules.home.activity.main.SysNewsActivity;
import com.fennovel.app.mvp.base.BaseMvpFragment;
import com.fennovel.app.mvp.contract.SystemMessageHomeContract;
import com.fennovel.app.mvp.model.SystemMessageHomeImpl;
import com.fennovel.app.mvp.presenter.SystemMessageHomePrestenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息fragment
 */
public class SystemMessageFragment extends BaseMvpFragment<SystemMessageHomeImpl,SystemMessageHomeContract.SystemMessageView, SystemMessageHomePrestenter> implements
        SystemMessageHomeContract.SystemMessageView {
    @BindView(R.id.img_news_fix)
    ImageView mImgNewsFix;
    @BindView(R.id.img_news_breed)
    ImageView mImgNewsBreed;
    @BindView(R.id.img_news_estrus)
    ImageView mImgNewsEstrus;
    @BindView(R.id.img_news_quar)
    ImageView mImgNewsQuar;
    @BindView(R.id.img_news_plate)
    ImageView mImgNewsPlate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sys_msg_fragment, container, false);
    }

    // 跳转至具体的消息列表页
    @OnClick({R.id.fix_layout, R.id.breed_layout, R.id.estrus_layout, R.id.quar_layout, R.id.plate_layout})
    public void OnClick(View view) {
        List<String> types = new ArrayList<>();
        switch (view.getId()) {
            case R.id.fix_layout:
                types.add("neckletRepair");
                break;
            case R.id.breed_layout:
                types.add("hybridization");
                break;
            case R.id.estrus_layout:
                types.add("yakRut");
                break;
            case R.id.quar_layout:
                types.add("quarantine");
                break;
            case R.id.plate_layout:
                types.add("system_else");
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("type", (ArrayList<String>) types);
        startActivity(SysNewsActivity.class, bundle);
    }

    // 获取未读消息数
    public void requestData() {
        presenter.getMsgCountByType();
    }
    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public SystemMessageHomeImpl createModel() {
        return new SystemMessageHomeImpl();
    }

    @Override
    public void initNavigationBar() {

    }

    @Override
    public void getSystemMsgByTypeSuccess(List<RespMsgCount.MsgCount> typeCount) {
        if (typeCount != null) {
            boolean isAllRead = false;
            mImgNewsFix.setVisibility(View.GONE);
            mImgNewsBreed.setVisibility(View.GONE);
            mImgNewsEstrus.setVisibility(View.GONE);
            mImgNewsQuar.setVisibility(View.GONE);
            mImgNewsPlate.setVisibility(View.GONE);
            for (RespMsgCount.MsgCount msgCount : typeCount) {
                if ("neckletRepair".equals(msgCount.getType())) {
                    if (msgCount.getCount() > 0) {
                        isAllRead = true;
                        mImgNewsFix.setVisibility(View.VISIBLE);
                    }
                } else if ("hybridization".equals(msgCount.getType())) {
                    if (msgCount.getCount() > 0) {
                        isAllRead = true;
                        mImgNewsBreed.setVisibility(View.VISIBLE);
                    }
                } else if ("yakRut".equals(msgCount.getType())) {
                    if (msgCount.getCount() > 0) {
                        isAllRead = true;
                        mImgNewsEstrus.setVisibility(View.VISIBLE);
                    }
                } else if ("quarantine".equals(msgCount.getType())) {
                    if (msgCount.getCount() > 0) {
                        isAllRead = true;
                        mImgNewsQuar.setVisibility(View.VISIBLE);
                    }
                } else if ("system_else".equals(msgCount.getType()) || "system_update_notification".equals(msgCount.getType())) {
                    if (msgCount.getCount() > 0) {
                        isAllRead = true;
                        mImgNewsPlate.setVisibility(View.VISIBLE);
                    }
                }
            }
            ((MyNewsActivity)mContext).setReadState(2,!isAllRead);
        }
    }

    @Override
    public void getSystemMsgError() {

    }

    @Override
    public void updateSystemMsgReadSuccess(String isOk) {

    }

    @Override
    public void networkError() {

    }

    @Override
    public SystemMessageHomePrestenter createPresenter() {
        return new SystemMessageHomePrestenter();
    }

    @Override
    public SystemMessageHomeContract.SystemMessageView createView() {
        return this;
    }

}

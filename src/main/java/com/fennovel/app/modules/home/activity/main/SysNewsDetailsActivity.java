/*
 * Shows one system message passed in through the launching intent. The date, body and subject each
 * fill their TextView, or hide it when the value is empty, and a type label appears only for two
 * known type codes. getContentViewId names the layout, and initNavigationBar sets up a back button
 * and a title on the navigation bar.
 */
package com.fennovel.app.modules.home.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.resp.RespSystemMsg;
import com.fennovel.app.modules.home.activity.base.BaseActivity;

public class SysNewsDetailsActivity extends BaseActivity {

    @BindView(R.id.txt_date)
    TextView mTxtDate;
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.type)
    TextView mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message arrives as a Serializable extra under the key "system" and is cast to
        // RespSystemMsg.SystemMsg.
        RespSystemMsg.SystemMsg systemMsg = (RespSystemMsg.SystemMsg) getIntent().getSerializableExtra("system");
        setText(mTxtDate, systemMsg.getCreateDate());
        setText(mTxtContent, systemMsg.getMessage());
        setText(mTitle, systemMsg.getSubject());
        // For any other type, mType keeps whatever text and visibility the layout gives it.
        if (systemMsg.getType().equals("system_update_notification")){
            mType.setText(getString(R.string.type_system_update));
            mType.setVisibility(View.VISIBLE);
        }else if (systemMsg.getType().equals("system_else")){
            mType.setText(R.string.something_else);
            mType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.public_sys_news_details;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.sys_detail_title);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing field removes its view with
     * GONE rather than showing a blank line.
     */
    private void setText(TextView textView, String content) {
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}

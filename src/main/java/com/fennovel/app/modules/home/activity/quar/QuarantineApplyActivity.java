/*
 * Lets the user pick a quarantine type and a set of yaks, then submit them as one apply request.
 * onCreate sets up the empty selected-yak list and then asks the server for the types. That
 * response fills quarantineTypes and the display list mTypeList in the same order, and only then
 * builds the selector popup. Yaks come back from AddQuarYaksActivity through onActivityResult.
 * Save joins their ids and sends them with the id of the type at mSelectIndex, which indexes both
 * lists alike.
 */
package com.fennovel.app.modules.home.activity.quar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.app.R;
import com.fennovel.app.adapter.QuarSelectedYaksAdapter;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.bean.QuarYak;
import com.fennovel.app.entitys.resp.RespQuarYaks;
import com.fennovel.app.entitys.resp.RespQuarantineType;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.RefreshListViewAnim;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.view.LinearItemView;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.basesevice.view.SelectorPop;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 检疫申请
 */

public class QuarantineApplyActivity extends BaseActivity {

    @BindView(R.id.txt_type)
    LinearItemView mTxtType;
    @BindView(R.id.list_yaks)
    RefreshListViewAnim<QuarYak> mRefreshList;
    @BindView(R.id.save)
    TextView mSaveBtn;
    @BindView(R.id.selected_tips)
    TextView mSelectedTips;

    private QuarSelectedYaksAdapter mQuarSelectedYaksAdapter;
    private MySelectorPop mySelectorPop;
    /**
     * Display labels, kept parallel to quarantineTypes: label i belongs to type i.
     */
    private List<String> mTypeList = new ArrayList<>();
    private List<RespQuarantineType.QuarantineType>  quarantineTypes = new ArrayList<>();
    /**
     * Starts at 0 to match the first label, which is shown as soon as the types load.
     */
    private int mSelectIndex = 0;
    /**
     * Comma-joined yak ids with a trailing comma, e.g. ids 5 and 8 give "5,8,".
     */
    private String mStrYakIds = "";

    @OnClick(R.id.txt_type)
    public void selectOnClick(View view){
        // mySelectorPop is created only in the same step that writes this right-hand text. Tying
        // the tap to that text keeps it from reaching the popup before the types have loaded.
        if(mTxtType.getRightTrimText().length() > 0){
            mySelectorPop.showSelector();
        }
    }

    @OnClick(R.id.add_yaks)
    public void selectYaks(View view){

        Intent intent = new Intent(this , AddQuarYaksActivity.class);
        // The current selection travels as the "selected" extra only when at least one yak is
        // chosen.
        if(mQuarSelectedYaksAdapter.getItemCount() > 0){
            RespQuarYaks respQuarYaksTmp = new RespQuarYaks();
            respQuarYaksTmp.setData( mQuarSelectedYaksAdapter.getDataList());
            intent.putExtra("selected" , respQuarYaksTmp);
        }
        // onActivityResult checks only the result code, so request code 0 carries no meaning.
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.save)
    public void saveClick(View view){

        if(Functions.isClickAllowed()){

            StringBuilder yIds = new StringBuilder();
            for(QuarYak item :mQuarSelectedYaksAdapter.getDataList()){
                yIds.append(item.getId()).append(",");
            }

            mStrYakIds = yIds.toString();

            // One toast covers three cases: no yaks chosen, an index past the loaded types (e.g.
            // the types never loaded, so the size is 0 and the index is 0), or a type id that is
            // not positive.
            if(mStrYakIds.isEmpty() || mSelectIndex >= quarantineTypes.size() || quarantineTypes.get(mSelectIndex).getId() <= 0){
                showToast(R.string.quar_not_selete_yaks);
                return;
            }

            quarApply(quarantineTypes.get(mSelectIndex).getId() , mStrYakIds);
            LogUtil.i( "--------ids:" + mStrYakIds);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getQuarType();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_quarantine_apply;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().setNavTitle(R.string.quarantine_apply_txt_title);
    }

    public void initView(){

        // When the last yak is deleted, save is disabled and the list and tip are hidden,
        // returning the screen to its starting state.
        mQuarSelectedYaksAdapter = new QuarSelectedYaksAdapter(this, new QuarSelectedYaksAdapter.IDeleteCallback() {
            @Override
            public void delete() {
                if(mQuarSelectedYaksAdapter.getDataList().size() == 0 ){
                    mSaveBtn.setEnabled(false);
                    mRefreshList.setVisibility(View.INVISIBLE);
                    mSelectedTips.setVisibility(View.GONE);
                }
            }
        });

        // The list stays hidden until yaks come back from the picker.
        mRefreshList.setVisibility(View.INVISIBLE);
        // Refresh is disabled because the list is filled only from the picker result, never from
        // the network.
        mRefreshList.setAdapter(mQuarSelectedYaksAdapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .addItemDecoration(R.drawable.divider_list_comm)
                .setRefreshDisable()
                .setAutoRetry(false)
                .build();
        // No load runs for this list, so its loading view is dismissed straight away.
        mRefreshList.getLoadingView().dismissDialog();
    }

    //加载检疫类型选择器
    private void initMySelector(){
        // The popup gets a snapshot of mTypeList taken when it is created.
        String[] items = mTypeList.toArray(new String[mTypeList.size()]);
        mySelectorPop = new SelectorPop(this, getContentView(), items, new MySelectorPop.OnActionListener() {
            @Override
            public void confirm(int selectItemPosition) {
                // The chosen position indexes mTypeList and, being parallel, quarantineTypes too.
                mSelectIndex = selectItemPosition;
                mTxtType.getTvRight().setText(mTypeList.get(mSelectIndex));
            }

            @Override
            public void dismiss() {
            }
        });
    }

    //获取检疫类型
    private void getQuarType(){
        // Both lists are emptied first. On success, quarantineTypes is replaced by the server's
        // list and mTypeList is rebuilt from it.
        mTypeList.clear();
        quarantineTypes.clear();
        ServiceApi.getInstance().getQuarType(new ResponseListener<RespQuarantineType>() {
            @Override
            public void onResponse(ResponseObject<RespQuarantineType> obj) {
                if (obj != null) {
                    if (ResponseObject.isOk(obj)) {
                        if(obj.getResult().getData().size() > 0){
                            //解析返回的数据
                            quarantineTypes = obj.getResult().getData();
                            for (RespQuarantineType.QuarantineType item: quarantineTypes) {
                                // Ids 1 to 4 get local string labels, and any other id uses the
                                // server's name. For example, id 3 shows animal_a_str and id 7
                                // shows item.getName().
                                switch (item.getId()){
                                    case 1:
                                        mTypeList.add(getString(R.string.product_a_str));
                                        break;
                                    case 2:
                                        mTypeList.add(getString(R.string.product_b_str));
                                        break;
                                    case 3:
                                        mTypeList.add(getString(R.string.animal_a_str));
                                        break;
                                    case 4:
                                        mTypeList.add(getString(R.string.animal_b_str));
                                        break;
                                    default:
                                        mTypeList.add(item.getName());
                                        break;
                                }
                            }
                            // Shows the first label, matching the default mSelectIndex of 0.
                            mTxtType.getTvRight().setText(mTypeList.get(0));
                            initMySelector();
                        }else{
                            showToast(getString(R.string.common_not_result));
                        }
                    } else {
                        // A token error sends the user to log in; other failures show the server
                        // message.
                        if (ResponseObject.isTokenError(obj)) {
                            toLogin();
                        } else {
                            showToast(obj.getMessage());
                        }
                    }
                }else{
                    showToast(getString(R.string.error_problem));
                }
            }
            @Override
            public void onError(Exception error) {
                showToast(getString(R.string.error_no_network));
            }
        });
    }

    /**
     * @description 提交申请
     */
    private void quarApply(int typeId , String yakIds){
        ServiceApi.getInstance().quarAsk(typeId , yakIds, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {

                if (ResponseObject.isOk(response)) {
                    //提交响应，无数据返回
                    showSuccessMessage(R.string.quar_save_success);
                    // The success message shows first, and the screen closes only when
                    // mProgressDialog is dismissed.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                } else if (ResponseObject.isTokenError(response)) {
                    toLogin();
                }else if(ResponseObject.isDataOut(response)){
                    // A data-out response empties the chosen yaks, so the user has to pick them
                    // again before saving.
                    mStrYakIds = "";
                    mQuarSelectedYaksAdapter.setDataList(new ArrayList<QuarYak>());
                    mQuarSelectedYaksAdapter.notifyDataSetChanged();
                    showFailMessage(response.getMessage());
                } else {
                    showFailMessage(response.getMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                showToast(getString(R.string.error_no_network));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without a "datas" extra is ignored.
        if(resultCode == AddQuarYaksActivity.RESULT_QUAR_ADDYAK){
            RespQuarYaks respQuarYaks = (RespQuarYaks) data.getSerializableExtra("datas" );
             if(respQuarYaks != null){
                 // Shows the returned yaks, enables save and reveals the list and tip, undoing the
                 // hidden state set in initView and by delete.
                 mRefreshList.fillData(respQuarYaks.getData());
                 mSaveBtn.setEnabled(true);
                 mRefreshList.setVisibility(View.VISIBLE);
                 mSelectedTips.setVisibility(View.VISIBLE);
             }
        }
    }
}

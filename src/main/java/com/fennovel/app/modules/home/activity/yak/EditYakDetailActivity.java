/*
 * Lets the user edit a yak record passed in the launching Intent under "yak": its name, weight,
 * neuter flag and four photos (front, left, right, back). Each side has a String field holding ""
 * when empty, the remote URL from the record, or the local path of a newly picked image; new
 * images are also queued in mFilesImg. Saving first uploads every queued file. Each successful
 * upload swaps its side's path for the returned URL and leaves the queue, and when the queue is
 * empty the record update is sent. The side being picked is kept in mOnClickType from the click
 * until onActivityResult.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.entitys.bean.YakDetails;
import com.fennovel.app.entitys.req.ReqYakInfo;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.app.utils.InputFilterUtil;
import com.fennovel.basesevice.comm.BasePermissionConfig;
import com.fennovel.basesevice.entitys.RespUpLoadImg;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.utils.FileUtil;
import com.fennovel.basesevice.utils.GlideRoundTransform;
import com.fennovel.basesevice.utils.LogUtil;
import com.fennovel.basesevice.utils.RxEditStateHelper;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.MySelectorPop;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class EditYakDetailActivity extends BaseActivity {

    @BindView(R.id.txt_yak_name)
    ClearEditText mTxtYakName;
    @BindView(R.id.txt_yak_isneuter)
    TextView mTxtYakIsneuter;
    @BindView(R.id.txt_yak_weight)
    ClearEditText mTxtYakWeight;
    @BindView(R.id.btn_save)
    TextView mBtnSave;

    @BindView(R.id.rela_face)
    RelativeLayout mRelaFace;
    @BindView(R.id.img_face)
    ImageView mImgFace;
    @BindView(R.id.txt_select_face)
    TextView mTxtSelectFace;

    @BindView(R.id.rela_left)
    RelativeLayout mRelaLeft;
    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.txt_select_left)
    TextView mTxtSelectLeft;
    @BindView(R.id.line_left)
    LinearLayout linearlayout_left;

    @BindView(R.id.rela_right)
    RelativeLayout mRelaRight;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.txt_select_right)
    TextView mTxtSelectRight;
    @BindView(R.id.line_right)
    LinearLayout linearlayout_right;

    @BindView(R.id.rela_back)
    RelativeLayout mRelaBack;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.txt_select_back)
    TextView mTxtSelectBack;
    @BindView(R.id.line_back)
    LinearLayout linearlayout_back;

    /**
     * Stays null until the selector confirms a choice, so updateYakInfo leaves isNeuter unset on
     * the request if the user never opens the selector.
     */
    private Integer mIsNeuter;

    private MySelectorPop mySelectorPop;
    private YakDetails mYakDetail;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALUMB = 1;

    private MyCommonPop mImgSelectPop;

    /**
     * Set before the camera Intent is launched and read back in onActivityResult, because the
     * capture is written to this EXTRA_OUTPUT location rather than returned as result data.
     */
    private Uri photoUri;
    private String mStrLocalNewPath;
    /**
     * Latest image produced by Functions.bitmapToPath. Its path becomes the side's value and the
     * file itself is queued for upload.
     */
    File newFile;
    /**
     * Which side the next picked image belongs to: 0 front, 1 left, 2 right, 3 back. The select
     * handlers set it and onActivityResult reads it.
     */
    private int mOnClickType = 0;

    /**
     * A side value equals a queued file's getPath() only while that image is pending.
     * checkIsExitThisImg and updateImg rely on that match to find the file or the side.
     */
    private String front = "";
    private String back = "";
    private String left = "";
    private String right = "";

    /**
     * Last URL returned by an upload, copied into the matching side field.
     */
    private String url = "";
    /**
     * Files still waiting for upload. A non-empty queue makes save take the upload path, and
     * emptying it triggers the record update.
     */
    private List<File> mFilesImg = new ArrayList<>();


    /**
     * initView must run first because it reads the Intent. The two pop-ups must be built before
     * any click handler can show them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initMySelector();
        initMyCommPop();
    }

    /**
     * Without a "yak" extra the screen shows a toast and finishes, and none of the fields are
     * filled.
     */
    public void initView() {
        mYakDetail = (YakDetails) getIntent().getSerializableExtra("yak");
        if (mYakDetail==null){
            showToast(R.string.have_no_yaks_data);
        finish();
    }else {
        // Falls back to the IMEI when the record has no name, so the name field is never blank for
        // a stored yak.
        String yakname = TextUtils.isEmpty(mYakDetail.getName()) ? mYakDetail.getImei() : mYakDetail.getName();
        mTxtYakName.setText(yakname);
        String yakWeight=String.valueOf(mYakDetail.getWeight());
        // A weight of 0 or less shows an empty field. updateYakInfo rejects an empty weight, so
        // the user must type one before saving.
        mTxtYakWeight.setText(mYakDetail.getWeight() > 0 ? yakWeight: "");
        YakDetails.FileMap fileMap = mYakDetail.getFileMap();
        mTxtYakName.requestFocus();
        // Name input is limited to 20 characters and filtered through the inherited emojiFilter.
        mTxtYakName.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        EditTextHelper.listenUserInfoEdit(mTxtYakName, this);
        EditTextHelper.listenUserInfoEdit(mTxtYakWeight, this);
        // Weight input goes through InputFilterWeight with bounds 0 and 1500.
        mTxtYakWeight.setFilters(new InputFilter[]{new InputFilterUtil.InputFilterWeight(0, 1500)});

        // Each side with a stored URL shows its image box, clears its "select" prompt and keeps
        // the URL in the side field. An unchanged side is then sent back as-is on save. Images get
        // 4dp rounded corners and a fallback drawable if loading fails.
        if (fileMap!=null) {
            if (!TextUtils.isEmpty(fileMap.getLeft())){
                mRelaLeft.setVisibility(View.VISIBLE);
                mTxtSelectLeft.setText("");
                left = fileMap.getLeft();
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.edit_img_fail)
                        .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                Glide.with(this)
                        .load(fileMap.getLeft())
                        .apply(options)
                        .into(mImgLeft);

            }
            if (!TextUtils.isEmpty(fileMap.getFront())) {
                mRelaFace.setVisibility(View.VISIBLE);
                mTxtSelectFace.setText("");
                front = fileMap.getFront();
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.edit_img_fail)
                        .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                Glide.with(this)
                        .load(fileMap.getFront())
                        .apply(options)
                        .into(mImgFace);
            }
            if (!TextUtils.isEmpty(fileMap.getBack())){
                mRelaBack.setVisibility(View.VISIBLE);
                mTxtSelectBack.setText("");
                back = fileMap.getBack();
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.edit_img_fail)
                        .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                Glide.with(this)
                        .load(fileMap.getBack())
                        .apply(options)
                        .into(mImgBack);
            }
         if (!TextUtils.isEmpty(fileMap.getRight())){
             mRelaRight.setVisibility(View.VISIBLE);
             mTxtSelectRight.setText("");
             right = fileMap.getRight();
             RequestOptions options = new RequestOptions()
                     .error(R.drawable.edit_img_fail)
                     .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
             Glide.with(this)
                     .load(fileMap.getRight())
                     .apply(options)
                     .into(mImgRight);
         }


        }

        // Flag 0 shows "no" and any other value shows "yes", in the same order as the selector
        // items.
        if (mYakDetail.getIsNeuter() == 0) {
            mTxtYakIsneuter.setText(getString(R.string.edit_yak_isneuter_no));
        } else {
            mTxtYakIsneuter.setText(getString(R.string.edit_yak_isneuter_yes));
        }
    }
    }

    /**
     * Hides the keyboard so the selector is not covered.
     */
    @OnClick(R.id.txt_yak_isneuter)
    public void selectNeuter(View view) {
        closeKeyboard();
        mySelectorPop.showSelector();
    }

    /**
     * Records the side and asks for an image; the picked image arrives later in onActivityResult,
     * which uses mOnClickType to route it.
     */
    @OnClick({R.id.txt_select_face,R.id.img_face})
    public void selectFace(View view){
        mOnClickType = 0;
        takePhoto();

    }

    @OnClick({R.id.txt_select_left,R.id.img_left})
    public void selectLeft(View view){
        mOnClickType = 1;
        takePhoto();

    }

    @OnClick({R.id.txt_select_right,R.id.img_right})
    public void selectRight(View view){
        mOnClickType = 2;
        closeKeyboard();
        takePhoto();

    }


    @OnClick({R.id.txt_select_back,R.id.img_back})
    public void selectBack(View view){
        mOnClickType = 3;
        takePhoto();

    }

    /**
     * Drops any queued file whose path equals front, so a removed new photo is not uploaded. If
     * front held a remote URL nothing matches, and only the field is cleared, so "" is sent for
     * this side on save.
     */
    @OnClick(2131296484)
    public void deleteFaceOnClick(View view){

        checkIsExitThisImg(front);
        front = "";
        mTxtSelectFace.setText(getString(R.string.edit_yak_txt_select));
        mRelaFace.setVisibility(View.GONE);

    }

    /**
     * Same removal for the left side: unqueue a matching local file, then clear the field and hide
     * its image box.
     */
    @OnClick(2131296614)
    public void deleteLeftOnClick(View view){



        checkIsExitThisImg(left);

        left = "";
        mTxtSelectLeft.setText(getString(R.string.edit_yak_txt_select));
        mRelaLeft.setVisibility(View.GONE);


    }

    /**
     * Same removal for the right side.
     */
    @OnClick(2131296826)
    public void deleteRightOnClick(View view){



checkIsExitThisImg(right);

        right = "";
        mTxtSelectRight.setText(getString(R.string.edit_yak_txt_select));
        mRelaRight.setVisibility(View.GONE);


    }
    /**
     * Same removal for the back side.
     */
    @OnClick(2131296306)
    public void deleteBackOnClick(View view){
        checkIsExitThisImg(back);

        back = "";
        mTxtSelectBack.setText(getString(R.string.edit_yak_txt_select));
        mRelaBack.setVisibility(View.GONE);


    }


    /**
     * With pending files, the record update is deferred until the last upload callback calls
     * updateYakInfo. Otherwise the update goes out at once.
     */
    @OnClick(R.id.btn_save)
    public void saveBtnClick(View view) {
        closeKeyboard();
        if (mFilesImg.size()>0){
            updateMoreImgs();
        }else {
            updateYakInfo();
        }
        // Runs before any upload finishes, so pending sides still show local paths here.
        LogUtil.i("----------front:"+front+"   le:"+left+"     ri:"+right+"    ba:"+back);

    }

    /**
     * The save button is enabled only while the name field has text. RxEditStateHelper re-runs the
     * check on each edit.
     */
    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.edit_yak_txt_title);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        RxEditStateHelper.listenEditState(mTxtYakName).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                String name = mTxtYakName.getText().toString();
                if (name.length() > 0) {
                    mBtnSave.setEnabled(true);
                } else {
                    mBtnSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * Index 0 is "no" and index 1 is "yes", matching the mapping of the selection to mIsNeuter and
     * the text shown.
     */
    private void initMySelector() {
        final String[] items = new String[]{getString(R.string.edit_yak_isneuter_no), getString(R.string.edit_yak_isneuter_yes)};
        mySelectorPop = new MySelectorPop(this, getContentView(), items, new MySelectorPop.OnActionListener() {
            @Override
            public void confirm(int selection) {
                if (selection == 0) {
                    mIsNeuter = 0;
                } else {
                    mIsNeuter = 1;
                }
                mTxtYakIsneuter.setText(items[selection]);
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Builds the request from the fields, validates name and weight, and sends it. Validation
     * failures show a toast and send nothing.
     */
    public void updateYakInfo() {
        ReqYakInfo info = new ReqYakInfo();
        info.id = String.valueOf(mYakDetail.getId());
        if (mIsNeuter != null && mIsNeuter >= 0) {
            info.isNeuter = mIsNeuter;
        }


        String name = mTxtYakName.getText().toString();
        String weight = mTxtYakWeight.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.yak_name_not_empty));
            return;
        }
        // Rejects empty text, "0" and anything that parses to zero, for example "0.0" or "00".
        if (TextUtils.isEmpty(weight) || weight.equals("0") || Float.valueOf(weight).floatValue()==0.0f) {
            showToast(getResources().getString(R.string.yak_weight_not_empty));
            return;
        }else {
            info.weight = Float.valueOf(weight);
        }
        info.name = name;

        // Side strings are sent as they stand: uploaded or original URLs, or "" for sides that
        // were removed or never set.
        info.backImg = back;
        info.frontImg = front;
        info.leftImg = left;
        info.rightImg = right;

        ServiceApi.getInstance().updateYakInfo(info, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> response) {
                if (response != null) {
                    // Only responses with a result, or a token error, reach the branches. Any
                    // other non-null response shows nothing.
                    if (response.getResult() != null || ResponseObject.isTokenError(response)) {
                        if (ResponseObject.isOk(response)) {
                            showToast(getString(R.string.code_update_success));
                            Intent intent = new Intent();
                            // Returns result code 2 to the caller before closing.
                            setResult(2, intent);
                            EditYakDetailActivity.this.finish();

                        } else if (ResponseObject.isTokenError(response)) {
                            // An expired token sends the user to the login flow instead of showing
                            // an error.
                            toLogin();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                } else {
                    showToast(getString(R.string.error_problem));
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(getString(R.string.error_no_network));
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_yak_detail;
    }

    /**
     * The image source pop-up opens only if the album/camera permissions are granted. A denial
     * leaves the screen unchanged.
     */
    private void takePhoto() {
        closeKeyboard();
        RxPermissions.getInstance(this).request(BasePermissionConfig.PERMISSIONS_ALBUM_CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    mImgSelectPop.showAtBottom();
                }
            }
        });
    }


    /**
     * Builds the bottom pop-up with camera, album and cancel options. Each option dismisses the
     * pop-up after acting.
     */
    private void initMyCommPop() {

        mImgSelectPop = new MyCommonPop(this, getContentView(), R.layout.comm_new_select_pic_pop, false, new CommonPopupWindow.ViewInterface() {
            @Override
            public void onCreate(View view) {

                view.findViewById(R.id.select_pop_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The temporary directory is created on demand. The capture file name is
                        // the current time in milliseconds plus ".jpeg", so repeated captures do
                        // not overwrite each other.
                        File dir = new File(Functions.TEMPORARY_IMG_PATH);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String filename = System.currentTimeMillis() + "";
                        File infile = new File(dir, filename + ".jpeg");
                        photoUri = Uri.fromFile(infile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        mImgSelectPop.dismiss();
                    }
                });

                view.findViewById(R.id.select_pop_album).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Gallery picks return a content URI in the result data, unlike the
                        // camera, which uses photoUri.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_ALUMB);
                        mImgSelectPop.dismiss();
                    }
                });

                view.findViewById(R.id.select_pop_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mImgSelectPop.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Starts one upload per queued file without waiting between them. Completion is tracked by
     * updateImg emptying the queue.
     */
    public void updateMoreImgs(){
        if (mFilesImg!=null && mFilesImg.size()>0){
            for (final File file : mFilesImg){

                updateImg(file);
            }

        }




    }
    /**
     * Removes every queued file whose path equals the argument. The Iterator's remove avoids a
     * ConcurrentModificationException, and a null or empty queue is left alone.
     */
    public void checkIsExitThisImg(String path){
        if (mFilesImg!=null && mFilesImg.size()>0){
            Iterator<File> fileIterator = mFilesImg.iterator();
            while (fileIterator.hasNext()){
                File file_ite = fileIterator.next();
                if (file_ite.getPath().equals(path)){
                    fileIterator.remove();
                }
            }
        }
    }

    /**
     * Uploads one file and parses the response JSON into RespUpLoadImg for its URL. The URL is
     * matched back to a side by comparing the file path with each side field, and the first match
     * wins. With two queued files, the first success leaves one in the queue and the second leaves
     * none, which sends the update. A failed upload leaves its file queued, so the update is not
     * sent, and pressing save again retries every remaining file.
     */
    public void updateImg(final File file){

        ServiceApi.getInstance().updownFile(file, "435-450", new ResponseListener<String>() {
            @Override
            public void onResponse(ResponseObject<String> response) {
                if (response != null) {
                    if (response.getResult() != null || ResponseObject.isTokenError(response)) {
                        if (ResponseObject.isOk(response)) {
                            RespUpLoadImg respUpLoadImg = new Gson().fromJson(response.getResult(), RespUpLoadImg.class);
                            url = respUpLoadImg.getResult().getFileUrl();

                            // replace the local path of this side with the uploaded url
                            if (file.getPath().equals(front)){
                                front = url;
                            }else if (file.getPath().equals(left)){
                                left = url;
                            }else if (file.getPath().equals(right)){
                                right = url;
                            }else if (file.getPath().equals(back)){
                                back = url;
                            }

                            // Unqueuing before the size check is what lets the last finished
                            // upload see an empty queue. The local copy is deleted once its URL is
                            // stored.
                            EditYakDetailActivity.this.checkIsExitThisImg(file.getPath());
                            Functions.deleteFile(file.getPath());
                            if (mFilesImg.size()<=0){
                               updateYakInfo();
                            }




                        } else if (ResponseObject.isTokenError(response)) {
                            toLogin();
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                } else {
                    // A null response counts as an upload failure, and the file stays queued.
                    showToast(getString(R.string.error_upload_fail));
                }
            }

            @Override
            public void onError(Exception e) {
                showToast(getString(R.string.error_upload_fail));

            }
        });
    }


    /**
     * Picks the image URI by request code. Any other code, or a cancelled result, leaves uri null,
     * and a path that cannot be resolved ends the method with no change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            LogUtil.i("----onActivityResult: " + photoUri);
            uri = photoUri;
        }   else if (requestCode == REQUEST_CODE_ALUMB && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
            LogUtil.i("-------onActivityResult: " + uri);
        }
        try {
            // Any exception from the URI-to-path conversion is treated the same as an empty path.
            mStrLocalNewPath = Functions.uriToPath(this, uri);
            LogUtil.i("-------local_new_path: " + mStrLocalNewPath);
        } catch (Exception e) {
            e.printStackTrace();
            mStrLocalNewPath = null;
        }

        if (mStrLocalNewPath == null || mStrLocalNewPath.equals("")) {
            return;
        }
        // The picked file is converted through Functions.bitmapToPath into newFile. An IOException
        // there aborts without touching any side.
        File file = new File(mStrLocalNewPath);
        if (file.exists()) {
            try {
                newFile = Functions.bitmapToPath(mStrLocalNewPath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The preview loads the original URI, but the side stores newFile's path, since that
            // is the path checkIsExitThisImg and updateImg compare against.
            if (uri!=null && !uri.equals("")){
                if (mOnClickType==0){
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.edit_img_fail)
                            .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                    Glide.with(this)
                            .load(uri)
                            .apply(options)
                            .into(mImgFace);

                    mRelaFace.setVisibility(View.VISIBLE);
                    mTxtSelectFace.setText("");
                    front = newFile.getPath();
                }else if (mOnClickType ==1){
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.edit_img_fail)
                            .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                    Glide.with(this)
                            .load(uri)
                            .apply(options)
                            .into(mImgLeft);

                    mRelaLeft.setVisibility(View.VISIBLE);
                    left = newFile.getPath();

                    mTxtSelectLeft.setText("");
                }else if (mOnClickType==2){
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.edit_img_fail)
                            .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                    Glide.with(this)
                            .load(uri)
                            .apply(options)
                            .into(mImgRight);

                    mRelaRight.setVisibility(View.VISIBLE);
                    right = newFile.getPath();
                    mTxtSelectRight.setText("");
                }else if (mOnClickType==3){
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.edit_img_fail)
                            .transform(new GlideRoundTransform(this, Functions.dip2px(4)));
                    Glide.with(this)
                            .load(uri)
                            .apply(options)
                            .into(mImgBack);

                    mRelaBack.setVisibility(View.VISIBLE);
                    back =newFile.getPath();
                    mTxtSelectBack.setText("");
                }
                // Queues the converted file so the next save uploads it.
                mFilesImg.add(newFile);
            }
        } else {
            // Shown when the resolved path points to no file.
            showToast(getString(R.string.error_img_not_exit));
        }
    }

    /**
     * Clears the temporary image directory used for camera captures when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtil.deleteDir(Functions.TEMPORARY_IMG_PATH);
    }
}

/*
 * Lets the user edit their name, address, avatar and the front and back ID-card images, then saves
 * them to the server and to the cached user data. A tap on the avatar or a card row records the
 * target slot in mOnClickType, asks for camera and storage permissions and opens a picker popup.
 * onActivityResult turns the chosen image into a local file, shows it, stores that file's path in
 * the slot's string field and queues the file in mFilesImg. On save, each queued file is uploaded,
 * and each success swaps the matching local path for the returned URL and dequeues the file; once
 * the queue is empty, updateUserInfo sends all five values. With nothing queued, save sends the
 * current values at once.
 */
package com.fennovel.app.modules.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.comm.BasePermissionConfig;
import com.fennovel.basesevice.entitys.RespUpLoadImg;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.EditTextHelper;
import com.fennovel.basesevice.utils.FileUtil;
import com.fennovel.basesevice.view.ClearEditText;
import com.fennovel.basesevice.view.MyCommonPop;
import com.fennovel.basesevice.view.popupwindow.CommonPopupWindow;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * 修改完用户信息的页面
 */

public class EditUserInfoActivity extends BaseActivity {

    /**
     * Avatar value sent on save: a server URL, a local file path while its upload is pending, or
     * an empty string after deletion. It is static, so every instance of this screen shares it and
     * it outlives the activity; initView overwrites it from the intent each time.
     */
    private static String mStrHead = "";

    @BindView(R.id.img_face)
    ImageView mImgFace;

    @BindView(R.id.edit_address)
    ClearEditText mEditAddress;

    @BindView(R.id.edit_name)
    ClearEditText mEditName;

    /**
     * Avatar delete button, shown only while a custom avatar is displayed.
     */
    @BindView(R.id.head_delete)
    Button mTvDeleteHead;

    @BindView(R.id.head_img)
    ImageView mImgHead;

    /**
     * Tapping this row or mLineBack routes to upLoadHead to pick the front or back card image;
     * both rows are made visible again after a pick.
     */
    @BindView(R.id.line_face)
    RelativeLayout mLineFace;

    @BindView(R.id.line_back)
    RelativeLayout mLineBack;

    @BindView(R.id.img_back)
    ImageView mImgBack;

    //图片选择PopWindow
    private MyCommonPop mImgSelectPop;

    //选择图片是本地
    private final static int REQUEST_CODE_ALUMB = 1;
    /**
     * Request codes that let onActivityResult tell a camera result, read from photoUri, from an
     * album result, read from the returned intent.
     */
    private final static int REQUEST_CODE_CAMERA = 0;
    //存放图片的集合
    private List<File> mFilesImg = new ArrayList<>();
    /**
     * Path resolved from the picked image's URI in onActivityResult; it is reset to null before
     * each resolution, so a failed conversion ends that call.
     */
    private String mStrlocalOldPath;
    //头像的/正面身份证/反面身份证的本地添加
    private File newFile;
    //点击跳转哪里(头像 0/正面 1/反面 2)
    private int mOnClickType = 0;

    /**
     * Front card value sent on save, holding a URL, a pending local path or an empty string;
     * static like mStrHead, and null until initView runs with a non-null user.
     */
    private static String mStrCardFace;

    /**
     * Back card value, kept the same way as mStrCardFace.
     */
    private static String mStrCardBack;

    /**
     * Name from the starting intent, used only to prefill the name field.
     */
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getNavigation().setNavBackgroundColor(getResources().getColor(R.color.common_white));
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_text_1));
        getNavigation().setLineIsVisible(true);
        initView();

        //初始化拍照的pop
        initMyCommPop();
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowMenuButton(false);
        getNavigation().setNavTitle(R.string.userinfo_txt_edit);
        getNavigation().setShowRightButton(false);
    }

    /**
     * One handler for all five bound clicks. Each image slot sets mOnClickType before the picker
     * opens, because onActivityResult reads it later to decide which slot the result fills.
     */
    @OnClick({R.id.head_delete, R.id.head_img, R.id.line_face, R.id.line_back, R.id.save})
    public void upLoadHead(View v) {
        switch (v.getId()) {
            case R.id.head_delete:
                mTvDeleteHead.setVisibility(View.GONE);
                mImgHead.setImageResource(R.drawable.edit_img_none);
                // Clearing mStrHead makes save send an empty avatar; a file already queued for the
                // avatar is still uploaded, but its URL then matches no slot.
                mStrHead = "";
                closeKeyboard();
                break;
            case R.id.head_img:
                mOnClickType = 0;
                closeKeyboard();
                takePhoto();
                break;
            case R.id.line_face:
                mOnClickType = 1;
                takePhoto();

                break;
            case R.id.line_back:
                mOnClickType = 2;
                takePhoto();
                break;
            case R.id.save:
                // Queued local images must be uploaded first, and updateImg submits the form after
                // the last one succeeds. Example: a new avatar and a new front card queue two
                // files, and the form is sent from the callback that empties the list.
                if(mFilesImg.size() > 0){
                    updateMoreImgs();
                }else {
                    updateUserInfo(mStrHead, mEditName.getText().toString(), mEditAddress.getText().toString(), mStrCardFace, mStrCardBack);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the picker popup only when every permission in the album/camera set is granted; on
     * denial nothing appears and mOnClickType keeps the slot just set.
     */
    private void takePhoto(){
        RxPermissions.getInstance(EditUserInfoActivity.this).request(BasePermissionConfig.PERMISSIONS_ALBUM_CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            mImgSelectPop.showAtBottom();
                        }
                    }
                });
    }


    /**
     * Fills the form from the intent extras and the card images from GlobalData.getUser(),
     * resetting the static slot fields for this instance.
     */
    private void initView() {
        UserInfo user = GlobalData.getUser();
        setEditTextInhibitInputSpace(mEditAddress);
        mStrHead = getIntent().getStringExtra("userHead");
        mName = getIntent().getStringExtra("userName");
        mEditName.setText(mName);
        mEditName.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        final String userAddress = getIntent().getStringExtra("userAddr");
        // A missing address extra becomes an empty field rather than null text.
        mEditAddress.setText(userAddress == null ? "" : getIntent().getStringExtra("userAddr"));

        EditTextHelper.listenUserInfoEdit(mEditAddress, this);

        // An empty avatar, or one whose URL contains the header_img path, counts as no custom
        // avatar: the placeholder is shown and deletion is not offered.
        if (TextUtils.isEmpty(mStrHead) || mStrHead.contains("/images/header_img/")) {
            mTvDeleteHead.setVisibility(View.GONE);
            mImgHead.setImageResource(R.drawable.edit_img_none);
        } else {
            Glide.with(this).load(mStrHead).apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dip2px(this, 4))).error(R.drawable.edit_img_fail)).into(mImgHead);
            mTvDeleteHead.setVisibility(View.VISIBLE);
        }


        // Without a cached user, the card previews are left as they are and mStrCardFace and
        // mStrCardBack keep their earlier static values (null on first use).
        if(user ==  null)return;
        if (!TextUtils.isEmpty(user.idCardImg)) {
            // The preview loads the URL from Functions.getOriginalImgUrl, while the slot keeps the
            // stored value, so an unedited card is sent back unchanged.
            Glide.with(this).load(Functions.getOriginalImgUrl(user.idCardImg)).apply(new RequestOptions().placeholder(R.drawable.img_card_front_normal).error(R.drawable.img_card_front_normal)).into(mImgFace);
            mStrCardFace = user.idCardImg;
        } else {
            mStrCardFace = "";
        }

        if (!TextUtils.isEmpty(user.idCardImgBak)) {
            Glide.with(this).load(Functions.getOriginalImgUrl(user.idCardImgBak)).apply(new RequestOptions().placeholder(R.drawable.img_card_back_normal).error(R.drawable.img_card_back_normal)).into(mImgBack);
            mStrCardBack = user.idCardImgBak;
        } else {
            mStrCardBack = "";
        }
    }

    /**
     * 更新用户信息
     *
     * @param portrait
     * @param name
     * @param address
     */
    private void updateUserInfo(final String portrait, final String name, final String address, final String cardFaceImg, final String cardBackImg) {
        // The progress dialog stays up until a response arrives; on error it is closed after the
        // network toast.
        showProgressDialog(R.string.uploading_str);
        ServiceApi.getInstance().updateUserInfo(portrait, name, address, cardFaceImg, cardBackImg, new ResponseListener<Object>() {
            @Override
            public void onResponse(ResponseObject<Object> rsp) {
                closeProgressDialog();
                // On success the in-memory user and the saved avatar and name take exactly the
                // values sent, so an empty portrait is cached as empty too.
                if (ResponseObject.isOk(rsp)) {
                    showSuccessMessage(getString(R.string.save_success_str));
                    getNavigation().clearRightBar();
                    GlobalData.mUserInfo.name = name;
                    GlobalData.mUserInfo.address = address;
                    GlobalData.mUserInfo.headerImage = portrait;
                    GlobalData.mUserInfo.idCardImg = cardFaceImg;
                    GlobalData.mUserInfo.idCardImgBak = cardBackImg;
                    SharedPre.getInstance(EditUserInfoActivity.this).saveUserHead(portrait);
                    SharedPre.getInstance(EditUserInfoActivity.this).saveName(name);
                    // finish is deferred until mProgressDialog is dismissed instead of being
                    // called here.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else if (ResponseObject.isTokenError(rsp)) {
                    toLogin();
                } else {
                    showFailMessage(rsp.getMessage());
                }
            }

            @Override
            public void onError(Exception exception) {
                showToast(getString(R.string.error_no_network));
                closeProgressDialog();
            }
        });
    }

    /**
     * Builds the bottom picker once, from onCreate; takePhoto only shows it. The camera option
     * writes to a new file, and the album option lets the system return a content URI.
     */
    private void initMyCommPop() {
        mImgSelectPop = new MyCommonPop(this, getContentView(), R.layout.comm_new_select_pic_pop, false, new CommonPopupWindow.ViewInterface() {
            @Override
            public void onCreate(View view) {
                view.findViewById(R.id.select_pop_camera).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The temporary folder is created on demand; onDestroy clears this same
                        // folder.
                        File imageUriDir = new File(Functions.TEMPORARY_IMG_PATH);
                        if (!imageUriDir.exists()) {
                            imageUriDir.mkdirs();
                        }
                        // A millisecond timestamp gives each capture its own file name, so earlier
                        // photos are not overwritten.
                        String timeStamp = System.currentTimeMillis() + "";
                        File photoFile = new File(imageUriDir, timeStamp + ".jpeg");
                        //将File对象转换成Uri
                        photoUri = Uri.fromFile(photoFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//'android.media.action.IMAGE_CAPTURE'
                        intent.putExtra("orientation", 0);
                        // With EXTRA_OUTPUT the camera writes to photoUri, so onActivityResult
                        // reads the result from that field and not from the returned intent.
                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);//The URI to save taken photo.
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        mImgSelectPop.dismiss();
                    }
                });
                //选择从相册获取
                view.findViewById(R.id.select_pop_album).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_ALUMB);
                        mImgSelectPop.dismiss();
                    }

                });
                view.findViewById(R.id.select_pop_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mImgSelectPop.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Target of the latest camera capture, set when the camera option is chosen and read in
     * onActivityResult for REQUEST_CODE_CAMERA.
     */
    private Uri photoUri;

    /**
     * 上传图片
     *
     * @param file
     */
    private void updateImg(final File file) {
        // Each file is sent as its own request; no progress dialog is shown during uploads, only
        // the final updateUserInfo shows one.
        ServiceApi.getInstance().updownFile(file, "", new ResponseListener<String>() {
            @Override
            public void onResponse(ResponseObject<String> rsp) {
                if (null == rsp) {
                    showToast(getString(R.string.error_problem));
                    return;
                }
                // A response without a result body ends here silently and leaves the file queued.
                if (null == rsp.getResult()) {
                    return;
                }
                if (ResponseObject.isOk(rsp)) {
                    Gson gson = new Gson();
                    // The result string is JSON, parsed into RespUpLoadImg to get the stored
                    // file's URL.
                    RespUpLoadImg respUpLoadImg = gson.fromJson(rsp.getResult(), RespUpLoadImg.class);
                    String mStrFinalImgUrl = respUpLoadImg.getResult().getFileUrl();
                    // The uploaded file is matched to a slot by comparing its path with the local
                    // path each slot holds. For example, if mStrCardFace holds the new front
                    // file's path, it becomes the returned URL; a file that matches no slot
                    // changes nothing.
                    if (file.getPath().equals(mStrHead)) {
                        mStrHead = mStrFinalImgUrl;
                    } else if (file.getPath().equals(mStrCardFace)) {
                        mStrCardFace = mStrFinalImgUrl;
                    } else if (file.getPath().equals(mStrCardBack)) {
                        mStrCardBack = mStrFinalImgUrl;
                    }
                    // The file is dequeued and its local copy deleted whether or not a slot
                    // matched, so a later save does not upload it again.
                    checkIsExitThisImg(file.getPath());
                    Functions.deleteFile(file.getPath());
                    //当文件集合没有  这里就提交数据
                    if (mFilesImg.size() <= 0) {
                        updateUserInfo(mStrHead,
                                mEditName.getText().toString(), mEditAddress.getText().toString(), mStrCardFace, mStrCardBack);
                    }
                } else if (ResponseObject.isTokenError(rsp)) {
                    toLogin();
                } else {
                    showToast(getString(R.string.userinfo_upload_head_fail));
                }
            }

            @Override
            public void onError(Exception exception) {
                showToast(getString(R.string.error_no_network));
            }
        });

    }

    /**
     * Starts one upload per queued file without waiting for any of them; updateImg tracks
     * completion by removing files from mFilesImg.
     */
    private void updateMoreImgs() {
        if (mFilesImg != null && mFilesImg.size() > 0) {
            for (File file : mFilesImg) {
                updateImg(file);
            }
        }
    }

    /**
     * Removes every queued file whose path equals path, so duplicates of one path all go at once.
     */
    private void checkIsExitThisImg(final String path) {
        if (mFilesImg != null && mFilesImg.size() > 0) {
            Iterator<File> iterator = mFilesImg.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPath().equals(path)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Turns a camera or album result into a local image, shows it in the slot chosen by
     * mOnClickType, records its path there and queues it for upload. A cancelled result or an
     * unknown request code leaves uri null and ends the call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {// 拍照
            uri = photoUri;
        } else if (requestCode == REQUEST_CODE_ALUMB && resultCode == RESULT_OK) {// 相册
            uri = data.getData();
        }
        if (uri == null) return;

        mStrlocalOldPath = null;
        try {
            // If the conversion throws, mStrlocalOldPath stays null and the method returns.
            mStrlocalOldPath = Functions.uriToPath(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unresolved or empty path ends here without changing any slot.
        if (mStrlocalOldPath == null || mStrlocalOldPath.equals(""))
            return;
        File file = new File(mStrlocalOldPath);
        if (!file.exists()) {
            showToast(getString(R.string.error_img_not_exit));
            return;
        }
        try {
            // The slot stores the path of the file from Functions.bitmapToPath, not
            // mStrlocalOldPath, because that file is the one queued and updateImg matches slots by
            // its path.
            newFile = Functions.bitmapToPath(mStrlocalOldPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (uri == null || uri.equals("")) {
            if (mOnClickType == 0) {
                mTvDeleteHead.setVisibility(View.GONE);
                mImgHead.setImageResource(R.drawable.edit_img_none);
            }
            return;
        }else {
            // Example: after a tap on line_face, mOnClickType is 1, so the front preview updates
            // and mStrCardFace becomes the new file's path.
            if(mOnClickType == 0){
                Glide.with(this).load(uri).apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dip2px(this, 4))).override(CommonUtils.dip2px(this, 64), CommonUtils.dip2px(this, 64))).into(mImgHead);
                mTvDeleteHead.setVisibility(View.VISIBLE);
                mStrHead = newFile.getPath();
            }else if(mOnClickType == 1){
                Glide.with(this).load(uri).into(mImgFace);
                mLineFace.setVisibility(View.VISIBLE);
                mStrCardFace = newFile.getPath();
            }else if(mOnClickType == 2){
                Glide.with(this).load(uri).into(mImgBack);
                mLineBack.setVisibility(View.VISIBLE);
                mStrCardBack = newFile.getPath();
            }
        }
        // A second pick for the same slot queues another file and points the slot at the newest
        // one.
        mFilesImg.add(newFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the temporary camera folder that the camera option fills.
        FileUtil.deleteDir(Functions.TEMPORARY_IMG_PATH);
    }
}

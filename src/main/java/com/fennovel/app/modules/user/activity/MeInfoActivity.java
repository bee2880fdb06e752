/*
 * Shows the signed-in user's profile: account, name, sex, phone, address, a numeric value from
 * yakNum, the ID card front and back images, and either a round avatar or a two-character name
 * badge. onCreate starts getLoginUser. Its callback stores the server result in mUserInfo, or on
 * failure the user held in GlobalData, and renders it through initMyView and initView; onRestart
 * renders again. Taps on the avatar or either card rebuild browsImgs from mUserInfo and open
 * BrowseImgActivity at the tapped image. The nav edit button passes the current fields to
 * EditUserInfoActivity, and mDestroyed stops any rendering once the activity is gone.
 */
package com.fennovel.app.modules.user.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.bean.UserInfo;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.yak.BrowseImgActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.entitys.BrowsImg;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeInfoActivity extends BaseActivity {

	private final String TAG= MeInfoActivity.class.getSimpleName();

	@BindView(R.id.tv_name)
	TextView mTvName;
	@BindView(R.id.user_me_head)
	ImageView mUserMeHead;
	@BindView(R.id.edit_account)
	TextView mEditAccount;
	@BindView(R.id.edit_name)
	TextView mEditName;
	@BindView(R.id.txt_sex)
	TextView mTxtSex;
	@BindView(R.id.edit_phone_number)
	TextView mEditPhoneNumber;
	@BindView(R.id.edit_yak_num)
	TextView mEditYakNum;
	@BindView(R.id.edit_address)
	TextView mEditAddress;
	@BindView(R.id.img_face)
	ImageView mImgFace;
	@BindView(R.id.img_back)
	ImageView mImgBack;

	/**
	 * Images handed to the browser; initImgData rebuilds it on each tap, so it only holds the
	 * images of the tapped group.
	 */
	private List<BrowsImg> browsImgs;

	/**
	 * Starts as an empty UserInfo so the edit button and tap handlers have an object before the
	 * request returns; it is then replaced by the server result or the GlobalData copy.
	 */
	private UserInfo mUserInfo;

	/**
	 * Set in onDestroy so that a request callback arriving after the activity has gone does not
	 * touch its views.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNavigation().setNavBackgroundColor(getResources().getColor(R.color.transparent_all));
		getNavigation().setBackImgRes(R.drawable.comm_navbar_white_back);
		getNavigation().getNavTitleView().setTextColor(getResources().getColor(R.color.common_white));
		getNavigation().setLineIsVisible(false);
		mUserInfo = new UserInfo();
		// The request is asynchronous, so the views keep their layout defaults until the callback
		// renders them.
		getLoginUser();
	}

	@Override
	public int getContentViewId() {
		return R.layout.user_userinfo;
	}



	@Override
	public void initNavigationBar() {
		getNavigation().setShowBackButton(true);
		getNavigation().setShowMenuButton(false);
		getNavigation().setNavTitle(R.string.user_userinfo);
		getNavigation().setShowRightButton(true);
		getNavigation().getRightButton().setImageResource(R.drawable.comm_nav_ico_edit);
		getNavigation().getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfo==null){
					showToast(getString(R.string.userinfo_no_data));
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("userHead", mUserInfo.headerImage);
				bundle.putString("userName", mUserInfo.name);
				bundle.putString("userPhone", mUserInfo.phone);
				// The address is sent as an empty string instead of null; the other fields are
				// passed exactly as they are.
				bundle.putString("userAddr", mUserInfo.address==null?"":mUserInfo.address);
				startActivity(EditUserInfoActivity.class, bundle);
			}
		});
	}

	@OnClick({R.id.user_me_head,R.id.img_face,R.id.img_back})
	public void faceImgOnClick(View view){
		switch (view.getId()){
			case R.id.img_back:
				// For the back card the list holds the front image (if set) and then the back
				// image, so the back is always last. With both set, size 2 gives index 1; with
				// only the back set, size 1 gives index 0.
				initImgData(R.id.img_back);
				if (!isImgsEmpty() && !TextUtils.isEmpty(mUserInfo.idCardImgBak))
					browesImg(browsImgs.size() - 1);
				break;
			case R.id.img_face:
				// The front image, when set, is added first, so index 0 is the front.
				initImgData(R.id.img_face);
				if (!isImgsEmpty() && !TextUtils.isEmpty(mUserInfo.idCardImg))
					browesImg(0);
				break;
			case R.id.user_me_head:
				// The avatar group holds at most one image, so size - 1 is 0.
				initImgData(R.id.user_me_head);
				if (!isImgsEmpty() && !TextUtils.isEmpty(mUserInfo.headerImage))
					browesImg(browsImgs.size() - 1);
				break;
		}
	}

	private boolean isImgsEmpty(){
		return browsImgs==null || browsImgs.size()<=0;
	}

	/**
	 * Clears and refills browsImgs. For R.id.user_me_head it adds only the avatar; otherwise it
	 * adds the front card and then the back card. Each image is added only when its path is
	 * non-empty, after conversion by Functions.getOriginalImgUrl. A null mUserInfo leaves the list
	 * as it was.
	 */
	private void initImgData(int viewId){
		if(mUserInfo==null){
			return;
		}
		if (browsImgs==null){
			browsImgs = new ArrayList<>();
		}else {
			browsImgs.clear();
		}
		if (viewId==R.id.user_me_head){
			if (!TextUtils.isEmpty(mUserInfo.headerImage)){
				BrowsImg img = new BrowsImg();
				img.setTitle(mUserInfo.name);
				img.setImgPath(Functions.getOriginalImgUrl(mUserInfo.headerImage));
				browsImgs.add(img);
			}
			return;
		}
		if (!TextUtils.isEmpty(mUserInfo.idCardImg)) {
			BrowsImg img = new BrowsImg();
			img.setTitle(getString(R.string.edit_yak_img_face));
			img.setImgPath(Functions.getOriginalImgUrl(mUserInfo.idCardImg));
			browsImgs.add(img);
		}
		if (!TextUtils.isEmpty(mUserInfo.idCardImgBak)) {
			BrowsImg img = new BrowsImg();
			img.setTitle(getString(R.string.edit_yak_img_back));
			img.setImgPath(Functions.getOriginalImgUrl(mUserInfo.idCardImgBak));
			browsImgs.add(img);
		}
	}

	private void browesImg(int index){
		Bundle bundle = new Bundle();
		bundle.putInt("index",index);
		// browsImgs is always created as an ArrayList in initImgData, which is serializable, so
		// the cast holds.
		bundle.putSerializable("imgList", (Serializable) browsImgs);
		startActivity(BrowseImgActivity.class,bundle);
	}

	private void initView(UserInfo userInfo){
		if (userInfo!=null) {
			// Sex is read from the value saved in SharedPre, which getLoginUser sets from the
			// server's gender; it is not taken from userInfo.
			mTxtSex.setText(getString(SharedPre.getInstance(this).getSex()?R.string.userinfo_sex_boy:R.string.userinfo_sex_girl));
			mEditPhoneNumber.setText(userInfo.phone==null? "":userInfo.phone);
			mEditAddress.setText(TextUtils.isEmpty(userInfo.address)?"-":userInfo.address);
			mEditAccount.setText(userInfo.userName);
			mEditYakNum.setText(String.valueOf(userInfo.yakNum));
			mEditName.setText(userInfo.name);
			// The badge shows the first two characters of the name, so a five-letter name shows
			// its first two letters; shorter names are shown whole and a null name shows nothing.
			mTvName.setText(userInfo.name == null ? "" : (userInfo.name.length() > 2 ? userInfo.name.substring(0, 2) : userInfo.name));
			// The avatar URL is read from SharedPre instead of userInfo; getLoginUser saves
			// headerImage there before rendering.
			String head = SharedPre.getInstance(this).getUserHead();
			// An empty path, or one under /images/header_img/, shows the name badge instead of
			// loading an image.
			if (head.isEmpty()||head.contains("/images/header_img/")) {
				// Clears any drawable left on the avatar view from an earlier render.
				mUserMeHead.setImageResource(0);
				mUserMeHead.setVisibility(View.GONE);
				mTvName.setVisibility(View.VISIBLE);
			}else{
				mUserMeHead.setImageResource(0);
				if(!TextUtils.isEmpty(head)) {
					Glide.with(this)
							.load(head)
							.listener(new RequestListener<Drawable>() { //load image request listener
								// Both callbacks return false, so Glide still sets the error or
								// loaded drawable on the target; the callbacks only swap which of
								// the avatar and the badge is visible.
								@Override
								public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									mTvName.setVisibility(View.VISIBLE);
									mUserMeHead.setVisibility(View.GONE);
									return false;
								}
								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataType, boolean isFirstResource) {
									mUserMeHead.setVisibility(View.VISIBLE);
									mTvName.setVisibility(View.GONE);
									return false;
								}
							})
							.apply(new RequestOptions().transform(new GlideCircleTransform(this, 2, R.color.common_white_50)))
							.into(mUserMeHead);
				}
			}
			// The check uses userInfo and the load uses mUserInfo; they are the same object
			// because initMyView is the only caller. The placeholder also serves as the error
			// image.
			if (!TextUtils.isEmpty(userInfo.idCardImg)){
				Glide.with(this)
						.load(Functions.getOriginalImgUrl(mUserInfo.idCardImg))
						.apply(new RequestOptions()
						.placeholder(R.drawable.img_card_front_normal)
						.error(R.drawable.img_card_front_normal))
						.into(mImgFace);
			}else{
				// With no path the default front drawable is loaded, which also replaces an image
				// left from an earlier render.
				Glide.with(this)
						.load(R.drawable.img_card_front_normal)
						.into(mImgFace);
			}
			if (!TextUtils.isEmpty(userInfo.idCardImgBak)){
				Glide.with(this)
						.load(Functions.getOriginalImgUrl(mUserInfo.idCardImgBak))
						.apply(new RequestOptions()
						.placeholder(R.drawable.img_card_back_normal)
						.error(R.drawable.img_card_back_normal))
						.into(mImgBack);
			}else{
				Glide.with(this)
						.load(R.drawable.img_card_back_normal)
						.into(mImgBack);
			}
		}else{
			showToast(getString(R.string.userinfo_no_data));
		}
	}

	/*获取用户信息*/
	private void getLoginUser() {
		ServiceApi.getInstance().getLoginUser(new ResponseListener<UserInfo>() {
			@Override
			public void onResponse(ResponseObject<UserInfo> object) {
				// A null response is ignored, and the views stay as they were.
				if (object != null) {
						// On success the account, name, gender and avatar are cached in SharedPre
						// and the user in GlobalData before rendering, so initView reads the fresh
						// sex and avatar.
						if (ResponseObject.isOk(object)) {
							UserInfo user = object.getResult();
							mUserInfo = user;
							SharedPre.getInstance(MeInfoActivity.this).saveAccount(user.userName);
							SharedPre.getInstance(MeInfoActivity.this).saveName(user.name);
							SharedPre.getInstance(MeInfoActivity.this).saveSex(user.gender);
							SharedPre.getInstance(MeInfoActivity.this).saveUserHead(user.headerImage);
							GlobalData.setUser(user);
							initMyView();
						}else if(ResponseObject.isTokenError(object)){
							toLogin();
						}else{
							// Other server errors fall back to the user last stored in GlobalData
							// and show the server's message.
							mUserInfo = GlobalData.getUser();
							initMyView();
							showToast(object.getMessage());
						}
				}
			}

			@Override
			public void onError(Exception e) {
				// On a network failure the GlobalData user is shown together with a no-network
				// toast.
				mUserInfo = GlobalData.getUser();
				initMyView();
				showToast(getString(R.string.error_no_network));
			}
		});
	}

	private void initMyView(){
		if (mDestroyed) {
			return;
		}
		initView(mUserInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-renders from mUserInfo and SharedPre on returning to this screen; no new request is
		// made.
		initMyView();
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

}

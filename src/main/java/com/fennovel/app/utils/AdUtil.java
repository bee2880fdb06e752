/*
 * Picks and shows one splash advertisement from the list cached in SharedPre, rotating through the
 * ads in sort order and counting each showing, and falls back to the plain splash view when none
 * qualifies. start stores the views and context that loadAd and getAdvertisement use, then either
 * calls loadAd to show an image with Glide, or hides the ad layout and calls getAdvertisement when
 * the network state is non-zero. getAdvertisement fetches a fresh list and carries over play
 * counts and the playing flag by id. saveAdver then stores that list and pre-downloads each image
 * on a background thread, so the new list is only used by a later start call.
 */
package com.fennovel.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespAdvertisement;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.DateToStringUtils;
import com.fennovel.basesevice.utils.LogUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AdUtil {
    private ImageView mImgBg;
    private RelativeLayout mRlShowAd;
    private RelativeLayout mRlSplash;
    private Context mContext;

    public void start(Context context, ImageView mImgBg, RelativeLayout mRlShowAd, RelativeLayout mRlSplash) {
        // These fields must be assigned before anything else because loadAd and getAdvertisement
        // read mContext and the layouts.
        mContext = context;
        this.mImgBg = mImgBg;
        this.mRlShowAd = mRlShowAd;
        this.mRlSplash = mRlSplash;
        List<RespAdvertisement.Advertisement> advertisements = SharedPre.getInstance(context).getAdvertisement();
        if (advertisements != null && advertisements.size() > 0) {
            LogUtil.i("有广告。。。。。");
            // An ad counts as expired when its stop time has passed or its play count has reached
            // showNumber. The code goes straight to the splash only when every ad is expired.
            // Start time and image URL are not checked here, so findValidAd can still find nothing
            // later.
            if (invaildAdCount(advertisements) == advertisements.size()) {//全部广告过了有效期，请求一下服务器
                mRlShowAd.setVisibility(View.GONE);
                mRlSplash.setVisibility(View.VISIBLE);
                if (Functions.getNetworkState(context) != 0) {
                    getAdvertisement();
                }
                return;
            }
            // Sorts ascending by getSort, so the rotation runs from the lowest sort value upward;
            // equal values compare as 0.
            Collections.sort(advertisements, new Comparator<RespAdvertisement.Advertisement>() {
                @Override
                public int compare(RespAdvertisement.Advertisement advertisement, RespAdvertisement.Advertisement t1) {
                    if (advertisement.getSort() > t1.getSort()) {
                        return 1;
                    }
                    if (advertisement.getSort() < t1.getSort()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            for (RespAdvertisement.Advertisement adv : advertisements) {
                LogUtil.i("广告" + adv.getSort());
            }
            //按顺序轮流播放
            if (advertisements.size() != 1) {
                // Finds the ad flagged as playing, which is the one loadAd showed last time, then
                // searches after it and wraps to the start. Example with three ads and index 1
                // playing: it searches 2..2, and if that ad is not valid it searches 0..1, which
                // may return 1 again. If index 2 was playing, the search covers 0..2. With no flag
                // set, -1 leads to a search over the whole list.
                int nownPlayIndex = -1;
                for (int i = 0; i < advertisements.size(); i++) {
                    RespAdvertisement.Advertisement advertisement = advertisements.get(i);
                    if (advertisement.isPlay()) {
                        nownPlayIndex = i;
                        break;
                    }
                }
                int loadIndex = -1;
                if (nownPlayIndex == advertisements.size() - 1) {
                    loadIndex = findValidAd(advertisements, 0, nownPlayIndex == -1 ? 0 : nownPlayIndex);
                } else {
                    loadIndex = findValidAd(advertisements, nownPlayIndex == -1 ? 0 : nownPlayIndex + 1, advertisements.size() - 1);
                    if (loadIndex == -1) {
                        loadIndex = findValidAd(advertisements, 0, nownPlayIndex == -1 ? 0 : nownPlayIndex);
                    }
                }
                if (loadIndex != -1) {
                    // With no ad flagged, index 0 is passed as the previous ad, so loadAd clears a
                    // flag that is already false.
                    loadAd(advertisements, loadIndex, nownPlayIndex != -1 ? nownPlayIndex : 0);
                } else {
                    //没有一个有效广告只能加载启动页
                    mRlShowAd.setVisibility(View.GONE);
                    mRlSplash.setVisibility(View.VISIBLE);
                    if (Functions.getNetworkState(context) != 0) {
                        getAdvertisement();
                    }
                }
            } else {//只剩一个，判断是否是展示中的且展示次数没越限
                // A single ad is shown only when its play count is below showNumber,
                // compareDate(start, now) is false and compareDate(stop, now) is true, which the
                // existing comments read as started and not yet ended. The current time is
                // formatted as yyyy-MM-dd HH:mm:ss for these comparisons.
                RespAdvertisement.Advertisement advertisement = advertisements.get(0);
                if (advertisement != null && advertisement.getPlayCount() < advertisement.getShowNumber()) {//小于展示次数
                    if (!DateToStringUtils.compareDate(advertisement.getShowStartTime(), DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))) {
                        //已到开始时间，且未到结束时间才展示
                        if (DateToStringUtils.compareDate(advertisement.getShowStopTime(), DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))) {
                            loadAd(advertisements, 0, 0);
                        }
                    } else {
                        mRlShowAd.setVisibility(View.GONE);
                        mRlSplash.setVisibility(View.VISIBLE);
                        if (Functions.getNetworkState(context) != 0) {
                            getAdvertisement();
                        }
                    }

                }
            }
        } else {//没广告
            mRlShowAd.setVisibility(View.GONE);
            mRlSplash.setVisibility(View.VISIBLE);
            if (Functions.getNetworkState(context) != 0) {
                getAdvertisement();
            }
        }
    }

    /**
     * Moves the playing flag to the chosen ad, raises its count by one and saves the whole list,
     * so the next start call rotates past this ad and its showNumber limit includes this showing.
     * Example: a play count of 2 with showNumber 3 becomes 3, so the ad counts as expired next
     * time. The jump URL is kept as the ad layout's tag. Glide loads the image with disk caching
     * of both source and decoded data.
     */
    private void loadAd(List<RespAdvertisement.Advertisement> advertisements, int loadIndex, int nownPlayIndex) {
        // When loadIndex equals nownPlayIndex, the flag is cleared here and set again below, so
        // the same ad stays marked.
        advertisements.get(nownPlayIndex).setPlay(false);//当前播放的设成不播放的
        RespAdvertisement.Advertisement advertisement = advertisements.get(loadIndex);//开始请求的
        advertisement.setPlayCount(advertisement.getPlayCount() + 1);//播放次数+1
        advertisement.setPlay(true);//设置当前展示的
        SharedPre.getInstance(mContext).saveAdvertisement(advertisements);//保存一下
        mRlShowAd.setVisibility(View.VISIBLE);//展示广告
        mRlSplash.setVisibility(View.GONE);
        mRlShowAd.setTag(advertisement.getJumpUrl());//设置url
        String url = advertisement.getImgUrl();
        LogUtil.i("加载广告.." + "sort" + advertisement.getSort() + "--" + url);
        Glide.with(mContext).load(url).
                apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                into(mImgBg);
    }

    /**
     * start compares this total only against the list size.
     */
    private int invaildAdCount(List<RespAdvertisement.Advertisement> advertisements) {
        int invaildCount = 0;
        for (int i = 0; i < advertisements.size(); i++) {
            RespAdvertisement.Advertisement advertisement = advertisements.get(i);
            //已过结束时间或展示次数已用完
            if (!DateToStringUtils.compareDate(advertisement.getShowStopTime(), DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                    || advertisement.getPlayCount() >= advertisement.getShowNumber()) {
                invaildCount++;
            }
        }
        return invaildCount;
    }

    /**
     * Returns the first index in begin..end inclusive whose ad is non-null, has a non-empty image
     * URL, has started, has not ended and still has plays left, or -1 if none does. Both bounds
     * must be valid indexes.
     */
    private int findValidAd(List<RespAdvertisement.Advertisement> advertisements, int begin, int end) {
        for (int i = begin; i <= end; i++) {
            RespAdvertisement.Advertisement advertisement = advertisements.get(i);
            if (advertisement != null && !TextUtils.isEmpty(advertisement.getImgUrl())) {
                if (!DateToStringUtils.compareDate(advertisement.getShowStartTime(), DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))) {
                    if (DateToStringUtils.compareDate(advertisement.getShowStopTime(), DateToStringUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))) {
                        if (advertisement.getPlayCount() < advertisement.getShowNumber()) {
                            return i;
                        }
                    }

                }
            }
        }
        return -1;
    }

    /**
     * Results arrive through the listener. onError does nothing and a non-OK response is only
     * logged, so the splash that start already showed stays in place.
     */
    private void getAdvertisement() {
        ServiceApi.getInstance().getAdvertisementInfo(new ResponseListener<RespAdvertisement>() {
            @Override
            public void onResponse(ResponseObject<RespAdvertisement> responseObject) {
                if (responseObject != null) {
                    if (ResponseObject.isOk(responseObject)) {
                        List<RespAdvertisement.Advertisement> advertisements = responseObject.getResult().getData();
                        if (advertisements != null) {
                            List<RespAdvertisement.Advertisement> oldAdvertisements = SharedPre.getInstance(mContext).getAdvertisement();
                            if (oldAdvertisements != null) {
                                // Each new ad takes the play count and playing flag of the stored
                                // ad with the same id, so a refresh keeps the showNumber limits
                                // and the rotation position. Ads with no match keep the values
                                // from the response.
                                for (RespAdvertisement.Advertisement advertisement : advertisements) {
                                    for (RespAdvertisement.Advertisement oldAdvertisement : oldAdvertisements) {
                                        if (oldAdvertisement.getId()==advertisement.getId()){
                                            advertisement.setPlayCount(oldAdvertisement.getPlayCount());
                                            advertisement.setPlay(oldAdvertisement.isPlay());
                                        }
                                    }
                                }
                                saveAdver(advertisements);
                            }else {
                                saveAdver(advertisements);
                            }
                        }
                    } else {
                        LogUtil.e(responseObject.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    private void saveAdver(List<RespAdvertisement.Advertisement> advertisements) {
        // Runs on a plain thread because FutureTarget.get blocks until each download finishes. The
        // list is saved first, then images are fetched one after another at 500 by 500. A failed
        // download is printed and the loop moves on to the next ad.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPre.getInstance(mContext).saveAdvertisement(advertisements);
                for (RespAdvertisement.Advertisement advertisement : advertisements) {
                    FutureTarget<File> future = Glide.with(mContext).load(advertisement.getImgUrl()).downloadOnly(500, 500);
                    try {
                        File cacheFile = future.get();
                        if (cacheFile != null) {
                            String path = cacheFile.getAbsolutePath();
                            LogUtil.i("缓存广告..." + path);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}

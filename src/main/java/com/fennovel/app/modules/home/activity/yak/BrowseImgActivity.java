/*
 * Shows a swipeable, full-screen gallery of images passed in the launching Intent as a serialized
 * list under "imgList", opening at the position given by "index". onCreate fills a per-position
 * view cache with nulls, builds one indicator dot per image, then attaches the inner pager
 * adapter. The adapter loads each page's image with Glide into a PinchImageView, shows a progress
 * dialog until the load ends, and draws a rendered error bitmap if the load fails. Page changes
 * keep the highlighted dot and the navigation title in step, and tapping any page's image finishes
 * the activity.
 */
package com.fennovel.app.modules.home.activity.yak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennovel.app.R;
import com.fennovel.app.common.Functions;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.basesevice.entitys.BrowsImg;
import com.fennovel.basesevice.view.imageview.PinchImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrowseImgActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.li_ll)
    LinearLayout mli_ll;
    private List<BrowsImg> mimgList;
    /**
     * Indicator dots in the same order as mimgList, so a page position indexes both lists
     * directly.
     */
    private List<ImageView> mimg_dos = new ArrayList<>();
    /**
     * One slot per page, pre-filled with null in onCreate so get(position) stays in range for
     * every page.
     */
    private LinkedList<PinchImageView> viewCache = new LinkedList<>();

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager.setBackgroundColor(getResources().getColor(R.color.common_black));
        // Unchecked cast: whatever is stored under "imgList" must be a List of BrowsImg.
        mimgList = (List<BrowsImg>) getIntent().getSerializableExtra("imgList");
        // Must lie in 0..size-1, because it is used unchecked in mimg_dos.get and mimgList.get
        // below.
        int index = getIntent().getIntExtra("index", 0);
        // On a null or empty list the pager never gets an adapter, leaving only the navigation
        // bar.
        if (mimgList == null || mimgList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mimgList.size(); i++) {
            viewCache.add(null);
        }
        // Must run before the next line, which reads the dot created here for the starting index.
        addDots();
        // Set by hand because on a fresh pager already at 0, setCurrentItem(0) fires no
        // onPageSelected.
        mimg_dos.get(index).setImageResource(R.drawable.indicator_select);
        getNavigation().setNavTitle(mimgList.get(index).getTitle());
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
        // Keeps every page attached: with 5 images the limit is 4, so each image is loaded once
        // and never torn down.
        pager.setOffscreenPageLimit(mimgList.size() - 1);
        // Registered before setCurrentItem so that a jump to a non-zero index reaches
        // onPageSelected.
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new MyPagerAdapter());
        pager.setCurrentItem(index);
    }

    private class MyPagerAdapter extends PagerAdapter {

        private static final int LOAD_FAIL = 1;
        private static final int NO_IMG = 2;

        @Override
        public int getCount() {
            return mimgList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PinchImageView pinchImage = null;
            if (viewCache.get(position) != null) {
                pinchImage = viewCache.get(position);
            } else {
                PinchImageView piv = new PinchImageView(BrowseImgActivity.this);
                // Opened once for each page built here and closed in whichever listener callback
                // runs.
                showProgressDialog("");
                Glide.with(BrowseImgActivity.this).load(mimgList.get(position).getImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                closeProgressDialog();
                                piv.setImageBitmap(getImgBitMap(LOAD_FAIL));
                                // True tells Glide the failure is handled, so the error bitmap set
                                // just above is what stays shown.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                closeProgressDialog();
                                // False lets Glide put the loaded drawable into piv as usual.
                                return false;
                            }
                        }).into(piv);
                pinchImage = piv;
            }
            container.addView(pinchImage);
            // Every page shares one listener, so a tap on any image closes the gallery.
            pinchImage.setOnClickListener(onBackListener);
            return pinchImage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PinchImageView view = (PinchImageView) object;
            container.removeView(view);
            // Only a slot already holding a view is overwritten, and the field is never
            // reassigned.
            if (viewCache != null && viewCache.get(position) != null) {
                viewCache.set(position, view);
            }

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

        }

        // Renders the load-error layout at screen size into a bitmap.
        public Bitmap getImgBitMap(int state) {
            LayoutInflater vi = LayoutInflater.from(BrowseImgActivity.this);
            View v = vi.inflate(R.layout.img_load_error, null);
            LinearLayout ll_load_img = v.findViewById(R.id.ll_load_img);
            ViewGroup.LayoutParams params = ll_load_img.getLayoutParams();
            params.width = Functions.getScreenWidth(BrowseImgActivity.this);
            params.height = Functions.getScreenHeight(BrowseImgActivity.this);
            ll_load_img.setLayoutParams(params);
            TextView tv_load_info = v.findViewById(R.id.tv_load_info);
            ImageView img_load = v.findViewById(R.id.img_load);
            // Any state other than LOAD_FAIL, such as NO_IMG, gets the "no image" text and icon.
            if (state == LOAD_FAIL) {
                tv_load_info.setText(getString(R.string.img_load_fail));
                img_load.setImageResource(R.drawable.details_img_file);
            } else {
                tv_load_info.setText(R.string.no_img);
                img_load.setImageResource(R.drawable.details_img_none);
            }
            // With UNSPECIFIED specs the root takes the size the inner layout asks for, which is
            // the screen size set above.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = v.getMeasuredHeight();
            int width = v.getMeasuredWidth();
            // On a 1080x1920 screen this is 1080*1920*4 = 8,294,400 bytes for each failed page.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Layout must come before draw, or the children would have no positions and draw
            // nothing.
            v.layout(0, 0, width, height);
            v.draw(c);
            return bmp;
        }
    }

    /**
     * Highlights only the dot at index and clears the rest; an index outside the list clears every
     * dot.
     */
    public void setDocSelect(int index) {
        for (int i = 0; i < mimg_dos.size(); i++) {
            if (index == i) {
                mimg_dos.get(i).setImageResource(R.drawable.indicator_select);
            } else {
                mimg_dos.get(i).setImageResource(R.drawable.indicator_unselect);
            }
        }
    }

    private void addDots() {
        for (int i = 0; i < mimgList.size(); i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.indicator_unselect);
            // Sizes are raw pixels: 20 wide plus 40 on each side, so each dot takes 100 px of row
            // width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(40, 0, 40, 0);
            view.setLayoutParams(layoutParams);
            mimg_dos.add(view);
            mli_ll.addView(view);
        }
    }

    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onPageSelected(int position) {
        setDocSelect(position);
        getNavigation().setNavTitle(mimgList.get(position).getTitle());
        // The back icon is set again on every page change, alongside the new title.
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_browse_img;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

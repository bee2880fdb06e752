/*
 * Builds the view used as a device marker on the map: a name label and an icon, inflated from a
 * layout and bound through ButterKnife. Icons that depend on location type are drawn into bitmaps
 * on first use and kept in static fields. Every marker therefore shares the same Bitmap objects
 * and does not decode them again. Callers set the label text, the label background and the icon
 * through the overloads below.
 */
package com.fennovel.app.views.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fennovel.app.R;
import com.fennovel.basesevice.utils.CommonUtils;

public class MarkerView  extends LinearLayout {

    public static Bitmap mStaticDevice;
    public static Bitmap mTrackDevice;
    private static Bitmap mNormalDevice;
    private static Bitmap mBleDevice;
    private static Bitmap mLbsDevice;
    private static final String WIFI = "WIFI";
    private static final String LBS = "LBS";
    private static final String GPS = "GPS";


    @BindView(R.id.view_marker_text)       TextView  mDeviceName;

    @BindView(R.id.view_marker_img)        ImageView mDeviceIcon;

    public MarkerView(Context context) {
        super(context);
        initViews(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_home_marker, this);
        // Must follow the inflate call, because the bound views only exist once the layout has
        // been added to this view.
        ButterKnife.bind(this);
    }


    /**
     * Passes null as the cache, so each call builds a new bitmap; the same holds for the selected
     * variant below.
     */
    public Bitmap getPointNormalBitamap() {
        return drawableToBitmap(null, R.drawable.icon_point_green);
    }

    public Bitmap getPointSelectedBitamap() {
        return drawableToBitmap(null, R.drawable.icon_point_yellow);
    }


    /**
     * Returns the cached bitmap if there is one and decodes the resource only otherwise; the
     * caller must store the result back into its cache, as setIcon(String, String) does.
     */
    private Bitmap drawableToBitmap(Bitmap cBitmap, int res) {
        //将drawable转化成bitmap
        return cBitmap != null ? cBitmap : drawableToBitmap(getResources().getDrawable(res));
    }
    /**
     * Draws the drawable at its own size into a new bitmap. A drawable that is not opaque gets
     * ARGB_8888, 4 bytes per pixel, to keep alpha; an opaque one gets RGB_565, 2 bytes per pixel.
     * The size must be positive, because createBitmap rejects 0 or -1, the size a plain colour
     * drawable reports.
     */
    private static  Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE
                        ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setDegree(int degree){
    }


    public void setIcon(String upDateTime,String locationType){
        // CommonUtils turns the update time and the type string into a category. Bluetooth gets
        // one icon, WIFI and LBS share another, and everything else gets the normal icon.
        int  locationInt  = CommonUtils.getLocationType(upDateTime,locationType);
        switch(locationInt) {
            case CommonUtils.BLUETOOTH:
                 mBleDevice = drawableToBitmap(mBleDevice,R.drawable.device_home_mark_other);
                setIcon(mBleDevice);
                break;
            case CommonUtils.WIFI:
            case CommonUtils.LBS:
                 mLbsDevice = drawableToBitmap(mLbsDevice,R.drawable.map_ico_cattle_lbs);
                 setIcon(mLbsDevice);
                break;
            default: //普通定位
                mNormalDevice = drawableToBitmap(mNormalDevice,R.drawable.device_home_mark_normal);
                setIcon(mNormalDevice);
                break;
        }
    }
    public void  setDvName(int resId){
        mDeviceName.setText(resId);
    }

    public void  setDvName(String name,int color){
       // A null or empty name hides the label; otherwise it is shown in the given colour.
       if (name != null && !name.equals("")) {
           mDeviceName.setVisibility(VISIBLE);
           mDeviceName.setTextColor(color);
           mDeviceName.setText(name);
       }else {
           mDeviceName.setVisibility(GONE);
       }
    }
    public void  setDvNameBackgroud(int bId){
        // Forces the label visible, even when setDvName has just hidden it for an empty name.
        mDeviceName.setBackgroundResource(bId);
        mDeviceName.setVisibility(VISIBLE);
    }

    public void  setIcon(int bId){
        // Sets the background, not the image, so it sits under any bitmap or URL image set by the
        // other overloads.
        mDeviceIcon.setBackgroundResource(bId);
    }

    public void  setIcon(String url){
        // Glide loads the image asynchronously, so the icon changes only once the download
        // completes.
        Glide.with(getContext()).load(url).into(mDeviceIcon);
    }

    public void  setIcon(Bitmap bitmap){
        mDeviceIcon.setImageBitmap(bitmap);
    }
    public void  setMarkerContent(String name,int res,int textBgColor){
      // textBgColor reaches setTextColor and colours the text, while res becomes the label
      // background; because this order ends with the background call, the label is visible even
      // for an empty name.
      setDvName(name,textBgColor);
      setDvNameBackgroud(res);
    }
    public void   setIconVisible(boolean isVisible){
        if (isVisible) {
            mDeviceIcon.setVisibility(VISIBLE);
        }else {
            mDeviceIcon.setVisibility(GONE);
        }
    }
}

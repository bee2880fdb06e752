/*
 * Shows a fixed menu of eight actions for one animal's tracking device and opens the matching
 * screen when a row is tapped. onCreate builds the list first, then reads the device passed under
 * the "yak" extra into mCurrentDevice, which every tap handler later reads. Row positions from
 * initItems are tied to the case numbers in onItemClick, so reordering the list changes which
 * screen each row opens. Most rows start their screen at once with the shared extras from
 * createBundle; the breeding row first asks the server for breeding history and opens its screen
 * only when that request succeeds.
 */
package com.fennovel.app.modules.home.activity.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fennovel.app.R;
import com.fennovel.app.entitys.bean.Warn;
import com.fennovel.app.entitys.bean.YakGpsBeanSer;
import com.fennovel.app.entitys.resp.RespBreed;
import com.fennovel.app.modules.home.activity.base.BaseActivity;
import com.fennovel.app.modules.home.activity.order.OrderActivity;
import com.fennovel.app.modules.home.activity.repair.RepairActivity;
import com.fennovel.app.modules.home.activity.track.DevicePointActivity;
import com.fennovel.app.modules.home.activity.track.DeviceTrackActivity;
import com.fennovel.app.modules.home.activity.warn.WarnDetailsActivity;
import com.fennovel.app.modules.home.activity.yak.BreedingActivity;
import com.fennovel.app.modules.home.activity.yak.HealthInfoActivity;
import com.fennovel.app.modules.home.activity.yak.YakEstrusActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.fennovel.basesevice.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the adapter's item click listener, so onItemClick receives the zero-based
 * row position.
 */
public class HomeListMoreActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private boolean isCanSendOrder = false;
    private boolean isReqFinished = true;
    private long startTime = 0;

    /**
     * Device the menu was opened for; set from the intent in onCreate and read by every action,
     * including the async breeding callback.
     */
    private YakGpsBeanSer mCurrentDevice;

    @Override
    public int getContentViewId() {
        return R.layout.activity_home_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Read after initView; binding the rows does not use the device, only the tap handlers do.
        mCurrentDevice = (YakGpsBeanSer) getIntent().getSerializableExtra("yak");
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(true);
        getNavigation().setShowRightButton(false);
        getNavigation().setNavTitle(R.string.common_more2);
        getNavigation().setBackImgRes(R.drawable.comm_navbar_black_back);
    }

    private void initView() {
        // One arrow drawable is loaded once and shared by all rows; setBounds is needed because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already
        // set on the drawable.
        Drawable drawableR = getResources().getDrawable(R.drawable.comm_ico_grey_arrow);
        drawableR.setBounds(0, 0, drawableR.getIntrinsicWidth(), drawableR.getIntrinsicHeight());
        BaseRecyclerAdapter<MoreItem> adapter = new BaseRecyclerAdapter<MoreItem>(this, R.layout.item_home_list_more) {
            @Override
            protected void convert(CommViewHolder commViewHolder, MoreItem moreItem, int position) {
                // Each row's left icon comes from its MoreItem and needs its own bounds for the
                // same reason as the arrow.
                Drawable drawable = HomeListMoreActivity.this.getResources().getDrawable(moreItem.getDrawableId());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                commViewHolder.getTextView(R.id.more_title).setCompoundDrawables(drawable, null, drawableR, null);
                commViewHolder.setText(R.id.more_title, moreItem.getStringId());
                // Hides the divider under zero-based rows 2 and 5 (warning list and breeding),
                // splitting the eight rows into groups of three, three and two.
                commViewHolder.setGone(R.id.view_divider, position == 2 || position == 5);
            }
        };
        adapter.setOnItemClickListener(this);
        adapter.setDataList(initItems());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Order matters: index i here is handled by case i + 1 in onItemClick, e.g. index 6 (order)
     * lands in case 7.
     */
    private List<MoreItem> initItems() {
        List<MoreItem> itemList = new ArrayList<>();
        itemList.add(new MoreItem(R.drawable.list_ico_track, R.string.common_track));
        itemList.add(new MoreItem(R.drawable.list_ico_trajectory, R.string.common_trace));
        itemList.add(new MoreItem(R.drawable.list_ico_alarm_green, R.string.warn_list_title));
        itemList.add(new MoreItem(R.drawable.list_ico_health, R.string.common_health));
        itemList.add(new MoreItem(R.drawable.list_ico_heart, R.string.common_estrus));
        itemList.add(new MoreItem(R.drawable.list_ico_cattle, R.string.common_breeding));
        itemList.add(new MoreItem(R.drawable.ico_send, R.string.order_title));
        itemList.add(new MoreItem(R.drawable.list_ico_circleset, R.string.common_repair));
        return itemList;
    }


    @Override
    public void onItemClick(View view, int position) {
        // Built on every tap, even for cases 3, 6 and 7, which use their own bundle or none.
        Bundle bundle = createBundle(mCurrentDevice);
        // Shifts to one-based numbering to match the case labels; position 0 becomes case 1
        // (track).
        switch (position + 1) {
            case 1:
                  /*跳转轨迹*/
                startActivity(DeviceTrackActivity.class, bundle);
                break;
            case 2:
                  /*跳转轨迹回放*/
                bundle.putString("tripflag", "1");
                startActivity(DevicePointActivity.class, bundle);
                break;

            case 3:
                // The warning screen reads a single Warn object under "warn" rather than the
                // common keys, so the device fields are copied into a new Warn.
                Bundle bundle1 = new Bundle();
                Warn warn = new Warn();
                warn.setImei(mCurrentDevice.getImei());
                warn.setYakName(mCurrentDevice.getYakName());
                warn.setIcon(mCurrentDevice.getIcon());
                warn.setYakId(mCurrentDevice.getYakId());
                warn.setDeviceTypeId(mCurrentDevice.getDeviceTypeId());
                bundle1.putSerializable("warn", warn);
                startActivity(WarnDetailsActivity.class, bundle1);
                break;
            case 4:
                /*跳转个体健康*/
                startActivity(HealthInfoActivity.class, bundle);
                break;
            case 5:
                    /*跳转发情*/
                startActivity(YakEstrusActivity.class, bundle);
                break;
            case 6:
                     /*跳转配种*/
                getBreedHistory(mCurrentDevice.getYakId());
                break;
            case 7:
                  /*跳转下单*/
                goToOrderActivity();
                break;

            case 8:
                    /*跳转报修*/
                bundle.putInt("devicetype", mCurrentDevice.getDeviceTypeId());
                startActivity(RepairActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Common extras for several target screens: the yak id under "id", plus imei, icon, name under
     * "devicename" and type id; the keys must match what the receiving screens read.
     */
    private Bundle createBundle(YakGpsBeanSer device) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", device.getYakId());
        bundle.putString("imei", device.getImei());
        bundle.putString("icon", device.getIcon());
        bundle.putString("devicename", device.getYakName());
        bundle.putInt("deviceTypeId", device.getDeviceTypeId());
        return bundle;
    }

    private void goToOrderActivity() {
        // Navigation happens only when CommonUtils.isFastClick returns false.
        if (!CommonUtils.isFastClick()) {
            Bundle bundle = new Bundle();
            // Unlike the other actions, the order screen receives the whole device object under
            // "yak".
            bundle.putSerializable("yak", mCurrentDevice);
            startActivity(OrderActivity.class, bundle);
        }
    }

    private void getBreedHistory(int yakId) {
        // The dialog stays up until one of the two callbacks below closes it.
        showProgressDialog(R.string.txt_loading);
        ServiceApi.getInstance().getBreedHistory(yakId, new ResponseListener<RespBreed>() {
            @Override
            public void onResponse(ResponseObject<RespBreed> response) {
                closeProgressDialog();
                // The response body is not used; the request only decides whether the breeding
                // screen opens, and it receives the common bundle.
                if (ResponseObject.isOk(response)) {
                    Bundle bundle = createBundle(mCurrentDevice);
                    startActivity(BreedingActivity.class, bundle);
                } else {
                    // A failed response with code 0 closes the dialog silently; any other code
                    // shows the breeding error toast.
                    if (response.getCode() != 0) {
                        showToast(R.string.breed_error_tips);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                // Any exception is reported to the user as no network.
                closeProgressDialog();
                showToast(R.string.error_no_network);
            }
        });

    }

    /**
     * Pair of resource ids for one menu row, left icon and title; as a non-static inner class,
     * each instance holds a reference to the activity.
     */
    public class MoreItem {
        Integer drawableId;
        Integer stringId;

        private MoreItem(Integer drawableId, Integer stringId) {
            this.drawableId = drawableId;
            this.stringId = stringId;
        }

        public Integer getDrawableId() {
            return drawableId;
        }

        public Integer getStringId() {
            return stringId;
        }
    }
}

/*
 * Drives the filter drawer of the home device list: five three-column choice grids, two age
 * fields, and close, reset and confirm buttons, plus the filter values they hold. Three grids are
 * filled from string arrays at once. The animal-kind and activity grids are filled later by two
 * server calls started in the constructor. Confirm checks and stores the age range, closes the
 * drawer and asks the activity's list fragment to reload. Reset clears grids, values and age text
 * without reloading, and queryAllDevice copies the stored values into a paged device request.
 */
package com.fennovel.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.adapter.FilterGridAdapter;
import com.fennovel.app.entitys.req.ReqListYak;
import com.fennovel.app.entitys.resp.FilterItem;
import com.fennovel.app.entitys.resp.RespYakGpsDevices;
import com.fennovel.app.modules.home.activity.main.HomeActivity;
import com.fennovel.app.protocol.ServiceApi;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;
import com.fennovel.basesevice.utils.CommonUtils;
import com.fennovel.basesevice.utils.LogUtil;

import java.util.List;

public class MyHomeListFilter {

    private Context mContext;
    private DrawerLayout mLayoutDrawer;
    private LinearLayout mLayoutSlide;
    private HomeActivity mActivity;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Grid adapters by slot: 0 offline days, 1 animal kinds, 2 activity, 3 sex, 4 device state.
     * Slots 1 and 2 stay null until their server responses arrive.
     */
    private FilterGridAdapter[] mAdapters;
    private EditText mEditAgeStart, mEditAgeEnd;
    private RecyclerView mAnimalKindsGV, mAnimalVitGV;
    private TextView mBtnReset, mBtnConfirm;

    /**
     * queryAllDevice copies these public values into the request as they stand, so a null is sent
     * as null; reset sets every one back to null.
     */
    public Integer silentTag, animalType, activityId;
    public Integer imeiState;
    public Boolean gender;
    /**
     * The age bounds change only on a confirm that passes the range check, so typing in the fields
     * alone has no effect on a query.
     */
    private Integer startAge, endAge;

    /**
     * The context must be a HomeActivity, or the cast throws. The queries run after initView
     * because their callbacks use the grids and the shared decoration it creates.
     */
    public MyHomeListFilter(Context context, View view) {
        mContext = context;
        mActivity = (HomeActivity) context;
        initView(view);
        queryAnimalType();
        queryActivityType();
    }

    private void initView(View view) {
        mLayoutDrawer = view.findViewById(R.id.layout_drawer);
        mLayoutSlide = view.findViewById(R.id.layout_slide);
        mEditAgeStart = view.findViewById(R.id.edit_age_start);
        mEditAgeEnd = view.findViewById(R.id.edit_age_end);
        TextView mBtnClose = mLayoutSlide.findViewById(R.id.tv_drawer_close);
        mBtnReset = mLayoutSlide.findViewById(R.id.btn_reset);
        mBtnConfirm = mLayoutSlide.findViewById(R.id.btn_confirm);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutDrawer.closeDrawer(mLayoutSlide);
            }
        });
        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is rejected when the start is empty and the end is "0", or when both are
                // given and the start is not below the end. For example, 5..5 and 8..3 show the
                // age message and keep the old bounds, while 3..(empty) and (empty)..7 pass with
                // one open bound.
                String sAge = mEditAgeStart.getText().toString().trim();
                String eAge = mEditAgeEnd.getText().toString().trim();
                Integer parsedStart = sAge.isEmpty() ? null : Integer.parseInt(sAge);
                Integer parsedEnd = eAge.isEmpty() ? null : Integer.parseInt(eAge);
                if ((sAge.isEmpty() && eAge.equals("0"))
                        || (parsedStart != null && parsedEnd != null && parsedStart >= parsedEnd)) {
                    mActivity.showToast(R.string.msg_animal_age);
                    return;
                }
                startAge = parsedStart;
                endAge = parsedEnd;
                // Clamping runs after the range check, so ages above 100 become 100. For example,
                // 120..150 passes the check and is stored as 100..100.
                if (startAge != null && startAge > 100) {
                    mEditAgeStart.setText("100");
                    startAge = 100;
                }
                if (endAge != null && endAge > 100) {
                    mEditAgeEnd.setText("100");
                    endAge = 100;
                }
                mLayoutDrawer.closeDrawer(mLayoutSlide);
                // The reload runs after the new bounds are stored, so the query it triggers sees
                // them.
                mActivity.getListFragment().queryData();
            }
        });

        // One decoration is shared by every grid. Each cell gets 13dp on the left and 8dp below,
        // except positions 0, 3, 6 and so on in the first column, which get no left gap so each
        // row starts flush.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = CommonUtils.dip2px(mContext, 13);
                outRect.bottom = CommonUtils.dip2px(mContext, 8);
                if (parent.getChildLayoutPosition(view) % 3 == 0) {
                    outRect.left = 0;
                }
            }
        };

        // Each grid's slot is fixed by the index argument; slots 1 and 2 are left for the
        // server-fed grids.
        mAdapters = new FilterGridAdapter[5];
        initGridViewData(R.id.gv_off_days, R.array.offline_selectors, 0);
        mAnimalKindsGV = mLayoutSlide.findViewById(R.id.gv_animal_kinds);
        mAnimalVitGV = mLayoutSlide.findViewById(R.id.gv_animal_vitality);
        // Nested scrolling is turned off on every grid, so scrolls are not dispatched from the
        // grids to the parent.
        mAnimalVitGV.setNestedScrollingEnabled(false);
        mAnimalKindsGV.setNestedScrollingEnabled(false);

        initGridViewData(R.id.gv_animal_sex, R.array.animal_sex_selectors, 3);
        initGridViewData(R.id.gv_device_state, R.array.device_state_selectors, 4);
    }

    private void initGridViewData(int recyclerId, int textArrayId, int index) {
        RecyclerView recyclerView = mLayoutSlide.findViewById(recyclerId);
        recyclerView.setNestedScrollingEnabled(false);
        FilterGridAdapter adapter = new FilterGridAdapter(this, mContext, textArrayId, index);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        mAdapters[index] = adapter;
    }

    private void reset() {
        // Null checks are needed because the animal-kind and activity slots stay empty until, and
        // unless, their queries succeed.
        for (FilterGridAdapter adapter : mAdapters) {
            if (adapter != null)
                adapter.reset();
        }
        silentTag = null;
        animalType = null;
        activityId = null;
        imeiState = null;
        startAge = null;
        endAge = null;
        gender = null;
        // Clearing does not reload the list; the cleared values take effect on the next confirm or
        // query.
        mEditAgeStart.setText("");
        mEditAgeEnd.setText("");
    }


    private void queryAnimalType() {
        ServiceApi.getInstance().queryAnimalTypeByHerdId(new ResponseListener<FilterItem>() {
            @Override
            public void onResponse(ResponseObject<FilterItem> response) {
                // Only an OK, non-empty result is used. The first one builds the grid and later
                // ones swap data into the same adapter; errors leave the grid as it was.
                if (null != response && ResponseObject.isOk(response)) {
                    List<FilterItem.Data> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        if (mAdapters[1] == null) {
                            mAdapters[1] = new FilterGridAdapter(MyHomeListFilter.this, mContext, data, 1);
                            mAnimalKindsGV.setLayoutManager(new GridLayoutManager(mContext, 3));
                            mAnimalKindsGV.addItemDecoration(itemDecoration);
                            mAnimalKindsGV.setAdapter(mAdapters[1]);
                        } else {
                            mAdapters[1].setFilterData(data);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    private void queryActivityType() {
        ServiceApi.getInstance().queryActivityType(new ResponseListener<FilterItem>() {
            @Override
            public void onResponse(ResponseObject<FilterItem> response) {
                if (response != null && ResponseObject.isOk(response)) {
                    List<FilterItem.Data> data = response.getResult().getData();
                    // Unlike the animal-kind query, the data is passed on without an empty check,
                    // so an empty or null list still builds or updates the activity grid.
                    if (mAdapters[2] == null) {
                        mAdapters[2] = new FilterGridAdapter(MyHomeListFilter.this, mContext, data, 2);
                        mAnimalVitGV.setLayoutManager(new GridLayoutManager(mContext, 3));
                        mAnimalVitGV.addItemDecoration(itemDecoration);
                        mAnimalVitGV.setAdapter(mAdapters[2]);
                    } else {
                        mAdapters[2].setFilterData(data);
                    }
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Builds one page of the device query from the current filter state. The caller supplies
     * pageNo and pageSize, and the listener receives the server result.
     */
    public void queryAllDevice(int pageNo, int pageSize, ResponseListener<RespYakGpsDevices> listener) {
        ReqListYak req = new ReqListYak();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.animalType = animalType;
        req.activityId = activityId;
        req.gender = gender;
        req.startAge = startAge;
        req.endAge = endAge;
        req.imeiState = imeiState;
        req.silentTag = silentTag;
        ServiceApi.getInstance().queryAllDevice(req, listener);
    }

    // 控制抽屉开启或关闭
    public boolean controlDrawer(boolean isDoubleClick) {
        if (isDoubleClick) {
            if (!mLayoutDrawer.isDrawerOpen(mLayoutSlide)) {
                mLayoutDrawer.openDrawer(mLayoutSlide);
            }
            return false;
        } else {
            if (mLayoutDrawer.isDrawerOpen(mLayoutSlide)) {
                mLayoutDrawer.closeDrawer(mLayoutSlide);
                return true;
            }
            return false;
        }
    }


    /**
     * Turns the confirm button green; nothing here sets it back.
     */
    public void refreshBtn() {
        LogUtil.i("MyHomeListFilter","refreshBtn_color_green");
        mBtnConfirm.setBackgroundColor(mContext.getResources().getColor(R.color.common_green));
    }



}

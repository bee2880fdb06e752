/*
 * Binds enclosure summaries to swipeable list rows. Each row shows the name, a two-character
 * badge, animal counts and a combined area and perimeter string, and is styled as switched on or
 * off by the entry's isCall flag. Tapping the row opens EnclosureDetailActivity with the id, the
 * name and that flag as extras. The switch, delete and edit buttons forward to callbacks that the
 * host registers through the three setters. The check and delete callbacks are called with no null
 * check, so they must be set before those buttons can be tapped; the edit callback is skipped when
 * unset.
 */
package com.fennovel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovel.app.R;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.modules.home.activity.enclo.EnclosureDetailActivity;
import com.fennovel.basesevice.refresh.BaseRecyclerAdapter;
import com.fennovel.basesevice.refresh.CommViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class HomeEnclosureAdapter extends BaseRecyclerAdapter<RespEnclosuresList.EnclosureSimple> {

    private ICheckEnclosure iCheckEnclosure;
    private IDeleteEnclosure iDeleteEnclosure;
    private IEditEnclosure iEditEnclosure;

    public HomeEnclosureAdapter(Context context) {
        super(context, R.layout.item_enclosure, false);
    }


    @Override
    protected void convert(final CommViewHolder holder, final RespEnclosuresList.EnclosureSimple data, final int position) {
        // Only the last row loses its bottom divider, because the condition holds only when
        // position is the final index.
        holder.setGone(R.id.view_divider_bottom, position == getDataSize() - 1);
        holder.setText(R.id.txt_enclosour_name, data.getName());
        // The badge is the first two characters of the name, so "North pasture" shows "No", and
        // names of two characters or fewer are shown whole.
        holder.setText(R.id.tv_pasture, data.getName().length() > 2 ? data.getName().substring(0, 2) : data.getName());
        holder.setText(R.id.txt_yak_sum, mContext.getString(R.string.home_yak_sum, data.getYakNums() + ""));
        holder.setText(R.id.txt_yak_reach, mContext.getString(R.string.home_yak_reach, data.getHasToNum() + ""));
        // This visibility holds only for switched-on entries, because the off branch below hides
        // the same view again.
        holder.setVisible(R.id.txt_yak_reach, data.getIsCall());
        // The raw area is divided by 666.67 before getArea picks a unit, so 13333.4 becomes about
        // 20.0.
        double area = data.getArea() / 666.67;
        double longs = data.getCircumference();
        holder.setText(R.id.tv_area, getArea(area, longs));
        // Entries with isCall false offer the open action, use grey styling and replace the count
        // text set above with the closed label.
        if (!data.getIsCall()) {
            holder.getTextView(R.id.chk_switch).setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_home_item_open), null, null);
            holder.setText(R.id.chk_switch, mContext.getString(R.string.open_str));
            holder.setTextColor(R.id.chk_switch, mContext.getResources().getColor(R.color.swith_green_color));
            holder.setBackground(R.id.tv_pasture, mContext.getResources().getDrawable(R.drawable.home_list_gray_circle));
            holder.setTextColor(R.id.tv_pasture, mContext.getResources().getColor(R.color.common_text_2));
            holder.setTextColor(R.id.txt_enclosour_name, mContext.getResources().getColor(R.color.common_text_2));
            holder.setText(R.id.txt_yak_sum, R.string.has_closed_str);
            holder.setTextColor(R.id.txt_yak_sum, mContext.getResources().getColor(R.color.common_text_2));
            holder.setBackground(R.id.txt_yak_sum, mContext.getResources().getDrawable(R.drawable.home_yak_count_back_black));
            holder.setVisible(R.id.txt_yak_reach, false);
        } else {
            holder.getTextView(R.id.chk_switch).setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.icon_home_item_close), null, null);
            holder.setText(R.id.chk_switch, mContext.getString(R.string.close_str));
            holder.setTextColor(R.id.chk_switch, mContext.getResources().getColor(R.color.common_text_2));
            holder.setBackground(R.id.tv_pasture, mContext.getResources().getDrawable(R.drawable.home_list_green_circle));
            holder.setTextColor(R.id.tv_pasture, mContext.getResources().getColor(R.color.common_white));
            holder.setTextColor(R.id.txt_enclosour_name, mContext.getResources().getColor(R.color.common_text_1));
            holder.setTextColor(R.id.txt_yak_sum, mContext.getResources().getColor(R.color.home_yak_blue_1));
            holder.setBackground(R.id.txt_yak_sum, mContext.getResources().getDrawable(R.drawable.home_yak_count_back_blue));
        }
        // The listener captures the position from this bind, so the callback gets the index the
        // row had when it was last bound.
        holder.setOnClickListener(R.id.chk_switch, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCheckEnclosure.checkOnClick(position);
            }
        });

        // The swipe menu is closed before the host is told, so the row does not stay slid open
        // after the delete request.
        holder.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.getView(R.id.swipLay)).smoothClose();
                iDeleteEnclosure.deleteOnClick(position);
            }
        });

        holder.setOnClickListener(R.id.txt_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.getView(R.id.swipLay)).smoothClose();
                // Edit reports the entry id rather than the position, and nothing happens when no
                // edit listener has been set.
                if (iEditEnclosure != null) {
                    iEditEnclosure.editOnClick(data.getId());
                }
            }
        });

        holder.setOnClickListener(R.id.line_main, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EnclosureDetailActivity.class);
                intent.putExtra("encId", data.getId());
                intent.putExtra("encName", data.getName());
                intent.putExtra("ifShowYaks", data.getIsCall());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Both values are rounded to whole numbers by "%.0f" and keep their small-unit strings unless
     * they pass a threshold. For example, with a non-English language an area of 12400 becomes
     * 1.24 and is shown as "1" with the large-area string, and a perimeter of 2300 becomes "2"
     * with the large-length string. When the stored language is "en", the area is never scaled,
     * however large it is.
     */
    private String getArea(double area, double longs) {
        int areares = R.string.enclosure_detail_area2;
        int longres = R.string.enclosure_detail_long2;
        if (!(area < 10000.0) && !"en".equals(SharedPre.getInstance(mContext).getLanguage())) {
            areares = R.string.enclosure_detail_area3;
            area /= 10000.0;
        }
        if (!(longs < 1000.0)) {
            longs /= 1000.0;
            longres = R.string.enclosure_detail_long3;
        }
        String areas = mContext.getString(areares, String.format("%.0f", area));
        String longss = mContext.getString(longres, String.format("%.0f", longs));
        return mContext.getString(R.string.area_length_str, areas, longss);
    }

    /**
     * Optional; when it is left null, edit taps only close the swipe menu.
     */
    public void setEditEnclosure(IEditEnclosure iEditEnclosure) {
        this.iEditEnclosure = iEditEnclosure;
    }

    public interface ICheckEnclosure {
        void checkOnClick(int position);
    }

    public interface IDeleteEnclosure {
        void deleteOnClick(int position);
    }

    public interface IEditEnclosure {
        void editOnClick(int id);
    }

    /**
     * Must be set before any switch tap, because the click handler calls it with no null check.
     */
    public void setCheckEncloListener(ICheckEnclosure iCheckEnclosure) {
        this.iCheckEnclosure = iCheckEnclosure;
    }

    /**
     * Must be set before any delete tap, for the same reason as the check listener.
     */
    public void setDeleteClickListener(IDeleteEnclosure iDeleteEnclosure) {
        this.iDeleteEnclosure = iDeleteEnclosure;
    }


}

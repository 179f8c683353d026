/*
 * One entry of the homepage footprint list: a type string, a timestamp and optional nested
 * activity, plan or post data. The type picks the row layout, and the timestamp is normalised to
 * milliseconds and formatted as a date label.
 */
package com.welmeto.community.ui.ph.model;

import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.enums.EnumFootMarkType;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.model.DataBean;
import com.welmeto.framework.utils.TimeUtils;

public class FootmarkModel extends DataBean {

    private String footType;
    private long dateTime;
    private String footprintType;
    private CommActModel actInfo;
    private CommPlanModel plan;
    private CommHPPostModel post;

    public long getDateTime() {
        // Uses the same rule as CommHPPostModel.getPostData: 10 digits are multiplied by 1000
        // once, because the field is overwritten.
        if (("" + dateTime).length() == 10) {
            dateTime *= 1000;
        }
        return dateTime;
    }

    public String getFootprintType() {
        return footprintType;
    }

    public CommActModel getActInfo() {
        return actInfo;
    }

    public CommPlanModel getPlan() {
        return plan;
    }

    public CommHPPostModel getPost() {
        return post;
    }

    public String getType() {
        return footType;
    }

    public FootmarkModel(String type) {
        this.footType = type;
    }

    /**
     * The three show-related types and NON_DAILY_DIARY share one layout, while POST has its own.
     * Any other result falls to the default branch, where footType "0" gives the divider row and
     * anything else gives the empty row.
     */
    public int getItemLayoutId() {
        switch (EnumFootMarkType.getTypeEnum(this.footType)) {
            case FOLLOW_SHOW:
            case JOIN_SHOW:
			case SHOW_COMMENT:
            case NON_DAILY_DIARY:
                return R.layout.item_comm_hp_footmark;
            case POST:
                return R.layout.item_comm_hp_footmark_post;
            default:
                if (TextUtils.equals(footType, "0")) {
                    return R.layout.item_comm_hp_footmark_divider;
                } else {
                    return R.layout.item_comm_hp_footmark_none;
                }
        }

    }

    /**
     * Within the current year only month-day is shown. Any other year shows the year, then a line
     * break, then month-day.
     */
    public String getDataTime() {
        long time = getDateTime();
        String y = TimeUtils.getTime(time, "yyyy");
        String thisY = TimeUtils.getTime(System.currentTimeMillis(), "yyyy");
        String dt;
        if (TextUtils.equals(y, thisY)) {
            dt = TimeUtils.getTime(time, "MM-dd");
        } else {
            dt = TimeUtils.getTime(time, "yyyy\nMM-dd");
        }

        return dt;
    }

}

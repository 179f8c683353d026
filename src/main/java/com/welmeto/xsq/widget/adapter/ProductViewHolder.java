/*
 * Binds one show record into a list row: poster image with an optional corner tag, title, date
 * range, venue, lowest price and a status badge. The constructor looks up each child view once
 * from the row view. bindData then overwrites them for each record and sets visibility in each
 * branch, so a reused row keeps nothing from an earlier record. The private getData turns the
 * start and end date strings into the text after the date label, and fixPriceView toggles one
 * extra view independently of binding.
 */
package com.welmeto.xsq.widget.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.model.enums.ModuleType;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.img.GoodsImg;
import com.welmeto.xsq.widget.slideitem.BaseSlideContentViewHolder;

public class ProductViewHolder extends BaseSlideContentViewHolder {

    private GoodsImg img;
    private TextView title, date, addr, price, tab;
    private View priceParent, line, bg, fixView;

    private int bgColorResid = 0;

    public ProductViewHolder(View cv) {
        img = (GoodsImg) cv.findViewById(R.id.product_img);

        title = (TextView) cv.findViewById(R.id.product_title);

        date = (TextView) cv.findViewById(R.id.product_date);

        addr = (TextView) cv.findViewById(R.id.product_addr);

        priceParent = cv.findViewById(R.id.price_parent);
        price = (TextView) cv.findViewById(R.id.product_price);

        fixView = cv.findViewById(R.id.fixView);
        tab = (TextView) cv.findViewById(R.id.product_tab);
        line = cv.findViewById(R.id.product_line);

        bg = cv.findViewById(R.id.product_bg);
    }

    public void bindData(int position, int size, ActModel item, ModuleType moduleType) {
        // Prefixing "" turns a null URL into the text "null", so Uri.parse always receives a
        // string.
        img.setImageURI(Uri.parse("" + item.getActImgUrl()));
        String actTime;
        // Only the discount and last-minute modules put a tag on the image; every other module,
        // and either of these two with no tag text, sets image type 0.
        switch (moduleType) {
            case DiscountTck:
                if (!TextUtils.isEmpty(item.getDiscount())) {
                    img.setGoodsImgType(1);
                    // For example, a discount of "8.5" shows as "8.5折" on an orange tag.
                    img.setTabText(item.getDiscount() + "折");
                    img.setTabBgColor(Color.rgb(246, 138, 66));
                    img.setTabTextColor(Color.WHITE);
                } else {
                    img.setGoodsImgType(0);
                }
                break;
            case LastTck:
                // The tag text comes from passing the start date to XsqUtils.compareDate2Str; an
                // empty result leaves the image untagged.
                actTime = XsqUtils.compareDate2Str(item.getActFrom());
                if (!TextUtils.isEmpty(actTime)) {
                    img.setGoodsImgType(1);
                    img.setTabText(actTime);
                    img.setTabBgColor(Color.rgb(50, 214, 255));
                    img.setTabTextColor(Color.WHITE);
                } else {
                    img.setGoodsImgType(0);
                }
                break;
            default:
                img.setGoodsImgType(0);
                break;
        }
        date.setText("演出时间: " + getData(item));
        title.setText(item.getActName());
        addr.setText("场馆: " + item.getVenue().getVeName());
        // The price block is hidden when no low price exists, or when the show is sold out and its
        // low price compares equal to "0"; a sold-out show with a nonzero price still shows it.
        if (!TextUtils.isEmpty(item.getLowPrice())) {
            if (ActivityStatus.obtainActivityStatus(item.getActStatus()) == ActivityStatus.SOLD_OUT && BigDecimalUtils.compareTo("0", item.getLowPrice()) == 0) {
                ViewUtils.changeVisibility(priceParent, View.GONE);
            } else {
                ViewUtils.changeVisibility(priceParent, View.VISIBLE);
                price.setText(item.getLowPrice());
            }
        } else {
            ViewUtils.changeVisibility(priceParent, View.GONE);
        }
        String actStatusName = item.getActStatusName();
        if (!TextUtils.isEmpty(actStatusName)) {
            tab.setText(actStatusName);
            int tabColor = 0;
            int tabTxtColor = 0;
            // A sell status keeps the badge INVISIBLE so it still takes its space, while
            // reservation and any other status show it with an orange or gray oval.
            switch (ActivityStatus.obtainActivityStatus(item.getActStatus())) {
                case SELL:
                    tabColor = R.drawable.oval_black_head;
                    tabTxtColor = R.color.color_d03;
                    tab.setVisibility(View.INVISIBLE);
                    break;
                case RESERVATION:
                    tabColor = R.drawable.oval_orangebg2;
                    tabTxtColor = R.color.color_d03;
                    tab.setVisibility(View.VISIBLE);
                    break;
                default:
                    tabColor = R.drawable.oval_graybg2;
                    tabTxtColor = R.color.color_d03;
                    tab.setVisibility(View.VISIBLE);
                    break;
            }
            if (tabColor != 0) {
                tab.setBackgroundResource(tabColor);
            }
            if (tabTxtColor != 0) {
                tab.setTextColor(tab.getContext().getResources().getColor(tabTxtColor));
            }
        } else {
            // With no status name the badge is removed from layout entirely.
            ViewUtils.changeVisibility(tab, View.GONE);
        }
    }

    public void setItemBackgroundResource(int bgColorResid) {
        this.bgColorResid = bgColorResid;
    }

    /**
     * Builds the date text from a bit sum: 1 for a start date, 2 for an end date. Start only gives
     * i = 1 and the formatted start; end only gives 2 and the formatted end; both give 3 and
     * either a single date or "start 至 end"; neither leaves i at 0 and returns null.
     */
    private String getData(ActModel item) {
        String data = null;
        String actF = null;
        String actT = null;
        int i = 0;
        if (!TextUtils.isEmpty(item.getActFrom())) {
            i += 1;
            actF = item.getActFrom();
        }
        if (!TextUtils.isEmpty(item.getActTo())) {
            i += 2;
            actT = item.getActTo();
        }
        switch (i) {
            case 1:
                data = TimeUtils.format(actF, "yyyy.MM.dd");
                break;
            case 3:
                actF = TimeUtils.format(actF, "yyyy.MM.dd");
                actT = TimeUtils.format(actT, "yyyy.MM.dd");
                // When the two formatted days match, the start is passed through the
                // three-argument format instead of being joined as a range; if either format
                // returns null the result stays null.
                if (actF != null && actT != null) {
                    if (actF.equals(actT)) {
                        data = TimeUtils.format(actF, "yyyy.MM.dd", "yyyy.MM.dd");
                    } else {
                        data = actF + " 至 " + actT;
                    }
                }
                break;
            case 2:
                data = TimeUtils.format(actT, "yyyy.MM.dd");
                break;
        }
        return data;
    }

    /**
     * Passing true removes fixView from layout, false shows it.
     */
    public void fixPriceView(boolean fix) {
        ViewUtils.changeVisibility(fixView, fix ? View.GONE : View.VISIBLE);
    }
}

/*
 * Fills a product card from an ActModel: setData loads the cover image and picks an image badge
 * from the module type. It then formats the date according to the ShowMode stored earlier and
 * fills the title, venue, lowest price and status tab. Both constructors run initView, so the
 * child views are bound before any setter runs. showPriceMode has to be called before setData,
 * because setData switches on the stored mode and a switch on a null enum throws
 * NullPointerException.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.ModuleType;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.img.GoodsImg;
import com.welmeto.xsq.widget.tab.Tab;

public class ProductView extends LinearLayout {
    private GoodsImg img;
    private TextView title;//标题
    private TextView addr;//地址
    private TextView date;//日期/时间
    private TextView price;//票价
    private View priceParent;
    /**
     * Date display style read by setData; it stays null until showPriceMode is called.
     */
    private ShowMode mode;
    private TextView priceStart;
    private Tab tab;//显示状态

    public ProductView(Context context) {
        super(context);
        initWidget(null);
    }

    public ProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    /**
     * initAttributes reads nothing, so inflating and binding the layout is the only work done
     * here.
     */
    private void initWidget(AttributeSet attrs) {
        initAttributes(attrs);
        initView();
    }

    private void initAttributes(AttributeSet attrs) {

    }

    private void initView() {
        // Inflating with this as root attaches view_product directly under this LinearLayout, so
        // the lookups below search the inflated children.
        View rootView = inflate(getContext(), R.layout.view_product, this);
        img = (GoodsImg) rootView.findViewById(R.id.product_img);
        title = (TextView) rootView.findViewById(R.id.product_title);
        date = (TextView) rootView.findViewById(R.id.product_date);
        addr = (TextView) rootView.findViewById(R.id.product_addr);
        priceParent = rootView.findViewById(R.id.price_parent);
        price = (TextView) rootView.findViewById(R.id.product_price);
        priceStart = (TextView) rootView.findViewById(R.id.priceStart);
        tab = (Tab) rootView.findViewById(R.id.product_tab);
    }

    public void setData(ModuleType moduleType, ActModel item) {
        // A null item leaves every field showing whatever the previous bind put there.
        if (item == null) {
            return;
        }
        // Concatenating with "" turns a null URL into the text "null", so Uri.parse always
        // receives a non-null string.
        img.setImageURI(Uri.parse("" + item.getActImgUrl()));
        switch (moduleType) {
            // A discount of "8.5" gives the tab text "8.5折"; with an empty discount the image is
            // set to type 0 and no tab text or colours are applied.
            case DiscountTck:
                if (!TextUtils.isEmpty(item.getDiscount())) {
                    img.setGoodsImgType(1);
                    img.setTabText(item.getDiscount() + "折");
                    img.setTabBgColor(Color.rgb(0xf6, 0x8a, 0x42));
                    img.setTabTextColor(Color.WHITE);
                } else {
                    img.setGoodsImgType(0);
                }
                break;
            case LastTck:
                // The badge text comes from XsqUtils comparing the start time; an empty result
                // drops to type 0, as other modules do.
                String  time = XsqUtils.compareDate2Str(item.getActFrom());
                if (!TextUtils.isEmpty(time)) {
                    img.setGoodsImgType(1);
                    img.setTabText(time);
                    img.setTabBgColor(Color.rgb(0x32, 0xd6, 0xff));
                    img.setTabTextColor(Color.WHITE);
                } else {
                    img.setGoodsImgType(0);
                }
                break;
            // Other module types always set type 0, so a view reused after a discount or
            // last-ticket bind does not keep type 1.
            default:
                img.setGoodsImgType(0);
                break;
        }

        String dateTime = null;
        switch (mode) {
            case SINGLE:
                dateTime = item.getActFrom();
                break;
            // AREA passes both start and end to XsqUtils.obtainDate to build one date string.
            case AREA:
                dateTime = XsqUtils.obtainDate(item.getActFrom(), item.getActTo());
                break;
        }

        date.setText(dateTime);
        title.setText(item.getActName());
        addr.setText(item.getVenue().getVeName());
        // The whole price row is hidden when there is no low price, not just the number.
        if (!TextUtils.isEmpty(item.getLowPrice())) {
            price.setText(item.getLowPrice());
            ViewUtils.changeVisibility(priceParent, VISIBLE);
        } else {
            ViewUtils.changeVisibility(priceParent, GONE);
        }

        tab.setTabTxt(item.getActStatusName());

    }

    public void showPriceMode(ShowMode mode) {
        this.mode = mode;
    }

    public enum ShowMode {
        SINGLE, AREA,
    }

    /**
     * Changes only priceStart; setData never touches it, so the caller's choice lasts across
     * binds.
     */
    public void setQitxtVisibility(int visibility) {
        ViewUtils.changeVisibility(priceStart, visibility);
    }
}

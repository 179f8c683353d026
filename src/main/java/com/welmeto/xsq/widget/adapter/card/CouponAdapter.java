/*
 * Drives a coupon list in an Android ListView, rendering each CardModel in one of two row layouts
 * and tracking which coupons the user has picked. getView reuses or inflates a row, and
 * ViewHolder.bindData first resets it, then fills text, sizes the description block, wires the
 * selection controls for the current pattern, and finally applies status colours. Selection lives
 * in two parallel string lists, coupon ids and card serials, which the checkbox and row click
 * listeners mutate and getSelected, getSelectedSn and getCardAmt read back. Changing the pattern
 * through setPattern clears both lists, so callers set the pattern before restoring a selection
 * with setSelectedList.
 */
package com.welmeto.xsq.widget.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmeto.framework.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCardUseStatus;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    public static final int PATTERN_NORMAL = 0;//普通模式
    public static final int PATTERN_EDIT = PATTERN_NORMAL + 1;//编辑模式(多选)
    public static final int PATTERN_SELECTED = PATTERN_EDIT + 1;//选中模式(单选)
    /**
     * Chosen row layout, STYLE_1 or STYLE_2; any other value inflates the STYLE_2 layout in
     * getView but binds no views in ViewHolder.
     */
    public int mStyle = 0;
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;

    /**
     * One of the PATTERN_ constants: NORMAL hides checkboxes, EDIT allows several ticked coupons,
     * SELECTED keeps at most one.
     */
    private int pattern;
    private Context mCtx;
    private LayoutInflater inflater;
    private List<CardModel> items = new ArrayList<>();
    /**
     * Card ids of the current selection; membership here decides checkbox state and the selected
     * corner badge.
     */
    private List<String> selectedList = new ArrayList<>();
    /**
     * Card serials kept beside selectedList; entries are added and removed together with their ids
     * by the listeners.
     */
    private List<String> selectedSnsList = new ArrayList<>();
    private OnSelectedListener onSelectedListener;
    /**
     * Pixel widths worked out once in the constructor: itemWidth is the row width forced in EDIT
     * mode, and textW is the width above which a limit line is counted as wrapping onto a second
     * line.
     */
    private int itemWidth, textW;
    /**
     * Collapsed height of the STYLE_1 description block, read from a dimension resource.
     */
    private int couponDescH;

    /**
     * Fired only from PATTERN_SELECTED row clicks, after the selection has been updated.
     */
    public interface OnSelectedListener {
        void onSelected(CardModel model, boolean isChecked);
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        this.onSelectedListener = l;
    }

    /**
     * Appends ids and serials parsed from comma-separated strings without removing duplicates or
     * clearing what is already there; serials are read only when couponId is non-empty, and the
     * two lists are not checked to be the same length. For example "3,7" with "A,B" adds ids 3 and
     * 7 and serials A and B.
     */
    public void setSelectedList(String couponId, String cardSns){
        if(!TextUtils.isEmpty(couponId)){
            String[] cardArray = couponId.split(",");
            for(String id:cardArray){
                selectedList.add(id);
            }
            if(!TextUtils.isEmpty(cardSns)){
                String[] cardSnsArray = cardSns.split(",");
                for(String sn:cardSnsArray){
                    selectedSnsList.add(sn);
                }
            }
        }

    }

    public void clearSelectedList(){
        selectedList.clear();
        selectedSnsList.clear();
    }


    /**
     * Joins the selected ids with commas by prefixing each with a comma and then dropping the
     * first character. For ids 12 and 34 the loop builds ",12,34" and the result is "12,34"; with
     * no selection it returns "".
     */
    public String getSelected() {
        String s = "";
        for (int i = 0; i < selectedList.size(); i++) {
            s += "," + selectedList.get(i);
        }
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Same joining as getSelected, applied to the serial list.
     */
    public String getSelectedSn(){
        String s = "";
        for (int i = 0; i < selectedSnsList.size(); i++) {
            s += "," + selectedSnsList.get(i);
        }
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * Adds up the amounts of every selected id as decimal strings through BigDecimalUtils,
     * starting from "0". An id with no matching item counts as "0", so with ids 1 and 9 where only
     * 1 is loaded at amount "5", the total is "5".
     */
    public String getCardAmt() {
        String amt = "0";
        for (String id : selectedList) {
            amt = BigDecimalUtils.add(amt, getCardAmtById(id));
        }
        return amt;
    }

    /**
     * Linear search over items by card id; the first match wins.
     */
    private String getCardAmtById(String id) {
        for (CardModel model : items) {
            if (model.getCardId().equals("" + id)) return model.getCardAmt();
        }
        return "0";
    }

    /**
     * Returns the live backing list, so changes made by the caller show up in the adapter.
     */
    public List<CardModel> getData() {
        return items;
    }

    /**
     * Appends without calling notifyDataSetChanged; the caller must refresh the list view.
     */
    public void addItems(List<CardModel> listModel) {
        if (listModel == null) {
            return;
        }
        items.addAll(listModel);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Indexes outside 0..count-1 are ignored instead of throwing.
     */
    public void remove(int location) {
        if (location < 0 || location >= this.getCount()) {
            return;
        }
        items.remove(location);
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * Switching mode drops any existing selection in both lists.
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
        selectedList.clear();
        selectedSnsList.clear();
    }

    public CouponAdapter(Context context) {
        this(context, STYLE_1);
    }

    /**
     * The context is cast to Activity here, so it must be an Activity or construction throws.
     * Widths: with a screen width of 1080 and a margin of 32, itemWidth becomes 1080-32-32 = 1016,
     * and textW becomes 1016-32 minus 68dp in pixels. If the screen width is not positive, both
     * stay 0, so any non-empty limit text measures wider than textW.
     */
    public CouponAdapter(Context context, int style) {
        this.mStyle = style;
        this.mCtx = context;
        pattern = PATTERN_NORMAL;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = XsqUtils.getScreenWH((Activity) context)[0];
        if (itemWidth > 0) {
            int padding = ((Activity) context).getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
            itemWidth = itemWidth - padding - padding;
            textW = itemWidth - padding - DimenUtils.dip2px(context, 68);
        }
       couponDescH =  ((Activity) context).getResources().getDimensionPixelOffset(com.dalralor.androidxsq001.R.dimen.coupon_desc_h);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public CardModel getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Standard convertView reuse: a recycled row already carries its ViewHolder as the tag. A row
     * is never inflated for one style and bound as another, because mStyle is fixed per adapter.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view != null) {
            vh = (ViewHolder) view.getTag();
        } else {
            switch (mStyle) {
                case STYLE_1:
                    // Inflated with a null parent, so the layout's root layout parameters are not
                    // taken from the list.
                    view = inflater.inflate(com.dalralor.androidxsq001.R.layout.item_coupon, null);
                    break;
                default:
                    view = inflater.inflate(com.dalralor.androidxsq001.R.layout.item_coupon2, null);
                    break;
            }
            vh = new ViewHolder(view);
            view.setTag(vh);
        }
        vh.bindData(position);
        return view;
    }

    /**
     * Holds the views of one row. STYLE_2 looks up fewer views, so img2, bg, descLayout and
     * usePlatformLimit stay null there, and every use of them below is guarded by a STYLE_1 check.
     */
    class ViewHolder {
        TextView cardTitle;
        TextView cardAmt;
        TextView rmbfh;
        TextView useQualification;
        TextView useRangeLimit;
        TextView expireDT;
        TextView useAreaLimit;
        TextView usePlatformLimit;
        TextView leftLimit;
        CheckBox checkBox;
        ImageView corner;
        ImageView img2;
        RelativeLayout relativeLayout;
        LinearLayout descLayout;
        View bg;


        /**
         * Both layouts use different ids for the same roles; the mapping of each id to its field
         * must match the inflated layout.
         */
        public ViewHolder(View convertView) {
            switch (mStyle) {
                case STYLE_1:
                    checkBox = (CheckBox) convertView.findViewById(com.dalralor.androidxsq001.R.id.checkbox1);
                    bg = convertView.findViewById(com.dalralor.androidxsq001.R.id.relativeLayout1);
                    img2 = (ImageView) convertView.findViewById(com.dalralor.androidxsq001.R.id.imageView2);
                    corner = (ImageView) convertView.findViewById(com.dalralor.androidxsq001.R.id.imageView3);
                    cardTitle = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView1);
                    expireDT = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView2);
                    useQualification = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView3);
                    cardAmt = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView4);
                    rmbfh = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView5);
                    useRangeLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView6);
                    useAreaLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView7);
                    usePlatformLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView8);
                    leftLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView9);
                    relativeLayout = (RelativeLayout) convertView.findViewById(com.dalralor.androidxsq001.R.id.relativeLayout);
                    descLayout = (LinearLayout) convertView.findViewById(com.dalralor.androidxsq001.R.id.linearLayout1);
                    break;
                case STYLE_2:
                    checkBox = (CheckBox) convertView.findViewById(com.dalralor.androidxsq001.R.id.checkbox1);
                    corner = (ImageView) convertView.findViewById(com.dalralor.androidxsq001.R.id.imageView3);
                    cardTitle = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.ic2_lrrl_tv_title);
                    cardAmt = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.ic2_lrr_tv_amt);
                    rmbfh = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.ic2_lrr_tv_f);
                    expireDT = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView7);
                    useQualification = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView3);
                    useRangeLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView4);
                    useAreaLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView6);
                    leftLimit = (TextView) convertView.findViewById(com.dalralor.androidxsq001.R.id.textView9);
                    relativeLayout = (RelativeLayout) convertView.findViewById(com.dalralor.androidxsq001.R.id.relativeLayout);
                    break;
            }
        }

        /**
         * Rebinds a possibly recycled row. Everything is reset first, so leftover visibility and
         * text from the previous coupon cannot leak into this one.
         */
        public void bindData(int position) {
            final CardModel model = getItem(position);
            intiVeiwData();
            if (model != null) {
                cardTitle.setText(model.getCardTitle());
                cardAmt.setText(XsqUtils.formatAmt(model.getCardAmt()));
                // An empty formatted date still shows the label with nothing after it.
                String eDT = TimeUtils.format(model.getExpireDT(), "yyyy-MM-dd");
                expireDT.setText("失效日期：" + (TextUtils.isEmpty(eDT) ? "" : eDT));
                useQualification.setText(model.getUseQualification());
                String url = model.getUseRangeLimit();
                // Counts how many text lines the optional limit fields need. Each shown field adds
                // one line, and one more when its single-line pixel width is greater than textW.
                // For example, a long range text, no platform text and a short area text give 2 +
                // 0 + 1 = 3 lines.
                int mTextW;
                int line = 0;
                if (!TextUtils.isEmpty(url)) {
                    useRangeLimit.setVisibility(View.VISIBLE);
                    useRangeLimit.setText(url);
                    line++;
                    mTextW = getTextWidth(url, useRangeLimit);
                    if (mTextW > textW) {
                        line++;
                    }
                }
                // Only STYLE_1 has a platform-limit view; in STYLE_2 that field is null.
                if (mStyle == STYLE_1) {
                    String upl = model.getUsePlatformLimit();
                    if (!TextUtils.isEmpty(upl)) {
                        usePlatformLimit.setVisibility(View.VISIBLE);
                        usePlatformLimit.setText(upl);
                        line++;
                        mTextW = getTextWidth(upl, usePlatformLimit);
                        if (mTextW > textW) {
                            line++;
                        }
                    }
                }
                String ual = model.getUseAreaLimit();
                if (!TextUtils.isEmpty(ual)) {
                    useAreaLimit.setVisibility(View.VISIBLE);
                    useAreaLimit.setText(ual);
                    line++;
                    mTextW = getTextWidth(ual, useAreaLimit);
                    if (mTextW > textW) {
                        line++;
                    }
                } else {
                    // With no area text, STYLE_2 still shows a fixed "valid nationwide" text, but
                    // it does not add to the line count.
                    if (mStyle == STYLE_2) {
                        useAreaLimit.setVisibility(View.VISIBLE);
                        useAreaLimit.setText("全国通用");
                    }
                }
                // The remaining-uses line always adds exactly one line; its width is not measured.
                if (!TextUtils.isEmpty(model.getLeftLimit())) {
                    leftLimit.setVisibility(View.VISIBLE);
                    leftLimit.setText(TextUtils.isEmpty(model.getLeftLimit()) ? null : "剩余可使用" + model.getLeftLimit() + "次");
                    line++;
                }

                // Status 0 and 1 rows get a collapsible description block in STYLE_1; every other
                // status shows the block fully expanded with no toggle.
                switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
                    case status_0:
                    case status_1:
                        switch (mStyle) {
                            case STYLE_1:
                                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                                // More than two counted lines collapse the block to couponDescH
                                // and show the dropdown arrow; otherwise the block wraps its
                                // content and the arrow is hidden.
                                if(line > 2){
                                    img2.setImageResource(com.dalralor.androidxsq001.R.drawable.ico_dropdown);
                                    llp.height = couponDescH;
                                    descLayout.setLayoutParams(llp);
                                    img2.setVisibility(View.VISIBLE);
                                    // Toggles between collapsed and wrapped by checking the
                                    // current height against couponDescH, and swaps the arrow icon
                                    // to match. The state lives only in the view's layout params,
                                    // so it is reset the next time the row is bound.
                                    img2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // NBSEventTraceEngine enter and exit calls bracket the
                                            // click handler.
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                                            if(llp.height == couponDescH){
                                                img2.setImageResource(com.dalralor.androidxsq001.R.drawable.ico_dropup);
                                                llp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                            }else{
                                                img2.setImageResource(com.dalralor.androidxsq001.R.drawable.ico_dropdown);
                                                llp.height = couponDescH;
                                            }
                                            descLayout.setLayoutParams(llp);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                }else{
                                    img2.setImageResource(com.dalralor.androidxsq001.R.drawable.ico_dropup);
                                    llp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    descLayout.setLayoutParams(llp);
                                    img2.setVisibility(View.GONE);
                                }
                                break;
                        }
                        break;
                    default:
                        switch (mStyle) {
                            case STYLE_1:
                                img2.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                                llp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                descLayout.setLayoutParams(llp);
                                break;
                        }
                        break;
                }
                // Wires selection for the current mode. New listeners replace those left on a
                // recycled row, so clicks always act on this row's model.
                switch (pattern) {
                    case PATTERN_EDIT:
                        // In edit mode the card body is forced to the precomputed item width
                        // inside its LinearLayout parent.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                        lp.width = itemWidth;
                        relativeLayout.setLayoutParams(lp);
                        // The listener is installed before setChecked below. When setChecked
                        // changes the state, the callback's value already matches selectedList
                        // membership, so its add or remove is skipped.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Ids and serials are added or removed as a pair; the serial is
                                // removed by value, so the first equal serial is the one dropped.
                                if (b) {
                                    if (!selectedList.contains(model.getCardId())) {
                                        selectedList.add(model.getCardId());
                                        selectedSnsList.add(model.getCardSn());
                                    }
                                } else {
                                    if (selectedList.contains(model.getCardId())) {
                                        selectedList.remove(model.getCardId());
                                        selectedSnsList.remove(model.getCardSn());
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        checkBox.setChecked(selectedList.contains(model.getCardId()));
                        // In edit mode only status 2 and 4 coupons can be ticked. Other rows use
                        // INVISIBLE rather than GONE, so they keep the checkbox space and stay
                        // aligned.
                        switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
                            case status_2:
                            case status_4:
                                checkBox.setVisibility(View.VISIBLE);
                                break;
                            default:
                                checkBox.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    case PATTERN_SELECTED:
                        // Single choice: only status 0 and 1 coupons react. Clicking the selected
                        // coupon empties the selection; clicking another replaces it. The listener
                        // is told the new state only in those two cases.
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                boolean isChecked = false;
                                switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
                                    case status_0:
                                    case status_1:
                                        if (selectedList.contains(model.getCardId())) {
                                            isChecked = false;
                                            selectedSnsList.clear();
                                            selectedList.clear();
                                        } else {
                                            isChecked = true;
                                            selectedSnsList.clear();
                                            selectedSnsList.add(model.getCardSn());
                                            selectedList.clear();
                                            selectedList.add(model.getCardId());
                                        }
                                        notifyDataSetChanged();
                                        if (onSelectedListener != null) {
                                            onSelectedListener.onSelected(model, isChecked);
                                        }
                                        break;
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        // The corner badge marks the one selected coupon, with a different image
                        // per style.
                        if (selectedList.contains(model.getCardId())) {
                            corner.setVisibility(View.VISIBLE);
                            corner.setImageResource(mStyle == STYLE_1 ?
                                    com.dalralor.androidxsq001.R.drawable.icon_conpon_selected :
                                    com.dalralor.androidxsq001.R.drawable.icon_selected_coupon);
                        } else {
                            corner.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        // PATTERN_NORMAL, or any unknown pattern, hides the checkbox completely.
                        checkBox.setVisibility(View.GONE);
                        break;
                }
                // Runs last, so in STYLE_1 the used and expired corner badges set here replace the
                // corner state set above.
                setColor(model.getUseStatus());
            }
        }

        /**
         * STYLE_1 only. Status 2 and 4 get their own corner badge, the grey background and one
         * grey colour for all texts; other statuses use three colours: title, amount and details.
         * STYLE_2 leaves colours unchanged.
         */
        private void setColor(String status) {
            int gray = 0;
            int lightG = 0;
            int orange = 0;
            switch (mStyle) {
                case STYLE_1:
                    switch (EnumCardUseStatus.obtainCityType(status)) {
                        case status_2:
                            corner.setVisibility(View.VISIBLE);
                            corner.setImageResource(com.dalralor.androidxsq001.R.drawable.icon_conpon_used);
                            bg.setBackgroundResource(com.dalralor.androidxsq001.R.drawable.icon_conpon_bg_zsg);
                            gray = mCtx.getResources().getColor(com.dalralor.androidxsq001.R.color.txt_color_lv4);
                            orange = gray;
                            lightG = gray;
                            break;
                        case status_4:
                            corner.setVisibility(View.VISIBLE);
                            corner.setImageResource(com.dalralor.androidxsq001.R.drawable.icon_conpon_overdue);
                            bg.setBackgroundResource(com.dalralor.androidxsq001.R.drawable.icon_conpon_bg_zsg);
                            gray = mCtx.getResources().getColor(com.dalralor.androidxsq001.R.color.txt_color_lv4);
                            orange = gray;
                            lightG = gray;
                            break;
                        default:
                            gray = mCtx.getResources().getColor(com.dalralor.androidxsq001.R.color.txt_color_lv3);
                            lightG = mCtx.getResources().getColor(com.dalralor.androidxsq001.R.color.txt_color_lv2);
                            orange = mCtx.getResources().getColor(com.dalralor.androidxsq001.R.color.txt_color_orange);
                            break;
                    }
                    cardTitle.setTextColor(lightG);
                    cardAmt.setTextColor(orange);
                    rmbfh.setTextColor(orange);
                    expireDT.setTextColor(gray);
                    useQualification.setTextColor(gray);
                    useRangeLimit.setTextColor(gray);
                    usePlatformLimit.setTextColor(gray);
                    useAreaLimit.setTextColor(gray);
                    leftLimit.setTextColor(gray);
                    break;
                case STYLE_2:

                    break;
            }
        }

        /**
         * Restores the default look of a recycled row before binding: normal background in
         * STYLE_1, no corner badge, empty texts, and the optional limit views hidden until
         * bindData decides to show them.
         */
        private void intiVeiwData() {
            switch (mStyle) {
                case STYLE_1:
                    bg.setBackgroundResource(com.dalralor.androidxsq001.R.drawable.icon_conpon_bg_zs);
                    usePlatformLimit.setText(null);
                    usePlatformLimit.setVisibility(View.GONE);
                    leftLimit.setText(null);
                    leftLimit.setVisibility(View.GONE);
                    break;
                case STYLE_2:
                    leftLimit.setText(null);
                    leftLimit.setVisibility(View.GONE);
                    break;
            }
            corner.setVisibility(View.GONE);
            cardTitle.setText(null);
            cardAmt.setText(null);
            expireDT.setText(null);
            useQualification.setText(null);
            useRangeLimit.setText(null);
            useAreaLimit.setText(null);
            useRangeLimit.setVisibility(View.GONE);
            useAreaLimit.setVisibility(View.GONE);
        }

    }

    /**
     * Measures the text in pixels on one line with the TextView's own paint, ignoring wrapping and
     * padding. The result is the width of the painted glyph bounds, which bindData compares with
     * textW.
     */
    private int getTextWidth(String text, TextView textView) {
        Rect bounds = new Rect();
        TextPaint paint;
        paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }


}

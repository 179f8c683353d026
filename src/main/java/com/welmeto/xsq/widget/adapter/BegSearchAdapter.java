/*
 * List adapter for search results that shows each ActModel with its name highlighted by the search
 * key, its date range, venue, lowest price and a status tab. setData replaces the list and key and
 * refreshes, addData appends the next page into that same list, and clear empties it. getView
 * reuses a tag-held ViewHolder. Its bindData resets status-dependent visibility and colors every
 * time, because a recycled row otherwise keeps the last item's look.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.img.GoodsImg;

import java.util.List;

public class BegSearchAdapter extends BaseAdapter {

    private List<ActModel> actModels;
    private Context context;
    private String key;

    /**
     * The list is kept by reference, so addData and clear later change the caller's list too.
     */
    public void setData(List<ActModel> models, String key) {
        this.actModels = models;
        this.key = key;
        notifyDataSetChanged();
    }


    /**
     * Needs a prior setData with a list that supports addAll. The key from that setData stays in
     * force for the appended rows.
     */
    public void addData(List<ActModel> models) {
        this.actModels.addAll(models);
        notifyDataSetChanged();
    }


    public BegSearchAdapter(Context context) {
        this.context = context;

    }

    /**
     * The key is reset only when a list exists; with no list the call just refreshes an empty
     * view.
     */
    public void clear() {
        if (actModels != null) {
            actModels.clear();
            key = "";
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a list.
        return actModels == null ? 0 : actModels.size();
    }

    @Override
    public ActModel getItem(int position) {
        return actModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated once per row; later calls reuse the view and the holder stored in its tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_search_result_style2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bindData(getItem(position), key);

        return view;
    }


    class ViewHolder {


        private GoodsImg resultActImg;
        private TextView resultActNm;
        private TextView resultActTm;
        private TextView resultVeNm;
        private TextView resultTckUnit;
        private TextView resultActPrice;
        private LinearLayout priceParent;
        private TextView resultTab;

        /**
         * Gray used for the price and unit text in every status branch.
         */
        private int darkGrayColor = Color.rgb(102, 102, 102);
        private int orangeColor = Color.parseColor("#ff5400");

        ViewHolder(View v) {
            initView(v);
        }

        private void initView(View v) {
            resultActImg = (GoodsImg) v.findViewById(R.id.resultActImg);
            resultActNm = (TextView) v.findViewById(R.id.resultActNm);
            resultActTm = (TextView) v.findViewById(R.id.resultActTm);
            resultVeNm = (TextView) v.findViewById(R.id.resultVeNm);
            resultTckUnit = (TextView) v.findViewById(R.id.resultTckUnit);
            resultActPrice = (TextView) v.findViewById(R.id.resultActPrice);
            priceParent = (LinearLayout) v.findViewById(R.id.priceParent);

            resultTab = (TextView) v.findViewById(R.id.resultTab);
        }

        public void bindData(final ActModel acv, String key) {
            // String concatenation turns a null URL into the text "null" instead of passing null
            // to Uri.parse.
            resultActImg.setImageURI(Uri.parse("" + acv.getActImgUrl()));

            // textDecorator receives the name and the search key, and its output is rendered as
            // HTML. An empty name skips both and shows blank.
            resultActNm.setText(TextUtils.isEmpty(acv.getActName()) ? "" : Html.fromHtml(StringUtils.textDecorator(acv.getActName(), key)));


            resultActTm.setText(XsqUtils.obtainDate(acv.getActFrom(), acv.getActTo()));
            resultVeNm.setText(acv.getVenue() != null ? acv.getVenue().getVeName() : null);


            resultActPrice.setText(acv.getLowPrice());
            resultTab.setText(acv.getActStatusName());

            // The price block is hidden when there is no price, or when the activity is sold out
            // and its price compares equal to "0". For example, SOLD_OUT with "0" hides it, while
            // SOLD_OUT with "80" shows it.
            if (!TextUtils.isEmpty(acv.getLowPrice())) {
                if (ActivityStatus.obtainActivityStatus(acv.getActStatus()) == ActivityStatus.SOLD_OUT && BigDecimalUtils.compareTo("0", acv.getLowPrice()) == 0) {
                    ViewUtils.changeVisibility(priceParent, View.GONE);
                } else {
                    ViewUtils.changeVisibility(priceParent, View.VISIBLE);
                    resultActPrice.setText(acv.getLowPrice());
                }
            } else {
                ViewUtils.changeVisibility(priceParent, View.GONE);
            }

            // Each branch sets tab visibility and both price colors, so a recycled row does not
            // keep the previous item's styling.
            switch (ActivityStatus.obtainActivityStatus(acv.getActStatus())) {
                case RESERVATION:
                    resultTab.setVisibility(View.VISIBLE);
                    resultTab.setBackgroundColor(orangeColor);
                    resultTab.setTextColor(context.getResources().getColor(R.color.color_d03));
                    resultTckUnit.setTextColor(darkGrayColor);
                    resultActPrice.setTextColor(darkGrayColor);
                    break;
                case SELL:
                    // INVISIBLE keeps the tab's space in the layout, unlike GONE.
                    resultTab.setVisibility(View.INVISIBLE);
                    resultTckUnit.setTextColor(darkGrayColor);
                    resultActPrice.setTextColor(darkGrayColor);
                    break;
                // Any status other than reservation or on sale, including sold out, gets a gray
                // oval tab.
                default:
                    resultTab.setVisibility(View.VISIBLE);
                    resultTab.setBackgroundResource(R.drawable.oval_graybg2);
                    resultTab.setTextColor(context.getResources().getColor(R.color.color_d03));
                    resultTckUnit.setTextColor(darkGrayColor);
                    resultActPrice.setTextColor(darkGrayColor);
                    break;
            }
        }
    }

}

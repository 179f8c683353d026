/*
 * A ListView adapter for recommended activities. It shows an image, a title, the lowest price, the
 * venue name and a formatted date or date range for each item. The adapter owns its list: setDatas
 * replaces the contents and addDatas appends, and both copy elements rather than keeping the
 * caller's list. getView reuses rows through a tag-stored holder, whose bindData fills the views
 * and builds the date text in getData.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.xsq.model.base.ActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐 活动
 */
public class HotTckAdapter extends BaseAdapter {

    /**
     * Created once and never reassigned, so the caller's lists are copied in and later changes to
     * them have no effect here.
     */
    private List<ActModel> datas = new ArrayList<>();
    private LayoutInflater inflater;

    public HotTckAdapter(Context context) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDatas(List<ActModel> datas) {
        // A null argument clears the list and still refreshes, so the view empties.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends for paging. A null argument changes nothing and skips the refresh.
     */
    public void addDatas(List<ActModel> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public ActModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted.
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh = null;
        if (cv == null) {
            cv = inflater.inflate(R.layout.item_hot_tck, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        } else {
            vh = (ViewHolder) cv.getTag();
        }

        vh.bindData(getItem(position));
        return cv;
    }

    class ViewHolder {
        SimpleDraweeView mSdvPic;
        TextView mTvTitle, tvDate, tvPrice, tvLocat;

        ViewHolder(View view) {
            initView(view);
            // Fresco's ratio is width divided by height, so the image height is fixed at width /
            // 2.25.
            mSdvPic.setAspectRatio(2.25f);
        }

        private void initView(View view) {
            mSdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvLocat = (TextView) view.findViewById(R.id.tv_locat);
            tvDate = (TextView) view.findViewById(com.shao.myrecycleview.R.id.tv_date);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }

        public void bindData(ActModel data) {
            // Concatenating with an empty string makes Uri.parse always receive a non-null string.
            // A null URL becomes the text "null".
            mSdvPic.setImageURI(Uri.parse("" + data.getActImgUrl()));
            mTvTitle.setText(data.getActName());
            tvPrice.setText(data.getLowPrice());
            tvDate.setText(getData(data));
            // A missing venue leaves the location text empty.
            tvLocat.setText(data.getVenue() != null ? data.getVenue().getVeName() : null);
        }

        /**
         * Builds a bit mask: 1 if a start date exists and 2 if an end date exists. Start only (1)
         * or end only (2) shows that single date. Both (3) shows one date when they format the
         * same, otherwise "start 至 end". Neither (0) returns null, which clears the text.
         */
        private String getData(ActModel item) {
            String actF = null, actT = null, data = null;
            int i = 0;
            if (!TextUtils.isEmpty(item.getActFrom())) {
                actF = item.getActFrom();
                i += 1;
            }
            if (!TextUtils.isEmpty(item.getActTo())) {
                actT = item.getActTo();
                i += 2;
            }
            switch (i) {
                case 0:
                    break;
                case 1:
                    data = TimeUtils.format(actF, "yyyy.MM.dd");
                    break;
                case 2:
                    data = TimeUtils.format(actT, "yyyy.MM.dd");
                    break;
                case 3:
                    actF = TimeUtils.format(actF, "yyyy.MM.dd");
                    actT = TimeUtils.format(actT, "yyyy.MM.dd");
                    // TimeUtils.format can give null. Then the range is dropped and null is
                    // returned, even if one side formatted.
                    if (actF != null && actT != null) {
                        if (actF.equals(actT)) {
                            data = actF;
                        }else {
                            data = actF + " 至 " + actT;
                        }
                    }
                    break;
            }
            return data;
        }
    }
}

/*
 * Binds city entries to grid cells in one of two layouts chosen at construction: hot cells, or
 * plain cells with divider lines. setCitys copies the given list into the adapter's own list and
 * rebinds it. Each ViewHolder draws one CityInfo and attaches a click handler that calls
 * OmCityItemClickListener. In the hot layout, an entry whose city code is "-999" is drawn as a
 * fixed icon and reports onMore instead of onItemClick.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.bumptech.glide.Glide;
import com.welmeto.xsq.model.CityInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context mCtx;
    private List<CityInfo> citys = new ArrayList<>();
    /**
     * Fixed in the constructor. It picks the row layout and decides whether the left and right
     * divider views are looked up and used.
     */
    private boolean isHot;

    public CityAdapter(Context ctx, boolean isHot) {
        mCtx = ctx;
        this.isHot = isHot;
    }

    /**
     * A null argument is ignored, and the previous cities stay shown. Otherwise the entries are
     * copied, so later changes to the caller's list do not reach the adapter until the next call.
     */
    public void setCitys(List<CityInfo> citys) {
        if (citys != null) {
            this.citys.clear();
            this.citys.addAll(citys);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(isHot ? R.layout.item_hot_city : R.layout.item_more_city, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If the position is beyond the list, the recycled cell is not rebound and keeps its old
        // content.
        if (citys != null && position < citys.size()) {
            holder.bindData(citys.get(position), position);
        }
    }


    @Override
    public int getItemCount() {
        return citys != null ? citys.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private View line_top;
        private View line_left;
        private View line_right;
        private TextView txt;
        private ImageView img;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            txt = (TextView) v.findViewById(R.id.ic_text);
            img = (ImageView) v.findViewById(R.id.ic_img);
            line_top = v.findViewById(R.id.ic_line_top);
            // Only the plain layout has left and right dividers, so these fields stay null in hot
            // cells.
            if(!isHot){
                line_left = v.findViewById(R.id.ic_line_left);
                line_right = v.findViewById(R.id.ic_line_right);
            }
        }

        public void bindData(final CityInfo item, int position) {
            if (isHot) {
                //设置上边
                line_top.setVisibility(position + 1 != 0 ? View.GONE : View.VISIBLE);

                // TextUtils.equals treats a null city code as no match, so such an entry falls
                // through to a normal city cell. The text view is not set on the "-999" path.
                if (TextUtils.equals("-999",item.getCityCode())){//更多城市
                    img.setImageResource(R.drawable.icon_more_city);
                    if (mListener != null) {
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                mListener.onMore();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }else{
                    txt.setText(item.getItemTxt());
                    // The old picture is cleared before Glide loads the new URL, so a recycled
                    // cell does not show the previous city's image while loading.
                    img.setImageDrawable(null);
                    Glide.with(mCtx).load(item.getImgUrl()).into(img);
                    if (mListener != null) {
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                mListener.onItemClick(item);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }

            } else {
                //设置第一行上边的线 第一列左边的线 最后一列右边的线
                if (position==0){
                    // Positions 0 and 1 both show the top line. From position 2 on, parity alone
                    // decides: even positions show the right divider, and odd positions show the
                    // left one. For example, position 4 gives (4+1)%2 = 1 and takes the
                    // right-divider branch, while position 3 gives 0 and takes the left-divider
                    // branch.
                    line_top.setVisibility(View.VISIBLE);
                    line_left.setVisibility(View.GONE);
                    line_right.setVisibility(View.VISIBLE);
                }else if (position == 1){
                    line_left.setVisibility(View.VISIBLE);
                    line_top.setVisibility(View.VISIBLE);
                    line_right.setVisibility(View.GONE);
                }else if ((position+1)%2==1){
                    line_top.setVisibility(View.GONE);
                    line_left.setVisibility(View.GONE);
                    line_right.setVisibility(View.VISIBLE);
                }else{
                    line_top.setVisibility(View.GONE);
                    line_left.setVisibility(View.VISIBLE);
                    line_right.setVisibility(View.GONE);
                }

                txt.setText(item.getItemTxt());
                img.setImageDrawable(null);
                Glide.with(mCtx).load(item.getImgUrl()).into(img);
                if (mListener != null) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            mListener.onItemClick(item);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }

        }
    }

    /**
     * Read at bind time. Cells bound while it is still null get no click handler.
     */
    private OmCityItemClickListener mListener;

    public void setOmCityItemClickListener(OmCityItemClickListener l) {
        mListener = l;
    }

    /**
     * onMore is raised only by the "-999" entry in the hot layout. Every other cell raises
     * onItemClick with its own CityInfo.
     */
    public interface OmCityItemClickListener {
        void onItemClick(CityInfo item);

        void onMore();
    }
}

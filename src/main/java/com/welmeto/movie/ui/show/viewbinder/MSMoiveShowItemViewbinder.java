/*
 * Binds one show-time row of a RecyclerView list: start and end time, language and format, hall,
 * and the lowest seller price. The listener's getCurrentOpenItem decides which row is expanded.
 * Tapping the toggle only reports onOpen or onClose, and the row's look changes only when it is
 * bound again. An expanded row hides the summary price and fills a LinearLayout with one inflated
 * line per seller price. A tap on any of those lines becomes a MovieSubmitModel passed to
 * onItemClick.
 */
package com.welmeto.movie.ui.show.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieSellerModel;
import com.welmeto.movie.model.MovieSellerPriceModel;
import com.welmeto.movie.model.MovieShowModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.utils.MovieUtil;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

import java.util.List;

public class MSMoiveShowItemViewbinder extends RecyclerViewBinder<MovieShowModel, MSMoiveShowItemViewbinder.ViewHolder> {
    /**
     * Shared by every bound row; it holds the open-row state and receives all clicks, so it must
     * be set before bindView runs.
     */
    private OnItemClickLintener mListener;

    public MSMoiveShowItemViewbinder(OnItemClickLintener listener) {
        mListener = listener;
    }

    /**
     * Callbacks that own the expand state: onOpen and onClose get the adapter position of the
     * tapped row, getCurrentOpenItem returns the position of the row to show expanded, and
     * onItemClick gets the chosen show and seller.
     */
    public interface OnItemClickLintener{
        void onOpen(int position);
        void onClose(int position);
        void onItemClick(MovieSubmitModel submitModel);
        int getCurrentOpenItem();
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder viewHolder, int position, MovieShowModel data) {
        viewHolder.bindData(position,data);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_movie_show_list;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private LinearLayout sellerList;
        private View openSellerList;
        private View closeSellerList;
        private TextView sTime;
        private TextView eTime;
        private TextView movieTag;
        private TextView room;
        private TextView amt;
        private View qi;
        private View rmb;
        private View rootView;

        /**
         * White marks the expanded row; the light grey below marks collapsed rows.
         */
        private int selectedColor = Color.parseColor("#FFFFFF");
        private int unSelectColor = Color.parseColor("#F7F7F9");

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            sellerList = (LinearLayout) findViewById(R.id.seller_list);
            openSellerList = findViewById(R.id.show_seller_list);
            closeSellerList = findViewById(R.id.hide_seller_list);
            sTime = ((TextView) findViewById(R.id.s_time));
            eTime = ((TextView) findViewById(R.id.e_time));
            movieTag = ((TextView) findViewById(R.id.movie_tag));
            room = ((TextView) findViewById(R.id.room));
            amt = ((TextView) findViewById(R.id.amt));
            qi = findViewById(R.id.qi);
            rmb = findViewById(R.id.rmb);
        }

        /**
         * Resets every view it touches on each call, since the holder may be reused for a
         * different show.
         */
        public void bindData(final int position,final MovieShowModel data) {
            sTime.setText(data.getShowTime());
            eTime.setText(data.getEndTime()+"散场");
            movieTag.setText(data.getLanguage()+"/"+data.getDimensional());
            room.setText(data.getHallName());
            // Stays 0 unless the loop moves it; the same index goes to addSellerList to place the
            // lowest-price badge.
            int lowestPosition = 0;
            // Cleared first so a reused row shows no old price when the list is null or empty.
            amt.setText(null);
            List<MovieSellerPriceModel> prices = data.getPriceList();
            if(prices != null){
                int size = prices.size();
                if(prices != null && size > 1){
                    // find the seller with the lowest price
                    for(int i=1; i < size; i++){
                        MovieSellerPriceModel last = prices.get(lowestPosition);
                        MovieSellerPriceModel current = prices.get(i);
                        // Entry i replaces the current pick only when compareTo returns exactly 1;
                        // every other result keeps the earlier index, so one pass leaves a single
                        // chosen index.
                        if(BigDecimalUtils.compareTo(last.getPrice(),current.getPrice()) == 1){
                            lowestPosition = i;
                        }
                    }
                    String price = prices.get(lowestPosition).getPrice();
                    amt.setText(MovieUtil.moneyFormat(price));
                }else if(size ==1){
                    String price = prices.get(0).getPrice();
                    amt.setText(MovieUtil.moneyFormat(price));
                }
            }
            // Set again on every bind so the captured position matches the current row; the click
            // only notifies the listener and changes no view here.
            openSellerList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener.getCurrentOpenItem() == position){
                        mListener.onClose(position);
                    }else{
                        mListener.onOpen(position);
                    }
                }
            });
            // Expanded state: the seller lines replace the summary price, qi and rmb.
            if(mListener.getCurrentOpenItem() == position){
                sellerList.setVisibility(View.VISIBLE);
                closeSellerList.setVisibility(View.VISIBLE);
                rootView.setBackgroundColor(selectedColor);
                amt.setVisibility(View.GONE);
                qi.setVisibility(View.GONE);
                rmb.setVisibility(View.GONE);
                addSellerList(data,lowestPosition);
            }else{
                sellerList.setVisibility(View.GONE);
                // Dropping the seller lines keeps a reused holder from showing another show's
                // sellers.
                sellerList.removeAllViews();
                closeSellerList.setVisibility(View.GONE);
                rootView.setBackgroundColor(unSelectColor);
                amt.setVisibility(View.VISIBLE);
                qi.setVisibility(View.VISIBLE);
                rmb.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds one line per price entry and marks the line whose index equals lowestPosition.
         */
        private void addSellerList(final MovieShowModel data, int lowestPosition) {
            List<MovieSellerPriceModel> prices = data.getPriceList();
            if(prices != null){
                // Removed first so binding the same expanded row again does not append a second
                // copy of the lines.
                sellerList.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) sellerList.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int size = prices.size();
                for(int i =0; i<size ;i++){
                    // Inflated without a parent, so the layout root's XML params are not applied;
                    // lp gives each line full width and its own height when it is added.
                    View v = inflater.inflate(R.layout.item_movie_seller_amt, null);
                    SellerViewHolder viewHolder = new SellerViewHolder(v);
                    final MovieSellerPriceModel priceModel = prices.get(i);
                    viewHolder.bindData(priceModel, lowestPosition == i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Combines the show's time, language, format and hall with this
                            // seller's show id, source, price, price id and delivery value into
                            // the model handed to onItemClick.
                            MovieSubmitModel model = new MovieSubmitModel();
                            model.setsTime(data.getShowTime());
                            model.setLanguage(data.getLanguage());
                            model.setDimensional(data.getDimensional());
                            model.setHallName(data.getHallName());
                            model.setShowId(priceModel.getShowId());
                            model.setSellerFrom(priceModel.getFrom());
                            model.setPrice(priceModel.getPrice());
                            model.setPriceId(priceModel.getPriceId());
                            model.setTicketDelivey(priceModel.getTicketDelivey());
                            mListener.onItemClick(model);
                        }
                    });
                    sellerList.addView(v,lp);
                }
            }
        }
    }

    /**
     * Plain lookup holder for one inflated seller line; a new one is made per line and is not
     * kept.
     */
    class SellerViewHolder {
        private TextView sellerName;
        private ImageView sellerLogo;
        private TextView sellerAmt;
        private View lowest;

        public SellerViewHolder(View v) {
            sellerName = (TextView) v.findViewById(R.id.seller_name);
            sellerLogo = (ImageView) v.findViewById(R.id.seller_logo);
            sellerAmt = ((TextView) v.findViewById(R.id.seller_amt));
            lowest = v.findViewById(R.id.lowest);
        }

        public void bindData(MovieSellerPriceModel data,boolean isLowest) {
            sellerAmt.setText(MovieUtil.moneyFormat(data.getPrice()));
            lowest.setVisibility(isLowest?View.VISIBLE:View.GONE);
            // Looks the seller up by its source code; an unknown code or missing seller data
            // leaves the name and logo empty.
            MovieSellerModel seller = MovieUtil.getSeller(sellerName.getContext(), data.getFrom());
            if(seller != null) {
                sellerName.setText(seller.getName());
                ImageLoader.loadAndFit(seller.getUrl(),sellerLogo);
            }else{
                sellerName.setText(null);
                sellerLogo.setImageDrawable(null);
            }
        }
    }

}

/*
 * Binds one cinema entry of a list to the item_list_choose_cinema row layout and reports taps on
 * the row to the listener given at construction. The adapter calls provideViewHolder once per row
 * view, then bindView for each position. bindView hands the model to the holder, which fills the
 * name, the address and the tag strip.
 */
package com.welmeto.movie.ui.cinema.viewbinder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.widget.MovieTagView;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

import java.util.Arrays;

public class MovieCinemaItemViewBinder extends RecyclerViewBinder<MovieMapListItemModel, MovieCinemaItemViewBinder.ViewHolder> {

    /**
     * Receives every row tap. It is shared by all holders this binder creates.
     */
    private OnItemCilckListener mListener;

    public interface OnItemCilckListener{
        void onItemCilck(MovieMapListItemModel cinema);
    }
    public MovieCinemaItemViewBinder(OnItemCilckListener listener){
        mListener=listener;
    }
    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, MovieMapListItemModel showCase) {
        holder.bindData(showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_list_choose_cinema;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder{
        private MovieTagView vTag;
        private TextView name;
        private TextView address;
        private View rootView;

        /**
         * Looks up the child views once per row view, so later binds only set data on them.
         */
        ViewHolder(View v) {
            super(v);
            this.rootView=v;
            vTag=(MovieTagView) v.findViewById(R.id.ll_cinema_type);
            name=(TextView) v.findViewById(R.id.tv_cinema_name);
            address=(TextView) v.findViewById(R.id.tv_cinema_address);
        }
        public void bindData(final MovieMapListItemModel cinema){
            name.setText(cinema.getCinemaName());
            address.setText(cinema.getAddress());
            String tags = cinema.getTag();
            // With an empty or null tag string, the tag strip is made INVISIBLE rather than GONE,
            // so it keeps its layout space. This leaves rows with and without tags the same
            // height.
            if(!TextUtils.isEmpty(tags)){
                // tags come as a comma-separated list
                String[] strMap = cinema.getTag().split(",");
                // A tag string such as "IMAX,4K" becomes two tags, "IMAX" and "4K".
                vTag.setData(Arrays.asList(strMap));
                vTag.setVisibility(View.VISIBLE);
            } else {
                vTag.setVisibility(View.INVISIBLE);
            }
            // The click listener is replaced on every bind because row views are recycled. A tap
            // therefore reports the model bound most recently, not the first one.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemCilck(cinema);
                }
            });
        }
    }
}

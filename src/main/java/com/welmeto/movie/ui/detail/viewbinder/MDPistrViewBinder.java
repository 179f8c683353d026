/*
 * View binder for the tag grid: each MovieActorModel item shows only its getName text in one
 * TextView. The adapter's display list size is passed as total, alongside the position.
 */
package com.welmeto.movie.ui.detail.viewbinder;

import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieActorModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

public class MDPistrViewBinder extends RecyclerViewBinder<MovieActorModel, MDPistrViewBinder.ViewHolder> {

    public MDPistrViewBinder() {
    }

    @Override
    public MDPistrViewBinder.ViewHolder provideViewHolder(View view) {
        return new MDPistrViewBinder.ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, MDPistrViewBinder.ViewHolder holder, int i, MovieActorModel showCase) {
        holder.bindData(iListAdapter.getDisplayList().size(), i, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        return R.layout.item_movie_detail_pistr;
    }


    class ViewHolder extends RecyclerViewBinder.ViewHolder {

        private View rootView;
        private TextView text;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            text = (TextView) rootView.findViewById(R.id.text);
        }

        /**
         * Only the name is used; a blank name gives an empty cell.
         */
        public void bindData(int total, int position, MovieActorModel dataBean) {

            text.setText(dataBean.getName());
        }
    }
}

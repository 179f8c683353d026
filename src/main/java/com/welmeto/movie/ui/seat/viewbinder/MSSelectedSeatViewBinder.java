/*
 * Shows each picked seat as a label built from its row and column text. Tapping a label hands that
 * seat's numeric row and column back to the listener given to the constructor, so the owner can
 * deselect it. The binder keeps no selection state of its own; the owner decides what the list
 * holds.
 */
package com.welmeto.movie.ui.seat.viewbinder;

import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieSeatSelectedModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MSSelectedSeatViewBinder extends RecyclerViewBinder<MovieSeatSelectedModel, MSSelectedSeatViewBinder.ViewHolder> {
    /**
     * Must be non-null by the time items are clicked, because onClick dereferences it without a
     * check.
     */
    private OnMSSelectSeatSelectedLintener mListener;

    public MSSelectedSeatViewBinder(OnMSSelectSeatSelectedLintener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, MovieSeatSelectedModel data) {
        holder.bindData(position, data);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_movie_select_seat_selected;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private TextView text;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            text = (TextView) rootView.findViewById(R.id.text);
        }

        public void bindData(int position, final MovieSeatSelectedModel data) {
            // A new listener is attached on every bind, so a recycled row reports the seat it
            // shows now rather than one it showed earlier.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mListener.onUnSelect(data.getRow(), data.getColumn());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            String t = data.getRowCn() + data.getColumnCn();
            text.setText(t);
        }
    }

    public interface OnMSSelectSeatSelectedLintener {
        void onUnSelect(int row, int column);
    }
}

/*
 * Footer binder for a paged list that shows one of three states: no more data, loading with a
 * spinning indicator, or tap to load. The state is chosen from the wrapping adapter's footer
 * status and from how many items are displayed. Only in the tap-to-load state does tapping the
 * footer ask the adapter's listener to load, passing its current page.
 */
package com.welmeto.publicRes.viewbinder;

import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.RotateLoading;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.commadapter.viewbinder.sub.FooterRecyclerViewBinder;

public class LoadMoreFooterViewBinder extends FooterRecyclerViewBinder<LoadMoreFooterViewBinder.ViewHolder> {

    private String toLoadText = "点击加载更多";
    private String noMoreText = "---  到底了  ---";
    private String loadingText = "正在加载..";
    /**
     * Page size: a display list shorter than this is taken to mean the last page has been reached.
     */
    private int PER_PAGE = 10;


    public LoadMoreFooterViewBinder() {
        // 默认10条为一页
    }

    public LoadMoreFooterViewBinder(int PER_PAGE) {
        this.PER_PAGE = PER_PAGE;
    }

    @Override
    protected void bindFooter(final IListAdapter adapter, final ViewHolder holder, int position) {
        // The cast requires this binder to be used only with a FooterLoadMoreAdapterWrapper; any
        // other adapter throws ClassCastException.
        final FooterLoadMoreAdapterWrapper adapterWrapper = (FooterLoadMoreAdapterWrapper) adapter;
        int size = adapter.getDisplayList().size();
        // Clears any tap listener left from an earlier bind, so that only the tap-to-load state
        // below makes the footer clickable.
        holder.rootView.setOnClickListener(null);
        // For example, with PER_PAGE 10 and 7 items shown, the footer reads noMoreText whatever
        // the footer status is.
        if (size < PER_PAGE) {
            // 换页没满足数据，当作没有更多页
            holder.tvFooter.setText(noMoreText);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
        } else {
            // Any status other than the three below leaves the text and spinner as they were and
            // the footer unclickable.
            switch (adapterWrapper.getFooterStatus()) {
                case 313: // no more pages
                    holder.tvFooter.setText(noMoreText);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressBar.stop();
                    break;
                case 323: // loading
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.tvFooter.setText(loadingText);
                    holder.progressBar.start();
                    break;
                case 501: // waiting for a tap to load more
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvFooter.setText(toLoadText);
                    holder.progressBar.stop();
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adapterWrapper.listener != null) {
                                // curPage is read at tap time, not at bind time, so it reflects
                                // the wrapper's page at that moment.
                                adapterWrapper.listener.onToLoadMore(adapterWrapper.curPage);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.layout_comm_footer_load_more;
    }

    /**
     * Static holder keeping the root, label and spinner so that bindFooter can reuse them without
     * lookups.
     */
    public static class ViewHolder extends RecyclerViewBinder.ViewHolder {
        View rootView;
        TextView tvFooter;
        RotateLoading progressBar;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvFooter = (TextView) rootView.findViewById(R.id.tv_footer);
            progressBar = (RotateLoading) rootView.findViewById(R.id.progressBar);
        }
    }

}

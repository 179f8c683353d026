/*
 * Binds one tag group of the filter. Each row shows a TagModel's name over a nested grid of its
 * TagSub entries, drawn by CMToquanFilterItemViewBinder. Taps inside the grid arrive with the
 * sub-item position and are forwarded with the group's row position, so the outer listener gets
 * both indices, the tapped TagSubModel and its new selection state.
 */
package com.welmeto.community.ui.cm.viewbinder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.ui.cm.model.TagModel;
import com.welmeto.community.ui.cm.model.TagSubModel;
import com.welmeto.framework.layoutmanager.fully.FullyGridLayoutManager;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

public class CMToquanFilterViewBinder  extends RecyclerViewBinder<TagModel,CMToquanFilterViewBinder.ViewHolder> {

      private OnItemClickListener onItemClickListener;

      public CMToquanFilterViewBinder(OnItemClickListener onItemClickListener) {
          this.onItemClickListener = onItemClickListener;
      }


      @Override
      public ViewHolder provideViewHolder(View itemView) {
          return new ViewHolder(itemView);
      }

      @Override
      public void bindView(IListAdapter adapter, ViewHolder holder,final int position,final TagModel model) {
             holder.bindData(position,model);
      }

      @Override
      public int getItemTypeId(IListAdapter adapter) {
          return R.layout.item_comm_main_toquan_filter;
      }

      /**
       * Holds the title, the nested list and the adapter made for the group currently bound to
       * this row.
       */
      class ViewHolder extends RecyclerViewBinder.ViewHolder {
             private TextView title;
             private RecyclerView recyclerView;
             private RecyclerViewAdapter mAdapter;

            ViewHolder(View itemView) {
                super(itemView);
                title=(TextView) itemView.findViewById(mining.app.zxing.R.id.title);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                // The layout manager is attached once, when the holder is created; only the
                // adapter is replaced on each bind.
                FullyGridLayoutManager fullyGridLayoutManager =new FullyGridLayoutManager(itemView.getContext(), 3);
                recyclerView.setLayoutManager(fullyGridLayoutManager);

            }

            /**
             * Each call builds a fresh adapter and listener, so a recycled row drops the previous
             * group's items instead of appending to them.
             */
            public void bindData(final int position,TagModel model){
                 title.setText(model.getNM());
                // forwards sub item clicks together with the group position
                CMToquanFilterItemViewBinder.OnItemClickListener onItemCilckListener=new CMToquanFilterItemViewBinder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int subPosition, TagSubModel subModel, boolean isSelect) {
                        // position is captured from this bind, so it is this row's group index as
                        // of its last bind.
                        onItemClickListener.onItemClick(position,subPosition,subModel,isSelect);
                    }
                };
                // Only one item binder is registered, and the type callback always returns that
                // binder's layout, matching its getItemTypeId, so every nested row uses it.
                mAdapter = new RecyclerViewAdapter.Builder()
                        .addItemType(new CMToquanFilterItemViewBinder(onItemCilckListener)).build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                            @Override
                            public int getItemTypeId(int viewType, DataBean dataBean) {
                                return R.layout.item_comm_main_toquan_filter_item;
                            }
                        });
                recyclerView.setAdapter(mAdapter);

                // Items are added only after the adapter is attached to the nested list.
                mAdapter.addAll(model.getTagSub());
            }
      }

    public interface OnItemClickListener{
        void onItemClick(int groupPosition,int itemPosition, TagSubModel subModel,boolean isSelect);
    }

}

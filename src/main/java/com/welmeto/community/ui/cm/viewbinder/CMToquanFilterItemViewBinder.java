/*
 * Binds one selectable tag chip in a filter list. Each row shows a TagSubModel's name and starts
 * in the model's selected state. A tap flips the view's selected flag, reports the new state with
 * the position and model to the listener given at construction, then recolors the text.
 */
package com.welmeto.community.ui.cm.viewbinder;

import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.model.TagSubModel;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;

public class CMToquanFilterItemViewBinder extends RecyclerViewBinder<TagSubModel,CMToquanFilterItemViewBinder.ViewHolder > {

    /**
     * Receives every tap and is used without a null check, so the constructor argument must not be
     * null.
     */
    private OnItemClickListener onItemClickListener;

    public CMToquanFilterItemViewBinder(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder,final int position,final TagSubModel model) {
           holder.bindData(position,model);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_main_toquan_filter_item;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private TextView txt;

        ViewHolder(View itemView) {
              super(itemView);
            txt =(TextView) itemView.findViewById(R.id.txt);
        }

        public void bindData(final int position,final TagSubModel model){
            txt.setText(model.getTagName());
            txt.setSelected(model.isSelect());
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle the selection and tint the text accordingly
                    boolean isSelect =!txt.isSelected();
                    // The listener hears the new state before the view changes; the model's own
                    // selection flag is not touched here, so keeping it in step is left to the
                    // listener.
                    onItemClickListener.onItemClick(position,model,isSelect);
                    txt.setSelected(isSelect);
                    // Selected text takes the theme color and unselected text the content color;
                    // the color is applied only on tap, while binding sets just the selected flag.
                    int color =isSelect ?  v.getResources().getColor(R.color.comm_theme_color) : v.getResources().getColor(R.color.comm_content_text_color);
                    txt.setTextColor(color);
                }
            });
        }
    }

    public interface OnItemClickListener{
         /**
          * isSelect is the state the tap moved to, not the state before it.
          */
         void onItemClick(int itemPosition, TagSubModel subModel,boolean isSelect);
    }
}

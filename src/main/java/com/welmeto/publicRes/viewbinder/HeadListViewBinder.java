/*
 * Binds one entry of a horizontal avatar list. It loads the avatar image and, depending on the
 * model, either shows a "more" label whose taps go to onClickMore, or hides the label and sends
 * avatar taps to onClickHead with the entry's mid. The listener given at construction may be null,
 * and every click handler checks it before calling.
 */
package com.welmeto.publicRes.viewbinder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.view.HeadListView;

/**
 * 描述：头像横向展示
 */
public class HeadListViewBinder extends RecyclerViewBinder<HeadListModel,HeadListViewBinder.ViewHolder> {

    private HeadListView.OnHeadViewClilckListtener listener;

    public HeadListViewBinder(HeadListView.OnHeadViewClilckListtener listener) {
        this.listener=listener;
    }

    @Override
    public ViewHolder provideViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, ViewHolder holder, int position, final HeadListModel showCase) {

        // The placeholder is set first so that a recycled holder never shows a previous avatar
        // when this entry has no URL.
        holder.imageView.setImageResource(R.drawable.member_photo);
        String url=showCase.getHeadImgUrl();
        if (!TextUtils.isEmpty(url)){
            ImageLoader.loadAndCrop(showCase.getHeadImgUrl(),holder.imageView);
        }
        String cn= showCase.getMoreCn();
        // A non-empty moreCn text takes priority; only when it is empty is the label built from
        // moreNum.
        if (TextUtils.isEmpty(cn)){
            int n=showCase.getMoreNum();
            if (n>0){
                String s=n+"+";
                holder.textView.setVisibility(View.VISIBLE);
                // Integer division truncates: 25000 gives "2w+", 1500 gives "1k+", and 999 stays
                // "999+".
                if (n>=10000){
                    n/=10000;
                    s=n+"w+";
                }else if (n>=1000){
                    n/=1000;
                    s=n+"k+";
                }
                holder.textView.setText(s);
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onClickMore(v);
                        }
                    }
                });
            }else {
                // With moreNum zero or below, the label is hidden and the avatar itself becomes
                // the clickable element.
                holder.textView.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            listener.onClickHead(v,showCase.getMid());
                        }
                    }
                });
            }
        }else{
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(cn);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onClickMore(v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        // The layout id doubles as this binder's item type id.
        return R.layout.item_comm_head_list_view;
    }

    /**
     * Caches the avatar and label views looked up from the row layout so bindView does not search
     * for them on each bind.
     */
    class ViewHolder extends RecyclerViewBinder.ViewHolder{
        private ImageView imageView;
        private TextView textView;

        ViewHolder(View rootView) {
            super(rootView);
            imageView= (ImageView) rootView.findViewById(R.id.ichlv_civ);
            textView = (TextView) rootView.findViewById(R.id.ichlv_tv);
        }
    }
}

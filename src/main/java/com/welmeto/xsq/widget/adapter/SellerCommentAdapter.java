/*
 * Shows seller reviews, using a single placeholder item flagged isEmpty to display a "no reviews"
 * view. The list is not empty after construction: the constructor inserts the placeholder,
 * setDatas falls back to it for null or empty input, and addDatas strips it before appending a
 * page. getItemViewType sorts the placeholder into type 0 and real comments into type 1, which
 * getView uses to pick the layout.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.SellerComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :卖家评价列表，无数据时显示空视图
 */
public class SellerCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SellerComment> datas = new ArrayList<>();

    /**
     * Two types keep the list from handing a placeholder view to a comment row or the reverse; the
     * type values 0 and 1 must stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isEmpty ? 0 : 1;
    }

    public SellerCommentAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showEmptyView();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SellerComment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        if(1 == getItemViewType(position)){
            ViewHolder vh;
            if (cv != null) {
                vh = (ViewHolder) cv.getTag();
            } else {
                cv = inflater.inflate(R.layout.item_seller_comment, null);
                vh = new ViewHolder(cv);
                cv.setTag(vh);
            }
            vh.bindData(position);
        }else{
            // The empty layout is inflated fresh on every call and never recycled.
            cv = inflater.inflate(R.layout.v_empty, null);
            TextView emptyViewTxt = (TextView)cv.findViewById(R.id.emptyViewTxt);
            emptyViewTxt.setText("暂无评价哦~");
        }
        return cv;
    }

    /**
     * Resets to exactly one placeholder item, discarding any loaded comments.
     */
    public void showEmptyView(){
        datas.clear();
        SellerComment emptyItem = new SellerComment();
        emptyItem.isEmpty = true;
        datas.add(emptyItem);
        notifyDataSetChanged();
    }

    public void setDatas(List<SellerComment> datas){
        if(datas == null || datas.isEmpty()){
            showEmptyView();
        }else{
            this.datas.clear();
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page after removing the placeholder. A null or empty page keeps the comments
     * already loaded, or shows the placeholder when there are none.
     */
    public void addDatas(List<SellerComment> datas){
        removeEmptyItem();
        if(datas == null || datas.isEmpty()){
            if(getCount() == 0){
                showEmptyView();
            }
        }else{
            // If any comment in the new page has the same bmId as the last loaded one, the whole
            // page is dropped and the method returns without a redraw. For example, loaded A, B
            // and a page B, C leave the list at A, B.
            if(getCount()>0){
                SellerComment item = getItem(getCount()-1);
                // 新数据中含有当前最后一条时不再追加
                for (SellerComment sellerComment : datas) {
                    if(TextUtils.equals(item.getBmId(),sellerComment.getBmId())){
                        return;
                    }
                }
            }
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Only index 0 is checked; showEmptyView inserts the placeholder alone into a cleared list.
     */
    private void removeEmptyItem(){
        if(getCount()>0){
            if(getItem(0).isEmpty){
                datas.remove(0);
            }
        }
    }

    class ViewHolder {
        private TextView sellerName, commentContent, commentDate;

        public ViewHolder(View cv) {
            sellerName = (TextView) cv.findViewById(R.id.sellerName);
            commentContent = (TextView) cv.findViewById(R.id.commentContent);
            commentDate = (TextView) cv.findViewById(R.id.commentDate);
        }

        public void bindData(int position){
            SellerComment item = datas.get(position);
            // A full-width colon follows the nickname.
            sellerName.setText(item.getNickName()+"：");
            commentContent.setText(item.getSellerComment());
            commentDate.setText(item.getCreateTime());
        }
    }
}

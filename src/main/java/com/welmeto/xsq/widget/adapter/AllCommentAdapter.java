/*
 * Binds each CommentModel into a row holding a main CommentsView and a BottomCommentsView for
 * replies. setActCode and setChange store values that setDate pushes into every row it binds, so
 * they affect rows bound after the call. The main comment's bottom line and the reply block both
 * depend on whether the model has any sub-comments.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.widget.view.BottomCommentsView;
import com.welmeto.xsq.widget.view.CommentsView;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class AllCommentAdapter extends RecyclerUniversalAdapter<CommentModel> {

    /**
     * Passed to CommentsView.setData with each bound row; what it changes lives in that view.
     */
    private boolean isChange;
    /**
     * Copied onto every non-null model in setDate before that model is rendered.
     */
    private String actCode;
    private boolean isShowAll;

    public AllCommentAdapter(Context context, List<CommentModel> list, int layoutId) {
        super(context, list, layoutId);

    }


    @Override
    public void setDate(RecycleViewHolder holder, CommentModel data, int position) {
        CommentsView mainComment = (CommentsView) holder.getView(R.id.main_comment);
        BottomCommentsView subComment = (BottomCommentsView) holder.getView(R.id.sub_comment);
        if (data != null) {
            data.setActCode(actCode);
            mainComment.setData(data, isChange);
        }

        // isShowAll has no setter here, so it stays false and each bound row gets setShowAll.
        if (!isShowAll) {
            mainComment.setShowAll();
        }

        if (position == getItemCount() - 1) {
            mainComment.showBottomLine(false);
        }

        // A null list and an empty list are treated alike: the bottom line is hidden and the reply
        // view is gone. Otherwise the line shows and the replies are handed to BottomCommentsView.
        if (data.getSubComment() == null || data.getSubComment().size() == 0) {
            mainComment.showBottomLine(false);
        } else {
            mainComment.showBottomLine(true);
        }

        List<SubCommentModel> subCommentModels = data.getSubComment();
        if (subCommentModels == null || subCommentModels.isEmpty()) {
            subComment.setVisibility(View.GONE);
        } else {
            subComment.setVisibility(View.VISIBLE);
            subComment.setData(subCommentModels);
        }
    }

    @Override
    public void setHeadDate(View v, int position) {

    }

    @Override
    public void setFootDate(View v, int position) {

    }

    @Override
    public int setBoadyView(CommentModel commentModel, int position) {
        // Every item reports body type 0.
        return 0;
    }


    public void setChange(boolean change) {
        isChange = change;
    }


    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

}

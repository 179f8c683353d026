/*
 * Shows each comment through CommentsView with its replies in a BottomCommentsView underneath.
 * setData() stores an actCode that getView() writes into each comment as its row is bound. The
 * main comment's bottom line and the reply block appear only when the comment has replies.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.widget.view.BottomCommentsView;
import com.welmeto.xsq.widget.view.CommentsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on a show: each row is the comment with its replies below it.
 */
public class CommentAdapter extends BaseAdapter {
	private List<CommentModel> datas = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Copied into every CommentModel in getView(), so it only changes through setData().
	 */
	private String actCode;

	public CommentAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows; actCode is handed to every comment.
	 */
	public void setData(List<CommentModel> list, String actCode) {
		this.actCode = actCode;
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_comment, parent, false);
		}
		CommentsView mainComment = (CommentsView) cv.findViewById(R.id.main_comment);
		BottomCommentsView subComment = (BottomCommentsView) cv.findViewById(R.id.sub_comment);
		CommentModel data = getItem(position);
		// This changes the shared model object itself, not a copy, on every bind.
		data.setActCode(actCode);
		mainComment.setData(data, false);
		List<SubCommentModel> subComments = data.getSubComment();
		// Both settings are made in each branch because rows are recycled: a row that showed
		// replies must hide them again for a comment without any.
		if (subComments == null || subComments.isEmpty()) {
			mainComment.showBottomLine(false);
			subComment.setVisibility(View.GONE);
		} else {
			mainComment.showBottomLine(true);
			subComment.setVisibility(View.VISIBLE);
			subComment.setData(subComments);
		}
		return cv;
	}
}

/*
 * Lists user comments, one UserCommentView row each. The view is the row itself, created in code
 * rather than inflated.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmeto.xsq.model.UserComment;
import com.welmeto.xsq.widget.view.UserCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Users' comments on a show, one UserCommentView row each.
 */
public class BbsUserCommentAdapter extends BaseAdapter {
	private List<UserComment> datas = new ArrayList<>();
	private Context context;

	public BbsUserCommentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the other adapters here, clear() and addAll() only change the backing list and do not
	 * call notifyDataSetChanged.
	 */
	public void clear() {
		datas.clear();
	}

	public void addAll(List<UserComment> list) {
		if (list != null) {
			datas.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public UserComment getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = new UserCommentView(context);
		}
		((UserCommentView) cv).setData(getItem(position));
		return cv;
	}
}

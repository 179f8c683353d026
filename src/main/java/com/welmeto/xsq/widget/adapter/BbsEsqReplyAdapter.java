/*
 * Lists question-and-answer entries, one EsqReplyView row each. clear() and addAll() both refresh
 * the list, so paging is done by appending pages and a reload is done by calling clear() and then
 * addAll().
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.widget.view.EsqReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions and answers on a show, one EsqReplyView row each.
 */
public class BbsEsqReplyAdapter extends BaseAdapter {
	private List<EsqReply> datas = new ArrayList<>();
	private LayoutInflater inflater;

	public BbsEsqReplyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to what is already shown; a null list still triggers a refresh.
	 */
	public void addAll(List<EsqReply> list) {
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
	public EsqReply getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// Recycled rows are reused as they are; only a new row is inflated, and the row's data is
		// set again on every call.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_esq_reply, parent, false);
		}
		((EsqReplyView) cv.findViewById(R.id.esqReply)).setData(getItem(position));
		return cv;
	}
}

/*
 * Lists frequently asked questions: each KV gives its question (getK) and its answer (getV) to one
 * inflated row. setData() replaces the list.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.base.KV;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions (k) with their answers (v) below.
 */
public class FAQAdapter extends BaseAdapter {
	private List<KV> datas = new ArrayList<>();
	private LayoutInflater inflater;

	public FAQAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<KV> list) {
		datas.clear();
		// A null list empties the adapter.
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
	public KV getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// Recycled rows are used as they are and only their two texts are replaced.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_faq, parent, false);
		}
		KV kv = getItem(position);
		((TextView) cv.findViewById(R.id.faq_question)).setText(kv.getK());
		((TextView) cv.findViewById(R.id.faq_answer)).setText(kv.getV());
		return cv;
	}
}

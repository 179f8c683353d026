/*
 * Lists the ticket codes of one ticket order, one numbered text line each. setData() replaces the
 * list with the model's getTicketCode() entries.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.helper.AssistantTicketsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket codes of an electronic-ticket order, one line each ("票码1：...").
 */
public class CodeAdapter extends BaseAdapter {
	private List<String> datas = new ArrayList<>();
	private LayoutInflater inflater;

	public CodeAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(AssistantTicketsModel model) {
		datas.clear();
		// A null model or a null code list leaves the list empty.
		if (model != null && model.getTicketCode() != null) {
			datas.addAll(model.getTicketCode());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_helper_text, parent, false);
		}
		((TextView) cv.findViewById(R.id.helper_text)).setText("票码" + (position + 1) + "：" + getItem(position));
		return cv;
	}
}

/*
 * Lists the buyer's orders, one MemberOdInfoView each, created in code. clear() and addAll() both
 * refresh the list, so a reload is done by calling clear() and then addAll().
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.widget.view.MemberOdInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's orders, one MemberOdInfoView card each.
 */
public class MemberOdAdapter extends BaseAdapter {
	private List<BuyerOrderModel> datas = new ArrayList<>();
	private Context context;

	public MemberOdAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the orders already shown; a null list only refreshes.
	 */
	public void addAll(List<BuyerOrderModel> list) {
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
	public BuyerOrderModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			// Only new rows are built; a recycled row is bound to its new order.
			cv = new MemberOdInfoView(context);
		}
		((MemberOdInfoView) cv).setData(getItem(position));
		return cv;
	}
}

/*
 * Backs the home grid of club activities. addAll() replaces the whole list instead of appending to
 * it. Each cell is inflated from item_club_activity, and the rows are reused through the convert
 * view.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.ClubActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Club activities in the home grid; a tap opens the activity's link (done by the host).
 */
public class ClubActivityAdapter extends BaseAdapter {
	private List<ClubActivity> datas = new ArrayList<>();
	private LayoutInflater inflater;

	public ClubActivityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the activities shown; null shows none.
	 */
	public void addAll(List<ClubActivity> list) {
		// Clears first, so calling this again replaces the list rather than adding to it.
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
	public ClubActivity getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// Only a new cell is inflated; a recycled cell is returned unchanged.
		if (cv == null) {
			cv = inflater.inflate(R.layout.item_club_activity, parent, false);
		}
		return cv;
	}
}

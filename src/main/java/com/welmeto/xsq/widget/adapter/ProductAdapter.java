/*
 * Lists shows through a ProductViewHolder stored in each row's tag. Three settings are held here
 * and applied on every bind: the item background, the fixed-price switch and the module type. Set
 * them before the list draws; a later change shows on a row only when it is bound again.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.enums.ModuleType;

import java.util.ArrayList;
import java.util.List;

/**
 * List of shows, one ProductViewHolder row each.
 */
public class ProductAdapter extends BaseAdapter {
	private List<ActModel> datas = new ArrayList<>();
	private LayoutInflater inflater;
	private int itemBackgroundResource;
	private boolean fixPrice;
	/**
	 * Never null: setModuleType replaces null with NONE.
	 */
	private ModuleType moduleType = ModuleType.NONE;

	public ProductAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemBackgroundResource(int resId) {
		this.itemBackgroundResource = resId;
	}

	public void fixPriceView(boolean fix) {
		this.fixPrice = fix;
	}

	/**
	 * Null falls back to NONE.
	 */
	public void setModuleType(ModuleType moduleType) {
		this.moduleType = moduleType == null ? ModuleType.NONE : moduleType;
	}

	/**
	 * clear and addAll refresh the list themselves (ProductFragment and SpecialListActivity rely on it).
	 */
	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<ActModel> list) {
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
	public ActModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ProductViewHolder vh;
		// The tag is set only on rows this method creates, so every recycled row already carries
		// its holder.
		if (cv != null) {
			vh = (ProductViewHolder) cv.getTag();
		} else {
			cv = inflater.inflate(R.layout.item_product, parent, false);
			vh = new ProductViewHolder(cv);
			cv.setTag(vh);
		}
		// All three settings are applied again on every bind, so a recycled row never keeps a
		// style from an earlier setting.
		vh.setItemBackgroundResource(itemBackgroundResource);
		vh.fixPriceView(fixPrice);
		// The holder also receives position and getCount(), so it can tell where the row sits in
		// the list.
		vh.bindData(position, getCount(), getItem(position), moduleType);
		return cv;
	}
}

/*
 * A ListView adapter that shows comment replies. Each row inflates item_esq_reply and hands its
 * EsqReply to the EsqReplyView in that layout. setDatas replaces the list reference and refreshes.
 * getView reuses recycled rows through a holder stored in the view's tag.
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

import java.util.List;

/**
 * 评论 adapter
 */

public class EsqReplyAdapter extends BaseAdapter{
	private List<EsqReply> datas;
	private LayoutInflater inflater;

	public EsqReplyAdapter(Context context) {
		super();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setDatas(List<EsqReply> datas) {
		this.datas = datas;
		notifyDataSetChanged();;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public EsqReply getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its holder in its tag from the inflate branch below, so
		// only new rows call findViewById.
		if (cv != null) {
			vh = (ViewHolder)cv.getTag();
		} else{
			cv = inflater.inflate(R.layout.item_esq_reply, null);
			vh = new ViewHolder(cv);
			cv.setTag(vh);
		}
		vh.bindData(position);
		return cv;
	}

	class ViewHolder{
		private EsqReplyView esqReply;
		public ViewHolder(View cv) {
			esqReply = (EsqReplyView) cv.findViewById(R.id.esqReply);
		} 
		public void bindData(int position) {
			// The reply is looked up by position at bind time, so it reflects the list most
			// recently set.
			EsqReply item = getItem(position);
			esqReply.setData(item);
		}
	}
	



}

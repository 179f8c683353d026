/*
 * List adapter for movie orders: addAll appends rows, clear empties them, and getView inflates a
 * row view or reuses one whose ViewHolder is kept in its tag. Each bind writes the order number,
 * price and pickup code. The film, time and cinema text is filled only when show info exists, and
 * the seller logo is chosen from the order's film source.
 */
package com.welmeto.xsq.activity.buy.member.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieSellerModel;
import com.welmeto.movie.utils.MovieUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieOdAdapter extends BaseAdapter {
	private List<MovieOrderModel> datas = new ArrayList<>();
	private final Context mContext;

	public MovieOdAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list is ignored, and new rows are added after the existing ones.
	 */
	public void addAll(List<MovieOrderModel> datas) {
		if (datas != null)
			this.datas.addAll(datas);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public MovieOrderModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A reused view already carries its ViewHolder as its tag, so the findViewById lookups run
		// only once for each inflated row.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_movie_order_list, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		vh.bindData(getItem(position), position);
		return convertView;
	}

	public void clear() {
		datas.clear();
	}

	class ViewHolder {

		private TextView orderSn;
		private TextView movieName;
		private TextView dateTime;
		private TextView info;
		private TextView amt;
		private TextView tckInfo;
		private TextView tckCode;
		private ImageView movieimg;
		private ImageView sellerLogo;

		public ViewHolder(View v) {
			orderSn = (TextView) v.findViewById(R.id.order_id);
			movieName = (TextView) v.findViewById(R.id.movie_name);
			dateTime = (TextView) v.findViewById(R.id.info_1);
			info = (TextView) v.findViewById(R.id.info_2);
			amt = (TextView) v.findViewById(R.id.movie_total_amt);
			tckInfo = (TextView) v.findViewById(R.id.ticket_info);
			tckCode = (TextView) v.findViewById(R.id.tck_code);
			movieimg = (ImageView) v.findViewById(R.id.movie_img);
			sellerLogo = (ImageView) v.findViewById(R.id.seller_logo);
		}

		public void bindData(MovieOrderModel data, final int position) {

			orderSn.setText("订单编号：" + data.getOrderSn());
			amt.setText("¥" + data.getPayFee());
			MovieOrderShowInfo show = data.getShowInfo();
			// When an order has no show info, this call leaves the poster and film fields
			// unwritten.
			if (show != null) {
				ImageLoader.loadAndCrop(show.getFilmImg(), movieimg);
				movieName.setText(show.getFilmName());
				dateTime.setText(show.getShowDate() + " " + show.getShowTime());
				String infoStr = show.getCinemaName() + " " + show.getHallName() + " " + show.getShowLang();
				info.setText(infoStr);
			}
			tckCode.setText("取票码：" + data.getConfirmationId());
			tckInfo.setText(data.getTicketDelivey());

			// When no seller is found for the film source, the logo falls back to the
			// movie_img_filter colour resource.
			MovieSellerModel seller = MovieUtil.getSeller(mContext, data.getFilmSource());
			if (seller != null) {
				ImageLoader.loadAndFit(seller.getUrl(), sellerLogo);
			} else {
				sellerLogo.setImageResource(R.color.movie_img_filter);
			}
		}

	}

}

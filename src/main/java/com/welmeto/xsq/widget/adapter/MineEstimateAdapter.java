/*
 * A ListView adapter for the user's evaluated orders. Each row shows order details, the user's
 * comment with its images, and the seller's reply and name. Items only accumulate through addAll,
 * and clear() empties them, so paging calls addAll after a first clear(). getView reuses rows
 * through a tag-stored holder whose bindData fills every view on each bind. Recycled rows
 * therefore never keep a previous item's images or badge state.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.bbs.MineEstimate;
import com.welmeto.xsq.model.enums.EnumReviewStatus;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.img.ImageListView;

import java.util.ArrayList;
import java.util.List;

public class MineEstimateAdapter extends BaseAdapter {
	/**
	 * Never null. Each addAll adds to the end, so loading the same page twice lists its items
	 * twice.
	 */
	private List<MineEstimate> datas = new ArrayList<MineEstimate>();
	private LayoutInflater inflater;

	public MineEstimateAdapter(Context context) {
		super();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public void addAll(List<MineEstimate> datas) {
		if (datas != null) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public MineEstimate getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv != null) {
			vh = (ViewHolder) cv.getTag();
		} else {
			cv = inflater.inflate(R.layout.item_mine_estimate, null);
			vh = new ViewHolder(cv);
			cv.setTag(vh);
		}
		vh.bindData(position);
		return cv;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView odSn;
		private TextView odTm;
		private SimpleDraweeView odImg;
		private TextView odTitle;
		private TextView odCommentState;
		private TextView odFacePrice;
		private TextView odSelPrice;
		private TextView odCount;
		private TextView myComment;
		private ImageListView imgList;
		private TextView slrComment;
		private TextView slrNm;
		private ImageView goodComment;

		public ViewHolder(View cv) {
			odSn = (TextView) cv.findViewById(R.id.odSn);
			odTm = (TextView) cv.findViewById(R.id.odTm);
			odImg = (SimpleDraweeView) cv.findViewById(R.id.odImg);
			odTitle = (TextView) cv.findViewById(R.id.odTitle);
			odCommentState = (TextView) cv.findViewById(R.id.odCommentState);
			odFacePrice = (TextView) cv.findViewById(R.id.odFacePrice);
			odSelPrice = (TextView) cv.findViewById(R.id.odSelPrice);
			odCount = (TextView) cv.findViewById(R.id.odCount);
			myComment = (TextView) cv.findViewById(R.id.myComment);
			imgList = (ImageListView) cv.findViewById(R.id.imgList);
			slrComment = (TextView) cv.findViewById(R.id.slrComment);
			slrNm = (TextView) cv.findViewById(R.id.slrNm);
			goodComment = (ImageView) cv.findViewById(R.id.goodComment);
		}

		public void bindData(int position) {
			MineEstimate item = getItem(position);
			// Fixed labels are prefixed in the code, and prices pass through XsqUtils.formatAmt.
			odSn.setText("订单编号" + item.getOrderSn());
			odTm.setText(item.getPubTime());
			odImg.setImageURI(Uri.parse("" + item.getActImgUrl()));
			odTitle.setText(item.getActName());
			// The displayed status is the name of the review-status enum entry chosen from
			// getIsReview().
			odCommentState.setText(EnumReviewStatus.obtainActivityStatus(item.getIsReview()).name);
			odFacePrice.setText("票面价￥" + XsqUtils.formatAmt(item.getFacePrice()));
			odSelPrice.setText("销售价￥" + XsqUtils.formatAmt(item.getUnitPrice()));
			odCount.setText("数量" + item.getQuantity());
			myComment.setText(item.getActComment());

			List<String> imgs = null;
			if (item.getImages() != null && !item.getImages().isEmpty()) {
				imgs = new ArrayList<String>();
				for (int i = 0; i < item.getImages().size(); i++) {
					String imgUrl = item.getImages().get(i);
					if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
						imgs.add(imgUrl);
					}
				}
			}
			// Visibility follows the unfiltered list. If images exist but none pass the filter
			// (for example ["/a.jpg"]), the image list is shown with an empty list.
			if (item.getImages() != null && !item.getImages().isEmpty()) {
				imgList.setDatas(imgs);
				ViewUtils.changeVisibility(imgList, View.VISIBLE);
			} else {
				ViewUtils.changeVisibility(imgList, View.GONE);
			}

			slrComment.setText(item.getSellerCmt());
			slrNm.setText(item.getSellerNm());
			// Only the exact string "0" hides the badge. A null or any other value shows it.
			if (TextUtils.equals("0", item.getIsGood())) {
				ViewUtils.changeVisibility(goodComment, View.GONE);
			}else {
				ViewUtils.changeVisibility(goodComment, View.VISIBLE);
			}
		}
	}
}

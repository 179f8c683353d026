/*
 * Shows home-page navigation entries in a RecyclerView, each as an icon with a title. Callers pass
 * data through setNavigationData and may register an OnHPClassItemClickListener. The view holder
 * prefers a remote image URL over a local drawable, and reports the entry's type code when its
 * icon is tapped.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.bumptech.glide.Glide;
import com.welmeto.xsq.model.home.HomeNavigationModel;

import java.util.ArrayList;
import java.util.List;

public class HPClassAdapter extends RecyclerView.Adapter<HPClassAdapter.ViewHolder> {
	/**
	 * Used both to get the layout inflater and as the Glide context when icons are bound.
	 */
	private Context mContext;
	List<HomeNavigationModel> navigations = new ArrayList<>();

	public HPClassAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null list is ignored and the current entries stay; otherwise the entries are copied into
	 * the adapter's own list. No change notification is sent from here.
	 */
	public void setNavigationData(List<HomeNavigationModel> navigations) {
		if (navigations != null) {
			this.navigations.clear();
			this.navigations.addAll(navigations);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout is inflated with a null parent, so the layout parameters on the item layout's
		// root are not resolved against the RecyclerView.
		View v = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_home_navigation, null);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Positions past the end of the list are skipped, and the holder keeps whatever it showed
		// before.
		if (navigations != null && position < navigations.size())
			holder.bindData(navigations.get(position));
	}

	@Override
	public int getItemCount() {
		return navigations != null? navigations.size():0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView v_title;
		private ImageView v_logo;

		public ViewHolder(View v) {
			super(v);
			this.v_logo = (ImageView) v.findViewById(R.id.ihn_img);
			this.v_title = (TextView) v.findViewById(R.id.ihn_tv);
		}

		public void bindData(final HomeNavigationModel navigations) {
            String logoimg = navigations.getImgUrl();
            // A null or empty URL falls back to the drawable id, and an id of 0 leaves the icon
            // unchanged.
            if(TextUtils.isEmpty(logoimg)){
                int logoresId = navigations.getResId();
                if(logoresId != 0) v_logo.setImageResource(logoresId);
            }else {
                Glide.with(mContext).load(logoimg).into(v_logo);
            }
			v_title.setText(navigations.getTitle());
			// The click handler is attached only if a listener was registered before binding. A
			// listener set later affects only items bound after that point.
			if (mListener != null) {
				v_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.onItemClick(navigations.getTypeCode());
					}
				});
			}
		}
	}

	public void setOnHPClassItemClickListener(OnHPClassItemClickListener l) {
		this.mListener = l;
	}

	private OnHPClassItemClickListener mListener;

	public interface OnHPClassItemClickListener {
		void onItemClick(String code);
	}

}

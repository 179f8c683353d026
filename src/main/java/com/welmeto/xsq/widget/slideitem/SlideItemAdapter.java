/*
 * Wraps each row of a subclass's content inside the item_slide layout, which pairs a content
 * container with a delete TextView. On attach it registers an ItemSlideHelper touch listener on
 * the RecyclerView and answers that helper's Callback queries from the attached RecyclerView: the
 * swipe range, the view under a point, and the holder for a view. Subclasses supply the item
 * count, the content view, its holder and the binding. Row and delete clicks reach the listeners
 * with the position read at click time.
 */
package com.welmeto.xsq.widget.slideitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class SlideItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemSlideHelper.Callback {

	private RecyclerView mRecyclerView;
	/**
	 * Read in the MyViewHolder constructor, so changing it only affects holders created
	 * afterwards.
	 */
	private boolean isFavorite = false;

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	/** 定义事件处理监听器 */
	private OnItemClickListener onItemClickListener;
	private OnDelListener onDelListener;


	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnDelListener(OnDelListener listener) {
		onDelListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootVeiw = inflater.inflate(R.layout.item_slide, parent, false);
		return new MyViewHolder(rootVeiw,inflater);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		String s = "item: " + position;
		final MyViewHolder mholder = (MyViewHolder)holder;

		// Click handlers are attached only if a listener is set at bind time; a listener set later
		// reaches rows only once they are bound again.
		if (onDelListener != null) {
			mholder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Passes the row's current adapter position, read at click time.
					int adapterPosition = mholder.getAdapterPosition();
					if (adapterPosition != RecyclerView.NO_POSITION) {
						onDelListener.onDel(adapterPosition);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (onItemClickListener != null) {
			mholder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// NO_POSITION is returned while the row is being removed or is pending a
					// layout update, and in that case the click is dropped.
					int adapterPosition = mholder.getAdapterPosition();
					if (adapterPosition != RecyclerView.NO_POSITION) {
						onItemClickListener.onItemClick(adapterPosition);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		// The subclass receives its own holder and the bind-time position, not the wrapping
		// MyViewHolder.
		onBindContentViewHolder(mholder.holder,position);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
		// A new helper is added on every attach. mRecyclerView must be set here before
		// getChildViewHolder or findTargetView can be answered.
		mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
	}

	@Override
	public int getItemCount() {
		return onItemCount();
	}

	@Override
	public int getHorizontalRange(RecyclerView.ViewHolder holder) {
		// The range is the declared width of the second child, the delete view, and only when the
		// row root is a LinearLayout with exactly two children; otherwise it is 0. match_parent
		// and wrap_content are stored as negative constants, so only a fixed width yields a
		// positive range.
		if (holder.itemView instanceof LinearLayout) {
			ViewGroup ll = (ViewGroup) holder.itemView;
			if (ll.getChildCount() == 2) {
				//删除按钮的宽度
				return ll.getChildAt(1).getLayoutParams().width;
			}
		}
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder getChildViewHolder(View childView) {
		return mRecyclerView.getChildViewHolder(childView);
	}

	@Override
	public View findTargetView(float x, float y) {
		return mRecyclerView.findChildViewUnder(x, y);
	}

	/** 自定义的Adapter处理事件的回调函数 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnDelListener {
		void onDel(int position);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		View contentView;
		TextView del;

		BaseSlideContentViewHolder holder;

		public MyViewHolder(View itemView, LayoutInflater inflater) {
			super(itemView);
			del = (TextView) itemView.findViewById(R.id.textView1);
			// In favorite mode the delete view is pushed down by 16dp through its top margin.
			if (isFavorite){
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) del.getLayoutParams();
				lp.setMargins(lp.leftMargin,lp.topMargin + ScreenUtils.dp2px(16),lp.rightMargin,lp.bottomMargin);
				del.setLayoutParams(lp);
			}

			LinearLayout contentLayout =  (LinearLayout) itemView.findViewById(R.id.linearLayout1);

			//添加内容布局
			contentView = onCreateContentView(inflater);
			// Each onCreateContentView call must return a new view without a parent, because
			// addView throws if the view already has one.
			contentLayout.addView(contentView);

			// The subclass holder is built once per row from that view and reused on every rebind.
			holder = onCreateContentViewHolder(contentView);
		}
	}

	public abstract View onCreateContentView(LayoutInflater inflater);

	public abstract int onItemCount();

	public abstract BaseSlideContentViewHolder onCreateContentViewHolder(View cv);

	public abstract void onBindContentViewHolder(BaseSlideContentViewHolder holder, int position);

}

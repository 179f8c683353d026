/*
 * Checks the load-more footer of a RecyclerView. A plain activity shows RecyclerViewAdapter's
 * footer wrapper with a row binder that only writes text. The footer's click and its reaching the
 * bottom both call the load-more callback, which here records the page it is asked for. Each check
 * lays the list out by running the main looper, scrolls to the footer and reads its text.
 */
package com.welmeto.publicRes.commadapter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.viewbinder.LoadMoreFooterViewBinder;
import com.welmeto.xsq.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The list footer: 501 tap to load more, 323 loading, 313 no more; reaching the bottom loads the next page. */
public class FooterLoadMoreAdapterWrapperTest extends AppTestCase {

	/**
	 * The page size given to the footer binder; a first page of fewer rows than this is shown as
	 * the end of the list.
	 */
	private static final int ROWS = 10;
	/**
	 * The page numbers the wrapper's load-more callback received, in the order they arrived.
	 */
	private final List<Integer> asked = new ArrayList<>();
	private RecyclerView list;
	private FooterLoadMoreAdapterWrapper wrapper;

	/**
	 * The row layout is the platform's simple_list_item_1, whose root is a TextView, which is why
	 * bindView can cast itemView directly.
	 */
	private static class RowBinder extends RecyclerViewBinder<DataBean, RecyclerViewBinder.ViewHolder> {
		@Override
		public RecyclerViewBinder.ViewHolder provideViewHolder(View itemView) {
			return new RecyclerViewBinder.ViewHolder(itemView);
		}

		@Override
		public void bindView(IListAdapter adapter, RecyclerViewBinder.ViewHolder holder, int position, DataBean data) {
			((TextView) holder.itemView).setText("第" + position + "行");
		}

		@Override
		public int getItemTypeId(IListAdapter adapter) {
			return android.R.layout.simple_list_item_1;
		}
	}

	private void showList(int items) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		// At 300 px high the list cannot show ten rows and the footer at once, so reaching the
		// footer takes real scrolling.
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		RecyclerViewAdapter<DataBean> adapter = new RecyclerViewAdapter.Builder<DataBean>()
				.addItemType(new RowBinder())
				.build((position, item) -> android.R.layout.simple_list_item_1);
		// asked::add is the load-more callback, so each page the wrapper asks for is recorded
		// rather than fetched.
		wrapper = adapter.getFooterLoadMoreAdapterWrapper(list, asked::add);
		wrapper.setLoadMoreFooter(new LoadMoreFooterViewBinder(ROWS));
		list.setAdapter(wrapper);
		List<DataBean> page = new ArrayList<>();
		for (int i = 0; i < items; i++) {
			page.add(new DataBean());
		}
		wrapper.addAll(page);
		layout();
	}

	private void layout() {
		// Runs the main looper so the list's posted layout and scroll work runs before views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The footer's text once the list is scrolled to its end. */
	private String footerText() {
		// The footer is the adapter's last position, one past the items, so scrolling there brings
		// it into view.
		int last = wrapper.getItemCount() - 1;
		list.scrollToPosition(last);
		layout();
		RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(last);
		assertEquals(R.layout.layout_comm_footer_load_more, footer.getItemViewType());
		// Less than half the list's height shows the footer sits as a row under the items and does
		// not fill the list.
		assertTrue("the footer is a row under the items", footer.itemView.getHeight() < list.getHeight() / 2);
		return ((TextView) footer.itemView.findViewById(R.id.tv_footer)).getText().toString();
	}

	@Test
	public void footerFollowsTheStatusAndAsksForTheNextPage() {
		showList(ROWS);
		assertEquals("点击加载更多", footerText());
		// Position ROWS is the footer, since items occupy 0 to 9, and tapping it asks for page 2.
		list.findViewHolderForAdapterPosition(ROWS).itemView.performClick();
		assertEquals("[2]", asked.toString());

		list.scrollToPosition(0);
		layout();
		// Scrolling 5000 px from the top reaches the end of the list, which asks for page 2 again
		// and puts the footer in the loading state.
		list.scrollBy(0, 5000);
		layout();
		assertEquals("[2, 2]", asked.toString());
		assertEquals(FooterLoadMoreAdapterWrapper.STATUS_LOADING, wrapper.getFooterStatus());
		assertEquals("正在加载..", footerText());

		// With status 313 (no more), scrolling away and back to the end must not ask again, so the
		// list stays [2, 2].
		wrapper.setFooterStatus(313);
		assertEquals("---  到底了  ---", footerText());
		list.scrollBy(0, -5000);
		list.scrollBy(0, 5000);
		layout();
		assertEquals("[2, 2]", asked.toString());
	}

	@Test
	public void aShortListSaysNoMoreAndAnEmptyOneHasNoFooter() {
		// Three rows are fewer than a page, so the footer reads no more even though the status
		// itself is still STATUS_LOAD_MORE.
		showList(3);
		assertEquals(FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE, wrapper.getFooterStatus());
		assertEquals("---  到底了  ---", footerText());

		// clear leaves no items and no footer, and sets the page counter back to 1.
		wrapper.clear(list);
		assertEquals(0, wrapper.getItemCount());
		assertEquals(1, wrapper.curPage);
	}
}

/*
 * Opens the category screen from the first home navigation icon and checks its list against the
 * stub server's acts. Category, sort and date each open a popup whose pick reloads the list. names
 * reads the adapter, so every loaded act counts, not only the rows drawn. A row click must start
 * the ticket list screen with that act attached.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.model.ListPopItem;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.widget.XsqRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Categories from a home navigation icon: category, sort and date pops reload the list; a row opens the show. */
public class ClassifyTest extends HomeAreaTestCase {

	@Test
	public void aCategoryListsItsShowsAndFollowsTheChosenCategorySortAndDate() throws Exception {
		MainActivity main = startMain();
		// Only the first icon of the navigation bar is clicked, and it opens the concert category.
		main.findViewById(R.id.navigation).findViewById(R.id.ihn_img).performClick();
		ClassifyActivity classify = open(next(main));
		View list = classify.findViewById(R.id.xrf_fresh);
		assertEquals("演唱会", ((TextView) classify.findViewById(R.id.ac_classify)).getText().toString());
		// Both the adapter and the drawn rows must show the single concert before the filters are
		// changed.
		assertTrue(settle(() -> names(list).equals(Arrays.asList("星光之夜演唱会")) && withText(list, "星光之夜演唱会") != null));

		classify.findViewById(R.id.ac_classify).performClick();
		pick("全部");
		assertTrue(settle(() -> names(list).size() == 4));

		classify.findViewById(R.id.ac_sort).performClick();
		pick("价格排序");
		// Price sort puts the four acts in this order.
		assertTrue(settle(() -> names(list).equals(Arrays.asList("新年交响音乐会", "城市篮球联赛总决赛", "经典话剧《雷雨》", "星光之夜演唱会"))));

		clickText(list, "城市篮球联赛总决赛");
		Intent detail = next(classify);
		assertEquals(TicketChooseListActivity.class.getName(), target(detail));
		// The act travels as a Serializable extra keyed by ActModel's simple class name.
		assertEquals("A1004", ((ActModel) detail.getSerializableExtra(ActModel.class.getSimpleName())).getActCode());

		classify.findViewById(R.id.ac_date).performClick();
		// Before any date is picked, imageView1 in the date popup is hidden.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.imageView1).getVisibility());
		// Date cells are tagged with their day in yyyy-MM-dd form, which is how today's cell is
		// found.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		popup().getContentView().findViewWithTag(today).performClick();
		// No act falls on today, so the list empties, the empty message shows and the date button
		// shows the picked day.
		assertTrue(settle(() -> names(list).isEmpty() && texts(classify.getWindow().getDecorView()).contains("暂无演出")));
		assertEquals(today, ((TextView) classify.findViewById(R.id.ac_date)).getText().toString());
	}

	/** The names of the acts in the list's rows, in order (the screen shows only the first few). */
	private static java.util.List<String> names(View list) {
		android.widget.ListAdapter rows = ((XsqRefreshListView) list).getListView().getAdapter();
		java.util.List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((ActModel) rows.getItem(i)).getActName());
		}
		return out;
	}

	private static PopupWindow popup() {
		// The most recent popup the application showed, which is the one the last click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the item of the shown list pop (a short pop shows only its first rows). */
	private static void pick(String item) throws Exception {
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		ListView items = (ListView) pop.getContentView().findViewById(R.id.listView);
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(((ListPopItem) items.getItemAtPosition(i)).getTittle())) {
				// getChildAt gives null for a row that was not drawn, and the click still reaches
				// the list's item listener.
				items.performItemClick(items.getChildAt(i), i, 0);
				return;
			}
		}
		// Fails the test when the popup holds no item with this title.
		throw new AssertionError("no " + item);
	}
}

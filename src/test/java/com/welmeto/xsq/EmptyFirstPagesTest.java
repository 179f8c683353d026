/*
 * Checks that lists whose first page comes back empty show their own empty text. The beg tab's
 * search must replace earlier hits with that text, and the member order list for movies must say
 * it has none.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A list whose first page is empty shows its screen's own empty text in place of what it showed before. */
public class EmptyFirstPagesTest extends HomeAreaTestCase {

	@Test
	public void aBegSearchWithoutHitsClearsThePreviousWordsResults() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		main.findViewById(R.id.am_tab_beg).performClick();
		View tab = main.getFragmentByIndex(2).getView();
		((EditText) tab.findViewById(R.id.et_search)).setText("梅赛德斯");
		// A first search with a word that has hits fills searchResultList, so the next search has
		// old rows to replace.
		tab.findViewById(R.id.btn_beg).performClick();
		assertTrue(settle(() -> tab.findViewById(R.id.searchResultList) != null
				&& withText(tab.findViewById(R.id.searchResultList), "城市篮球联赛总决赛") != null));

		EditText keyword = (EditText) tab.findViewById(R.id.et_keyword);
		// The keyword field is given focus in the shadow activity before typing. The Enter
		// key-down is then sent to the field directly, as the keyboard would send it.
		shadowOf(main).setCurrentFocus(keyword);
		keyword.setText("没有这场演出");
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(settle(() -> withText(tab, "暂无演出") != null));
		// Once the empty text shows, the earlier hit must no longer be found anywhere in the tab.
		assertNull(withText(tab, "城市篮球联赛总决赛"));
	}

	@Test
	public void theMovieOrdersTabWithoutOrdersSaysSo() throws Exception {
		signIn("M001");
		// The main screen is started after signing in. The order list is then opened on its own
		// with the movie status extra.
		startMain();
		MemberOdClassifyActivity list = open(new Intent(RuntimeEnvironment.getApplication(), MemberOdClassifyActivity.class)
				.putExtra(MemberOdClassifyActivity.EXTRA_STATUS, MemberOdClassifyActivity.MOVIE_STATUS));
		assertTrue(settle(() -> withText(list.getWindow().getDecorView(), "暂无电影订单") != null));
	}
}

/*
 * Drives the main screen's sell and beg tabs for member M001, typing searches, waiting for the
 * server's answers and clicking results. Each test reads the next started intent to check which
 * screen a click opens. settle is used throughout so that delayed work, such as posted list
 * updates, runs between checks.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.seller.SellerEventActivity;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.search.SearchBar;

import org.junit.Test;

/** The sell and beg tabs of the main screen search shows and open the seller event and beg-info screens. */
public class BegTabTest extends HomeAreaTestCase {

	@Test
	public void theSellTabFindsAShowAndOpensItsSellerEventScreen() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		main.findViewById(R.id.am_tab_sell).performClick();
		// The sell tab's fragment sits at index 1 and the beg tab's at index 2, matching the tab
		// clicked just before.
		View tab = main.getFragmentByIndex(1).getView();
		EditText edit = ((SearchBar) tab.findViewById(R.id.fas_sb)).getSearchEdit();
		edit.setText("篮球");
		View suggestions = tab.findViewById(R.id.fas_smartAlertList);
		// Typing alone fills the suggestion list from the server; the full show name must appear
		// in it.
		assertTrue(settle(() -> withText(suggestions, "城市篮球联赛总决赛") != null));

		// The search action on the keyboard replaces the suggestions with results, whose rows
		// carry the city in brackets.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View results = tab.findViewById(R.id.fas_searchResultList);
		assertTrue(settle(() -> withText(results, "【上海】城市篮球联赛总决赛") != null));
		ListView rows = ((XsqRefreshListView) results).getListView();
		// Clicking the last row, which comes after the result rows, must open no screen.
		rows.performItemClick(rows.getChildAt(rows.getChildCount() - 1), rows.getCount() - 1, 0);
		assertNull(next(main));
		clickText(results, "【上海】城市篮球联赛总决赛");
		Intent event = next(main);
		// A result row opens the seller event screen.
		assertEquals(SellerEventActivity.class.getName(), target(event));
	}

	@Test
	public void theBegTabFindsAShowAndOpensItsBegInfo() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		main.findViewById(R.id.am_tab_beg).performClick();
		View tab = main.getFragmentByIndex(2).getView();
		// The beg tab's guide text shows that the tab has finished its first load, before any
		// typing is done.
		assertTrue(settle(() -> withText(tab, "求票攻略") != null));
		EditText edit = (EditText) tab.findViewById(R.id.et_search);
		// The field gets focus before typing, for the tab to treat the typed text as a search.
		edit.requestFocus();
		edit.setText("雷雨");
		assertTrue(settle(() -> withText(tab.findViewById(R.id.lv_list), "经典话剧《雷雨》") != null));
		clickText(tab.findViewById(R.id.lv_list), "经典话剧《雷雨》");
		// Choosing a show makes its detail button visible, and that button opens the beg info
		// screen.
		assertTrue(settle(() -> tab.findViewById(R.id.item_detail).getVisibility() == View.VISIBLE));
		tab.findViewById(R.id.item_detail).performClick();
		Intent begInfo = next(main);
		assertEquals(BegInfoActivity.class.getName(), target(begInfo));
	}

	@Test
	public void begSearchResultsOpenBegInfoAndCancelReturnsToTheQuickSearch() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		main.findViewById(R.id.am_tab_beg).performClick();
		View tab = main.getFragmentByIndex(2).getView();
		EditText edit = (EditText) tab.findViewById(R.id.et_search);
		edit.setText("梅赛德斯");
		// The beg button searches the typed text; the result list does not exist until then, hence
		// the null check in the wait.
		tab.findViewById(R.id.btn_beg).performClick();
		assertTrue(settle(() -> tab.findViewById(R.id.searchResultList) != null
				&& withText(tab.findViewById(R.id.searchResultList), "城市篮球联赛总决赛") != null));
		clickText(tab.findViewById(R.id.searchResultList), "城市篮球联赛总决赛");
		assertEquals(BegInfoActivity.class.getName(), target(next(main)));

		// Cancel removes the result list and shows the search field again.
		clickText(tab, "取消");
		assertTrue(settle(() -> tab.findViewById(R.id.searchResultList) == null && tab.findViewById(R.id.et_search).isShown()));
	}
}

/*
 * Checks three links from the main screen. A home section's more button opens a showcase that
 * lists only the stored city's shows. The circles card opens the circles list. The Me tab's action
 * bar shows the new-message icon for a member with unread messages, without the message centre
 * being opened.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.CommToquActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.ShowcaseActivity;
import com.welmeto.xsq.fragment.home.homepage.HomeItemTitleView;
import com.welmeto.xsq.utils.Constants;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import org.junit.Test;

/** Parts of the main screen that open their screens: a section's more, the circles card, the Me tab's unread mark. */
public class JoinsTest extends HomeAreaTestCase {

	@Test
	public void aHomeSectionsMoreOpensItsShowcaseListOfTheChosenCity() throws Exception {
		// The city code is stored before the main screen starts, so the section and the showcase
		// are loaded with it.
		SharedValueUtils.saveString(Constants.CITYCODE, "310100");
		MainActivity main = startMain();
		View title = withText(main.getWindow().getDecorView(), "热卖");
		// Climbs from the section title text to its HomeItemTitleView, which holds the more
		// button.
		while (!(title instanceof HomeItemTitleView)) {
			title = (View) title.getParent();
		}
		View more = title.findViewById(R.id.lhaib_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ShowcaseActivity showcase = open(next(main));
		View screen = showcase.getWindow().getDecorView();
		assertTrue(settle(() -> texts(screen).contains("热卖") && texts(screen).contains("星光之夜演唱会")));
		// A show that is absent for the stored city must not be in the list.
		assertFalse(texts(screen).contains("新年交响音乐会"));
	}

	@Test
	public void theCirclesCardOfTheHomeTabOpensTheCirclesList() throws Exception {
		MainActivity main = startMain();
		clickText(main.getWindow().getDecorView(), "同趣社群");
		assertEquals(CommToquActivity.class.getName(), target(next(main)));
	}

	@Test
	public void theMeTabMarksUnreadMessagesWithoutOpeningTheMessageCentre() throws Exception {
		signIn("M001");
		MainActivity main = startMain();
		main.findViewById(R.id.am_tab_user).performClick();
		// Fragment index 3 is the Me tab. The first child on the right side of its action bar is
		// the message button.
		ViewGroup right = (ViewGroup) main.getFragmentByIndex(3).getView().findViewById(R.id.action_bar_right);
		// Compares the drawable's source resource, so the check passes once the icon has been
		// switched to ico_message_newmsg.
		assertTrue(waitFor(() -> shadowOf(((ActionbarButton) right.getChildAt(0)).getIconView().getDrawable())
				.getCreatedFromResId() == R.drawable.ico_message_newmsg));
	}
}

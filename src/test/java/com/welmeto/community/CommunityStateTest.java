/*
 * Follows a member's personal page from the community main screen. The page shows the member's
 * circle count. After following, two messages sent back to back must come back in send order when
 * the talk is opened again. The place helper turns a shown text into its adapter position, which
 * is how the newest-first order is checked.
 */
package com.welmeto.community;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.community.ui.msg.CommMsgUserTalkActivity;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** What the community answers from its state: a show's circle count, and the order of messages sent within one second. */
public class CommunityStateTest extends CommunityTestCase {

	/** The message's place in the talk list (0 is the newest, shown at the bottom); -1 while it is not laid out. */
	private static int place(Activity talk, String text) {
		View v = find(talk.getWindow().getDecorView(), text);
		// Walks up from the found text to the direct child of the RecyclerView, the view whose
		// adapter position counts. The result is null when the text is not shown.
		while (v != null && !(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		return v == null ? -1 : ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
	}

	@Test
	public void aFootprintShowsItsShowsCirclesAndMessagesOfOneSecondKeepTheirOrder() throws Exception {
		login("M001");
		Activity host = Robolectric.buildActivity(CommMainActivity.class).setup().get();
		CommPersonalHomepageActivity.launch(host, "M002");
		CommPersonalHomepageActivity home = next(host, CommPersonalHomepageActivity.class);
		assertShows(home, "计划看星光之夜", "同趣 1");

		tap(home, "+ 关注");
		assertShows(home, "留言");
		tap(home, "留言");
		CommMsgUserTalkActivity talk = next(home, CommMsgUserTalkActivity.class);
		assertShows(talk, "你好，一起去看演唱会吗？");
		for (String text : new String[]{"第一句", "第二句"}) {
			type(talk, R.id.input, text);
			tap(talk, "发送");
			assertShows(talk, text);
		}
		tap(home, "留言");
		CommMsgUserTalkActivity again = next(home, CommMsgUserTalkActivity.class);
		assertShows(again, "第一句", "第二句");
		// The second message is newer, so it must hold a lower position than the first, even
		// though both were sent within the same second.
		assertTrue(settle(() -> place(again, "第二句") >= 0 && place(again, "第二句") < place(again, "第一句")));
	}
}

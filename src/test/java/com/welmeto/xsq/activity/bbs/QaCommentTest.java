/*
 * Tests the show's interaction tab: asking a question, liking and replying to a comment, and
 * posting a new comment. It also follows the tab's links to the full question and comment lists.
 * Before the page opens, the stub server's question and comment collections are padded with extra
 * items, so the tab holds fewer than the lists. Each action is checked by waiting for the change
 * to appear in the server state.
 */
package com.welmeto.xsq.activity.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;
import com.welmeto.xsq.activity.bbs.post.PostReplyActivity;
import com.welmeto.xsq.activity.buy.AllCommentActivity;
import com.welmeto.xsq.activity.buy.BuyTestCase;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;

import org.junit.Test;

import stub.server.StubServer;

/** Questions and comments of a show on its interaction tab and in their full lists. */
public class QaCommentTest extends BuyTestCase {

	/** Copies of the first item with new ids and texts, so the tab has more than it shows. */
	static void addMore(String collection, String idField, String textField) {
		// Example: with one question whose bid is B1, the collection becomes bidX1, bidX2 and then
		// B1. The copies carry the texts "更早的内容1" and "更早的内容2".
		JsonArray all = StubServer.state().array(collection);
		JsonArray seed = all.deepCopy();
		// The collection is emptied and refilled in place rather than replaced: the two copies go
		// first, then the original items.
		while (all.size() > 0) {
			all.remove(0);
		}
		for (int i = 1; i <= 2; i++) {
			// Both copies are made from the first original item, so the collection must not be
			// empty. Deep copies keep the originals unchanged.
			JsonObject copy = seed.get(0).getAsJsonObject().deepCopy();
			copy.addProperty(idField, idField + "X" + i);
			copy.addProperty(textField, "更早的内容" + i);
			all.add(copy);
		}
		all.addAll(seed);
	}

	/**
	 * Returns the first object of the collection whose field equals value, or null if there is
	 * none. Calling equals on value also covers objects that lack the field.
	 */
	static JsonObject withField(String collection, String field, String value) {
		for (JsonElement e : StubServer.state().array(collection)) {
			if (value.equals(str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void askLikeReplyAndCommentOnTheInteractionTabAndItsFullLists() throws Exception {
		startAppAndLogin();
		addMore("actQas", "bid", "pubContent");
		addMore("actComments", "commentId", "title");
		TicketChooseListActivity page = openShow("A1001");
		page.findViewById(R.id.rb_interaction).performClick();
		waitShown(page, "可以带相机进场吗？");
		assertTrue(shown(page).contains("灯光舞美都很用心，安可唱了三首！"));

		View ask = page.findViewById(R.id.btn_i_have_question);
		ask.findViewById(R.id.comment).performClick();
		((EditText) ask.findViewById(R.id.commentEdit)).setText("有停车场吗？");
		ask.findViewById(R.id.commentSent).performClick();
		assertTrue(waitFor(() -> withField("actQas", "pubContent", "有停车场吗？") != null));

		View comment = row(page.getWindow().getDecorView(), "现场太燃了", R.id.main_comment);
		comment.findViewById(R.id.tv_like).performClick();
		// The like is checked in CM01's likers array, which must come to contain the member's id.
		assertTrue(waitFor(() -> withField("actComments", "commentId", "CM01").getAsJsonArray("likers").toString().contains(MEMBER)));

		// Screens started so far are dropped, so that started() below finds the one opened by the
		// more link.
		drain();
		page.findViewById(R.id.tv_qa_more).performClick();
		BbsActivity qa = start(BbsActivity.class, started(BbsActivity.class));
		waitShown(qa, "有停车场吗？");

		page.findViewById(R.id.tv_comment_more).performClick();
		AllCommentActivity all = start(AllCommentActivity.class, started(AllCommentActivity.class));
		waitShown(all, "现场太燃了");
		assertEquals(4, ((RecyclerView) all.findViewById(R.id.rv_comment)).getAdapter().getItemCount());
		row(all.getWindow().getDecorView(), "现场太燃了", R.id.main_comment).findViewById(R.id.tv_comments).performClick();
		PostReplyActivity reply = start(PostReplyActivity.class, started(PostReplyActivity.class));
		final ListView replies = (ListView) reply.findViewById(R.id.lv_reply);
		// The replies arrive after the screen starts, so the looper is run until two are listed.
		// Selecting the second brings it into view before its text is checked.
		assertTrue(settle(() -> replies.getAdapter().getCount() == 2));
		replies.setSelection(1);
		waitShown(reply, "同感，明年还来");
		((EditText) reply.findViewById(R.id.et_reply)).setText("我也去了");
		reply.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(() -> withField("actComments", "commentId", "CM01").getAsJsonArray("replies").toString().contains("我也去了")));

		page.findViewById(R.id.btn_comment).performClick();
		PostEditActivity edit = start(PostEditActivity.class, started(PostEditActivity.class));
		((RatingBar) edit.findViewById(R.id.rb_score)).setRating(4);
		((EditText) edit.findViewById(R.id.title)).setText("值得一看");
		((EditText) edit.findViewById(R.id.content)).setText("音响很好，座位舒服。");
		// "发表" is tapped by its text, and the click goes to the nearest view that listens for
		// clicks.
		tap(edit.getWindow().getDecorView(), "发表");
		assertTrue(waitFor(edit::isFinishing));
		JsonObject posted = withField("actComments", "title", "值得一看");
		// The 4-star rating is expected to be stored as commentLevel 8.
		assertEquals("8", str(posted, "commentLevel"));
		assertEquals("音响很好，座位舒服。", str(posted, "content"));
	}
}

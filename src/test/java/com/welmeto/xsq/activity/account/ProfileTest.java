/*
 * Drives the profile editor and the mobile-binding screens against the stub server, starting from
 * a signed-in member's Me tab. Each test checks what the screens show, what the server state holds
 * afterwards and the member that CacheManager caches. Screens started for a result are started by
 * the test itself, and their results are handed back through the Robolectric shadow.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.photo.PhotoAlbumActivity;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stub.server.State;
import stub.server.StubServer;

/** Binding and changing the mobile number, and editing the profile. */
public class ProfileTest extends AccountTestCase {

	/**
	 * Signs in first, then waits for the Me tab to show the nick before clicking the avatar.
	 * Clicking earlier could miss the member and never start the editor.
	 */
	private static EditMemberInfoActivity openProfile() throws Exception {
		signIn();
		MainActivity main = meTab();
		final View me = me(main);
		assertTrue(waitFor(() -> texts(me).contains(NICK)));
		me.findViewById(R.id.imageView2).performClick();
		return follow(EditMemberInfoActivity.class);
	}

	@Test
	public void editTheNickNameAndAreaFromTheMeTab() throws Exception {
		final EditMemberInfoActivity edit = openProfile();
		assertTrue(shows(edit, NICK));

		click(edit, R.id.rl_nick_name);
		// The nick editor is started for a result, so its intent is taken from the shadow and the
		// editor is started by the test.
		ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		EditNickNameActivity nick = start(EditNickNameActivity.class, asked.intent);
		// A name of only blanks must be refused with a toast, and the editor must stay open.
		type(nick, R.id.name, "  ");
		click(nick, R.id.btn_submit);
		assertEquals("输入昵称", toast());
		assertFalse(nick.isFinishing());
		type(nick, R.id.name, "新昵称");
		click(nick, R.id.btn_submit);
		assertTrue(nick.isFinishing());
		// Passes the editor's result code and intent back to the profile, which must then show the
		// new nick.
		shadowOf(edit).receiveResult(asked.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertTrue(shows(edit, "新昵称"));

		click(edit, R.id.rl_area);
		// Submitting the area dialog without choosing anything takes its first entries. The save
		// below expects codes 110000 and 110100 in the provice and city fields.
		dialogWith(R.id.btnSubmit).findViewById(R.id.btnSubmit).performClick();
		assertTrue(shows(edit, "北京市 北京市"));

		click(edit, R.id.btn_save);
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("新昵称", State.str(member("memberId", MEMBER), "nickName"));
		assertEquals("110000", State.str(member("memberId", MEMBER), "provice"));
		assertEquals("110100", State.str(member("memberId", MEMBER), "city"));
		assertEquals("新昵称", CacheManager.getInstance().getCacheMember().getNickName());
	}

	@Test
	public void changeTheAvatarWithAPictureFromTheAlbum() throws Exception {
		final EditMemberInfoActivity edit = openProfile();
		click(edit, R.id.iv_avatar);
		ListView sheet = (ListView) dialogWith(R.id.listView).findViewById(R.id.listView);
		// Item 1 of the avatar sheet is the album entry, checked through the component of the
		// intent that was started.
		shadowOf(sheet).performItemClick(1);
		ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());

		File picture = new File(edit.getCacheDir(), "pick.png");
		// The picked file has to exist under the app's cache dir. A stub image is copied there,
		// and its path is returned the way the album returns it, in a "paths" list.
		Files.copy(new File("stubs/server/files/img/avatar.png").toPath(), picture.toPath());
		ArrayList<String> paths = new ArrayList<>();
		paths.add(picture.getPath());
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
		// The picked picture is uploaded before saving. imgUrl turns non-null once the upload
		// answers, and only then may the test save.
		assertTrue(waitFor(() -> edit.imgUrl != null));
		click(edit, R.id.btn_save);
		assertTrue(waitFor(edit::isFinishing));
		String avatar = State.str(member("memberId", MEMBER), "avatar");
		// The saved avatar is expected to be the stub server's base plus upload/1.jpg, and the
		// cached member must hold the same URL.
		assertEquals(StubServer.state().base + "upload/1.jpg", avatar);
		assertEquals(avatar, CacheManager.getInstance().getCacheMember().getAvatar());
	}

	@Test
	public void changeTheMobileNumberAfterCheckingTheOldOne() throws Exception {
		EditMemberInfoActivity edit = openProfile();
		click(edit, R.id.rl_mobile);
		final BindMobileInspectActivity inspect = follow(BindMobileInspectActivity.class);
		assertTrue(shows(inspect, "已绑定手机号：" + MOBILE));
		withText(inspect.findViewById(R.id.code), "获取验证码").performClick();
		assertTrue(waitFor(() -> smsCode(MOBILE) != null));
		// Whatever code was sent, this picks the other of two values, so the first submit is
		// always wrong and must toast the wrong-code message.
		type(inspect, R.id.code, "000000".equals(smsCode(MOBILE)) ? "111111" : "000000");
		click(inspect, R.id.btn_submit);
		assertTrue(waitFor(() -> "验证码错误".equals(toast())));
		type(inspect, R.id.code, smsCode(MOBILE));
		click(inspect, R.id.btn_submit);
		assertTrue(waitFor(inspect::isFinishing));

		final BindMobileActivity bind = follow(BindMobileActivity.class);
		final String mobile = "13900000001";
		bindMobile(bind, mobile);
		assertEquals(mobile, State.str(member("memberId", MEMBER), "bindMobile"));
		assertEquals(mobile, CacheManager.getInstance().getCacheMember().getBindMobile());
	}

	/** Begging for tickets without a bound mobile binds it first, then goes on to the beg form. */
	@Test
	public void bindingForABegGoesOnToTheBegForm() throws Exception {
		signIn();
		MainActivity main = meTab();
		// Binding is started with act code A1001. After a successful bind the screen returns OK
		// and must go on to the beg form with that act code in "actCode".
		GotoManger.getInstance().GotoBindMobileActivity(main, "A1001");
		final BindMobileActivity bind = follow(BindMobileActivity.class);
		final String mobile = "13900000002";
		bindMobile(bind, mobile);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		Intent beg = started(BegInfoActivity.class);
		assertNotNull(beg);
		assertEquals("A1001", beg.getStringExtra("actCode"));
	}
}

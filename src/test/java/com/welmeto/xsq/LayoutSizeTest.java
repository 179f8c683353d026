/*
 * Checks on AppTestCase's plain setup that two sets of controls found by id are laid out at a
 * usable size. One is the post details like count with its icon. The other is the confirm button
 * and code picture of the dialog shown when a mobile number asks for a verification code. Sizes
 * are compared in pixels, converted from dp.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.activity.account.RegisterActivity;
import com.welmeto.xsq.widget.edit.EditView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Controls that the code finds and wires are laid out with a size a user can see and tap. */
public class LayoutSizeTest extends AppTestCase {

	@Test
	public void postLikeAndPictureCodeConfirmShowWithASize() throws Exception {
		// The details screen is started from the intent that launch recorded on a bare host
		// activity. The model carries only the post id.
		Activity host = start(Activity.class, null);
		PostDetailsModel model = new PostDetailsModel();
		model.setPostId("P1");
		CommPostDetailsActionbarActivity.launch(host, model);
		Activity details = start(CommPostDetailsActionbarActivity.class, shadowOf(host).getNextStartedActivity());
		final TextView like = (TextView) details.findViewById(R.id.like).findViewById(R.id.lcb_tv);
		assertTrue(settle(() -> like.getText().length() > 0 && like.getHeight() > 0));
		// Both the text and its left compound drawable must be at least 12dp, which is 24 px at
		// density 2.0.
		assertTrue("like text height " + like.getHeight(), like.getHeight() >= dp(like, 12));
		assertTrue("like icon width", like.getCompoundDrawables()[0].getBounds().width() >= dp(like, 12));

		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.tv_register).performClick();
		// Register is opened for a result from login, so its intent is taken from the for-result
		// queue.
		Activity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
		((EditView) register.findViewById(R.id.mobile)).setText("13900000009");
		withText(register.findViewById(R.id.mobile), "获取验证码").performClick();
		final Dialog[] picture = new Dialog[1];
		// Any shown dialog that holds btn_confirm counts as the picture-code dialog. The
		// one-element array lets the lambda hand that dialog out.
		assertTrue(waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.findViewById(R.id.btn_confirm) != null) {
					picture[0] = d;
				}
			}
			return picture[0] != null;
		}));
		final View confirm = picture[0].findViewById(R.id.btn_confirm);
		assertTrue(settle(() -> confirm.getHeight() > 0));
		assertEquals("确定", ((TextView) confirm).getText().toString());
		assertTrue("confirm height " + confirm.getHeight(), confirm.getHeight() >= dp(confirm, 40));
		// The code picture must be at least as tall as the same 40dp floor as the confirm button.
		assertTrue(picture[0].findViewById(R.id.sdv_code).getHeight() >= dp(confirm, 40));
	}

	/**
	 * Converts dp to pixels with the view's density, e.g. 40dp at 2.0 is 80.0 px. The result stays
	 * a float, so no rounding loosens the check.
	 */
	private static float dp(View view, int dp) {
		return dp * view.getResources().getDisplayMetrics().density;
	}
}

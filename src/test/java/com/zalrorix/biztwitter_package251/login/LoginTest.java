/*
 * Drives login through the real activity against the CompanyServer that the base class starts. It
 * covers the title-bar dialog's field checks with a refused and then an accepted code, a saved
 * account logging in on its own at start, and a message pushed from an ImServer reaching the
 * shared message list and the person centre. Outcomes are read from static state that the base
 * class resets before each test (Constants and BizTwitter_package251.messages) and from the
 * visibility of the title-bar views.
 */
package com.zalrorix.biztwitter_package251.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.person.PersonManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CompanyServer;
import standin.ImServer;

/** Jobs 10 and 11: login from the title bar, auto-login at start, and a message arriving. */
public class LoginTest extends AppTestBase {

	/**
	 * The dialog is taken as the latest one right after the click, with no wait, so this relies on
	 * the click showing it synchronously.
	 */
	private Dialog openLoginDialog(BizTwitter_package251 activity) {
		activity.findViewById(R.id.login).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The same dialog is reused across attempts, so each call overwrites what the previous one
	 * typed before clicking the button again.
	 */
	private void typeAndLogin(Dialog dialog, String tel, String code) {
		((EditText) dialog.findViewById(R.id.username_edit)).setText(tel);
		((EditText) dialog.findViewById(R.id.password_view)).setText(code);
		dialog.findViewById(R.id.loginButton).performClick();
	}

	@Test
	public void loginRefusesEmptyFieldsAndBadCodesAndTakesAGoodCode() {
		BizTwitter_package251 activity = launch();
		Dialog dialog = openLoginDialog(activity);
		// An empty phone number is refused before any request is made, so the toast can be checked
		// at once without waiting.
		typeAndLogin(dialog, "", "2468");
		assertEquals(activity.getString(R.string.pleaseinputtel), ShadowToast.getTextOfLatestToast());
		typeAndLogin(dialog, "13800000001", "");
		assertEquals(activity.getString(R.string.getverifycodetext), ShadowToast.getTextOfLatestToast());

		// A wrong code does go to the server, so the test waits for the failure dialog and then
		// checks that login state stayed false.
		typeAndLogin(dialog, "13800000001", "0000");
		waitFor(() -> activity.getString(R.string.loginfail).equals(latestDialogTitle()));
		assertFalse(Constants.isLogin);

		((CheckBox) dialog.findViewById(R.id.rmbpwd)).setChecked(true);
		// The remember box is ticked before the good code so that the code is saved; element 1 of
		// loadUserInfo is later expected to be "2468".
		typeAndLogin(dialog, "13800000001", "2468");
		waitFor(() -> Constants.isLogin);
		assertEquals("13800000001", Constants.mobileNum);
		// After success the person-centre button shows, the login button hides and the dialog
		// closes.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.personCenter).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.login).getVisibility());
		assertFalse(dialog.isShowing());
		assertEquals("2468", new LoginManager(activity, Context.MODE_PRIVATE).loadUserInfo()[1]);
	}

	@Test
	public void rememberedAutoLoginLogsInAtStart() {
		// Saved before the activity is built so that start-up finds it; both boolean flags are
		// true, which this test expects to make the app log in without the dialog.
		new LoginManager(RuntimeEnvironment.getApplication(), Context.MODE_PRIVATE)
				.saveUserInfo("13800000002", "1357", true, true);
		BizTwitter_package251 activity = Robolectric.buildActivity(BizTwitter_package251.class).setup().get();
		waitFor(() -> Constants.isLogin);
		assertEquals("13800000002", Constants.mobileNum);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.personCenter).getVisibility());
	}

	@Test
	public void aMessageArrivesAfterLoginAndShowsInThePersonCentre() throws Exception {
		// Started before the launch and stopped in the finally block, so a failed wait does not
		// leave it running for later tests.
		ImServer im = ImServer.start(ImServer.PORT, new File(CompanyServer.DATA));
		try {
			BizTwitter_package251 activity = launch();
			typeAndLogin(openLoginDialog(activity), "13800000001", "2468");
			// The message is sent only after ImServer reports this number online.
			waitFor(() -> im.isOnline("13800000001"));
			ImServer.send(ImServer.PORT, "13800000001", "Tea sets 20% off today");
			waitFor(() -> BizTwitter_package251.messages.contains("Tea sets 20% off today"));

			activity.findViewById(R.id.personCenter).performClick();
			// Robolectric records the started intent without launching it, so the person centre is
			// built by hand from that intent.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(PersonManager.class.getName(), intent.getComponent().getClassName());
			PersonManager person = Robolectric.buildActivity(PersonManager.class, intent).setup().get();
			waitFor(() -> texts(person).contains("Tea sets 20% off today"));
		} finally {
			im.stop();
		}
	}
}

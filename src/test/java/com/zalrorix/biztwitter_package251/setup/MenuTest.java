/*
 * Exercises each item of the main screen's options menu. The menu helper taps the options text in
 * the bottom bar, then clicks an item inside the dialog that appears. started() checks which
 * screen the resulting intent names and builds that screen, since started activities are not run
 * on their own. The tests cover saving and reloading the settings, the update prompt and its
 * download, both about choices with the contact actions, switching account and the exit
 * confirmation.
 */
package com.zalrorix.biztwitter_package251.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.map.Map;
import com.zalrorix.biztwitter_package251.view.AboutCommpanyView;
import com.zalrorix.biztwitter_package251.view.ContactUsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the screens the main screen's menu opens. */
public class MenuTest extends AppTestBase {

	/** Opens the menu from the bottom bar and taps an item. */
	private static void menu(BizTwitter_package251 activity, int item) {
		tap(activity.getBottomLayout(), activity.getString(R.string.optionText));
		// The menu is the latest dialog shown, so the item id is looked up in that dialog rather
		// than in the activity.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
	}

	private static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = startedActivity(from);
		// Comparing class names makes a wrong screen fail here with both names shown, before any
		// building.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Chooses one of the about choices (0 the company, 1 contact us). */
	private static void about(BizTwitter_package251 activity, int which) {
		menu(activity, R.id.menu_about);
		// The about item raises a list dialog, and which is the index of its row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void settingsAreSavedAndComeBack() {
		BizTwitter_package251 activity = launch();
		menu(activity, R.id.menu_setup);
		SystemSetting setting = started(activity, SystemSetting.class);
		Spinner cycle = (Spinner) setting.findViewById(R.id.spinnerAutoCycle);
		Spinner frequency = (Spinner) setting.findViewById(R.id.spinnerFre);
		// 15 minutes is the selection before anything has been saved.
		assertEquals("15 minutes", cycle.getSelectedItem());
		// Index 1 of the cycle and index 2 of the frequency turn out as 30 minutes and 90 seconds,
		// as the reopened screen confirms below.
		cycle.setSelection(1);
		frequency.setSelection(2);
		// A condition that is already true just gives pending selection events a turn before the
		// save.
		waitFor(() -> true);
		setting.findViewById(R.id.savesetup).performClick();
		assertTrue(setting.isFinishing());
		// A fresh manager reads the stored values back, so the check covers what was persisted and
		// not what the screen holds.
		SystemSetupManage saved = new SystemSetupManage(activity, Context.MODE_PRIVATE);
		// The values are stored in milliseconds: 30 minutes is 1,800,000 and 90 seconds is 90,000.
		assertEquals(30 * 60 * 1000, saved.getCycle());
		assertEquals(90 * 1000, saved.getFrequency());

		menu(activity, R.id.menu_setup);
		SystemSetting again = started(activity, SystemSetting.class);
		assertEquals("30 minutes", ((Spinner) again.findViewById(R.id.spinnerAutoCycle)).getSelectedItem());
		assertEquals("90 seconds", ((Spinner) again.findViewById(R.id.spinnerFre)).getSelectedItem());
	}

	@Test
	public void theUpdateCheckOffersTheNewerVersion() {
		BizTwitter_package251 activity = launch();
		menu(activity, R.id.menu_update);
		// The check answers later, so the test waits for the dialog whose title is the update
		// message.
		waitFor(() -> activity.getString(R.string.update_msg).equals(latestDialogTitle()));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.1: Faster lists and route search on the map", shadowOf(update).getMessage());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting hands the download to a viewer with ACTION_VIEW instead of fetching it inside
		// the app.
		Intent download = startedActivity(activity);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:18251/biztwitter/pic/app.apk", download.getDataString());
	}

	@Test
	public void aboutShowsTheCompanysPicture() {
		BizTwitter_package251 activity = launch();
		about(activity, 0);
		AboutCommpanyView about = started(activity, AboutCommpanyView.class);
		// The wait ends once a background is set, and its intrinsic width of 300 identifies the
		// loaded image.
		waitFor(() -> about.findViewById(R.id.img).getBackground() != null);
		assertEquals(300, about.findViewById(R.id.img).getBackground().getIntrinsicWidth());
	}

	@Test
	public void contactUsDialsOpensTheWebAndShowsTheAddressOnTheMap() {
		BizTwitter_package251 activity = launch();
		about(activity, 1);
		ContactUsView contact = started(activity, ContactUsView.class);
		// Contact lines show a label and a value joined by a colon; the wait ends once the phone
		// line is drawn.
		waitFor(() -> texts(contact).contains("Tel:010-88886666"));
		assertNotNull(((android.widget.ImageView) contact.findViewById(R.id.img)).getDrawable());
		// a value with a colon of its own is shown whole
		assertTrue(texts(contact).contains("Hours:9:00-18:00"));

		// Tapping the phone line places a call at once with ACTION_CALL, while the channel
		// screen's About us section only dials.
		tap(contact.getWindow().getDecorView(), "Tel:010-88886666");
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-88886666", call.getDataString());
		// The web and address rows are found by their label text alone.
		tap(contact.getWindow().getDecorView(), "Web:");
		assertEquals("http://www.acme-trading.example", shadowOf(contact).getNextStartedActivity().getDataString());
		tap(contact.getWindow().getDecorView(), "Address:");
		// The address opens the in-app map with its coordinates passed as parallel string arrays
		// lats and lngs, one pair here.
		Intent map = shadowOf(contact).getNextStartedActivity();
		assertEquals(Map.class.getName(), map.getComponent().getClassName());
		assertEquals("39.915", map.getStringArrayExtra("lats")[0]);
		assertEquals("116.404", map.getStringArrayExtra("lngs")[0]);
	}

	@Test
	public void changeAccountOpensTheLoginAndExitAsksFirst() {
		BizTwitter_package251 activity = launch();
		menu(activity, R.id.menu_changeaccount);
		Dialog login = ShadowDialog.getLatestDialog();
		// Changing account shows a login dialog in place rather than starting a screen; it is
		// dismissed so the next menu dialog is the latest.
		assertTrue(login.findViewById(R.id.loginButton).isShown());
		login.dismiss();

		menu(activity, R.id.menu_exit);
		assertEquals(activity.getString(R.string.exitapp), latestDialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming exit finishes the main activity, and the wait covers a finish that is posted.
		waitFor(activity::isFinishing);
	}
}

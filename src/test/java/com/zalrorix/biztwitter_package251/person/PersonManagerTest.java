/*
 * Drives the person centre screen end to end under Robolectric. Each test launches the main
 * activity, asks it to open the centre in a given state, and builds the started PersonManager from
 * the captured intent. The coupon test fills the local coupon store, opens a coupon's detail
 * screen and deletes rows through the long-press dialog. The order test pages, confirms and
 * deletes orders for a logged-in phone number. The message test checks the unread badge and the
 * count handed back on Back, which needs the request intent kept in a field.
 */
package com.zalrorix.biztwitter_package251.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zalrorix.framework.message.contact.MessageInfo;

/** Job 9: the person centre's coupons, orders and messages. */
public class PersonManagerTest extends AppTestBase {

	/**
	 * Intent the main activity sent to open the centre; kept so the centre's result can later be
	 * delivered against that same request.
	 */
	private Intent started;

	/**
	 * Relies on enterPersonManage starting the centre as a new activity; the started intent is
	 * captured here because Robolectric records it but does not run it, and setup() then creates,
	 * starts and resumes the screen.
	 */
	private PersonManager openPersonCentre(BizTwitter_package251 activity, String state) {
		activity.enterPersonManage(state);
		started = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(PersonManager.class, started).setup().get();
	}

	/** Long-presses a row and confirms the delete choice (0 all, 1 this one). */
	private static void deleteRow(ListView list, int position, int choice) {
		// consumed, so the release opens nothing
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0));
		// The long press is expected to raise a choice dialog, and the latest one shown is that
		// dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem only marks the choice; the positive button afterwards applies it.
		shadowOf(dialog).clickOnItem(choice);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waiting for the dismissal lets later list checks see the result of the delete.
		waitFor(() -> !dialog.isShowing());
	}

	/**
	 * Climbs from the matching text view through its parents to the list's direct child, so
	 * buttons in the same row can be found inside it; the text must lie inside the list, or the
	 * climb runs past the root.
	 */
	private static View rowWith(ListView list, String text) {
		View v = findText(list, text);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void myCouponsShowTheirDetailAndAreDeleted() {
		BizTwitter_package251 activity = launch();
		// Two coupons with distinct ids give two rows, so a single delete leaves one behind.
		for (String id : new String[] { "401", "402" }) {
			CouponItem coupon = new CouponItem();
			coupon.setId(id);
			coupon.setName("Coupon " + id);
			coupon.setValidity("2027-01-01");
			// The shop field packs name, phone and address joined by "||"; the detail screen is
			// checked below to show them as three labelled lines.
			coupon.setShopName("Acme Central||010-88886666||88 Harbour Road");
			coupon.setWebUrl("http://127.0.0.1:18251/biztwitter/page?item=coupon" + id);
			new DatabaseCoupon(activity).saveCoupon(coupon);
		}
		PersonManager person = openPersonCentre(activity, PersonManager.DefaultMessageState);
		tap(person.getWindow().getDecorView(), person.getString(R.string.my_coupon));
		ListView list = (ListView) person.findViewById(R.id.listview);
		// Rows load asynchronously, so the test waits for the second coupon before reading the
		// list.
		waitFor(() -> texts(person).contains("Coupon 402"));
		assertTrue(texts(person).contains("Code: 25106402"));

		// Tapping a row starts the local detail screen, built by hand from the centre's started
		// intent.
		tap(person.getWindow().getDecorView(), "Coupon 401");
		Intent detail = shadowOf(person).getNextStartedActivity();
		CouponInfoView_Local local = Robolectric.buildActivity(CouponInfoView_Local.class, detail).setup().get();
		assertTrue(texts(local).containsAll(java.util.Arrays.asList("Coupon 401", "Shop: Acme Central", "Tel: 010-88886666",
				"Address: 88 Harbour Road")));
		// The comment view loads the web address saved with the coupon, so the loaded address ends
		// with that coupon's item.
		local.findViewById(R.id.CouponCommentView).performClick();
		WebView web = (WebView) local.findViewById(R.id.webview1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("item=coupon401"));

		// Choice 1 removes only the row at position 0, leaving one row and one stored coupon;
		// choice 0 then clears all of them.
		deleteRow(list, 0, 1);
		waitFor(() -> list.getCount() == 1);
		assertEquals(1, new DatabaseCoupon(activity).getCouponDataBaseCount());
		deleteRow(list, 0, 0);
		waitFor(() -> list.getCount() == 0);
		assertEquals(0, new DatabaseCoupon(activity).getCouponDataBaseCount());
	}

	@Test
	public void myOrdersPageAndAreConfirmedOrDeleted() {
		BizTwitter_package251 activity = launch();
		// Login state lives in static fields of Constants, so it is set before the centre opens
		// its order list.
		Constants.isLogin = true;
		Constants.mobileNum = "13800000001";
		PersonManager person = openPersonCentre(activity, PersonManager.ShoppingOrderState);
		waitFor(() -> texts(person).contains("Order: O1013"));
		ListView list = (ListView) person.findViewById(R.id.listview);
		// the last row of page 1, drawn twice, brings page 2 below it once
		list.getAdapter().getView(9, null, list);
		list.getAdapter().getView(9, null, list);
		// Letting every pending request finish makes the count exact: 13 is page 1's 10 rows plus
		// page 2's 3, so page 2 arrived only once.
		finishRequests();
		assertEquals(13, list.getCount());
		// Selecting row 10 scrolls page 2 into view, so its rows are drawn and can be found by
		// text.
		list.setSelection(10);
		waitFor(() -> texts(person).contains("Order: O1003"));
		findText(rowWith(list, "Order: O1003"), "Confirm").performClick();
		// After a confirm the list drops back to 10 rows, page 1 only; drawing row 9 fetches page
		// 2 again to reach O1003 and read its new state.
		waitFor(() -> list.getCount() == 10);
		list.setSelection(9);
		waitFor(() -> list.getCount() == 13);
		list.setSelection(10);
		waitFor(() -> texts(person).contains("Order: O1003"));
		assertTrue(texts(rowWith(list, "Order: O1003")).contains("State: confirmed"));

		// Deleting O1002 is refused: the check is a dialog title, not a change in rows.
		findText(rowWith(list, "Order: O1002"), "Delete").performClick();
		waitFor(() -> "Confirm a shipped order before you delete it".equals(latestDialogTitle()));
		list.setSelection(12);
		waitFor(() -> texts(person).contains("Order: O1001"));
		// O1001 can be deleted; the list reloads to page 1, and paging back in gives 12 rows, one
		// fewer than the 13 before.
		findText(rowWith(list, "Order: O1001"), "Delete").performClick();
		waitFor(() -> list.getCount() == 10);
		list.setSelection(9);
		waitFor(() -> list.getCount() == 12);
	}

	@Test
	public void messagesShowTheirBadgeAreDeletedAndBackReturnsTheUnreadCount() {
		BizTwitter_package251 activity = launch();
		for (String content : new String[] { "Sale on tea", "New shop open" }) {
			MessageInfo message = new MessageInfo();
			message.setContent(content);
			message.setDatetime("2026-12-16");
			// Saved through the shared Constants.messageDBManager, the same store the screen
			// reads.
			Constants.messageDBManager.saveMessage(message);
		}
		PersonManager person = openPersonCentre(activity, PersonManager.ShoppingOrderState);
		// the badge counts only messages that come after the screen opens
		MessageInfo message = new MessageInfo();
		message.setContent("Tea week");
		message.setDatetime("2026-12-17");
		Constants.messageDBManager.saveMessage(message);
		// The badge stays hidden until a message arrives after opening, and then reads 1.
		waitFor(() -> person.findViewById(R.id.person_msg_count).isShown());
		assertEquals("1", texts(person.findViewById(R.id.person_msg_count_Layout)).get(0));

		tap(person.getWindow().getDecorView(), person.getString(R.string.my_message));
		ListView list = (ListView) person.findViewById(R.id.listview);
		waitFor(() -> texts(person).contains("New shop open") && texts(person).contains("Sale on tea"));
		// The wait for Tea week to vanish shows that row 0 held the newest message; choice 1
		// deletes just that one, leaving the two older ones.
		deleteRow(list, 0, 1);
		waitFor(() -> !texts(person).contains("Tea week"));

		// Back finishes with result 200 and the remaining count as the string extra num: three
		// messages less one deleted gives 2.
		person.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(200, shadowOf(person).getResultCode());
		assertEquals("2", shadowOf(person).getResultIntent().getStringExtra("num"));
		// Robolectric does not route the result by itself, so it is handed to the main activity
		// against the saved request; the label then shows the count in brackets.
		shadowOf(activity).receiveResult(started, 200, shadowOf(person).getResultIntent());
		assertEquals("My centre (2)", ((android.widget.TextView) activity.findViewById(R.id.personCenter)).getText().toString());
	}
}

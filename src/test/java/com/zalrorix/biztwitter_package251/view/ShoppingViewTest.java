/*
 * Drives the cart and coupons: group buys are put in the cart through a Shopping link on each item
 * page, then the cart's total, row selection, count limits, long-press deletion and payment are
 * checked, and a coupon page's viewInfo link stores the coupon and its picture. addGroupBuys
 * returns the activity with the cart open and its requests finished, and row climbs from a name's
 * text to its cart row so touches and count fields are found per row. Login is set by writing
 * Constants.isLogin and Constants.mobileNum, and a pay press before that shows a login dialog.
 * Counts take effect when the count field's focus-change listener is called with false.
 */
package com.zalrorix.biztwitter_package251.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;
import com.zalrorix.biztwitter_package251.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package251.person.DatabaseCoupon;
import com.zalrorix.biztwitter_package251.person.DatabaseShopping;
import com.zalrorix.biztwitter_package251.picmanager.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the cart filled from item pages and paid, and coupons downloaded from theirs. */
public class ShoppingViewTest extends AppTestBase {

	/** Adds the group buys on the given rows to the cart through their pages' links. */
	private static BizTwitter_package251 addGroupBuys(String... rows) throws Exception {
		BizTwitter_package251 activity = launch();
		tap(activity.getWindow().getDecorView(), "Group buy");
		// The first row's name shows the Group buy list is loaded; each row's page is then opened,
		// its Shopping link clicked and the page left with back.
		waitFor(() -> texts(activity).contains(rows[0]));
		for (String row : rows) {
			clickPageLink(openPage(activity, row), "Shopping");
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		// The tab label carries the cart size, such as Cart (2) after two rows, so tapping it also
		// checks that every row was added.
		tap(activity.getWindow().getDecorView(), "Cart (" + rows.length + ")");
		waitFor(() -> activity.findViewById(R.id.shoppingList) != null);
		// the rows' pictures are in before the test goes on
		finishRequests();
		return activity;
	}

	private static View row(BizTwitter_package251 activity, String name) {
		View v = findText(activity.findViewById(R.id.shoppingList), name);
		// Climbs parents up to the direct child of shoppingList, the view that takes the row's
		// touches and holds its count field.
		while (v.getParent() != activity.findViewById(R.id.shoppingList)) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void itemsFromPagesArePaidWhenLoggedInAndTheFailuresCounted() throws Exception {
		BizTwitter_package251 activity = addGroupBuys("Group buy: Tea set", "Group buy: Rice cooker");
		TextView total = (TextView) activity.findViewById(R.id.shoppingtotalprice);
		// 24.0 is the Tea set alone at one each, as the expired Rice cooker adds nothing:
		// deselecting the Tea set leaves 0.0.
		assertEquals("24.0", total.getText().toString());
		// a tap deselects a row and takes it out of the total, another selects it again
		View teaSet = row(activity, "Group buy: Tea set");
		ListView cart = (ListView) activity.findViewById(R.id.shoppingList);
		for (String expected : new String[] { "0.0", "24.0" }) {
			teaSet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			teaSet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			assertEquals(expected, total.getText().toString());
			// rows built again, as on a scroll, keep the choice
			cart.getAdapter().getView(cart.getPositionForView(teaSet), null, cart);
			assertEquals(expected, total.getText().toString());
		}
		// the cart shows its rows a page at a time, newest first
		assertEquals("Group buy: Tea set", new DatabaseShopping(activity).getShoppingItemScrollData(1, 1).get(0).getName());

		// Paying while logged out shows a dialog holding the login button instead of paying.
		activity.findViewById(R.id.shoppingpay).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.loginButton).isShown());
		ShadowDialog.getLatestDialog().dismiss();

		Constants.isLogin = true;
		Constants.mobileNum = "13800000002";
		// the stand-in has 5 tea sets: 9 can't be filled; after that every row is selected again,
		// the expired one too, which fails as well until it is deselected
		for (String bought : new String[] { "9", "2" }) {
			// Before paying 2 the expired Rice cooker is tapped so that it is deselected and only
			// the Tea set is paid.
			if (bought.equals("2")) {
				View riceCooker = row(activity, "Group buy: Rice cooker");
				riceCooker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
				riceCooker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			}
			EditText count = (EditText) row(activity, "Group buy: Tea set").findViewById(R.id.shopping_count);
			count.setText(bought);
			// The count takes effect only when the field loses focus, so the listener is called
			// directly with false.
			count.getOnFocusChangeListener().onFocusChange(count, false);
			activity.findViewById(R.id.shoppingpay).performClick();
			// With 9 one row fails and the message is that failure count, 1, followed by
			// shoppingpayerror; with 2 every row succeeds and the message is
			// shoppingPayAllSuccess.
			String result = bought.equals("9") ? "1" + activity.getString(R.string.shoppingpayerror)
					: activity.getString(R.string.shoppingPayAllSuccess);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& result.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		}
		// After the successful payment the cart tab counts one row left.
		assertTrue(texts(activity.getBottomLayout()).contains("Cart (1)"));

		// The dialog's negative button starts an activity asked to open with LoadState
		// ShoppingOrderState.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("ShoppingOrderState", startedActivity(activity).getStringExtra("LoadState"));
	}

	@Test
	public void countsStayWithin1To99AndExpiredItemsAreLeftOut() throws Exception {
		BizTwitter_package251 activity = addGroupBuys("Group buy: Tea set", "Group buy: Rice cooker");
		TextView expired = findText(activity.findViewById(R.id.shoppingList), "Group buy: Rice cooker");
		assertEquals("Group buy: Rice cooker(Expired)", expired.getText().toString());
		// The expired row's name gains (Expired) and its count field is disabled, so its count
		// can't be changed.
		assertFalse(row(activity, "Group buy: Rice cooker").findViewById(R.id.shopping_count).isEnabled());
		// a press that ends away from its row opens no delete dialog
		View teaSet = row(activity, "Group buy: Tea set");
		teaSet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		teaSet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// The sleep outlasts the two-second hold and idling the main looper runs anything the hold
		// posted, so a delete dialog would show here had the cancel not stopped it.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getString(R.string.del_shopping_choice).equals(latestDialogTitle()));
		TextView total = (TextView) activity.findViewById(R.id.shoppingtotalprice);
		assertEquals("24.0", total.getText().toString());

		EditText count = (EditText) row(activity, "Group buy: Tea set").findViewById(R.id.shopping_count);
		count.setText("150");
		count.getOnFocusChangeListener().onFocusChange(count, false);
		// Counts above 99 are cut to 99 with the shopping_max_count toast and the total follows,
		// 99 × 24.0 = 2376.0; counts below 1 are raised to 1 with shopping_min_count.
		assertEquals("99", count.getText().toString());
		assertEquals(activity.getString(R.string.shopping_max_count), ShadowToast.getTextOfLatestToast());
		assertEquals("2376.0", total.getText().toString());
		count.setText("0");
		count.getOnFocusChangeListener().onFocusChange(count, false);
		assertEquals("1", count.getText().toString());
		assertEquals(activity.getString(R.string.shopping_min_count), ShadowToast.getTextOfLatestToast());

		// held for two seconds, a row offers to delete itself or the whole cart
		View riceCooker = row(activity, "Group buy: Rice cooker");
		riceCooker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A one-slot array lets the lambda keep the dialog it found, since a captured local can't
		// be assigned.
		AlertDialog[] shown = new AlertDialog[1];
		waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
				&& activity.getString(R.string.del_shopping_choice).equals(String.valueOf(shadowOf(shown[0]).getTitle())));
		riceCooker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog delete = shown[0];
		// Item 1 is chosen before confirming; the cart then drops to one row and the Rice cooker
		// is gone, so that choice deletes only the pressed row.
		shadowOf(delete).clickOnItem(1);
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> texts(activity.getBottomLayout()).contains("Cart (1)"));
		assertFalse(texts(activity).contains("Group buy: Rice cooker(Expired)"));
	}

	@Test
	public void aCouponLinkDownloadsTheCouponAndKeepsItWithItsPicture() throws Exception {
		BizTwitter_package251 activity = launch();
		waitFor(() -> texts(activity).contains("10% off Rice cooker"));
		// The coupon page's viewInfo link downloads the coupon, and the couponsuccess toast marks
		// it stored.
		clickPageLink(openPage(activity, "10% off Rice cooker"), "viewInfo");
		waitFor(() -> activity.getString(R.string.couponsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The stored coupon keeps its id, name, page URL and a shop text that starts with the shop
		// name and phone joined by ||; its picture is saved under the file name taken from the
		// picture URL.
		CouponItem kept = new DatabaseCoupon(activity).getCouponItemScrollData(0, 5).get(0);
		assertEquals("402", kept.getId());
		assertEquals("10% off Rice cooker", kept.getName());
		assertTrue(kept.getShopName().startsWith("Acme Central||010-88886666"));
		assertTrue(kept.getWebUrl().endsWith("page?item=coupon402"));
		FileManager files = new FileManager();
		waitFor(() -> files.isFileExist(files.getFileName(kept.getPicUrl())));
		// a picture that can't be written is not kept
		assertNull(files.SaveFile("missing/" + files.getFileName(kept.getPicUrl()),
				android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));

		// a coupon the server can't give: its message is shown and nothing is kept
		activity.sendCouponParameter("id=999&name=Gone&pic=http://127.0.0.1:18251/biztwitter/pic/coupon999.png", "");
		waitFor(() -> "No such coupon".equals(ShadowToast.getTextOfLatestToast()));
		// Still one coupon stored, so the refused id 999 added no row.
		assertEquals(1, new DatabaseCoupon(activity).getCouponDataBaseCount());
	}
}

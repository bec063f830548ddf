/*
 * Drives the search dialog from the main activity: search opens the dialog, fills its text, checks
 * a kind radio and presses its search button, and the results then replace the main content with a
 * count, a list and a more button. tapBack presses and releases the title bar's back label; one
 * press leaves an opened result page, the next leaves the results and brings back the main screen
 * and its tab. The tests check paging, opening an album result in its own activity, opening a web
 * result, and that the kind radio limits what is found.
 */
package com.zalrorix.biztwitter_package251.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the search dialog, its results, and back to where the search started. */
public class SearchViewTest extends AppTestBase {

	private static void search(BizTwitter_package251 activity, String text, int kind) {
		// The dialog is taken as the latest one shown, so this click must open it before its views
		// are read.
		activity.findViewById(R.id.search).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.searchEdit)).setText(text);
		((RadioButton) dialog.findViewById(kind)).setChecked(true);
		dialog.findViewById(R.id.searchButton).performClick();
	}

	/** The title bar's back label, released after a press. */
	private static void tapBack(BizTwitter_package251 activity) {
		View back = findText(activity.getTitleLayout(), activity.getString(R.string.back));
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aSearchShowsItsCountPagesOpensResultsAndGoesBack() {
		BizTwitter_package251 activity = launch();
		// Text of only spaces is refused with the searchTip toast, and the dialog stays open until
		// dismissed here.
		search(activity, "  ", R.id.searchAllRadio);
		assertEquals(activity.getString(R.string.searchTip), ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().dismiss();

		search(activity, "tea", R.id.searchAllRadio);
		waitFor(() -> activity.findViewById(R.id.searchCountText) != null);
		TextView count = (TextView) activity.findViewById(R.id.searchCountText);
		// The count text shows how many results are loaded: 10, then 20 and 27 after each more
		// press; at 27 the more button is hidden.
		assertEquals("10", count.getText().toString());
		// The login view being hidden shows that the results have replaced the main screen.
		assertFalse(activity.findViewById(R.id.login).isShown());
		ListView list = (ListView) activity.findViewById(R.id.searchList);
		for (String shown : new String[] { "20", "27" }) {
			drawLastRow(list);
			activity.findViewById(R.id.searchmorebutton).performClick();
			waitFor(() -> shown.equals(count.getText().toString()));
		}
		drawLastRow(list);
		assertFalse(activity.findViewById(R.id.searchmorebutton).isShown());

		waitFor(() -> texts(activity).contains("Tea garden"));
		tap(activity.getWindow().getDecorView(), "Tea garden");
		// Tea garden is an album result, so it starts AtlasInfoView_SearchResult with atlasId 702
		// rather than loading a web page.
		Intent album = startedActivity(activity);
		assertEquals(AtlasInfoView_SearchResult.class.getName(), album.getComponent().getClassName());
		assertEquals("702", album.getStringExtra("atlasId"));
		// there, keys other than back reach the comment being typed
		AtlasInfoView_SearchResult shown = Robolectric.buildActivity(AtlasInfoView_SearchResult.class, album).setup().get();
		waitFor(() -> shown.findViewById(R.id.atlas_ask_content) != null);
		EditText input = (EditText) shown.findViewById(R.id.atlas_ask_content);
		input.requestFocus();
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
		assertEquals("t", input.getText().toString());

		// A coupon result instead loads its page in webview1; the first back returns to the
		// results and the second to the main screen with its Coupons content.
		list.setSelection(0);
		waitFor(() -> texts(activity).contains("5% off Tea set"));
		tap(activity.getWindow().getDecorView(), "5% off Tea set");
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page?item=coupon401"));
		tapBack(activity);
		assertTrue(activity.findViewById(R.id.searchList).isShown());
		tapBack(activity);
		assertTrue(activity.findViewById(R.id.login).isShown());
		assertTrue(texts(activity).contains("Coupons"));
		// the tab selected before the search is selected again
		assertTrue(findText(activity.getBottomLayout(), "Deals").getBackground() != null);
	}

	@Test
	public void aSearchByKindFindsOnlyThatKindOrNothing() {
		BizTwitter_package251 activity = launch();
		// With the comment radio only album comments match, tagged [Album comment], giving one
		// result; the same text with the theme radio finds nothing and shows searchNoDataTip.
		search(activity, "picture number 7", R.id.searchCommentRadio);
		waitFor(() -> texts(activity).contains("Lovely picture number 7"));
		assertTrue(texts(activity).contains("[Album comment]"));
		assertEquals("1", ((TextView) activity.findViewById(R.id.searchCountText)).getText().toString());
		tapBack(activity);

		search(activity, "picture number 7", R.id.searchThemeRadio);
		waitFor(() -> texts(activity).contains(activity.getString(R.string.searchNoDataTip)));
		tapBack(activity);
		assertTrue(activity.findViewById(R.id.login).isShown());
	}
}

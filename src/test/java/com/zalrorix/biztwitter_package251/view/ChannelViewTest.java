/*
 * Checks the main screen's channel area: the paged lists of each section, the item page view, the
 * scrolling section bar, the About us section, and the photo albums with their comments. The
 * helpers tap a section name and wait for its first page, tap a row and read the address the web
 * view loads, and send Back. Paging is driven by drawing a list's last row through its adapter,
 * and finishRequests lets any pending fetch complete so row counts can be checked exactly. One
 * test swaps in a web view shadow that captures what is posted.
 */
package com.zalrorix.biztwitter_package251.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: the channel sections, item pages, the section bar and the albums. */
public class ChannelViewTest extends AppTestBase {

	private static View root(BizTwitter_package251 activity) {
		// Searching from the decor view lets rows, tabs and bars anywhere in the window be found.
		return activity.getWindow().getDecorView();
	}

	/** Opens a section and waits for the given text of its first page. */
	private static void openSection(BizTwitter_package251 activity, String section, String shown) {
		tap(root(activity), section);
		waitFor(() -> texts(activity).contains(shown));
	}

	/** Taps a row and returns the address the page view loads. */
	private static String openItem(BizTwitter_package251 activity, String row) {
		tap(root(activity), row);
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		// The page loads after the tap is handled, so the test waits for a first loaded address.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	private static void back(BizTwitter_package251 activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}


	@Test
	public void couponsPageAtTheLastRowUntilTheLastPageAndOpenTheirPage() {
		BizTwitter_package251 activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The first page of coupons holds 10 rows.
		waitFor(() -> list.getCount() == 10);
		// the last row drawn twice before page 2 comes asks once
		list.getAdapter().getView(9, null, list);
		list.getAdapter().getView(9, null, list);
		// The wait could stop at 20 while a second request is still out; finishing requests first
		// means exactly 20 proves page 2 came only once.
		waitFor(() -> list.getCount() >= 20);
		finishRequests();
		assertEquals(20, list.getCount());
		drawLastRow(list);
		// Page 3 adds 3 rows, giving 23.
		waitFor(() -> list.getCount() == 23);
		// the last page says "up": drawing its last row asks for nothing more
		drawLastRow(list);
		assertEquals(23, list.getCount());
		assertTrue(texts(activity).contains("15% off Oolong tea"));

		// The row from the last page opens the page view with its own item address.
		assertTrue(openItem(activity, "15% off Oolong tea").endsWith("page?item=coupon423"));
		// The first Back closes the page view and shows the list again; the second has nothing
		// left to close and asks to exit.
		back(activity);
		assertTrue(texts(activity).contains("15% off Oolong tea"));
		back(activity);
		assertEquals(activity.getString(R.string.exitapp), latestDialogTitle());
	}

	/** Records what a page view is asked to post, which Robolectric's web view drops. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test can read what the app's own view posted; it is reset before use
		 * because it outlives each test.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] body) {
			// The body bytes are decoded with the platform charset and joined to the address by
			// one space, the form the assertion below matches.
			posted = url + " " + new String(body);
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void aLoggedInUsersPageGetsTheirPhoneAndCodeInItsBodyAndOtherSitesOpenOutside() {
		BizTwitter_package251 activity = launch();
		// The login fields are static in Constants and are set before the tap, so the page request
		// can carry them.
		Constants.isLogin = true;
		Constants.mobileNum = "13800000001";
		Constants.password = "2468";
		PostingWebView.posted = null;
		tap(root(activity), "5% off Tea set");
		waitFor(() -> PostingWebView.posted != null);
		// The body holds tel and pwd taken from the login fields; the posted value is the failure
		// message so a mismatch shows what was sent.
		assertTrue(PostingWebView.posted, PostingWebView.posted.endsWith("page?item=coupon401 tel=13800000001&pwd=2468"));

		// a link on the company's site opens in place, once; another site's in the browser
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18251/biztwitter/page?item=coupon402"));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("item=coupon402"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://elsewhere.example/x"));
		assertEquals("http://elsewhere.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
		// The loaded address is still the coupon402 page, so the outside link was only handed off
		// and not loaded here as well.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("item=coupon402"));
	}

	/**
	 * Runs the albums on a 360 by 640 dp xhdpi screen with native graphics, so layout and bitmaps
	 * take real sizes.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumsShowOnAScreenOfAnotherSize() {
		BizTwitter_package251 activity = launch();
		// Each album test opens News first and reaches Albums from there.
		openSection(activity, "News", "Shop opens 1");
		openSection(activity, "Albums", "Spring fair");
		// Tea garden is not part of the first wait, so pending loads are finished before looking
		// for it.
		finishRequests();
		assertTrue(texts(activity).contains("Tea garden"));

		// a comment screen opened without comments shows none
		Intent intent = new Intent(activity, AtlasInfoView_Comment.class);
		intent.putExtra("atlasId", "701");
		intent.putExtra("photoId", "90001");
		intent.putExtra("pageNum", "1");
		AtlasInfoView_Comment comments = Robolectric.buildActivity(AtlasInfoView_Comment.class, intent).setup().get();
		assertEquals(0, ((ListView) comments.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void groupBuyBargainAndSeckillShowTheirFieldsAndOpenTheirPages() {
		BizTwitter_package251 activity = launch();
		openSection(activity, "Group buy", "Group buy: Tea set");
		// Each row shows a labelled price and a state; Expired marks a deal past its end.
		assertTrue(texts(activity).contains("Group price: 24 yuan"));
		assertTrue(texts(activity).contains("Expired"));
		// switching sections starts the list again at its first page
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Page 2 is loaded first so that the drop back to 10 rows after switching shows.
		drawLastRow(list);
		waitFor(() -> list.getCount() >= 20);
		openSection(activity, "Bargains", "Tea set clearance");
		assertEquals(10, list.getCount());
		assertTrue(texts(activity).contains("Ended"));
		// Bargain rows show either Ended or the days left.
		assertTrue(texts(activity).contains("Left: 12 days"));

		openSection(activity, "Seckill", "Seckill: Tea set");
		assertTrue(texts(activity).contains("Seckill price: 9 yuan"));
		// Seckill rows open the same page view with their own item address.
		assertTrue(openItem(activity, "Seckill: Tea set").endsWith("page?item=seckill1201"));
	}

	@Test
	public void newsHaveOneTabPerSectionAndProductsPageWithinTheirSection() {
		BizTwitter_package251 activity = launch();
		openSection(activity, "News", "Shop opens 1");
		// News has a tab for each of its sections, and Industry shows its own first page.
		openSection(activity, "Industry", "Market report 1");
		assertTrue(openItem(activity, "Market report 1").endsWith("page?item=news6001"));
		back(activity);

		// In the Kitchen section the pages grow from 10 rows to 20 and then 21, and a further draw
		// of the last row adds nothing.
		openSection(activity, "Kitchen", "Tea set");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// the next pages come from the same section
		drawLastRow(list);
		waitFor(() -> list.getCount() >= 20);
		drawLastRow(list);
		waitFor(() -> list.getCount() == 21);
		drawLastRow(list);
		assertTrue(texts(activity).contains("Lunch box"));
	}

	@Test
	public void sectionBarScrollsAndAboutUsDials() {
		BizTwitter_package251 activity = launch();
		HorizontalScrollView bar = (HorizontalScrollView) activity.findViewById(R.id.sv);
		// The right arrow scrolls the section bar forward, and the left arrow brings it back to
		// the start.
		activity.findViewById(R.id.channel_rightbutton).performClick();
		assertTrue(bar.getScrollX() > 0);
		activity.findViewById(R.id.channel_leftbutton).performClick();
		assertEquals(0, bar.getScrollX());

		openSection(activity, "About us", "Company: Acme Trading Co.");
		assertTrue(texts(activity).contains("Address: 88 Harbour Road, Central District"));
		// The phone line in About us dials with ACTION_DIAL, leaving the call itself to the user.
		tap(root(activity), "Tel: 010-88886666");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-88886666", dial.getDataString());
	}

	@Test
	public void albumsShowMorePhotosAndTheirComments() {
		BizTwitter_package251 activity = launch();
		openSection(activity, "News", "Shop opens 1");
		openSection(activity, "Albums", "Spring fair");
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.atlas_gridview);
		// The grid starts with 11 cells; after scrolling to the last one and tapping More it holds
		// 21.
		assertEquals(11, grid.getCount());
		grid.setSelection(10);
		waitFor(() -> grid.getLastVisiblePosition() == 10);
		tap(root(activity), "More");
		waitFor(() -> ((AdapterView<?>) activity.findViewById(R.id.atlas_gridview)).getCount() == 21);

		tap(root(activity), "Spring fair");
		// Opening an album shows a gallery with an index as n/total and the photo's caption, and
		// hides the bottom bar.
		waitFor(() -> texts(activity).contains("1/4"));
		assertEquals("Spring fair, photo 1.", ((TextView) activity.findViewById(R.id.content)).getText().toString());
		assertFalse(activity.getBottomLayout().isShown());
		Gallery gallery = (Gallery) activity.findViewById(R.id.photoview_gallery);
		gallery.setSelection(1);
		waitFor(() -> texts(activity).contains("2/4")
				&& "Spring fair, photo 2.".equals(((TextView) activity.findViewById(R.id.content)).getText().toString()));
		tap(root(activity), "Comments");
		// The comment screen receives the selected photo's id, 90002 for the second photo.
		assertEquals("90002", startedActivity(activity).getStringExtra("photoId"));
		gallery.setSelection(0);
		waitFor(() -> texts(activity).contains("1/4"));

		// Back on the first photo, its comments are opened and built from the started intent.
		tap(root(activity), "Comments");
		Intent intent = startedActivity(activity);
		AtlasInfoView_Comment comments = Robolectric.buildActivity(AtlasInfoView_Comment.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.listview);
		assertEquals(20, list.getCount());
		// a next page given up is asked for again, and a redrawn last row asks only once
		list.getAdapter().getView(19, null, list);
		// Cancelling the loading dialog gives up that page request.
		ShadowDialog.getLatestDialog().cancel();
		list.getAdapter().getView(19, null, list);
		list.getAdapter().getView(19, null, list);
		// 23 is the 20 rows plus one page of 3, fetched once despite the retry and the double
		// draw.
		waitFor(() -> list.getCount() == 23);
		finishRequests();
		assertEquals(23, list.getCount());
		// there, commenting needs a login and some text
		comments.findViewById(R.id.atlas_button).performClick();
		// Without a login, the comment button shows the login dialog.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.loginButton).isShown());
		Constants.isLogin = true;
		((EditText) comments.findViewById(R.id.atlas_ask_content)).setText("  ");
		comments.findViewById(R.id.atlas_button).performClick();
		assertEquals(comments.getString(R.string.nullTip), ShadowToast.getTextOfLatestToast());

		// Back from the photo view returns to the album grid with the bottom bar shown again.
		back(activity);
		waitFor(() -> activity.getBottomLayout().isShown() && texts(activity).contains("Tea garden"));
	}

	@Test
	public void aPhotoCommentNeedsLoginAndTextAndIsSent() {
		BizTwitter_package251 activity = launch();
		openSection(activity, "News", "Shop opens 1");
		openSection(activity, "Albums", "Spring fair");
		tap(root(activity), "Spring fair");
		waitFor(() -> texts(activity).contains("1/4"));
		EditText input = (EditText) activity.findViewById(R.id.atlas_ask_content);
		input.requestFocus();
		TextView button = (TextView) activity.findViewById(R.id.atlas_button);
		// The action button reads Publish before anything is sent.
		assertEquals("Publish", button.getText().toString());

		// Each missing condition is reported by a dialog title, first the login and then the empty
		// comment; each is dismissed so the next check reads a fresh dialog.
		button.performClick();
		assertEquals(activity.getString(R.string.nologin), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();

		Constants.isLogin = true;
		Constants.mobileNum = "13800000001";
		button.performClick();
		assertEquals(activity.getString(R.string.pleaseinputcomment), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();

		input.setText("Great fair");
		button.performClick();
		// A sent comment clears the input, and it then appears in the photo's comment list.
		waitFor(() -> input.getText().length() == 0);
		tap(root(activity), "Comments");
		Intent intent = startedActivity(activity);
		AtlasInfoView_Comment comments = Robolectric.buildActivity(AtlasInfoView_Comment.class, intent).setup().get();
		assertTrue(texts(comments).contains("Great fair"));
	}

}

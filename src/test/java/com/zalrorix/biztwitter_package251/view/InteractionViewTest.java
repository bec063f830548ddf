/*
 * Drives the main activity's Talk screen through three scenarios: paging the latest comments and
 * following one to its web page or to an album, posting an album comment, and paging and posting
 * to the FAQ. Each test starts from openTalk, so the first page of comments is already drawn.
 * Login is switched on mid-test by writing Constants.isLogin and Constants.mobileNum, so the first
 * submit of a form meets the login check and the next one meets the empty-text check. Album
 * screens are built as separate activities from the intent the screen before them started.
 */
package com.zalrorix.biztwitter_package251.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;
import com.zalrorix.biztwitter_package251.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the latest comments, the album they open, and the FAQ. */
public class InteractionViewTest extends AppTestBase {

	/**
	 * Launches the activity, taps the Talk tab and returns only once a row named Reader 21 is
	 * among the shown texts, so callers can read the comment list at once.
	 */
	private static BizTwitter_package251 openTalk() {
		BizTwitter_package251 activity = launch();
		tap(activity.getWindow().getDecorView(), "Talk");
		waitFor(() -> texts(activity).contains("Reader 21"));
		return activity;
	}


	@Test
	public void commentsPageOnceEachAndOpenTheirPageOrTheirAlbum() {
		BizTwitter_package251 activity = openTalk();
		View root = activity.getWindow().getDecorView();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// a last row drawn twice asks for the next page once
		list.getAdapter().getView(list.getCount() - 1, null, list);
		list.getAdapter().getView(list.getCount() - 1, null, list);
		// Letting the one page request finish before counting matters: a second request from the
		// repeated draw would have made the count 30, not 20.
		finishRequests();
		assertEquals(20, list.getCount());
		// Pages of ten follow, so 20 grows to 30 and then 40; the next draw brings the last 7 for
		// 47, and one more draw at 47 adds nothing, showing the list has ended.
		for (int shown = 30; shown <= 40; shown += 10) {
			// A copy is taken because the lambda may only capture an effectively final local, and
			// shown changes on each turn.
			int count = shown;
			drawLastRow(list);
			waitFor(() -> list.getCount() == count);
		}
		drawLastRow(list);
		waitFor(() -> list.getCount() == 47);
		drawLastRow(list);
		assertEquals(47, list.getCount());

		// Back at the top, the news5021 comment opens its page in webview1; the back key then
		// leaves that page for the list.
		list.setSelection(0);
		waitFor(() -> texts(activity).contains("On Customer day 2 a comment"));
		tap(root, "On Customer day 2 a comment");
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("page?item=news5021"));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// The list is looked up again after back, as the screen may have rebuilt it; row 21 lies
		// in the third page, and its comment opens the Spring fair album.
		ListView comments = (ListView) activity.findViewById(R.id.listview);
		comments.setSelection(21);
		waitFor(() -> texts(activity).contains("Visitor 23"));
		tap(root, "On Spring fair a comment");
		// The album activity is built from the intent the main activity started; its counter 1/4
		// marks the first of four pictures.
		AtlasInfoView_SearchResult album = Robolectric.buildActivity(AtlasInfoView_SearchResult.class,
				startedActivity(activity)).setup().get();
		waitFor(() -> texts(album).contains("1/4"));
		assertTrue(texts(album).contains("Spring fair"));

		// The album's button opens the picture comments screen, which is likewise built from the
		// intent the album started.
		album.findViewById(R.id.atlas_button).performClick();
		AtlasInfoView_Comment photoComments = Robolectric.buildActivity(AtlasInfoView_Comment.class,
				startedActivity(album)).setup().get();
		assertTrue(texts(photoComments).contains("Lovely picture number 23"));
	}

	@Test
	public void anAlbumCommentNeedsLoginAndText() {
		BizTwitter_package251 activity = openTalk();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Two pages are loaded first so that row 21, the Spring fair comment, exists.
		drawLastRow(list);
		waitFor(() -> list.getCount() == 20);
		drawLastRow(list);
		waitFor(() -> list.getCount() == 30);
		list.setSelection(21);
		waitFor(() -> texts(activity).contains("Visitor 23"));
		tap(activity.getWindow().getDecorView(), "On Spring fair a comment");
		AtlasInfoView_SearchResult album = Robolectric.buildActivity(AtlasInfoView_SearchResult.class,
				startedActivity(activity)).setup().get();
		EditText input = (EditText) album.findViewById(R.id.atlas_ask_content);
		input.requestFocus();
		View button = album.findViewById(R.id.atlas_button);
		// Logged out, this click shows the nologin dialog; after login with an empty input it
		// shows pleaseinputcomment; with text it posts, toasts publishsuccess and empties the
		// input.
		button.performClick();
		assertEquals(album.getString(R.string.nologin), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();
		Constants.isLogin = true;
		Constants.mobileNum = "13800000002";
		button.performClick();
		assertEquals(album.getString(R.string.pleaseinputcomment), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();
		input.setText("Bright colours");
		button.performClick();
		waitFor(() -> album.getString(R.string.publishsuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, input.getText().length());
	}

	@Test
	public void faqPagesWithFindMoreAndTakesAQuestion() {
		BizTwitter_package251 activity = openTalk();
		View root = activity.getWindow().getDecorView();
		// Each Find more adds a page of questions; after the third page the Find more button is
		// hidden, which marks the last page.
		tap(root, "FAQ");
		waitFor(() -> texts(activity).contains("Q: When do you open on Sunday?"));
		tap(root, "Find more");
		waitFor(() -> texts(activity).contains("Q: Is there a member card?"));
		assertTrue(activity.findViewById(R.id.faq_find_more).isShown());
		tap(root, "Find more");
		waitFor(() -> texts(activity).contains("Q: Do you repair radios next year?"));
		assertTrue(!activity.findViewById(R.id.faq_find_more).isShown());

		EditText ask = (EditText) activity.findViewById(R.id.faq_ask);
		View submit = activity.findViewById(R.id.faq_submit);
		submit.performClick();
		assertEquals(activity.getString(R.string.nologin), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();
		Constants.isLogin = true;
		Constants.mobileNum = "13800000001";
		submit.performClick();
		assertEquals(activity.getString(R.string.pleaseinputquestion), latestDialogTitle());
		ShadowDialog.getLatestDialog().dismiss();
		// a reply that mentions an error is a reply: each request goes once
		int requests = server.requests;
		// The request count is read before posting so the test can check that the question and the
		// FAQ reload together cost exactly two requests, even though the question contains the
		// word error.
		ask.setText("Was the tea cup price an error?");
		submit.performClick();
		waitFor(() -> ask.getText().length() == 0);
		assertEquals(activity.getString(R.string.publishsuccess), ShadowToast.getTextOfLatestToast());

		tap(root, "FAQ");
		waitFor(() -> texts(activity).contains("Q: Was the tea cup price an error?"));
		// A question row shows its poster's mobile number two texts before the question, so this
		// checks the question is credited to the logged-in number.
		assertEquals("13800000001", texts(activity).get(texts(activity).indexOf("Q: Was the tea cup price an error?") - 2));
		finishRequests();
		// Two requests: the posted question and the FAQ reload; a repeat of the post on the
		// error-like reply would raise the count above two.
		assertEquals(requests + 2, server.requests);
	}
}

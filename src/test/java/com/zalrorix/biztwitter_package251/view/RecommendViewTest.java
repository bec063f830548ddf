/*
 * Drives the main activity's For you and New tabs: the recommendation list, paged up to 23 rows of
 * mixed kinds and followed to a web page, and the newest-item GalleryFlow, whose children shrink
 * with distance from the selected one and whose selected item opens its page. loadedUrl waits
 * until webview1 has loaded something and returns that URL, so callers can check where a tap led.
 */
package com.zalrorix.biztwitter_package251.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.BizTwitter_package251;
import com.zalrorix.biztwitter_package251.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.zalrorix.framework.galleryflow.GalleryFlow;

/** Job 5: the recommendations and the newest-recommendation gallery. */
public class RecommendViewTest extends AppTestBase {

	private static String loadedUrl(BizTwitter_package251 activity) {
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void recommendationsMixKindsPageOnceEachAndOpenTheirPage() {
		BizTwitter_package251 activity = launch();
		View root = activity.getWindow().getDecorView();
		View deals = activity.findViewById(R.id.listview);
		tap(root, "For you");
		// The old list view is kept in deals so the wait can tell that the For you list has
		// replaced it, not just that the text appeared somewhere.
		waitFor(() -> activity.findViewById(R.id.listview) != deals && texts(activity).contains("5% off Tea set"));
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// a last row drawn twice brings the next page once, up to all 23
		while (list.getCount() < 23) {
			// Each page adds up to ten rows: from 10 rows, last index 9 gives min(23, 20) = 20;
			// then 19 gives min(23, 30) = 23, which ends the loop.
			int last = list.getCount() - 1;
			list.getAdapter().getView(last, null, list);
			list.getAdapter().getView(last, null, list);
			finishRequests();
			assertEquals(Math.min(23, last + 11), list.getCount());
		}
		// Scrolling to the last row shows Charity run 1, the final recommendation.
		list.setSelection(22);
		waitFor(() -> list.getLastVisiblePosition() == 22);
		assertEquals(23, list.getCount());
		assertTrue(texts(activity).contains("Charity run 1"));

		list.setSelection(6);
		waitFor(() -> texts(activity).contains("Tea set clearance"));
		tap(root, "Tea set clearance");
		assertTrue(loadedUrl(activity).endsWith("page?item=bargain301"));
		// Back from the web page returns to the same list, still showing the row that was tapped.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(texts(activity).contains("Tea set clearance"));
	}

	@Test
	public void newestGalleryShowsItsPicturesScaledAndTitledAndOpensThem() {
		BizTwitter_package251 activity = launch();
		tap(activity.getWindow().getDecorView(), "New");
		waitFor(() -> activity.findViewById(R.id.Gallery01) != null);
		GalleryFlow gallery = (GalleryFlow) activity.findViewById(R.id.Gallery01);
		// Four gallery items; the title shows the selected item's name, Tea set at first and Wok
		// once position 2 is selected.
		waitFor(() -> gallery.getAdapter().getCount() == 4);
		TextView title = (TextView) activity.findViewById(R.id.title);
		waitFor(() -> "Tea set".equals(title.getText().toString()));

		gallery.setSelection(2);
		waitFor(() -> "Wok".equals(title.getText().toString()) && gallery.getChildCount() > 1);
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View child = gallery.getChildAt(i);
			Transformation t = new Transformation();
			// getChildStaticTransformation is called by reflection to read each child's matrix;
			// the horizontal scale m[0] halves per step away from position 2, so 1 there, 0.5 at
			// positions 1 and 3, 0.25 at 0.
			ReflectionHelpers.callInstanceMethod(gallery, "getChildStaticTransformation",
					ClassParameter.from(View.class, child), ClassParameter.from(Transformation.class, t));
			float[] m = new float[9];
			t.getMatrix().getValues(m);
			int offset = Math.abs(gallery.getPositionForView(child) - 2);
			assertEquals(1f / (1 << offset), m[0], 0.001f);
		}

		// Clicking the selected item at position 2 loads product7003 in webview1.
		gallery.performItemClick(gallery.getSelectedView(), 2, 2);
		assertTrue(loadedUrl(activity).endsWith("page?item=product7003"));
	}
}

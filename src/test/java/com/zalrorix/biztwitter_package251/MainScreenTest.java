package com.zalrorix.biztwitter_package251;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.CompanyServer;

/** Job 1: the start shows the title bar, the main channels and the default section's list. */
public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsMainChannelsAndTheDefaultSection() {
		BizTwitter_package251 activity = launch();
		assertEquals(Arrays.asList("Deals", "News", "Talk", "For you"), texts(activity.getBottomLayout()).subList(0, 4));
		// Deals opens first, with its section bar and the first page of coupons
		waitFor(() -> texts(activity).contains("5% off Tea set"));
		assertTrue(texts(activity).containsAll(Arrays.asList("BizTwitter", "Login", "Coupons", "Group buy", "10% off Rice cooker")));
	}

	@Test
	public void startWithoutServerShowsTheNetworkDataError() throws Exception {
		server.stop();
		BizTwitter_package251 activity = Robolectric.buildActivity(BizTwitter_package251.class).setup().get();
		waitFor(() -> activity.getString(R.string.netdateerror).equals(latestDialogTitle()));
		assertEquals(0, ((ViewGroup) activity.getBottomLayout()).getChildCount());
		server = CompanyServer.start(CompanyServer.PORT, new File(CompanyServer.DATA));
	}
}

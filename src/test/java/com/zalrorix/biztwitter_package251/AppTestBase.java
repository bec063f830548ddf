package com.zalrorix.biztwitter_package251;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package251.constant.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.CompanyServer;

/**
 * Runs the app as its start does: the company server stand-in on this machine, a Wi-Fi network,
 * mounted storage, then the launcher activity under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected CompanyServer server;

	@Before
	public void startServer() throws Exception {
		server = CompanyServer.start(CompanyServer.PORT, new File(CompanyServer.DATA));
		useWifi();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constants.isLogin = false;
		Constants.mobileNum = "";
		Constants.password = "";
		BizTwitter_package251.messages.clear();
	}

	@After
	public void stopServer() throws Exception {
		// the tasks still queued (pictures mostly) finish while the server is there
		finishRequests();
		server.stop();
	}

	/** Lets every network task asked for so far finish, and the main looper take their replies. */
	public static void finishRequests() {
		FutureTask<Void> drained = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(drained);
		try {
			drained.get(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device state the app reads: an available Wi-Fi network, as on a phone. */
	public static void useWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Starts the app and waits for the default section's list. */
	public static BizTwitter_package251 launch() {
		BizTwitter_package251 activity = Robolectric.buildActivity(BizTwitter_package251.class).setup().get();
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.middleview)).getChildCount() > 0);
		return activity;
	}

	/** Lets the network tasks finish and the main looper run their replies, until done says so. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("the app did not get there");
	}

	/** The texts the activity's window shows, in drawing order. */
	public static List<String> texts(android.app.Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The shown view with the given text, or else the first whose text starts with it. */
	public static TextView findText(View root, String start) {
		TextView found = null;
		for (View v : allViews(root)) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(start)) {
				if (((TextView) v).getText().toString().equals(start)) {
					return (TextView) v;
				}
				found = found == null ? (TextView) v : found;
			}
		}
		if (found != null) {
			return found;
		}
		fail("no text " + start + " in " + texts(root));
		return null;
	}

	/** Taps the shown text as a finger would: a row of a list or grid, or the clickable view around it. */
	public static void tap(View root, String text) {
		View v = findText(root, text);
		while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !v.isClickable()) {
			v = (View) v.getParent();
		}
		if (!v.isClickable() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<View> allViews(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(allViews(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** Taps a row and returns the page view it opens, once its address is loaded. */
	public static WebView openPage(android.app.Activity activity, String row) {
		tap(activity.getWindow().getDecorView(), row);
		WebView web = (WebView) activity.findViewById(R.id.webview1);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return web;
	}

	/** Does what the page's link does: reads the page and calls the named bridge with its argument. */
	public static void clickPageLink(WebView web, String bridge) throws IOException {
		String html;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile(bridge + "\\.clickMethod\\('([^']*)'\\)").matcher(html);
		assertTrue(html, link.find());
		ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface(bridge), "clickMethod",
				ClassParameter.from(String.class, link.group(1).replace("&amp;", "&")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another and returns the intent. */
	public static Intent startedActivity(android.app.Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Shows the list's last row, as scrolling to the end does. */
	public static void drawLastRow(ListView list) {
		int last = list.getCount() - 1;
		list.setSelection(last);
		waitFor(() -> list.getLastVisiblePosition() >= last);
	}

	/** The title of the dialog shown last, or null. */
	public static String latestDialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
	}
}

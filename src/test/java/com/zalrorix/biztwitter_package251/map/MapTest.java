/*
 * Exercises the Map screen under native graphics with its MapView laid out at 320 by 480 pixels.
 * Companies arrive as parallel latitude and longitude string arrays in the intent, and the map
 * centres on the first one. A tap on a marker opens a dialog of route kinds, and routes need a
 * position, which is set through the shadow LocationManager. The test checks, in one screen's
 * lifetime, that a pan is no tap, the toast when no position is known, a foot route drawn
 * directly, a choice of two bus routes, and that location updates stop on destroy.
 */
package com.zalrorix.biztwitter_package251.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.MapView;
import com.sydedex.mapapi.RouteOverlay;
import com.zalrorix.biztwitter_package251.AppTestBase;
import com.zalrorix.biztwitter_package251.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 13: the map with two companies, my position, a tap on a marker and its routes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppTestBase {

	/** Taps the screen point, then lets the map draw, as the overlay hit-tests taps when it draws. */
	private static void tapAt(MapView mapView, Point p) {
		// Down and up at the same point 10 ms apart with no move, so the gesture is a tap; the
		// draw onto a throwaway 320 by 480 bitmap is what lets the overlay act on it.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
		mapView.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
	}

	/** Picks a route kind (0 bus, 1 foot, 2 car) for the company marker at the point. */
	private static void routeTo(Map map, MapView mapView, GeoPoint company, int kind) {
		// The company's geo point is projected to screen pixels so the tap lands on its marker;
		// the dialog must be the kind chooser titled maptitle before an item index is clicked.
		tapAt(mapView, mapView.getProjection().toPixels(company, null));
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(map.getString(R.string.maptitle), shadowOf(kinds).getTitle());
		shadowOf(kinds).clickOnItem(kind);
	}

	@Test
	public void twoCompaniesAreMarkedAndRoutedToFromMyPosition() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Map.class);
		intent.putExtra("lats", new String[] { "39.915", "39.925" });
		intent.putExtra("lngs", new String[] { "116.404", "116.384" });
		ActivityController<Map> screen = Robolectric.buildActivity(Map.class, intent).setup();
		Map map = screen.get();
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// Without a layout the projection has no real size to map points into pixels.
		mapView.layout(0, 0, 320, 480);
		// The first company's latitude 39.915 times one million gives 39915000, so the map starts
		// centred on it.
		assertEquals(39915000, mapView.getMapCenter().getLatitudeE6());
		assertTrue(mapView.getOverlays().get(0) instanceof MapOverlay);

		// a pan that ends on a marker is no tap
		GeoPoint first = new GeoPoint(39915000, 116404000);
		Point p = mapView.getProjection().toPixels(first, null);
		// The finger goes down 5 px above the marker, moves 60 px right and lifts there; after the
		// draw no dialog may be showing.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, p.x + 60, p.y - 5, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x + 60, p.y - 5, 0));
		mapView.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		assertNull(latestDialogTitle());

		// without my position there is no route
		routeTo(map, mapView, first, 1);
		// The kind was chosen, yet with no known position only the maptips1 toast appears.
		assertEquals(map.getString(R.string.maptips1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.905);
		here.setLongitude(116.394);
		// The provider is enabled and given a last known position before the bar taps, so the
		// screen can find a position when asked.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		tap(map.getWindow().getDecorView(), map.getString(R.string.mapbar1));
		tap(map.getWindow().getDecorView(), map.getString(R.string.mapbar2));
		// One second of looper time lets the map move; 39.905 times one million gives the expected
		// centre of 39905000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(39905000, mapView.getMapCenter().getLatitudeE6());

		// on foot there is one route, drawn at once
		routeTo(map, mapView, first, 1);
		// The route arrives later, so the test waits until the last overlay is a RouteOverlay.
		waitFor(() -> mapView.getOverlays().get(mapView.getOverlays().size() - 1) instanceof RouteOverlay);

		// by bus there are two to choose from, with their steps
		routeTo(map, mapView, first, 0);
		waitFor(() -> map.getString(R.string.mapresult).equals(latestDialogTitle()));
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView routes = choice.getListView();
		// The bus reply offers two routes, and row 0 of the chooser lists its steps, such as
		// "1:Ride north 1110 m".
		assertEquals(2, routes.getAdapter().getCount());
		assertTrue(texts(routes.getAdapter().getView(0, null, routes)).contains("1:Ride north 1110 m"));
		shadowOf(choice).clickOnItem(1);
		// Only the marker overlay and the chosen route remain, so the foot route drawn earlier was
		// replaced rather than added to.
		assertEquals(2, mapView.getOverlays().size());
		assertTrue(mapView.getOverlays().get(1) instanceof RouteOverlay);

		// my position stops with the screen
		screen.pause().stop().destroy();
		// Pause, stop and destroy in order must leave the LocationManager with no registered
		// listeners.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aMapWithoutCompaniesCentresOnZero() {
		Map map = Robolectric.buildActivity(Map.class, new Intent(RuntimeEnvironment.getApplication(), Map.class)).setup().get();
		// An intent with no latitude or longitude arrays still builds the screen, and the map
		// centres on latitude 0.
		assertEquals(0, ((MapView) map.findViewById(R.id.map_view)).getMapCenter().getLatitudeE6());
	}
}

package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Stand-in for the map SDK's RouteOverlay (the SDK cannot be had here): draws a route's legs as a
 * line over the map.
 */
public class RouteOverlay extends Overlay {
	private final Route route;

	public RouteOverlay(Context context, Route route) {
		this.route = route;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	public void removeFromMap(MapView mapView) {
		mapView.getOverlays().remove(this);
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		Point a = null;
		for (GeoPoint p : route.getPoints()) {
			Point b = mapView.getProjection().toPixels(p, null);
			if (a != null) {
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
			a = b;
		}
	}
}

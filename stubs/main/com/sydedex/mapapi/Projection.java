package com.sydedex.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the map SDK's Projection (the SDK cannot be had here): degrees to screen pixels
 * around the map's centre, at 256 * 2^zoom pixels for 360 degrees.
 */
public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double pixelsPerMicrodegree(int zoom) {
		return 256.0 * (1 << zoom) / 360e6;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = pixelsPerMicrodegree(mapView.getZoomLevel());
		GeoPoint centre = mapView.getMapCenter();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.getLongitudeE6() - centre.getLongitudeE6()) * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.getLatitudeE6() - centre.getLatitudeE6()) * scale);
		return out;
	}
}

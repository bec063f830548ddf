package com.sydedex.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for the map SDK's Overlay (the SDK cannot be had here): something a MapView draws over
 * the map and offers its touches to.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Whether the touch was used up here; the map then neither drags nor zooms with it. */
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}

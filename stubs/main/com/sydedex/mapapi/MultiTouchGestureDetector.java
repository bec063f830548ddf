package com.sydedex.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Stand-in for the map SDK's MultiTouchGestureDetector (the SDK cannot be had here): the state
 * that the SDK's gesture detector (aj) works on, and the listener it reports drags and zooms to.
 */
abstract class MultiTouchGestureDetector {

	/** What a drag or a two-finger zoom does to the map. */
	interface Listener {
		boolean startScale(PointF focus);

		boolean endScale(float scale, PointF focus);

		boolean onDrag(float dx, float dy);

		boolean onDrag(Matrix matrix);

		boolean onScale(float scale);

		boolean onScale(Matrix matrix);
	}

	// MotionEvent.getX(int) and getY(int), and whether the device has them
	static Method k = null;
	static Method l = null;
	static boolean m = false;

	Listener a = null;
	// 0 nothing, 1 dragging, 2 zooming
	int b = 0;
	// the gesture's matrix now and at its start
	Matrix c = new Matrix();
	Matrix d = new Matrix();
	// where the drag started, the zoom's focus at its start and now
	PointF e = new PointF();
	PointF f = new PointF();
	PointF g = new PointF();
	// distance of the two fingers at the start, and the zoom so far
	float h = 1f;
	float i = 1f;
	boolean j = false;

	/** Finds the pointer methods once. */
	static void access$3300(MotionEvent event) {
		if (k == null) {
			try {
				k = MotionEvent.class.getMethod("getX", int.class);
				l = MotionEvent.class.getMethod("getY", int.class);
				m = true;
			} catch (NoSuchMethodException e) {
				m = false;
			}
		}
	}

	public abstract boolean onTouchEvent(MotionEvent event);
}

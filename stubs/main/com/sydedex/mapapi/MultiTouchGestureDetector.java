package com.sydedex.mapapi;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Stand-in for the map SDK's MultiTouchGestureDetector (the SDK cannot be had here): the state
 * that the SDK's gesture detector (MapGestureDetector) works on, and the listener it reports drags
 * and zooms to.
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
	static Method getXMethod = null;
	static Method getYMethod = null;
	static boolean hasPointerMethods = false;

	Listener listener = null;
	// 0 nothing, 1 dragging, 2 zooming
	int mode = 0;
	// the gesture's matrix now and at its start
	Matrix matrix = new Matrix();
	Matrix startMatrix = new Matrix();
	// where the drag started, the zoom's focus at its start and now
	PointF dragStart = new PointF();
	PointF startFocus = new PointF();
	PointF focus = new PointF();
	// distance of the two fingers at the start, and the zoom so far
	float startDistance = 1f;
	float scale = 1f;
	boolean scaling = false;

	/** Finds the pointer methods once. */
	static void findPointerMethods(MotionEvent event) {
		if (getXMethod == null) {
			try {
				getXMethod = MotionEvent.class.getMethod("getX", int.class);
				getYMethod = MotionEvent.class.getMethod("getY", int.class);
				hasPointerMethods = true;
			} catch (NoSuchMethodException e) {
				hasPointerMethods = false;
			}
		}
	}

	public abstract boolean onTouchEvent(MotionEvent event);
}

package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's MapView (the SDK cannot be had here; it draws no map tiles): a plain
 * background with the overlays drawn over it by the projection of its centre and zoom. Touches go
 * to the overlays, then to the SDK's gesture detector (MapGestureDetector), whose drags move the
 * centre and whose zooms change the zoom level; the controller moves the centre in steps (an SDK
 * TimedTask).
 */
public class MapView extends View implements MultiTouchGestureDetector.Listener {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MultiTouchGestureDetector gestures = new MapGestureDetector();
	private final MapController controller = new MapController();
	private GeoPoint centre = new GeoPoint(0, 0);
	private int zoom = 12;
	private boolean builtInZoomControls = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures.listener = this;
	}

	/** Moves the map's centre and zoom. */
	public class MapController {

		public void setZoom(int level) {
			zoom = Math.max(1, Math.min(20, level));
			invalidate();
		}

		/** Moves the centre to the point in ten steps. */
		public void animateTo(final GeoPoint target) {
			final GeoPoint from = centre;
			new TimedTask(500, 50) {
				protected void onTick() {
					float done = Math.min(1f, elapsed / 500f);
					centre = new GeoPoint(from.getLatitudeE6() + (int) ((target.getLatitudeE6() - from.getLatitudeE6()) * done),
							from.getLongitudeE6() + (int) ((target.getLongitudeE6() - from.getLongitudeE6()) * done));
					invalidate();
				}

				protected void onStop() {
					centre = target;
					invalidate();
				}
			}.start();
			if (!GlobalStore.isRunning()) {
				centre = target;
			}
		}
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return centre;
	}

	public int getZoomLevel() {
		return zoom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean used = false;
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			used |= overlay.onTouchEvent(event, this);
		}
		if (!used) {
			gestures.onTouchEvent(event);
		}
		invalidate();
		return true;
	}

	public boolean onDrag(float dx, float dy) {
		double scale = Projection.pixelsPerMicrodegree(zoom);
		centre = new GeoPoint(centre.getLatitudeE6() + (int) (dy / scale), centre.getLongitudeE6() - (int) (dx / scale));
		invalidate();
		return true;
	}

	public boolean onDrag(Matrix matrix) {
		return false;
	}

	public boolean startScale(PointF focus) {
		return builtInZoomControls;
	}

	public boolean endScale(float scale, PointF focus) {
		if (builtInZoomControls) {
			controller.setZoom(zoom + (int) Math.round(Math.log(scale) / Math.log(2)));
		}
		return builtInZoomControls;
	}

	public boolean onScale(float scale) {
		return false;
	}

	public boolean onScale(Matrix matrix) {
		return false;
	}
}

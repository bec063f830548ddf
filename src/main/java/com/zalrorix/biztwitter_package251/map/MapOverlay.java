/*
 * Draws the user's position pin and one pin per company on the map, and turns a tap on a company
 * pin into a route request on the owning Map activity. onTouchEvent only records the down and up
 * coordinates. The hit test happens in draw, which projects each company point to screen pixels
 * and compares the last up point with that pin's bitmap rectangle. isSelected makes a tap fire
 * map(i) once, until the next touch-down resets it.
 */
package com.zalrorix.biztwitter_package251.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.zalrorix.biztwitter_package251.R;
import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.MapView;
import com.sydedex.mapapi.Overlay;
import com.sydedex.mapapi.Projection;

public class MapOverlay extends Overlay {
	private final String TAG = "MapOverlay";
	private String style = "";
	// 覆盖对象
	private GeoPoint mPersonalGeoPoint = null;
	private GeoPoint mCompanyGeoPoint = null;
	private GeoPoint[] mCompanyGeoPointList = null;
	/**
	 * isSelected is set once a tap hits a pin, so later redraws do not open the dialog again.
	 */
	private boolean isMove = false;
	private boolean isSelected = false;
	// 覆盖图片
	private Bitmap bitmapP = null;
	private Bitmap bitmapC = null;
	private boolean isUp = false;
	// 坐标位置
	private float mClickX = 0;
	private float mClickY = 0;
	// 上下坐标
	private float downX = 0;
	private float downY = 0;
	private float upX = 0;
	private float upY = 0;
	private GeoPoint geoPoint;
	// Activity界面
	private Map mMap = null;

	public MapOverlay(Map map) {
		mMap = map;

		// Each cast requires the drawable to be a BitmapDrawable.
		bitmapP = ((BitmapDrawable) map.getResources().getDrawable(
				R.drawable.mapbarpointp)).getBitmap();
		bitmapC = ((BitmapDrawable) map.getResources().getDrawable(
				R.drawable.mapbarpointc)).getBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		int action = e.getAction();
		switch (action) {
		// Down resets the click point to 0, so a redraw during the gesture cannot match an older
		// tap.
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			isSelected = false;
			isUp = false;
			downX = e.getX();
			downY = e.getY();
			mClickX = 0;
			mClickY = 0;
			break;
		case MotionEvent.ACTION_UP:
			isUp = true;
			upX = e.getX();
			upY = e.getY();
			mClickX = e.getX();
			mClickY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			isMove = true;
			break;
		}
		// Returns the superclass result, so the map still handles the gesture for panning and
		// zooming.
		return super.onTouchEvent(e, mapView);
	}

	private void sysout(Object object) {
		Log.e(TAG, TAG + " - " + object.toString());
	}

	public void setPersonalPosition(GeoPoint geoPoint) {
		mPersonalGeoPoint = geoPoint;
	}

	public void setCompanyPositionList(GeoPoint[] geoPoints) {
		mCompanyGeoPointList = geoPoints;
	}

	// 公司的位置
	public void setCompanyPosition(GeoPoint geoPoint) {
		this.mCompanyGeoPoint = geoPoint;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// 转成地图上一点的屏幕坐标
		Projection projection = mapView.getProjection();
		// 自己的位置
		if (mPersonalGeoPoint != null) {
			Point point = new Point();
			projection.toPixels(mPersonalGeoPoint, point);
			// 声明画笔
			Paint paint = new Paint();
			// The pin is anchored at its bottom centre: x is shifted left by half the width and y
			// up by the full height.
			canvas.drawBitmap(bitmapP, point.x - bitmapP.getWidth() / 2,
					point.y - bitmapP.getHeight(), paint);
		}

		if (mCompanyGeoPointList != null) {
			for (int i = 0; i < mCompanyGeoPointList.length; i++) {
				Point point = new Point();
				projection.toPixels(mCompanyGeoPointList[i], point);

				// 声明画笔
				Paint paint = new Paint();

				// Example: a 20x30 pin at screen point (100,200) gives x=90 and y=170, so an up at
				// (95,185) lies inside it.
				int x = point.x - bitmapC.getWidth() / 2;
				int y = point.y - bitmapC.getHeight();

				canvas.drawBitmap(bitmapC, x, y, paint);

				// A tap needs the down and up points less than 10 pixels apart on both axes; the
				// first matching pin in array order wins.
				if (!this.isSelected && (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10)
						&& (mClickX >= x && mClickX <= x + bitmapC.getWidth())
						&& (mClickY >= y && mClickY <= y + bitmapC.getHeight())) {
					isSelected = true;
					mMap.map(i);
				}
			}
		}

		super.draw(canvas, mapView, shadow);
	}
}

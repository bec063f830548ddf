/*
 * Shows company locations, passed in as parallel latitude and longitude string arrays, on a map,
 * tracks the user's own position, and plans routes from the user to a tapped company. The overlay
 * reports a marker tap through map(index), which asks for one of three travel styles. getMap turns
 * that style into a mode and starts a GetRoute task, which calls displayRoute off the UI thread.
 * onPostExecute then draws a single route or lets the user pick among several. The user's fix in
 * myLat/myLng, the lats/lngs arrays and errorText are shared between the UI thread and the
 * background task, and a route is only requested once a fix exists.
 */
package com.zalrorix.biztwitter_package251.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package251.R;
import com.sydedex.mapapi.GeoPoint;
import com.sydedex.mapapi.MapActivity;
import com.sydedex.mapapi.MapView;
import com.sydedex.mapapi.Route;
import com.sydedex.mapapi.RouteOverlay;

import java.io.IOException;
import java.util.List;

import org.zalrorix.framework.dialog.MyProgressDialog;
import org.zalrorix.framework.log.Debug;

/**
 * 地图显示
 * 
 */
public class Map extends MapActivity {

	// 地图视图
	private MapView mapView = null;

	// 地图覆盖层
	private MapOverlay mMapOverlay = null;

	// 地图上层
	private FrameLayout mFrameLayout = null;

	// 地图大显示
	private LinearLayout mapbarLarge = null;

	// 地图小显示
	private LinearLayout mapbarSmall = null;

	// 我的纬度
	private double myLat = 0;

	// 我的经度
	private double myLng = 0;

	// 自己的地址对象
	private GeoPoint myGeoPoint = null;

	// 公司对象
	private GeoPoint comGeoPoint = null;

	// 线路
	private List<Route> route;

	// 工作规划路线
	private Route.FromAndTo fromAndTo;

	// 工作规划显示的Overlay
	private RouteOverlay routeOverlay;

	/**
	 * Task for the current route request; getMap creates a new one for each request.
	 */
	private GetRoute routeTask;

	/**
	 * Parallel arrays from the intent extras; entry i of each forms company marker i, which the
	 * overlay reports back through map(i) and doInBackground reads again by that index.
	 */
	private String[] lngs = null;

	private String[] lats = null;

	/**
	 * Coordinates of the company at index 0, used to centre the map at start and by the
	 * company-position button; they stay 0 when either array is missing or empty.
	 */
	private double mainCompanyLng = 0;

	private double mainCompanyLat = 0;

	// 大显示源码
	private View.OnClickListener clickMapBarLarge = new View.OnClickListener() {
		// The large and small bars sit stacked in the same frame layout, and each toggle shows one
		// and hides the other.
		public void onClick(View v) {
			mapbarSmall.setVisibility(View.VISIBLE);
			mapbarLarge.setVisibility(View.INVISIBLE);
		}
	};

	// 小显示源码
	private View.OnClickListener clickMapBarSmall = new View.OnClickListener() {
		public void onClick(View v) {
			mapbarSmall.setVisibility(View.INVISIBLE);
			mapbarLarge.setVisibility(View.VISIBLE);
		}
	};

	// 定位服务
	private LocationManager locationManager = null;

	// 地址对象
	private Location location = null;

	// 所用方式的名称
	private String provider = "";

	/**
	 * Both callbacks feed updateWithNewLocation; a disabled provider passes null so that the
	 * GPS-to-network fallback there can run.
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	// 定位
	private View.OnClickListener clickMyPosition = new View.OnClickListener() {
		public void onClick(View v) {
			Toast.makeText(Map.this, R.string.nowloaction, Toast.LENGTH_SHORT)
					.show();
			// Network is tried before GPS; if neither is enabled, nothing is registered and the
			// shown position stays as it was.
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				setLocationListener(LocationManager.NETWORK_PROVIDER);
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				setLocationListener(LocationManager.GPS_PROVIDER);
			}
		}
	};

	// 公司位置
	private View.OnClickListener clickCompanyPosition = new View.OnClickListener() {
		public void onClick(View v) {
			// Coordinates are converted to integer microdegrees, e.g. latitude 31.2304 becomes
			// 31230400.
			comGeoPoint = new GeoPoint(
					(int) (mainCompanyLat * 1E6),
					(int) (mainCompanyLng * 1E6));
			mapView.getController().animateTo(comGeoPoint);
			mMapOverlay.setCompanyPosition(comGeoPoint);
			mapView.invalidate();
		}
	};

	// 错误消息
	private String errorText = "";

	private MyProgressDialog myProgressDialog = null;

	// 选择路线
	private DialogInterface.OnClickListener clickResultAdapter = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Removes the previous route, then clears all overlays and re-adds the marker overlay,
			// so the markers stay while only the chosen route is redrawn; which is the row index
			// in the list that showResult passed to ResultAdapter.
			if (routeOverlay != null) {
				routeOverlay.removeFromMap(mapView);
			}
			mapView.getOverlays().clear();
			mapView.getOverlays().add(mMapOverlay);
			routeOverlay = new RouteOverlay(Map.this, route.get(which));
			routeOverlay.addToMap(mapView);
		}
	};

	// my position stops updating with the screen
	protected void onDestroy() {
		// locationManager is only set once the position button has been pressed, so it may still
		// be null here.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	// 初始化
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// 进入地图画面

		lngs = getIntent().getStringArrayExtra("lngs");

		lats = getIntent().getStringArrayExtra("lats");

		// Double.valueOf throws NumberFormatException on a non-numeric entry, which would end
		// onCreate.
		if (lngs != null && lngs.length > 0 && lats != null && lats.length > 0) {
			mainCompanyLng = Double.valueOf(lngs[0]);
			mainCompanyLat = Double.valueOf(lats[0]);
		}

		Debug.out("lat = " + mainCompanyLat);

		Debug.out("lng = " + mainCompanyLng);

		setContentView(R.layout.map);

		// 地图控件
		mapView = (MapView) findViewById(R.id.map_view);

		// 显示内置缩放控件
		mapView.setBuiltInZoomControls(true);

		// 设置缩放级别
		mapView.getController().setZoom(14);

		mMapOverlay = new MapOverlay(Map.this);
		// Index 0 puts the marker overlay below any route overlays added later.
		mapView.getOverlays().add(0, mMapOverlay);

		// Without both arrays there are no company markers, and the map centres on 0,0.
		GeoPoint[] points = new GeoPoint[lngs != null && lats != null ? lngs.length : 0];
		for (int i = 0; i < points.length; i++) {
			// The count comes from lngs.length, so lats must have at least as many entries.
			int lat = (int) (Double.valueOf(lats[i]) * 1E6);
			int lng = (int) (Double.valueOf(lngs[i]) * 1E6);
			points[i] = new GeoPoint(lat, lng);
		}
		mMapOverlay.setCompanyPositionList(points);

		GeoPoint geoPoint = new GeoPoint(
				(int) (mainCompanyLat * 1E6),
				(int) (mainCompanyLng * 1E6));
		mapView.getController().animateTo(geoPoint);

		mFrameLayout = (FrameLayout) findViewById(R.id.mapmain);

		mapbarLarge = (LinearLayout) getLayoutInflater().inflate(
				R.layout.mapbarlarge, null);

		TextView mapbarchange = (TextView) mapbarLarge
				.findViewById(R.id.mapbarchange);
		mapbarchange.setOnClickListener(clickMapBarLarge);

		TextView mapbarmyposition = (TextView) mapbarLarge
				.findViewById(R.id.mapbarmyposition);
		mapbarmyposition.setOnClickListener(clickMyPosition);
		
		TextView tvmyposition = (TextView) mapbarLarge
				.findViewById(R.id.tvmyposition);
		tvmyposition.setOnClickListener(clickMyPosition);

		TextView mapbarsj = (TextView) mapbarLarge
				.findViewById(R.id.mapbarsj);
		mapbarsj.setOnClickListener(clickCompanyPosition);

		TextView tvsj = (TextView) mapbarLarge
				.findViewById(R.id.tvsj);
		tvsj.setOnClickListener(clickCompanyPosition);

		// Starts with the small bar showing; the large bar with the position buttons appears only
		// after the toggle.
		mapbarLarge.setVisibility(View.INVISIBLE);
		mFrameLayout.addView(mapbarLarge);

		mapbarSmall = (LinearLayout) getLayoutInflater().inflate(
				R.layout.mapbarsmall, null);
		TextView mapbarsmallchange = (TextView) mapbarSmall
				.findViewById(R.id.mapbarchange);
		mapbarsmallchange.setOnClickListener(clickMapBarSmall);

		mFrameLayout.addView(mapbarSmall);
	}

	/**
	 * 設置當前使用的方式
	 * 
	 * @param provider
	 */
	private void setLocationListener(String provider) {
		// Stored so that updateWithNewLocation knows which provider produced a null fix.
		this.provider = provider;
		// 由LocationManager设置当前的使用的方式
		// NETWORK_PROVIDER
		// GPS_PROVIDER
		location = locationManager.getLastKnownLocation(provider);
		// The last known fix, possibly null, is shown at once; later updates arrive at most every
		// 30 seconds and after a move of 50 meters.
		updateWithNewLocation(location);
		/*
		 * 监听制定的方式provider，minTime最小时间（milliseconds）
		 * minDistance最小距离（接收机位置移动指定的距离）（meters）
		 * LocationListener接口代表位置信息
		 */
		locationManager.requestLocationUpdates(provider, 30 * 1000, 50,
				locationListener);
	}

	// 更新位置
	private void updateWithNewLocation(Location location) {
		if (location == null) {
			// Only a GPS failure falls back to network; if that fallback also yields null,
			// provider is now network, so the recursion stops after one step.
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					setLocationListener(LocationManager.NETWORK_PROVIDER);
				}
			}
		} else {
			myLat = location.getLatitude();
			myLng = location.getLongitude();
			// Also sets myLat/myLng, which getMap checks and doInBackground uses as the route
			// start.
			myGeoPoint = new GeoPoint((int) (myLat * 1E6), (int) (myLng * 1E6));
			mapView.getController().animateTo(myGeoPoint);
			mMapOverlay.setPersonalPosition(myGeoPoint);
			mapView.invalidate();
		}
	}

	/**
	 * 地图查询选择
	 * 
	 */
	public void map(final int position) {
		// Dialog item 0, 1 or 2 is encoded as "r", "w" or "d" and decoded again into a route mode
		// in getMap.
		final CharSequence[] items = { getResources().getString(R.string.mapstyle1),
				getResources().getString(R.string.mapstyle2), getResources().getString(R.string.mapstyle3) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.maptitle));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				StringBuilder params = new StringBuilder("");
				switch (item) {
				case 0:
					params.append("r");
					break;
				case 1:
					params.append("w");
					break;
				case 2:
					params.append("d");
					break;
				}
				getMap(params.toString(), position);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 显示路线
	 * 
	 * @param startPoint
	 * @param endPoint
	 * @param mode
	 * @throws Exception
	 * @throws IllegalArgumentException
	 */
	private List<Route> displayRoute(GeoPoint startPoint, GeoPoint endPoint,
			int mode) throws IllegalArgumentException, Exception {
		// A null point returns null before any route call is made.
		if (startPoint == null || startPoint.equals("") || endPoint == null
				|| endPoint.equals(""))
			return null;
		fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		try {
			// Cleared first so that a message from an earlier request is not shown after a success
			// or an empty result.
			errorText = "";
			route = Route.calculateRoute(this, fromAndTo, mode);
		} catch (IOException e) {
			errorText = getResources().getString(R.string.ioerror);
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			errorText = getResources().getString(R.string.IllegalArgumentException);
			throw new IllegalArgumentException();
		} catch (Exception e) {
			e.printStackTrace();
			errorText = getResources().getString(R.string.routepatherror);
			throw new Exception();
		}
		// An empty list becomes null, so showResult is only reached with at least one route.
		if (route.size() > 0) {
			return route;
		}
		return null;
	}

	/**
	 * 消息提示
	 * 
	 * @param showString
	 */
	public void showToast(String showString) {
		Toast.makeText(getApplicationContext(), showString, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 执行线路查询
	 * 
	 * @param params
	 */
	protected void getMap(final String params, final int position) {
		// Either coordinate being exactly 0 counts as no fix yet, matching the initial field
		// values before any location arrives.
		if (myLat == 0 | myLng == 0) {
			showToast(getResources().getString(R.string.maptips1));
			return;
		} else {
			Debug.out("params = " + params);
			// 路线计算模式
			int mode = 0;
			// The values 0, 23 and 10 are passed unchanged to Route.calculateRoute; an unknown
			// letter keeps 0.
			if ("r".equals(params)) {
				mode = 0;
			} else if ("w".equals(params)) {
				mode = 23;
			} else if ("d".equals(params)) {
				mode = 10;
			}
			// 开始异步线程以取得数据
			routeTask = new GetRoute();
			// Position and mode travel as strings and are parsed back in doInBackground.
			routeTask.execute(new String[] { String.valueOf(position),String.valueOf(mode)});
			// The dialog is closed in onPostExecute, which runs on the UI thread after this method
			// returns, so the field is set by then.
			myProgressDialog = new MyProgressDialog(this,getResources().getString(R.string.loading));
			myProgressDialog.showProgressDialog(routeTask);
		}
	}

	// 显示结果出来
	private void showResult(final List<Route> route) {
		// 加载地图
		if (route.size() <= 1) {
			// A single route is drawn directly, clearing overlays and re-adding the marker overlay
			// as clickResultAdapter does.
			if (routeOverlay != null) {
				routeOverlay.removeFromMap(mapView);
			}
			mapView.getOverlays().clear();
			mapView.getOverlays().add(mMapOverlay);
			routeOverlay = new RouteOverlay(Map.this, route.get(0));
			// 添加显示对象
			routeOverlay.addToMap(mapView);
		} else {
			// 选择模式
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.mapresult));
			// Two or more routes let the user pick one, which clickResultAdapter then draws.
			builder.setAdapter(new ResultAdapter(route), clickResultAdapter);
			AlertDialog alert = builder.create();
			alert.show();
		}
	}	

	// 结果适配器
	private class ResultAdapter extends BaseAdapter {

		private List<Route> route;

		public ResultAdapter(List<Route> route) {
			this.route = route;
		}

		/**
		 * getItem and getItemId carry no data; the dialog listener uses only the row index.
		 */
		public int getCount() {
			return route.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled, so the removeAllViews call below clears the step views of the
			// previous route before new ones are added.
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.mapresult, null);
			}

			Route routeitem = route.get(position);

			TextView startplace = (TextView) v.findViewById(R.id.startplace);
			startplace.setText(routeitem.getStartPlace());
			startplace.setTextColor(Color.BLACK);
			startplace.setTextSize(18);

			TextView targetplace = (TextView) v.findViewById(R.id.targetplace);
			targetplace.setText(routeitem.getTargetPlace());
			targetplace.setTextColor(Color.BLACK);
			targetplace.setTextSize(18);

			LinearLayout ll = (LinearLayout) v.findViewById(R.id.content);
			ll.removeAllViews();

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lp.setMargins(5, 2, 0, 0);

			int sizeitem = routeitem.getStepCount();

			for (int i = 0; i < sizeitem; i++) {
				TextView tv = new TextView(Map.this);
				tv.setLayoutParams(lp);
				// Steps are numbered from 1, e.g. "1:" followed by the step text.
				tv.setText((i + 1) + ":" + routeitem.getStepedDescription(i));
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(15);
				ll.addView(tv);
			}

			return v;
		}

	}

	/**
	 * 地图同步部分
	 * 
	 */
	private class GetRoute extends AsyncTask<String, String, List<Route>> {

		/**
		 * Runs on the UI thread; a null result shows errorText only when it is non-empty, and the
		 * progress dialog is closed in both cases.
		 */
		@Override
		protected void onPostExecute(List<Route> result) {
			super.onPostExecute(result);
			if(result!=null)
				showResult(result);
			else
			{
				Debug.out("null");
				if(!"".equals(errorText))
					showToast(errorText);
			}					
            myProgressDialog.closeProgressDialog();
		}

		@Override
		protected List<Route> doInBackground(String... params) {
			List<Route> result = null;
			// position indexes lats/lngs with the same index the overlay reported for the tapped
			// marker.
			int position = Integer.parseInt(params[0]);
			int mode = Integer.parseInt(params[1]);
			// The route runs from the user's fix to the company position; any exception leaves
			// result null.
			try {
				result = displayRoute(new GeoPoint((int) (myLat * 1E6),
						(int) (myLng * 1E6)), new GeoPoint(
						(int) (Double.parseDouble(lats[position]) * 1E6),
						(int) (Double.parseDouble(lngs[position]) * 1E6)), mode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}
}

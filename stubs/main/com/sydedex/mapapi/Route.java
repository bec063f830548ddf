package com.sydedex.mapapi;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map SDK's route service (the SDK cannot be had here, and it knows no streets):
 * routes between two points made of straight legs along the meridian and the parallel, with
 * their steps and distances worked out from the two points. Mode 23 (walking) and 10 (driving)
 * give one route; any other mode (transit) gives two alternatives, north-south leg first or
 * east-west leg first.
 */
public class Route {
	private static final double METRES_PER_MICRODEGREE = 0.111;

	/** The two ends of a route. */
	public static class FromAndTo {
		final GeoPoint from;
		final GeoPoint to;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();
	private final List<String> steps = new ArrayList<String>();

	private Route(GeoPoint from, GeoPoint to, boolean northFirst, String way) {
		GeoPoint turn = northFirst ? new GeoPoint(to.getLatitudeE6(), from.getLongitudeE6())
				: new GeoPoint(from.getLatitudeE6(), to.getLongitudeE6());
		points.add(from);
		points.add(turn);
		points.add(to);
		for (int i = 1; i < points.size(); i++) {
			GeoPoint a = points.get(i - 1);
			GeoPoint b = points.get(i);
			int north = b.getLatitudeE6() - a.getLatitudeE6();
			int east = b.getLongitudeE6() - a.getLongitudeE6();
			if (north != 0 || east != 0) {
				String heading = north != 0 ? (north > 0 ? "north" : "south") : (east > 0 ? "east" : "west");
				double metres = Math.abs(north != 0 ? north : east * Math.cos(Math.toRadians(a.getLatitudeE6() / 1e6)))
						* METRES_PER_MICRODEGREE;
				steps.add(String.format(Locale.US, "%s %s %.0f m", way, heading, metres));
			}
		}
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws IOException {
		if (fromAndTo.from == null || fromAndTo.to == null) {
			throw new IllegalArgumentException("a route needs both ends");
		}
		List<Route> routes = new ArrayList<Route>();
		if (mode == 23) {
			routes.add(new Route(fromAndTo.from, fromAndTo.to, true, "Walk"));
		} else if (mode == 10) {
			routes.add(new Route(fromAndTo.from, fromAndTo.to, false, "Drive"));
		} else {
			routes.add(new Route(fromAndTo.from, fromAndTo.to, true, "Ride"));
			routes.add(new Route(fromAndTo.from, fromAndTo.to, false, "Ride"));
		}
		return routes;
	}

	List<GeoPoint> getPoints() {
		return points;
	}

	private static String place(GeoPoint p) {
		return String.format(Locale.US, "%.4f, %.4f", p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6);
	}

	public String getStartPlace() {
		return place(points.get(0));
	}

	public String getTargetPlace() {
		return place(points.get(points.size() - 1));
	}

	public int getStepCount() {
		return steps.size();
	}

	public String getStepedDescription(int index) {
		return steps.get(index);
	}
}

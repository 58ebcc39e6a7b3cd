// Stand-in for the AMap SDK (com.amap.api.maps.Projection): map-view pixels to LatLng by Web-Mercator maths over
// the view's size and the camera's centre and zoom (256 px tiles).
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public class Projection {
	private final AMap map;
	private final View view;

	Projection(AMap map, View view) {
		this.map = map;
		this.view = view;
	}

	public LatLng fromScreenLocation(Point point) {
		return at(point.x, point.y);
	}

	LatLng at(double px, double py) {
		double world = world(map.zoom);
		double x = x(map.target.longitude) * world + px - view.getWidth() / 2.0;
		double y = y(map.target.latitude) * world + py - view.getHeight() / 2.0;
		double lng = x / world * 360 - 180;
		lng = ((lng + 180) % 360 + 360) % 360 - 180;
		y = Math.max(0, Math.min(world, y));
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), lng);
	}

	static double world(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	/** Longitude as a fraction of the world's width. */
	static double x(double lng) {
		return (lng + 180) / 360;
	}

	/** Latitude as a fraction of the world's height, from the top. */
	static double y(double lat) {
		double r = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}
}

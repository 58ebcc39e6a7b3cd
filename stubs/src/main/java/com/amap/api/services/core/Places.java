// Stand-in for the AMap search SDK's place data (no real class): what PoiSearch and GeocodeSearch look things up in,
// read once from the class path resource amap/places.json.
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
	public static class Place {
		public String name, address, city, area;
		public double lat, lng;
	}

	private static class Data {
		List<Place> areas = new ArrayList<>();
		List<Place> places = new ArrayList<>();
	}

	private static Data data;

	private static synchronized Data data() {
		if (data == null) {
			try (InputStreamReader in = new InputStreamReader(Places.class.getResourceAsStream("/amap/places.json"), "UTF-8")) {
				data = new Gson().fromJson(in, Data.class);
			} catch (Exception e) {
				throw new IllegalStateException("amap/places.json", e);
			}
		}
		return data;
	}

	/** The areas (districts): name, city and centre. */
	public static List<Place> areas() {
		return data().areas;
	}

	/** The places: name, address, city, area name and position. */
	public static List<Place> places() {
		return data().places;
	}

	/** True when either city is not given or one name contains the other ("上海" and "上海市"). */
	public static boolean sameCity(String a, String b) {
		return a == null || b == null || a.isEmpty() || b.isEmpty() || a.contains(b) || b.contains(a);
	}
}

// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): searches amap/places.json by city,
// keyword (in name or address) and bound (distance from the centre), nearest first, one page (0-based) at a time;
// the place type is not recorded there, so it is not filtered. Answers later on the main thread with code 1000, or
// with 1804 and no result while the phone has no network.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		final String keyword;
		final String city;
		int pageNum;
		int pageSize = 20;

		/** The type is accepted but not used. */
		public Query(String keyword, String type, String city) {
			this.keyword = keyword == null ? "" : keyword.trim();
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = Math.max(1, pageSize);
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (listener == null) return;
				if (net != null && net.isConnected()) listener.onPoiSearched(search(), 1000);
				else listener.onPoiSearched(null, 1804);
			}
		});
	}

	private PoiResult search() {
		List<Places.Place> found = new ArrayList<>();
		List<Float> distance = new ArrayList<>();
		for (Places.Place p : Places.places()) {
			if (!Places.sameCity(p.city, query.city)) continue;
			if (!p.name.contains(query.keyword) && !p.address.contains(query.keyword)) continue;
			float d = bound == null ? 0 : AMapUtils.calculateLineDistance(new LatLng(p.lat, p.lng),
					new LatLng(bound.center.getLatitude(), bound.center.getLongitude()));
			if (bound != null && d > bound.radius) continue;
			int i = 0;
			while (i < distance.size() && distance.get(i) <= d) i++;
			found.add(i, p);
			distance.add(i, d);
		}
		ArrayList<PoiItem> page = new ArrayList<>();
		for (int i = query.pageNum * query.pageSize; i >= 0 && i < found.size() && page.size() < query.pageSize; i++) {
			Places.Place p = found.get(i);
			page.add(new PoiItem(p.name, p.address, new LatLonPoint(p.lat, p.lng), p.area));
		}
		return new PoiResult(query, page, (found.size() + query.pageSize - 1) / query.pageSize);
	}
}

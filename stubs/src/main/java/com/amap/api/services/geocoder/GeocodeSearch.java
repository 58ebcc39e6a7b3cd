// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): finds an area (exact name) or
// else places (name contains) in amap/places.json, within the query's city; answers later on the main thread
// with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String name = query.locationName == null ? "" : query.locationName.trim();
				List<GeocodeAddress> found = new ArrayList<>();
				for (Places.Place a : Places.areas())
					if (a.name.equals(name) && Places.sameCity(a.city, query.city)) found.add(new GeocodeAddress(new LatLonPoint(a.lat, a.lng)));
				if (found.isEmpty())
					for (Places.Place p : Places.places())
						if (p.name.contains(name) && Places.sameCity(p.city, query.city)) found.add(new GeocodeAddress(new LatLonPoint(p.lat, p.lng)));
				if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), 1000);
			}
		});
	}
}

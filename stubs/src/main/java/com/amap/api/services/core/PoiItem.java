// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): one place found by PoiSearch; Parcelable.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
	private final String title;
	private final String snippet;
	private final LatLonPoint point;
	private final String adName;

	public PoiItem(String title, String snippet, LatLonPoint point, String adName) {
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.adName = adName;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** The district (area) the place lies in. */
	public String getAdName() {
		return adName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels only title, snippet, position and district, unlike the AMap SDK's PoiItem, which
		// also carries and parcels further fields such as its id.
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeDouble(point.getLatitude());
		dest.writeDouble(point.getLongitude());
		dest.writeString(adName);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			return new PoiItem(in.readString(), in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()), in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}

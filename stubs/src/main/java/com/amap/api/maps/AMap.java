// Stand-in for the AMap SDK (com.amap.api.maps.AMap): the camera (centre and zoom) of a MapView; moves report to
// the OnCameraChangeListener, later on the main thread.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
	private final MapView view;
	private OnCameraChangeListener listener;
	LatLng target = new LatLng(39.90865, 116.39751);
	float zoom = 10;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.listener = listener;
	}

	/** Moves at once; the listener hears of it once the view is attached (after its first layout). */
	public void moveCamera(CameraUpdate update) {
		if (update.target != null) target = update.target;
		if (!Float.isNaN(update.zoom)) zoom = Math.max(3, Math.min(19, update.zoom));
		view.invalidate();
		view.post(new Runnable() {
			@Override
			public void run() {
				changed(false);
				changed(true);
			}
		});
	}

	public Projection getProjection() {
		return new Projection(this, view);
	}

	void changed(boolean finished) {
		if (listener == null) return;
		CameraPosition position = new CameraPosition(target, zoom);
		if (finished) listener.onCameraChangeFinish(position);
		else listener.onCameraChange(position);
	}
}

// Stand-in for the AMap SDK (com.amap.api.maps.MapView): a plain view drawing a grid that follows the camera and a
// marker at its centre; dragging moves the camera. Lifecycle calls only keep the camera across a saved state.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public class MapView extends View {
	private static final float GRID = 64;
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;
	private boolean dragged;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * In this stub, onCreate only restores the camera that onSaveInstanceState saved; in the AMap
	 * SDK, this call also creates the map, which must happen before the map is used.
	 */
	public void onCreate(Bundle state) {
		if (state != null && state.containsKey("amap.zoom")) {
			map.target = new LatLng(state.getDouble("amap.lat"), state.getDouble("amap.lng"));
			map.zoom = state.getFloat("amap.zoom");
		}
	}

	/**
	 * These three lifecycle methods do nothing in this stub, unlike the AMap SDK's MapView, where
	 * they resume, pause and release the map's rendering and resources.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle state) {
		state.putDouble("amap.lat", map.target.latitude);
		state.putDouble("amap.lng", map.target.longitude);
		state.putFloat("amap.zoom", map.zoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		double world = Projection.world(map.zoom);
		double left = Projection.x(map.target.longitude) * world - w / 2.0;
		double top = Projection.y(map.target.latitude) * world - h / 2.0;
		paint.setColor(0xFFD0CBBE);
		paint.setStrokeWidth(1);
		for (double x = Math.ceil(left / GRID) * GRID - left; x < w; x += GRID) canvas.drawLine((float) x, 0, (float) x, h, paint);
		for (double y = Math.ceil(top / GRID) * GRID - top; y < h; y += GRID) canvas.drawLine(0, (float) y, w, (float) y, paint);
		float d = getResources().getDisplayMetrics().density, cx = w / 2f, cy = h / 2f;
		paint.setColor(0xFFE53935);
		paint.setStrokeWidth(3 * d);
		canvas.drawLine(cx, cy, cx, cy - 16 * d, paint);
		canvas.drawCircle(cx, cy - 22 * d, 9 * d, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, cy - 22 * d, 3.5f * d, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				lastX = e.getX();
				lastY = e.getY();
				dragged = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				map.target = map.getProjection().at(getWidth() / 2.0 - (e.getX() - lastX), getHeight() / 2.0 - (e.getY() - lastY));
				lastX = e.getX();
				lastY = e.getY();
				dragged = true;
				invalidate();
				map.changed(false);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragged) map.changed(true);
				return true;
		}
		return super.onTouchEvent(e);
	}
}

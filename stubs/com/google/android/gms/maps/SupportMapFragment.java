// Stand-in for Google Maps' map fragment (Google's map renderer can't run here). Its view draws
// the markers and lines as dots and strokes on a plain background, and turns a tap at (x, y) into
// the point that lies there around the camera target at the camera zoom (Web Mercator, 256 px
// tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

public class SupportMapFragment extends Fragment {

  private final GoogleMap map = new GoogleMap();

  /** Calls back once the caller's current work on the main thread is done. */
  public void getMapAsync(final OnMapReadyCallback callback) {
    // Posts at once from any thread, even before the fragment has a view, while Google Maps throws
    // IllegalStateException off the main thread and calls back only when its map is ready.
    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new MapView(inflater.getContext());
  }

  private static double worldX(double lng, double worldSize) {
    return (lng + 180) / 360 * worldSize;
  }

  private static double worldY(double lat, double worldSize) {
    double sin = Math.sin(Math.toRadians(lat));
    return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
  }

  private final class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapView(Context context) {
      super(context);
      setBackgroundColor(Color.rgb(232, 240, 224));
    }

    private double worldSize() {
      return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.getCameraZoom());
    }

    /** The screen point of a LatLng, x at [0] and y at [1]. */
    private float[] toScreen(LatLng point) {
      double size = worldSize();
      LatLng target = map.getCameraTarget();
      return new float[] {
          (float) (getWidth() / 2.0 + worldX(point.longitude, size) - worldX(target.longitude, size)),
          (float) (getHeight() / 2.0 + worldY(point.latitude, size) - worldY(target.latitude, size))};
    }

    LatLng toLatLng(float x, float y) {
      double size = worldSize();
      LatLng target = map.getCameraTarget();
      double lng = (worldX(target.longitude, size) + x - getWidth() / 2.0) / size * 360 - 180;
      double mercator = Math.PI * (1 - 2 * (worldY(target.latitude, size) + y - getHeight() / 2.0) / size);
      return new LatLng(Math.toDegrees(Math.atan(Math.sinh(mercator))), lng);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // Every finger lift counts as a tap here, even after a drag, whereas Google Maps pans on a
      // drag and reports no click.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        map.click(toLatLng(event.getX(), event.getY()));
      }
      return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
      paint.setStyle(Paint.Style.STROKE);
      for (PolylineOptions line : map.getPolylines()) {
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getWidth());
        for (int i = 1; i < line.getPoints().size(); i++) {
          float[] from = toScreen(line.getPoints().get(i - 1));
          float[] to = toScreen(line.getPoints().get(i));
          canvas.drawLine(from[0], from[1], to[0], to[1], paint);
        }
      }
      paint.setStyle(Paint.Style.FILL);
      for (Marker marker : map.getMarkers()) {
        float[] at = toScreen(marker.getPosition());
        paint.setColor(Color.HSVToColor(new float[] {marker.getHue(), 1, 0.9f}));
        canvas.drawCircle(at[0], at[1], 12 * getResources().getDisplayMetrics().density, paint);
      }
    }
  }
}

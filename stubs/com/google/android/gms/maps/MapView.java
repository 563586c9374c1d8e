// Stand-in for Google Maps' MapView (the served play-services-maps 17 needs androidx): draws the map's shapes and markers on a plain background.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * No map tiles: a plain background with a grid that moves with the camera, and on it the circles,
 * polygons, polylines, markers, my-location dot and info window that the GoogleMap holds. Taps
 * reach the marker, info window and map click listeners; a drag pans, a double tap or pinch
 * zooms.
 */
public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<BitmapDescriptor, Bitmap> icons = new WeakHashMap<>();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final float density;
    private boolean panning;
    private final View myLocationButton;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        map = new GoogleMap(this);
        RelativeLayout controls = new RelativeLayout(context);
        myLocationButton = createMyLocationButton();
        controls.addView(myLocationButton);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new Gestures());
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!map.getUiSettings().isZoomGesturesEnabled()) {
                    return false;
                }
                CameraPosition c = map.getCameraPosition();
                float zoom = MercatorViewport.clampZoom(c.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(c.target, zoom, c.tilt, c.bearing)));
                return true;
            }
        });
    }

    // ---- lifecycle, forwarded by the screen that holds the view

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        map.resumeLocationUpdates();
    }

    public void onPause() {
        map.stopLocationUpdates();
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.stopLocationUpdates();
    }

    public void onLowMemory() {
        icons.clear();
    }

    /**
     * Google's map view takes the size that it is offered (its drawing surface does), so a map
     * given wrap_content fills its space too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
    }

    private static int fill(int measureSpec) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY) : measureSpec;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The map is handed over on the main thread after this call returns, as the library does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    // ---- geometry

    MercatorViewport viewport(int[] padding) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            // not laid out yet: the screen size stands in
            DisplayMetrics dm = getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        return new MercatorViewport(w, h, padding, density);
    }

    private MercatorViewport viewport() {
        return map.viewport();
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MercatorViewport vp = viewport();
        CameraPosition camera = map.getCameraPosition();
        drawBackground(canvas, vp, camera);
        for (Circle circle : new ArrayList<>(map.getCircles())) {
            drawCircle(canvas, vp, camera, circle);
        }
        for (Polygon polygon : new ArrayList<>(map.getPolygons())) {
            Path path = path(vp, camera, polygon.getPoints(), true);
            for (List<LatLng> hole : polygon.getHoles()) {
                path.addPath(path(vp, camera, hole, true));
            }
            path.setFillType(Path.FillType.EVEN_ODD);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Polyline polyline : new ArrayList<>(map.getPolylines())) {
            if (polyline.isVisible()) {
                stroke(canvas, path(vp, camera, polyline.getPoints(), false), polyline.getColor(), polyline.getWidth());
            }
        }
        Location myLocation = map.myLocationForDrawing();
        if (myLocation != null) {
            PointF p = vp.toScreen(camera, new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * density, paint);
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
        }
        for (Marker marker : new ArrayList<>(map.getMarkers())) {
            if (marker.isVisible()) {
                drawMarker(canvas, vp, camera, marker);
            }
        }
        drawInfoWindow(canvas, vp, camera);
    }

    private void drawBackground(Canvas canvas, MercatorViewport vp, CameraPosition camera) {
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NONE ? Color.rgb(235, 235, 235) : Color.rgb(242, 239, 233));
        // one grid line per tile of the current whole zoom level
        double world = vp.worldSizePx(camera.zoom);
        double tile = world / Math.pow(2, Math.floor(camera.zoom));
        double originX = vp.centerX() - MercatorViewport.worldX(camera.target.longitude) * world;
        double originY = vp.centerY() - MercatorViewport.worldY(camera.target.latitude) * world;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(222, 218, 210));
        double startX = originX + Math.ceil(-originX / tile) * tile;
        for (double x = startX; x < vp.width; x += tile) {
            canvas.drawLine((float) x, 0, (float) x, vp.height, paint);
        }
        double startY = originY + Math.ceil(-originY / tile) * tile;
        for (double y = startY; y < vp.height; y += tile) {
            canvas.drawLine(0, (float) y, vp.width, (float) y, paint);
        }
    }

    private void drawCircle(Canvas canvas, MercatorViewport vp, CameraPosition camera, Circle circle) {
        if (circle.getCenter() == null) {
            return;
        }
        PointF c = vp.toScreen(camera, circle.getCenter());
        float r = (float) (circle.getRadius() / vp.metersPerPixel(circle.getCenter().latitude, camera.zoom));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circle.getFillColor());
        canvas.drawCircle(c.x, c.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circle.getStrokeWidth());
        paint.setColor(circle.getStrokeColor());
        canvas.drawCircle(c.x, c.y, r, paint);
    }

    private Path path(MercatorViewport vp, CameraPosition camera, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = vp.toScreen(camera, points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor descriptor = marker.getIcon();
        if (descriptor == null) {
            return null;
        }
        if (!icons.containsKey(descriptor)) {
            icons.put(descriptor, descriptor.getBitmap(getContext()));
        }
        return icons.get(descriptor);
    }

    /** Where the marker's image lies on screen, its anchor at the marker's position. */
    private RectF markerBounds(MercatorViewport vp, CameraPosition camera, Marker marker) {
        PointF p = vp.toScreen(camera, marker.getPosition());
        Bitmap icon = icon(marker);
        float w = icon != null ? icon.getWidth() : 22 * density;
        float h = icon != null ? icon.getHeight() : 32 * density;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private void drawMarker(Canvas canvas, MercatorViewport vp, CameraPosition camera, Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        RectF r = markerBounds(vp, camera, marker);
        PointF anchor = vp.toScreen(camera, marker.getPosition());
        canvas.save();
        canvas.rotate(marker.getRotation(), anchor.x, anchor.y);
        Bitmap icon = icon(marker);
        if (icon != null) {
            // no paint: the shapes' paint keeps the last colour's alpha (the route's line is translucent)
            canvas.drawBitmap(icon, r.left, r.top, null);
        } else {
            // the default pin: a round head in the descriptor's hue over a point
            float hue = marker.getIcon() != null ? marker.getIcon().getHue() : 0f;
            float radius = r.width() / 2;
            Path pin = new Path();
            pin.moveTo(r.centerX(), r.bottom);
            pin.lineTo(r.centerX() - radius * 0.7f, r.top + radius * 1.5f);
            pin.lineTo(r.centerX() + radius * 0.7f, r.top + radius * 1.5f);
            pin.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(new float[]{hue, 0.9f, 0.9f}));
            canvas.drawPath(pin, paint);
            canvas.drawCircle(r.centerX(), r.top + radius, radius, paint);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawCircle(r.centerX(), r.top + radius, radius / 3, paint);
        }
        canvas.restore();
    }

    private RectF infoWindowBounds(MercatorViewport vp, CameraPosition camera) {
        Marker marker = map.getInfoWindowMarker();
        Bitmap image = map.getInfoWindowImage();
        if (marker == null || image == null || marker.getPosition() == null) {
            return null;
        }
        RectF m = markerBounds(vp, camera, marker);
        float left = m.centerX() - image.getWidth() / 2f;
        float bottom = m.top;
        return new RectF(left, bottom - image.getHeight(), left + image.getWidth(), bottom);
    }

    private void drawInfoWindow(Canvas canvas, MercatorViewport vp, CameraPosition camera) {
        RectF r = infoWindowBounds(vp, camera);
        if (r != null) {
            canvas.drawBitmap(map.getInfoWindowImage(), r.left, r.top, null);
        }
    }

    /**
     * The my-location button: a child of a RelativeLayout, which screens find by its tag
     * "GoogleMapMyLocationButton" or its id 2 to move it.
     */
    private View createMyLocationButton() {
        View button = new View(getContext()) {
            private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                dot.setColor(Color.DKGRAY);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 5f, dot);
            }
        };
        button.setTag("GoogleMapMyLocationButton");
        button.setId(2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(230, 255, 255, 255));
        background.setCornerRadius(2 * density);
        button.setBackground(background);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMyLocationButtonClicked();
            }
        });
        int size = (int) (40 * density);
        int margin = (int) (12 * density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, margin, margin, 0);
        button.setLayoutParams(lp);
        button.setVisibility(GONE);
        return button;
    }

    /** Shows the my-location button while my-location and the button are both on. */
    void refreshControls() {
        myLocationButton.setVisibility(map.showsMyLocationButton() ? VISIBLE : GONE);
        invalidate();
    }

    /**
     * The info window as an image: the adapter's whole window, else its contents in a white frame,
     * else the title and snippet; null when there is nothing to show.
     */
    Bitmap renderInfoWindow(Marker marker, GoogleMap.InfoWindowAdapter adapter) {
        View window = null;
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                View contents = adapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null) {
            if (marker.getTitle() == null) {
                return null;
            }
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(title);
            if (marker.getSnippet() != null) {
                TextView snippet = new TextView(getContext());
                snippet.setText(marker.getSnippet());
                snippet.setTextColor(Color.DKGRAY);
                box.addView(snippet);
            }
            window = frame(box);
        }
        int maxWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = window.getLayoutParams();
        int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        window.measure(widthSpec, heightSpec);
        int w = window.getMeasuredWidth();
        int h = window.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        window.layout(0, 0, w, h);
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(image));
        return image;
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(getContext());
        int pad = (int) (8 * density);
        frame.setPadding(pad, pad, pad, pad);
        frame.setBackgroundColor(Color.WHITE);
        if (contents.getParent() instanceof ViewGroup) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        frame.addView(contents);
        return frame;
    }

    Bitmap drawToBitmap() {
        MercatorViewport vp = viewport();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, vp.width), Math.max(1, vp.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            draw(canvas);
        } else {
            onDraw(canvas);
        }
        return bitmap;
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (panning) {
                panning = false;
                map.dispatchCameraIdle();
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private Marker markerAt(float x, float y) {
        MercatorViewport vp = viewport();
        CameraPosition camera = map.getCameraPosition();
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.getPosition() != null && markerBounds(vp, camera, marker).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            RectF info = infoWindowBounds(viewport(), map.getCameraPosition());
            if (info != null && info.contains(x, y)) {
                if (map.getOnInfoWindowClickListener() != null) {
                    map.getOnInfoWindowClickListener().onInfoWindowClick(map.getInfoWindowMarker());
                }
                return true;
            }
            Marker marker = markerAt(x, y);
            if (marker != null) {
                GoogleMap.OnMarkerClickListener listener = map.getOnMarkerClickListener();
                if (listener == null || !listener.onMarkerClick(marker)) {
                    // the library's default: centre on the marker and open its info window
                    map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                    marker.showInfoWindow();
                }
                return true;
            }
            Marker open = map.getInfoWindowMarker();
            if (open != null) {
                open.hideInfoWindow();
            }
            if (map.getOnMapClickListener() != null) {
                map.getOnMapClickListener().onMapClick(viewport().fromScreen(map.getCameraPosition(), x, y));
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleGestures.isInProgress() || !map.getUiSettings().isScrollGesturesEnabled()) {
                return false;
            }
            panning = true;
            map.panBy(distanceX, distanceY);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!map.getUiSettings().isZoomGesturesEnabled()) {
                return false;
            }
            // zoom in one level, keeping the tapped point where it is
            MercatorViewport vp = viewport();
            CameraPosition c = map.getCameraPosition();
            float x = vp.centerX() + (e.getX() - vp.centerX()) / 2;
            float y = vp.centerY() + (e.getY() - vp.centerY()) / 2;
            LatLng target = vp.fromScreen(c, x, y);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, c.zoom + 1));
            return true;
        }
    }
}

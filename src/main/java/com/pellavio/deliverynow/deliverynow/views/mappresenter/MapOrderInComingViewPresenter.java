/*
 * Draws the courier's map for one order: the restaurant photo as a square marker at the inherited
 * start point, the customer photo as a round marker at end, and the route between them. In pickup
 * mode only the restaurant marker is shown, zoomed to level 15. Otherwise canFindDestination draws
 * both markers, fits the camera to them and posts a routing request, and onRoutingSuccess later
 * redraws the markers and adds the route polyline. Photo setters must run before any drawing for
 * the photos to appear, and markerGeneration keeps late image loads from adding markers after the
 * map was cleared.
 */
package com.pellavio.deliverynow.deliverynow.views.mappresenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.directions.route.Route;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Present the routing map for particular order
 */
public class MapOrderInComingViewPresenter extends BaseMapViewPresenter {
    /**
     * Drawn in the square marker at start; null gives a plain grey marker.
     */
    private Photo resPhoto;
    private Photo userPhoto;

    /**
     * Only the most recently added marker of each kind is held here, which is what
     * clearAllMarkerPolyline removes.
     */
    private Marker markerRes;
    private Marker markerUser;
    /**
     * Bumped on every clear; each image load captures the value when it starts and adds its marker
     * only if it is unchanged. Example: a load starts at 3, routing succeeds and the clear raises
     * it to 4, so the old callback sees 3 != 4 and adds nothing.
     */
    private int markerGeneration;

    /**
     * Only stores the flag; nothing is redrawn until onInitMapFinish or canFindDestination runs,
     * unlike resetPickUpMode.
     */
    public void setPickUpMode(boolean isPickUpMode) {
        this.isPickUpMode = isPickUpMode;
    }

    private boolean isPickUpMode;


    public MapOrderInComingViewPresenter(@NonNull FragmentActivity activity, boolean isPickUpMode) {
        super(activity);
        this.isPickUpMode = isPickUpMode;
    }


    /**
     * With pickup mode on and start still null, nothing is drawn.
     */
    @Override
    protected void onInitMapFinish(GoogleMap googleMap) {
        // check if we display only one marker
        if (isPickUpMode) {
            // display only the resPhoto selected
            if (start != null) {
                addMarkerPhotoSquare(start, resPhoto);
                zoomToPosition(start, 15);
            }
        } else {
            // means asking to find a destination
            canFindDestination();
        }
    }

    /**
     * Clears and redraws both markers before drawing the path, so the previous polyline and any
     * pending image loads are dropped.
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex) {
        clearAllMarkerPolyline();
        addMarkerPhoto(end, userPhoto);
        addMarkerPhotoSquare(start, resPhoto);

        if (routes != null) {
            try {
                if (routes.size() > 0) {
                    // Only the first route in the list is drawn.
                    Route route = routes.get(0);
                    PolylineOptions polyOptions = new PolylineOptions();
                    // The #AARRGGBB form with alpha 0x90 makes the line partly transparent.
                    polyOptions.color(Color.parseColor("#90057afc"));
                    polyOptions.width(10);
                    polyOptions.addAll(route.getPoints());
                    polyline = map.addPolyline(polyOptions);
                    bounds(route.getLatLgnBounds(), 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set the selected resPhoto who the driver should go to picked up
     */
    public void setResPhoto(Photo resPhoto) {
        this.resPhoto = resPhoto;
    }

    /**
     * set the customer waiting photo who the driver should delivery to
     */
    public void setUserPhoto(Photo userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Does nothing until the map exists. The routing request is posted 200 ms later on the
     * handler, so it runs after the markers and camera bounds set here.
     */
    public void canFindDestination() {
        if (map != null) {
            // clear all polyline and markers
            clearAllMarkerPolyline();
            // re-draw routing between origin & destination
            addMarkerPhoto(end, userPhoto);
            addMarkerPhotoSquare(start, resPhoto);
            bounds(start, end);
            handler.postDelayed(() -> findDestination(start, end), 200);
        }
    }

    private void clearAllMarkerPolyline() {
        // Incremented before removal so image loads started for the previous markers are discarded
        // when they finish.
        markerGeneration++;
        if (markerUser != null)
            markerUser.remove();

        if (markerRes != null)
            markerRes.remove();

        if (polyline != null)
            polyline.remove();
    }

    /**
     * Inflates the round marker layout and loads the photo at size 40 with Glide. Whether the load
     * succeeds or fails, the view is turned into a bitmap and added as the marker, grey on
     * failure. With no photo or an empty URL, the grey marker is added at once without a
     * generation check, since no callback is pending.
     */
    private void addMarkerPhoto(LatLng latLng, Photo photo) {
        if (map == null || latLng == null) return;

        // Inflated with no parent, so the view is never laid out by the window and has to be
        // measured by hand in convertView2Bitmap.
        View view = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker, null);
        String url = photo != null ? photo.getBestResourceURLForSize(40) : null;

        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.img);
        final int generation = markerGeneration;
        if (!TextUtils.isEmpty(url)) {
            Glide
                    .with(roundedImageView.getContext())
                    .load(url)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
                            // Drops the marker if the map was cleared or released while the image
                            // was loading.
                            if (map != null && generation == markerGeneration)
                                markerUser = map.addMarker(markerOptions);
                            // Returning false lets Glide go on with its own handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            roundedImageView.setImageBitmap(resource);

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
                            if (map != null && generation == markerGeneration)
                                markerUser = map.addMarker(markerOptions);
                            return false;
                        }
                    })
                    .into(roundedImageView);
        } else {
            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
            if (map != null)
                markerUser = map.addMarker(markerOptions);
        }
    }

    /**
     * Same flow as addMarkerPhoto but with the square layout, storing the result in markerRes.
     */
    private void addMarkerPhotoSquare(LatLng latLng, Photo photo) {
        if (map == null || latLng == null) return;

        View view = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker_square, null);
        String url = photo != null ? photo.getBestResourceURLForSize(40) : null;

        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        final int generation = markerGeneration;
        if (!TextUtils.isEmpty(url)) {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imageView.setBackgroundColor(Color.parseColor("#dddddd"));

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
                            // The same stale-load guard as for the round marker.
                            if (map != null && generation == markerGeneration)
                                markerRes = map.addMarker(markerOptions);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.setImageBitmap(resource);

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
                            if (map != null && generation == markerGeneration)
                                markerRes = map.addMarker(markerOptions);
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            imageView.setBackgroundColor(Color.parseColor("#dddddd"));

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));
            if (map != null)
                markerRes = map.addMarker(markerOptions);
        }
    }

    /**
     * Turns the detached marker view into a bitmap for BitmapDescriptorFactory. Measuring with
     * UNSPECIFIED lets the view take its natural size, and it is then laid out at the origin.
     */
    private Bitmap convertView2Bitmap(View view) {
        if (view == null) return null;

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // If the view measures to zero width or height, Bitmap.createBitmap throws
        // IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);

        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        // The view's own content, including the photo set by the Glide callback, is drawn last.
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Turning pickup mode on clears the map and shows only the restaurant marker, but only when
     * start is known. Turning it off only stores the flag, so the route appears only after
     * canFindDestination is called.
     */
    public void resetPickUpMode(boolean isPickUpMode) {
        this.isPickUpMode = isPickUpMode;
        if (isPickUpMode) {
            // clear the map
            if (start != null) {
                clearAllMarkerPolyline();
                addMarkerPhotoSquare(start, resPhoto);
                zoomToPosition(start, 15);
            }
        }
    }
}

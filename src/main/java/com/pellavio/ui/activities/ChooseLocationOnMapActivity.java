/*
 * Lets the user pick a point on a map and returns it to the caller as the activity result.
 * onCreate checks location permission and Play Services, builds the location client and requests
 * the map asynchronously. onMapReady wires the camera, marker and click listeners, then centres
 * the map on a passed-in old location, a preselected point or the last known device position. Each
 * camera change starts a reverse-geocode task, and a successful lookup stores the centre and its
 * address as the selection. The location client connects in onResume and disconnects in onPause;
 * pressing done re-centres on the visible centre and, after a short delay, returns the selection,
 * optionally with a map snapshot file.
 */
package com.pellavio.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.common.GlobalData;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.ui.tasks.MyDecodeAddress;
import com.pellavio.utils.FLog;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ChooseLocationOnMapActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Current selection; -1 means no preselected point was passed in. It is updated by
     * markLocation, by marker drags and by successful reverse geocoding, and it is read when the
     * result is built.
     */
    private double selectedLat, selectedLng;
    private TextView mGuider;
    private GoogleMap googleMap;
    /**
     * Latest known device position, taken from the global cache in onMapReady or from the location
     * listener; the my-location button recentres here.
     */
    private double myLat, myLng;
    /**
     * Stays true until the map has been centred on a device fix or on a preselected point, so at
     * most the first location fix moves the camera.
     */
    private boolean needUpdate = true;
    private boolean playServiceAvilable = false;


    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Set by the first location fix; the 20-second check posted in onCreate reads it to decide
     * whether to warn.
     */
    private boolean locationDetected = false;
    /**
     * Reverse-geocode task for the latest camera position; each camera change cancels the previous
     * task before starting a new one.
     */
    private AsyncTask mRequestAddressAsync;

    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Old location passed by the caller as resLat/resLng; when both are non-zero the screen
     * switches into choose-new-location mode and offers a way back to this point.
     */
    private double resLat;
    private double resLng;

    /**
     * Address lines from the last successful reverse geocode; element 0 is shown in the guide
     * label and the whole array is returned as the address extra.
     */
    private String[] address;
    private OnMyLocationChanged onMyLocationChaged = new OnMyLocationChanged();

    private boolean isHasLocationSelected = false;
    private String resId;

    /**
     * Builds the result on the launching intent itself, so the caller gets back its own extras
     * plus the selection, stored both as strings and as doubles. With the snapshot extra set, the
     * result waits for the map snapshot callback, and the id extra is added only in the other
     * branch.
     */
    private void onClick_Done() {
        try {
            if (getIntent().getBooleanExtra("snapshot", false)) {
                GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        Intent intent = getIntent();
                        intent.putExtra("Latitude", "" + selectedLat);
                        intent.putExtra("Longitude", "" + selectedLng);
                        intent.putExtra("LatitudeNum", selectedLat);
                        intent.putExtra("LongitudeNum", selectedLng);
                        intent.putExtra("address", address);
                        if (bitmap != null) {
                            // Save snapshot in cache
                            File cacheDir = new File(AppConfigs.CACHE_THUMBNAIL_DIR);
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }

                            // The file name is fixed, so each snapshot overwrites the previous one
                            // in the thumbnail cache directory.
                            File file = new File(cacheDir, "snap.jpg");
                            try {
                                // The file path is returned only when compress reports success at
                                // full JPEG quality; otherwise the result still goes back, without
                                // a snapshot extra.
                                boolean isCompleted = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                                if (isCompleted)
                                    intent.putExtra("snapshot", Uri.decode(file.getPath()));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else {
                            FLog.d("Capture failed");
                        }

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };
                // Returns at once; setResult and finish happen inside the callback once the bitmap
                // is ready.
                googleMap.snapshot(callback);
            } else {
                Log.d("AAAAA", "resLat: " + resLat + "  resLng: " + resLng + "selectedLat: " + selectedLat + " selectedLng: " + selectedLng);
                Intent intent = getIntent();
                intent.putExtra("Latitude", "" + selectedLat);
                intent.putExtra("Longitude", "" + selectedLng);
                intent.putExtra("LatitudeNum", selectedLat);
                intent.putExtra("LongitudeNum", selectedLng);
                intent.putExtra("address", address);
                intent.putExtra("id", resId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If neither fine nor coarse location permission is granted, the screen closes and none of
        // the setup in the else branch runs.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }else {
            setContentViewWithAction(R.layout.choose_location_on_map, 1);
            mGuider = (TextView) findViewById(R.id.tvGuider);
            findViewById(R.id.llMyLocation).setOnClickListener(this);
            findViewById(R.id.llOldLocation).setOnClickListener(this);
            View done = findViewById(R.id.txtDone);
            ((TextView) done).setText(R.string.L_ACTION_SELECT);
            done.setOnClickListener(this);


            // -1 marks a missing coordinate; if either coordinate is -1, the point counts as not
            // preselected.
            selectedLat = getIntent().getDoubleExtra("lat", -1);
            selectedLng = getIntent().getDoubleExtra("lng", -1);
            isHasLocationSelected = !(selectedLat == -1 || selectedLng == -1);

            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            playServiceAvilable = status == ConnectionResult.SUCCESS;
            // Without Play Services, every dialog path finishes the activity. OK also opens the
            // Play Services store page, falling back to the web page when no app handles the
            // market scheme.
            if (!playServiceAvilable) {
                new AlertDialog.Builder(ChooseLocationOnMapActivity.this)
                        .setTitle(getResources().getString(com.pellavio.login.R.string.NEARMEACTIVITY_WARNING))
                        .setMessage(getResources().getString(com.pellavio.base.R.string.NEARMEACTIVITY_WARNINGGOOGLEPLAY))
                        .setPositiveButton(R.string.L_ACTION_OK, (dialog, which) -> {
                            dialog.dismiss();
                            ChooseLocationOnMapActivity.this.finish();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                            } catch (ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                            }
                        })
                        .setCancelable(true)
                        .setOnCancelListener(dialog -> {
                            dialog.dismiss();
                            ChooseLocationOnMapActivity.this.finish();
                        })
                        .setNegativeButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), (dialog, which) -> {
                            dialog.dismiss();
                            ChooseLocationOnMapActivity.this.finish();
                        })
                        .show()
                        .setCanceledOnTouchOutside(false);
            } else {
                // Shows a warning once, 20 seconds from now, if no location fix has arrived by
                // then; it does not retry.
                new Handler().postDelayed(() -> {
                    if (!locationDetected) {
                        Toast.makeText(ChooseLocationOnMapActivity.this, "Cannot detect location", Toast.LENGTH_LONG).show();
                    }
                }, 20000L);

                // Used by onConnected; because the listener unsubscribes after its first fix,
                // these intervals only matter until that fix arrives.
                mLocationRequest = LocationRequest.create(); // Create a LocationRequest object
                mLocationRequest.setInterval(5000);// Set the update interval to 5 seconds
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // Set the priority of the request
                mLocationRequest.setFastestInterval(1000);
                // Built here but connected only in onResume, which runs after onCreate.
                mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();

                // If the user declines to turn on GPS, the callback finishes the activity.
                PermissionUtils.showPopupRequireTurnOnGPS(this, new PermissionUtils.NextActionListener() {
                    @Override
                    public void nextAction() {
                        ChooseLocationOnMapActivity.this.finish();
                    }
                });
                // Reuses a map fragment already in the layout or manager and creates one only when
                // absent; onMapReady is called once the map is available.
                SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
                if (supportMapFragment == null) {
                    supportMapFragment = SupportMapFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().replace(R.id.mapview, supportMapFragment).commit();
                }
                supportMapFragment.getMapAsync(this);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Fires on every camera change, including the ones caused by markLocation's animation, so
        // each recentring leads to a new address lookup.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(final CameraPosition pos) {
                // Cancels the in-flight lookup so an earlier, slower result cannot overwrite the
                // label for a newer position.
                UtilFuntions.checkAndCancelTasks(mRequestAddressAsync);
                mRequestAddressAsync = new MyDecodeAddress(ChooseLocationOnMapActivity.this, new IWorker<String[]>() {

                    @Override
                    public void onFail(String errorMesage) {
                        // On failure the selection keeps its previous value; only the label and
                        // the spinner change.
                        mGuider.setText("No address here!");
                        findViewById(R.id.loadingGuider).setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String[] obj, String msg) {
                        mGuider.setText(obj[0]);
                        // The selection follows the camera only when an address was found, and it
                        // uses the camera position captured when this lookup started.
                        selectedLat = pos.target.latitude;
                        selectedLng = pos.target.longitude;
                        address = obj;
                        findViewById(R.id.loadingGuider).setVisibility(View.GONE);
                    }
                }, String.valueOf(pos.target.latitude), String.valueOf(pos.target.longitude), false);

                mRequestAddressAsync.execute();
                // Clears the label and shows the spinner until onSuccess or onFail hides it again.
                mGuider.setText("");
                findViewById(R.id.loadingGuider).setVisibility(View.VISIBLE);
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(final Marker marker) {
                // A dropped marker becomes the selection, and the camera recentres there at zoom
                // 15, which in turn starts a new address lookup.
                selectedLat = marker.getPosition().latitude;
                selectedLng = marker.getPosition().longitude;
                CameraUpdate cu = CameraUpdateFactory
                        .newLatLngZoom(
                                new LatLng(selectedLat, selectedLng), 15);
                googleMap.animateCamera(cu, 100, null);
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latlng) {

                markLocation(latlng.latitude, latlng.longitude);
            }
        });


        // A value of 0 in these extras means no old location; both coordinates must be non-zero to
        // enter old-location mode.
        resLat = getIntent().getDoubleExtra("resLat", 0);
        resLng = getIntent().getDoubleExtra("resLng", 0);
        resId = getIntent().getStringExtra("resId");
        if (resLat != 0 && resLng != 0) {
            ((TextView) findViewById(R.id.nav_title)).setText(R.string.TEXT_CHOOSE_NEW_LOCATION);
            findViewById(R.id.llOldLocation).setVisibility(View.VISIBLE);
            findViewById(R.id.resPanel).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtResName)).setText(getIntent().getStringExtra("resName"));
            ((TextView) findViewById(R.id.txtResAddress)).setText(getIntent().getStringExtra("resAddress"));
            // In old-location mode the map starts on the old point, and device fixes never move
            // it, because the listener recentres only when resLat or resLng is 0.
            markLocation(resLat, resLng);
            (((TextView) findViewById(R.id.txtDone))).setText(com.pellavio.base.R.string.L_ACTION_SEND);
        } else {
            findViewById(R.id.llOldLocation).setVisibility(View.GONE);
            findViewById(R.id.resPanel).setVisibility(View.GONE);

            // Fallback order is the cached global location, then the last coordinates saved as
            // strings, then a fixed coordinate pair; whichever is chosen is stored back into
            // GlobalData before it is read.
            Location myloc = GlobalData.getInstance().getMyLocation();

            if (myloc == null) {
                String locLat = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_latitude.name());
                String locLong = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_longitude.name());
                // Both saved strings must be non-blank after trimming; otherwise the fixed pair is
                // used.
                if (!TextUtils.isEmpty(locLat.trim()) && !TextUtils.isEmpty(locLong.trim())) {
                    Location recentLoc = new Location("recentLoc");
                    recentLoc.setLatitude(NumberParseUtils.newInstance().parseDouble(locLat.trim()));
                    recentLoc.setLongitude(NumberParseUtils.newInstance().parseDouble(locLong.trim()));
                    GlobalData.getInstance().setMyLocation(recentLoc);
                } else {
                    Location tempLoc = new Location("tempLoc");
                    tempLoc.setLatitude(10.7714834);
                    tempLoc.setLongitude(106.6528639);
                    GlobalData.getInstance().setMyLocation(tempLoc);
                }
                myloc = GlobalData.getInstance().getMyLocation();
            }
            myLat = myloc.getLatitude();
            myLng = myloc.getLongitude();
            // Only the latitude is tested here. With a preselected point, needUpdate is cleared so
            // the first device fix does not move the camera away from it.
            if (selectedLat == -1) {
                markLocation(myLat, myLng);
            } else {
                needUpdate = false;
                markLocation(selectedLat, selectedLng);
            }

        }
    }


    /**
     * Center the map on the specified latitude and longitude and remember it as the selection
     */
    private void markLocation(double lat, double lng) {
        // The selection is set at once; if the address lookup triggered by the camera move
        // succeeds, it later overwrites the selection with the camera target.
        this.selectedLat = lat;
        this.selectedLng = lng;

        // Clear all markers and move the camera to the location
        googleMap.clear();
        LatLng curLoc = new LatLng(lat, lng);

        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(selectedLat, selectedLng), 15);
        // Uses a 100 ms animation at zoom 15; the done handler waits the same 100 ms before it
        // returns the result. This method needs googleMap to be set.
        googleMap.animateCamera(cu, 100, null);
    }

    /**
     * Takes the screen point at half the far-right corner's x and half the near-left corner's y,
     * converts it back to coordinates and marks it. For a 1080×1920 map with farRight at (1080, 0)
     * and nearLeft at (0, 1920), that point is (540, 960). It does nothing while the map is not
     * ready.
     */
    private void getCenterLocationMap() {
        if (googleMap != null) {
            VisibleRegion visibleRegion = googleMap.getProjection()
                    .getVisibleRegion();
            Point x = googleMap.getProjection().toScreenLocation(
                    visibleRegion.farRight);
            Point y = googleMap.getProjection().toScreenLocation(
                    visibleRegion.nearLeft);
            Point centerPoint = new Point(x.x / 2, y.y / 2);
            LatLng centerLatLng = googleMap.getProjection().fromScreenLocation(
                    centerPoint);
            selectedLat = centerLatLng.latitude;
            selectedLng = centerLatLng.longitude;
            markLocation(selectedLat, selectedLng);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(this, result.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The client is null when Play Services or permission was missing, because onCreate builds
        // it only on its success path.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    protected String getScreenName() {
        return "Choose LocationOnMap Screen";
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either permission is enough; the listener receives fixes until its own first call
        // removes it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, onMyLocationChaged);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Handles device fixes: it records the position, centres the map on the first fix unless an
     * old location is being edited, then unsubscribes, so each connect delivers at most one fix.
     */
    private class OnMyLocationChanged implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            locationDetected = true;

            myLat = location.getLatitude();
            myLng = location.getLongitude();

            // Either old coordinate being 0 counts as no old location here.
            if ((resLat == 0 || resLng == 0)) {

                if (isNeedUpdate()) {
                    needUpdate = false;
                    markLocation(myLat, myLng);
                }

            }


            if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, onMyLocationChaged);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only on the Play Services path; updates are removed before the client
        // disconnects.
        if (playServiceAvilable) {
            if (null != mGoogleApiClient && null != onMyLocationChaged && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, onMyLocationChaged);
            }

            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-centres the selection on the visible centre, then waits 100 ms, the length of
            // markLocation's camera animation, before building the result.
            case R.id.txtDone: {
                getCenterLocationMap();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClick_Done();
                    }
                }, 100);
            }
            break;
            case R.id.llMyLocation: {
                // Ignored until the map is ready, because markLocation needs googleMap.
                if (googleMap == null) break;
                googleMap.clear();
                markLocation(myLat, myLng);
            }
            break;
            case R.id.llOldLocation: {
                if (googleMap == null) break;
                googleMap.clear();
                // Moves the selection back to the caller's old point, which is non-zero only in
                // old-location mode.
                markLocation(resLat, resLng);
            }
            break;
        }

    }
}

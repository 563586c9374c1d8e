/*
 * Runs the form for adding a new place and then uploads the photos chosen for it. Text watchers,
 * the map result, the region pickers, the kind-of-place dialog and the more-info dialog all write
 * into one shared Restaurant, res. The post action checks the required fields and login, then
 * hands res to the add-new-place presenter. On a successful response, each chosen photo gets a
 * tile and is queued on an UploadRequest, and a receiver registered with the bound upload service
 * updates those tiles through listUploadRelations. When the uploads finish, the screen either
 * returns the new place id to its caller or shows a success popup.
 */
package com.pellavio.ui.functions.post.addnewplace;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.PostNewRestaurantResponse;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.DialogCancelAddNewPlace;
import com.pellavio.ui.dialogs.DialogSuccessAddNewPlace;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.ListItemDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.addnewplace.presenter.AddNewPlaceImpl;
import com.pellavio.ui.functions.post.addnewplace.presenter.IAddNewPlacePresenter;
import com.pellavio.ui.functions.post.addnewplace.view.IAddNewPlaceView;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.basepostphoto.presenter.BasePostPhotoPresenterImpl;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.detail.Type;
import com.pellavio.ui.functions.post.review.detail.checkin.CheckInDetailScreen;
import com.pellavio.ui.views.ItemImageUploadPhoto;
import com.pellavio.ui.views.MoreItem;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Photo choosing comes from the base class, whose photoContents list decides whether leaving asks
 * for confirmation and whether photos go with the post.
 */
public class AddNewPlaceCompatActivity extends BasePostPhotoCompatActivity<BasePostPhotoPresenterImpl> implements IAddNewPlaceView {
    private static final String TAG = AddNewPlaceCompatActivity.class.getName();
    /**
     * Rebuilt each time the kind-of-place dialog opens, over the same listKindOfPlace rows.
     */
    private SimpleAdapter adapterLoaiDiaDiem;
    private LinearLayout llGalleryContainer;
    /**
     * Created in setUpUI; it sends the post and calls back onStartPostResaurant and
     * onRestaurantPosted.
     */
    private IAddNewPlacePresenter addNewPlacePresenter;
    /**
     * Set from the post response and sent as the photo-group header on every upload of the new
     * place.
     */
    private String albumId;
    private DialogCancelAddNewPlace dialogCancelAddNewPlace;

    private UploadRequest uploadRequest;

    private DialogSuccessAddNewPlace dialogSuccessAddNewPlace;
    private Activity context;
    private AddNewPlaceMoreInfoDialog moreInfoDialog;

    /**
     * The one Restaurant that every input writes into. It is also handed to the more-info dialog,
     * read by the upload request, and used by the success-popup actions.
     */
    private Restaurant res = new Restaurant();
    private int screenWidth;
    private Country selectedCountry;
    private City selectedCity;
    private Property selectedDistrict;
    /**
     * Stays null until Done is first pressed in the kind-of-place dialog; each Done clears and
     * refills it.
     */
    private List<Property> selectedKindOfPlace;

    private int ROW_SPLIT_ITEM_COUNT = 3;
    /**
     * Each of these lists holds dialog rows as maps. Cities use keys city/id, districts use
     * districtName/districtId, countries use CountryName/CountryId, and kinds use
     * Text/Value/Selected.
     */
    private ArrayList<HashMap<String, Object>> listCity = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listDistrict = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listCountry = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> listKindOfPlace = new ArrayList<>();
    /**
     * Comma-joined ids of the chosen kinds; for example, ids 3 and 7 give "3,7". It is empty while
     * none is chosen, and it is sent as the res type id.
     */
    private String kindOfPlaceSelectedIds = "";

    // upload
    private String requestId;
    /**
     * Null until the service connects and again after it disconnects; the retry button checks this
     * before calling the service.
     */
    private IFoodyService remoteService;
    private boolean postClicked = false;

    // uploadId -> [progress bar, status icon, delete icon, thumbnail, item index, item view]
    private Map<String, ArrayList> listUploadRelations = new ConcurrentHashMap<>();

    // service binder
    private boolean isBound = false;
    /**
     * Binding is asynchronous, so remoteService and the receiver registration only exist after
     * onServiceConnected runs. isBound lets onDestroy unbind only a connection that was made.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            remoteService = IFoodyService.Stub.asInterface(boundService);
            uploadReceiver.register(AddNewPlaceCompatActivity.this, remoteService, true);
            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };

    // server response handler
    private UploadServiceReceiver uploadReceiver = new UploadServiceReceiver() {
        int count = 0;

        // Switches a tile from its pending icon to a visible progress bar with a maximum of 100,
        // so later progress values read as percentages.
        @Override
        public void onStart(final UploadFile file, int len, int total) {
            try {
                // Callbacks may arrive off the main thread, so the view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList listObj = listUploadRelations.get(file.getUploadId());
                        // An upload id with no tile in listUploadRelations is ignored.
                        if (listObj == null) {
                            return;
                        }
                        // Indexes follow the list built in showAndUploadPhoto: 0 is the progress
                        // bar and 1 is the status icon.
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView imageView = (ImageView) listObj.get(1);
                        imageView.setImageResource(R.drawable.uploading_icon);
                        imageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setBackgroundColor(Color.BLACK);
                        progressBar.setMax(100);
                    }
                });

            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile file, final int progress) {
            // Here the map lookup runs on the calling thread, and only the setProgress call is
            // posted through the bar's own handler.
            try {
                ArrayList listObj = listUploadRelations.get(file.getUploadId());
                if (listObj == null) {
                    return;
                }
                final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                progressBar.post(new Runnable() {
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(final UploadFile file, long uploadedBytes, long totalBytes) {

        }

        @Override
        public void onCompleted(final UploadFile file, int serverResponseCode, final String serverResponseMessage) {

            // On success the tile hides its bar, shows the checked icon, and its thumbnail starts
            // opening the uploaded photo in the slide viewer.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        ArrayList listObj = listUploadRelations.get(file.getUploadId());
                        if (listObj == null) {
                            return;
                        }
                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        ImageView imageView = (ImageView) listObj.get(1);
                        ImageView thumbnail = (ImageView) listObj.get(3);
                        int index = (int) listObj.get(4);
                        progressBar.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                        imageView.setVisibility(View.VISIBLE);
                        // The server message is captured now but parsed only when the thumbnail is
                        // tapped.
                        thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The viewer gets a list built in an initializer block. It has one
                                // photo parsed by CloudDispatcher from the server message, or no
                                // items when the message is empty. It opens at index 0.
                                PhotoSlideDetailActivity.openPhotos(AddNewPlaceCompatActivity.this, new ArrayList<Photo>() {{
                                    if (!TextUtils.isEmpty(serverResponseMessage)) {

                                        UploadPhotoResponse response = new UploadPhotoResponse();
                                        try {
                                            CloudDispatcher.getInstance().parse(serverResponseMessage, response);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Photo photo = response.getPhoto();
                                        this.add(photo);
                                    }
                                }}, 0);
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onFinished(String requestId, ArrayList<UploadFile> failedList) {
            // Called by the upload service when the request ends, and called directly by
            // onRestaurantPosted when there are no photos.
            runOnUiThread(() -> {
                try {
                    // The action is compared case-insensitively. A caller that started this screen
                    // with BACK_WITH_PLACE_ID gets RESULT_OK with the new id, and no popup is
                    // shown. The screen is not finished here.
                    if (BACK_WITH_PLACE_ID().equalsIgnoreCase(getIntent().getAction())) {
                        Intent intent = new Intent();
                        // The new place's id is put under the PLACE_ID() key, which the caller
                        // reads from the result intent.
                        intent.putExtra(PLACE_ID(), res.getId());
                        setResult(Activity.RESULT_OK, intent);
                    } else if (failedList.size() == 0) {
                        showPopUp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onRemovedUploadFile(UploadFile fileUpload) {

        }

        // Marks the tile red and turns its status icon into a retry button.
        @Override
        public void onError(final UploadFile file, int httpCode, final String exception) {
            // The tile lookup runs before posting to the main thread, so uploads without a tile
            // return early.
            final ArrayList listObj = listUploadRelations.get(file.getUploadId());
            if (listObj == null) {
                return;
            }
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                        final ImageView imageView = (ImageView) listObj.get(1);
                        final ImageView thumbnail = (ImageView) listObj.get(3);
                        View.OnClickListener onclick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping retry first clears the red background and both click
                                // listeners. It then asks the service to resend the same request
                                // and upload id, so the onStart and onProgress callbacks find the
                                // same tile again.
                                progressBar.setBackgroundResource(0);
                                imageView.setOnClickListener(null);
                                thumbnail.setOnClickListener(null);
                                imageView.setVisibility(View.GONE);
                                // With no bound service, a tap only resets the tile's look.
                                if (remoteService != null) {
                                    try {
                                        remoteService.retryUpload(file.getRequestId(), file.getUploadId());
                                    } catch (Exception ex) {
                                        Log.e(TAG, "Bound Upload Service Error: " + ex.getMessage());
                                    }
                                }

                            }
                        };

                        progressBar.setBackgroundColor(Color.RED);
                        imageView.setImageResource(R.drawable.ic_retry_upload);
                        imageView.setOnClickListener(onclick);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    };

    /**
     * Undoes setUpUI in reverse: it unbinds only if the connection was made, unregisters the
     * receiver, ends the analytics session started in setUpUI, and resets the shared MediaChooser
     * state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBound) {
            unbindService(uploadServiceConnection);
        }
        uploadReceiver.unregister(this);
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        MediaChooser.resetDefault();
    }

    @Override
    protected BasePostPhotoPresenterImpl createPostActionPresenter() {
        // The base photo-posting presenter gets this activity both as its context and as its view.
        return new BasePostPhotoPresenterImpl(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // This result carries the coordinates as strings and as doubles, an address array,
                // and a snapshot file path.
                case 184:
                    final String lat = data.getExtras().getString("Latitude");
                    final String lng = data.getExtras().getString("Longitude");

                    final String[] address = data.getExtras().getStringArray("address");

                    // The string coordinates are copied into this activity's intent.
                    // onClick_PositionOnMap passes that intent on, so the next map pick starts
                    // from them.
                    getIntent().putExtra("Latitude", lat);
                    getIntent().putExtra("Longitude", lng);

                    final Country country;
                    final City city;
                    final Property dis;

                    // The array is read positionally: 0 street address, 1 country name, 2 city
                    // name, 3 district name, 4 country code. Five or more items are required;
                    // otherwise the labels revert to their placeholders.
                    if (address != null && address.length > 4) {
                        final String addr = address[0];
                        final String countryName = address[1];
                        final String cityName = address[2];
                        final String districtName = address[3];
                        final String countryCode = address[4];

                        ((TextView) findViewById(com.pellavio.tablenow.R.id.edtAddress)).setText(addr);
                        ((TextView) findViewById(R.id.buttonChonCountry)).setText(countryName);
                        ((TextView) findViewById(R.id.buttonChonThanhPho)).setText(cityName);
                        ((TextView) findViewById(R.id.buttonDistrict)).setText(districtName);

                        // The country is matched by code and the city and district by name. If the
                        // country or city lookup fails, the labels still show the picked names but
                        // the earlier city and district stay chosen.
                        country = GlobalData.getInstance().getCountryByCountryCode(countryCode);

                        if (country != null) {
                            city = country.getCityByName(cityName);
                            if (city != null) {
                                selectedCity = city;
                                dis = city.getDistrictByName(districtName);
                                // The matched district, or none, is chosen with the city.
                                selectedDistrict = dis;
                            }
                        }

                        // res takes the picked address and the numeric coordinates from
                        // LatitudeNum and LongitudeNum.
                        res.setAddress(addr);
                        res.setLatitude(data.getExtras().getDouble("LatitudeNum"));
                        res.setLongitude(data.getExtras().getDouble("LongitudeNum"));
                    } else {
                        ((TextView) findViewById(R.id.buttonChonCountry)).setText(getResources().getString(R.string.NEW_PLACE_COUNTRY));
                        ((TextView) findViewById(R.id.buttonChonThanhPho)).setText(getResources().getString(R.string.NEW_PLACE_CITY));
                        ((TextView) findViewById(R.id.buttonDistrict)).setText(getResources().getString(R.string.NEW_PLACE_DISTRICT));
                    }
                    int screenWidth1 = getResources().getDisplayMetrics().widthPixels;
                    // The map snapshot is loaded into the placeholder in both branches, so the
                    // snapshot extra is read even when the address array is short.
                    ImageView imageView = ((ImageView) findViewById(R.id.mapPlaceHolder));
                    ImageLoader.getInstance().load(imageView.getContext(), imageView, new File(data.getStringExtra("snapshot")));
                    break;
                // This result's extras go on to the check-in detail screen in post mode, and this
                // screen closes.
                case 182:
                    Intent intentDetailCheckIn = new Intent(this, CheckInDetailScreen.class);
                    intentDetailCheckIn.putExtra("extra_edit_post_review", Type.post);
                    intentDetailCheckIn.putExtras(data.getExtras());
                    startActivity(intentDetailCheckIn);
                    this.finish();
                    break;
            }
        }
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // The presenter and upload setup happen here. The upload request created now is
        // reconfigured by onRestaurantPosted and showAndUploadPhoto.
        addNewPlacePresenter = new AddNewPlaceImpl(this);
        mProgressDialog.setMessage(getString(R.string.SCREENCHECKINACTIVITY_WAITING));
        postActionPresenter.showGellery(getListMediaSelected(), true, 0, 0);

        uploadRequest = new UploadRequest(UploadRequest.RequestType.upload);
        // One id per screen. The same id goes to the receiver below and later to the upload
        // request.
        requestId = UploadRequest.generateId();
        // The rows of the photos' upload tiles go here once the place is posted.
        llGalleryContainer = (LinearLayout) findViewById(R.id.llGalleryContainer);
        Intent intent = new Intent(this, FoodyServiceManager.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback fills in
        // remoteService later.
        bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
        uploadReceiver.setRequestId(requestId);
        screenWidth = UtilFuntions.getScreenWidth();

        // Paired with reportActivityStop in onDestroy.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Kept for the success-popup actions, which run inside the inner callback class.
        context = this;
    }

    @Override
    protected void setUpData() {
        try {


            EditText edtName = (EditText) findViewById(R.id.inputRestaurantName);
            EditText edtAddress = (EditText) findViewById(R.id.inputRestaurantAddress);

            selectedCity = GlobalData.getInstance().getCurrentCity();

            String cityId = selectedCity.getId();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("CitySuggest")) {
                    cityId = getIntent().getStringExtra("CitySuggest");
                    City city = new City();
                    city.setId(cityId);
                    city.setName(GlobalData.getInstance().getCityById(cityId).getName());
                    selectedCity = city;
                }
            }

            ((TextView) findViewById(R.id.buttonChonThanhPho)).setText(selectedCity.getName());

            // The loop's real job is the id match. updateListCityForCountry below rebuilds
            // listCity from the selected country afterward.
            listCity = new ArrayList<>();
            HashMap<String, Object> item;
            List<City> mCity = GlobalData.getInstance().getCurrentCountry().getListCity();
            for (final City city : mCity) {
                item = new HashMap<>();
                item.put("city", city.getName());
                item.put("id", city.getId());
                if (cityId.equals(city.getId())) {
                    selectedCity = city;
                }
                listCity.add(item);
            }
            // Fills the country rows used by the country picker.
            addListCountry();

            selectedCountry = GlobalData.getInstance().getCurrentCountry();

            ((TextView) findViewById(R.id.buttonChonCountry)).setText(selectedCountry.getName());
            ((TextView) findViewById(R.id.buttonChonThanhPho)).setText(selectedCity.getName());

            updateListCityForCountry(selectedCountry);
            // Gives the starting city's districts to the district picker.
            updateDistrictListForCity(selectedCity);

            // Each of these views routes its click to onClick below.
            findViewById(R.id.txtLoaiHinhDaChon).setOnClickListener(this);
            findViewById(R.id.llChoseCity).setOnClickListener(this);
            findViewById(R.id.llChooseDistrict).setOnClickListener(this);
            findViewById(R.id.llChoseCountry).setOnClickListener(this);
            findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
            // Keeps res.name equal to the field after every edit, so the post always sends the
            // current text.
            edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    res.setName(edtName.getText().toString());
                }
            });

            // Updates res.address from this field after each edit. The map result also writes
            // res.address, so the later of the two wins.
            edtAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    res.setAddress(edtAddress.getText().toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String getScreenName() {
        return "AddNewPlace Screen";
    }

    @Override
    protected int layoutId() {
        return R.layout.add_new_place;
    }

    @Override
    protected String getTitleActivity() {
        return getString(R.string.SEARCH_RESULT_SCREEN_LOCATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.base.R.id.llBack:
                showDialogCancelAddNewPlace();
                break;

            case R.id.txtLoaiHinhDaChon:
                onClick_ChonLoaiDiaDiem(v);
                break;

            case R.id.llChoseCountry:
                performChangeCountry(v);
                break;
            case R.id.llChoseCity:
                performChangeCity(v);
                break;
            case R.id.llChooseDistrict:
                performChangeDistrict(v);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            if (photoContents.size() > 0) {
                showDialogCancelAddNewPlace();
                return true;
            }
        } else if (R.id.action_post == item.getItemId()) {
            if (TextUtils.isEmpty(((EditText) findViewById(R.id.inputRestaurantName)).getText())) {
                findViewById(R.id.inputRestaurantName).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
                return false;

            } else if (TextUtils.isEmpty(((EditText) findViewById(com.pellavio.tablenow.R.id.edtAddress)).getText())) {
                findViewById(com.pellavio.tablenow.R.id.edtAddress).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));

                return false;

            } else if (TextUtils.isEmpty(((MoreItem) findViewById(R.id.txtLoaiHinhDaChon)).getName1().getText())) {
                findViewById(R.id.txtLoaiHinhDaChon).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
                return false;
            }
            // The choices go into res as the post sends them: the city, carrying the chosen
            // district (none: null, and no district is sent) as its only one, and the kinds' ids.
            City resCity = new City();
            resCity.setId(selectedCity.getId());
            resCity.setName(selectedCity.getName());
            resCity.setDistricts(new ArrayList<>(Collections.singletonList(selectedDistrict)));
            res.setCity(resCity);
            res.setResTypeId(kindOfPlaceSelectedIds);
            // Posting goes ahead only for a logged-in user; otherwise checkLogined opens sign-in
            // with code 180. The last argument tells the presenter whether photos are attached.
            postClicked = true;
            if (checkLogined()) {
                addNewPlacePresenter.doPostAddNewPlace(this, res, photoContents.size() > 0);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        if (photoContents.size() > 0) {
            showDialogCancelAddNewPlace();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStartPostResaurant() {
        mProgressDialog.show();
    }

    @Override
    public void onRestaurantPosted(PostNewRestaurantResponse result) {
        // Only a response with an OK status counts as success. The restaurant id and album id are
        // stored, the request is filled with the new place's details, and the chosen photos are
        // uploaded to the new place, grouped under its album id.
        if (result != null && result.isHttpStatusOK()) {
            res.setId(result.getRestaurantId());
            this.albumId = result.getAlbumId();
            // When photos exist, showAndUploadPhoto replaces this request with a fresh one. The
            // new one carries the same id, place fields, headers and parameters, plus the
            // photo-group header.
            uploadRequest.setRequestId(requestId);
            uploadRequest.setResId(res.getId());
            uploadRequest.setResName(res.getName());
            uploadRequest.setResAddr(res.getAddress());
            uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
            uploadRequest.setParameters(UploadConfigs.getParameterConfigs());
            showAndUploadPhoto(llGalleryContainer, photoContents, albumId);
            // With no photo there is nothing to upload, so the post finishes here.
            if (photoContents.isEmpty()) {
                try {
                    // Calling the receiver's onFinished with an empty failure list reuses its
                    // logic: it returns the place id to the caller or shows the success popup.
                    uploadReceiver.onFinished(requestId, new ArrayList<>());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // These are the fallback texts for a null or failed response; the response's own title
            // and message each replace them when present.
            String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
            String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);

            if (result != null) {
                if (!TextUtils.isEmpty(result.getErrorTitle()))
                    title = result.getErrorTitle();

                if (!TextUtils.isEmpty(result.getErrorMsg()))
                    mess = result.getErrorMsg();
            }

            QuickDialogs.showErrorDialog(this, title, mess);
        }
        mProgressDialog.dismiss();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Starts the given class for a result with no extras. checkLogined uses it to open sign-in.
     */
    public void startActivityForResult(int requestCode, Class<?> smartLoadFragmentsClass) {
        startActivityForResult(new Intent(this, smartLoadFragmentsClass), requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The dialog is built once and reused. The isAdded check keeps it from being shown twice while
     * already on screen. Yes closes this screen; No only closes the dialog.
     */
    private void showDialogCancelAddNewPlace() {
        if (dialogCancelAddNewPlace == null) {
            dialogCancelAddNewPlace = new DialogCancelAddNewPlace();
            dialogCancelAddNewPlace.setOnDialogCancelAddNewPlaceCallBack(new DialogCancelAddNewPlace.OnDialogCancelCancelAddNewPlace() {

                @Override
                public void btnYes_OnClick(View v, Dialog mDialog) {
                    mDialog.dismiss();
                    AddNewPlaceCompatActivity.this.finish();
                }

                @Override
                public void btnNo_OnClick(View v, Dialog mDialog) {
                    mDialog.dismiss();
                }
            });
        }

        if (!dialogCancelAddNewPlace.isAdded()) {
            dialogCancelAddNewPlace.show(getSupportFragmentManager(), DialogCancelAddNewPlace.ID);
        }
    }

    /**
     * Builds the kind list from the current country's domains. Each domain adds a separator row
     * with its name, followed by one row per res type with Text, Value and Selected. Rows whose id
     * matches an earlier choice, ignoring case, start ticked. Separators have no Value, so they
     * are skipped in that match.
     */
    private void onClick_ChonLoaiDiaDiem(View v) {

        listKindOfPlace.clear();

        adapterLoaiDiaDiem = new SimpleAdapter(this, listKindOfPlace, R.layout.simple_list_stick_item, new String[]{"Text", "Selected"}, new int[]{R.id.textListName, R.id.chkRestaurantAddedToList},
                R.layout.separater_list_loai_dia_diem, new String[]{"Separater"}, new int[]{R.id.txtSeparater});

        List<Domain> listDomain = GlobalData.getInstance().getCurrentCountry().getListDomain();

        for (int i = 0; i < listDomain.size(); i++) {
            Domain domain = listDomain.get(i);
            final HashMap<String, Object> separaterData = adapterLoaiDiaDiem.getSeparator();
            separaterData.put("Separater", domain.getName());
            listKindOfPlace.add(separaterData);

            final List<Property> properties = domain.getResTypes();
            for (Property property : properties) {
                final HashMap<String, Object> item = new HashMap<>();
                // The indent stays in Text, so names built from it on Done keep the leading
                // spaces.
                item.put("Text", "   " + property.getName());
                item.put("Value", property.getId());
                item.put("Selected", false);
                listKindOfPlace.add(item);
            }
        }

        if (selectedKindOfPlace != null) {
            for (Property place : selectedKindOfPlace) {
                for (HashMap<String, Object> item : listKindOfPlace) {
                    final Object value = item.get("Value");
                    if (value != null) {
                        if (place.getId().equalsIgnoreCase(value.toString())) {
                            item.put("Selected", true);
                        }
                    }
                }
            }

        }

        final ListItemDialog dialog = new ListItemDialog(this);
        dialog.setTitle(R.string.TITLE_TYPE);

        dialog.setIcon(R.drawable.filter_businesstype).setLeftButton(getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightButton(getString(com.pellavio.login.R.string.L_ACTION_DONE), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Done rebuilds the choice from the rows that dialog.getDataFilter returns,
                // keeping those whose Selected is true.
                if (selectedKindOfPlace == null) {
                    selectedKindOfPlace = new ArrayList<>();
                } else {
                    selectedKindOfPlace.clear();
                }

                final TextView loaiHinhDaChon = ((MoreItem) findViewById(R.id.txtLoaiHinhDaChon)).getName1();
                loaiHinhDaChon.setText("");
                for (HashMap<String, Object> item : dialog.getDataFilter()) {
                    final Object selected = item.get("Selected");
                    // Separator rows have no Selected entry and are skipped here.
                    if ((selected != null) && (boolean) item.get("Selected")) {
                        Property selectedItem = new Property();
                        selectedItem.setId(item.get("Value").toString());
                        selectedItem.setName(item.get("Text").toString());

                        selectedKindOfPlace.add(selectedItem);
                    }
                }

                loaiHinhDaChon.setText("");
                String listIds = "";
                // The ids are joined with commas and the names with spaces. For example, picking
                // ids 3 then 7 gives "3,7" and a label with both names.
                for (Property property : selectedKindOfPlace) {
                    if (listIds.length() == 0) {
                        listIds = property.getId();
                    } else {
                        listIds = listIds + "," + property.getId();
                    }
                    loaiHinhDaChon.setText(loaiHinhDaChon.getText() + property.getName() + " ");
                }
                kindOfPlaceSelectedIds = listIds;
                // With nothing chosen, the label shows its hint. The post check then fails on the
                // empty label.
                if ("".equals(kindOfPlaceSelectedIds)) {
                    loaiHinhDaChon.setText("");
                    loaiHinhDaChon.setHint(R.string.TEXT_HINT_CHOOSE_RES_TYPE);
                }
                dialog.dismiss();
            }
        }).setAdapter(adapterLoaiDiaDiem, listKindOfPlace, new ListItemDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos, HashMap<String, Object> itemSelected) {
                // Only rows with a Selected entry toggle; a tap on a separator does nothing.
                if (itemSelected.get("Selected") != null) {
                    itemSelected.put("Selected", !(Boolean) itemSelected.get("Selected"));
                    dialog.refresh();
                }
            }
        }).show();

    }

    /**
     * Reloads the country rows from the global metadata each time. The local list shadows the
     * field, so the field is reached through this.
     */
    private void addListCountry() {
        listCountry.clear();
        HashMap<String, Object> item;
        final List<Country> listCountry = GlobalData.getInstance().getMetaData().getListCountry();
        for (final Country country : listCountry) {
            item = new HashMap<>();
            item.put("CountryName", country.getName());
            item.put("CountryId", country.getId());
            this.listCountry.add(item);
        }
    }

    /**
     * Rows follow the country's city list in order. performChangeCity relies on this, because it
     * uses the row position as an index into that list.
     */
    private void updateListCityForCountry(Country country) {
        listCity.clear();
        HashMap<String, Object> item;
        final List<City> lstCity = country.getListCity();
        for (final City city : lstCity) {
            item = new HashMap<>();
            item.put("city", city.getName());
            item.put("id", city.getId());
            listCity.add(item);
        }
    }

    /**
     * The rows come out empty when the city has no district list.
     */
    private void updateDistrictListForCity(City city) {
        listDistrict.clear();
        if (selectedCity != null && city.getDistricts() != null) {
            HashMap<String, Object> item;
            for (Property district : city.getDistricts()) {
                item = new HashMap<>();
                item.put("districtName", district.getName());
                item.put("districtId", district.getId());
                listDistrict.add(item);
            }
        }
    }

    /**
     * The tapped position indexes selectedCountry's city list, since listCity was built from that
     * list. Changing the city clears the district choice and resets its label.
     */
    private void performChangeCity(final View buttonChooseCity) {
        final ListItemDialog dialog = new ListItemDialog(this);
        dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSECITY);

        final String[] keys = new String[]{"city"};
        final int[] ids = new int[]{R.id.txtCityName};

        dialog.setLeftButton(getResources().getString(R.string.SEARCH_FILTER_DIALOG_CANCEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setAdapter(R.layout.city_item, listCity, keys, ids, new ListItemDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos, HashMap<String, Object> convertItem) {
                selectedCity = selectedCountry.getListCity().get(pos);
                selectedDistrict = null;

                final TextView txtButtonChooseCity = (TextView) findViewById(R.id.buttonChonThanhPho);
                txtButtonChooseCity.setText(selectedCity.getName());

                ((TextView) findViewById(R.id.buttonDistrict)).setText(R.string.NEW_PLACE_DISTRICT);
                dialog.dismiss();
            }
        }).show();
    }

    private void performChangeDistrict(View v) {
        // Rebuilt on each opening, so the list always reflects the current selectedCity.
        updateDistrictListForCity(selectedCity);

        if (listDistrict.isEmpty()) {
            Toast.makeText(this, R.string.MSG_NOT_UPDATED_DISTRICT, Toast.LENGTH_SHORT).show();

        } else {
            final ListItemDialog dialog = new ListItemDialog(this);
            // Rows can be filtered by district name, and the chosen district is found by the row's
            // id rather than by position.
            dialog.setFilterForFields("districtName");
            dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSEDISTRICT);
            final String[] keys = new String[]{"districtName"};
            final int[] ids = new int[]{R.id.txtCityName};

            dialog.setLeftButton(getResources().getString(R.string.SEARCH_FILTER_DIALOG_CANCEL), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setAdapter(R.layout.city_item, listDistrict, keys, ids, new ListItemDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, HashMap<String, Object> convertItem) {
                    String districId = convertItem.get("districtId").toString();
                    selectedDistrict = selectedCity.getDistrictById(districId);

                    ((TextView) findViewById(R.id.buttonDistrict)).setText(selectedDistrict.getName());
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * The chosen row's id is resolved through the metadata. If no country matches, a toast shows
     * and the dialog stays open. A country with no cities also shows the toast, but the dialog
     * closes. On success, the first city becomes selected, the district is cleared, and both row
     * lists are rebuilt.
     */
    private void performChangeCountry(View v) {
        addListCountry();

        final String[] keys = new String[]{"CountryName"};
        final int[] ids = new int[]{R.id.txtCityName};

        final ListItemDialog dialog = new ListItemDialog(this);
        dialog.setFilterForFields("CountryName");
        dialog.setTitle(R.string.SEARCH_FILTER_DIALOG_CHOOSE_COUNTRY);
        dialog.setLeftButton(getResources().getString(R.string.SEARCH_FILTER_DIALOG_CANCEL), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setAdapter(R.layout.city_item, listCountry, keys, ids, new ListItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, HashMap<String, Object> convertItem) {
                String countId = convertItem.get("CountryId").toString();

                Country country = GlobalData.getInstance().getMetaData().getCountryById(countId);

                if (country == null) {
                    Toast.makeText(AddNewPlaceCompatActivity.this, R.string.MSG_NOT_UPDATED_CITY_COUNTRY, Toast.LENGTH_SHORT).show();

                } else {
                    List<City> listCity = country.getListCity();
                    if (listCity != null && !listCity.isEmpty()) {
                        selectedCountry = country;
                        String selectedCountryName = convertItem.get("CountryName").toString();

                        final TextView txtButtonChooseCountry = (TextView) findViewById(R.id.buttonChonCountry);
                        txtButtonChooseCountry.setText(selectedCountryName);

                        selectedCity = selectedCountry.getListCity().get(0);
                        selectedDistrict = null;
                        updateListCityForCountry(selectedCountry);
                        updateDistrictListForCity(selectedCity);

                        ((TextView) findViewById(R.id.buttonChonThanhPho)).setText(selectedCity.getName());

                        ((TextView) findViewById(R.id.buttonDistrict)).setText(R.string.NEW_PLACE_DISTRICT);
                    } else {
                        Toast.makeText(AddNewPlaceCompatActivity.this, R.string.MSG_NOT_UPDATED_CITY_COUNTRY, Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }

            }
        }).show();

    }

    /**
     * Wraps this activity's intent, with any coordinates stored by an earlier pick, in a
     * map-opening permission action. It then starts the map chooser, whose result comes back
     * through onActivityResult.
     */
    public void onClick_PositionOnMap(View v) {
        actionPermission = new NextActionPermission(getClass().getCanonicalName(), NextActionPermission.ActionRequirePermission.openMap);
        actionPermission.setData(this.getIntent());
        UtilFuntions.startChooseMapActivity(this, actionPermission);
    }

    /**
     * Built once with res, so its edits land in the same Restaurant that is posted. It can only be
     * closed by its own buttons.
     */
    public void onClick_ThemThongTin(View v) {
        if (moreInfoDialog == null) {
            moreInfoDialog = new AddNewPlaceMoreInfoDialog(this, res);
            moreInfoDialog.setTitle(getResources().getString(R.string.TITLE_MORE_INFO));
            moreInfoDialog.setCancelable(false);
            moreInfoDialog.setCanceledOnTouchOutside(false);
        }
        moreInfoDialog.show();
    }

    /**
     * Extra key for the new place id in the result intent.
     */
    public static String PLACE_ID() {
        return "placeid";
    }

    /**
     * Intent action that makes onFinished return the place id instead of showing the popup; it is
     * matched ignoring case.
     */
    public static String BACK_WITH_PLACE_ID() {
        return "backwithplaceid";
    }
    /**
     * Handles the success popup's buttons. Each action except Later needs a logged-in user.
     * Viewing, reviewing and uploading close this screen; check-in leaves it open.
     */
    private class OnDialogAddNewPlaceCallBack implements DialogSuccessAddNewPlace.OnDialogAddNewPlaceCallBack {

        @Override
        public void btnViewNewPlace_OnClick(View v) {
            if (checkLogined()) {
                FoodyAction.openMicrosite(res.getId(), AddNewPlaceCompatActivity.this);
                AddNewPlaceCompatActivity.this.finish();
            }
        }

        @Override
        public void btnReview_OnClick(View v) {
            if (checkLogined()) {
                FoodyAction.actionPostReviewTest(context, res);
                AddNewPlaceCompatActivity.this.finish();
            } else {
                startActivityForResult(new Intent(AddNewPlaceCompatActivity.this, SignInFoodyActivity.class), 180);
            }
        }

        @Override
        public void btnCheckin_OnClick(View v) {

            if (checkLogined()) {
                FoodyAction.actionPostCheckin(context, res);
            } else {
                startActivityForResult(new Intent(AddNewPlaceCompatActivity.this, SignInFoodyActivity.class), 180);
            }
        }

        @Override
        public void btnUploadImage_OnClick(View v) {
            if (checkLogined()) {
                FoodyAction.actionPostUpload(context, res.getId(), res.getId(), res.getAddress());
                AddNewPlaceCompatActivity.this.finish();
            } else {
                startActivityForResult(new Intent(AddNewPlaceCompatActivity.this, SignInFoodyActivity.class), 180);
            }
        }

        @Override
        public void btnLater_OnClick(View v) {
            AddNewPlaceCompatActivity.this.finish();
        }

        @Override
        public void clearData() {

        }
    }

    /**
     * The popup is created and shown once; later calls do nothing.
     */
    private void showPopUp() {
        if (dialogSuccessAddNewPlace == null) {
            dialogSuccessAddNewPlace = new DialogSuccessAddNewPlace();
            dialogSuccessAddNewPlace.setOnDialogAddNewPlaceCallBack(new OnDialogAddNewPlaceCallBack());
            dialogSuccessAddNewPlace.show(getSupportFragmentManager(), DialogSuccessAddNewPlace.ID);
        }
    }


    /**
     * Returns false when there is no user or the user is logged out. In that case it also opens
     * sign-in with request code 180.
     */
    private boolean checkLogined() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if ((loginUser == null) || !loginUser.isLoggedIn()) {
            startActivityForResult(180, SignInFoodyActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Lays out one tile per chosen photo and queues each file on a fresh upload request, then
     * starts it. With no photos, it returns before touching the request.
     */
    private void showAndUploadPhoto(LinearLayout llGalleryContainer, ArrayList<PhotoContent> listPhotoSelected, String headerGroupId) {

        final int size = listPhotoSelected.size();
        LinearLayout llRowGallery;
        if (size == 0)
            return;
        PhotoContent photoPost;
        final int widthPixels = UtilFuntions.getScreenWidth();
        uploadRequest = new UploadRequest(requestId, res.getId(), res.getName(), res.getAddress(), UploadRequest.RequestType.upload);

        uploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
        uploadRequest.addHeader("X-Foody-Photo-Group-Id", headerGroupId);
        uploadRequest.setParameters(UploadConfigs.getParameterConfigs());

        // three photos per row
        for (int i = 0; i < size / 3 + 1 && i * 3 < size; i++) {

            llRowGallery = new LinearLayout(this);

            // Each row is a third of the screen width tall, which keeps three tiles per row
            // square.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthPixels / 3);
            llRowGallery.setLayoutParams(lp);

            for (int j = 0; j < 3 && i * 3 + j < size; j++) {
                int itemIndex = i * 3 + j;
                photoPost = listPhotoSelected.get(itemIndex);

                ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photoPost, widthPixels);
                File fileUpload = new File(photoPost.getUrl());
                itemImageUploadPhoto.getViewHolder().progressBar.setMax(100);
                // Tiles show a pending icon until the receiver's onStart switches them to a
                // progress bar.
                itemImageUploadPhoto.getViewHolder().imgSuccess.setImageResource(R.drawable.pending_icon);
                itemImageUploadPhoto.getViewHolder().imgSuccess.setVisibility(View.VISIBLE);
                String description = photoPost.getDescription();
                int album = photoPost.getCategory();
                // The upload URL is built from the new place's id.
                String url = UploadConfigs.urlUploadPhoto(res.getId());
                UploadDescription des = new UploadDescription(album, description, null, null, 0);
                // Each file keeps its category and description. The upload id returned here is the
                // key the receiver callbacks look up.
                UploadFile uploadFile = uploadRequest.addFileToUpload(url, fileUpload.getPath(), fileUpload.getName(), des, true, 0);
                // The receiver casts these entries by position, so this order must match its
                // reads. Reordering breaks the casts.
                listUploadRelations.put(uploadFile.getUploadId(), new ArrayList<>(Arrays.asList(itemImageUploadPhoto.getViewHolder().progressBar, itemImageUploadPhoto.getViewHolder().imgSuccess, itemImageUploadPhoto.getViewHolder().imgDelete, itemImageUploadPhoto.getViewHolder().imgThumbnail, itemIndex, itemImageUploadPhoto)));
                llRowGallery.addView(itemImageUploadPhoto);

            }

            llGalleryContainer.addView(llRowGallery);
        }

        // Started only after every file and tile is registered, so the first callbacks already
        // find their tiles.
        uploadRequest.startUpload(this);

    }
}

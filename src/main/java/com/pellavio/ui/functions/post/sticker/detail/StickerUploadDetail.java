/*
 * Shows the photos passed in the launching intent as a grid of tiles and uploads them all under
 * one sticker upload request. The upload runs through a bound remote service. loadData reads the
 * views set up in setUpUI and the extras read in setUpData, creates one request id and binds to
 * the service. It then builds and starts the request; the receiver is registered only once the
 * service connects. Each receiver callback finds its tile in mListUploadRelation by upload id and
 * changes the views on the UI thread. A clean finish marks every tile as done. A 400 error shows
 * an alert that closes the screen, and any other error turns the tile's icon into a retry button.
 */
package com.pellavio.ui.functions.post.sticker.detail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.id.activity.R;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadDescription;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.services.upload.UploadServiceReceiver;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.views.ItemImageUploadPhoto;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StickerUploadDetail extends BaseCompatActivity {
    private static final String TAG = "Sticker detail";
    private LinearLayout llGalleryContainer;
    /**
     * requestId is made in loadData, and the same value goes to the receiver and to the
     * UploadRequest built in showAndUploadPhoto.
     */
    private String mResId, mResName, mResAddress, requestId;
    private TextView txtResName, txtResAddress;
    private UploadRequest mUploadRequest;
    /**
     * These defaults are overwritten in setUpData, and getStringExtra returns null for a missing
     * extra, so they only hold before setUpData runs.
     */
    private String mHeaderGroupId = "sticker";
    private String activityId = "0";
    // upload id -> [progressBar, imgSuccess, imgDelete, imgThumbnail, index, item view]
    private Map<String, ArrayList> mListUploadRelation = new ConcurrentHashMap<>();
    /**
     * The receiver reads mListUploadRelation from its callbacks while showAndUploadPhoto writes
     * it, hence the concurrent map; mPhotoUpload is replaced in loadData by the list parsed from
     * the intent.
     */
    private ArrayList<PhotoContent> mPhotoUpload = new ArrayList<>();
    /**
     * Incremented once per onCompleted callback, whether or not the upload id is found in the
     * relation map.
     */
    private int mUserPhotoCount;
    private String stickerType;
    /**
     * When true, an upload with no failed files returns RESULT_OK and closes the screen; otherwise
     * the screen stays open.
     */
    private boolean isFoodAndDeli;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Only looks up views; their text is filled later in loadData.
        setTitle(R.string.TEXT_TITLE_STICKER_UPLOAD);
        llGalleryContainer = (LinearLayout) findViewId(R.id.llGalleryContainer);
        txtResName = (TextView) findViewId(R.id.txtResName);
        txtResAddress = (TextView) findViewId(R.id.txtResAddress);
    }

    @Override
    protected void setUpData() {
        // Restaurant id, name and address label the screen and go into the upload request and
        // sticker URL.
        mResId = getIntent().getStringExtra("resId");
        mResName = getIntent().getStringExtra("resName");
        mResAddress = getIntent().getStringExtra("resAddress");
        mHeaderGroupId = getIntent().getStringExtra("headerGroupId");
        activityId = getIntent().getStringExtra("activityId");
        stickerType = getIntent().getStringExtra("stickerType");
        // Defaults to false when the caller did not send the flag.
        isFoodAndDeli = getIntent().getBooleanExtra("isFoodAndDeli", Boolean.FALSE);
    }

    @Override
    protected void loadData() {
        txtResAddress.setText(mResAddress);
        txtResName.setText(mResName);
        // A fresh id is made on each loadData call, so any earlier request id is not reused here.
        requestId = UploadRequest.generateId();
        Intent intent = new Intent(this, FoodyServiceManager.class);
        // Binding is asynchronous: mRemoteService stays null until onServiceConnected, and only
        // then is the receiver registered.
        bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
        // The receiver gets the id before the request that uses it is created and started.
        mUploadReceiver.setRequestId(requestId);
        // The TypeToken keeps the generic ArrayList<PhotoContent> type that Gson needs to build
        // PhotoContent elements instead of maps.
        mPhotoUpload = new Gson().fromJson(getIntent().getStringExtra("PhotoUpload"), new TypeToken<ArrayList<PhotoContent>>() {
        }.getType());
        showAndUploadPhoto(mPhotoUpload, mHeaderGroupId);
    }

    /**
     * Each callback that reads a tile looks it up by upload id first, and ids missing from the map
     * are ignored; view work is posted with runOnUiThread.
     */
    private UploadServiceReceiver mUploadReceiver = new UploadServiceReceiver() {
        @Override
        public void onStart(UploadFile fileUpload, int size, int numberUpload) {
            try {
                final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                if (listObj != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Slot 0 is the progress bar and slot 1 the status icon, matching the
                            // list built in showAndUploadPhoto.
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imgSuccess = (ImageView) listObj.get(1);
                            progressBar.setVisibility(View.VISIBLE);
                            // Black is the normal bar background; onError sets red and a retry
                            // puts black back.
                            progressBar.setBackgroundColor(Color.BLACK);
                            imgSuccess.setImageResource(R.drawable.uploading_icon);
                            imgSuccess.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, int progress) {
            try {
                // progress is applied to a bar whose max is set to 100 in showAndUploadPhoto, so
                // it reads as a percentage.
                final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                if (listObj != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            progressBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                    });

                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onProgress(UploadFile fileUpload, long uploadedBytes, long totalBytes) {

        }

        @Override
        public synchronized void onCompleted(final UploadFile fileUpload, int solidResponseCode, final String solidResponseMessage) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUserPhotoCount++;
                        ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
                        if (listObj != null) {
                            ArrayList<Photo> listPhoto = new ArrayList<>();
                            // The response is parsed only when the message is non-empty; a parse
                            // failure is printed and getPhoto is still read from the unfilled
                            // response.
                            if (!TextUtils.isEmpty(solidResponseMessage)) {
                                UploadPhotoResponse resPhoto = new UploadPhotoResponse();
                                try {
                                    CloudDispatcher.getInstance().parse(solidResponseMessage, resPhoto);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Photo photo = resPhoto.getPhoto();
                                listPhoto.add(photo);
                            }
                            ProgressBar progressBar = (ProgressBar) listObj.get(0);
                            ImageView imageView = (ImageView) listObj.get(1);
                            // Slot 3 is the thumbnail; its click listener is replaced with one
                            // that does nothing.
                            ImageView thumbnail = (ImageView) listObj.get(3);
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                            imageView.setVisibility(View.VISIBLE);
                            thumbnail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                });

            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        @Override
        public void onFinished(final String requestId, final ArrayList<UploadFile> failedUploadFiles) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Tiles are marked done only when no file failed; if any failed, every
                        // tile keeps the state set by the earlier callbacks.
                        if (failedUploadFiles.size() == 0) {
                            // Goes over every tile, including ones onCompleted already marked, so
                            // all end up with the checked icon.
                            for (final ArrayList listObj : mListUploadRelation.values()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressBar progressBar = (ProgressBar) listObj.get(0);
                                        ImageView imageView = (ImageView) listObj.get(1);
                                        ImageView thumbnail = (ImageView) listObj.get(3);
                                        progressBar.setVisibility(View.GONE);
                                        imageView.setImageResource(R.drawable.photo_chooser_checked_icon);
                                        imageView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            // The result is returned and the screen closed only in the
                            // food-and-deli case.
                            if (isFoodAndDeli) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onRemovedUploadFile(UploadFile file) {

        }

        @Override
        public void onError(final UploadFile fileUpload, final int httpCode, final String exception) {
            // Errors for upload ids not in the map are ignored entirely.
            final ArrayList listObj = mListUploadRelation.get(fileUpload.getUploadId());
            if (listObj != null) {
                // HTTP 400 shows the server's message in an alert instead of a retry; closing it
                // drops the cached request and finishes the activity.
                if (httpCode == 400) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The alert is built on the UI thread, whose message queue serves the
                            // dialog call.
                            AlertDialogUtils.showAlert(StickerUploadDetail.this, UtilFuntions.getString(R.string.STICKER_UPLOAD), exception, FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                                try {
                                    // Any failure while removing the cached request is swallowed
                                    // so that finish still runs.
                                    UploadRequestUtils.removeUploadCacheRequest(fileUpload.getRequestId());
                                } catch (Exception e) {

                                }
                                finish();
                            }, false);
                        }
                    });
                } else {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressBar progressBar = (ProgressBar) listObj.get(0);
                                ImageView imageView = (ImageView) listObj.get(1);
                                ImageView thumbnail = (ImageView) listObj.get(3);
                                int index = (int) listObj.get(4);
                                // The retry handler clears both click listeners first, so the tile
                                // can't start a second retry until another onError installs the
                                // handler again.
                                View.OnClickListener onclick = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageView.setOnClickListener(null);
                                        thumbnail.setOnClickListener(null);
                                        imageView.setVisibility(View.GONE);
                                        // Retry is sent through the bound service, which is null
                                        // before the connection is made and after it drops.
                                        if (mRemoteService != null) {
                                            try {
                                                // The bar is reset to 0 and given its normal black
                                                // background so the retried upload's progress starts
                                                // clean.
                                                progressBar.setProgress(0);
                                                progressBar.setBackgroundColor(Color.BLACK);
                                                mRemoteService.retryUpload(fileUpload.getRequestId(), fileUpload.getUploadId());
                                            } catch (Exception ex) {
                                                Log.e(TAG, "Bound Upload Service Error: " + ex.getMessage());
                                            }
                                        }

                                    }
                                };
                                // A red bar plus the retry icon mark the failed tile; only the
                                // status icon gets the retry handler.
                                progressBar.setBackgroundColor(Color.RED);
                                imageView.setImageResource(R.drawable.ic_retry_upload);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(onclick);
                            }
                        });
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                }

            }
        }
    };
    /**
     * Set and cleared by uploadServiceConnection and used by the retry handler in onError.
     */
    private IFoodyService mRemoteService;

    /*******************
     * Upload and Download
     **************************************/

    boolean isBound = false;
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // asInterface turns the raw binder into the service interface, and the receiver is
            // registered with that service.
            mRemoteService = IFoodyService.Stub.asInterface(boundService);
            mUploadReceiver.register(StickerUploadDetail.this, mRemoteService, true);
            isBound = true;
            Log.d(TAG, "onUploadServiceConnected()");
        }

        public void onServiceDisconnected(ComponentName className) {
            // Clearing the reference makes later retry taps skip the service call.
            mRemoteService = null;
            isBound = false;
            Log.d(TAG, "onUploadServiceDisconnected");
        }
    };

    @Override
    protected String getScreenName() {
        // Returns null as the screen name.
        return null;
    }

    @Override
    protected int layoutId() {
        // The layout must contain llGalleryContainer, txtResName and txtResAddress, which setUpUI
        // looks up.
        return R.layout.sticker_detail_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is wrapped so that a failure does not stop MediaChooser.resetDefault
            // from running.
            if (mUploadReceiver != null) {
                mUploadReceiver.unregister(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MediaChooser.resetDefault();
    }

    /**
     * Lays out the selected photos three per row and queues them for upload.
     */
    private void showAndUploadPhoto(ArrayList<PhotoContent> listPhotoSelected, String headerGroupId) {
        int size = listPhotoSelected.size();
        // With no photos, no request is built or started and mUploadRequest keeps its earlier
        // value.
        if (size == 0) {
            return;
        }
        // Screen width sets tile size; each row is width / 3 tall, giving square-ish cells three
        // across.
        int widthParam = UtilFuntions.getScreenWidth();
        // All files go into one sticker request under this screen's requestId, so onFinished
        // reports them together.
        mUploadRequest = new UploadRequest(this.requestId, mResId, mResName, mResAddress, UploadRequest.RequestType.sticker);
        mUploadRequest.setHeaders(UploadConfigs.getHeaderConfigs());
        // The group id from the intent goes out as a request header on top of the default header
        // set.
        mUploadRequest.addHeader("X-Foody-Photo-Group-Id", headerGroupId);
        mUploadRequest.setParameters(UploadConfigs.getParameterConfigs());
        // Ceiling division for rows: 7 photos gives 7 / 3 = 2 plus 1 for the remainder, so 3 rows,
        // the last holding one tile.
        int numberOfFile = size / 3 + ((size % 3 > 0) ? 1 : 0);
        for (int i = 0; i < numberOfFile; i++) {
            LinearLayout llRowGallery = new LinearLayout(this);
            llRowGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widthParam / 3));
            for (int j = 0; j < 3; j++) {
                // Flat index of the tile, for example row i = 2, column j = 0 gives 6.
                int index = i * 3 + j;
                // Stops filling the last row once the photos run out, leaving it short.
                if (index >= size) break;
                PhotoContent photoPost = listPhotoSelected.get(index);
                ItemImageUploadPhoto itemImageUploadPhoto = new ItemImageUploadPhoto(this, photoPost, widthParam);
                File fileUpload = new File(photoPost.getUrl());
                // A max of 100 lets onProgress pass its value straight to setProgress.
                itemImageUploadPhoto.getViewHolder().progressBar.setMax(100);
                // The pending icon stays until onStart swaps it for the uploading icon.
                itemImageUploadPhoto.getViewHolder().imgSuccess.setImageResource(R.drawable.pending_icon);
                itemImageUploadPhoto.getViewHolder().imgSuccess.setVisibility(View.VISIBLE);
                String description = photoPost.getDescription();
                int album = photoPost.getCategory();
                // Every file goes to the same URL, built from the restaurant id.
                String url = UploadConfigs.urlUploadSticker(mResId);
                UploadDescription des = new UploadDescription(album, description, null, null, 0, stickerType);
                // The upload id returned here becomes the key the receiver callbacks use to find
                // this tile.
                UploadFile uploadFile = mUploadRequest.addFileToUpload(url, fileUpload.getPath(), fileUpload.getName(), des, true, 0);
                // Slot order is what the callbacks rely on: 0 bar, 1 status icon, 2 delete icon, 3
                // thumbnail, 4 boxed index, 5 the tile view.
                mListUploadRelation.put(uploadFile.getUploadId(), new ArrayList<>(Arrays.asList(itemImageUploadPhoto.getViewHolder().progressBar, itemImageUploadPhoto.getViewHolder().imgSuccess, itemImageUploadPhoto.getViewHolder().imgDelete, itemImageUploadPhoto.getViewHolder().imgThumbnail, index, itemImageUploadPhoto)));
                llRowGallery.addView(itemImageUploadPhoto);

            }
            llGalleryContainer.addView(llRowGallery);
        }
        // Upload starts only after every file is added and every tile is in the map, so early
        // callbacks can find their entries.
        mUploadRequest.startUpload(this);
    }

}

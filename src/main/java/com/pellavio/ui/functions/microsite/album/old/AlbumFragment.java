/*
 * Shows a restaurant's photos, either all of them or one album, in a three-column GridView and
 * switches among loading, content, empty and error views. AlbumLoader fetches one page at a time.
 * Its result updates the paging state (nextItemId, resultCount, totalCount) that the scroll
 * listener and the click listener also read. data holds one thumbnail map per photo for the
 * adapter, and listPhoto holds the matching Photo objects, so a grid position indexes both.
 * Callers set restaurantId and albumId before the view is created, because onCreateView starts the
 * first load.
 */
package com.pellavio.ui.functions.microsite.album.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UtilFuntions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumFragment extends Fragment {
    private GridView gvAlbum;
    private MicrositeAlbumItem micrositeAlbumAdapter;
    /**
     * Blocks repeated taps from opening the detail screen twice; onResume clears it.
     */
    private boolean hasClicked = false;
    /**
     * Each entry has a single "thumbnail" URL and matches listPhoto at the same index.
     */
    private List<HashMap<String, Object>> data = new ArrayList<>();
    /**
     * Sum of the result counts of all pages loaded since the last refresh.
     */
    private int resultCount;
    private int totalCount;
    private String restaurantId;
    private String albumId;
    /**
     * "0" requests the first page.
     */
    private String nextItemId = "0";
    private ArrayList<Photo> listPhoto = new ArrayList<>();
    private Activity rootAct;
    private AlbumLoader mAlbumLoader;
    private Parcelable listViewState;
    private String resName;
    private String resAddress;
    private String resPoint;
    private String titleNameAlbum;
    /**
     * When true, the next successful result replaces data and listPhoto instead of appending; it
     * is cleared after every result.
     */
    private boolean isRefershAlbum = false;
    /**
     * -1 means not yet reported; the first successful load sets it and notifies the listener, and
     * later loads leave it as it is.
     */
    private int totalCountPhoto = -1;
    private OnAlbumFragmentListener onAlbumFragmentListener;
    /**
     * The first nonzero total from the server; it stays 0 until one arrives.
     */
    private int totalCountPhoto2;
    View contentView;
    private boolean isLoop = false;

    public String getResPoint() {
        return resPoint;
    }

    public void setResPoint(String resPoint) {
        this.resPoint = resPoint;
    }

    /**
     * If a load is already running or pending, no new request starts, but that request's result is
     * handled as a refresh because the flag is already set.
     */
    public void refershAlbum() {
        isRefershAlbum = true;
        nextItemId = "0";
        // a finished AsyncTask cannot be executed again, so a new loader is needed
        if (mAlbumLoader == null || mAlbumLoader.getStatus() == AsyncTask.Status.FINISHED) {
            mAlbumLoader = new AlbumLoader(getActivity());
            mAlbumLoader.execute();
        }
    }

    public int convertDipToPixels(float dips) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dips at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showViewContent() {
        gvAlbum.setVisibility(View.VISIBLE);
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);

    }

    private void showViewError(String title, String message) {
        // Before any photo is shown, a failure replaces the grid with a tappable retry view;
        // afterwards the grid stays and a dialog reports the error.
        if (data.isEmpty()) {
            gvAlbum.setVisibility(View.GONE);
            findViewById(R.id.genericErrorView).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtErrorTitle)).setText(title);
            ((TextView) findViewById(R.id.txtErrorMessage)).setText(message);
            findViewById(R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startAsyncTask();
                }
            });
        } else {
            gvAlbum.setVisibility(View.VISIBLE);
            findViewById(R.id.genericErrorView).setVisibility(View.GONE);

            new AlertDialog.Builder(rootAct).setTitle(title).setMessage(message).setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);

    }

    private void showViewEmpty() {
        findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
        gvAlbum.setVisibility(View.GONE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);
    }

    /**
     * Only usable after onCreateView has set contentView.
     */
    private View findViewById(int viewId) {
        return contentView.findViewById(viewId);
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for the dialogs and for reading the activity's intent in onCreateView.
        rootAct = activity;
        super.onAttach(activity);
    }

    private void showViewLoading() {
        // When photos are already shown they stay visible while the next page loads.
        if (data.isEmpty())
            gvAlbum.setVisibility(View.GONE);
        else
            gvAlbum.setVisibility(View.VISIBLE);

        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
        findViewById(R.id.genericErrorView).setVisibility(View.GONE);

    }

    private MicrositeAlbumListener micrositeAlbumListener = new MicrositeAlbumListener() {
        @Override
        public void onScrollEnd() {
            // Only requests another page while the server reports more photos than the pages loaded
            // so far hold.
            if (totalCount > resultCount) {
                startAsyncTask();
            }
        }

        @Override
        public void onItemWhenIdle() {
            // Saves the grid's scroll state whenever the adapter reports it is idle.
            listViewState = gvAlbum.onSaveInstanceState();
        }
    };

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(com.pellavio.id.activity.R.layout.album_gridview, null);
        DebugLog.show("Search", "Detail Photo");
        // Either the setter or an "isLoop" intent extra can turn this on; the extra cannot turn it
        // off.
        isLoop |= rootAct.getIntent().getBooleanExtra("isLoop", false);

        gvAlbum = (GridView) contentView.findViewById(com.pellavio.id.activity.R.id.gridview);
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvAlbum.getLayoutParams();
            params.rightMargin = DeviceUtil.getInstance(null).getFxByDp(-2);
            gvAlbum.setLayoutParams(params);
        }

        micrositeAlbumAdapter = new MicrositeAlbumItem(getActivity(), data, micrositeAlbumListener);
        gvAlbum.setNumColumns(3);
        gvAlbum.setAdapter(micrositeAlbumAdapter);
        gvAlbum.setOnItemClickListener(itemClick);
        // The adapter, which was given micrositeAlbumListener, receives the grid's scroll events.
        gvAlbum.setOnScrollListener(micrositeAlbumAdapter);
        findViewById(R.id.llEmpty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAsyncTask();
            }
        });

        // Loads the first page as soon as the view exists.
        startAsyncTask();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.show("V2.6", "OnResume");
        // Allows a new tap after returning from the detail screen.
        hasClicked = false;
    }

    private void stopAsynTask() {
        // Only a running or pending loader is cancelled; a finished one is left alone.
        if (mAlbumLoader != null
                && (mAlbumLoader.getStatus() == AsyncTask.Status.RUNNING || mAlbumLoader
                .getStatus() == AsyncTask.Status.PENDING)) {
            mAlbumLoader.cancel(true);
        }
    }

    private void startAsyncTask() {
        // Does nothing while a load is running or pending, so repeated scroll-end or retry taps
        // start no duplicate requests.
        if (mAlbumLoader == null || mAlbumLoader.getStatus() == AsyncTask.Status.FINISHED) {
            mAlbumLoader = new AlbumLoader(getActivity());
            mAlbumLoader.execute();
        }
    }

    class AlbumLoader extends BaseAsyncTask<Void, Void, RestaurantAlbumPhotoResponse> {

        public AlbumLoader(Activity act) {
            super(act);
        }

        @Override
        protected RestaurantAlbumPhotoResponse doInBackgroundOverride(Void... params) {
            DebugLog.show("V2.6", "Background here: " + albumId);
            RestaurantAlbumPhotoResponse response = null;
            try {
                // The value "-1" fetches every photo of the restaurant; any other value fetches
                // that album's photos.
                if ("-1".equals(albumId)) {
                    response = CloudService.getRestaurntAllPhoto(restaurantId, nextItemId, true);
                } else {
                    response = CloudService.getRestaurantAlbumPhoto(restaurantId, albumId, nextItemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecuteOverride() {
            // Shows the loading bar before each request.
            showViewLoading();
        }

        @Override
        protected void onPostExecuteOverride(RestaurantAlbumPhotoResponse response) {
            try {
                // A null response shows the error view without a title or message.
                if (response == null || response.getHttpCode() != 200) {
                    showViewError(response == null ? null : response.getErrorTitle(), response == null ? null : response.getErrorMsg());
                } else {

                    nextItemId = response.getNextItemId();
                    try {
                        totalCount = response.getTotalCount();
                        // For example, two pages of 30 give 60, and with a total of 100 the scroll
                        // listener keeps loading until resultCount reaches 100; a refresh starts
                        // the sum again from its first page.
                        resultCount = (isRefershAlbum ? 0 : resultCount) + response.getResultCount();
                    } catch (Exception e) {
                    }
                    if (totalCountPhoto2 == 0) {
                        totalCountPhoto2 = response.getTotalCount();
                    }
                    // Clearing only after a successful response keeps the old photos visible while
                    // a refresh loads and when it fails.
                    if (isRefershAlbum) {
                        data.clear();
                        listPhoto.clear();
                    }

                    List<Photo> listPhotoAlbum = response.getListPhotoAlbum();

                    // Each thumbnail is sized for a third of the screen width to match the three
                    // columns, e.g. 1080 px wide gives 360.
                    int realViewImageWidth = getResources().getDisplayMetrics().widthPixels / 3;
                    String currentUserId = "";
                    if(UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null){
                        currentUserId = UserManager.getInstance().getLoginUser().getId();
                    }
                    for (Photo photoItem : listPhotoAlbum) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            long date = UtilFuntions.getIntervalDate(format.parse(photoItem.getPostDate()), 2);
                            boolean isEditPhoto = false;
                            // A photo is editable only when its poster is the current user and
                            // getIntervalDate, in mode 2, gives 60 or less.
                            if(photoItem.getPostUser() != null && photoItem.getPostUser().getId().equals(currentUserId) && date <= 60){
                                isEditPhoto = true;
                            }
                            photoItem.setEdit(isEditPhoto);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String urlThumnail = photoItem
                                .getBestResourceURLForSize(realViewImageWidth);

                        temp.put("thumbnail", urlThumnail);

                        data.add(temp);
                        listPhoto.add(photoItem);
                    }

                    // For example, a total of 100 with 30 photos loaded reports 100, while a total
                    // of 0 with 12 photos reports 12.
                    if (totalCountPhoto == -1) {
                        totalCountPhoto = totalCount > listPhoto.size() ?
                                response.getTotalCount() : listPhoto.size();

                        if (onAlbumFragmentListener != null) {
                            onAlbumFragmentListener.onChangeTotalCount(totalCountPhoto);
                        }
                    }

                    rootAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is chosen after the lists are updated, so an empty first
                            // page shows the empty view.
                            if (data.isEmpty()) {
                                showViewEmpty();
                            } else {
                                showViewContent();
                            }
                            micrositeAlbumAdapter.notifyDataSetChanged();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even after a failure, so the next load appends instead of refreshing.
            isRefershAlbum = false;
        }
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Ignores taps until onResume resets the guard.
            if (hasClicked)
                return;
            hasClicked = true;
            // Unlike the presenter, the result count so far and the server total are sent as the
            // counts, plus the first nonzero total.
            PhotoSlideDetailActivity.openPhotosFromAlbumRestaurant(getActivity(), albumId, restaurantId, listPhoto, position, resultCount, totalCount, nextItemId, totalCountPhoto2, 0);
        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    public void setNumColumns(int numColumns) {
        // Needs onCreateView to have run, since gvAlbum is set there.
        gvAlbum.setNumColumns(numColumns);
        gvAlbum.invalidateViews();
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setRestaurantId(String id) {
        restaurantId = id;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResAddress(String address) {
        this.resAddress = address;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels a running or pending load before the fragment is torn down.
        stopAsynTask();
        super.onDestroy();
    }

    public String getTitleNameAlbum() {
        return titleNameAlbum;
    }

    public void setTitleNameAlbum(String titleNameAlbum) {
        this.titleNameAlbum = titleNameAlbum;
    }

    public int getTotalCountPhoto() {
        return totalCountPhoto;
    }

    public void setTotalCountPhoto(int totalCountPhoto) {
        this.totalCountPhoto = totalCountPhoto;
    }

    public OnAlbumFragmentListener getOnAlbumFragmentListener() {
        return onAlbumFragmentListener;
    }

    public void setOnAlbumFragmentListener(
            OnAlbumFragmentListener onAlbumFragmentListener) {
        this.onAlbumFragmentListener = onAlbumFragmentListener;
    }

    /**
     * Called once, with the photo count from the first successful load.
     */
    public interface OnAlbumFragmentListener {
        public void onChangeTotalCount(int totalCount);
    }
}

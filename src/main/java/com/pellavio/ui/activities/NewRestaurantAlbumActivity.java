/*
 * Shows a restaurant's photo albums as swipeable tabs, one page per album plus a leading "all
 * photos" page. onCreate reads the "resId" extra and fetches the restaurant detail. If that detail
 * carries a redirect id, the fetch repeats with the new id. Otherwise it stores name, address and
 * rating and starts RestaurantAlbumsLoader, which fetches the albums in the background and then
 * builds an AlbumFragment per album behind RestaurantAlbumFragmentAdapter and the tab strip. The
 * activity and loader share listAlbum, listAlbumFragment, mAdapter, mPager and restaurantId, and a
 * child screen returning "hasEditPhoto" re-runs the loader.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumsResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailResponse;
import com.pellavio.common.model.Album;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.album.old.AlbumFragment;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewRestaurantAlbumActivity extends BaseActivity {

    /**
     * Replaced by the loader with the server's album list, after which the loader inserts the
     * synthetic "all" album at index 0; cleared again on destroy.
     */
    private List<Album> listAlbum = new ArrayList<Album>();
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * the pages the adapter reports.
     */
    private List<AlbumFragment> listAlbumFragment = new ArrayList<AlbumFragment>();

    /**
     * Starts as the "resId" extra and is overwritten by a redirect id; the loader reads it from
     * its background thread.
     */
    private String restaurantId = "";
    private String resName = "";
    private String resAddress = "";
    private String resPoint = "";

    private RestaurantAlbumsLoader resAlbumLoader = null;
    RestaurantAlbumFragmentAdapter mAdapter;

    /**
     * Set to true in the loader's pre-execute step; together with resAlbumLoader it decides
     * whether refershResAlbum starts a first load or a reload.
     */
    private boolean isFirstLoad = false;
    private BaseAsyncTask getResInfoTask;

    /**
     * Album ids "1" to "5" map to fixed string resources, and any other id, including the "-1" of
     * the synthetic all album and null, falls through to TEXT_ALL; for example "3" gives
     * TEXT_MENU.
     */
    protected String showNameAlbum(String id) {
        String nameAlbum = null;
        if ("1".equals(id)) {
            nameAlbum = getResources().getString(R.string.TEXT_SPACE);
        } else if ("2".equals(id)) {
            nameAlbum = getResources().getString(R.string.TEXT_FOOD);
        } else if ("3".equals(id)) {
            nameAlbum = getResources().getString(R.string.TEXT_MENU);
        } else if ("4".equals(id)) {
            nameAlbum = getResources().getString(R.string.TEXT_GENERAL);
        } else if ("5".equals(id)) {
            nameAlbum = getResources().getString(R.string.TEXT_PROFESSION);
        } else {
            nameAlbum = getResources().getString(R.string.TEXT_ALL);
        }
        return nameAlbum;
    }

    private ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.new_restaurant_album, 0);
        // getExtras() is used without a check, so the launching intent must carry extras, with the
        // restaurant id under "resId".
        restaurantId = getIntent().getExtras().getString("resId");
        getResInfo(restaurantId);
    }

    @Override
    protected String getScreenName() {
        return "Restaurant Album Screen";
    }

    private void getResInfo(final String resId) {
        // Cancels any earlier detail request first, so a chain of redirects keeps at most one
        // request running.
        FUtils.checkAndCancelTasks(getResInfoTask);
        getResInfoTask = new BaseAsyncTask<Void, Void, RestaurantDetailResponse>(this) {

            @Override
            protected RestaurantDetailResponse doInBackgroundOverride(Void... params) {
                // An empty or null id skips the network call and hands null to the post-execute
                // step.
                return TextUtils.isEmpty(resId) ? null : CloudService.getRestaurantInfo(resId);
            }

            @Override
            protected void onPostExecuteOverride(RestaurantDetailResponse result) {
                if (CloudUtils.isResponseValid(result)) {
                    final Restaurant mRestaurant = result.getRestaurant();
                    if(mRestaurant == null){
                        showToast(R.string.MICROSCREENACTIVITY_NOLOCATIONFOUND);
                        return;
                    }
                    // A non-empty redirect id other than "0" restarts the lookup with that id and
                    // skips the rest; for example redirect "123" leads to getResInfo("123") with
                    // nothing shown for the first id, while "0" counts as no redirect.
                    if (!TextUtils.isEmpty(mRestaurant.getRedirectId())) {
                        if(!"0".equals(mRestaurant.getRedirectId())){
                            restaurantId = mRestaurant.getRedirectId();
                            getResInfo(restaurantId);
                            return;
                        }
                    }

                    // These three values are copied into every album fragment the loader builds.
                    resName = mRestaurant.getName();
                    resAddress = mRestaurant.getAddress();
                    resPoint = mRestaurant.getRatingModel().getAverageRating();

                    // The pager must be found before the loader runs, because the loader's
                    // post-execute step sets its adapter.
                    mPager = (ViewPager) findViewById(com.pellavio.tablenow.R.id.pager);

                    refershResAlbum();
                }
            }
        };
        getResInfoTask.executeTaskMultiMode();
    }

    /**
     * Starts a load only in two states: no load started yet (isFirstLoad false, no loader), or a
     * loader already ran (isFirstLoad true, loader present), in which case the old one is
     * cancelled first. Any other state starts nothing, for example after onDestroy has nulled the
     * loader.
     */
    private void refershResAlbum() {
        if (!isFirstLoad && resAlbumLoader == null) {
            resAlbumLoader = new RestaurantAlbumsLoader(this);
            resAlbumLoader.execute();
        } else {
            if (isFirstLoad && resAlbumLoader != null) {
                UtilFuntions.checkAndCancelTasks(resAlbumLoader);
                resAlbumLoader = new RestaurantAlbumsLoader(this);
                resAlbumLoader.execute();
            }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 188 with RESULT_OK and data present, an "action" extra of 2 passes the
        // "userId" extra back to this screen's caller; with data present the screen finishes
        // either way.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            if (data != null) {
                int openloginkey = data.getExtras().getInt("action");
                if (openloginkey == 2) {
                    Intent openFoodyLogin = new Intent();
                    openFoodyLogin.putExtra("userId", data.getExtras().getString("userId"));
                    setResult(RESULT_OK, openFoodyLogin);
                }
                finish();
            }
        } else if (resultCode == RESULT_CANCELED && data != null) {
            // A child screen that returns cancelled but reports "hasEditPhoto" triggers a full
            // album reload so the pages show the edited photos.
            boolean hasEditPhoto = data.getBooleanExtra("hasEditPhoto", false);
            FLog.d("hasEditPhoto2: " + hasEditPhoto);
            if (hasEditPhoto) {
                refershResAlbum();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both tasks and detaches the adapter; nulling the loader also makes any later
        // refershResAlbum call do nothing.
        FUtils.checkAndCancelTasks(getResInfoTask);
        if (listAlbum.size() > 0) {
            listAlbum.clear();
        }
        if (mPager != null) {
            mPager.setAdapter(null);
        }
        if (resAlbumLoader != null) {
            resAlbumLoader.cancel(true);
            resAlbumLoader = null;
        }
        super.onDestroy();
    }

    /**
     * Serves pages straight from the shared fragment list, so its count and items follow whatever
     * the loader puts in that list.
     */
    class RestaurantAlbumFragmentAdapter extends FragmentPagerAdapter {

        private List<AlbumFragment> data;
        private FragmentManager fragmentManager;

        public RestaurantAlbumFragmentAdapter(FragmentManager fm, List<AlbumFragment> fragments) {
            super(fm);
            data = fragments;
            fragmentManager = fm;
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as removed on each
         * notifyDataSetChanged, so it rebuilds pages from the refilled fragment list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        /**
         * Removes each old fragment from the fragment manager, one committed transaction per
         * fragment, before a reload replaces the list.
         */
        public void reset() {
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    fragmentManager.beginTransaction().remove(data.get(i)).commit();
                }
            }
        }

        /**
         * A count of -1 gives the album name alone; any other count appends two spaces and the
         * value formatted by convertThousandToK. The loader starts every fragment at -1, so
         * initial titles carry no count.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getTotalCountPhoto() == -1 ? data.get(position).getTitleNameAlbum() : data.get(position).getTitleNameAlbum() + "  "
                    + UIUtil.convertThousandToK(data.get(position).getTotalCountPhoto());
        }
    }

    /**
     * Its background step fetches the albums, clears old data, queues an adapter reset and stores
     * the new list. Its pre-execute step sets the title and progress dialog, and its post-execute
     * step shows an error or builds the pages.
     */
    private class RestaurantAlbumsLoader extends BaseAsyncTask<Void, Void, RestaurantAlbumsResponse> {
        ProgressDialog dialog;

        public RestaurantAlbumsLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected RestaurantAlbumsResponse doInBackgroundOverride(Void... arg0) {
            RestaurantAlbumsResponse response = CloudService.getRestaurantAlbums(restaurantId);
            if (listAlbum.size() > 0) {
                listAlbum.clear();
            }
            if (mAdapter != null) {
                final RestaurantAlbumFragmentAdapter adapter = mAdapter;
                // Fragment transactions belong on the main thread, so the reset is posted there
                // from this background thread; the adapter is copied to a final local for the
                // Runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.reset();
                    }
                });
            }
            listAlbum = response.getListAlbums();
            return response;
        }

        /**
         * Marks that a load has started, so later refreshes take the cancel-and-restart branch of
         * refershResAlbum.
         */
        @Override
        protected void onPreExecuteOverride() {
            isFirstLoad = true;
            String title = getString(R.string.USERDETAILACTIVITY_PHOTO);
            title += " " + resName;
            setTitle(title);
            // Replaces the address taken from the restaurant detail with the "resAddress" extra;
            // the fragments receive this value.
            resAddress = getIntent().getExtras().getString("resAddress");
            // Shows at most one progress dialog and none while the activity is finishing.
            if ((dialog == null || !dialog.isShowing()) && !isFinishing()) {
                dialog = ProgressDialog.show(NewRestaurantAlbumActivity.this, null, getResources().getString(R.string.RESTATAURANTALBUM_LOADING));
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        RestaurantAlbumsLoader.this.cancel(true);
                    }
                });
            }
        }

        @Override
        protected void onPostExecuteOverride(RestaurantAlbumsResponse result) {
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // Any HTTP code other than 200 shows the server-error dialog, and its Ok button closes
            // the screen.
            if (result.getHttpCode() != 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(NewRestaurantAlbumActivity.this).setMessage(getResources().getString(R.string.RESTATAURANTALBUM_SERVERERROR)).setPositiveButton("Ok",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                }).show();
                    }
                });
            } else {
                // A successful response with no albums shows the no-album dialog, which also
                // closes the screen.
                if (result.getListAlbums().size() == 0) {
                    new AlertDialog.Builder(NewRestaurantAlbumActivity.this).setMessage(getResources().getString(R.string.RESTATAURANTALBUM_NOALBUM)).setPositiveButton("Ok",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            }).show();
                } else {
                    // create all pagers

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (listAlbumFragment.size() > 0) {
                                listAlbumFragment.clear();
                            }

                            // The synthetic album with id "-1" sits at index 0, so the first tab
                            // becomes "all" via showNameAlbum; three server albums give four tabs.
                            Album allAlbum = new Album();
                            allAlbum.setId("-1");
                            allAlbum.setTotalCount(-1);
                            listAlbum.add(0, allAlbum);
                            PagerSlidingTabStrip mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
                            for (Album album : listAlbum) {
                                // Every count, real or synthetic, is reset to -1, so each tab
                                // title starts without a number.
                                album.setTotalCount(-1);
                                AlbumFragment albumFragment = new AlbumFragment();
                                albumFragment.setLoop(true);
                                albumFragment.setAlbumId(album.getId());
                                albumFragment.setRestaurantId(restaurantId);
                                albumFragment.setResName(resName);
                                albumFragment.setResAddress(resAddress);
                                albumFragment.setResPoint(resPoint);
                                DebugLog.show("V2.6", "MenuID: " + album.getId());
                                albumFragment.setTitleNameAlbum(showNameAlbum(album.getId()));
                                albumFragment.setTotalCountPhoto(album.getTotalCount());
                                // When a fragment reports a new total, the tab strip redraws its
                                // titles, which are built by getPageTitle.
                                albumFragment.setOnAlbumFragmentListener(new AlbumFragment.OnAlbumFragmentListener() {
                                    @Override
                                    public void onChangeTotalCount(int total) {
                                        mIndicator.notifyDataSetChanged();
                                    }
                                });
                                listAlbumFragment.add(albumFragment);
                            }

                            mAdapter = new RestaurantAlbumFragmentAdapter(getSupportFragmentManager(), listAlbumFragment);
                            mPager.setAdapter(mAdapter);
                            // Keeps up to five pages on each side of the current one alive.
                            mPager.setOffscreenPageLimit(5);
                            mAdapter.notifyDataSetChanged();

                            mIndicator.setTextSize((int) getResources().getDimension(com.pellavio.base.R.dimen.text_size_small_2));
                            mIndicator.setViewPager(mPager);
                            mIndicator.setTabPaddingLeftRight(UtilFuntions.convertDipToPixels(NewRestaurantAlbumActivity.this, 5));

                            // The "currentTab" extra defaults to 0 and is used only inside 0 to
                            // listAlbum.size() minus 1, a range that includes the all tab; with
                            // three server albums, index 2 selects the second server album.
                            final int currentTab = getIntent().getIntExtra("currentTab", 0);

                            if (currentTab >= 0 && currentTab < listAlbum.size()) {
                                mPager.setCurrentItem(currentTab);
                            }
                        }
                    });
                }
            }
        }

    }
}

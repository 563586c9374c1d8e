/*
 * Shows a swipeable set of photos and videos that one of the static openers packs into an intent,
 * with the list itself handed over through ResultIPC and the screen started only after a login
 * check. setUpData copies the extras and the list into the shared photos list, which backs two
 * FragmentStatePagerAdapter pagers: the normal one and a full-screen one that zoom switches to.
 * Page selection moves lastPos, refreshes the title and edit menu, tells IPageChange observers,
 * and near the end of the list starts an AlbumPagingLoader whose results come back through the
 * AlBumLoaderCallBack methods. Deleting or editing the current item updates photos in place.
 */
package com.pellavio.ui.functions.photodetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.EditPhotoDetailEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.paging.AlBumLoaderCallBack;
import com.pellavio.ui.functions.photodetail.paging.AlbumPagingLoader;
import com.pellavio.ui.functions.photodetail.videodetail.VideoDetailFragment;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.uploadtemplate.photoupload.loader.PhotoUploadRemovePhotoLoader;
import com.pellavio.ui.views.MyViewPager;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoSlideDetailActivity extends BaseCompatActivity implements
        AlBumLoaderCallBack, ViewPager.OnPageChangeListener, IPhotoDetailActivityListener, FoodyEventHandler {

    /**
     * These int codes, together with those below, are the load-more keys stored in the
     * LOAD_MORE_KEY extra and passed on to AlbumPagingLoader; loadData switches on the literal
     * values 1, 2, 3 and 11, so changing a return value here silently changes which sources load
     * at open.
     */
    public static int VIDEO_DETAIL() {
        return 8;
    }

    public static int VIDEO_GROUP() {
        return 9;
    }

    public static int PHOTO_ALBUM() {
        return 10;
    }

    public static int PHOTO_POPULAR() {
        return 11;
    }

    public static int PHOTO_DETAIL() {
        return 7;
    }

    public static int USER_PHOTO_GROUP() {
        return 6;
    }

    public static int PHOTO_COLLECTION() {
        return 5;
    }

    public static int USER_PHOTO() {
        return 4;
    }

    public static int UPLOAD() {
        return 3;
    }

    public static int REVIEW() {
        return 1;
    }

    public static int CHECK_IN() {
        return 2;
    }

    /**
     * The string methods from here on are intent extra keys; each opener writes with them and
     * setUpData reads with the same methods, so sender and reader cannot drift apart as long as
     * both go through these.
     */
    private static String TOTAL_VIDEOS() {
        return "total_videos";
    }

    public static String RESULT_COUNT() {
        return "result_count";
    }

    public static String TOTAL_COUNT() {
        return "total_count";
    }

    public static String VIDEO_CATEGORY() {
        return "video_category";
    }

    public static String VIDEO_SOURCE() {
        return "video_source";
    }

    public static String ALBUM_ID() {
        return "album_id";
    }

    public static String PHOTO_COLLECTION_ID() {
        return "foto_collection_id";
    }

    public static String NEXT_ITEM_ID() {
        return "next_item_id";
    }

    public static String USER_ID() {
        return "user_id";
    }

    public static String USER_PHOTO_GROUP_ID() {
        return "user_photo_group_id";
    }

    public static String UPLOAD_ID() {
        return "upload_id";
    }

    public static String REVIEW_ID() {
        return "review_id";
    }

    public static String CHECKIN_ID() {
        return "checkin_id";
    }

    public static String RESTAURANT_ID() {
        return "restaurant_id";
    }

    public static String LOAD_MORE_KEY() {
        return "load_more_key";
    }

    public static String POSITION() {
        return "position";
    }

    public static String PHOTO_URL() {
        return "photo_url";
    }

    public static String VIDEO_URL() {
        return "video_url";
    }

    public static String VIDEO_ID() {
        return "video_id";
    }

    public static String VIDEO_TYPE() {
        return "video_type";
    }

    public static String TOTAL_PHOTOS() {
        return "total_photo";
    }

    public static String COMMENT_ID() {
        return "comment_id";
    }

    /**
     * Kept so that a delete still running can be cancelled before a new one is started for another
     * photo.
     */
    private PhotoUploadRemovePhotoLoader removePhotoUploadLoader;
    /**
     * Comment id taken from the COMMENT_ID extra; it stays null when the extra is absent and is
     * read and replaced through getCommentIdFromNotification and setCommentIdFromNotification.
     */
    public String commentIdFromNotification;

    /**
     * Each list opener follows one pattern: the list goes into ResultIPC, only its index rides in
     * the intent, and result count, total count and next item id seed the paging state that
     * onPageSelected and buildData use to fetch further pages.
     */
    public static void openPhotosFromPhotoCollection(Activity activity, String photoCollectionId, ArrayList<? extends Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(PHOTO_COLLECTION_ID(), photoCollectionId);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), PHOTO_COLLECTION());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Besides the group id this also sends the user id and the video total, so the title counts
     * photos plus videos.
     */
    public static void openPhotosFromUserPhoto_Group(Activity activity, String userId, String photoGroupId, ArrayList<? extends Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto, int totalVideo) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(TOTAL_VIDEOS(), totalVideo);
        slideShowIntent.putExtra(USER_PHOTO_GROUP_ID(), photoGroupId);
        slideShowIntent.putExtra(USER_ID(), userId);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), USER_PHOTO_GROUP());
        openWithLogin(activity, slideShowIntent);
    }

    public static void openPhotosFromUserPhotos(Activity activity, String userId, ArrayList<? extends Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(USER_ID(), userId);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), USER_PHOTO());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * No LOAD_MORE_KEY is written here, so setUpData falls back to -1, loadData starts no load at
     * open, and later loads pass -1 to AlbumPagingLoader.
     */
    public static void openPhotosFromAlbumRestaurant(Activity activity, String albumId, String resId, List<Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto, int totalVideo) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(TOTAL_VIDEOS(), totalVideo);
        slideShowIntent.putExtra(ALBUM_ID(), albumId);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        openWithLogin(activity, slideShowIntent);
    }


    public static void openPhotosFromAlbum(Activity activity, String albumId, List<Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(ALBUM_ID(), albumId);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), PHOTO_ALBUM());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * No TOTAL_PHOTOS extra is written, so totalPhoto stays 0 and the title total comes from
     * totalVideo alone.
     */
    public static void openVideosGroup(Activity activity, String category, String source, List<Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalVideo) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_VIDEOS(), totalVideo);
        slideShowIntent.putExtra(VIDEO_CATEGORY(), category);
        slideShowIntent.putExtra(VIDEO_SOURCE(), source);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), VIDEO_GROUP());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Sends the same extras as openPhotosFromAlbumRestaurant, including no LOAD_MORE_KEY, but
     * takes a list of IMedia.
     */
    public static void openPhotosFromAlbumRestaurant2(Activity activity, String albumId, String resId, List<IMedia> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto, int totalVideo) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(TOTAL_VIDEOS(), totalVideo);
        slideShowIntent.putExtra(ALBUM_ID(), albumId);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * The video is converted with Photo.createFrom and shown as a one-item list at position 0.
     */
    public static void openVideoDetail(Activity context, Video video) {
        Photo photo = Photo.createFrom(video);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        openPhotos(context, photos, 0);
    }

    public static void openPhoto(Activity activity, Photo photo) {
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        openPhotos(activity, photos, 0);
    }

    /**
     * No load-more key or paging counts are sent, so nothing further is fetched; the total shown
     * in the title is the list size, for example a three-item list opened at 1 shows 2 of 3.
     */
    public static void openPhotos(Activity activity, ArrayList<Photo> listPhoto, int pos) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), listPhoto.size());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Key CHECK_IN makes loadData fetch at open using the check-in and restaurant ids.
     */
    public static void openPhotosFromCheckIn(Activity activity, String id, String resId, ArrayList<Photo> photos, int photoCount, int currentPos) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), currentPos);
        int index = ResultIPC.get().setLargeData(photos);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(CHECKIN_ID(), id);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), photoCount);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), CHECK_IN());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * A video is placed at index 0, so every photo index shifts by one and the count grows by one.
     * Example: three photos, currentPos 1, photoCount 3 gives a four-item list opened at 2 with
     * count 4; with clickFromVideo the start is the video at 0.
     */
    public static void openPhotosFromReview(Activity activity, String id, String resId, ArrayList<Photo> listPhotos, Video video, int photoCount, int currentPos, boolean clickFromVideo) {
        ArrayList<Photo> photos = new ArrayList<>();
        photos.addAll(listPhotos);
        if (video != null) {
            Photo photo = Photo.createFrom(video);
            photos.add(0, photo);
            currentPos++;
            photoCount++;
            if (clickFromVideo) {
                currentPos = 0;
            }
        }
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), currentPos);
        int index = ResultIPC.get().setLargeData(photos);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(REVIEW_ID(), id);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), photoCount);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), REVIEW());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Only the id is set on the placeholder; the fragments receive this id to show the item.
     */
    public static void openPhoto(Activity activity, String photoId) {
        ArrayList<Photo> listPhoto = new ArrayList<>();
        Photo photo = new Photo();
        photo.setId(photoId);
        listPhoto.add(photo);
        openPhotos(activity, listPhoto, 0);
    }

    /**
     * Setting photoVideoId as well as the id makes the pager's getItem choose VideoDetailFragment,
     * since that choice rests on photoVideoId being non-empty.
     */
    public static void openVideo(Activity activity, String videoId) {
        ArrayList<Photo> listPhoto = new ArrayList<>();
        Photo photo = new Photo();
        photo.setId(videoId);
        photo.setPhotoVideoId(videoId);
        listPhoto.add(photo);
        openPhotos(activity, listPhoto, 0);
    }


    /**
     * Key UPLOAD makes loadData fetch at open using the upload and restaurant ids.
     */
    public static void openPhotosFromUpload(Activity activity, String id, String resId, ArrayList<Photo> photos, int photoCount, int currentPos) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), currentPos);
        int index = ResultIPC.get().setLargeData(photos);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(UPLOAD_ID(), id);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), photoCount);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), UPLOAD());
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Opens one placeholder photo by id; the comment id is forwarded so the screen can expose it
     * through getCommentIdFromNotification.
     */
    public static void openCommentInPhoto(Activity activity, String photoId, String commentId) {
        ArrayList<Photo> listPhoto = new ArrayList<>();
        Photo photo = new Photo();
        photo.setId(photoId);
        listPhoto.add(photo);
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), 0);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), listPhoto.size());
        // A comment id of "0" is not forwarded, so commentIdFromNotification stays null for it.
        if (!"0".equals(commentId)) {
            slideShowIntent.putExtra(COMMENT_ID(), commentId);
        }
        openWithLogin(activity, slideShowIntent);
    }

    /**
     * Shared by every opener; the event wraps the same intent together with this class name and
     * the open_photo_detail action name for FoodyAction.checkLogin.
     */
    private static void openWithLogin(Activity activity, Intent slideShowIntent) {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(
                slideShowIntent, PhotoSlideDetailActivity.class.getName(),
                ActionLoginRequired.open_photo_detail.name()
        );

        // Starts the screen only when the login check passes
        if (FoodyAction.checkLogin(activity, event)) {
            // Started for result with request code 188, so the calling activity's onActivityResult
            // receives this screen's result under that code.
            activity.startActivityForResult(slideShowIntent, 188);
        }
    }

    /**
     * Key PHOTO_POPULAR, value 11, is one of the keys loadData fetches for immediately at open.
     */
    public static void openPopular(Activity activity, String resId, List<Photo> listPhoto, int pos, int resultCount, int totalCount, String nextItemId, int totalPhoto) {
        Intent slideShowIntent = new Intent(activity, PhotoSlideDetailActivity.class);
        slideShowIntent.putExtra(POSITION(), pos);
        int index = ResultIPC.get().setLargeData(listPhoto);
        slideShowIntent.putExtra(ResultIPC.id(), index);
        slideShowIntent.putExtra(RESULT_COUNT(), resultCount);
        slideShowIntent.putExtra(TOTAL_COUNT(), totalCount);
        slideShowIntent.putExtra(NEXT_ITEM_ID(), nextItemId);
        slideShowIntent.putExtra(TOTAL_PHOTOS(), totalPhoto);
        slideShowIntent.putExtra(RESTAURANT_ID(), resId);
        slideShowIntent.putExtra(LOAD_MORE_KEY(), PHOTO_POPULAR());
        openWithLogin(activity, slideShowIntent);
    }

    private ViewPager pager;
    private ScreenSlidePagerAdapter adapter;
    /**
     * The single list behind both adapters; addAll, the delete callback and requestUpdatePhoto
     * change it, and every index such as lastPos refers to it.
     */
    private List<Photo> photos = new ArrayList<>();
    /**
     * Load-more source code read from the intent, or -1 when the opener sent none.
     */
    private int LOAD_MORE_KEY;
    private String restaurantId;
    private String checkinId;
    private String reviewId;
    private String uploadId;
    private String userId;
    private String photoGroupId;
    private String nextItemId;
    private String photoCollectionId;
    private String albumId;
    private AlbumPagingLoader albumLoader;
    /**
     * Index of the current page in photos; validLasPos resets it to 0 whenever it falls outside
     * the list.
     */
    private int lastPos;
    /**
     * Together with resultCount this decides whether onPageSelected may fetch more: loading
     * continues only while resultCount is below totalCount.
     */
    private int totalCount;
    private int resultCount;
    private String category;
    private String source;
    /**
     * totalPhoto plus totalVideo form the total shown in the title; totalPhoto drops by one after
     * each delete.
     */
    private int totalPhoto;
    private int totalVideo;
    /**
     * Set by the loader through lockLoadMore; while true buildData starts nothing.
     */
    private boolean lockLoadMore;

    @Override
    public void addAll(List<? extends Photo> photoList) {
        // Only appends; the pagers see new items once notifyDataSetChanged is called.
        photos.addAll(photoList);
    }

    @Override
    public void notifyDataSetChanged() {
        // Both adapters return POSITION_NONE, so this makes each pager drop and rebuild its
        // fragments, which is how removals and appended pages show up. It needs both adapters from
        // setUpUI, or it dereferences null.
        adapter.notifyDataSetChanged();
        adapterFullScreen.notifyDataSetChanged();
    }

    @Override
    public void setReponseCount(int totalCount, int resultCount, String nextItemId) {
        // Stores the counters of the last page fetched; nextItemId is what the next
        // AlbumPagingLoader receives, and the two counts gate further loading in onPageSelected.
        this.totalCount = totalCount;
        this.resultCount = resultCount;
        this.nextItemId = nextItemId;
    }

    @Override
    public void lockLoadMore(boolean lock) {
        this.lockLoadMore = lock;
    }

    @Override
    public List<Photo> getListPhoto() {
        return photos;
    }

    @Override
    protected int layoutId() {
        return R.layout.photo_detail_activity_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Both pagers share one fragment manager and both register this activity as page listener,
        // so a swipe in either one runs onPageSelected.
        pager = (ViewPager) findViewById(com.pellavio.tablenow.R.id.pager);
        adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setOffscreenPageLimit(1);

        pagerFullScreen = (MyViewPager) findViewById(R.id.pagerSlideFull);
        adapterFullScreen = new ScreenSlideFullPagerAdapter(getSupportFragmentManager());
        pagerFullScreen.setAdapter(adapterFullScreen);
        pagerFullScreen.addOnPageChangeListener(this);
        pagerFullScreen.setOffscreenPageLimit(1);
    }

    /**
     * The photo list arrives through ResultIPC by index rather than as an intent extra. It is
     * kept while the screen is only recreated, so a rotation reads it again, and released with
     * recycle in onDestroy once the screen finishes. If the list is empty, the screen finishes
     * before any title is shown.
     */
    @Override
    protected void setUpData() {
        // Reads every paging and source id the openers might have sent; extras that are absent
        // come back null, or the given default for ints.
        LOAD_MORE_KEY = getIntent().getIntExtra(LOAD_MORE_KEY(), -1);
        restaurantId = getIntent().getStringExtra(RESTAURANT_ID());
        checkinId = getIntent().getStringExtra(CHECKIN_ID());
        reviewId = getIntent().getStringExtra(REVIEW_ID());
        uploadId = getIntent().getStringExtra(UPLOAD_ID());
        userId = getIntent().getStringExtra(USER_ID());
        photoGroupId = getIntent().getStringExtra(USER_PHOTO_GROUP_ID());
        nextItemId = getIntent().getStringExtra(NEXT_ITEM_ID());
        photoCollectionId = getIntent().getStringExtra(PHOTO_COLLECTION_ID());
        albumId = getIntent().getStringExtra(ALBUM_ID());
        source = getIntent().getStringExtra(VIDEO_SOURCE());
        category = getIntent().getStringExtra(VIDEO_CATEGORY());
        totalCount = getIntent().getIntExtra(TOTAL_COUNT(), 0);
        resultCount = getIntent().getIntExtra(RESULT_COUNT(), 0);
        nextItemId = getIntent().getStringExtra(NEXT_ITEM_ID());
        lastPos = getIntent().getIntExtra(POSITION(), 0);
        totalPhoto = getIntent().getIntExtra(TOTAL_PHOTOS(), 0);
        totalVideo = getIntent().getIntExtra(TOTAL_VIDEOS(), 0);
        commentIdFromNotification = getIntent().getStringExtra(COMMENT_ID());

        // Index -1 when absent; a null result from ResultIPC leaves photos empty, and the next
        // check then finishes the screen.
        int index = getIntent().getIntExtra(ResultIPC.id(), -1);
        Object obj = ResultIPC.get().getLargeData(index);
        if (obj != null) {
            photos.addAll((Collection<? extends Photo>) obj);
            notifyDataSetChanged();
        }
        // With photos present but POSITION out of range, validLasPos quietly moves lastPos to 0
        // and no title is set here.
        if (ValidUtil.isListEmpty(photos)) {
            finish();
        } else if (validLasPos()) {
            updateTitle();
        }
    }

    private void showToolBar(boolean show) {
        // toolbar is the inherited bar; hiding it is what gives the zoomed view the whole screen.
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateEditButton() {
        updateEditButton(true);
    }

    /**
     * The edit item is shown only for a logged-in user whose id matches the poster's id ignoring
     * case, or for an admin, and only for items without a photoVideoId. permitShowEdit can still
     * hide it: a poster viewing their own photo with permitShowEdit false sees no item.
     */
    private void updateEditButton(boolean permitShowEdit) {
        boolean show = false;
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            Photo photo = photos.get(lastPos);
            if (photo != null) {
                User postUser = photo.getPostUser();
                if (postUser != null) {
                    String id = loginUser.getId();
                    if (!TextUtils.isEmpty(id)) {
                        if ((id.equalsIgnoreCase(postUser.getId())
                                || loginUser.isAdmin()) && photo.getPhotoVideoId() == null) {
                            show = true;
                        }
                    }
                }
            }
        }

        // menuItems is null until the options menu exists; onPrepareOptionsMenu calls this again
        // once it does.
        if (menuItems != null) {
            MenuItem itemMenu = menuItems.findItem(com.pellavio.base.R.id.llMenu);
            if (itemMenu != null) {
                itemMenu.setVisible(show && permitShowEdit);
            }
        }
    }

    private void updateTitle() {
        String title;
        // A non-empty video URI on the current item picks the video string as title; anything else
        // counts as a photo.
        if (!TextUtils.isEmpty(photos.get(lastPos).getPhotoVideoURI())) {
            title = getString(R.string.video);
        } else {
            title = getString(R.string.TEXT_PHOTO);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(title);
        // Example: lastPos 2, totalPhoto 10, totalVideo 2 appends a space and then 3/12 in
        // brackets, with 12 passed through UIUtil.convertThousandToK. With a total of 0 only the
        // word is shown.
        int total = totalPhoto + totalVideo;
        if (total > 0) {
            builder.append(" ");
            builder.append("(");
            builder.append(lastPos + 1);
            builder.append("/");
            builder.append(UIUtil.convertThousandToK(total));
            builder.append(")");
        }
        setTitle(builder);
    }

    @Override
    protected void loadData() {
        // The cases match REVIEW, CHECK_IN, UPLOAD and PHOTO_POPULAR; every other key, including
        // -1, loads nothing at open and fetches only from onPageSelected.
        switch (LOAD_MORE_KEY) {
            case 1://review
            case 2://check in
            case 3://upload
            case 11://popular
                buildData();
                break;
            default:
                break;
        }
        swipeToPosition();
    }

    private void swipeToPosition() {
        // Only the normal pager is moved; the full-screen pager is synced later by
        // showHidePagerSlide.
        if (lastPos >= 0 && lastPos < photos.size()) {
            pager.setCurrentItem(lastPos);
        }
    }

    private void buildData() {
        // Any loader still running is cancelled before a new one starts, so only one page request
        // is in flight; the new one sends the current nextItemId and every source id held here.
        if (!lockLoadMore) {
            UtilFuntions.checkAndCancelTasks(albumLoader);
            albumLoader = new AlbumPagingLoader(this, this, LOAD_MORE_KEY, restaurantId, checkinId, reviewId, uploadId, userId, nextItemId, photoCollectionId, albumId, photoGroupId, category, source);
            albumLoader.executeTaskMultiMode();
        }
    }

    @Override
    protected String getScreenName() {
        return "Photo Detail Screen";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBack()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns true only when it left zoom; when isZoomOnly is set the screen finishes and false is
     * returned, and with no zoom nothing happens.
     */
    private boolean onBack() {
        boolean consume = false;
        if (isZoomOnly) {
            finish();
        } else if (isZoom) {
            isZoom = false;
            showHidePagerSlide();
            consume = true;
        }
        return consume;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home mirrors back: when onBack consumed it, the base class never sees the item; edit
        // opens the editor for the current item and delete starts removal.
        if (android.R.id.home == (item.getItemId())) {
            if (onBack()) return true;
        } else if (com.pellavio.base.R.id.item_menu_edit == (item.getItemId())) {
            FoodyAction.openEditPhoto(this, photos.get(lastPos), restaurantId);
        } else if (R.id.item_menu_delete == (item.getItemId())) {
            removePhotoUpload();
        }
        return super.onOptionsItemSelected(item);
    }

    private void removePhotoUpload() {
        removePhotoUpload(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // An invalid response leaves the list unchanged. On success with two or more items
                // the current one is removed and the pagers rebuilt; deleting the last remaining
                // item closes the screen.
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    if (photos != null && photos.size() > 1) {
                        photos.remove(lastPos);
                        totalPhoto--;
                        notifyDataSetChanged();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Skips silently when the current item is null or has an empty id; a delete already running is
     * cancelled first, and the callback runs with the loader's response.
     */
    protected void removePhotoUpload(OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        Photo photo = photos.get(lastPos);
        if (photo != null) {
            String id = photo.getId();
            if (!TextUtils.isEmpty(id)) {
                UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
                removePhotoUploadLoader = new PhotoUploadRemovePhotoLoader(this, id);
                removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
                removePhotoUploadLoader.setShowLoading(true);
                getTaskmanager().executeTaskMultiMode(removePhotoUploadLoader);
            }
        }
    }

    @Override
    protected int menuId() {
        return R.menu.menu_photo_slide_edit;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit button is refreshed only while lastPos is valid; an invalid position is reset
        // to 0 without touching the menu.
        if (validLasPos()) {
            updateEditButton();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the page fragments of the normal pager straight from photos, so its count always
     * equals the list size.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Photo photo = photos.get(position);
            // The normal pager asks for an image URL sized for 500 instead of the screen width
            // used by the full-screen pager.
            String bestResourceURLForSize = photo.getBestResourceURLForSize(500);
            String photoVideoURI = photo.getPhotoVideoURI();
            PhotoDetailFragment fragment;
            // A non-empty photoVideoId selects the video fragment, which also receives the video
            // URI and type; otherwise a photo fragment gets only the id and image URL.
            if (!TextUtils.isEmpty(photo.getPhotoVideoId())) {
                String photoVideoType = photo.getPhotoVideoType();
                fragment = VideoDetailFragment.newInstance(photo.getId(), bestResourceURLForSize, photoVideoURI, photoVideoType);
            } else {
                fragment = PhotoDetailFragment.newInstance(photo.getId(), bestResourceURLForSize);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages, so a removed or
            // edited item never keeps a stale fragment.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A fetch starts only when moving forward, the server reports more items, and fewer than
        // five remain after this page. Example: 20 items, position 15 gives 20 - 1 - 15 = 4, which
        // fetches; position 14 gives 5, which does not.
        if (lastPos < position) {
            if (resultCount < totalCount) {
                if (photos.size() - 1 - position < 5) {
                    buildData();
                }
            }
        }
        // lastPos is updated only after the forward check, because that check compares against the
        // previous position.
        lastPos = position;
        if (validLasPos()) {
            updateTitle();
            updateEditButton();
        }
        // Observers are told after lastPos and the title have changed, so they read the new
        // position.
        for (IPageChange iPageChange : iPageChanges) {
            iPageChange.onPageChange();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * isZoom marks the full-screen pager as shown from the normal one; isZoomOnly makes the
     * full-screen pager the only view and makes back close the screen.
     */
    private boolean isZoom;
    private boolean isZoomOnly;

    @Override
    public void zoom() {
        // Called from the page fragments through the listener interface; it switches to the
        // full-screen pager at the same position.
        isZoom = true;
        showHidePagerSlide();
    }

    /**
     * Swaps which pager is visible and jumps the one being shown to lastPos without animation, so
     * both always show the same item; the toolbar is shown only when not zoomed.
     */
    private void showHidePagerSlide() {
        if (isZoomOnly) {
            pagerFullScreen.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            pagerFullScreen.setCurrentItem(lastPos, false);
            showToolBar(false);
        } else {
            if (isZoom) {
                pagerFullScreen.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
                pagerFullScreen.setCurrentItem(lastPos, false);
            } else {
                pagerFullScreen.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                pager.setCurrentItem(lastPos, false);
            }
            showToolBar(!isZoom);
        }
    }

    @Override
    public int getTotalPhoto() {
        return totalPhoto;
    }

    @Override
    public void requestUpdatePhoto(Photo photo) {
        // Matches by id ignoring case; fields of the edited item are copied onto the stored one,
        // then the title and edit menu are refreshed.
        if (photo != null) {
            List<Photo> listPhoto = getListPhoto();
            for (int index = 0; index < listPhoto.size(); index++) {
                Photo item = listPhoto.get(index);
                String photoId = item.getId();
                if (photo.getId().equalsIgnoreCase(photoId)) {
                    item.setCategory(photo.getCategory());
                    item.setPostTitle(photo.getPostTitle());
                    item.setDish(photo.getDish());
                    // Items with a video URI take the new video, others get the new image list
                    // appended.
                    if (!TextUtils.isEmpty(photo.getPhotoVideoURI())) {
                        item.setVideo(photo.getVideo());
                    } else {
                        item.addAll(photo.getListPhotoImages());
                    }
                    item.setPostUser(photo.getPostUser());
                    if (validLasPos()) {
                        updateTitle();
                        updateEditButton();
                    }
                }
            }
        }
    }

    @Override
    public String getCommentIdFromNotification() {
        return commentIdFromNotification;
    }

    @Override
    public void setCommentIdFromNotification(String notificationCommendId) {
        this.commentIdFromNotification = notificationCommendId;
    }

    @Override
    public void permitShowEdit(boolean permitEdit) {
        if (validLasPos()) {
            updateEditButton(permitEdit);
        }
    }

    @Override
    public void setRestaurantId(String resId) {
        this.restaurantId = resId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 189 with RESULT_OK is handled; its payload is JSON under
        // "reviewphotoposts", read as a list of PhotoContent of which only the first entry is
        // used.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 189:
                    ArrayList<PhotoContent> reviewPhotoPostsContent = new Gson().fromJson(data.getStringExtra("reviewphotoposts"), new TypeToken<ArrayList<PhotoContent>>() {
                    }.getType());
                    if (!ValidUtil.isListEmpty(reviewPhotoPostsContent) && !ValidUtil.isListEmpty(photos)) {
                        PhotoContent photoContent = reviewPhotoPostsContent.get(0);
                        String photoId = photoContent.getPhotoId();
                        // Called for its side effect: an out-of-range lastPos is reset to 0 before
                        // photos.get runs.
                        validLasPos();
                        Photo photo = photos.get(lastPos);
                        String id = photo.getId();
                        // The edit is applied only when it matches the item currently shown; it
                        // then updates category and title and publishes an EditPhotoDetailEvent
                        // with the content.
                        if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(photoId)) {
                            photo.setCategory(photoContent.getCategory());
                            photo.setPostTitle(photoContent.getDescription());
                            EditPhotoDetailEvent mEditPhotoDetailEvent = new EditPhotoDetailEvent(photoContent);
                            DefaultEventManager.getInstance().publishEvent(mEditPhotoDetailEvent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when lastPos indexes into photos; otherwise it sets lastPos to 0 and returns
     * false, even when photos is empty and index 0 does not exist either.
     */
    private boolean validLasPos() {
        boolean valid = false;
        if (ValidUtil.isListEmpty(photos) || (lastPos < 0 || lastPos >= photos.size())) {
            lastPos = 0;
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void addPageChangeListener(IPageChange observer) {
        iPageChanges.add(observer);
    }

    @Override
    public void removePageChangeSubcriber(IPageChange iPageChange) {
        iPageChanges.remove(iPageChange);
    }

    /**
     * Observers added and removed through the listener interface; each is called once per page
     * selection.
     */
    List<IPageChange> iPageChanges = new ArrayList<>();

    /**
     * Callback for observers that need to react each time the visible page changes.
     */
    public interface IPageChange {
        void onPageChange();
    }

    /**
     * Full-screen pager shown while zoomed; it mirrors lastPos from the normal pager through
     * showHidePagerSlide.
     */
    private MyViewPager pagerFullScreen;
    private ScreenSlideFullPagerAdapter adapterFullScreen;

    private class ScreenSlideFullPagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlideFullPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Photo photo = photos.get(position);
            // Requests an image sized to the screen width, since this pager fills the screen.
            String bestResourceURLForSize = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
            String photoVideoURI = photo.getPhotoVideoURI();
            String photoVideoType = photo.getPhotoVideoType();
            // Every item, photo or video, gets the same full-screen fragment, with photoVideoId
            // passed first alongside the video URI and type.
            return PhotoDetailFullscreenFragment.newInstance(photo.getPhotoVideoId(), photo.getId(), bestResourceURLForSize, photoVideoURI, photoVideoType);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        // The ResultIPC entry is released only when the screen is truly finishing, so a recreated
        // activity can still read the list by its index.
        if (isFinishing()) {
            ResultIPC.get().recycle(getIntent().getIntExtra(ResultIPC.id(), -1));
        }
        super.onDestroy();
    }
}

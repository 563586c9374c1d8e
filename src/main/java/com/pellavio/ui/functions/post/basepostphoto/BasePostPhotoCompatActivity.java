/*
 * Shared base screen for composing a post made of photos and videos, with an optional text field,
 * restaurant header and action bar toggles. Subclasses supply the title and a presenter of type
 * PAP, and flip the isShow* hooks to reveal optional actions. Media flows in from the gallery, the
 * camera, the photo editor and the server; each entry becomes a PhotoContent in photoContents,
 * which the PostGalleryAdapter draws below a header in a grid. Local picks are also tracked in
 * mediasSelectedFromGallery, and the two lists are kept in step by the add and remove methods.
 * Restaurant details reach the screen through bundle extras or a chosen Restaurant, and are copied
 * onto every PhotoContent.
 */
package com.pellavio.ui.functions.post.basepostphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Video;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaChooser;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.common.utils.From;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.CancelPostCheckinEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.SearchResNearMeActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.PostUtils;
import com.pellavio.ui.functions.post.SuggestResNearPhotoDialog;
import com.pellavio.ui.functions.post.actionbar.PostActionPresenter;
import com.pellavio.ui.functions.post.actionbar.PostActionView;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.PhotoEditActicvity;
import com.pellavio.ui.functions.post.review.OnPhotPostClickListener;
import com.pellavio.ui.functions.post.review.PostGalleryAdapter;
import com.pellavio.ui.views.HeaderRestaurantInfo;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base activity that acts as the presenter's view and handles clicks from the action bar
 * and from the grid items.
 */
public abstract class BasePostPhotoCompatActivity<PAP extends PostActionPresenter>
        extends BaseCompatActivity
        implements PostActionView, View.OnClickListener, OnPhotPostClickListener {
    /**
     * Backing list for the grid adapter; images added locally go to the front and videos go to the
     * end, so index order is not pick order.
     */
    protected ArrayList<PhotoContent> photoContents = new ArrayList<>();
    /**
     * Local media the user has picked, compared by url to skip duplicates; reach it through
     * getListMediaSelected, which recreates it if it is null.
     */
    protected ArrayList<MediaModel> mediasSelectedFromGallery = new ArrayList<>();
    protected PostGalleryAdapter mAdapter;
    protected RecyclerView recyclerView;
    protected FrameLayout actionAddPhoto, actionCheckShareFacebook, actionRating, actionTakeHashTag, actionAddMoreInfo;
    protected ImageView icSelectPhoto, icShareFacebook, icRating, icTakeHashTag, icMore;
    protected EmojiconEditText edtPostContent;
    protected HeaderRestaurantInfo headerRestaurantInfo;
    protected PAP postActionPresenter;
    protected ProgressDialog mProgressDialog;
    protected boolean isEdit = false;
    protected View headerPostView;
    protected TextView txtAvgRatingPoint;
    protected List<HashTag> campaignHashTag;
    protected String mResId;
    protected String mResName;
    protected String campaignId;
    protected String mResAddress;
    protected Location resLoc;
    /**
     * Image and video counters that are handed to the gallery and camera so they can enforce
     * limits; result code 211 overwrites them, and the removal paths decrement them.
     */
    protected int currentImageSelectedCounter = 0;
    protected int currentVideoSelectedCounter = 0;
    /**
     * Starts from the saved share-to-Facebook preference; a campaign extra in setUpUI forces it
     * on.
     */
    protected boolean isShareWithFB = UtilFuntions.getStatusShareWithFb();
    /**
     * File the camera writes to; it is set through updateCurrentTakePicturePath and is read when
     * result 190 arrives.
     */
    private File mFileTakePicture;

    protected abstract String getTitleActivity();

    protected abstract PAP createPostActionPresenter();

    @Override
    protected int layoutId() {
        return R.layout.base_post_photo;
    }

    @Override
    protected int menuId() {
        return R.menu.post_photo_menu;
    }

    /**
     * The order here matters: recyclerView must be found before initHeaderGridview sets its layout
     * manager, and the header must be inflated before the adapter, which takes it as a constructor
     * argument.
     */
    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // A non-empty "resCampaign" extra switches sharing on for this screen, whatever the saved
        // preference says.
        campaignId = getIntent().getStringExtra("resCampaign");
        if (!TextUtils.isEmpty(campaignId)) {
            isShareWithFB = true;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        actionAddPhoto = (FrameLayout) findViewById(R.id.actionAddPhoto);
        icSelectPhoto = (ImageView) findViewById(R.id.icSelectPhoto);
        actionTakeHashTag = (FrameLayout) findViewById(R.id.actionTakeHashTag);
        icTakeHashTag = (ImageView) findViewById(R.id.icTakeHashTag);
        actionRating = (FrameLayout) findViewById(R.id.actionRating);
        icRating = (ImageView) findViewById(R.id.icRating);
        txtAvgRatingPoint = (TextView) findViewById(R.id.txtAvgRatingPoint);
        actionCheckShareFacebook = (FrameLayout) findViewById(R.id.actionCheckShareFacebook);
        icShareFacebook = (ImageView) findViewById(R.id.icShareFacebook);
        actionAddMoreInfo = (FrameLayout) findViewById(R.id.actionAddMoreInfo);
        icMore = (ImageView) findViewById(R.id.icMore);
        //header view
        headerPostView = initHeaderGridview(getHeaderPostLayoutId());
        headerRestaurantInfo = (HeaderRestaurantInfo) headerPostView.findViewById(R.id.headerRestaurantInfo);
        edtPostContent = (EmojiconEditText) headerPostView.findViewById(R.id.edtPostContent);
        // The span lookup created in initHeaderGridview reads mAdapter; it is only called during
        // layout, which happens after this assignment.
        mAdapter = new PostGalleryAdapter(this, photoContents, this, getMaxItemOnRow(), headerPostView);
        postActionPresenter = createPostActionPresenter();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // The icon shows the starting share state: ic_fbook means sharing is on and ic_fbook_2
        // means it is off.
        if (isShareWithFB) {
            icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook));
        } else {
            icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook_2));
        }
        headerRestaurantInfo.setOnClickListener(this);
        actionAddPhoto.setOnClickListener(this);
        actionRating.setOnClickListener(this);
        actionTakeHashTag.setOnClickListener(this);
        actionCheckShareFacebook.setOnClickListener(this);
        actionAddMoreInfo.setOnClickListener(this);
        // Optional actions are hidden with GONE, so the remaining actions close up the gap; every
        // hook returns false unless a subclass overrides it.
        actionRating.setVisibility(isShowActionRating() ? View.VISIBLE : View.GONE);
        actionTakeHashTag.setVisibility(isShowActionHashTag() ? View.VISIBLE : View.GONE);
        actionCheckShareFacebook.setVisibility(isShowActionShareFacebook() ? View.VISIBLE : View.GONE);
        if (isShowPostContent()) {
            edtPostContent.setVisibility(View.VISIBLE);
        } else edtPostContent.setVisibility(View.GONE);
        recyclerView.setAdapter(mAdapter);
        // Hook for subclasses, called once every view and the presenter exist.
        initView();
    }

    /**
     * Returns the same fixed string on every call.
     */
    public static String editToAddMorePhoto() {
        return "edittodddmorephoto";
    }

    protected void initView() {

    }

    /**
     * Sets a grid of getMaxItemOnRow columns on the RecyclerView and inflates the header without
     * attaching it, leaving the adapter to place it.
     */
    protected View initHeaderGridview(int headerLayoutId) {
        final GridLayoutManager manager = new GridLayoutManager(this, getMaxItemOnRow());
        recyclerView.setLayoutManager(manager);
        View header = LayoutInflater.from(this).inflate(headerLayoutId, recyclerView, false);
        // The header and each video take a full row, and each image takes one cell. With the
        // default 3 columns, a list of image, image, image, video gives one row of three images
        // and then one row holding the video.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.isHeader(position))
                    return manager.getSpanCount();
                // The size check guards positions that mAdapter.realPos maps beyond photoContents,
                // which fall back to a single cell.
                if ((photoContents.size() > mAdapter.realPos(position))
                        && photoContents.get(mAdapter.realPos(position)).getType().equals(IMedia.MediaType.VIDEO))
                    return manager.getSpanCount();
                return 1;
            }
        });
        return header;
    }

    protected int getHeaderPostLayoutId() {
        return R.layout.base_post_header_item_layout;
    }

    /**
     * Column count used both by the layout manager and by the adapter.
     */
    protected int getMaxItemOnRow() {
        return 3;
    }

    /**
     * Passed to the gallery; true limits the gallery to images.
     */
    protected boolean isOnlyImageGallery() {
        return true;
    }

    protected boolean isShowPostContent() {
        return false;
    }

    protected boolean isShowActionShareFacebook() {
        return false;
    }

    protected boolean isShowActionRating() {
        return false;
    }

    protected boolean isShowActionHashTag() {
        return false;
    }

    protected String getPostContent() {
        return edtPostContent.getText().toString();
    }

    protected void setPostContent(String content) {
        edtPostContent.setText(content);
    }

    /**
     * After the user confirms, broadcasts a CancelPostCheckinEvent carrying null and then closes
     * the screen.
     */
    protected void showDialogConfirmCancelPost(String title, String msg) {
        showDialogConfirm(title, msg, (dialog, which) -> {
            dialog.dismiss();
            DefaultEventManager.getInstance().publishEvent(new CancelPostCheckinEvent(null));
            finish();
        });
    }

    /**
     * The No button only dismisses the dialog.
     */
    protected void showDialogConfirm(String title, String msg, DialogInterface.OnClickListener onClickYes) {
        showDialogConfirm(title, msg, (dialog, which) -> {
            dialog.dismiss();
        }, onClickYes);
    }

    /**
     * The No and Yes labels come from string resources in the payment and login modules.
     */
    protected void showDialogConfirm(String title, String msg, DialogInterface.OnClickListener onClickNo,
                                     DialogInterface.OnClickListener onClickYes) {
        AlertDialogUtils.showAlert(this, title, msg,
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                onClickNo, onClickYes);
    }

    /**
     * Shows a dialog with only a positive button, labelled with textPositive; the final true is
     * passed through to AlertDialogUtils.showAlert.
     */
    protected void showDialogConfirmNoCancel(String title, String msg, String textPositive,
                                             DialogInterface.OnClickListener onClickYes) {
        AlertDialogUtils.showAlert(this, title, msg, textPositive, onClickYes, true);
    }

    @Override
    protected void setUpData() {
        // Reads restaurant details from the launch extras before setting the title, so the header
        // shows them at once.
        initResInforExtras(getIntent().getExtras());
        setTitle(getTitleActivity());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void doSearchResInfo() {
        Intent intentResDetailStampActivity = new Intent(this, SearchResNearMeActivity.class);
        // The result comes back to onActivityResult under code 210, and its extras are loaded as
        // restaurant info.
        startActivityForResult(intentResDetailStampActivity, 210);
    }

    @Override
    public void loadPhotoLocal(ArrayList<MediaModel> mediaList) {
        if (ValidUtil.isListEmpty(mediaList)) {
            clearAllMediaSelected();
            setGallerySelectedCount(0);
        } else {
            //xu ly remove photo
            for (int i = getListMediaSelected().size() - 1; i > -1; i--) {
                MediaModel mediaLocal = getListMediaSelected().get(i);
                if (!mediaList.contains(mediaLocal)) {
                    removePhotoLocal(mediaLocal);
                }
            }
            //xu ly add photo
            for (int i = 0; i < mediaList.size(); i++) {
                addPhotoLocal(mediaList.get(i));
            }
            setGallerySelectedCount(getListMediaSelected().size());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addPhotoLocal(MediaModel media) {
        if (media == null)
            return;
        for (int i = 0; i < getListMediaSelected().size(); i++) {
            if (getListMediaSelected().get(i).url.equals(media.url))
                return;
        }
        getListMediaSelected().add(media);
        PhotoContent photoPost = postActionPresenter.createPhotoPost(media);
        // The id comes from the media's hashCode, so the same MediaModel always yields the same
        // grid id.
        photoPost.setId(media.hashCode());
        if (media.isVideo()) {
            photoContents.add(photoPost);
        } else {
            // Images go in at index 0, so the newest image appears first, just after the header.
            photoContents.add(0, photoPost);
        }
    }

    @Override
    public void removePhotoLocal(MediaModel media) {
        getListMediaSelected().remove(media);
        PostUtils.removePostPhoto(photoContents, media.getUrl());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadPhotoServer(ArrayList<Photo> photos) {
        if (!ValidUtil.isListEmpty(photos)) {
            for (Photo photo : photos) {
                PhotoContent photoPost = postActionPresenter.createPhotoPost(photo);
                photoPost.setId(photo.hashCode());
                photoContents.add(photoPost);
                if (photo.isPhotoVideo()) {
                    currentVideoSelectedCounter++;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removePhotoContent(PhotoContent post) {
        photoContents.remove(post);
        PostUtils.removePhotoLocal(getListMediaSelected(), post.getUrl());
        setGallerySelectedCount(getListMediaSelected().size());
        if (post.isVideo()) {
            currentVideoSelectedCounter--;
        } else {
            currentImageSelectedCounter--;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void fetchImage(File file) {
        // A missing or nonexistent file does nothing, which covers a camera result that produced
        // no file.
        if (file != null && file.exists()) {
            MediaModel media = MediaUtils.loadMediaByPath(this, file);
            addPhotoLocal(media);
            // addPhotoLocal puts an image at index 0, so the whole grid is refreshed here.
            mAdapter.notifyDataSetChanged();
            setGallerySelectedCount(getListMediaSelected().size());
        }
    }

    protected void showGallery() {
        // With storage permission the gallery opens right away. Without it, the showGallery action
        // is stored together with this class's canonical name, so nextActionPermission can resume
        // it once permission is granted.
        if (PermissionUtils.isReadWritePremission(this)) {
            postActionPresenter.showGellery(getListMediaSelected(), isOnlyImageGallery(),
                    currentImageSelectedCounter, currentVideoSelectedCounter);
        } else {
            actionPermission = new NextActionPermission
                    (this.getClass().getCanonicalName(),
                            NextActionPermission.ActionRequirePermission.showGallery);
            PermissionUtils.marshmallowReadWritePremissionCheck(this);
        }
    }

    @Override
    public ArrayList<MediaModel> getListMediaSelected() {
        if (mediasSelectedFromGallery == null)
            mediasSelectedFromGallery = new ArrayList<>();
        return mediasSelectedFromGallery;
    }

    /**
     * Drops every local selection and every grid item whose source is From.LOCAL, lowering the
     * matching counter for each one; server items stay. The loop runs backwards so that removals
     * do not shift items not yet visited.
     */
    @Override
    public void clearAllMediaSelected() {
        getListMediaSelected().clear();
        if (photoContents != null) {
            for (int i = photoContents.size() - 1; i > -1; i--) {
                PhotoContent p = photoContents.get(i);
                if (p.getImageFromType() == From.LOCAL) {
                    photoContents.remove(p);
                    if (p.isVideo()) {
                        currentVideoSelectedCounter--;
                    } else {
                        currentImageSelectedCounter--;
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refeshGridData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An out-of-range position does nothing. The editor gets the whole photoContents list as Gson
     * JSON plus the tapped index; its result comes back under code 189.
     */
    @Override
    public void onEditPhoto(int position) {
        if (photoContents.size() > position) {
            Intent intent = new Intent(this, PhotoEditActicvity.class);
            intent.putExtra("pos", position);
            intent.putExtra(Constants.EXTRA_RES_ID, mResId);
            Gson gson = new Gson();
            String postPhototsJson = gson.toJson(photoContents);
            intent.putExtra("reviewphotoposts", postPhototsJson);
            startActivityForResult(intent, 189);
        }
    }

    @Override
    public void setGallerySelectedCount(int gallerySelectedCount) {
        if (gallerySelectedCount > 0)
            icSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo);
        else
            icSelectPhoto.setImageResource(R.drawable.ic_review_tab_photo_gray);
    }

    @Override
    public void updateMoreState() {

    }

    @Override
    public void updateCurrentTakePicturePath(File path) {
        this.mFileTakePicture = path;
    }

    @Override
    public Location getResLoc() {
        if (resLoc == null && getIntent() != null && getIntent().hasExtra("resLoc"))
            resLoc = getIntent().getExtras().getParcelable("resLoc");
        return this.resLoc;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionAddPhoto: {
                showGallery();
            }
            break;
            case R.id.actionCheckShareFacebook: {
                // Each tap flips the share flag and its icon, then saves the new value as the
                // stored preference, so it becomes the starting state for later screens.
                if (isShareWithFB) {
                    isShareWithFB = false;
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook_2));
                } else {
                    isShareWithFB = true;
                    icShareFacebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fbook));
                }
                UtilFuntions.saveStatusShareWithFb(isShareWithFB);
            }
            break;
            // Ids not matched above go to a nested switch, where llCommentDetailTitle starts the
            // restaurant search.
            default: {
                switch (v.getId()) {
                    case R.id.llCommentDetailTitle: {
                        doSearchResInfo();
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera file is kept across recreation of the activity; without it, mFileTakePicture
        // would be null when result 190 arrives, and fetchImage would ignore the capture.
        outState.putSerializable("mFileTakePicture", this.mFileTakePicture);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.mFileTakePicture = (File) savedInstanceState.getSerializable("mFileTakePicture");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 189:
                    //get photo posts
                    Gson gson = new Gson();
                    // The editor sends back the full list as JSON. A non-empty list replaces
                    // photoContents completely, and an empty or missing one keeps the current
                    // list. Restaurant extras from the same result are applied afterwards.
                    ArrayList<PhotoContent> photoPosts = gson.fromJson(data.getStringExtra("reviewphotoposts"),
                            new TypeToken<ArrayList<PhotoContent>>() {
                            }.getType());
                    if (!ValidUtil.isListEmpty(photoPosts)) {
                        photoContents.clear();
                        photoContents.addAll(photoPosts);
                        mAdapter.notifyDataSetChanged();
                    }
                    initResInforExtras(data.getExtras());
                    break;
                case 190: {
                    // Asks the media scanner to index the captured file before it is added, so the
                    // file also shows up in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, CameraUtils.getShareUri(this.mFileTakePicture)));
                    fetchImage(this.mFileTakePicture);
                }
                break;
                case 211: {
                    if (data != null) {
                        // The gallery sends back its own counts; each counter is replaced only
                        // when its extra is present.
                        if (data.hasExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER)) {
                            currentImageSelectedCounter = data.
                                    getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0);
                        }
                        if (data.hasExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER)) {
                            currentVideoSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0);
                        }
                        if (data.hasExtra(MediaConstants.EXTRA_MEDIA_SELECTED)) {
                            ArrayList<MediaModel> mediaList = (ArrayList<MediaModel>)
                                    data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
                            loadPhotoLocal(mediaList);
                            // neu loadMapView res info thi khong check info ng dung chon
                            if (!ValidUtil.isListEmpty(mediaList) && TextUtils.isEmpty(mResId)) {
                                for (MediaModel model : mediaList) {
                                    if (model != null && model.getLat() != 0 && model.getLng() != 0) {
                                        SuggestResNearPhotoDialog nearPhotoDialog = new SuggestResNearPhotoDialog(this, model.getLat(), model.getLng(),
                                                restaurant -> {
                                                    updateResInfo(restaurant);
                                                });
                                        nearPhotoDialog.show();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                case 210:
                    initResInforExtras(data.getExtras());
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets MediaChooser to its defaults when the screen is destroyed.
        MediaChooser.resetDefault();
    }

    @Override
    public void onGridviewRemoveClick(int pos, View v) {
        if (photoContents.size() > pos) {
            showDialogConfirm(getString(R.string.TEXT_WARNING),
                    getString(R.string.TEXT_WARNING_DELETE_PHOTO),
                    (dialog, which) -> {
                        removePhotoContent(photoContents.get(pos));
                        dialog.dismiss();
                    });
        }
    }

    @Override
    public void onDisplayEditPhotoView(int pos) {
        onEditPhoto(pos);
    }

    @Override
    public void onViewMedia(int pos) {
        if (photoContents.size() > pos) {
            PhotoContent photoPost = photoContents.get(pos);
            if (photoPost.isVideo()) {
                if (photoPost.getImageFromType() == From.LOCAL) {
                    File file = new File(photoPost.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (photoPost.isVideo()) {
                        intent.setDataAndType(CameraUtils.getShareUri(file), "video/*");
                    } else {
                        intent.setDataAndType(CameraUtils.getShareUri(file), "image/*");
                    }
                    startActivity(intent);
                } else {
                    Video video = new Video();
                    video.setURL(photoPost.getVideoURL());
                    FoodyAction.openVideo(this, video, mResId, getScreenName());
                }
            }
        }
    }

    @Override
    public void updateResInfo(Restaurant mRes) {
        if (mRes != null) {
            mResName = mRes.getName();
            mResAddress = mRes.getFullAddress();
            mResId = mRes.getId();
            resLoc = mRes.getResLocation();
            headerRestaurantInfo.setResName(mResName);
            headerRestaurantInfo.setResAddress(mResAddress);
            updateResIdToPhotoContent();
        }
    }

    /**
     * get extras res info from the given bundle
     *
     * @param bd extras
     */
    protected void initResInforExtras(Bundle bd) {
        if (bd != null) {
            //set data from bundle, keeping current values when missing
            mResName = bd.getString("resName", mResName);
            mResAddress = bd.getString("resAddress", mResAddress);
            mResId = bd.getString("resId", mResId);
            updateResIdToPhotoContent();
            // A null "resLoc" keeps the current location instead of clearing it.
            if (bd.getParcelable("resLoc") != null) {
                resLoc = bd.getParcelable("resLoc");
            }
            headerRestaurantInfo.setResName(mResName);
            headerRestaurantInfo.setResAddress(mResAddress);
            // A serialized "res" restaurant is read last, so its location wins over a "resLoc"
            // extra in the same bundle.
            if (bd.containsKey("res")) {
                Restaurant res = (Restaurant) bd.getSerializable("res");
                if (res != null) {
                    resLoc = res.getResLocation();
                }
            }
        }
    }

    /**
     * Does nothing when the list is empty or no id is known, so items keep their earlier resId
     * until a non-empty id arrives.
     */
    private void updateResIdToPhotoContent() {
        if (!ValidUtil.isListEmpty(photoContents) && !TextUtils.isEmpty(mResId)) {
            for (PhotoContent photoContent : photoContents) {
                photoContent.setResId(mResId);
            }
        }
    }

    @Override
    protected void nextActionPermission() {
        super.nextActionPermission();
        try {
            if (actionPermission != null) {
                if (NextActionPermission.ActionRequirePermission.showGallery.equals(actionPermission.getNextAction())
                        && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                    //showGellery
                    if (PermissionUtils.isReadWritePremission(this))
                        postActionPresenter.showGellery(getListMediaSelected(), isOnlyImageGallery(),
                                currentImageSelectedCounter, currentVideoSelectedCounter);

                } else if (NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction())
                        && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                    if (PermissionUtils.isReadWritePremission(this) && PermissionUtils.isCameraPremission(this))
                        postActionPresenter.showTakePicture(currentImageSelectedCounter);
                    else if (!PermissionUtils.isCameraPremission(this)) {
                        PermissionUtils.marshmallowCameraPremissionCheck(this);
                    } else if (!PermissionUtils.isReadWritePremission(this)) {
                        PermissionUtils.marshmallowReadWritePremissionCheck(this);
                    }

                } else if (NextActionPermission.ActionRequirePermission.takeVideo.equals(actionPermission.getNextAction())
                        && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())) {
                    if (PermissionUtils.isReadWritePremission(this) && PermissionUtils.isCameraPremission(this))
                        postActionPresenter.showTakeVideo(currentVideoSelectedCounter);
                    else if (!PermissionUtils.isCameraPremission(this)) {
                        PermissionUtils.marshmallowCameraPremissionCheck(this);
                    } else if (!PermissionUtils.isReadWritePremission(this)) {
                        PermissionUtils.marshmallowReadWritePremissionCheck(this);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

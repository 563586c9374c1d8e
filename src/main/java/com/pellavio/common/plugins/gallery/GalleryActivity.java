package com.pellavio.common.plugins.gallery;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.bucket.BucketImageFragment;
import com.pellavio.common.plugins.gallery.bucket.BucketVideoFragment;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.id.activity.R;

import java.util.ArrayList;

/**
 * The gallery: the folders of images (or of videos) of the device. A folder opens in the media
 * chooser; what is chosen there comes back here and, once the chooser is done, goes back to the
 * caller with the extras of MediaConstants.
 */
public class GalleryActivity extends AppCompatActivity implements IGalleryPresenter {
    public static final String EXTRA_RES_LOCATION = "extra_res_location";
    public static final String EXTRA_IS_IMAGE = "extra_is_image";
    public static final String EXTRA_DONE = "extra_done";
    private static final String STATE_CONTAINER_ID = "state_container_id";
    private static final String STATE_MEDIA_SELECTED = "state_media_selected";
    private static final String STATE_IMAGE_SELECTED_COUNTER = "state_image_selected_counter";
    private static final String STATE_VIDEO_SELECTED_COUNTER = "state_video_selected_counter";

    private ArrayList<MediaModel> selectedModels = new ArrayList<>();
    private Location resLocation;
    private int currentImageSelectedCounter;
    private int currentVideoSelectedCounter;
    private int containerId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        resLocation = intent.getParcelableExtra(EXTRA_RES_LOCATION);
        if (intent.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED) != null) {
            selectedModels = (ArrayList<MediaModel>) intent.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
        }
        currentImageSelectedCounter = intent.getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0);
        currentVideoSelectedCounter = intent.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0);
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(STATE_MEDIA_SELECTED) != null) {
                selectedModels = (ArrayList<MediaModel>) savedInstanceState.getSerializable(STATE_MEDIA_SELECTED);
            }
            currentImageSelectedCounter = savedInstanceState.getInt(STATE_IMAGE_SELECTED_COUNTER, currentImageSelectedCounter);
            currentVideoSelectedCounter = savedInstanceState.getInt(STATE_VIDEO_SELECTED_COUNTER, currentVideoSelectedCounter);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(R.string.L_ACTION_DONE);
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTAINER_ID)
                ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (savedInstanceState == null) {
            switchCurrentMode(intent.getBooleanExtra(EXTRA_IS_IMAGE, true) ? IMedia.MediaType.IMAGE : IMedia.MediaType.VIDEO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
        outState.putSerializable(STATE_MEDIA_SELECTED, selectedModels);
        outState.putInt(STATE_IMAGE_SELECTED_COUNTER, currentImageSelectedCounter);
        outState.putInt(STATE_VIDEO_SELECTED_COUNTER, currentVideoSelectedCounter);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BucketVideoFragment) {
            ((BucketVideoFragment) fragment).setGalleryPresenter(this);
        } else if (fragment instanceof BucketImageFragment) {
            ((BucketImageFragment) fragment).setGalleryPresenter(this);
        }
    }

    @Override
    public ArrayList<MediaModel> getSelectedModels() {
        return selectedModels;
    }

    @Override
    public Location getResLocation() {
        return resLocation;
    }

    @Override
    public int getCurrentImageSelectedCounter() {
        return currentImageSelectedCounter;
    }

    @Override
    public int getCurrentVideoSelectedCounter() {
        return currentVideoSelectedCounter;
    }

    /**
     * Shows the folders of images or of videos.
     */
    @Override
    public void switchCurrentMode(IMedia.MediaType mediaType) {
        if (mediaType == IMedia.MediaType.VIDEO) {
            BucketVideoFragment fragment = new BucketVideoFragment();
            fragment.setGalleryPresenter(this);
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } else {
            BucketImageFragment fragment = new BucketImageFragment();
            fragment.setGalleryPresenter(this);
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaUtils.REQUEST_OPEN_MEDIA_CHOOSER && data != null) {
            if (data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED) != null) {
                selectedModels = (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
            }
            currentImageSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, currentImageSelectedCounter);
            currentVideoSelectedCounter = data.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, currentVideoSelectedCounter);
            if (resultCode == RESULT_OK && data.getBooleanExtra(EXTRA_DONE, false)) {
                finishWithSelection();
            }
        }
    }

    private void finishWithSelection() {
        setResult(RESULT_OK, selectionData(selectedModels, currentImageSelectedCounter, currentVideoSelectedCounter, true));
        finish();
    }

    static Intent selectionData(ArrayList<MediaModel> selected, int imageCounter, int videoCounter, boolean done) {
        Intent data = new Intent();
        data.putExtra(MediaConstants.EXTRA_MEDIA_SELECTED, selected);
        data.putExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, imageCounter);
        data.putExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, videoCounter);
        data.putExtra(EXTRA_DONE, done);
        return data;
    }
}

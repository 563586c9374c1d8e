package com.pellavio.common.plugins.gallery;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.common.plugins.gallery.media.MediaPresenter;
import com.pellavio.id.activity.R;

import java.util.ArrayList;

/**
 * The media of one folder (or the ones suggested for the place), to be chosen. Done answers with
 * the choice and the done flag; back answers with the choice only, so the gallery keeps it.
 */
public class MediaChooserActivity extends AppCompatActivity {
    public static final String EXTRA_BUCKET_URL = "extra_bucket_url";
    public static final String EXTRA_BUCKET_NAME = "extra_bucket_name";
    public static final String EXTRA_IS_VIDEO = "extra_is_video";
    public static final String EXTRA_IS_SUGGEST = "extra_is_suggest";

    private MediaPresenter mediaPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<MediaModel> selected = (ArrayList<MediaModel>) intent.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
        Location resLoc = intent.getParcelableExtra(GalleryActivity.EXTRA_RES_LOCATION);
        String bucketName = intent.getStringExtra(EXTRA_BUCKET_NAME);
        setTitle(bucketName);
        mediaPresenter = new MediaPresenter(this, intent.getStringExtra(EXTRA_BUCKET_URL), bucketName,
                intent.getBooleanExtra(EXTRA_IS_VIDEO, false) ? IMedia.MediaType.VIDEO : IMedia.MediaType.IMAGE,
                resLoc, selected != null ? selected : new ArrayList<MediaModel>(),
                intent.getIntExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0),
                intent.getIntExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0),
                intent.getBooleanExtra(EXTRA_IS_SUGGEST, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(R.string.L_ACTION_DONE);
        done.setOnClickListener(v -> answer(true));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mediaPresenter.createView(this, LayoutInflater.from(this), root),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mediaPresenter.initData();
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean done) {
        setResult(RESULT_OK, GalleryActivity.selectionData(mediaPresenter.getSelectedModels(),
                mediaPresenter.getCurrentImageSelectedCounter(), mediaPresenter.getCurrentVideoSelectedCounter(), done));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mediaPresenter.destroy();
        super.onDestroy();
    }
}

package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.GalleryFragment;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gallery picker for one photo: the first photo picked is returned at once as the only entry of
 * "photoUpload", with "fromGallery" set to true.
 */
public class SingleSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private GalleryFragment fragment;
    private ArrayList<String> photoUpload = new ArrayList<>();

    public ArrayList<String> getPhotoUpload() {
        return photoUpload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_select_photo_screen);
        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
        findViewById(R.id.txtDone).setOnClickListener(this);
        fragment = (GalleryFragment) getSupportFragmentManager().findFragmentById(R.id.selectPhotoFragment);
        fragment.setParentClass(SingleSelectPhotoActivity.class);
        fragment.setOnItemSelectListener(new GalleryFragment.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean value, HashMap<String, Object> itemFolder, HashMap<String, Object> item) {
                photoUpload.clear();
                if (value) {
                    photoUpload.add(item.get("Path").toString());
                    returnResult();
                }
            }
        });
    }

    private void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("photoUpload", photoUpload);
        returnIntent.putExtra("fromGallery", true);
        setResult(photoUpload.isEmpty() ? RESULT_CANCELED : RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
            fragment.showFolderGallery();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
            fragment.showFolderGallery();
            return;
        }
        returnResult();
    }
}

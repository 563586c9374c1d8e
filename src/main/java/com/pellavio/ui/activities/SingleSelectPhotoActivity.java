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
 * Gallery picker for one photo (an avatar or a cover): the first photo picked is returned at once
 * as RESULT_OK with "photoUpload" (a list of that one path) and "fromGallery" true. Back from a
 * folder returns to the folder list; back from the folder list cancels.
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
        View btnDone = findViewById(R.id.txtDone);
        if (btnDone != null) {
            btnDone.setVisibility(View.GONE);
        }
        fragment = (GalleryFragment) getSupportFragmentManager().findFragmentById(R.id.selectPhotoFragment);
        fragment.setParentClass(SingleSelectPhotoActivity.class);
        fragment.setOnItemSelectListener(new GalleryFragment.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean value, HashMap<String, Object> itemFolder, HashMap<String, Object> item) {
                if (value && item != null && item.get("Path") != null) {
                    photoUpload.clear();
                    photoUpload.add(item.get("Path").toString());
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("photoUpload", photoUpload);
                    returnIntent.putExtra("fromGallery", true);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void back() {
        if (fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
            fragment.showFolderGallery();
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return "Single Select Photo";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.pellavio.base.R.id.llBack) {
            back();
        }
    }
}

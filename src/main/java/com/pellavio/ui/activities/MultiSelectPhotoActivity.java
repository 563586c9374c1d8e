/*
 * Hosts a gallery fragment for picking several photos and keeps the selection as an ordered list
 * of file paths, starting from the paths passed in the select_files extra. The fragment reports
 * each select or deselect through a listener that updates both the item's display map and the path
 * list, then refreshes the selected count. The back key, the back button and Done all first step
 * up from a folder's files to the folder list. Only from the folder list do they return the paths
 * with RESULT_OK and close.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.fragments.GalleryFragment;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private GalleryFragment fragment;
    /**
     * Ordered paths of the selected photos, returned under photoUpload; replaced in onCreate by
     * the list from the intent.
     */
    private ArrayList<String> photoUpload = new ArrayList<>();
    /**
     * Item maps of selected photos; an item leaves this list only through its actionRemove
     * handler.
     */
    private ArrayList<HashMap<String, Object>> listPhotoSelected = new ArrayList<>();

    public ArrayList<String> getPhotoUpload() {
        return photoUpload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_select_photo_screen);
        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
        findViewById(R.id.txtDone).setOnClickListener(this);
        photoUpload = getIntent().getStringArrayListExtra("select_files");
        fragment = (GalleryFragment) getSupportFragmentManager().findFragmentById(R.id.selectPhotoFragment);
        fragment.setParentClass(MultiSelectPhotoActivity.class);
        fragment.setOnItemSelectListener(new GalleryFragment.OnItemSelectListener() {
            @Override
            public void onItemSelect(boolean value, final HashMap<String, Object> itemFolder, final HashMap<String, Object> item) {
                // On select, the item's path is recorded and the item gets an actionRemove click
                // handler that undoes the selection, clears its markers and refreshes the count.
                if (value) {
                    listPhotoSelected.add(item);
                    photoUpload.add(item.get("Path").toString());
                    item.put("actionRemove", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.updateNumberImgSelected(itemFolder, item);
                            listPhotoSelected.remove(item);
                            photoUpload.remove(item.get("Path").toString());
                            item.put("Selected", false);
                            item.put("SelectionImageViewVisible", new SimpleAdapter.ViewVisibility(View.GONE));
                            item.put("txtNumber", new SimpleAdapter.ViewVisibility(View.GONE));
                            fragment.updatePhotoSelectedCount(photoUpload.size());
                        }
                    });
                    item.put("Selected", true);
                    item.put("txtNumber", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                    item.put("SelectionImageViewVisible", new SimpleAdapter.ViewVisibility(View.VISIBLE));
                    // IndexSelected is the 1-based position in the path list, read after adding;
                    // for example, with two photos already chosen, the new one shows 3.
                    item.put("IndexSelected", photoUpload.size() + "");
                    fragment.notifyDataSetChanged();
                } else {
                    item.put("Selected", false);
                    item.put("txtNumber", new SimpleAdapter.ViewVisibility(View.GONE));
                    item.put("SelectionImageViewVisible", new SimpleAdapter.ViewVisibility(View.GONE));
                    photoUpload.remove(item.get("Path").toString());
                    // On deselect, the item's stored position is handed to the fragment through
                    // updateSelectIndex; IndexSelected is parsed as an integer, so the item must
                    // have been selected first.
                    int currentIndexSelected = Integer.parseInt(item.get("IndexSelected").toString());
                    fragment.updateSelectIndex(currentIndexSelected);
                }
                fragment.updatePhotoSelectedCount(photoUpload.size());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the gallery fragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false in file mode leaves the fragment's folder list on screen instead of
            // finishing.
            if (fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
                fragment.showFolderGallery();
                return false;
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("photoUpload", photoUpload);
            returnIntent.putExtra("fromGallery", true);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.base.R.id.llBack:
                if (fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
                    fragment.showFolderGallery();
                    break;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("photoUpload", photoUpload);
                returnIntent.putExtra("fromGallery", true);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.txtDone:
                if (fragment.getCurrentTagMode() == GalleryFragment.TAG_MODE_FILES) {
                    fragment.showFolderGallery();
                    break;
                }
                returnIntent = new Intent();
                returnIntent.putExtra("photoUpload", photoUpload);
                returnIntent.putExtra("fromGallery", true);
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
        }
    }
}

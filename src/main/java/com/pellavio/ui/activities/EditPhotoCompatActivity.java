/*
 * Lets the user page through the photos passed in the "listPhoto" extra, set each photo's
 * description and album category, and rotate it, then return the whole list. currentPageIndex ties
 * the pager position to the entry in listGalleryPhoto and the fragment in listFragment. Each time
 * a page is shown, its entry gets a PhotoPost stamped with the user id if it lacks one, and the
 * description box is refreshed from it. Description and category edits write straight into the
 * current entry's PhotoPost. Back and Accept both return the full list with RESULT_OK. Rotation
 * rewrites the EXIF orientation tag in the image file and asks that page's fragment to redraw.
 * initViews must run before initData, which uses the pager and adapter created there.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.common.plugins.oldgallery.GalleryEntry;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.fragments.SelectedImageFragment;
import com.pellavio.utils.ExifUtils;

import java.util.ArrayList;

public class EditPhotoCompatActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Replaced by the list from the intent in initData and sent back in the result, carrying each
     * entry's PhotoPost edits.
     */
    private ArrayList<GalleryEntry> listGalleryPhoto = new ArrayList<>();
    /**
     * One slot per photo, filled as the pager creates or restores each page's fragment.
     */
    private SelectedImageFragment[] listFragment;
    private ViewPager viewPager;
    private EditText edtDescription;
    private RadioButton albumFood;
    private RadioButton albumDecor;
    private RadioButton albumMenu;
    private RadioButton albumGeneral;
    private int positionViewPhoto;
    /**
     * Index of the page on screen; every edit and rotation targets this entry.
     */
    private int currentPageIndex;
    private MyViewPageAdapter adapter;
    private GalleryEntry currentPhotoSelected;

    private boolean rotatedImage = false;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void setUpData() {
        initData();
        initEvents();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.edit_photo_activity;
    }

    private class MyViewPageAdapter extends FragmentStatePagerAdapter {

        public MyViewPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Builds a fresh fragment for the photo's path and records it in its slot.
         */
        @Override
        public Fragment getItem(int position) {
            listFragment[position] = new SelectedImageFragment();
            listFragment[position].setAgrument(listGalleryPhoto.get(position).getPath());
            return listFragment[position];
        }

        /**
         * The state-saving pager can return an existing fragment without calling getItem, so the
         * slot is set here as well and always holds the fragment actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            listFragment[position] = (SelectedImageFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the array length, so the array must be allocated before the
            // adapter is attached.
            return listFragment.length;
        }
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(com.pellavio.tablenow.R.id.pager);
        adapter = new MyViewPageAdapter(getSupportFragmentManager());
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        albumFood = (RadioButton) findViewById(R.id.albumFood);
        albumDecor = (RadioButton) findViewById(R.id.albumDecor);
        albumMenu = (RadioButton) findViewById(R.id.albumMenu);
        albumGeneral = (RadioButton) findViewById(R.id.albumGeneral);

    }

    protected void initData() {
        // The extra must be present, because the fragment array below is sized from it.
        listGalleryPhoto = (ArrayList<GalleryEntry>) getIntent().getSerializableExtra("listPhoto");
        listFragment = new SelectedImageFragment[listGalleryPhoto.size()];
        // The adapter is attached only after listFragment exists, because getCount reads its
        // length.
        viewPager.setAdapter(adapter);
        positionViewPhoto = getIntent().getIntExtra("positionViewPhoto", 0);
        currentPageIndex = positionViewPhoto;
        currentPhotoSelected = listGalleryPhoto.get(currentPageIndex);
        // Gives the entry a PhotoPost with the user id if it has none, so later edits always find
        // a post. The same preparation runs on every page change.
        if (currentPhotoSelected.getPhotoPost() == null) {
            PhotoPost photoPost = new PhotoPost();
            photoPost.setUserId(UserManager.getInstance().getLoginUser().getId());
            currentPhotoSelected.setPhotoPost(photoPost);
            listGalleryPhoto.set(currentPageIndex, currentPhotoSelected);
        }
        updateStatusUI(currentPhotoSelected.getPhotoPost());
        // The page-change listener is registered later in initEvents, so the first page's post is
        // prepared above instead of by onPageSelected.
        viewPager.setCurrentItem(currentPageIndex);
    }

    protected void initEvents() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                currentPhotoSelected = listGalleryPhoto.get(position);
                if (currentPhotoSelected.getPhotoPost() == null) {
                    PhotoPost photoPost = new PhotoPost();
                    photoPost.setUserId(UserManager.getInstance().getLoginUser().getId());
                    currentPhotoSelected.setPhotoPost(photoPost);
                    listGalleryPhoto.set(position, currentPhotoSelected);
                }
                updateStatusUI(currentPhotoSelected.getPhotoPost());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        edtDescription.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the current entry's post, including when updateStatusUI sets the
                // text on a page change, which copies the post's own description back.
                listGalleryPhoto.get(currentPageIndex).getPhotoPost().setDescription(s.toString());
            }
        });

        findViewById(R.id.actionBack).setOnClickListener(this);
        findViewById(R.id.btnRotateRight).setOnClickListener(this);
        findViewById(R.id.btnAccept).setOnClickListener(this);
        albumFood.setOnClickListener(this);
        albumDecor.setOnClickListener(this);
        albumMenu.setOnClickListener(this);
        albumGeneral.setOnClickListener(this);
    }

    /**
     * Gives all four album buttons the same check-selector background.
     */
    protected void selectTypeAlbum(View v) {
        albumFood.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector_check);
        albumDecor.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector_check);
        albumMenu.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector_check);
        albumGeneral.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector_check);
    }

    protected void updateStatusUI(PhotoPost photoPost) {
        edtDescription.setText(photoPost.getDescription());
        // Category codes: 1 decor, 2 food, 3 menu, 4 general; any other value shows as general.
        // These codes must match the ones written in onClick.
        switch (photoPost.getCategory()) {
            case 1:
                selectTypeAlbum(albumDecor);
                break;
            case 2:
                selectTypeAlbum(albumFood);
                break;
            case 3:
                selectTypeAlbum(albumMenu);
                break;
            case 4:
                selectTypeAlbum(albumGeneral);
                break;
            default:
                selectTypeAlbum(albumGeneral);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBack:
                Intent intent = new Intent();
                intent.putExtra("listPhoto", listGalleryPhoto);
                setResult(RESULT_OK, intent);
                hideSoftKeyboard();
                finish();
                break;
            case R.id.btnRotateRight:
                // The file at this path is changed in place, and the entry keeps the same path.
                String imagePath = currentPhotoSelected.getPath();
                rotatedImage = true;
                try {
                    // Rotate clockwise by a quarter turn through the EXIF orientation tag
                    int orientation = ExifUtils.getExifOrientation(imagePath);

                    // Cycles the tag a quarter turn: normal to 90, 90 to 180, 180 to 270, 270 back
                    // to normal. Example: a photo tagged 180 becomes 270. Any other tag value
                    // leaves the file unchanged.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            ExifUtils.setExifOrientation(imagePath, ExifInterface.ORIENTATION_ROTATE_180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            ExifUtils.setExifOrientation(imagePath, ExifInterface.ORIENTATION_ROTATE_270);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            ExifUtils.setExifOrientation(imagePath, ExifInterface.ORIENTATION_NORMAL);
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                            ExifUtils.setExifOrientation(imagePath, ExifInterface.ORIENTATION_ROTATE_90);
                            break;
                        default:
                            listGalleryPhoto.get(currentPageIndex).setPath(imagePath);
                            break;
                    }
                    // The fragment redraws from the same path, which now carries the new tag. Any
                    // exception from the tag calls or the redraw is printed, and the tap then does
                    // nothing more.
                    listFragment[currentPageIndex].updateImage(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnAccept:
                // Same result as Back: the edited list goes back with RESULT_OK.
                Intent intent2 = new Intent();
                intent2.putExtra("listPhoto", listGalleryPhoto);
                setResult(RESULT_OK, intent2);
                hideSoftKeyboard();
                finish();
                break;
            case R.id.albumFood:
                selectTypeAlbum(view);
                // Each album button stores its code from the table in updateStatusUI into the
                // current entry's post.
                listGalleryPhoto.get(currentPageIndex).getPhotoPost().setCategory(2);
                break;
            case R.id.albumDecor:
                selectTypeAlbum(view);
                listGalleryPhoto.get(currentPageIndex).getPhotoPost().setCategory(1);
                break;
            case R.id.albumMenu:
                selectTypeAlbum(view);
                listGalleryPhoto.get(currentPageIndex).getPhotoPost().setCategory(3);
                break;
            case R.id.albumGeneral:
                selectTypeAlbum(view);
                listGalleryPhoto.get(currentPageIndex).getPhotoPost().setCategory(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // The explicit garbage collection runs only on API levels below 11.
        if (Build.VERSION.SDK_INT < 11)
            System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}

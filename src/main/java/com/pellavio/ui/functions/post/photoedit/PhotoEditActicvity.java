/*
 * Lets the user edit a list of review photos and videos that arrives as a JSON extra, showing one
 * item per page in a ViewPager. On every page change the description, category radios, dish tag
 * and rating controls are refreshed from the current PhotoContent. Clicks and presenter callbacks
 * write their edits back into that same item in reviewPhotoPosts. Rotating goes through UCrop and
 * video trimming through another screen, and both results replace the current item's url in
 * onActivityResult. Accepting posts the whole list to the cloud service and returns it as JSON in
 * the result intent along with the restaurant fields, and finishing publishes a PhotoEditEvent.
 */
package com.pellavio.ui.functions.post.photoedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEvent;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.common.plugins.playvideo.activities.exoplayer.PlayerFragment;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.PhotoEditEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IDoWork;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.ui.activities.SearchResNearMeActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.photoedit.loader.RemoveTagDishLoader;
import com.pellavio.ui.functions.post.photoedit.ratingdish.RatingDishPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own page, click, dish-suggestion and rating listener, so every callback
 * edits the item at viewPager.getCurrentItem(); the pager position is the only record of which
 * item is being edited.
 */
public class PhotoEditActicvity extends BaseCompatActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        SuggestMenuPresenter.ItemClick,
        RatingDishPresenter.IRatingPoint {

    /**
     * Holds the last remove-tag request so that onRemoveTag can cancel one that is still running
     * before it starts another.
     */
    private RemoveTagDishLoader removeDishLoader;
    private RelativeLayout panelDescription;
    private PagerAdapter pagerAdapter;
    /**
     * Working list decoded in loadData; every edit on this screen lands in its items, and it is
     * what postEditPhoto sends and setIntentResult returns.
     */
    ArrayList<PhotoContent> reviewPhotoPosts;
    private RadioButton albumFood;
    private RadioButton albumDecor;
    private RadioButton albumMenu;
    private RadioButton albumGeneral;
    private RadioButton albumBill;
    private View btnAccept;
    protected View btnTagFood;
    protected View btnRatingFood;
    /**
     * resId comes from the intent or from the place picker (request 210); mResName, mResAddress
     * and resLoc are set only by the picker, so they stay null if no place is chosen here.
     */
    protected String resId;
    protected String mResName;
    protected String mResAddress;
    protected Location resLoc;
    private TextView txtDescription;
    private View btnRotateRight;
    private TextView tvTagDish;
    protected TextView tvRatingPoint;
    protected ImageView imgStar;
    private RatingDishPresenter ratingDishPresenter;
    protected SuggestMenuPresenter _suggestMenuPresenter;
    protected ViewPager viewPager;
    /**
     * Copy of the incoming list: it holds separate PhotoContent objects, so edits to
     * reviewPhotoPosts items do not show up here.
     */
    ArrayList<PhotoContent> reviewPhotoPostsCopy = new ArrayList<>();

    @Override
    protected int menuId() {
        return R.menu.photo_edit_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the whole edited list, not only the current item.
     */
    private void postEditPhoto() {
        CloudService.editPhoto(reviewPhotoPosts);
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The pager id is read from a different module's R class than the other views.
        viewPager = (ViewPager) findViewId(com.pellavio.tablenow.R.id.pager);
        albumFood = (RadioButton) findViewId(R.id.albumFood);
        albumDecor = (RadioButton) findViewId(R.id.albumDecor);
        albumMenu = (RadioButton) findViewId(R.id.albumMenu);
        albumGeneral = (RadioButton) findViewId(R.id.albumGeneral);
        albumBill = (RadioButton) findViewId(R.id.albumBill);
        txtDescription = (TextView) findViewId(R.id.txtDescription);
        btnAccept = findViewId(R.id.btnAccept);
        btnTagFood = findViewById(R.id.btnTagFood);
        btnRatingFood = findViewById(R.id.btnRatingFood);
        btnRotateRight = findViewById(R.id.btnRotateRight);
        panelDescription = (RelativeLayout) findViewId(R.id.panelDescription);
        tvTagDish = (TextView) findViewId(R.id.tvTagDish);
        tvRatingPoint = (TextView) findViewById(R.id.tvRatingPoint);
        imgStar = (ImageView) findViewById(R.id.imgStar);
    }

    @Override
    protected void setUpData() {
        // All radios and buttons share onClick, which dispatches on the view id.
        setOnClick(albumFood);
        setOnClick(albumDecor);
        setOnClick(albumMenu);
        setOnClick(albumGeneral);
        setOnClick(albumBill);
        setOnClick(btnAccept);
        setOnClick(btnTagFood);
        setOnClick(btnRatingFood);
        setOnClick(btnRotateRight);
        txtDescription.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The presenter is created before the extra is read, so the checks below and later clicks
        // can use it.
        _suggestMenuPresenter = new SuggestMenuPresenter(this, this);
        if (getIntent().hasExtra("reviewphotoposts")) {
            // The TypeToken keeps the generic element type, so Gson builds PhotoContent objects
            // rather than generic maps.
            reviewPhotoPosts = new Gson().fromJson(getIntent().getStringExtra("reviewphotoposts"), new TypeToken<ArrayList<PhotoContent>>() {
            }.getType());
            // The copy is taken right after decoding, before updateResId or any user edit, so it
            // holds the ids the list arrived with.
            copyIt();
            // Starting page; defaults to 0 when the caller passes none.
            int pos = getIntent().getIntExtra("pos", 0);

            // Builds a fresh fragment for each page: a PlayerFragment for videos, and otherwise a
            // PhotoEditPage that is given only the item's url.
            pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

                @Override
                public Fragment getItem(int position) {

                    Fragment extraFragment = null;
                    PhotoContent photoContent = reviewPhotoPosts.get(position);
                    if (photoContent.isVideo()) {
                        extraFragment = PlayerFragment.getInstance(photoContent.getVideoURL(), photoContent.getPhotoId(), resId);
                    } else {
                        PhotoEditPage fragment = new PhotoEditPage();
                        Bundle argz = new Bundle();
                        argz.putString("url", photoContent.getUrl());
                        fragment.setArguments(argz);
                        extraFragment = fragment;
                    }
                    return extraFragment;
                }

                @Override
                public int getCount() {
                    return reviewPhotoPosts.size();
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes notifyDataSetChanged recreate every page, so a rotated
                    // or trimmed item shows its new url instead of a cached fragment.
                    return POSITION_NONE;
                }
            };
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            viewPager.setCurrentItem(pos);
            // The first item is bound here directly because onPageSelected does not fire when pos
            // is already the current page, for example 0.
            changeDataSelect(viewPager.getCurrentItem());

            // Only local files can be rotated
            String url = reviewPhotoPosts.get(viewPager.getCurrentItem()).getUrl();
            boolean isVideo = (TextUtils.isEmpty(url) || url.startsWith("http"));
            btnRotateRight.setVisibility(isVideo ? View.GONE : View.VISIBLE);


            resId = getIntent().getStringExtra(Constants.EXTRA_RES_ID);
            // Stamps the restaurant id onto every item in the working list.
            updateResId();
        }
        _suggestMenuPresenter.setDishId(reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishId());

        if (!TextUtils.isEmpty(resId)) {
            _suggestMenuPresenter.setResId(resId);
            // The callback runs once the presenter has checked the restaurant; the tag button
            // appears only if the current item is food (category 2).
            _suggestMenuPresenter.checkValidToShow(() -> {
                showBtnTagFood(reviewPhotoPosts.get(viewPager.getCurrentItem()).getCategory() == 2);
            });
        }

        updateTagDish();
        showRating();
        updateRatingPoint();
    }

    private void copyIt() {
        // Copies each item as a separate object, so the copy keeps the incoming dish and photo ids
        // when an item's fields are changed.
        if (!ValidUtil.isListEmpty(reviewPhotoPosts)) {
            for (PhotoContent item : reviewPhotoPosts) {
                reviewPhotoPostsCopy.add(new Gson().fromJson(new Gson().toJson(item), PhotoContent.class));
            }
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.slide_show_content_new;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeDataSelect(position);
    }

    /**
     * Rebinds every control to the item at position: description text, category radio and
     * tag/rating visibility through selectType, the description panel (hidden for videos), the
     * rotate button, then the dish name and the rating text.
     */
    private void changeDataSelect(int position) {
        txtDescription.setText(reviewPhotoPosts.get(position).getDescription());
        selectType(position);
        if (reviewPhotoPosts.get(position).isVideo()) {
            panelDescription.setVisibility(View.GONE);
        } else {
            panelDescription.setVisibility(View.VISIBLE);
        }
        // Only local files can be rotated
        String url = reviewPhotoPosts.get(position).getUrl();
        // An empty url or one beginning with "http" hides the rotate button; a local file path
        // shows it.
        boolean isRemote = (TextUtils.isEmpty(url) || url.startsWith("http"));
        btnRotateRight.setVisibility(isRemote ? View.GONE : View.VISIBLE);
        updateTagDish();
        updateRatingPoint();
    }


    /**
     * A null dish name clears the label.
     */
    private void updateTagDish() {
        String name = reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishName();
        tvTagDish.setText(name);
    }

    /**
     * The rating button, score and star are shown together only for a food item (category 2) that
     * has a tagged dish name; any other category or an empty name hides all three.
     */
    protected void showRating() {
        String name = reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishName();
        int category = reviewPhotoPosts.get(viewPager.getCurrentItem()).getCategory();
        boolean hide = true;
        if (2 == category) {
            if (!TextUtils.isEmpty(name)) {
                hide = false;
            }
        }
        btnRatingFood.setVisibility(hide ? View.GONE : View.VISIBLE);
        tvRatingPoint.setVisibility(hide ? View.GONE : View.VISIBLE);
        imgStar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the tag controls first, so switching away from food clears them, then checks the radio
     * for the category: 1 decor, 2 food, 3 menu, 4 general, 6 bill. For any other value no radio
     * is checked here.
     */
    private void selectType(int position) {
        int category = reviewPhotoPosts.get(position).getCategory();

        showBtnTagFood(false);
        showTextTagFood(false);
        showRating();

        switch (category) {
            case 1:
                albumDecor.setChecked(true);
                break;
            case 2:
                showBtnTagFood(true);
                showTextTagFood(true);
                albumFood.setChecked(true);

                // A food item with no dish tagged yet gets a tooltip pointing at the tag button.
                String dishName = reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishName();
                if (TextUtils.isEmpty(dishName)) {
                    showHintFood(btnTagFood);
                }

                break;
            case 3:
                albumMenu.setChecked(true);
                break;
            case 4:
                albumGeneral.setChecked(true);
                break;
            case 6:
                albumBill.setChecked(true);
                break;
        }
    }

    private void showTextTagFood(boolean aBoolean) {
        // INVISIBLE keeps the label's layout space, while the tag button uses GONE.
        tvTagDish.setVisibility(aBoolean ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isVn() {
        return FoodySettings.getInstance().isVietNamServer();
    }

    protected void showBtnTagFood(boolean aBoolean) {
        // Visible only when all three hold: the caller asks for it, the presenter allows the menu,
        // and the isVn server setting is on.
        btnTagFood.setVisibility(aBoolean && _suggestMenuPresenter.validToShowMenu() && isVn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setOnClick(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case below acts on the item on the current page.
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.txtDescription:
                // Opens an input dialog seeded with the current text. descriptionWatcher writes
                // each change back to the item, and the returned listener is registered for
                // keyboard visibility changes.
                KeyboardVisibilityEventListener onKeyBoardListener = PhotoEditInputDialog.show(this, descriptionWatcher, txtDescription.getText());
                KeyboardVisibilityEvent.setEventListener(this, onKeyBoardListener);
                break;
            case R.id.btnRotateRight:
                if (photoContent.isVideo()) {
                    // For a video the same button opens the trim screen, limited to the current
                    // review video time limit.
                    FoodyAction.openTrimVideoScreen(this, photoContent.getUrl(), GlobalData.getInstance().getCurrentReviewVideoTimeLimit());
                } else {
                    String currentFile = photoContent.getUrl();
                    File file = new File(currentFile);
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MediaConstants.folderName);
                    if (!mediaStorageDir.exists()) {
                        if (!mediaStorageDir.mkdirs()) {
                        }
                    }
                    // The output file is named by the current time in milliseconds plus ".PNG". It
                    // is kept in desFile so that a cancelled or failed crop can delete it.
                    desFile = new File(mediaStorageDir, Calendar.getInstance().getTimeInMillis() + "." + Bitmap.CompressFormat.PNG.name());
                    try {
                        desFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Uri destinationUri = Uri.fromFile(desFile);
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(ContextCompat.getColor(PhotoEditActicvity.this, com.pellavio.login.R.color.colorPrimary));
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    // UCrop writes the edited image to destinationUri and reports back through
                    // onActivityResult with UCrop.REQUEST_CROP.
                    UCrop.of(Uri.fromFile(file), destinationUri)
                            .withOptions(options)
                            .start(this);
                }
                break;
            case R.id.btnAccept:
                FUtils.hideKeyboard(this);
                // The list is posted and the result intent is set before finish, so the caller
                // receives the edits.
                postEditPhoto();
                setIntentResult();
                finish();

                break;
            case R.id.albumFood:
                // The item's category is updated first, and selectType then refreshes the controls
                // from it.
                photoContent.setCategory(2);
                selectType(viewPager.getCurrentItem());
                break;
            case R.id.albumDecor:
                photoContent.setCategory(1);
                selectType(viewPager.getCurrentItem());
                break;
            case R.id.albumMenu:
                photoContent.setCategory(3);
                selectType(viewPager.getCurrentItem());
                break;
            case R.id.albumGeneral:
                photoContent.setCategory(4);
                selectType(viewPager.getCurrentItem());
                break;
            case R.id.btnTagFood:
                FUtils.hideKeyboard(this);
                // Passing false means that with no restaurant chosen the user is asked to pick one
                // rather than shown a tooltip.
                suggest(v, false);
                break;
            case R.id.btnRatingFood:
                ratingFood(v);
                break;
            case R.id.albumBill:
                photoContent.setCategory(6);
                selectType(viewPager.getCurrentItem());
                break;
        }
    }

    protected void showHintFood(View v) {
        if (isVn() && _suggestMenuPresenter.validToShowMenu()) {
            UIUtil.showToolTip(this, v, FUtils.getString(R.string.HINT_FOOD_EDIT_PHOTO), Tooltip.Gravity.TOP, 3000, null);
        }
    }

    protected void suggest(View v) {
        // Public entry that shows the hint instead of the place picker when no restaurant is set.
        suggest(v, true);
    }

    /**
     * With a restaurant, it reuses or creates the presenter, points it at the current dish and
     * restaurant, and opens the menu; without one, it either shows the hint or asks the user to
     * choose a place.
     */
    private void suggest(View v, boolean needTopVisible) {

        if (!TextUtils.isEmpty(resId)) {
            if (_suggestMenuPresenter == null) {
                _suggestMenuPresenter = new SuggestMenuPresenter(this, this);
            }
            _suggestMenuPresenter.setDishId(reviewPhotoPosts.get(viewPager.getCurrentItem()).getDishId());
            _suggestMenuPresenter.setResId(resId);
            _suggestMenuPresenter.show(v);
        } else {
            if (needTopVisible) {
                showHintFood(v);
            } else {
                choosePlace();
            }
        }
    }
    
    private void choosePlace() {
        AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                FUtils.getString(R.string.TEXT_PLEASE_CHOOSE_RESTAURANT),
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    Intent intentResDetailStampActivity = new Intent(PhotoEditActicvity.this, SearchResNearMeActivity.class);
                    // Request 210 brings the chosen restaurant back in onActivityResult, which
                    // then reopens the suggestion.
                    startActivityForResult(intentResDetailStampActivity, 210);
                    dialog.dismiss();
                });
    }

    public void setIntentResult() {
        Intent intent = new Intent();
        // The list goes back under the same "reviewphotoposts" key it was read from, so the caller
        // can decode it with the same type.
        intent.putExtra("reviewphotoposts", new Gson().toJson(reviewPhotoPosts));
        intent.putExtra("resId", resId);
        intent.putExtra("resName", mResName);
        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("resLoc", resLoc);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are checked in order: crop success, crop error or cancel, trim success (231),
        // place picker success (210); anything else goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                //rotate change
                reviewPhotoPosts.get(viewPager.getCurrentItem()).setUrl(resultUri.getPath());
                // The new file is added to the gallery, and notifyDataSetChanged rebuilds the
                // pages so the new image is shown.
                UtilFuntions.addImageToGallery(resultUri, this);
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == UCrop.RESULT_ERROR || (resultCode == RESULT_CANCELED && requestCode == UCrop.REQUEST_CROP)) {
            // createNewFile made an empty destination file before the crop started, so a failed or
            // cancelled crop deletes it.
            if (desFile != null && desFile.exists()) {
                desFile.delete();
            }
        } else if (resultCode == RESULT_OK && requestCode == 231) {
            // Same url replacement as a crop, but the file is not added to the gallery.
            Uri videoTrimResultUri = data.getData();
            if (videoTrimResultUri != null) {
                reviewPhotoPosts.get(viewPager.getCurrentItem()).setUrl(videoTrimResultUri.getPath());
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 210) {
            // Updates the restaurant fields and every item's resId; then, once the presenter has
            // checked the new restaurant, opens the suggestion at the tag button, or shows the
            // hint if resId is still empty.
            initResInforExtras(data.getExtras());
            _suggestMenuPresenter.setResId(resId);
            _suggestMenuPresenter.checkValidToShow(() -> {
                suggest(btnTagFood, true);
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null bundle changes nothing. A bundle without "resId" sets resId to null on every item. A
     * "res" Restaurant's location overrides "resLoc" because it is read second.
     */
    protected void initResInforExtras(final Bundle extrasBundle) {
        if (extrasBundle != null) {
            mResName = extrasBundle.getString("resName");
            mResAddress = extrasBundle.getString("resAddress");
            resId = extrasBundle.getString("resId");
            updateResId();
            if (extrasBundle.getParcelable("resLoc") != null) {
                resLoc = extrasBundle.getParcelable("resLoc");
            }
            if (extrasBundle.containsKey("res")) {
                final Restaurant tmpRestaurant = (Restaurant) extrasBundle.getSerializable("res");
                if (tmpRestaurant != null) {
                    resLoc = tmpRestaurant.getResLocation();
                }
            }
        }
    }

    private void updateResId() {
        for (PhotoContent photoContentItem : reviewPhotoPosts) {
            // Runs even when resId is null, clearing the id on every item.
            photoContentItem.setResId(resId);
        }
    }

    @Override
    public void onSuggest(Dish dish) {
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        String dishId = null;
        String dishName = null;
        if (dish != null) {
            dishId = dish.getId();
            dishName = dish.getName();
        }
        photoContent.setDishId(dishId);
        photoContent.setDishName(dishName);
        updateTagDish();
        showRating();
    }

    @Override
    public void onRemoveTag(IDoWork iDoWork) {
        // Cancels any earlier remove request so that two do not run at once.
        UtilFuntions.checkAndCancelTasks(removeDishLoader);
        // The copy decides the path. Only a dish and photo id that both came with the incoming
        // list are removed on the server; a tag added in this session is cleared locally only.
        PhotoContent photoContentCopy = reviewPhotoPostsCopy.get(viewPager.getCurrentItem());
        if (!TextUtils.isEmpty(photoContentCopy.getDishId()) && !TextUtils.isEmpty(photoContentCopy.getPhotoId())) {
            removeDishLoader = new RemoveTagDishLoader(this, resId, photoContentCopy.getDishId(), photoContentCopy.getPhotoId());
            removeDishLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        // On success the item is cleared in both lists.
                        iDoWork.doWork();
                        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
                        photoContent.setDishName(null);
                        photoContent.setDishId(null);

                        PhotoContent photoContentCopy = reviewPhotoPostsCopy.get(viewPager.getCurrentItem());
                        photoContentCopy.setDishName(null);
                        photoContentCopy.setDishId(null);

                        updateTagDish();
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(PhotoEditActicvity.this, cloudResponse);
                    }
                }
            });
            // Shows a loading indicator while the request runs.
            removeDishLoader.setShowLoading(true);
            removeDishLoader.executeTaskMultiMode();
        } else {
            // Local-only path: the caller's work runs and the tag is cleared without a network
            // call.
            iDoWork.doWork();
            PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
            photoContent.setDishName(null);
            photoContent.setDishId(null);
            updateTagDish();
        }
    }

    /**
     * Creates the presenter lazily and seeds it with the current dish name and rate.
     */
    private void ratingFood(View v) {
        if (ratingDishPresenter == null) {
            ratingDishPresenter = new RatingDishPresenter(this, this);
        }
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        ratingDishPresenter.setDishName(photoContent.getDishName());
        // The rate is cast to int, so any fractional part is dropped for the picker.
        ratingDishPresenter.setRatingCount((int) photoContent.getRate());
        ratingDishPresenter.show(v);
    }

    @Override
    public void onRating(int ratingCount) {
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        // The new score is stored on the current item, so it is included in the posted and
        // returned list.
        photoContent.setRate(ratingCount);
        tvRatingPoint.setText(String.valueOf(ratingCount));
    }

    private void updateRatingPoint() {
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        tvRatingPoint.setText(String.valueOf(photoContent.getRate()));
    }

    @Override
    public void finish() {
        PhotoContent photoContent = reviewPhotoPosts.get(viewPager.getCurrentItem());
        DefaultEventManager.getInstance().publishEvent(new PhotoEditEvent(photoContent.getPhotoId()));
        super.finish();
    }


    /**
     * Crop destination of the latest rotate, kept so a failed or cancelled crop can delete it.
     */
    private File desFile;
    /**
     * Each edit in the input dialog is written to the current item's description and mirrored into
     * txtDescription.
     */
    private TextWatcher descriptionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            reviewPhotoPosts.get(viewPager.getCurrentItem()).setDescription(s.toString());
            txtDescription.setText(s);
        }
    };
}

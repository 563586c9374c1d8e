/*
 * Hosts the screen for one collection: a header with name, counts and description above two child
 * fragments that share this fragment's arguments, a detail list and a map of its places. The list
 * child loads the collection and reports it back through onLoadDetailCollection, which fills the
 * header and forwards the item to an outer listener. A radio group switches between full list,
 * compact list and map. A sort spinner maps positions 0..2 to sort codes 1..3, and the nearby code
 * 2 waits on permission, GPS and a location fix before the list is re-sorted. A comment box, shown
 * only while the keyboard is up, posts or edits comments through async tasks that update the
 * header and list on success.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.widget.MultiSwipeRefreshLayout;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseCommonFragment;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.RestaurantInCity;
import com.pellavio.common.model.User;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.listeners.OnKeyBoardListener;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.activities.ListUserActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.collection.detailcollection.listeners.IWrapperDetailCollectionFragmentView;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnLoadDetailCollectionListener;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.ui.functions.collection.detailcollection.requests.RequestEditComment;
import com.pellavio.ui.functions.collection.detailcollection.tasks.EditCommentCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.PostCommentCollectionTask;
import com.pellavio.ui.views.BoxInputCommentView;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class WrapperDetailCollectionFragment extends BaseCommonFragment implements OnLoadDetailCollectionListener,
        RadioGroup.OnCheckedChangeListener,
        OnKeyBoardListener,
        BoxInputCommentView.OnBoxInPutCommentListener,
        OnDataViewStateListener, IWrapperDetailCollectionFragmentView,
        AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, GpsListener {

    /**
     * Last collection reported by the list child; null until the first load, so every use of it is
     * null-checked.
     */
    private CollectionItem collectionItem;

    private CollapsingToolbarLayout collapsingToolbar;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llInfoDetailCollection;
    private FrameLayout frameLayout;

    private TextView textTitle;
    private TextView textDescription;
    private TextView txtTotalPlaces;
    private TextView txtTotalLike;
    private TextView txtTotalComment;
    private TextView txtTotalSaved;

    private MapResCollectionFragment mapResCollectionFragment;
    private DetailCollectionFragment detailCollectionFragment;

    private Spinner spnSort;
    private RadioGroup radioGroup;
    private RadioButton btnShowListFullRes;
    private RadioButton btnShowListRes;
    private RadioButton btnShowMap;

    /**
     * Shared by posting and editing: onClickPost handles new text, onClickDone saves the edit
     * prepared in onClickEditComment.
     */
    private BoxInputCommentView boxInputCommentView;

    private AppBarLayout appBarLayout;

    private LoadingDataStateView loadingDataStateView;

    /**
     * At most one post task and one edit task run at a time, because a new request cancels the
     * previous one of its kind.
     */
    private PostCommentCollectionTask postCommentCollectionTask;
    private EditCommentCollectionTask editCommentCollectionTask;

    /**
     * Text of the pending comment, kept so onFoodyEvent can still post it after a login that
     * onClickPost had to trigger first.
     */
    private String textComment;
    /**
     * Set by onClickEditComment and read by onClickDone; it is not cleared after the edit is sent.
     */
    private RequestEditComment requestEditComment;

    private OnLoadDetailCollectionListener onLoadDetailCollectionListener;

    /**
     * Sort codes are 1 default, 2 nearby and 3 rating, matching spinner positions 0, 1 and 2.
     */
    private int currentSort = 1; // default sort
    /**
     * Tri-state ownership flag: -1 not yet known, 1 the logged-in user created the collection, 0
     * someone else did.
     */
    private int isMyCollection = -1;

    public static WrapperDetailCollectionFragment newInstance() {
        Bundle args = new Bundle();
        WrapperDetailCollectionFragment fragment = new WrapperDetailCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Finishes a comment that had to wait for login: the request id must equal this class name
        // and the action must be login_comment, the same pair onClickPost builds.
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            if (getClass().getName().equals(event.getRequestId())) {
                if (ActionLoginRequired.login_comment.name().equals(event.getWhat()) && collectionItem != null) {
                    postComment(collectionItem.getId(), textComment);
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_wrapper_detail_collection;
    }

    @Override
    protected void initUI() {
        // Some views come from other modules' R classes, so these ids must exist in this layout
        // for the casts to succeed.
        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(com.pellavio.deliverynow.R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(com.pellavio.base.R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        llInfoDetailCollection = (LinearLayout) findViewById(R.id.ll_info_detail_collection);
        textTitle = (TextView) findViewById(R.id.text_title);
        txtTotalPlaces = (TextView) findViewById(R.id.txt_total_places);
        txtTotalLike = (TextView) findViewById(R.id.txt_total_like);
        txtTotalComment = (TextView) findViewById(R.id.txt_total_comment);
        txtTotalSaved = (TextView) findViewById(R.id.txt_total_saved);
        textDescription = (TextView) findViewById(R.id.text_description);
        spnSort = (Spinner) findViewById(R.id.spn_sort);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        btnShowListFullRes = (RadioButton) findViewById(R.id.btn_show_list_full_res);
        btnShowListRes = (RadioButton) findViewById(R.id.btn_show_list_res);
        btnShowMap = (RadioButton) findViewById(R.id.btn_show_map_res);
        boxInputCommentView = (BoxInputCommentView) findViewById(R.id.box_input_comment);
        loadingDataStateView = (LoadingDataStateView) findViewById(com.pellavio.tablenow.R.id.loading_data_state_view);
        frameLayout = (FrameLayout) findViewById(com.pellavio.tablenow.R.id.content);


        // Both children get this fragment's arguments, so whatever identifies the collection
        // reaches them unchanged; only the list child reports loads back here.
        detailCollectionFragment = DetailCollectionFragment.newInstance();
        detailCollectionFragment.setOnLoadDetailCollectionListener(this);
        detailCollectionFragment.setArguments(getArguments());

        mapResCollectionFragment = MapResCollectionFragment.newInstance();
        mapResCollectionFragment.setArguments(getArguments());

        // Both children are added to the same container at once and then toggled by hiding and
        // showing, so each keeps its state across view-mode switches.
        addFragments(com.pellavio.tablenow.R.id.content, detailCollectionFragment, mapResCollectionFragment);
        showListRes(true);
        // The child and the spinner start from the same currentSort, so the spinner shows the
        // order the list actually uses.
        detailCollectionFragment.setCurrentSort(currentSort);
        setUpSpinnerSort(currentSort);
        loadingDataStateView.setOnDataViewStateListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Limits the pull-to-refresh gesture to the content container that holds the child
        // fragments.
        swipeRefreshLayout.setSwipeableChildren(com.pellavio.tablenow.R.id.content);
        // Keyboard changes come back through onKeyBoardShown, which toggles the comment box.
        DeviceUtil.getInstance(getContext()).setKeyBoardListener(swipeRefreshLayout, this, 350);

        radioGroup.setOnCheckedChangeListener(this);
        boxInputCommentView.setOnBoxInPutCommentListener(this);
        txtTotalLike.setOnClickListener(this);
        txtTotalSaved.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_total_like:
                // A zero count opens nothing, so the user list screen is never started for an
                // empty list.
                if (collectionItem == null || collectionItem.getLikeCount() == 0) {
                    return;
                }
                startListUserActivity(
                        getActivity(),
                        collectionItem,
                        ListUserActivity.TypeListUser.list_user_like_collection.name()
                );
                break;
            case R.id.txt_total_saved:
                if (collectionItem == null || collectionItem.getSubscribeCount() == 0) {
                    return;
                }
                startListUserActivity(
                        getActivity(),
                        collectionItem,
                        ListUserActivity.TypeListUser.list_user_subscribe_collection.name()
                );
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from code 223 or from the GPS permission request retries detection, so a
        // nearby sort resumes after the user turns settings on.
        if (requestCode == 223 || requestCode == PermissionUtils.REQUEST_GPS_PERMISSION) {
            detectLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Detection is retried only if permission was actually granted; a denial leaves the
        // spinner as it is.
        if (requestCode == PermissionUtils.REQUEST_GPS_PERMISSION) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                detectLocation();
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Refresh is enabled only at offset 0, when the app bar is fully expanded; otherwise a
        // pull on a collapsed header would start a refresh instead of expanding it.
        swipeRefreshLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onKeyBoardShown(boolean shown) {
        // The box exists only while typing, and the content gets bottom padding equal to its
        // height so it does not cover the last rows.
        boxInputCommentView.setVisibility(shown ? View.VISIBLE : View.GONE);
        addPaddingBottom(shown);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // Both list modes show the list child and differ only in the flag passed to
            // showListResByType; each mode also sends its own analytics event.
            case R.id.btn_show_list_full_res:
                showBtnSort(true);
                showListRes(true);
                showListResByType(true);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "ViewMode", "Detail", false);
                break;
            case R.id.btn_show_list_res:
                showBtnSort(true);
                showListRes(true);
                showListResByType(false);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionDetailScreenName(), "ViewMode", "List", false);
                break;
            case R.id.btn_show_map_res:
                // Map mode hides the sort spinner, collapses the header and closes the keyboard,
                // since the comment box belongs to the list.
                showBtnSort(false);
                appBarLayout.setExpanded(false);
                DeviceUtil.getInstance(getContext()).hideKeyboard(boxInputCommentView.getEdtInput());
                showListRes(false);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getPlaceCollectionDetailScreenName(),
                        "ViewMode",
                        "Map",
                        false
                );
                break;
        }
    }

    @Override
    public void onLoadDetailCollection(CollectionItem collectionItem) {
        // Stops the pull-to-refresh spinner, because a refresh ends when the child reports fresh
        // data.
        swipeRefreshLayout.setRefreshing(false);
        this.collectionItem = collectionItem;
        updateHeaderDetailCollection(collectionItem);
        if (onLoadDetailCollectionListener != null) {
            onLoadDetailCollectionListener.onLoadDetailCollection(collectionItem);
        }
    }

    @Override
    public void onClickPost(View v, String text) {
        // Empty text is not sent; the button then only hides the keyboard.
        if (TextUtils.isEmpty(text)) {
            DeviceUtil.getInstance(getContext()).hideKeyboard(boxInputCommentView.getEdtInput());
        } else {
            // Reads the text from the box rather than the callback argument and keeps it in
            // textComment for the deferred login path.
            textComment = boxInputCommentView.getTextComment();
            ActionLoginRequestEvent loginRequest = new ActionLoginRequestEvent<CollectionItem>(
                    this.getClass().getName(),
                    ActionLoginRequired.login_comment.name()
            );
            // If checkLogin returns false, nothing is posted now; onFoodyEvent posts textComment
            // once the matching login event arrives.
            if (FoodyAction.checkLogin(getActivity(), loginRequest) && collectionItem != null) {
                postComment(collectionItem.getId(), textComment);
            }
        }
    }

    @Override
    public void onClickDone(View v, String text) {
        // Relies on requestEditComment from onClickEditComment; editComment does nothing when it
        // is still null.
        if (collectionItem != null) {
            editComment(collectionItem.getId(), text, requestEditComment);
        }
    }

    @Override
    public void onCLickCancel(View v) {

    }

    @Override
    public void onErrorViewClicked() {
        // Both the error view and the empty view retry by asking the list child to refresh.
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        refresh();
    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    @Override
    public void hideViewState() {
        loadingDataStateView.hidden();
    }

    @Override
    public void showErrorView(String message, String subErrorMsg) {
        loadingDataStateView.showErrorView(message, subErrorMsg);
    }

    @Override
    public void showErrorView(String title, String message, int errorCode) {
        loadingDataStateView.showErrorView(title, message, errorCode);
    }

    @Override
    public void showErrorView() {
        loadingDataStateView.showErrorView();
    }

    @Override
    public void showLoadingView() {
        loadingDataStateView.showLoadingView();
    }

    @Override
    public void onClickEditComment(CommentModel commentModel, int position) {
        // Captures the comment and its list position so that, after the server accepts the edit,
        // only that row is updated.
        requestEditComment = new RequestEditComment();
        requestEditComment.commentModel = commentModel;
        requestEditComment.position = position;

        Comment comment = commentModel.getData();
        // Puts the existing text into the box in edit mode, so the next done action goes to
        // onClickDone rather than onClickPost.
        boxInputCommentView.edit(comment.getText());
        DeviceUtil.getInstance(getContext()).openKeyboard(boxInputCommentView.getEdtInput());
    }

    @Override
    public void updateHeaderDetailCollection(CollectionItem collectionItem) {
        if (collectionItem != null) {
            // Ownership is decided once, on the first load with a known creator; if getUser() is
            // null the flag stays -1 and is checked again on the next load.
            if (isMyCollection == -1) {
                User userCreateCollection = collectionItem.getUser();
                if (userCreateCollection != null) {
                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    if (loginUser != null && loginUser.getId().equals(userCreateCollection.getId())) {
                        // Checking this button fires onCheckedChanged, so the creator's own
                        // collection opens in compact list mode instead of the full list.
                        btnShowListRes.setChecked(true);
                        isMyCollection = 1;
                    } else {
                        isMyCollection = 0;
                    }
                }
            }

            textTitle.setText(collectionItem.getName());

            // Each count is formatted by UIUtil.convertThousandToK and followed by a plural label
            // chosen from the raw number; the first three end with " - " as separators, the saved
            // count is last and has none.
            String strTotalPlaces = UIUtil.convertThousandToK(getTotalPlaces(collectionItem)) + " " +
                    getResources().getQuantityString(R.plurals.TEXT_PLACE, getTotalPlaces(collectionItem)) + " - ";
            txtTotalPlaces.setText(strTotalPlaces);

            String strTotalLike = UIUtil.convertThousandToK(collectionItem.getLikeCount()) + " " +
                    getResources().getQuantityString(R.plurals.TEXT_LIKE, collectionItem.getLikeCount()) + " - ";
            txtTotalLike.setText(strTotalLike);

            String strTotalComment = UIUtil.convertThousandToK(collectionItem.getCommentCount()) + " " +
                    getResources().getQuantityString(com.pellavio.deliverynow.R.plurals.TEXT_COMMENT, collectionItem.getCommentCount()) + " - ";
            txtTotalComment.setText(strTotalComment);

            String strTotalSubscribe = UIUtil.convertThousandToK(collectionItem.getSubscribeCount()) + " " +
                    getResources().getQuantityString(R.plurals.TEXT_SAVED, collectionItem.getSubscribeCount());
            txtTotalSaved.setText(strTotalSubscribe);

            String htmlDescription = collectionItem.getHtmlDescription();

            // Falls back to the plain description only when the HTML description is null or empty.
            if (!TextUtils.isEmpty(htmlDescription)) {
                Spanned html;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    html = Html.fromHtml(htmlDescription, Html.FROM_HTML_MODE_COMPACT);
                } else {
                    html = Html.fromHtml(htmlDescription);
                }

                // set the link to be clickable
                Object[] spans = html.getSpans(0, html.length(), URLSpan.class);
                textDescription.setAutoLinkMask(Linkify.ALL);
                textDescription.setText(html);
                // The cast assumes the TextView stores a SpannableString once auto-linking is on.
                SpannableString ss = (SpannableString) textDescription.getText();
                // Puts each HTML link back at its original start and end; these offsets still hold
                // because setText keeps the same characters.
                for (int i = 0; i < spans.length; i++) {
                    URLSpan span = (URLSpan) spans[i];
                    int end = html.getSpanEnd(span);
                    int start = html.getSpanStart(span);
                    ss.setSpan(span, start, end, 0);
                }
            } else {
                textDescription.setText(collectionItem.getDescription());
            }
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix commits the nearby sort: currentSort becomes 2 only here and the list is re-sorted
        // by this location. A null fix just hides the loading view that detectLocation showed.
        if (location != null) {
            currentSort = 2;
            changeSortType(currentSort, location);
        } else {
            hideViewState();
        }
    }

    public void setOnLoadDetailCollectionListener(OnLoadDetailCollectionListener onLoadDetailCollectionListener) {
        this.onLoadDetailCollectionListener = onLoadDetailCollectionListener;
    }

    public void clickWriteComment() {
        // Writing a comment needs the list, so map mode first switches to the full list;
        // setChecked also fires onCheckedChanged, which repeats these view changes and sends its
        // analytics event.
        if (btnShowMap.isChecked()) {
            showBtnSort(true);
            showListRes(true);
            showListResByType(true);
            btnShowListFullRes.setChecked(true);
        }

        DeviceUtil.getInstance(getContext()).openKeyboard(boxInputCommentView.getEdtInput());

        // Scrolls the list to its comment section, where a new comment will appear.
        if (detailCollectionFragment != null) {
            detailCollectionFragment.scrollToListComment();
        }
    }

    private void showBtnSort(boolean show) {
        spnSort.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setUpSpinnerSort(int currentSort) {
        List<String> optionSorts = new ArrayList<>();
        optionSorts.add(UtilFuntions.getString(R.string.text_sort_default_collection));
        optionSorts.add(UtilFuntions.getString(R.string.text_sort_nearby_collection));
        optionSorts.add(UtilFuntions.getString(R.string.text_sort_rating_collection));

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_view, optionSorts);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_view);

        // Clearing the listener before setAdapter and selectSort stops the initial selection from
        // being reported as a user choice and starting a sort change.
        spnSort.setOnItemSelectedListener(null);
        spnSort.setAdapter(dataAdapter);
        selectSort(currentSort);

        spnSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: currentSort 1 and the user picks position 2, so newSort is 3 and the
                // list is re-sorted; picking the already active position does nothing.
                int oldSort = WrapperDetailCollectionFragment.this.currentSort;
                int newSort = 1;
                switch (position) {
                    case 0:
                        newSort = 1;
                        break;
                    case 1:
                        newSort = 2;
                        break;
                    case 2:
                        newSort = 3;
                        break;
                }
                if (oldSort != newSort) {
                    changeSortType(newSort);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void changeSortType(int newSortType) {
        // nearby sort needs the current location first
        if (newSortType == 2) {
            detectLocation();
        } else {
            // Other codes take effect at once, but only when the list child exists; otherwise
            // currentSort is left unchanged as well.
            if (detailCollectionFragment != null) {
                currentSort = newSortType;
                detailCollectionFragment.changeSortType(newSortType);
            }
        }
    }

    private void detectLocation() {
        if (!PermissionUtils.isGPSPremission(getActivity())) {
            // If permission is refused, nextAction resets the spinner to currentSort. Example:
            // from sort 1, choosing nearby and denying puts the spinner back on position 0, and
            // that callback finds newSort equal to oldSort and does nothing.
            PermissionUtils.marshmallowGPSPremissionCheck(getActivity(), new PermissionUtils.NextActionListener() {
                @Override
                public void nextAction() {
                    selectSort(currentSort);
                }
            });
        } else {
            // Check disable provider
            InternetOptions internetOptions = new InternetOptions(getActivity());
            // With permission granted but location providers off, a popup asks to enable GPS, and
            // its nextAction likewise resets the spinner to the sort still in effect.
            if (!internetOptions.canDetectLocation()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), new PermissionUtils.NextActionListener() {
                    @Override
                    public void nextAction() {
                        selectSort(currentSort);
                    }
                });
            } else {
                // The loading view stays up until onLocationChanged either re-sorts or hides it.
                showLoadingView();
                GpsTracker gpsTracker = new GpsTracker(getActivity());
                gpsTracker.startDetectLocation(this);
            }
        }
    }

    /**
     * Sums getTotalCount across all cities and returns 0 for a null item or an empty city list.
     * Example: cities with 4 and 6 places give 10.
     */
    private int getTotalPlaces(CollectionItem collectionItem) {
        int totalPlaces = 0;

        if (collectionItem != null && !ValidUtil.isListEmpty(collectionItem.getRestaurantInCities())) {
            for (RestaurantInCity restaurantInCity : collectionItem.getRestaurantInCities()) {
                totalPlaces += restaurantInCity.getTotalCount();
            }
        }

        return totalPlaces;
    }

    private void selectSort(int indexSort) {
        // Reverse of the spinner mapping, code n to position n-1; an unknown code falls back to
        // position 0.
        int position = 0;
        switch (indexSort) {
            case 1:
                position = 0;
                break;
            case 2:
                position = 1;
                break;
            case 3:
                position = 2;
                break;
        }
        spnSort.setSelection(position);
    }

    private void showListResByType(boolean showListFullRes) {
        if (detailCollectionFragment != null) {
            detailCollectionFragment.showListFullRes(showListFullRes);
        }
    }

    private void showListRes(boolean show) {
        // Exactly one child is visible at a time; onTabVisible is called on every switch to the
        // map.
        if (show) {
            hiddenFragments(mapResCollectionFragment);
            showFragment(detailCollectionFragment);
        } else {
            hiddenFragments(detailCollectionFragment);
            showFragment(mapResCollectionFragment);
            mapResCollectionFragment.onTabVisible();
        }
    }

    private void postComment(String collectionId, String text) {
        // Cancels any unfinished post before starting a new one, so only the latest request
        // delivers a callback.
        UtilFuntions.checkAndCancelTasks(postCommentCollectionTask);
        postCommentCollectionTask = new PostCommentCollectionTask(getActivity(), collectionId, text, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                // A null response is ignored without any message; a non-OK status shows the
                // server's error text.
                if (response != null) {
                    if (response.isHttpStatusOK()) {
                        if (collectionItem != null) {
                            // On success the comment count is raised by one locally and the header
                            // redrawn without reloading the collection, then the comment list is
                            // reloaded from the child.
                            collectionItem.setCommentCount(collectionItem.getCommentCount() + 1);
                            updateHeaderDetailCollection(collectionItem);
                        }
                        reloadListComment();
                    } else {
                        QuickDialogs.showAlert(getActivity(), response.getErrorMsg());
                    }
                }
            }
        });

        postCommentCollectionTask.execute();
    }

    private void reloadListComment() {
        if (detailCollectionFragment != null) {
            detailCollectionFragment.reloadListComment();
        }
    }

    private void changeSortType(int sortType, Location location) {
        if (detailCollectionFragment != null) {
            detailCollectionFragment.changeSortType(sortType, location);
        }
    }

    private void refresh() {
        if (detailCollectionFragment != null) {
            detailCollectionFragment.refresh();
        }
    }

    private void editComment(String collectionId, String text, RequestEditComment requestEditComment) {
        // Needs a collection id and a prepared edit request; otherwise nothing is sent.
        if (!TextUtils.isEmpty(collectionId) && requestEditComment != null) {
            // The model and position are captured now, so the callback updates the right row even
            // if a later edit replaces requestEditComment.
            final CommentModel commentModel = requestEditComment.commentModel;
            final int position = requestEditComment.position;
            UtilFuntions.checkAndCancelTasks(editCommentCollectionTask);
            editCommentCollectionTask = new EditCommentCollectionTask(getActivity(), collectionId,
                    commentModel.getData().getId(), text, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    if (response != null) {
                        if (response.isHttpStatusOK()) {
                            // On success the text is changed on the existing model and only that
                            // row is refreshed; the comment list is not reloaded.
                            commentModel.getData().setText(text);
                            if (detailCollectionFragment != null) {
                                detailCollectionFragment.updateItemComment(commentModel, position);
                            }
                        } else {
                            QuickDialogs.showAlert(getActivity(), response.getErrorMsg());
                        }
                    }
                }
            });
            editCommentCollectionTask.execute();
        }
    }

    private void addPaddingBottom(boolean add) {
        if (add) {
            // The box's height is read through a callback, so the padding is set once it has been
            // measured.
            DeviceUtil.getInstance(frameLayout.getContext()).getViewSize(boxInputCommentView, (width, height) -> {
                frameLayout.setPadding(0, 0, 0, height);
            });
        } else {
            frameLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void startListUserActivity(Activity activity, CollectionItem item, String typeListUser) {
        if (item != null) {
            Intent intent = new Intent(activity, ListUserActivity.class);
            // Passes the collection id, its name and the list type string, which distinguishes
            // likers from users who saved it.
            intent.putExtra(Constants.EXTRA_COLLECTION_ID, item.getId());
            intent.putExtra(Constants.EXTRA_COLLECTION_NAME, item.getName());
            intent.putExtra(Constants.EXTRA_TYPE_LIST_USER, typeListUser);
            activity.startActivity(intent);
        }
    }
}

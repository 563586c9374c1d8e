/*
 * Shows a bottom-sheet dialog that lists the places saved in one collection, with its counters and
 * an optional button that adds a place into it. ViewPT builds the sheet and gives a ListView
 * presenter the collection id and a city id, taken from the logged-in user or else from the
 * current city. ListView fetches the collection detail, adds each city group's restaurants as rows
 * and reports the totals back through IListView. It then fetches further pages, one city at a
 * time, for groups whose results were cut short. After the counters arrive, ViewPT requests the
 * collection's comments only to refresh the comment total. A successful add dismisses the dialog
 * and calls ISaveList.onRefresh.
 */
package com.pellavio.ui.dialogs.savelistcollection.newsaveplace;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.RestaurantInCity;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.AddResIntoCollectionLoader;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetDetailCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.GetListCommentOfCollectionTask;
import com.pellavio.ui.functions.collection.detailcollection.tasks.LoadMoreResInCollectionDetailTask;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.ui.functions.search2.groupsearch.place.suggest.holder.PlaceSuggestHolderItem;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Dialog shell whose whole content is the ViewPT presenter; the fields below are shared by
 * ViewPT's callbacks.
 */
public class SavedPlaceCollectionDialog extends BaseDialog<SavedPlaceCollectionDialog.ViewPT> {
    /**
     * Kept so a new comment-count request can cancel the previous one before replacing it.
     */
    private GetListCommentOfCollectionTask mGetListCommentOfCollectionTask;
    private String collectionId;
    /**
     * Place to add into the collection; when it is empty the add button is never shown.
     */
    private String resId;
    /**
     * Held so a repeated add request can cancel the pending one first.
     */
    private AddResIntoCollectionLoader addResIntoCollectionLoader;
    /**
     * Optional listener; a null value just skips the refresh after a successful add.
     */
    private ISaveList iSaveList;

    public SavedPlaceCollectionDialog(FragmentActivity context, String collectionId, String resId, ISaveList iSaveList) {
        super(context);
        this.collectionId = collectionId;
        this.resId = resId;
        this.iSaveList = iSaveList;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        // The window fills the screen with bottom gravity, while the visible sheet height is set
        // by the BottomSheetBehavior peek height in initUI.
        return Gravity.BOTTOM;
    }

    @Override
    protected int getViewBackgroundResource() {
        return 0;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return super.getBackgroundDrawable();
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(activity);
    }

    /**
     * Implements IListView so the list presenter can push the collection counters and name into
     * this header's views.
     */
    public class ViewPT extends BaseViewPresenter implements ListView.IListView {
        private  LinearLayout bottomSheetLayout;
        private  TextView tvCollectionCounter;
        private  TextView tvSaved;
        private  TextView tvLove;
        private  TextView tvComment;
        private  TextView title;
        private ListView listView;
        private ImageView btnCancel;
        private TextView vCreateNew;
        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.place_saved_collection_dialog;
        }

        @Override
        protected void initUI(View rootView) {

            bottomSheetLayout = (LinearLayout) findViewById(R.id.bottomSheetLayout);
            btnCancel = (ImageView) findViewById(R.id.btnCancel);
            title = (TextView) findViewById(R.id.title);
            tvCollectionCounter = (TextView) findViewById(R.id.tvCollectionCounter);
            tvSaved = (TextView) findViewById(R.id.tvSaved);
            tvLove = (TextView) findViewById(R.id.tvLove);
            tvComment = (TextView) findViewById(R.id.tvComment);
            vCreateNew = (TextView) findViewById(R.id.vCreateNew);
            // Hidden while the UI is built; its final visibility is set from resId at the end of
            // initUI.
            vCreateNew.setVisibility(View.GONE);

            // The logged-in user's city wins over the global current city; with neither, null is
            // passed on to ListView and then into the detail request.
            String cityId = null;
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                cityId = loginUser.getCity();
            } else {
                City currentCity = GlobalData.getInstance().getCurrentCity();
                if (currentCity != null) {
                    cityId = currentCity.getId();
                }
            }

            listView = new ListView(activity, collectionId, cityId, this);
            // ListView's requests run on the task manager given here, the same one ViewPT uses for
            // the comment-count request.
            listView.setTaskManager(getTaskManager());
            listView.showLoadingView();
            View listViewContent = listView.createView(activity);
            bottomSheetLayout.addView(listViewContent);

            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
            // Peek height is 70% of the screen, truncated by the cast: a 2000 px screen gives 1400
            // px.
            bottomSheetBehavior.setPeekHeight((int) (FUtils.getScreenHeight() * 0.7));
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only STATE_HIDDEN acts: swiping the sheet away dismisses the dialog, and
                    // every other state is a no-op.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            SavedPlaceCollectionDialog.this.dismiss();
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

            btnCancel.setOnClickListener(v -> {
                SavedPlaceCollectionDialog.this.dismiss();
            });

            vCreateNew.setOnClickListener(v ->{
                requestAddIntoList();
            });

            // With an empty resId the button stays hidden, so requestAddIntoList can only be
            // reached while a place id is set.
            vCreateNew.setVisibility(TextUtils.isEmpty(resId)? View.GONE: View.VISIBLE);
        }

        /**
         * Passes the previous loader to checkAndCancelTasks before replacing it, so only the
         * newest add request is kept in the field.
         */
        private void requestAddIntoList() {
            UtilFuntions.checkAndCancelTasks(addResIntoCollectionLoader);
            addResIntoCollectionLoader = new AddResIntoCollectionLoader(getActivity(), collectionId, resId);
            addResIntoCollectionLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    // Success needs a non-null response with an OK HTTP status. The dialog is
                    // dismissed before the alert and the listener refresh; any other outcome,
                    // including a null response, goes to the cloud error dialog.
                    if(cloudResponse != null && cloudResponse.isHttpStatusOK()){
                        SavedPlaceCollectionDialog.this.dismiss();
                        AlertDialogUtils.showAlert(getActivity(), UtilFuntions.getString(R.string.LISTACTIVITY_UPDATING));
                        if (iSaveList != null){
                            iSaveList.onRefresh();
                        }
                    }else{
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
                    }
                }
            });
            addResIntoCollectionLoader.executeTaskMultiMode();
        }

        @Override
        protected int getLayoutStyle() {
            return super.getLayoutStyle();
        }

        @Override
        protected void initEvents() {

        }

        /**
         * Loading starts here: ListView.initData calls refresh, which triggers the detail request.
         */
        @Override
        public void initData() {
            listView.initData();
        }
        @Override
        public void onCollectionData(CollectionItem collectionItem, int resCount) {
            if (collectionItem != null) {
                tvCollectionCounter.setText(String.format("%s %s", resCount, FUtils.getString(R.string.place)));
                tvSaved.setText(String.valueOf(collectionItem.getSubscribeCount()));
                tvLove.setText(String.valueOf(collectionItem.getLikeCount()));
                tvComment.setText(String.valueOf(collectionItem.getCommentCount()));
                title.setText(collectionItem.getName());
            }

            // The comment total set from collectionItem above is overwritten once this request
            // returns a valid response.
            loadCommentCount();
        }

        private void loadCommentCount(){
            UtilFuntions.checkAndCancelTasks(mGetListCommentOfCollectionTask);
            // Asks for the first page; only getTotalCount of the response is used. Loading is
            // hidden, so the header updates without a progress view.
            mGetListCommentOfCollectionTask = new GetListCommentOfCollectionTask(activity, collectionId, 1, null, new OnAsyncTaskCallBack<CommentResponse>() {
                @Override
                public void onPostExecute(CommentResponse commentResponse) {
                    if (CloudUtils.isResponseValid(commentResponse)) {
                        int totalCount = commentResponse.getTotalCount();
                        tvComment.setText(String.valueOf(totalCount));
                    }

                }
            });
            mGetListCommentOfCollectionTask.setShowLoading(false);
            getTaskManager().executeTaskMultiMode(mGetListCommentOfCollectionTask);
        }

    }

    /**
     * List presenter for the collection's restaurants: one column, no swipe refresh, and one
     * detail request followed by a chain of per-city paging requests.
     */
    static class ListView extends BaseLVRefreshPresenter<CollectionDetailResponse,
            BaseRvViewHolderFactory,
            BaseDataInteractor<CollectionDetailResponse>> {

        private GetDetailCollectionTask getDetailCollectionTask;
        private LoadMoreResInCollectionDetailTask loadFullResLoader;
        private IListView iListView;
        private String cityId;
        private String collectionId;
        /**
         * City groups whose returned count is below their total. Popping is last-in-first-out, so
         * the last short group in the response is completed first.
         */
        Stack<RestaurantInCity> headerRestaurantsStack = new Stack<>();

        public ListView(FragmentActivity activity, String collectionId, String cityId, IListView iListView) {
            super(activity);
            this.collectionId = collectionId;
            this.cityId = cityId;
            this.iListView = iListView;
        }

        @Override
        public boolean hasSwipeRefreshLayout() {
            // No pull-to-refresh, so data arrives only through initData.
            return false;
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new BaseRvViewHolderFactory(activity) {
                @Override
                public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    // Every row uses the same holder and layout whatever viewType is.
                    return new PlaceSuggestHolderItem(parent, R.layout.item_suggest_search);
                }
            };
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        /**
         * Each group's restaurants become rows. resCount adds getTotalCount only for groups that
         * returned at least one restaurant: groups with 3 of 10 and 5 of 5 give resCount 15 while
         * 8 rows exist at first. A group returning none adds nothing to resCount, but it is still
         * pushed when its result count is below its total.
         */
        @Override
        protected void handleSuccessDataReceived(CollectionDetailResponse data) {
            CollectionItem collectionItem = data.getCollectionItem();
            int resCount = 0;

            ArrayList<RestaurantInCity> restaurantInCities =  collectionItem.getRestaurantInCities();
            if(!ValidUtil.isListEmpty(restaurantInCities)){
                for (RestaurantInCity restaurantInCity: restaurantInCities){
                    ArrayList<Restaurant> restaurants = restaurantInCity.getRestaurants();
                    if(!ValidUtil.isListEmpty(restaurants)){
                        for(Restaurant restaurant: restaurants){
                            addResItem(restaurant);
                        }
                        resCount+=restaurantInCity.getTotalCount();
                    }
                    if(restaurantInCity.getResultCount()<restaurantInCity.getTotalCount()){
                        headerRestaurantsStack.push(restaurantInCity);
                    }
                }
            }
            iListView.onCollectionData(collectionItem, resCount);
            // Cancels any paging chain from an earlier response before the new chain starts.
            UtilFuntions.checkAndCancelTasks(loadFullResLoader);
            loadFullResInCities();
        }

        private void addResItem(Restaurant restaurant) {
            RestaurantModel2 restaurantModel2 = new RestaurantModel2();
            restaurantModel2.setData(restaurant);
            addData(restaurantModel2);
        }

        private void loadFullResInCities(){
            // Handles one city per call. The next city starts only when the current city's last
            // page callback calls back here, so requests never run in parallel.
            if(!headerRestaurantsStack.empty()){
                RestaurantInCity pop = headerRestaurantsStack.pop();
                City city = pop.getCity();
                // A group without a city is paged with an empty city id.
                String cityId = city!=null?city.getId():"";
                String nextItemId = pop.getNextItemId();
                loadMoreRestaurant(cityId, nextItemId);
            }
        }

        /**
         * Requests pages of 20 from nextItemId and recurses with the same cityId and the next item
         * id while the response reports more results. An invalid response runs neither branch, so
         * the chain stops and any cities left on the stack are not fetched.
         */
        private void loadMoreRestaurant(String cityId, String nextItemId){
            loadFullResLoader = new  LoadMoreResInCollectionDetailTask(activity, collectionId, cityId,
                    20,
                    nextItemId,
                    1, null, new OnAsyncTaskCallBack<DiscoverEntryResponse>() {
                @Override
                public void onPostExecute(DiscoverEntryResponse discoverEntryResponse) {
                    if (CloudUtils.isResponseValid(discoverEntryResponse)) {
                        boolean canPaging = false;
                        List<Restaurant> restaurants = discoverEntryResponse.getRestaurants();
                        if (!ValidUtil.isListEmpty(restaurants)) {
                            for (Restaurant restaurant : restaurants) {
                                addResItem(restaurant);
                            }
                            // Refreshes the list once per page rather than once per added row.
                            getViewDataPresenter().notifyDataSetChanged();
                            // For example, resultCount 20 and totalCount 45 set canPaging and
                            // request another page. An empty page leaves canPaging false and moves
                            // on to the next city.
                            canPaging = discoverEntryResponse.getResultCount() < discoverEntryResponse.getTotalCount();
                        }
                        if(canPaging){
                            loadMoreRestaurant(cityId, discoverEntryResponse.getNextItemId());
                        }else {
                            loadFullResInCities();
                        }

                    }
                }
            });
            loadFullResLoader.setShowLoading(false);
            getTaskManager().executeTaskMultiMode(loadFullResLoader);
        }

        @Override
        public void onItemClicked(View view, int position, Object item) {
            // Only restaurant rows react to a click, opening the place's page by its id.
            if (item instanceof RestaurantModel2) {
                String id = ((RestaurantModel2) item).getData().getId();
                FoodyAction.openMicrosite(id, activity);
            }
        }

        @Override
        public void initData() {
            refresh();
        }
        @Nullable
        @Override
        public BaseDataInteractor<CollectionDetailResponse> createDataInteractor() {
            // Each request cancels the previous detail task, asks for page 1 of the collection for
            // the chosen city, and hands the response, whatever it holds, to the base interactor's
            // onDataReceived.
            return new BaseDataInteractor<CollectionDetailResponse>(this, getTaskManager()) {
                @Override
                public void onRequestData() {
                    UtilFuntions.checkAndCancelTasks(getDetailCollectionTask);
                    getDetailCollectionTask = new GetDetailCollectionTask(activity, collectionId, cityId, 1, null, null);
                    getDetailCollectionTask.setCallBack(new OnAsyncTaskCallBack<CollectionDetailResponse>() {
                        @Override
                        public void onPostExecute(CollectionDetailResponse collectionDetailResponse) {
                            onDataReceived(collectionDetailResponse);
                        }
                    });
                    taskManager.executeTaskMultiMode(getDetailCollectionTask);
                }
            };
        }

        /**
         * Lets the list pass the collection item and its summed restaurant count back to the
         * dialog header.
         */
        public interface IListView {
            void onCollectionData(CollectionItem collectionItem, int resCount);
        }
    }

}

/*
 * Shows the logged-in user's own saved collections in a single-column refreshable list and reports
 * their total count to the parent IUserPlaceSavedPresenter. Loading depends on login: loadData and
 * a click on the login view either go through the base loading path or show a login prompt. The
 * inner MyCollectionDataInteractor starts a GetUserCollectionSavedTask for the first page and for
 * each further page, and hands the task's result to onDataReceived. On a reload, beginDataReceived
 * updates the counter, and handleSuccessDataReceived wraps each CollectionItem in a
 * CollectionSavedViewModel row. Opening a row leads either to the add-places screen or to the
 * chosen collection.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.IUserPlaceSavedPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MyCollectionPresenter extends BaseLVRefreshPresenter<CollectionResponse, CollectionSavedViewHolderFactory, MyCollectionPresenter.MyCollectionDataInteractor> implements ICollectionSavedListener {
    private boolean isRefresh;
    /**
     * Total collection count from the last valid reload; it is sent to the parent as the
     * saved-collection counter.
     */
    private int totalCount = 0;
    private IUserPlaceSavedPresenter userPlaceSavedPresenter;

    public MyCollectionPresenter(FragmentActivity activity, @NonNull IUserPlaceSavedPresenter userPlaceSavedPresenter) {
        super(activity);
        this.userPlaceSavedPresenter = userPlaceSavedPresenter;
    }

    @Override
    @NonNull
    protected CollectionSavedViewHolderFactory createHolderFactory() {
        // The factory gets this presenter as its listener, so row actions such as opening a
        // collection arrive in onOpenCollection.
        CollectionSavedViewHolderFactory viewHolderFactory = new CollectionSavedViewHolderFactory(getActivity(), this);
        viewHolderFactory.setMeType(true);
        return viewHolderFactory;
    }

    @Override
    public MyCollectionDataInteractor createDataInteractor() {
        return new MyCollectionDataInteractor(this, getTaskManager());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void resume() {
        // Refreshes only when the list has no rows, so coming back to a filled list keeps the rows
        // already loaded.
        if(ValidUtil.isListEmpty(((BaseListViewPresenter) getViewDataPresenter()).getData())){
            refresh();
        }
    }

    @Override
    protected void initUI(View viewRoot) {
        super.initUI(viewRoot);
        String emptyMessage = FUtils.getString(R.string.save_place_tab_create_place_collection_empty_msg);
        getLoadDataStateViewPresenter().setEmptyTitle(emptyMessage);
    }

    @Override
    public void loadData() {
        // Without a login nothing is fetched, and the login prompt is shown instead.
        if(LoginUtils.isLogin()){
            super.loadData();
        }else{
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // The rows are cleared first so no earlier data stays under the login prompt, and the
        // state view gets a white background.
        setData(new ArrayList<>());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // A user who has logged in since the prompt appeared gets a fresh load; otherwise a login
        // check starts, tagged with this presenter's hash code as a string.
        if(LoginUtils.isLogin()){
            super.refresh();
        }else{
            FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        }
    }

    @Override
    public void beginDataReceived(CollectionResponse response, boolean isRefresh) {
        // The counter changes only on a reload with a valid response, never when more pages are
        // appended; an invalid response leaves totalCount as it was.
        if(getDataInteractor().isReload()){
            if(CloudUtils.isResponseValid(response)){
                totalCount = response.getTotalCount();
                userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
            }
        }
        this.isRefresh = isRefresh;
        super.beginDataReceived(response, isRefresh);
    }

    private void addNewPlaceCollection(){

        CollectionItem collectionItem = new CollectionItem();
        collectionItem.setId("-1");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        int numberSuggestPlaces = 0;
        if(loginUser != null){
            numberSuggestPlaces = loginUser.getSuggestPlaceCount();
        }
        collectionItem.setTotalChildItem(numberSuggestPlaces);
        CollectionSavedViewModel collectionSavedViewModel = new CollectionSavedViewModel(collectionItem);
        collectionItem.setName(FUtils.getString(R.string.SLIDING_MENU_PROFILE_CREATEDPLACE));;
        addData(collectionSavedViewModel);

    }

    @Override
    protected void handleSuccessDataReceived(CollectionResponse response) {
        // A null or empty collection list adds no rows; otherwise each item becomes one row, in
        // response order.
        if(!ValidUtil.isListEmpty(response.getCollections())){
            for (CollectionItem item : response.getCollections()) {
                addData(new CollectionSavedViewModel(item));
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void onRemoveCollection(CollectionItem collectionItem, int position) {
    }


    @Override
    public void onOpenCollection(CollectionItem collectionItem, int position){
        // id "-1" marks the created-places entry
        if("-1".equals(collectionItem.getId())){
            FoodyAction.openAddPlaces(getActivity());
        }else{
            FoodyAction.openCollection(getActivity(), collectionItem.getId());
        }
    }

    private void handleFollowResponse(CloudResponse cloudResponse, int position){
        if (CloudUtils.isResponseValid(cloudResponse)){
            ((BaseListViewPresenter) getViewDataPresenter()).getData().remove(position);
            totalCount--;
            getViewDataPresenter().notifyDataSetChanged();
            userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
        }else{
            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
        }
    }

    @Override
    public void onErrorViewClicked(int pos) {
        // After the base error handling runs, a login check also starts, tagged the same way as in
        // onRequiredLoginViewClicked.
        super.onErrorViewClicked(pos);
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }


    /**
     * Inner, non-static class, so the task callback can reach the enclosing presenter's activity
     * and onDataReceived.
     */
    public class MyCollectionDataInteractor extends BaseDataInteractor<CollectionResponse> {

        /**
         * Keeps the request in flight so that a new request can cancel it.
         */
        private GetUserCollectionSavedTask getUserCollectionSavedTask;

        public MyCollectionDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
            super(viewDataPresenter, taskManager);
        }

        @Override
        public void onRequestData() {
            getUserSaved();
        }

        @Override
        public void onRequestLoadMore() {
            getUserSaved();
        }

        private void getUserSaved() {

            // Cancels any earlier request first, so only the latest task goes on to deliver data.
            FUtils.checkAndCancelTasks(getUserCollectionSavedTask);
            // Asks for the collections of "Me", starting at the current nextItemId.
            getUserCollectionSavedTask = new GetUserCollectionSavedTask(MyCollectionPresenter.this.getActivity(), "Me", nextItemId) {
                @Override
                protected void onPostExecuteOverride(CollectionResponse collectionResponse) {
                    super.onPostExecuteOverride(collectionResponse);
                    // Runs the task's own post-execute handling first, then passes the response
                    // into the presenter's data flow.
                    MyCollectionPresenter.this.onDataReceived(collectionResponse);
                }
            };

            getUserCollectionSavedTask.executeTaskMultiMode();

        }
    }
}

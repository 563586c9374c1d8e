/*
 * Paged list of collections the logged-in user follows. An inner data interactor runs
 * GetUserCollectionSavedTask with type "Following" and the paging cursor nextItemId, then feeds
 * each response back through onDataReceived. On a reload with a valid response, the server total
 * is stored and reported to the parent IUserPlaceSavedPresenter, which shows it in the shared
 * collection counter. Logged-out users get an empty list with a login prompt instead of a request.
 * Removing a row asks for confirmation, then runs a CollectionFollowLoader request and, on
 * success, drops the row locally and decrements the stored total instead of reloading.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.collection;

import android.content.DialogInterface;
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
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.IUserPlaceSavedPresenter;
import com.pellavio.ui.functions.userprofile.fragment.collection.loader.CollectionFollowLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class CollectionSavedPresenter extends BaseLVRefreshPresenter<CollectionResponse, CollectionSavedViewHolderFactory, CollectionSavedPresenter.CollectionSavedDataInteractor> implements ICollectionSavedListener {

    /**
     * Server total from the last valid reload, lowered by one for each successful removal. It is
     * the number the parent counter shows.
     */
    private int totalCount = 0;
    private IUserPlaceSavedPresenter userPlaceSavedPresenter;

    public CollectionSavedPresenter(FragmentActivity activity, @NonNull IUserPlaceSavedPresenter userPlaceSavedPresenter) {
        super(activity);
        this.userPlaceSavedPresenter = userPlaceSavedPresenter;
    }

    @NonNull
    @Override
    protected CollectionSavedViewHolderFactory createHolderFactory() {
        return new CollectionSavedViewHolderFactory(getActivity(), this);
    }

    @Override
    public CollectionSavedDataInteractor createDataInteractor() {
        return new CollectionSavedDataInteractor(this, getTaskManager());
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Rows are laid out in a single column.
        return 1;
    }

    @Override
    public void resume() {
        // Reloads only when the list is empty, so rows that are already loaded stay when the
        // screen resumes.
        if (ValidUtil.isListEmpty(((BaseListViewPresenter) getViewDataPresenter()).getData())) {
            refresh();
        }
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_place_tab_save_place_collection_empty_msg);
    }

    @Override
    public void loadData() {
        // Without a login, no request is sent and the login prompt is shown instead.
        if (LoginUtils.isLogin()) {
            super.loadData();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Empties the list before the login view is shown, so rows loaded earlier are not left in
        // place.
        setData(new ArrayList());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // If the user has logged in since the prompt appeared, the base refresh reloads the list;
        // otherwise the login flow opens, tagged with this presenter's hashCode.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        }
    }

    @Override
    public void beginDataReceived(CollectionResponse r, boolean isNewData) {
        // Only responses the interactor marks as a reload update the total; load-more pages leave
        // the counter unchanged.
        if(getDataInteractor().isReload() && CloudUtils.isResponseValid(r)){
            totalCount = r.getTotalCount();
            userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
        }
        super.beginDataReceived(r, isNewData);
    }

    @Override
    protected void handleSuccessDataReceived(CollectionResponse r) {
        // Each CollectionItem is wrapped in a view model and appended, so an empty collections
        // list adds nothing.
        if(!ValidUtil.isListEmpty(r.getCollections())){
            for(CollectionItem item : r.getCollections()){
                addData(new CollectionSavedViewModel(item));
            }
        }
    }

    @Override
    public void onItemClicked(View v, int pos, Object obj) {
    }

    @Override
    public void onRemoveCollection(CollectionItem collectionItem, int pos) {
        boolean isLogin = FoodyAction.checkLogin(getActivity());
        if (isLogin) {
            // Keeps the row object rather than the position. After the dialog, indexOf finds where
            // that row is now; if it is gone, the result is -1.
            final Object row = ((BaseListViewPresenter) getViewDataPresenter()).getData().get(pos);
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.CONFIRM_UNFOLLOW), FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                    FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A -1 index here becomes a null row in removeCollection, and
                            // handleFollowResponse then falls back to a full refresh.
                            getDataInteractor().removeCollection(collectionItem, ((BaseListViewPresenter) getViewDataPresenter()).getData().indexOf(row));
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onOpenCollection(CollectionItem collectionItem, int pos) {
        // The id "-1" marks an item that opens the add-places screen instead of a collection; the
        // row holder also gives it a fixed icon.
        if ("-1".equals(collectionItem.getId())) {
            FoodyAction.openAddPlaces(getActivity());
        } else {
            FoodyAction.openCollection(getActivity(), collectionItem.getId());
        }
    }


    public class CollectionSavedDataInteractor extends BaseDataInteractor<CollectionResponse>{
        private GetUserCollectionSavedTask getUserCollectionSavedTask;
        private CollectionFollowLoader collectionFollowLoder;

        public CollectionSavedDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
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

        public void removeCollection(CollectionItem collectionItem, int pos) {
            // Cancels any earlier pending request so only the latest response is handled.
            UtilFuntions.checkAndCancelTasks(collectionFollowLoder);
            // The position is turned back into a row object here and looked up again when the
            // response arrives, so rows shifting in the meantime still target the same item.
            final Object row = pos >= 0 ? ((BaseListViewPresenter) CollectionSavedPresenter.this.getViewDataPresenter()).getData().get(pos) : null;
            collectionFollowLoder = new CollectionFollowLoader(getActivity(), collectionItem.getId()) {
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                    handleFollowResponse(cloudResponse, row == null ? -1
                            : ((BaseListViewPresenter) CollectionSavedPresenter.this.getViewDataPresenter()).getData().indexOf(row));
                }
            };
            collectionFollowLoder.execute();
        }

        private void getUserSaved(){
            // Cancels any running load so only one is in flight. Both onRequestData and
            // onRequestLoadMore land here; which page comes back depends on nextItemId.
            FUtils.checkAndCancelTasks(getUserCollectionSavedTask);
            getUserCollectionSavedTask = new GetUserCollectionSavedTask(CollectionSavedPresenter.this.getActivity(), "Following", nextItemId) {
                @Override
                protected void onPostExecuteOverride(CollectionResponse r) {
                    super.onPostExecuteOverride(r);
                    CollectionSavedPresenter.this.onDataReceived(r);
                }
            };
            getUserCollectionSavedTask.executeTaskMultiMode();
        }
    }

    /**
     * Removes the row at the position looked up again when the response arrives. The count is
     * decremented locally to avoid reloading; if the row is no longer in the list, it reloads.
     */
    private void handleFollowResponse(CloudResponse cloudResponse, int pos) {
        if(CloudUtils.isResponseValid(cloudResponse)) {
            if (pos < 0) {
                refresh();
                return;
            }
            ((BaseListViewPresenter) getViewDataPresenter()).getData().remove(pos);
            // For example, a total of 12 becomes 11 after one successful removal, and the parent
            // counter is updated to 11 without a reload.
            totalCount--;
            getViewDataPresenter().notifyDataSetChanged();
            userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
        } else {
            // An invalid response leaves the list and total untouched and shows the server error
            // in a dialog.
            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
        }
    }

    @Override
    public void onErrorViewClicked(int pos) {
        super.onErrorViewClicked(pos);
        // A tap on the error view also runs the login check after the base handling.
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }
}

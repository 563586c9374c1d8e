/*
 * Shows the signed-in user's own photo collections as a one-column refreshable list. The inner
 * data interactor fetches pages, and each collection in a response becomes one view-model row. A
 * reload response also sends the total count to the parent saved-photos presenter, and each
 * successful removal lowers that count by one. Login state controls loading: without login the
 * list is cleared and a require-login view is shown, a login request event refreshes, and a logout
 * event shows the prompt again. Removal runs from the confirm dialog to the interactor's loader
 * and then to handleFollowResponse, which finds the row's current index at that moment.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.collection;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.PhotoCollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.PhotoCollectionItem;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.photocollection.task.GetPhotoCollectionCategoriedTask;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.IUserPhotoSavedPresenter;
import com.pellavio.ui.functions.userprofile.fragment.collection.loader.CollectionFollowLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MyPhotoCollectionPresenter extends BaseLVRefreshPresenter<PhotoCollectionResponse, MyPhotoCollectionViewHolderFactory
        , MyPhotoCollectionPresenter.CollectionSavedDataInteractor> implements IMyPhotoCollectionListener, FoodyEventHandler {

    private IUserPhotoSavedPresenter userPlaceSavedPresenter;
    /**
     * Mirrors the server total. It is set only from a valid reload response, lowered by one per
     * successful removal, and forwarded to userPlaceSavedPresenter each time it changes.
     */
    private int totalCount = 0;

    public MyPhotoCollectionPresenter(FragmentActivity activity, @NonNull IUserPhotoSavedPresenter userPlaceSavedPresenter) {
        super(activity);
        this.userPlaceSavedPresenter = userPlaceSavedPresenter;
    }

    @Override
    @NonNull
    protected MyPhotoCollectionViewHolderFactory createHolderFactory() {
        return new MyPhotoCollectionViewHolderFactory(getActivity(), this);
    }

    @Override
    public CollectionSavedDataInteractor createDataInteractor() {
        return new CollectionSavedDataInteractor(this, getTaskManager());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void beginDataReceived(PhotoCollectionResponse data, boolean isNextPage) {
        // The count is read only when the interactor reports a reload, so next-page responses
        // leave it alone. An invalid reload response keeps the previous count and counter.
        if (getDataInteractor().isReload()) {
            if (CloudUtils.isResponseValid(data)) {
                totalCount = data.getTotalCount();
                userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
            }
        }
        super.beginDataReceived(data, isNextPage);
    }

    @Override
    protected void handleSuccessDataReceived(PhotoCollectionResponse data) {
        // A null or empty collection list adds no rows. Otherwise each PhotoCollectionItem is
        // appended as one MyPhotoCollectionViewModel, in response order.
        if (!ValidUtil.isListEmpty(data.getCollections())) {
            for (PhotoCollectionItem photoCollectionItem : data.getCollections()) {
                addData(new MyPhotoCollectionViewModel(photoCollectionItem));
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void loadData() {
        // Without login the fetch is skipped entirely, and the require-login view takes the list's
        // place.
        boolean isLogin = LoginUtils.isLogin();
        if (isLogin) {
            super.loadData();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void resume() {
        // Refreshes only when there are no rows, so coming back to a filled list keeps its current
        // rows instead of reloading.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            refresh();
        }
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_photo_tab_create_photo_collection_empty_msg);
    }

    @Override
    public void showRequireLoginView() {
        // Clears the rows behind the login prompt. Because the list is then empty, a later resume
        // will trigger a refresh.
        setData(new ArrayList());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public void onRequiredLoginViewClicked(int viewType) {
        boolean isLogin = LoginUtils.isLogin();
        // If the user is already logged in, tapping the prompt reloads the list. Otherwise the
        // login check is tagged with this presenter's hash code as a string.
        if (isLogin) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        }
    }

    @Override
    public void onRemoveCollection(final CollectionItem collectionItem, final int position) {
        // Nothing happens unless checkLogin reports the user as logged in.
        boolean isLogin = FoodyAction.checkLogin(getActivity());
        if (isLogin) {
            // The row object is captured instead of the position, so the Yes handler finds its
            // index again when tapped. If rows moved while the dialog was open, the right row is
            // still used; if the row is gone, indexOf gives -1.
            final Object row = getViewDataPresenter().getData().get(position);
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.CONFIRM_UNFOLLOW),
                    FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                    FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> getDataInteractor().removeCollection(collectionItem, getViewDataPresenter().getData().indexOf(row))
            );
        }
    }

    @Override
    public void onOpenCollection(CollectionItem collectionItem, int position) {
        // A collection whose id is the string "-1" opens the add-places screen; every other id
        // opens that collection.
        if ("-1".equals(collectionItem.getId())) {
            FoodyAction.openAddPlaces(getActivity());
        } else {
            FoodyAction.openCollection(getActivity(), collectionItem.getId());
        }
    }

    /**
     * The position is looked up again when the response arrives; if the row is no longer in the
     * list, it reloads.
     */
    private void handleFollowResponse(CloudResponse cloudResponse, int position) {
        if (CloudUtils.isResponseValid(cloudResponse)) {
            // A position of -1 means the row is no longer in the list, so the whole list is
            // reloaded from the server and no other row is removed.
            if (position < 0) {
                refresh();
                return;
            }
            // Removes the row, lowers the count and redraws, then updates the parent counter. For
            // example, 5 collections become 4 rows and the counter shows 4.
            getViewDataPresenter().getData().remove(position);
            totalCount--;
            getViewDataPresenter().notifyDataSetChanged();
            userPlaceSavedPresenter.onUpdateCollectionSavedCounter(totalCount);
        } else {
            // On a failed response the list and count stay unchanged; only the error dialog
            // appears.
            AlertDialogUtils.showAlertCloudDialog(getActivity(), cloudResponse);
        }
    }

    @Override
    public void onErrorViewClicked(int currentViewType) {
        super.onErrorViewClicked(currentViewType);
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        FoodyAction.checkLogin(getActivity());
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // A login request event reloads the list, and a logout event clears it behind the
        // require-login view. Other events are ignored.
        if (event instanceof ActionLoginRequestEvent) {
            refresh();
        } else if (event instanceof UserLogoutEvent) {

            showRequireLoginView();
        }
    }

    /**
     * Both the first page and load-more go through getUserSaved. Removal requests also start here,
     * and their results are sent back to the outer presenter.
     */
    public class CollectionSavedDataInteractor extends BaseDataInteractor<PhotoCollectionResponse> {

        /**
         * The latest fetch task, kept so it can be handed to the cancel helper before a new fetch
         * replaces it.
         */
        private GetPhotoCollectionCategoriedTask getUserCollectionSavedTask;
        /**
         * The latest removal loader, kept for the same cancel-before-replace step.
         */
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

        public void removeCollection(CollectionItem collectionItem, final int position) {
            // The previous loader, if any, is passed to the cancel helper before it is replaced,
            // so responses mostly come from the newest removal.
            UtilFuntions.checkAndCancelTasks(collectionFollowLoder);
            // A negative position captures null, which the callback turns into -1 and so into a
            // full refresh.
            final Object row = position >= 0 ? MyPhotoCollectionPresenter.this.getViewDataPresenter().getData().get(position) : null;
            collectionFollowLoder = new CollectionFollowLoader(getActivity(), collectionItem.getId()) {
                @Override
                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                    // The index is looked up again after the response arrives, because rows may
                    // have changed while the request was running.
                    MyPhotoCollectionPresenter.this.handleFollowResponse(cloudResponse, row == null ? -1
                            : MyPhotoCollectionPresenter.this.getViewDataPresenter().getData().indexOf(row));
                }
            };

            collectionFollowLoder.execute();
        }

        private void getUserSaved() {
            FUtils.checkAndCancelTasks(getUserCollectionSavedTask);
            // Requests the "me" collection type, using the interactor's nextItemId as the paging
            // cursor; the last argument is left null.
            getUserCollectionSavedTask = new GetPhotoCollectionCategoriedTask(MyPhotoCollectionPresenter.this.getActivity(),
                    BaseCollectionCategoriedFragment.TypeCollection.me.name(),
                    nextItemId,
                    null
            ) {
                @Override
                protected void onPostExecuteOverride(PhotoCollectionResponse collectionResponse) {
                    super.onPostExecuteOverride(collectionResponse);
                    // Runs the task's own post-execute handling first, then passes the response,
                    // which may be invalid, to the presenter's data pipeline.
                    MyPhotoCollectionPresenter.this.onDataReceived(collectionResponse);
                }
            };
            getUserCollectionSavedTask.executeTaskMultiMode();
        }
    }
}

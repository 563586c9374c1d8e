/*
 * Drives a one-column, refreshable list of the signed-in user's saved photos. Every load is gated
 * on LoginUtils.isLogin(): when the user is signed out, the list is emptied and a login prompt is
 * shown, and login-request and logout events switch between the two states. The interactor's first
 * request and its load-more both start one GetUserPhotoSavedTask, cancelling any earlier one, and
 * hand the result to onDataReceived. The overridden beginDataReceived reports the total count to
 * the parent IUserPhotoSavedPresenter on reloads, and handleSuccessDataReceived wraps each photo
 * in a PhotoSavedViewModel row. Tapping a row opens the photo detail screen.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.IUserPhotoSavedPresenter;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoSavedPresenter extends BaseLVRefreshPresenter<PhotoSavedReponse, PhotoSavedViewHolderFactory, BaseDataInteractor<PhotoSavedReponse>>
        implements FoodyEventHandler {
    /**
     * Last task started by the interactor, kept so the next request can cancel it before starting
     * another.
     */
    private GetUserPhotoSavedTask getUserPhotoSavedTask;
    /**
     * Parent presenter that shows the album counter and receives the total saved count.
     */
    private IUserPhotoSavedPresenter userPhotoSavedPresenter;

    public PhotoSavedPresenter(FragmentActivity activity, IUserPhotoSavedPresenter iUserPhotoSavedPresenter) {
        super(activity);
        userPhotoSavedPresenter = iUserPhotoSavedPresenter;
    }

    @NonNull
    @Override
    protected PhotoSavedViewHolderFactory createHolderFactory() {
        return new PhotoSavedViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_photo_tab_photo_empty_msg);
    }

    @Override
    public void resume() {
        // Refreshes only when the list holds no rows, so coming back to a screen that already has
        // items does not fetch again.
        if (ValidUtil.isListEmpty(((BaseListViewPresenter) getViewDataPresenter()).getData())) refresh();
    }

    @Override
    public void loadData() {
        if (LoginUtils.isLogin()) {
            super.loadData();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Clears the rows so a previously signed-in user's photos do not stay visible behind the
        // login prompt.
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
        // A signed-in user just reloads; otherwise the login flow starts, tagged with this
        // presenter's hashCode as a string.
        if (LoginUtils.isLogin()) super.refresh();
        else FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }

    @Override
    public void beginDataReceived(PhotoSavedReponse response, boolean isAddData) {
        // The header counter changes only on a reload with a valid response, and it uses
        // getTotalCount rather than the rows received: a first page of 10 rows out of 40 saved
        // photos reports 40.
        if (getDataInteractor().isReload() && CloudUtils.isResponseValid(response)) {
            //Update header album counter.
            int counter = response.getTotalCount();
            userPhotoSavedPresenter.onUpdateAlbumCounter(counter);
        }
        super.beginDataReceived(response, isAddData);
    }

    @Override
    protected void handleSuccessDataReceived(PhotoSavedReponse data) {
        List<PhotoSavedReponse.PhotoSaved> lstViewData = data.getPhotos();
        // An empty or missing photo list adds no rows.
        if (!ValidUtil.isListEmpty(lstViewData)) {
            for (PhotoSavedReponse.PhotoSaved checkin : lstViewData) {
                PhotoSavedViewModel viewModel = new PhotoSavedViewModel(checkin);
                addData(viewModel);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object viewModel) {
        // Clicks on any other kind of row model are ignored.
        if (PhotoSavedViewModel.class.isInstance(viewModel)) {
            PhotoSavedViewModel loadMoreViewModel = (PhotoSavedViewModel) viewModel;
            PhotoSavedReponse.PhotoSaved photoGroup = loadMoreViewModel.getData();
            PhotoSlideDetailActivity.openPhoto(activity,photoGroup.getId());
        }
    }

    @Nullable
    @Override
    public BaseDataInteractor<PhotoSavedReponse> createDataInteractor() {
        return new BaseDataInteractor<PhotoSavedReponse>(this, getTaskManager()) {
            @Override
            public void onRequestData() {
                getUserSaved();
            }

            @Override
            public void onRequestLoadMore() {
                getUserSaved();
            }

            // Shared by the initial load and load-more. Cancelling the previous task first means
            // only the latest request's response reaches onDataReceived.
            private void getUserSaved() {
                FUtils.checkAndCancelTasks(getUserPhotoSavedTask);
                getUserPhotoSavedTask = new GetUserPhotoSavedTask(getActivity(), nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(PhotoSavedReponse userAlbumResponse) {
                        super.onPostExecuteOverride(userAlbumResponse);
                        // Runs after the base post-execute handling, then feeds the response into
                        // the presenter's data pipeline.
                        PhotoSavedPresenter.this.onDataReceived(userAlbumResponse);
                    }
                };
                getUserPhotoSavedTask.executeTaskMultiMode();
            }
        };
    }

    @Override
    public void onErrorViewClicked(int pos) {
        super.onErrorViewClicked(pos);
        // After the base error handling, the error view also starts the login check.
        FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        // A login request reloads the list, and a logout swaps the rows for the login prompt.
        if (foodyEvent instanceof ActionLoginRequestEvent) {
            refresh();
        } else if (foodyEvent instanceof UserLogoutEvent) {
            showRequireLoginView();
        }
    }
}

/*
 * Drives the all-saved list: it requires login, fetches the user's saved items in the background
 * and turns them into one row per saved action, then opens the matching screen when a row is
 * tapped. loadData either defers to the base presenter or clears the list and shows the login
 * prompt. The interactor from createDataInteractor runs a GetUserAllSavedTask for both first loads
 * and load-more, and the task hands its parsed response to onDataReceived. The getUserAllSavedTask
 * field holds the latest request.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.activities.ArticleDetailActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;

public class AllSavedPresenter extends BaseLVRefreshPresenter<AllSavedResponse, AllSavedViewHolderFactory, BaseDataInteractor<AllSavedResponse>> {

    /**
     * The latest request; before each fetch replaces it, the previous one is passed to
     * checkAndCancelTasks.
     */
    private GetUserAllSavedTask getUserAllSavedTask;

    public AllSavedPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    protected AllSavedViewHolderFactory createHolderFactory() {
        return new AllSavedViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        // One column, so the rows form a single vertical list.
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(AllSavedResponse data) {
        // Flattens days into rows: the day level and its date are dropped, and every SavedAction
        // becomes its own row, in response order. For example, two days holding three and one
        // actions add four rows, and a day with an empty or missing action list adds none.
        if (!ValidUtil.isListEmpty(data.getSavedModels())) {
            for (AllSavedModel savedModel : data.getSavedModels()) {
                if (!ValidUtil.isListEmpty(savedModel.getSavedActions())) {
                    for (SavedAction savedAction : savedModel.getSavedActions()) {
                        addData(new SavedActionViewModel(savedAction));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object model) {
        // Only SavedActionViewModel rows react. The type checks run in this order and the first
        // match wins, and an action of no known type does nothing. Places, collections and photo
        // collections open from the presenter's activity, while photos and blogs go through
        // MainActivity's instance.
        if(SavedActionViewModel.class.isInstance(model)) {
            SavedActionViewModel savedActionViewModel = (SavedActionViewModel) model;
            String obId = savedActionViewModel.getData().getObId();
            if(savedActionViewModel.getData().isPlace()) {
                FoodyAction.openMicrosite(obId, getActivity());
            } else if(savedActionViewModel.getData().isPhoto()) {
                PhotoSlideDetailActivity.openPhoto(MainActivity.getInstance(), obId);
            } else if(savedActionViewModel.getData().isCollection()) {
                FoodyAction.openCollection(getActivity(), obId);
            } else if(savedActionViewModel.getData().isPhotocollection()) {
                FoodyAction.openPhotoCollectionDetail(getActivity(), obId);
            } else if(savedActionViewModel.getData().isBlog()) {
                Intent i = new Intent(getActivity(), ArticleDetailActivity.class);
                i.putExtra("article_id_key", obId);
                MainActivity.getInstance().startActivity(i);
            }
        }
    }

    @Override
    public void resume() {
        // Refreshes on resume only when no rows are loaded, so returning to the screen keeps the
        // list already shown.
        if(ValidUtil.isListEmpty(((BaseListViewPresenter) getViewDataPresenter()).getData())) {
            refresh();
        }
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_all_tab_save_empty_msg);
    }

    @Override
    public void loadData() {
        // A logged-out user gets an emptied list and the login prompt instead of a network
        // request.
        if(LoginUtils.isLogin()) {
            super.loadData();
        } else {
            setData(new ArrayList<SavedActionViewModel>());
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Clears the rows first, so items from an earlier load do not stay visible behind the
        // prompt, and paints the state view white.
        setData(new ArrayList<SavedActionViewModel>());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.utils.R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void onRequiredLoginViewClicked(int actionId) {
        // Tapping the prompt reloads once the user is logged in; otherwise it starts the login
        // check, tagged with this presenter's hash code as a string.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity(), String.valueOf(this.hashCode()));
        }
    }

    @Nullable
    @Override
    public BaseDataInteractor<AllSavedResponse> createDataInteractor() {
        return new BaseDataInteractor<AllSavedResponse>(this, getTaskManager()) {
            @Override
            public void onRequestData() {
                getUserSaved();
            }

            @Override
            public void onRequestLoadMore() {
                getUserSaved();
            }

            // Both the first request and load-more end up here, so they differ only by the
            // nextItemId handed to the task.
            private void getUserSaved() {
                FUtils.checkAndCancelTasks(getUserAllSavedTask);
                // With no current city, the request goes out with an empty city id.
                String cityId = "";
                if(GlobalData.getInstance().getCurrentCity() != null) {
                    cityId = GlobalData.getInstance().getCurrentCity().getId();
                }
                getUserAllSavedTask = new GetUserAllSavedTask(getActivity(), cityId, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(AllSavedResponse result) {
                        super.onPostExecuteOverride(result);
                        // After the task's own post-execute handling, the response is routed back
                        // to this presenter's onDataReceived.
                        AllSavedPresenter.this.onDataReceived(result);
                    }
                };
                getUserAllSavedTask.executeTaskMultiMode();
            }
        };
    }

    @Override
    public void onErrorViewClicked(int actionId) {
        // Besides the base handling, a tap on the error view also runs the login check.
        super.onErrorViewClicked(actionId);
        FoodyAction.checkLogin(getActivity());
    }
}

/*
 * Drives the saved-articles list and gates loading on login. When the user is logged in, the data
 * interactor starts a GetUserBlogsSavedTask, and its response returns through onDataReceived to
 * handleSuccessDataReceived, which wraps each article in a BlogItemViewModel row. When the user is
 * logged out, the list is cleared and a require-login view is shown instead; tapping that view
 * either refreshes or starts the login check. First loads and load-more requests share one task
 * field, so each new request stops the previous one before replacing it.
 */
package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class BlogSavedPresenter extends BaseLVRefreshPresenter<ListLatestArticleResponse,
        BlogSavedViewHolderFactory, BaseDataInteractor<ListLatestArticleResponse>> {
    /**
     * Holds the most recent request so the next request can cancel it before starting.
     */
    private GetUserBlogsSavedTask getUserBlogsSavedTask;

    public BlogSavedPresenter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected BlogSavedViewHolderFactory createHolderFactory() {
        return new BlogSavedViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListLatestArticleResponse response) {
        // Only non-empty article lists add rows; otherwise nothing is appended.
        if (!ValidUtil.isListEmpty(response.getListArticleItems())) {
            for (ArticleItem articleItem : response.getListArticleItems()) {
                addData(new BlogItemViewModel(articleItem));
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void resume() {
        // Reloads only when the list has no rows, so coming back to this screen keeps results that
        // are already loaded.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            refresh();
        }
    }

    @Override
    public String getNotFoundContentMsg() {
        return FUtils.getString(R.string.save_blog_tab_empty_msg);
    }

    @Override
    public void loadData() {
        // Without a login, no request is sent and the require-login view takes the list's place.
        if (LoginUtils.isLogin()) {
            super.loadData();
        } else {
            showRequireLoginView();
        }
    }

    @Override
    public void showRequireLoginView() {
        // Clears rows left from an earlier logged-in session so they do not show behind the login
        // prompt.
        setData(new ArrayList<>());
        getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(R.color.white));
        super.showRequireLoginView();
    }

    @Override
    public boolean isNeedLoginToSee() {
        return true;
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        // If the user logged in after the prompt appeared, reload directly; otherwise start the
        // login check, tagged with this presenter's hash code.
        if (LoginUtils.isLogin()) {
            super.refresh();
        } else {
            FoodyAction.checkLogin(getActivity(), String.valueOf(hashCode()));
        }
    }

    @Nullable
    @Override
    public BaseDataInteractor<ListLatestArticleResponse> createDataInteractor() {
        return new BaseDataInteractor<ListLatestArticleResponse>(this, getTaskManager()) {
            @Override
            public void onRequestData() {
                getUserSaved();
            }

            @Override
            public void onRequestLoadMore() {
                getUserSaved();
            }

            private void getUserSaved() {
                // Stops the previous request, if there is one, before a new task replaces it in
                // the shared field.
                FUtils.checkAndCancelTasks(getUserBlogsSavedTask);
                String cityId = "";
                getUserBlogsSavedTask = new GetUserBlogsSavedTask(getActivity(),
                        cityId, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(ListLatestArticleResponse
                                                                 listLatestArticleResponse) {
                        // Runs the task's own post-execute handling before handing the response to
                        // the presenter.
                        super.onPostExecuteOverride(listLatestArticleResponse);
                        onDataReceived(listLatestArticleResponse);
                    }
                };
                getUserBlogsSavedTask.executeTaskMultiMode();
            }
        };
    }

    @Override
    public void onErrorViewClicked(int pos) {
        super.onErrorViewClicked(pos);
        // After the base error handling, the login check is also started.
        FoodyAction.checkLogin(getActivity());
    }
}

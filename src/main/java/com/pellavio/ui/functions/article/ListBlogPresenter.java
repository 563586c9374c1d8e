/*
 * Presents one of three article lists (latest, saved or top-viewed), chosen by the int passed to
 * the constructor and forwarded to every LoadArticleTask. Requests run through the interactor
 * built in createDataInteractor, which hands each task result to viewDataPresenter.onDataReceived.
 * handleSuccessDataReceived turns the received articles into BlogItemViewModel rows. The saved
 * list is gated on login: loadData shows a login prompt instead of loading, and login-related
 * events from DefaultEventManager refresh it. Registration with the event manager happens in
 * initDefault and is undone in destroy.
 */
package com.pellavio.ui.functions.article;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListLatestArticleResponse;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserInfoUpdatedEvent;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.saved.blogsaved.BlogItemViewModel;
import com.pellavio.ui.tasks.LoadArticleTask;
import com.pellavio.utils.FUtils;

public class ListBlogPresenter extends BaseLVRefreshPresenter<ListLatestArticleResponse, ListBlogsItemViewFactory, BaseDataInteractor<ListLatestArticleResponse>> implements FoodyEventHandler {
    /**
     * These type codes are stored in state and passed unchanged to LoadArticleTask; only
     * TYPE_SAVED changes presenter behaviour, through isNeedLoginToSee.
     */
    public static int TYPE_LATEST = 1;
    public static int TYPE_SAVED = 2;
    public static int TYPE_TOP_VIEW = 3;

    private int state = TYPE_LATEST;

    public ListBlogPresenter(FragmentActivity activity, int state) {
        super(activity);
        this.state = state;
    }


    @Override
    @NonNull
    protected ListBlogsItemViewFactory createHolderFactory() {
        return new ListBlogsItemViewFactory(getActivity());
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // set background
        getViewRoot().setBackgroundResource(R.color.gray_line);
        // register event
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // un-register event
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Login, logout, user-info and login-request events matter only to the saved list, while a
        // location change refreshes every list type.
        if (isNeedLoginToSee() &&
                (LoginStatusEvent.class.isInstance(ev) || UserLogoutEvent.class.isInstance(ev) || UserInfoUpdatedEvent.class.isInstance(ev) || ActionLoginRequestEvent.class.isInstance(ev))) {
            refresh();
        }
        if (ev instanceof LocationChangedEvent) {
            refresh();
        }
    }

    @Override
    public void loadData() {
        // For the saved list with no user logged in, no request is sent and the login prompt is
        // shown instead.
        if (isNeedLoginToSee() && !LoginUtils.isLogin()) {
            showRequireLoginView();
        } else {
            super.loadData();
        }
    }

    @Override
    protected void handleSuccessDataReceived(ListLatestArticleResponse data) {
        // Each article becomes one BlogItemViewModel added through addData, in response order.
        for (ArticleItem item : data.getListArticleItems()) {
            addData(new BlogItemViewModel(item));
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object item) {
    }

    @Override
    public void onRequiredLoginViewClicked(int flag) {
        super.onRequiredLoginViewClicked(flag);
        // Login state is read from UserManager here, and a null user counts as logged out. That
        // case starts the login check with an ActionLoginRequestEvent, which is one of the event
        // types onFoodyEvent refreshes on.
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null && user.isLoggedIn()) {
            refresh();
        } else {
            FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent());
        }
    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Builds dividers for a single-column list (getDefaultNumberColumn returns 1), spaced by
        // item_offset1 pixels.
        return new DividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.item_offset1), true);
    }

    @Override
    public boolean isNeedLoginToSee() {
        return state == TYPE_SAVED;
    }

    @Override
    public BaseDataInteractor<ListLatestArticleResponse> createDataInteractor() {
        // The first request and load-more both run the private loadData below. That is the
        // interactor's own method, not the presenter's login-checking loadData.
        return new BaseDataInteractor<ListLatestArticleResponse>(this, getTaskManager()) {


            private LoadArticleTask loadArticleTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            @Override
            public void onRequestLoadMore() {
                loadData();
            }

            private void loadData() {
                // Cancels any task still running so that only the newest request can deliver a
                // response.
                FUtils.checkAndCancelTasks(loadArticleTask);
                // The task gets the presenter's list type and the interactor's nextItemId, and
                // hands its result to viewDataPresenter.onDataReceived.
                loadArticleTask = new LoadArticleTask(getActivity(), new OnAsyncTaskCallBack<ListLatestArticleResponse>() {
                    @Override
                    public void onPostExecute(ListLatestArticleResponse listLatestArticleResponse) {
                        viewDataPresenter.onDataReceived(listLatestArticleResponse);
                    }
                }, ListBlogPresenter.this.state, nextItemId);
                ListBlogPresenter.this.getTaskManager().executeTaskMultiMode(loadArticleTask);
            }
        };
    }
}

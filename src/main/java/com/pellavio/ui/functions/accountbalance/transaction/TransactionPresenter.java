/*
 * Drives the transaction-history screen as a refreshable, expandable list topped by a sub-header
 * with the logged-in user's avatar, name and balance. initData registers for events and loads
 * data. The data interactor then runs GetTransactionTask to fetch up to 15 transactions, and the
 * result flows through the main view presenter back into onDataReceived. handleSuccessDataReceived
 * turns each TransactionGroup into a group row with one child per transaction. The main view
 * requires login, a LoginStatusEvent with the user now logged in triggers a refresh, and destroy
 * unregisters from events and cancels a running task.
 */
package com.pellavio.ui.functions.accountbalance.transaction;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.presenter.BaseHFExpandableLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseExpandableLVPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.utils.CommonImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.accountbalance.transaction.model.Transaction;
import com.pellavio.ui.functions.accountbalance.transaction.model.TransactionGroup;
import com.pellavio.ui.functions.accountbalance.transaction.response.TransactionResponse;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionPresenter extends BaseHFExpandableLVRefreshPresenter<TransactionResponse,TransactionFactory,BaseDataInteractor<TransactionResponse>> implements FoodyEventHandler {
    private RoundedVerified avatar;
    private TextView tvName;
    private TextView tvPoints;
    /**
     * Holds the latest request so a new request or destroy can cancel it before it delivers stale
     * data.
     */
    private GetTransactionTask getTransactionTask;

    public TransactionPresenter(FragmentActivity activity) {
        super(activity);
    }


    @Override
    protected void initSubHeaderFooter() {
        // The lambda runs once the sub-header layout is inflated and binds its views through
        // initSubHeaderUI.
        addSubHeaderView(R.layout.header_user_info_bar_layout, view -> initSubHeaderUI(view));
    }

    @Override
    protected void initSubHeaderUI(View view) {
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        // With no logged-in user the avatar, name and points views keep their layout defaults.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser != null){
            CommonImageLoader.load(avatar.getContext(),avatar.getRoundImage(),loginUser.getPhoto(),100);
            tvName.setText(loginUser .getDisplayName());
            CommonFUtils.checkVerify(avatar,loginUser.getStatus());
            AccountBalance acountBalance = loginUser.getAccountBalance();
            if(acountBalance != null){
                // The display string and unit are joined with a space, so a display of "120" with
                // unit "pts" shows "120 pts".
                String amountText = acountBalance.getAmountDisplay() + " "+ acountBalance.getUnit();
                tvPoints.setText(amountText);
                tvPoints.setVisibility(View.VISIBLE);
            }else{
                // The points line is hidden when there is no balance, rather than showing empty
                // text.
                tvPoints.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected TransactionFactory createHolderFactory() {
        return new TransactionFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }


    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    @Override
    public void onDataReceived(TransactionResponse data) {
        super.onDataReceived(data);
    }

    @NonNull
    @Override
    protected BaseRefreshViewPresenter<BaseExpandableLVPresenter<TransactionResponse,TransactionFactory, BaseDataInteractor<TransactionResponse>>, TransactionResponse, BaseDataInteractor<TransactionResponse>> createMainViewPresenter() {
        // The wrapper forwards most hooks to the outer presenter, so overrides in
        // TransactionPresenter take effect. It adds its own login handling for the require-login
        // and error views.
        return new BaseRefreshViewPresenter<BaseExpandableLVPresenter<TransactionResponse,TransactionFactory, BaseDataInteractor<TransactionResponse>>, TransactionResponse, BaseDataInteractor<TransactionResponse>>(getActivity()) {

            @NonNull
            @Override
            protected BaseExpandableLVPresenter<TransactionResponse,TransactionFactory, BaseDataInteractor<TransactionResponse>> createViewDataPresenter() {
                return TransactionPresenter.this.createViewDataPresenter();
            }

            @Override
            public boolean getEnabledRefresh() {
                return TransactionPresenter.this.getEnabledRefresh();
            }

            @Override
            public boolean hasSwipeRefreshLayout() {
                return TransactionPresenter.this.hasSwipeRefreshLayout();
            }

            @Override
            protected int getLayoutType() {
                return TransactionPresenter.this.getLayoutType();
            }

            @Override
            public void onDataReceived(TransactionResponse data) {
                TransactionPresenter.this.onDataReceived(data);
            }

            @Override
            public void onRequiredLoginViewClicked(int viewId) {
                // Tapping the login prompt reloads if the user is already logged in, otherwise it
                // starts the login check.
                if (LoginUtils.isLogin()) {
                    super.refresh();
                } else {
                    FoodyAction.checkLogin(getActivity());
                }
            }

            @Override
            public void onEmptyViewClicked(int id) {
                TransactionPresenter.this.onEmptyViewClicked(id);
            }

            @Override
            public void onAddNewPlace(int id) {
                TransactionPresenter.this.onAddNewPlace(id);
            }




            @Override
            public boolean isNeedLoginToSee() {
                // Always true, so this list is only shown to logged-in users.
                return true;
            }

            @Override
            public void showRequireLoginViewIfNeed() {
                super.showRequireLoginViewIfNeed();
            }

            @Override
            public void onErrorViewClicked(int viewId) {
                // When logged out, an error tap shows the require-login view and opens login
                // instead of retrying a request that would need a session.
                if (LoginUtils.isLogin()) {
                    super.onErrorViewClicked(viewId);
                } else {
                    getViewDataPresenter().getLoadingStateView().showRequireLoginView();
                    FoodyAction.openLogin(activity);
                }
            }

            @Override
            public void showRequireLoginView() {
                TransactionPresenter.this.showRequireLoginView();
            }
        };
    }

    @Override
    public void showRequireLoginView() {
        // Empties the list first so earlier transactions are not left visible behind the login
        // prompt, then greys the state view's background.
        setData(new ArrayList<>());
        getMainViewPresenter().getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
        super.showRequireLoginView();
    }

    @Override
    protected void handleSuccessDataReceived(TransactionResponse data) {
        // One GroupItem is added per group in response order. A group with a null or empty
        // transaction list is still added, just with no children.
        for (TransactionGroup group : data.getGroupList()) {
            GroupItem<TransactionGroup> groupItem = new GroupItem<>(group);
            List<Transaction> listDish = group.getTransactions();
            if (listDish != null && !listDish.isEmpty()) {
                // The index is zero-based, so with four transactions the rows at indices 1 and 3
                // are bold.
                for (int j = 0; j < listDish.size(); j++) {
                    ChildrenItem<Transaction> child = new ChildrenItem<Transaction>(listDish.get(j));
                    // every second row is shown bold
                    child.setBold(j % 2 != 0);
                    groupItem.addChildrenItems(child);
                }
            }
            addData(groupItem);
        }
    }

    @Override
    public void onExpand(int groupPosition, boolean isExpand) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the registration made in initData, so events stop reaching a destroyed presenter.
        DefaultEventManager.getInstance().unregister(this);
        // Only a task that is still running is cancelled; a finished or null task is left alone.
        if (FUtils.checkTaskRunning(getTransactionTask)) {
            getTransactionTask.cancel(true);
        }
    }

    @Override
    public BaseDataInteractor<TransactionResponse> createDataInteractor() {
        return new BaseDataInteractor<TransactionResponse>(mainViewPresenter, getTaskManager()) {
            @Override
            public void onRequestData() {
                // Cancels any previous request so only the newest one delivers results.
                FUtils.checkAndCancelTasks(getTransactionTask);
                // Requests a page of 15 items starting from nextItemId.
                getTransactionTask = new GetTransactionTask(getActivity(), 15, nextItemId) {
                    @Override
                    protected void onPostExecuteOverride(TransactionResponse data) {
                        super.onPostExecuteOverride(data);
                        // Hands the result to the main view presenter, whose onDataReceived
                        // delegates back to this presenter's onDataReceived.
                        mainViewPresenter.onDataReceived(data);
                    }
                };
                getTransactionTask.executeTaskMultiMode();
            }

            @Override
            public void onRequestLoadMore() {
                // Loading more reuses the same request; which page is fetched depends on
                // nextItemId.
                onRequestData();
            }
        };
    }

    /**
     * An inner non-static class, so instances are created through the presenter as in
     * onRequestData.
     */
    public class GetTransactionTask extends BaseAsyncTask<Object, Object, TransactionResponse> {
        private int requestCount;
        private String nextItemId;

        public GetTransactionTask(Activity context, int requestCount, String nextItemId) {
            super(context);
            this.requestCount = requestCount;
            this.nextItemId = nextItemId;
        }

        @Override
        protected TransactionResponse doInBackgroundOverride(Object[] params) {
            // The cloud call runs in the task's background step with the page size and cursor
            // fixed at construction.
            return CloudService.getTransactionHistory(requestCount, nextItemId);
        }
    }

    @Override
    public void initData() {
        // Registers before loading so a login that happens while this screen is open is caught by
        // onFoodyEvent.
        DefaultEventManager.getInstance().register(this);
        loadData();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (event instanceof LoginStatusEvent) {
            // Only a login status change that leaves the user logged in triggers a refresh; a
            // logout event changes nothing here.
            if (LoginUtils.isLogin()) {
                refresh();
            }
        }
    }
}

/*
 * Shows a transaction history as a pull-to-refresh expandable list that can only be seen after
 * login, with each group holding its transactions as child rows. The anonymous refresh view
 * presenter made here passes most of its hooks back to this presenter, so subclasses decide how it
 * behaves. The subclass provides the holder factory and the data interactor. initData registers
 * for events and starts the first load, and destroy unregisters. A login status event that finds
 * the user logged in triggers a refresh. Each successful response is turned into group and child
 * items and appended to the list.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.expandable.ChildrenItem;
import com.pellavio.base.listview.expandable.GroupItem;
import com.pellavio.base.presenter.BaseHFExpandableLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseExpandableLVPresenter;
import com.pellavio.base.presenter.view.BaseRefreshViewPresenter;
import com.pellavio.base.presenter.view.BaseViewDIPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.DNTransactionGroup;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.model.TransactionHistory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract: the card subclass provides the holder factory and the data interactor that fetches
 * pages.
 */
public abstract class TransactionHistoryPresenter extends BaseHFExpandableLVRefreshPresenter<ListTransactionResponse, TransactionHistoryFactory, BaseDataInteractor<ListTransactionResponse>> implements FoodyEventHandler {

    public TransactionHistoryPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Returns 1, so the list uses a single column.
        return 1;
    }

    /**
     * Item clicks are ignored on purpose; the rows only display data.
     */
    @Override
    public void onItemClicked(View view, int index, Object object) {

    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_TEXT_EMPTY);
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        // Runs after the base setup and gives the root view a white background behind the list.
        viewRoot.setBackgroundResource(R.color.white);
    }

    @NonNull
    @Override
    protected BaseRefreshViewPresenter<BaseExpandableLVPresenter<ListTransactionResponse, TransactionHistoryFactory, BaseDataInteractor<ListTransactionResponse>>, ListTransactionResponse, BaseDataInteractor<ListTransactionResponse>> createMainViewPresenter() {
        // A raw-typed anonymous presenter that sends its hooks back to the outer presenter, so
        // overrides of those methods in subclasses take effect.
        return new BaseRefreshViewPresenter(getActivity()) {
            @NonNull
            @Override
            protected BaseViewDIPresenter createViewDataPresenter() {
                return TransactionHistoryPresenter.this.createViewDataPresenter();
            }

            @Override
            public boolean getEnabledRefresh() {
                return TransactionHistoryPresenter.this.getEnabledRefresh();
            }

            @Override
            public boolean hasSwipeRefreshLayout() {
                return TransactionHistoryPresenter.this.hasSwipeRefreshLayout();
            }

            @Override
            protected int getLayoutType() {
                return TransactionHistoryPresenter.this.getLayoutType();
            }

            // Data delivered to the main view presenter, such as the result the card interactor
            // passes on, is forwarded here to the outer presenter.
            public final void onDataReceived(ListTransactionResponse data) {
                TransactionHistoryPresenter.this.onDataReceived(data);
            }

            @Override
            public void onRequiredLoginViewClicked(int loginError) {
                // If login has finished since this view was shown, the click reloads the list;
                // otherwise it sends the user to the login check.
                if (LoginUtils.isLogin()) {
                    super.refresh();
                } else {
                    DNFoodyAction.checkLogin(getActivity());
                }
            }

            @Override
            public void onEmptyViewClicked(int loginError) {
                TransactionHistoryPresenter.this.onEmptyViewClicked(loginError);
            }

            @Override
            public void onAddNewPlace(int x) {
                TransactionHistoryPresenter.this.onAddNewPlace(x);
            }

            @Override
            public boolean isNeedLoginToSee() {
                // Gates the whole list behind login.
                return true;
            }

            @Override
            public void showRequireLoginViewIfNeed() {
                super.showRequireLoginViewIfNeed();
            }

            @Override
            public void onErrorViewClicked(int loginError) {
                // Retries only for a logged-in user; otherwise it swaps the error for the
                // require-login view and prompts for login instead of retrying.
                if (LoginUtils.isLogin()) {
                    super.onErrorViewClicked(loginError);
                } else {

                    getViewDataPresenter().getLoadingStateView().showRequireLoginView();
                    DNFoodyAction.checkLogin(activity);
                }

            }

            @Override
            public void showRequireLoginView() {
                // Sent to the outer override, which clears the list before the login view appears.
                TransactionHistoryPresenter.this.showRequireLoginView();
            }
        };

    }

    @Override
    public void showRequireLoginView() {
        // Empties the list first so that earlier transactions don't stay visible behind the login
        // prompt, then shows the prompt on a gray background.
        setData(new ArrayList<>());
        getMainViewPresenter().getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
        super.showRequireLoginView();
    }

    @Override
    protected void handleSuccessDataReceived(ListTransactionResponse result) {
        // Each group becomes a GroupItem. A null or empty transaction list still adds the group,
        // with no children. Child rows alternate in boldness by index: indices 0, 1, 2 give false,
        // true, false.
        for (DNTransactionGroup tranGroup : result.getGroupList()) {
            GroupItem<DNTransactionGroup> groupItem = new GroupItem<>(tranGroup);
            List<TransactionHistory> listDish = tranGroup.getTransactions();
            if (listDish != null && !listDish.isEmpty()) {
                for (int i = 0; i < listDish.size(); i++) {
                    ChildrenItem<TransactionHistory> childrenItem = new ChildrenItem<>(listDish.get(i));
                    childrenItem.setBold(i % 2 != 0);
                    groupItem.addChildrenItems(childrenItem);
                }
            }
            addData(groupItem);
        }

    }

    /**
     * Expanding or collapsing a group needs no extra handling here.
     */
    @Override
    public void onExpand(int grpPos, boolean isExpanded) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the registration in initData, so no login events arrive after teardown.
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void initData() {
        // Registers before the first load, so a login that happens during the load still triggers
        // a refresh.
        DefaultEventManager.getInstance().register(this);
        loadData();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Other event types are ignored, and a login status event that finds the user logged out
        // changes nothing.
        if (event instanceof LoginStatusEvent) {
            //if event is login status
            if (LoginUtils.isLogin()) {
                refresh();
            }
        }
    }
}

/*
 * Shows top-member suggestions as a one-column list. createHolderFactory builds a follow event and
 * a Factory that gives that event to every ViewHolder. handleSuccessDataReceived wraps each
 * returned User in a MemberVMD, appends it to the inherited data list and refreshes. A tap looks
 * up the tapped row's model and opens that user's page, and loadData sets the empty-state title
 * after the base load runs.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.member.MemberVMD;
import com.pellavio.ui.functions.search2.groupsearch.member.result.EventFollowMenber;
import com.pellavio.ui.functions.search2.groupsearch.member.result.MemberResultSearchDI;
import com.pellavio.ui.functions.search2.groupsearch.member.result.SearchMemberResultEvent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class MemberSuggestSearchViewPresenter extends SearchListPresenter<TopMembersSearchResponse, MemberSuggestSearchViewPresenter.Factory, MemberResultSearchDI, ISearchEvent> {
    private SearchMemberResultEvent followEvent;

    public MemberSuggestSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @NonNull
    @Override
    protected Factory createHolderFactory() {
        // The event is created here and kept in a field, so it exists only once the base class has
        // asked for the holder factory.
        followEvent =  new EventFollowMenber(activity,null);
        return new Factory(activity,followEvent);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(TopMembersSearchResponse response) {

        // On a null or empty list nothing is added and notifyDataSetChanged is not called.
        // Otherwise new rows go after whatever data already holds; for example, three users add
        // three MemberVMD entries at the end and cause one refresh.
        List<User> listFriend = response.getListFriend();
        if (!ValidUtil.isListEmpty(listFriend)) {
            for (User item : listFriend) {
                MemberVMD articleViewModel = new MemberVMD();
                articleViewModel.setData(item);
                data.add(articleViewModel);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object o) {
        // position indexes the same data list. Only MemberVMD models open a user, and other model
        // types are ignored. Inside the block, the local User named data shadows the list field.
        BaseRvViewModel viewModel = data.get(position);

        if (viewModel instanceof MemberVMD){
            User data = ((MemberVMD) viewModel).getData();
            FoodyAction.openUser(data.getId(),activity);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    @Override
    public void initData() {


    }
    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The fake footer is sized to the tab_height dimension, in pixels.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * This is a non-static inner class, so each Factory keeps a reference to the enclosing
     * presenter. Every holder it makes uses item_suggest_user_search and shares the single event
     * given here.
     */
    class Factory extends DefaultViewHolderFactory {
        private SearchMemberResultEvent event;

        Factory(FragmentActivity activity, SearchMemberResultEvent event) {
            super(activity);
            this.event = event;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh = new ViewHolder(parent,R.layout.item_suggest_user_search);
            vh.setHolderFactory(this);
            vh.setEvent(event);
            return vh;
        }
    }
}

/*
 * Shows top member search results as a single-column list. Each User in a response is wrapped in a
 * MemberVMD and appended to data. The Factory builds rows showing the avatar, name, review and
 * photo counts and a follow button. One EventFollowMenber, created in createHolderFactory, is
 * shared by every row. This presenter serves as its IFollowView by redrawing the list, and it
 * forwards app events to it so that a follow waiting on login can resume.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.result;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.managers.cloudservice.response.TopMembersSearchResponse;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.member.MemberVMD;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class MemberResultSearchViewPresenter extends SearchListPresenter<TopMembersSearchResponse, MemberResultSearchViewPresenter.Factory,
        MemberResultSearchDI, ISearchEvent> implements EventFollowMenber.IFollowView,FoodyEventHandler {

    /**
     * Stays null until createHolderFactory runs. After that, every row uses it through the
     * Factory.
     */
    private SearchMemberResultEvent followEvent;
    public MemberResultSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    /**
     * Appends rather than replaces, so a response with three users adds three rows after those
     * already shown. An empty list adds nothing and skips the redraw.
     */
    @Override
    protected void handleSuccessDataReceived(TopMembersSearchResponse aData) {
        List<User> listFriend =  aData.getListFriend();
        if(!ValidUtil.isListEmpty(listFriend)){
            for (User user:listFriend) {
                MemberVMD memberVMD = new MemberVMD();
                memberVMD.setData(user);
                data.add(memberVMD);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected MemberResultSearchViewPresenter.Factory createHolderFactory() {
        // The handler gets this presenter as its IFollowView, so any follow change redraws this
        // list.
        followEvent = new EventFollowMenber(activity, this);
        return new Factory(activity,followEvent );
    }

    /**
     * Reserves a fake footer, which getCurrentFooterHeight sizes to the tab_height dimension.
     */
    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
    }

    @Override
    public void loadData() {
        // The empty-state title is set after the base load call, so an empty result shows the
        // search-specific message.
        super.loadData();
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    @Override
    public void initData() {

    }

    @Override
    public void refreshFollowView() {
        // Redraws every row, which is how a toggled or reverted follow state reaches the buttons.
        notifyDataSetChanged();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Covers events that arrive before createHolderFactory has made followEvent.
        if (followEvent != null){
            followEvent.onFoodyEvent(event);
        }
    }

    public class Factory extends DefaultViewHolderFactory {
        private SearchMemberResultEvent event;
        public Factory(FragmentActivity activity, SearchMemberResultEvent followEvent) {
            super(activity);
            this.event = followEvent;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // Every holder gets the same follow handler that was passed to this factory.
            ViewHolder vh = new ViewHolder(parent);
            vh.setEvent(event);
            return vh;
        }

        private class ViewHolder extends BaseRvViewHolder<MemberVMD, SearchMemberResultEvent, BaseRvViewHolderFactory> {
            private TextView txtPosition ;
            private RoundedVerified pImg;
            private TextView pUserName ;
            private TextView pTotalReview ;
            private TextView pTotalPhoto;
            private View pItem;
            private ButtonFollow pButtonFollow;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.top_member_item, Factory.this);
            }

            @Override
            protected void initView() {
               pItem = findViewById(R.id.llItem);
                txtPosition = findViewById(R.id.txt_position);
                pImg = findViewById(R.id.ivAvatar);
                pUserName = findViewById(R.id.tvUserName);
                pTotalReview = findViewById(R.id.tvReviewCount);
                pTotalPhoto = findViewById(R.id.tvPhotoCount);
                pButtonFollow = findViewById(R.id.btnFollow);
            }

            @Override
            protected void renderData(@NonNull final MemberVMD viewModel, int position) {
                final User item = viewModel.getData();
                boolean isMe = false;
                // A null login user means nobody is signed in, so no row counts as the user's own.
                // The user's own row hides its follow button.
                if(UserManager.getInstance().getLoginUser()!=null && UserManager.getInstance().getLoginUser().getId().equals(item.getId())){
                    isMe = true ;
                }
                pButtonFollow.setVisibility(isMe?View.GONE:View.VISIBLE);
                pUserName.setText(item.getDisplayName());
                String url = item.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_AVATAR_USER_ITEM);
                ImageLoader.getInstance().load(pImg.getContext(), pImg.getRoundImage(),url);
                UIUtil.showTotalReviewPhotoOfTopMember(pTotalReview,pTotalPhoto,item);
                UtilFuntions.checkVerify(pImg,item.getStatus());
                pButtonFollow.setFollow(item.isFollowing());
                // Clears its own listener before calling onFollow, so further taps are ignored
                // until renderData sets a new one. EventFollowMenber refreshes the list on both
                // paths, either straight away or after a failed login check, so the row is
                // rendered again.
                pButtonFollow.setOnClickFollowListener(isFollow -> {
                    pButtonFollow.setOnClickFollowListener(null);
                    getEvent().onFollow(item);
                });

                // The row itself opens the user by id, separately from the follow button's
                // listener.
                itemView.setOnClickListener(v -> FoodyAction.openUser(item.getId(), Factory.this.activity));
            }

        }

    }
}

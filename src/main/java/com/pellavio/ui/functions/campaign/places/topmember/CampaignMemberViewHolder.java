/*
 * Renders one top-member row: the avatar with its verified badge, the name, a formatted unlock
 * count and a follow toggle. The avatar, the name and the whole row each open the user's profile.
 * Pressing follow first goes through the login check; if that passes, a FollowUserTask asks for
 * the opposite of the current following flag. On a valid response the model's flag is flipped, the
 * button is restyled and the listener is told to refresh follows; otherwise a cloud alert dialog
 * is shown. The listener is static, so every holder of this class shares it.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.base.viewholder.SimpleBaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class CampaignMemberViewHolder extends SimpleBaseRvViewHolder<MemberCampaignViewModel> {

    /**
     * Holds this row's request in flight, so a new press can pass it to checkAndCancelTasks before
     * replacing it.
     */
    protected FollowUserTask followUserTask;
    private RoundedVerified ivAvatar;
    private TextView tvUserName;
    private CheckBox btnFollow;
    private TextView tvUnlockCount;

    /**
     * Static: each newInstance call replaces it for all existing holders, so every row reports to
     * the listener given last.
     */
    private static OnCampaignMemberViewListener onCampaignMemberViewListener;

    public static CampaignMemberViewHolder newInstance(ViewGroup parentView,
                                                       OnCampaignMemberViewListener onCampaignMemberViewListener,
                                                       BaseRvViewHolderFactory holderFactory) {
        CampaignMemberViewHolder.onCampaignMemberViewListener = onCampaignMemberViewListener;
        return new CampaignMemberViewHolder(parentView, R.layout.campaign_top_member_view_holder, holderFactory);
    }

    public CampaignMemberViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        ivAvatar = (RoundedVerified) findViewById(R.id.ivAvatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUnlockCount = (TextView) findViewById(R.id.tvUnlockCount);
        // The follow CheckBox is looked up under the id btnRemove.
        btnFollow = (CheckBox) findViewById(R.id.btnRemove);
    }

    @Override
    protected void renderData(@NonNull MemberCampaignViewModel viewModel, int pos) {
        final MemberCampaignModel memberCampaignModel = viewModel.getData();

        final Photo photo = memberCampaignModel.getPhoto();
        if (photo != null) {
            final String url = photo.getBestResourceURLForSize(500);
            ImageLoader.getInstance().load(getContext(), ivAvatar.getRoundImage(), url);
        } else {
            ImageLoader.getInstance().load(getContext(), ivAvatar.getRoundImage(), "");
        }

        if (memberCampaignModel.isVerified()) {
            ivAvatar.setStatusIcon(RoundedVerified.STATUS.VERIFYED);
        } else {
            ivAvatar.setStatusIcon(RoundedVerified.STATUS.UDF);
        }

        // The follow button is hidden only on the logged-in user's own row, where both ids are
        // non-empty and equal. For example, member id "42" with login id "42" hides it, while an
        // empty member id, or a logged-out state, shows it.
        if (LoginUtils.isLogin()) {
            if (!TextUtils.isEmpty(memberCampaignModel.getId()) &&
                    !TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getId()) &&
                    memberCampaignModel.getId().equals(UserManager.getInstance().getLoginUser().getId())) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        // Style and checked state are both set from the model on every bind, because RecyclerView
        // reuses holders for other rows.
        updateFollowState(memberCampaignModel.isFollowing());

        btnFollow.setChecked(memberCampaignModel.isFollowing());

        ivAvatar.setOnClickListener(v -> FoodyAction.openUser(memberCampaignModel.getId(), getViewFactory().getActivity()));

        tvUserName.setOnClickListener(v -> FoodyAction.openUser(memberCampaignModel.getId(), getViewFactory().getActivity()));

        itemView.setOnClickListener(v -> FoodyAction.openUser(memberCampaignModel.getId(), getViewFactory().getActivity()));

        tvUserName.setText(memberCampaignModel.getName());

        tvUnlockCount.setText(String.format(FUtils.getString(R.string.txt_format_checked_in), UtilFuntions.formatNumber(memberCampaignModel.getNumUnlock())));

        // The callback works on the model captured at this bind, not on whatever the holder shows
        // later.
        btnFollow.setOnClickListener(view -> {
            requestFollowUser(viewModel, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    if (CloudUtils.isResponseValid(cloudResponse)) {
                        // Flips the local flag instead of reading a value from the response, so a
                        // row with following=true becomes false after a successful request.
                        memberCampaignModel.setFollowing(!memberCampaignModel.isFollowing());
                        updateFollowState(memberCampaignModel.isFollowing());
                        // The static listener stays null until newInstance has been called at
                        // least once.
                        if (onCampaignMemberViewListener != null) {
                            onCampaignMemberViewListener.onRefreshFollow();
                        }
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getViewFactory().getActivity(), cloudResponse);
                    }
                }
            });
        });
    }

    /**
     * Two visual states: following shows the minus-follow text in white on the followed
     * background, and not following shows the plus-follow text in the separator color on the
     * unfollow background.
     */
    private void updateFollowState(boolean isFollowing) {
        if (isFollowing) {
            btnFollow.setText(R.string.L_ACTION_MINUS_FOLLOW);
            btnFollow.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            btnFollow.setBackgroundResource(R.drawable.bg_button_followed);
        } else {
            btnFollow.setText(R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
            btnFollow.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.dialog_line_separator));
            btnFollow.setBackgroundResource(R.drawable.bg_button_unfollow);
        }
    }

    private void requestFollowUser(MemberCampaignViewModel memberCampaignViewModel, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        // The login event carries the view model, the activity's class name and the login_follow
        // tag, which BaseTopMemberListPresenter listens for so it can refresh the list.
        boolean isLoginOK = FoodyAction.checkLogin(getViewFactory().getActivity(),
                new ActionLoginRequestEvent(memberCampaignViewModel, getViewFactory().getActivity().getClass().getName(), ActionLoginRequired.login_follow.name()));
        if (isLoginOK) {
            // Any earlier follow task of this holder is passed for cancellation before it is
            // replaced.
            FUtils.checkAndCancelTasks(followUserTask);
            boolean isFollowing = memberCampaignViewModel.getData().isFollowing();
            // The requested value is the inverse of the current flag: the task asks for true when
            // the row is not followed and false when it is.
            followUserTask = new FollowUserTask(getViewFactory().getActivity(), memberCampaignViewModel.getData().getId(), !isFollowing, onAsyncTaskCallBack);
            followUserTask.executeTaskMultiMode();
        }
    }

    /**
     * Lets the list owner react after a follow change succeeds in any row.
     */
    public interface OnCampaignMemberViewListener {

        void onRefreshFollow();
    }
}

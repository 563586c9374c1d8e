/*
 * Base for user lists that handles follow and unfollow. follow asks FoodyAction.checkLogin whether
 * the user is logged in, passing an ActionLoginRequestEvent that carries the user. If logged in,
 * it updates the row's button at once and runs a FollowTask; otherwise it puts the button back to
 * its previous state. onFoodyEvent updates the clicked row on UpdateFollowEvent. For a
 * login_follow login event, it retries the follow and then reloads the list. Subclasses supply
 * updateButtonFollow, and rows use TopMemberViewHolder.
 */
package com.pellavio.ui.fragments;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateFollowEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnItemClickListener;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.tasks.FollowTask;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

/**
 * abstract class base list users
 *
 * @param <D>
 */
public abstract class BaseListUserFragment<D> extends BaseListFragment<D> implements OnItemClickListener {

    //MARK: - Varibales
    protected int mPositionClicked = -1;
    /**
     * Holds the latest follow request so that a new request can cancel the one still running.
     */
    private FollowTask mFollowTask;

    //MARK: - Override

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        if (event instanceof UpdateFollowEvent) {
            UpdateFollowEvent updateFollowEvent = (UpdateFollowEvent) event;
            // mPositionClicked starts at -1 and is not changed here. While it stays -1, follow
            // updates from other screens are ignored.
            if (mPositionClicked != -1) {
                updateButtonFollow(updateFollowEvent.getUser().isFollowing(), mPositionClicked);
            }
        } else if (ActionLoginRequestEvent.class.isInstance(event)) {
            ActionLoginRequestEvent loginEvent = (ActionLoginRequestEvent) event;
            if (ActionLoginRequired.login_follow.name().equals(loginEvent.getWhat())) {
                Object object = loginEvent.getData();
                if (object instanceof User) {
                    User user = (User) object;
                    if (user != null) {
                        // Flips the user's current follow state. Position -1 means the result of
                        // the request will not update any row.
                        follow(user, !user.isFollowing(), -1);
                    }
                }

            }
            // These steps run for every ActionLoginRequestEvent, not only login_follow, and show
            // loading before the list reloads.
            showLoadingView();
            scrollToTop();
            refresh();
        }
    }

    protected void follow(User user, boolean isFollow, int position) {
        // The event records the user, this class name and the login_follow action, which the login
        // branch of onFoodyEvent matches.
        boolean isLogin = FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(user, getClass().getName(), ActionLoginRequired.login_follow.name()));
        if (isLogin) {
            // The button is updated before the request runs, and onPostExecute reverts it if the
            // request fails.
            updateButtonFollow(isFollow, position);
            executeFollow(user.getId(), isFollow, position);
        } else
            updateButtonFollow(!isFollow, position);
    }

    private void executeFollow(String userId, final boolean isFollow, final int position) {
        // Cancels any earlier follow task, so only the newest request goes on to update the list.
        UtilFuntions.checkAndCancelTasks(mFollowTask);
        mFollowTask = new FollowTask(getActivity(), userId, isFollow, new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(CloudResponse result) {
                // For position -1, the result is ignored, including failures, so no alert is
                // shown.
                if (position != -1) {
                    // A null response or a non-OK HTTP status counts as failure: an alert is shown
                    // and the button goes back to !isFollow.
                    if (result != null && result.isHttpStatusOK()) {
                        updateButtonFollow(isFollow, position);
                    } else {
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), getString(R.string.txt_msg_send_request_follow_failed));
                        updateButtonFollow(!isFollow, position);
                    }
                }
            }
        });
        mFollowTask.execute();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_member_item, parent,
                false);
        TopMemberViewHolder holder = new TopMemberViewHolder(layout);
        return holder;
    }

    @Override
    protected void loadData() {

    }

    //MARK: - Methods

    protected abstract void updateButtonFollow(boolean isFollow, int position);

    /**
     * initView and renderData are empty, so these public view fields are filled by subclass
     * binding code.
     */
    public static class TopMemberViewHolder extends BaseRvViewHolder {
        public View pItem;
        public TextView txtPosition;
        public RoundedVerified pImg;
        public TextView pUserName;
        public TextView pTotalReview;
        public TextView pTotalPhoto;
        public ButtonFollow pButtonFollow;

        public TopMemberViewHolder(View view) {
            super(view);
            pItem = view.findViewById(R.id.llItem);
            txtPosition = (TextView) view.findViewById(R.id.txt_position);
            pImg = (RoundedVerified) view.findViewById(R.id.ivAvatar);
            pUserName = (TextView) view.findViewById(R.id.tvUserName);
            pTotalReview = (TextView) view.findViewById(R.id.tvReviewCount);
            pTotalPhoto = (TextView) view.findViewById(R.id.tvPhotoCount);
            pButtonFollow = (ButtonFollow) view.findViewById(R.id.btnFollow);

        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object object, int position) {

        }
    }
}

/*
 * Shows a home-screen box with the week's top members for the current city, and keeps the box
 * hidden until a load returns a valid, non-empty list. A load starts when the row attaches to the
 * window, on any bind while the last HTTP code is not 200, and on a login-request event named
 * login_reload_box_top_user. Detaching hides the box, cancels the running load and unregisters
 * from the event manager. Each member gets a TopMemberItemView row. A follow tap flips the
 * member's flag at once, runs a FollowTask, flips it back if the response is invalid, and then
 * redraws that member's row, found by its index in the response list.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;
import com.pellavio.common.model.User;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.TopMembersActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.TopMembersFragment;
import com.pellavio.ui.functions.homescreen.topmemberadapter.TopMemberAdapter;
import com.pellavio.ui.functions.homescreen.topmemberadapter.TopMemberItemView;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDTopMemberBoxModel;
import com.pellavio.ui.tasks.FollowTask;
import com.pellavio.ui.tasks.TopMemberAsyncTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class HDTopMemberBoxViewHolder extends BaseRvViewHolder<HDTopMemberBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory>
        implements FoodyEventHandler {

    /**
     * Last HTTP code seen by the load callback, or -1 when the response was null; renderData reads
     * it to decide whether to load again.
     */
    private int           httpCode;
    private TextView      tvHomeTopMemberTitle;
    private TextView      tvMore;
    private LinearLayout  llHomeTopMemberList;
    private LinearLayout  rlvHomeTopMemberParent;
    private FollowTask    mFollowTask;
    private User          mFollowMember;
    private TopMemberAsyncTask topMemberAsyncTask;

    public HDTopMemberBoxViewHolder(ViewGroup parent,
                                    @LayoutRes int layoutId,
                                    HomeDiscoveryViewHolderFactory viewFactory) {
        super(parent, layoutId, viewFactory);
        httpCode = 100;
    }

    /**
     * Hiding sets GONE and also forces the height to 1, while showing restores WRAP_CONTENT; both
     * branches change the item view's existing layout params in place.
     */
    private void goneMe(boolean gone) {
        if(gone){
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 1;
        }else {
            itemView.setVisibility(View.VISIBLE);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        }
    }

    @Override
    protected void initView() {
        rlvHomeTopMemberParent = findViewById(R.id.rlvHomeTopMemberParent);
        tvHomeTopMemberTitle   = findViewById(R.id.tvHomeTopMemberTitle);
        llHomeTopMemberList    = findViewById(R.id.llHomeTopMemberList);
        tvMore                 = findViewById(R.id.tvMore);

        // Starts collapsed so nothing shows before the first valid, non-empty load.
        goneMe(true);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Every attach loads again and registers for events; any exception is logged
                // rather than thrown out of the attach callback.
                try {
                    loadTopMember();
                    DefaultEventManager.getInstance().register(HDTopMemberBoxViewHolder.this);
                }catch (Exception ex){
                    FLog.e(Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    // Detach reverses attach: the box collapses, the pending load task is
                    // cancelled and the event registration made on attach is removed.
                    goneMe(true);
                    FUtils.checkAndCancelTasks(topMemberAsyncTask);
                    DefaultEventManager.getInstance().unregister(HDTopMemberBoxViewHolder.this);
                }catch (Exception ex){
                    FLog.e(Log.getStackTraceString(ex));
                }
            }
        });

        rlvHomeTopMemberParent.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), TopMembersActivity.class));
        });
    }

    @Override
    protected void renderData(@NonNull HDTopMemberBoxModel itemModel, int position) {
        // Example: the constructor sets 100, so the first bind loads. After a 200 response, later
        // binds skip loading; after a null response the code is -1 and the next bind tries again.
        if(httpCode != 200 ){
            loadTopMember();
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Only an ActionLoginRequestEvent whose getWhat equals the enum name
        // login_reload_box_top_user reloads the box; all other events are ignored.
        if(ActionLoginRequestEvent.class.isInstance(event)) {
            ActionLoginRequestEvent ordersLoginEvent = (ActionLoginRequestEvent) event;
            if (ActionLoginRequired.login_reload_box_top_user.name().equals(ordersLoginEvent.getWhat()))
                this.loadTopMember();
        }
    }

    /********************** TOP MEMBER **********************/
    public void loadTopMember(){
        // Any earlier load is cancelled first, so triggers that overlap (attach, bind, login
        // event) leave a single request running.
        UtilFuntions.checkAndCancelTasks(topMemberAsyncTask);
        // Asks for the weekly group in the current city, with the callback below rendering the
        // result.
        topMemberAsyncTask = new TopMemberAsyncTask(getActivity(), TopMembersFragment.GroupMember.week.name(),
                GlobalData.getInstance().getCurrentCity().getId(), "0", new OnAsyncTaskCallBack<TopMembersListResponse>() {
            @Override
            public void onPostExecute(TopMembersListResponse listResponse) {
                if (listResponse != null) {
                    // The code is stored before the validity check, so a failed or empty load
                    // still tells renderData to retry.
                    httpCode = listResponse.getHttpCode();
                } else {
                    httpCode = -1;
                }
                if(CloudUtils.isResponseValid(listResponse) && !ValidUtil.isListEmpty(listResponse.getListFriend())){
                    goneMe(false);
                    // Old rows are removed first so repeated loads do not stack duplicate members.
                    llHomeTopMemberList.removeAllViews();

                    List<User> mListUser = listResponse.getListFriend();
                    if (mListUser != null) {
                        int maxListItem = Math.min(mListUser.size(), 5);
                        // Every member in the response gets a row in list order, so child index i
                        // is list index i, which updateItem relies on.
                        for ( int i = 0 ; i < mListUser.size(); i++) {
                            // the last item of a list with at least 10 members acts as "view more"
                            boolean isYourAccount = mListUser.size() >= 10 && i == mListUser.size() - 1;
                            final TopMemberItemView item = new TopMemberItemView(getActivity(), mListUser.get(i), isYourAccount, i);
                            item.setTopMemberItemListener(new TopMemberAdapter.OnTopMemberItemListener() {
                                @Override
                                public void onClick(User user) {
                                    FoodyAction.openUser(user.getId().toString(), getActivity());
                                }

                                @Override
                                public void onViewMore() {
                                    startActivity(new Intent(getActivity(), TopMembersActivity.class));

                                }

                                @Override
                                public void onFollowAction(int pos) {
                                    // The callback gets this row's user together with the response
                                    // that built the rows, so the row can be found again later.
                                    followUser(item.getUserItem(),listResponse);
                                }
                            });

                            llHomeTopMemberList.addView(item);
                        }
                    }
                }else {
                    goneMe(true);
                }
            }
        });
        // The load runs through the view factory's task manager.
        getViewFactory().getTaskManager().executeTaskMultiMode(topMemberAsyncTask);
    }


    /**
     * Example: member not followed, tap → flag set to true, FollowTask sent with true; on an
     * invalid response the flag goes back to false; either way the row's button is redrawn.
     */
    private void followUser(final User member, TopMembersListResponse listResponse) {
        member.setFollowing(!member.isFollowing());
        // A second tap on the same member cancels the earlier follow task for that member. Tasks
        // for other members are left to finish, so their callbacks still run.
        if (mFollowMember != null && mFollowMember.getId().equals(member.getId()))
            UtilFuntions.checkAndCancelTasks(mFollowTask);
        // Remembered so the next tap can tell whether it hits the same member.
        mFollowMember = member;
        mFollowTask = new FollowTask(getActivity(),
                member.getId(), member.isFollowing(),
                new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(CloudResponse result) {
                        if (!CloudUtils.isResponseValid(result)) {
                            // The flip made before the request is reverted, so the flag matches
                            // the server again.
                            member.setFollowing(!member.isFollowing());
                        }
                        updateItem(member,listResponse);
                    }
                });
        mFollowTask.executeTaskMultiMode();
    }

    /**
     * Looks up the member's index in the response and uses it as the child index in the list
     * layout; returns silently when there is no match or no such child.
     */
    public void updateItem(User userInfo, TopMembersListResponse listResponse) {
        int indexFriend = findIndexItem(userInfo,listResponse);
        if( indexFriend != -1 && llHomeTopMemberList != null) {
            TopMemberItemView itemView = (TopMemberItemView) llHomeTopMemberList.getChildAt(indexFriend);
            if(itemView != null) {
                itemView.setFollowState(userInfo.isFollowing());
                itemView.setButtonFollowState();
            }
        }
    }

    /**
     * Linear search by user id that returns the first match, or -1 for a null response, an empty
     * list or no match.
     */
    private int findIndexItem(final User user, TopMembersListResponse listResponse){
        if(listResponse == null || listResponse.getListFriend().size() == 0) return -1;
        int index = -1;
        for (int i = 0; i < listResponse.getListFriend().size(); i++) {
            User u = listResponse.getListFriend().get(i);
            if (u.getId().equals(user.getId())) {
                index = i;
                break;
            }

        }
        return index;
    }

}

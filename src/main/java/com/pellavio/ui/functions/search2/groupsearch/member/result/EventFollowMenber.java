/*
 * Handles follow and unfollow taps on member rows, with a login check in front of each. When the
 * check passes, it flips the follow state at once, redraws through IFollowView and sends the
 * change in the background, undoing it if the response is invalid. When login is needed, the later
 * login event is accepted only if its request id matches this instance's hashCode string, the same
 * id given to the check. The follow is then replayed for the User carried in the event.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.result;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.User;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.follow.FollowActionExecutor;
import com.pellavio.utils.UtilFuntions;

public class EventFollowMenber implements SearchMemberResultEvent{
    private Activity activity;
    private IFollowView iFollowView;
    /**
     * Keeps the latest request so that a new tap can cancel the previous one before replacing it.
     */
    private FollowActionExecutor mFollowActionExecutor;

    public EventFollowMenber(Activity activity, IFollowView followView) {
        this.activity = activity;
        this.iFollowView = followView;
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {

        if (event instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent eventLogin = (ActionLoginRequestEvent) event;
            // Other handlers may see the same login event. This check keeps only the event raised
            // by this instance's own checkLogin call.
            if (eventLogin.getRequestId() == null || !eventLogin.getRequestId().equals(String.valueOf(hashCode()))) {
                return;
            }
            ActionLoginRequestEvent aReLogin = (ActionLoginRequestEvent) event;
            if (ActionLoginRequired.login_follow.name().equalsIgnoreCase(aReLogin.getWhat())) {
                Object o = aReLogin.getData();
                if (o instanceof User) {
                    User user = (User) aReLogin.getData();
                    followMe(user);
                }
            }

        }
    }

    private boolean checkLogin(String reason, Object data) {
        return FoodyAction.checkLogin(activity,reason, data,String.valueOf(hashCode()));

    }

    protected boolean checkLogin(String reason) {
        return checkLogin(reason, null);
    }

    /**
     * When checkLogin returns false the list is still redrawn, so the row's follow button, whose
     * listener was cleared on tap, gets rendered again.
     */
    @Override
    public void onFollow(User item) {
        if (checkLogin(ActionLoginRequired.login_follow.name(), item)) {
            followMe(item);
        } else {
            iFollowView.refreshFollowView();
        }
    }

    private void followMe(final User item) {
        // This is an optimistic update. For a user who is not followed, isFollowing becomes true,
        // the row redraws as followed and the executor is built with true. An invalid response
        // flips it back to false and redraws again.
        item.setFollowing(!item.isFollowing());
        iFollowView.refreshFollowView();
        UtilFuntions.checkAndCancelTasks(mFollowActionExecutor);
        mFollowActionExecutor = new FollowActionExecutor(activity, item.isFollowing(), item.getId());
        mFollowActionExecutor.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {

            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                if (!UtilFuntions.isValidResponse(cloudResponse)) {
                    item.setFollowing(!item.isFollowing());
                    iFollowView.refreshFollowView();
                }
            }
        });
        mFollowActionExecutor.execute();

    }

    public interface IFollowView {
        void refreshFollowView();
    }


}

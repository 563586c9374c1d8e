package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.events.UpdateFollowEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Top members -> More: a tap on a member's row (here on the name) opens the member's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class TopMembersFragmentTest {

    /** A ranking list that loads nothing by itself. */
    public static class NoPeriod extends TopMembersFragment {
        @Override
        protected GroupMember getGroupMember() {
            return null;
        }
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setLoginUser(null);
    }

    /** Shows Minh Tran in the list and taps his row (on the name). */
    private static TopMembersFragment tapMinh(FragmentActivity activity) {
        TopMembersFragment fragment = new NoPeriod();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        User minh = new User();
        minh.setId("1002");
        minh.setDisplayName("Minh Tran");
        minh.setPhoto(new Photo());
        fragment.mData.add(minh);
        BaseRvViewHolder row = fragment.onBaseCreateViewHolder(new FrameLayout(activity), 0);
        fragment.onBaseBindViewHolder(row, 0);
        View tapped = row.itemView.findViewById(R.id.tvUserName);
        while (!tapped.hasOnClickListeners() && tapped != row.itemView) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        return fragment;
    }

    @Test
    public void aTapOnAMemberOpensTheProfile() {
        LoginUser me = new LoginUser();
        me.setId("1001");
        me.setAuthorizedToken("token");
        UserManager.getInstance().setLoginUser(me);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tapMinh(activity);

        assertEquals(UserProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFollowMadeOnTheOpenedProfileShowsInTheRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopMembersFragment fragment = tapMinh(activity);

        User followed = new User();
        followed.setId("1002");
        followed.setFollowing(true);
        fragment.onFoodyEvent(new UpdateFollowEvent(null, followed));

        assertTrue(fragment.mData.get(0).isFollowing());
    }
}

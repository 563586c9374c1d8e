package com.pellavio.ui.functions.userprofile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.GetUserProfileTask;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.fragment.ActivityFragment;
import com.pellavio.ui.functions.userprofile.fragment.CollectionFragment;
import com.pellavio.ui.functions.userprofile.fragment.IPriorityTab;
import com.pellavio.ui.functions.userprofile.fragment.PhotoFragment;
import com.pellavio.ui.functions.userprofile.follow.FollowActionExecutor;
import com.pellavio.ui.functions.userprofile.follow.UserProfileFollowActivity;
import com.pellavio.ui.views.ButtonFollow;
import com.pellavio.utils.FUtils;

/**
 * A user's profile: the name, the counts of followers and followings (each opening that list) and,
 * on another user's profile, the follow button, over three tabs, the user's activities, photos and
 * collections.
 * Extras: "userId" (the logged-in user when absent), the tab to open under the name of
 * UserProfileTabs as one of its names, and "childrenTab", the page inside that tab (2 opens the
 * saved photo collections of the photo tab). A floating search button stands over the list of
 * saved places.
 */
public class UserProfileActivity extends BaseCompatActivity implements IHideButton, IPriorityTab {

    /**
     * The tabs of the profile, in their order on screen.
     */
    public enum UserProfileTabs {
        activities, photos, collections
    }

    private TextView txtUserName;
    private TextView txtFollowerCount;
    private TextView txtFollowingCount;
    private ButtonFollow btnFollow;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private View btnFloat;
    private boolean floatWanted;

    private String userId;
    private boolean isCurrentUser;
    private UserProfileTabs profileTab = UserProfileTabs.activities;
    private int childrenTab;
    private GetUserProfileTask getUserProfileTask;
    private FollowActionExecutor followActionExecutor;

    @Override
    protected int layoutId() {
        return R.layout.user_profile_screen;
    }

    @Override
    protected String getScreenName() {
        return "UserProfileScreen";
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnFloat = findViewById(R.id.btnFloat);
        txtFollowerCount = (TextView) findViewById(R.id.txtFollowerCount);
        txtFollowingCount = (TextView) findViewById(R.id.txtFollowingCount);
        btnFollow = (ButtonFollow) findViewById(R.id.btnFollow);
        txtFollowerCount.setOnClickListener(v -> FoodyAction.openFollowScreen(userId, txtUserName.getText().toString(), this));
        txtFollowingCount.setOnClickListener(v -> FoodyAction.openFollowingScreen(userId, txtUserName.getText().toString(), this));
        btnFollow.setOnClickFollowListener(this::follow);
        // The saved places tab offers a search for more places to save.
        btnFloat.setOnClickListener(v -> FoodyAction.openOnDemandSearchForCollection(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFloatButton(floatWanted);
            }
        });
    }

    /**
     * The collection tab shows the floating button only on its list of saved places, and only
     * while that tab is the one shown (it loads with the others, off screen).
     */
    @Override
    public void showFloatButton(boolean show) {
        floatWanted = show;
        if (btnFloat != null) {
            btnFloat.setVisibility(show && viewPager.getCurrentItem() == UserProfileTabs.collections.ordinal() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setUpData() {
        userId = getIntent().getStringExtra("userId");
        String tabName = getIntent().getStringExtra(UserProfileTabs.class.getName());
        if (!TextUtils.isEmpty(tabName)) {
            try {
                profileTab = UserProfileTabs.valueOf(tabName);
            } catch (IllegalArgumentException e) {
                profileTab = UserProfileTabs.activities;
            }
        }
        childrenTab = getIntent().getIntExtra("childrenTab", 0);
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (TextUtils.isEmpty(userId) && loginUser != null) {
            userId = loginUser.getId();
        }
        isCurrentUser = loginUser != null && userId != null && userId.equals(loginUser.getId());
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        FUtils.checkAndCancelTasks(getUserProfileTask);
        getUserProfileTask = new GetUserProfileTask(this, userId, new OnAsyncTaskCallBack<UserProfileResponse>() {
            @Override
            public void onPostExecute(UserProfileResponse response) {
                progressBar.setVisibility(View.GONE);
                User user = null;
                if (CloudUtils.isResponseValid(response) && response.getUser() != null) {
                    user = response.getUser();
                } else if (isCurrentUser) {
                    // The own profile still opens offline, from the stored login.
                    user = UserManager.getInstance().getLoginUser();
                }
                if (user == null) {
                    Toast.makeText(UserProfileActivity.this, R.string.MICROSCREENACTIVITY_NETWORKERROR, Toast.LENGTH_SHORT).show();
                    return;
                }
                showUser(user);
            }
        });
        getUserProfileTask.executeTaskMultiMode();
    }

    /**
     * Follows or unfollows the user shown, then reads the profile again for its new counts.
     */
    private void follow(boolean isFollow) {
        FUtils.checkAndCancelTasks(followActionExecutor);
        followActionExecutor = new FollowActionExecutor(this, isFollow, userId);
        followActionExecutor.setiFoolowAction(new UserProfileFollowActivity.IFoolowAction() {
            @Override
            public void onReady(CloudResponse cloudResponse) {
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    loadData();
                } else {
                    Toast.makeText(UserProfileActivity.this, R.string.txt_msg_send_request_follow_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void setPos(int pos) {
            }
        });
        followActionExecutor.execute();
    }

    private void showUser(User user) {
        txtUserName.setText(user.getDisplayName());
        txtFollowerCount.setText(getResources().getQuantityString(R.plurals.TEXT_PROFILE_FOLLOWERS, user.getFollowerCount(), user.getFollowerCount()));
        txtFollowingCount.setText(getString(R.string.TEXT_PROFILE_FOLLOWING, user.getFollowingCount()));
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        btnFollow.setVisibility(!isCurrentUser && loginUser != null && loginUser.isLoggedIn() ? View.VISIBLE : View.GONE);
        btnFollow.setFollow(user.isFollowing());
        if (viewPager.getAdapter() != null) {
            // A reload after a follow changes only the header.
            return;
        }
        Fragment[] pages = new Fragment[]{
                ActivityFragment.newInstance(user, isCurrentUser),
                PhotoFragment.newInstance(userId, isCurrentUser, childrenTab == 2),
                CollectionFragment.newInstance(userId, isCurrentUser, user instanceof LoginUser ? ((LoginUser) user).getSuggestPlaceCount() : 0)
        };
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.setOffscreenPageLimit(pages.length);
        tabLayout.setupWithViewPager(viewPager);
        setTabTitle(UserProfileTabs.activities, R.string.TEXT_ACTIVITIES);
        setTabTitle(UserProfileTabs.photos, R.string.TEXT_PHOTOS);
        setTabTitle(UserProfileTabs.collections, R.string.TEXT_COLLECTIONS);
        viewPager.setCurrentItem(profileTab.ordinal());
    }

    /**
     * Back from another screen (the follower or following list among them, where a follow or an
     * unfollow changes the counts), the profile is read again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    private void setTabTitle(UserProfileTabs tab, int titleId) {
        TabLayout.Tab tabView = tabLayout.getTabAt(tab.ordinal());
        if (tabView != null) {
            tabView.setText(titleId);
        }
    }

    @Override
    protected void onDestroy() {
        FUtils.checkAndCancelTasks(getUserProfileTask, followActionExecutor);
        super.onDestroy();
    }
}

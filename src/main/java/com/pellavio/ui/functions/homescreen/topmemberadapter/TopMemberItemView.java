/*
 * Shows one top member as a horizontal row with an avatar and verification mark, a display name
 * that falls back to the user name, review and photo counts, and a follow checkbox. The checkbox
 * is hidden when the member is the logged-in user. Tapping it with a logged-in user forwards this
 * item's position to the listener. Without a login, it starts a login request that carries the
 * position. The adapter updates the row after a follow change by calling setFollowState and then
 * setButtonFollowState.
 */
package com.pellavio.ui.functions.homescreen.topmemberadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.userprofile.follow.FollowActionExecutor;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

/**
 * A single member entry in the top members box.
 */
public class TopMemberItemView extends LinearLayout {
	CheckBox btnFriendAction;
	TextView tvReviewCount, tvPhotoCount, tvUserName;
	RoundedVerified ivAvatar;
	View view;
	/**
	 * Must be set, by the five-argument constructor or setTopMemberItemListener, before the row or
	 * follow button is tapped.
	 */
	TopMemberAdapter.OnTopMemberItemListener topMemberItemListener;
	User userItem;
	public User getUserItem() {
		return userItem;
	}

	public void setTopMemberItemListener(TopMemberAdapter.OnTopMemberItemListener topMemberItemListener) {
		this.topMemberItemListener = topMemberItemListener;
	}

	Activity fragment;
	/**
	 * This member's index in the adapter's list; it is passed to onFollowAction and to the login
	 * request.
	 */
	private int pos;

	public TopMemberItemView(Activity fragment, User userItem, boolean viewMore, int pos) {
		super(fragment);
		this.userItem = userItem;
		this.fragment = fragment;
		this.pos =pos;
		initViews();
	}

	public TopMemberItemView(Activity fragment, final User userItem, boolean viewMore, TopMemberAdapter.OnTopMemberItemListener topMemberItemListener, int pos) {
		super(fragment);
		this.userItem = userItem;
		this.topMemberItemListener = topMemberItemListener;
		this.fragment = fragment;
		this.pos =pos;
		initViews();
	}

	/**
	 * All setup runs inside one try block, so any exception is printed and the remaining steps are
	 * skipped, which leaves the row partly built.
	 */
	private void initViews() {
		try {
			setGravity(Gravity.CENTER_HORIZONTAL);
			setOrientation(HORIZONTAL);

			setBackgroundResource(R.drawable.list_item_selector);
			// 4dp is converted to pixels and used as the padding on all four sides.
			int padding = UtilFuntions.convertDipToPixels(4.0F);
			setPadding(padding, padding, padding, padding);
			// Inflating with this as the root attaches the layout to this item, and the call
			// returns the root, so view refers to this item itself.
			view = LinearLayout.inflate(getContext(), com.pellavio.id.activity.R.layout.home_top_member_item_of_child_mini, this);
			ivAvatar = (RoundedVerified) findViewById(com.pellavio.id.activity.R.id.ivAvatar);


			tvUserName = (TextView) findViewById(com.pellavio.id.activity.R.id.tvUserName);

			tvReviewCount = (TextView) findViewById(com.pellavio.id.activity.R.id.tvReviewCount);
			tvPhotoCount = (TextView) findViewById(com.pellavio.id.activity.R.id.tvPhotoCount);

			btnFriendAction = (CheckBox) findViewById(com.pellavio.id.activity.R.id.btnFriendAction);

			// Only checks the box when the member is followed; setButtonFollowState below sets the
			// checked state in both cases.
			if (userItem.isFollowing()) {
				btnFriendAction.setChecked(userItem.isFollowing());
			}

			int widthDip = UtilFuntions.convertDipToPixels(getContext(),230.0F);
			int widthPixel =50 *DeviceUtil.getInstance(getContext()).screenWidth / 100;


			ImageLoader.getInstance().load(ivAvatar.getContext(), ivAvatar.getRoundImage(), userItem.getPhoto().getBestResourceURLForSize(200));

			// check verify
			UtilFuntions.checkVerify(ivAvatar , userItem.getStatus());

			// A null or whitespace-only display name falls back to the user name.
			String displayName = userItem.getDisplayName();
			if (displayName == null || displayName.trim().length() == 0) {
				displayName = userItem.getUserName();
			}
			tvUserName.setText(displayName);
			UIUtil.showTotalReviewPhotoOfTopMember(tvReviewCount, tvPhotoCount, userItem);
			setButtonFollowState(userItem);
			// Users are compared by id, so members of the list can only follow others.
			if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null &&
					UserManager.getInstance().getLoginUser().getId().equals(userItem.getId())) {
				btnFriendAction.setVisibility(View.GONE);
			}
			else btnFriendAction.setVisibility(View.VISIBLE);
			btnFriendAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clicking a CheckBox toggles it, so this resets the box to the model's
					// current state until the follow result updates userItem.
					setButtonFollowState(userItem);
					if (UserManager.getInstance().getLoginUser() != null) {
						topMemberItemListener.onFollowAction(pos);
					} else {
						// Without a login, the position, this class's name and the reload-box
						// action name are packed into the login request, so the follow action can
						// be matched after login.
						FoodyAction.checkLogin(fragment, new ActionLoginRequestEvent(Integer.valueOf(pos), getClass().getName(), ActionLoginRequired.login_reload_box_top_user.name(), null));
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					topMemberItemListener.onClick(userItem);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private FollowActionExecutor followActionExecutor;

	/**
	 * Reads the state from userItem, so the adapter calls it after setFollowState to redraw the
	 * button.
	 */
	public void setButtonFollowState() {
		if (userItem.isFollowing()) {
			btnFriendAction.setText(com.pellavio.id.activity.R.string.L_ACTION_MINUS_FOLLOW);
			btnFriendAction.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
			btnFriendAction.setChecked(true);
		} else {
			btnFriendAction.setText(com.pellavio.id.activity.R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
			btnFriendAction.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_line_separator));
			btnFriendAction.setChecked(false);
		}
	}
	/**
	 * Same rendering as the no-argument version, but driven by the given user; initViews and the
	 * click handler pass userItem.
	 */
	public void setButtonFollowState(User user) {
		if (user.isFollowing()) {
			btnFriendAction.setText(com.pellavio.id.activity.R.string.L_ACTION_MINUS_FOLLOW);
			btnFriendAction.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
			btnFriendAction.setChecked(true);
		} else {
			btnFriendAction.setText(com.pellavio.id.activity.R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
			btnFriendAction.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_line_separator));
			btnFriendAction.setChecked(false);
		}
	}

	/**
	 * Changes only the model; the button keeps its old look until setButtonFollowState is called.
	 */
	public void setFollowState(boolean isFollow) {
		userItem.setFollowing(isFollow);
	}
}

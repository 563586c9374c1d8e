/*
 * Builds the home-feed row for top members, adding one TopMemberItemView per member of a
 * TopMembersListResponse to a LinearLayout. Item clicks, view-more and follow actions from each
 * child are forwarded to the outer OnTopMemberItemListener. The holder from the last getView is
 * kept in a field. updateItem uses it to find the child whose index matches a member's position in
 * the list and refreshes that child's follow button.
 */
package com.pellavio.ui.functions.homescreen.topmemberadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.TopMembersListResponse;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.vn.activity.BaseFragment;

import java.util.List;

public class TopMemberAdapter implements DelegateAdapter {

	TopMembersListResponse topMembers;
	BaseFragment fragment;
	OnTopMemberItemListener topMemberItemListener;

	public TopMemberAdapter(BaseFragment fragment, TopMembersListResponse topMembers, OnTopMemberItemListener l) {
		this.topMembers = topMembers;
		this.fragment = fragment;
		this.topMemberItemListener = l;
	}

	public void reset() {
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater, boolean showAd) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_top_member_item, null);
			holder = new ViewHolder();
			holder.tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			holder.llHomeTopMemberList = (LinearLayout) convertView.findViewById(R.id.llHomeTopMemberList);
			holder.rlvHomeTopMemberParent = (LinearLayout) convertView.findViewById(R.id.rlvHomeTopMemberParent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Keeps the last bound row; holder, assigned above, is what updateItem reads later.
		view = convertView;

		TopMemberItemView topMemberItemView;
		holder.rlvHomeTopMemberParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topMemberItemListener.onViewMore();
			}
		});

		// Cleared before re-adding so that each child index equals the member's list index, which
		// updateItem depends on.
		holder.llHomeTopMemberList.removeAllViews();
		List<User> friends = topMembers.getListFriend();
		if (friends != null) {
			int listSize = Math.min(friends.size(), 5);
			// Adds one child for every member in the list.
			for (int i = 0; i < friends.size(); i++) {
				boolean viewMore = false; 
				// Only the last member gets viewMore, and only when the list has at least 10
				// members; e.g. with 12 members only index 11 gets it.
				if(friends.size() >= 10 && i==friends.size()-1){
					viewMore = true;
				}
				// The index i becomes the child's pos, which comes back through onFollowAction.
				topMemberItemView = new TopMemberItemView(fragment.getActivity(), friends.get(i), viewMore, new OnTopMemberItemListener() {
					@Override
					public void onClick(User item) {
						topMemberItemListener.onClick(item);
					}

					@Override
					public void onViewMore() {
						topMemberItemListener.onViewMore();
					}

					@Override
					public void onFollowAction(int pos) {
						topMemberItemListener.onFollowAction(pos);
					}
				} , i);
				holder.llHomeTopMemberList.addView(topMemberItemView);
			}
		}
		return convertView;
	}

	/**
	 * Only the user's follow flag is copied into the matching child, and then its button is
	 * redrawn. Nothing happens if the user is not in the list or no row has been bound yet.
	 */
	public void updateItem(User user) {
		int posFollow = findIndexItem(user);

		if (posFollow != -1 && holder != null && holder.llHomeTopMemberList != null) {
			TopMemberItemView userView = (TopMemberItemView) holder.llHomeTopMemberList.getChildAt(posFollow);

			if (userView != null) {
				userView.setFollowState(user.isFollowing());
				userView.setButtonFollowState();
			}
		}
	}

	/**
	 * A linear search by id returns the first matching index. It returns -1 when topMembers is
	 * null, the list is empty or no id matches; getListFriend must be non-null.
	 */
	private int findIndexItem(User user) {// find the position of user found
		if (topMembers != null && topMembers.getListFriend().size() != 0) {
			for (int i = 0; i < topMembers.getListFriend().size(); i++) {
				User userItem = topMembers.getListFriend().get(i);
				if (userItem.getId().equals(user.getId())) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Null until the first getView, which is why updateItem checks it.
	 */
	ViewHolder holder;
	View view;

	private static class ViewHolder {
		TextView tvMore;
		LinearLayout llHomeTopMemberList;
		LinearLayout rlvHomeTopMemberParent;
	}

	@Override
	public int getViewType() {
		return HomeAdapter.RowsType.TOP_MEMBER.ordinal();
	}

	public interface OnTopMemberItemListener {
		void onClick(User item);

		void onViewMore();

		void onFollowAction(int pos);
	}

	@Override
	public void itemWhenIdle(int position, View view) {

	}
}

/*
 * Shows users as rows with a name, an avatar with a verified badge, review and photo counts, a
 * Facebook-friend icon and a follow toggle, on top of NetworkViewStateAdapter, which adds the
 * trailing load-state row. Row and toggle taps go by position to the IFollow given at
 * construction. The toggle's look comes from the user logged in through UserManager and from each
 * user's following flag. The type string decides whether the toggle is configured at all.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.userprofile.follow.IFollow;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

public class UserListAdapter extends NetworkViewStateAdapter {

    /**
     * These are the type values that configure the follow toggle, and both configure it the same
     * way.
     */
    public static final String TYPE_LIKE = "likeActivity";
    public static final String TYPE_SAVE = "saveActivity";
    private ArrayList<User> listFollow;
    private Context context;
    private String type;
    /**
     * Static, so a listener set through any instance is shared by every UserListAdapter.
     */
    private static OnItemFollowClickListener onItemFollowClickListener;
    private IFollow iFollow;
    public void setOnItemFollowClickListener(OnItemFollowClickListener onItemFollowClickListener) {
        UserListAdapter.onItemFollowClickListener = onItemFollowClickListener;
    }
    public interface OnItemFollowClickListener{
        void onItemClick(View v, int position);
    }

    @Override
    public int itemCount() {
        // Counts users only; the base class adds one for the status row, so 3 users give 4 rows.
        return listFollow.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Every user row gets view type 0, which does not clash with the base class's state types
        // 101 to 107.
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_layout, parent, false);
        ViewHolder vh = new ViewHolder(v, iFollow);
        return vh;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder holder1, int position, int type1) {
        final ViewHolder holder = (ViewHolder) holder1;
        // Position is always below listFollow.size() here, because the base class routes the
        // trailing status row to its own holders.
        final User user = listFollow.get(position);
        holder.userName.setText(user.getDisplayName());
        // The user's photo must not be null, since its URL for size 200 is requested from it
        // directly.
        ImageLoader.getInstance().load(holder.imgUser.getContext(),holder.imgUser.getRoundImage(), user.getPhoto().getBestResourceURLForSize(200));
        UtilFuntions.checkVerify(holder.imgUser,user.getStatus());
        UIUtil.showTotalReviewPhotoOfTopMember(holder.txtUserReviewCount, holder.txtUserPhotoCount, user);
        setCheckBox(holder, type,position);
        holder.icFBFriend.setVisibility(user.isHasFBFriend() ? View.VISIBLE : View.GONE);
    }

    public class ViewHolder extends NetworkViewStateAdapter.ViewHolder<User> implements View.OnClickListener {
        public View view;
        public TextView userName;
        public TextView txtUserReviewCount,txtUserPhotoCount;
        public CheckBox cbFollow;
        public RoundedVerified imgUser;
        private IFollow iFollow;
        View icFBFriend;

        public ViewHolder(View v, IFollow iFollow) {
            super(v);
            this.iFollow = iFollow;
            userName = (TextView) v.findViewById(R.id.userName);
            txtUserReviewCount = (TextView) v.findViewById(R.id.txtUserReview);
            txtUserPhotoCount = (TextView) v.findViewById(R.id.txtUserPhoto);
            imgUser = (RoundedVerified) v.findViewById(R.id.imgUser);
            cbFollow = (CheckBox) v.findViewById(R.id.actFollow);
            cbFollow.setOnClickListener(this);
            icFBFriend = findId(R.id.icFBFriend);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the follow box subscribes; a tap anywhere else on the row reaches the
            // default branch and opens the user.
            switch (v.getId()){
                case R.id.actFollow:
                    // Only the laid-out position is passed on, not the User object.
                    iFollow.onSubscribe(getLayoutPosition());
                    break;
                default:
                    iFollow.onOpenUser(getLayoutPosition());
                    break;
            }
        }

    }

    protected void setCheckBox(UserListAdapter.ViewHolder holder, String type, int position) {

        // type must not be null, because a switch on a null String throws NullPointerException;
        // any value other than the two constants leaves the follow box as inflated.
        switch (type) {
            case TYPE_LIKE:
                setFollow(holder, position);
                break;

            case TYPE_SAVE:
                setFollow(holder, position);
                break;
            default:
                break;
        }

    }


    /**
     * Chooses one of three toggle states. It is hidden on the logged-in user's own row, checked
     * with the unfollow label in white when isFollowing is set, and unchecked with the follow
     * label otherwise. The last state also covers the case where no user is logged in.
     */
    private void setFollow(UserListAdapter.ViewHolder holder, int position) {
        String userId = listFollow.get(position).getId();
        if (UserManager.getInstance().getLoginUser() != null) {
            if (userId.equals(UserManager.getInstance().getLoginUser().getId())) {//check follow chinh minh
                // INVISIBLE keeps the box's space in the layout instead of removing it.
                holder.cbFollow.setVisibility(View.INVISIBLE);
            } else if (listFollow.get(position).isFollowing()) {
                holder.cbFollow.setVisibility(View.VISIBLE);
                holder.cbFollow.setText(R.string.L_ACTION_MINUS_FOLLOW);
                // Text, colour and checked state are set in both visible branches, so a recycled
                // row does not keep another user's toggle state.
                holder.cbFollow.setTextColor(ContextCompat.getColor(context, com.pellavio.utils.R.color.white));
                holder.cbFollow.setChecked(true);
            } else {
                holder.cbFollow.setVisibility(View.VISIBLE);
                holder.cbFollow.setText(R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
                holder.cbFollow.setTextColor(ContextCompat.getColor(context, com.pellavio.base.R.color.dialog_line_separator));
                holder.cbFollow.setChecked(false);
            }
        } else {
            holder.cbFollow.setVisibility(View.VISIBLE);
            holder.cbFollow.setText(R.string.L_ACTION_PROFILE_FLUS_FOLLOW);
            holder.cbFollow.setTextColor(ContextCompat.getColor(context, com.pellavio.base.R.color.dialog_line_separator));
            holder.cbFollow.setChecked(false);
        }
    }


    /**
     * context is kept for colour lookups in setFollow. listFollow is held by reference, so later
     * changes to that list appear after the next notify.
     */
    public UserListAdapter(ArrayList<User> listFollow, Context context, INetWorkViewStateListener inetwork, IFollow iFollow, String type) {
        super(context, inetwork);
        this.listFollow = listFollow;
        this.context = context;
        this.iFollow = iFollow;
        this.type = type;
    }
}

/*
 * Binds one member row of the group detail list. initView looks up the avatar, name, master tag
 * and leave-group views, and renderData fills them from the UserOrder wrapped in a
 * GroupDetailMemberModel. renderData reads the views that initView assigns, so initView must run
 * before it. Each step in renderData guards against null, so a missing user or avatar gives a null
 * image URL and an empty name instead of an exception.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupdetailmember;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public class GroupDetailMemberHolder extends BaseRvViewHolder<GroupDetailMemberModel, GroupDetailMemberHolder.OnActionItemListener, GroupDetailMemberHolderFactory> {
    private RoundedVerified imgUser;
    private TextView txtUserName;
    private TextView txtMaster;
    private TextView txtLeaveGroup;
    public GroupDetailMemberHolder(ViewGroup parentView, @LayoutRes int layoutId, GroupDetailMemberHolderFactory factory) {
        super(parentView, layoutId, factory);
    }

    @Override
    protected void initView() {
        imgUser = findViewById(R.id.img_user);
        txtUserName = findViewById(R.id.txt_user_name);
        txtMaster = findViewById(R.id.txt_master);
        txtLeaveGroup = findViewById(R.id.txt_leave_group);
    }

    @Override
    protected void renderData(@NonNull GroupDetailMemberModel data, int position) {
        // data is annotated @NonNull but is still checked, so a null model renders like a user
        // with no details.
        UserOrder userOrder = data != null ? data.getData() : null;
        Photo photo = userOrder != null ? userOrder.getAvatar() : null;
        // The same URL, or null when there is no avatar, goes to the image loader for the rounded
        // image and to checkVerify for the verified badge.
        ImageLoader.getInstance().load(imgUser.getContext(), imgUser.getRoundImage(), photo != null ? photo.getUrl() : null);
        DNUtilFuntions.checkVerify(imgUser, photo != null ? photo.getUrl() : null);
        // Falls back to an empty string so the name view always gets a value, even when there is
        // no user.
        txtUserName.setText(userOrder != null ? userOrder.getName() : "");

    }

    /**
     * GONE rather than INVISIBLE, so a hidden master tag takes no space in the row.
     */
    private void showMaster(boolean isShowTag) {
        txtMaster.setVisibility(isShowTag ? View.VISIBLE : View.GONE);
    }

    private void showLeaveGroup(boolean isShowIcon) {
        txtLeaveGroup.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Row actions are reported through this listener; onLeaveGroupClick takes no arguments, so the
     * row is not identified by the call.
     */
    public interface OnActionItemListener extends BaseViewListener {
        void onLeaveGroupClick();
    }
}

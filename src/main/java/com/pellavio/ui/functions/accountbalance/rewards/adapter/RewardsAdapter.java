/*
 * Builds the rewards history list: one point-summary card, monthly group rows that expand to show
 * their activity rows, and the activity rows themselves. The expandable base adapter owns the full
 * and visible item lists. This class only maps each view type to a layout and holder, then binds
 * the visible item at a position. Tapping a group row toggles its expansion. A group's redeem
 * button reports that group's index in the full list to the ItemClick callback passed to the
 * constructor. The summary type is also reported to the base adapter as a header type.
 */
package com.pellavio.ui.functions.accountbalance.rewards.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.UserActivity;
import com.pellavio.common.model.UserLevel;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ExpandableRecyclerAdapter;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreenHeaderModel;
import com.pellavio.ui.functions.accountbalance.rewards.model.Child;
import com.pellavio.ui.functions.accountbalance.rewards.model.UserActivityGroup;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class RewardsAdapter extends ExpandableRecyclerAdapter<ExpandableRecyclerAdapter.ListItem> {

    /**
     * View-type ids for list items. createOtherViewHolder sends 1 to an activity row, 1000 to a
     * group row, and every other value, including 2, to the summary card.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_USER_POINT_SUMMARY = 2;
    /**
     * Callback handed to each group holder; it receives the full-list index of a group whose
     * redeem button is tapped.
     */
    private ItemClick itemClick;

    public RewardsAdapter(Context context, List<ListItem> list,
                          NetworkViewStateAdapter.INetWorkViewStateListener iNetWorkViewStateListener,
                          ItemClick itemClick,
                          IExpand iExpand) {
        // The network-state listener and expand callback go to the base adapter; only itemClick is
        // kept here.
        super(context, iNetWorkViewStateListener, iExpand);
        this.itemClick = itemClick;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_ITEM:
                View viewItem = layoutInflater.inflate(R.layout.reward_item, parent, false);
                holder = new ViewHolderItem(viewItem);
                break;
            case TYPE_HEADER:
                View view = layoutInflater.inflate(R.layout.reward_group, parent, false);
                holder = new ViewHolderHeader(view, itemClick);
                break;
            // Fallback branch: any type other than the two above gets the summary layout, so the
            // method always returns a holder.
            default:
                View viewUserSumamary = layoutInflater.inflate(R.layout.reward_user_point_summary, parent, false);
                holder = new ViewHolderUserPointSummary(viewUserSumamary);
        }

        return holder;
    }

    @Override
    protected void onBindOtherViewHolder(ViewHolder holder, int position, int type) {
        // Position indexes visibleItems, which leaves out the children of collapsed groups, so the
        // holder receives the item actually drawn at that row.
        holder.onBindViewHolder(visibleItems.get(position));
    }

    @Override
    protected boolean isHeaderType(int type) {
        // Adds the summary type to whatever the base adapter already counts as a header type.
        return super.isHeaderType(type) || type == TYPE_USER_POINT_SUMMARY;
    }

    /**
     * Binds one group: month label, amount and points, plus a redeem button whose look and action
     * depend on whether the group has pending points.
     */
    class ViewHolderHeader extends ViewHolder<UserActivityGroup> {
        private TextView tvMonth;
        private TextView txtUsedPoint;
        private TextView tvAmount;
        private TextView tvRedeem;
        private ItemClick itemClick;

        public ViewHolderHeader(View itemView, ItemClick itemClick) {
            super(itemView);
            this.itemClick = itemClick;
            tvMonth = (TextView) itemView.findViewById(R.id.tvMonth);
            txtUsedPoint = (TextView) itemView.findViewById(R.id.txtUsedPoint);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvRedeem = (TextView) itemView.findViewById(R.id.tvRedeem);
            // Tapping anywhere on the row expands or collapses the group at its current layout
            // position.
            itemView.setOnClickListener(v -> toggleExpandedItems(getLayoutPosition(), true));
        }

        @Override
        public void onBindViewHolder(UserActivityGroup data) {
            tvMonth.setText(CalendarUtils.convertDateYYDD(data.getDate()));
            // A group with zero or negative pending points shows its settled totals and an inert
            // label. Otherwise it shows the pending totals and an active redeem button.
            if (data.getPendingPointValue() <= 0) {
                tvAmount.setText(data.getAmountDisplay() + " " + UtilFuntions.getString(R.string.FDC));
                // getQuantityString takes an int, so the point value is narrowed to choose the
                // plural form.
                txtUsedPoint.setText(data.getPointDisplay() + " " + itemView.getContext().getResources().getQuantityString(R.plurals.TEXT_POINTS, (int) data.getPointValue()));
                if (data.getPointValue() > 0) {
                    tvRedeem.setText(UtilFuntions.getString(R.string.REDEEMED));
                } else {
                    tvRedeem.setText("");
                }
                // Background and listener are reset on every bind, because a recycled holder may
                // still carry the green style and click handler from a pending group.
                tvRedeem.setBackgroundColor(ContextCompat.getColor(tvRedeem.getContext(), com.pellavio.base.R.color.black));
                tvRedeem.setOnClickListener(null);
            } else {
                tvAmount.setText(data.getPendingAmountDisplay() + " " + UtilFuntions.getString(R.string.FDC));
                txtUsedPoint.setText(data.getPendingPointDisplay() + " " + itemView.getContext().getResources().getQuantityString(R.plurals.TEXT_POINTS, (int) data.getPendingPointValue()));
                tvRedeem.setText(UtilFuntions.getString(R.string.REDEEM));
                tvRedeem.setBackgroundResource(R.drawable.button_green_rounded_corners);
                // indexOf searches allItems, so the callback gets the group's index in the full
                // list, not its visible position; it is -1 if the group is no longer in that list.
                tvRedeem.setOnClickListener(view -> itemClick.onClickItem(allItems.indexOf(data)));
            }
        }
    }

    /**
     * Binds one activity row: place name, action, points and a status icon.
     */
    static class ViewHolderItem extends ViewHolder<Child> {
        private TextView resName;
        private TextView tvAction;
        private TextView txtUsedPoint;
        private ImageView btnStatus;

        public ViewHolderItem(View itemView) {
            super(itemView);
            resName = (TextView) itemView.findViewById(R.id.resName);
            tvAction = (TextView) itemView.findViewById(R.id.tvAction);
            txtUsedPoint = (TextView) itemView.findViewById(R.id.txtUsedPoint);
            btnStatus = (ImageView) itemView.findViewById(R.id.btnStatus);
        }

        @Override
        public void onBindViewHolder(Child child) {
            UserActivity data = child.getUserActivity();
            resName.setText(data.getResName());
            tvAction.setText(data.getActionName());
            txtUsedPoint.setText(data.getPoint());
            // The default icon and gray points colour are set first, so a recycled row never keeps
            // the previous row's status. Status is matched case-insensitively against constants:
            // "approve" gives the approved icon and green points, "Unapprove" keeps gray, and a
            // null or unknown status stays denied.
            int status = R.drawable.ic_user_active_denied;
            txtUsedPoint.setTextColor(ContextCompat.getColor(txtUsedPoint.getContext(), com.pellavio.base.R.color.gray));
            if ("Approve".equalsIgnoreCase(data.getStatus())) {
                status = R.drawable.ic_user_active_approved;
                txtUsedPoint.setTextColor(ContextCompat.getColor(txtUsedPoint.getContext(), com.pellavio.login.R.color.green_rating));
            } else if ("Unapprove".equalsIgnoreCase(data.getStatus())) {
                status = R.drawable.ic_user_active_unapproved;
            } else if ("Redeem".equalsIgnoreCase(data.getStatus())) {
                status = R.drawable.ic_user_active_redeem;
                txtUsedPoint.setTextColor(ContextCompat.getColor(txtUsedPoint.getContext(), com.pellavio.login.R.color.color_status_delivery_verified));
            }

            btnStatus.setImageResource(status);
            // Rows flagged bold get a light gray background; all others get white.
            itemView.setBackgroundResource(child.isBold() ? com.pellavio.base.R.color.gray_light : com.pellavio.utils.R.color.white);
        }
    }

    /**
     * Binds the summary card from the screen header model and the logged-in user held by
     * UserManager.
     */
    static class ViewHolderUserPointSummary extends ViewHolder<RewardsScreenHeaderModel> {
        private final TextView tvRedeemablePointValue;
        private final TextView tvPendingPointValue;
        private final TextView tvRedeemedPointsValue;
        private final TextView tvTotalPointsValue;
        private final TextView tvCurrentLevelValue;
        private final RoundedVerified avatar;
        private final TextView tvName;
        private final TextView tvPoints;

        public ViewHolderUserPointSummary(View itemView) {
            super(itemView);
            tvRedeemablePointValue = (TextView) findId(R.id.tvRedeemablePointValue);
            tvPendingPointValue = (TextView) findId(R.id.tvPendingPointValue);
            tvRedeemedPointsValue = (TextView) findId(R.id.tvRedeemedPointsValue);
            tvTotalPointsValue = (TextView) findId(R.id.tvTotalPointsValue);
            tvCurrentLevelValue = (TextView) findId(R.id.tvCurrentLevelValue);
            avatar = (RoundedVerified) findId(R.id.avatar);
            tvName = (TextView) findId(R.id.tvName);
            tvPoints = (TextView) findId(R.id.tvPoints);
        }

        @Override
        public void onBindViewHolder(RewardsScreenHeaderModel data) {
            super.onBindViewHolder(data);

            UserLevel userLevel = data.getUserLevel();
            if (userLevel != null) {
                StringBuilder builder = new StringBuilder();
                // Shown as year, award point and level joined by " - ". When the model has no
                // level, the text is left as it was.
                builder.append(userLevel.getYear()).append(" - ").append(userLevel.getAwardPoint()).append(" - ").append(userLevel.getLevel());
                tvCurrentLevelValue.setText(builder);
            }

            AccountBalance acountBalance = data.getAcountBalance();
            // The balance line is hidden entirely when the model carries no balance.
            if (acountBalance != null) {
                String amountText = acountBalance.getAmountDisplay() + " " + acountBalance.getUnit();
                tvPoints.setText(amountText);
                tvPoints.setVisibility(View.VISIBLE);
            } else {
                tvPoints.setVisibility(View.GONE);
            }

            // Avatar, name and verified badge come from the current login user, not from the
            // model; nothing here is set when no user is logged in.
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), loginUser.getPhoto(), 100);
                tvName.setText(loginUser.getDisplayName());
                UtilFuntions.checkVerify(avatar, loginUser.getStatus());
            }

            // The four point figures are set on every bind, whatever the null checks above found.
            tvRedeemablePointValue.setText(data.getRedeemablePoints());
            tvRedeemedPointsValue.setText(data.getRedeemedPoints());
            tvPendingPointValue.setText(data.getPendingPoints());
            tvTotalPointsValue.setText(data.getTotalPoints());
        }

    }
}

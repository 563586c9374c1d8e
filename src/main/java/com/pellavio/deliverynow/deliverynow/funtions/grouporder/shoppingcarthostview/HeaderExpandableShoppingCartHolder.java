/*
 * Binds the expandable header row of a group order shopping cart. renderData works on the model's
 * user list minus its first entry. When collapsed, it shows up to three of those users' avatars
 * and names, followed by a count of the remaining members. When expanded, it hides the avatars and
 * shows the collapse text. Tapping the row passes the current expand state to the listener, and
 * the arrow icons mirror that state. The row is hidden for the host and when no other users
 * remain.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

import java.util.ArrayList;

import lt.talnetor.spanner.Spanner;

public class HeaderExpandableShoppingCartHolder extends BaseRvViewHolder<ShoppingCartHostViewHeaderExpandableModel, HeaderExpandableShoppingCartHolder.ActionExpandListener, BaseRvViewHolderFactory> {

    private TextView tvUserOrder;
    private ImageView imgIcArrow,imgIcArrowUp;
    private RelativeLayout rlExpandable;
    private RoundedVerified imgAvatarUserFirst,imgAvatarUserSecond,imgAvatarUserThird;

    private ActionExpandListener actionExpandListener;
    /**
     * Expand state of the last bound model; the click handler reads this field at tap time, not at
     * the moment the handler was registered.
     */
    private boolean isExpand;

    public HeaderExpandableShoppingCartHolder(ViewGroup parent, BaseRvViewHolderFactory factory, ActionExpandListener listener) {
        super(parent, R.layout.dn_item_header_expandable_shopping_cart, factory);
        this.actionExpandListener = listener;
    }

    @Override
    protected void initView() {
        tvUserOrder = (TextView) findViewById(R.id.txt_user_order);
        imgIcArrow = (ImageView) findViewById(R.id.ic_arrow);
        imgIcArrowUp = (ImageView) findViewById(R.id.ic_arrow_up);
        rlExpandable = (RelativeLayout) findViewById(R.id.rl_expandable);
        imgAvatarUserFirst = (RoundedVerified) findViewById(R.id.avatar_user_first);
        imgAvatarUserSecond = (RoundedVerified) findViewById(R.id.avatar_user_second);
        imgAvatarUserThird = (RoundedVerified) findViewById(R.id.avatar_user_third);
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewHeaderExpandableModel o, int position) {
        // Only the listener registration depends on this check; everything below runs whether or
        // not a listener was given.
        if (actionExpandListener != null)
            rlExpandable.setOnClickListener(v -> actionExpandListener.onClickExpand(isExpand));
            isExpand = o.isExpand();
            String usersPreviewName = "";

            ArrayList<UserOrder> userOrders = new ArrayList<>(o.getUserOrders());

            // Drops the first user from a copy of the model's list, so binding the same model
            // again shows the same users.
            if (userOrders.size() > 0) {
                userOrders.remove(0);
            }

            if (isExpand) {
                usersPreviewName = hiddenAvatar(false);
            } else {
                usersPreviewName = getUserCurrentPickName(userOrders);
            }

            // Visibility is set from the host flag first and then forced to GONE when no other
            // users remain; doing these in the other order would let a non-host row with no users
            // show again.
            showHeaderExpand(!o.isHost() ? true : false);

            Spanner spExpand = new Spanner();
            int userExpand = userOrders.size();
            if (userExpand == 0) {
                rlExpandable.setVisibility(View.GONE);
            }
            String totalExpand = FUtils.getQuantityString(R.plurals.dn_txt_member, userExpand - 3).toLowerCase();
            if (isExpand) {
                spExpand.append(FUtils.getString(R.string.dn_txt_collapse));
            } else {
                spExpand.append(usersPreviewName);

                // userExpand - 3 counts the users beyond the three previewed; for example, 5 users
                // give 2, so the tail is the lowercased and-string, 2, and the plural member word
                // for 2.
                if (userExpand > 3)
                    spExpand.append(FUtils.getString(R.string.dn_txt_and).toLowerCase()).append(" ")
                            .append(String.valueOf(userExpand - 3)).append(" ").append(totalExpand);
            }
            tvUserOrder.setText(spExpand);

            showArrow(isExpand);
    }

    @NonNull
    private String getUserCurrentPickName(ArrayList<UserOrder> userOrders) {
        // Walks the users in order, filling avatar slots one to three and joining names with ", "
        // (A and B give A , B with a trailing space); users past the third are neither shown nor
        // named.
        int count = 1;
        String usersPreviewName = "";
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (UserOrder user : userOrders) {
            String url = null;
            if (user.getAvatar() != null)
                url = (user.getAvatar().getBestResourceURLForSize(80));
            if (count == 1) {
                ImageLoader.getInstance().loadHighQuality(imgAvatarUserFirst.getContext(),imgAvatarUserFirst.getRoundImage(), url);
                usersPreviewName = usersPreviewName + user.getName() + " ";
                imgAvatarUserFirst.setVisibility(View.VISIBLE);
                // Each addRule(RIGHT_OF) call replaces the previous anchor, so the name text sits
                // to the right of the last avatar shown; with an empty list no rule is set.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar_user_first);

            } else if (count == 2) {
                ImageLoader.getInstance().loadHighQuality(imgAvatarUserSecond.getContext(),imgAvatarUserSecond.getRoundImage(), url);
                usersPreviewName += ", " + user.getName() + " ";
                imgAvatarUserSecond.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar_user_second);

            } else if (count == 3) {
                ImageLoader.getInstance().loadHighQuality(imgAvatarUserThird.getContext(),imgAvatarUserThird.getRoundImage(), url);
                usersPreviewName += ", " + user.getName() + " ";
                imgAvatarUserThird.setVisibility(View.VISIBLE);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar_user_third);
            }
            count++;
        }
        tvUserOrder.setLayoutParams(layoutParams);
        return usersPreviewName;
    }

    private void showHeaderExpand(boolean show) {
        rlExpandable.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one arrow is visible: the down arrow when collapsed, the up arrow when expanded.
     */
    private void showArrow(boolean isExpand) {
        imgIcArrow.setVisibility(isExpand ? View.GONE : View.VISIBLE);
        imgIcArrowUp.setVisibility(isExpand ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides all three avatar slots when b is false and always returns an empty string, which
     * renderData uses as the preview text while expanded.
     */
    private String hiddenAvatar(boolean b) {
        String usersPreviewName = "";
        if (!b) {
            imgAvatarUserFirst.setVisibility(View.GONE);
            imgAvatarUserSecond.setVisibility(View.GONE);
            imgAvatarUserThird.setVisibility(View.GONE);
        }

        return usersPreviewName;
    }

    /**
     * Called on taps of the expandable row with the expand state the row had when tapped.
     */
    public interface ActionExpandListener extends BaseViewListener {
        void onClickExpand(boolean isExpand);
    }

}

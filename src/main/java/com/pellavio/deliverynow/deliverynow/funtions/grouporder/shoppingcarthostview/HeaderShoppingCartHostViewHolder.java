/*
 * Renders the header row for one member in the host's view of a group-order cart. The row shows
 * the avatar, the name, a bold item-count and price summary, a status label, and action buttons.
 * Which buttons appear depends on whether the logged-in user is the host and whether the row
 * belongs to them. renderData stores the row's user id in a field, and the click lambdas read that
 * field when tapped, so a recycled holder always reports the user of its latest bind. Every click
 * is forwarded to the ActionRemoveListener given at construction. The member reset button reuses
 * onClickRemove.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class HeaderShoppingCartHostViewHolder extends BaseRvViewHolder<ShoppingCartHostViewHeaderModel, HeaderShoppingCartHostViewHolder.ActionRemoveListener, BaseRvViewHolderFactory> {
    private RoundedVerified imgAvatar;
    private TextView txtUserName;
    private AppCompatImageView btnRemove;
    private AppCompatImageView btnDone;
    private AppCompatImageView btnRemind;
    private TextView btnMemberReset;
    private ActionRemoveListener actionRemoveListener;
    /**
     * Starts empty and is overwritten on every bind. The click lambdas read this field at tap
     * time, not a captured copy.
     */
    private String userId = "";

    private TextView txtStatus;
    private ImageView icStatus;
    private TextView txtTotalDish;


    /**
     * The stored listener is invoked directly by all four click lambdas.
     */
    public HeaderShoppingCartHostViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory, ActionRemoveListener actionRemoveListener) {
        super(parentView, R.layout.dn_item_header_shopping_cart_host_view, factory);
        this.actionRemoveListener = actionRemoveListener;
    }

    @Override
    protected void initView() {
        imgAvatar = findViewById(R.id.avatar);
        txtUserName = findViewById(R.id.txt_user_name);
        btnRemove = findViewById(R.id.btn_remove);
        btnDone = findViewById(R.id.btn_done);
        btnRemind = findViewById(R.id.btn_remind);
        btnMemberReset = findViewById(R.id.btn_reset);
        txtStatus = findViewById(R.id.txt_status);
        icStatus = findViewById(R.id.ic_status);
        txtTotalDish = findViewById(R.id.txt_total_dish);
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewHeaderModel data, int position) {
        userId = data.getUserId();
        String thumbnail = null;
        if (data.getAvatar() != null) {
            // Asks for the resource best suited to size 80. With no avatar, thumbnail stays null
            // and null is what the loader receives.
            thumbnail = data.getAvatar().getBestResourceURLForSize(80);
        }
        ImageLoader.getInstance().loadHighQuality(imgAvatar.getContext(), imgAvatar.getRoundImage(), thumbnail);
        txtUserName.setText(data.getName());
        int totalItem = data.getTotalItem();
        float totalPrice = data.getTotalPrice();
        // Example: totalItem 3 gives "<b>3</b> " followed by the plural string for 3.
        // Html.fromHtml then renders the count and the formatted price in bold, joined by " - ".
        String strTotalItem = "<b>" + totalItem + "</b>" + " " + FUtils.getQuantityString(R.plurals.dn_text_item, totalItem);
        String strTotalPrice = "<b>" + UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency()) + "</b>";
        txtTotalDish.setText(Html.fromHtml(strTotalItem + " - " + strTotalPrice));
        showTextAndIconStatus(data.getStatus(), data.isHeaderHost());
        boolean canShowBtnRemove = false;
        // the host may remove other members; a member may act on their own cart
        if (data.isHostLogin() && !data.isHeaderOwner() || !data.isHostLogin() && data.isHeaderOwner()) {
            canShowBtnRemove = true;
        }
        showBtnRemove(canShowBtnRemove);
        // This must run after showBtnRemove: on a member's own row, that call made remove visible,
        // and here it is hidden again and replaced by the reset button.
        if (!data.isHostLogin() && data.isHeaderOwner()) {
            btnMemberReset.setVisibility(View.VISIBLE);
            btnRemove.setVisibility(View.GONE);
        } else {
            btnMemberReset.setVisibility(View.GONE);
        }
        boolean canShowBtnDoneAndRemind = false;
        // Only the host, looking at a non-host row whose status is "pending" in any letter case,
        // gets done and remind. getStatus() is dereferenced only when the first two checks pass.
        if (!data.isHeaderHost() && data.isHostLogin() && data.getStatus().equalsIgnoreCase("pending")) {
            canShowBtnDoneAndRemind = true;
        }
        showBtnDoneAndRemind(canShowBtnDoneAndRemind);
        // Listeners are reassigned on every bind. The reset button at the end sends the same
        // onClickRemove callback with the row's own user id.
        btnRemove.setOnClickListener(view -> actionRemoveListener.onClickRemove(userId));
        btnDone.setOnClickListener(view -> actionRemoveListener.onClickDone(userId));
        btnRemind.setOnClickListener(view -> actionRemoveListener.onClickRemind(userId));
        btnMemberReset.setOnClickListener(view -> actionRemoveListener.onClickRemove(userId));
    }

    private void showBtnRemove(boolean canShow) {
        btnRemove.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    private void showBtnDoneAndRemind(boolean canShow) {
        btnDone.setVisibility(canShow ? View.VISIBLE : View.GONE);
        btnRemind.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The host flag wins over any status. Otherwise only "done", in any case, shows the finished
     * label. Every other value, including null, shows picking.
     */
    private void showTextAndIconStatus(String strStatus, boolean isHost) {
        if (isHost) {
            icStatus.setImageResource(R.drawable.ic_host);
            txtStatus.setText(FUtils.getString(R.string.dn_txt_owner));
        } else if (isStatusDone(strStatus)) {
            icStatus.setImageResource(R.drawable.ic_finish);
            txtStatus.setText(FUtils.getString(R.string.dn_txt_done));
        } else {
            icStatus.setImageResource(R.drawable.ic_waiting);
            txtStatus.setText(FUtils.getString(R.string.dn_txt_picking));
        }
    }

    private boolean isStatusDone(String status) {
        // The literal is the receiver, so a null status yields false rather than throwing.
        return "done".equalsIgnoreCase(status);
    }

    /**
     * Each callback receives the user id of the row whose button was tapped.
     */
    public interface ActionRemoveListener extends BaseViewListener {
        void onClickRemove(String userId);

        void onClickDone(String userId);

        void onClickRemind(String userId);
    }
}

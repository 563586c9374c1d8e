/*
 * Binds one person's header row in a group order shopping cart: avatar, name, item count with
 * total price, and a status icon and label. renderData stores the user id, loads the avatar,
 * formats the totals as HTML, and hands the status display to showTextAndIconStatus.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.annotation.NonNull;
import android.text.Html;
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

public class HeaderShoppingCartHostAndMemberHolder extends BaseRvViewHolder<ShoppingCartHostViewHeaderModel, BaseViewListener, BaseRvViewHolderFactory> {
    private ImageView icStatus;
    private RoundedVerified imgAvatar;
    private TextView txtUserName;
    private TextView txtStatus;
    private TextView txtTotalDish;
    /**
     * Replaced from the model on each bind and empty before the first bind.
     */
    private String userId = "";

    public HeaderShoppingCartHostAndMemberHolder(ViewGroup parent, BaseRvViewHolderFactory baseRvViewHolderFactory) {
        super(parent, R.layout.dn_item_header_shopping_cart_host_and_member_view, baseRvViewHolderFactory);
    }

    @Override
    protected void initView() {
        imgAvatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        icStatus = (ImageView) findViewById(R.id.ic_status);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewHeaderModel o, int position) {
        this.userId = o.getUserId();
        // Without an avatar, the loader receives a null URL.
        String urlAvatar = o.getAvatar() != null ? o.getAvatar().getBestResourceURLForSize(80) : null;
        ImageLoader.getInstance().loadHighQuality(imgAvatar.getContext(), imgAvatar.getRoundImage(), urlAvatar);
        this.txtUserName.setText(o.getName());

        int totalItem = o.getTotalItem();
        float totalPrice = o.getTotalPrice();

        // For example, 3 items give a bold 3, a space and the plural item word for 3. This is
        // followed by a dash and the bold price formatted with the currency unit, and
        // Html.fromHtml turns the whole string into styled text.
        String strTotalItem = "<b>" + totalItem + "</b> " + FUtils.getQuantityString(R.plurals.dn_text_item, totalItem);
        String strTotalPrice = "<b>" + UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency()) + "</b>";

        txtTotalDish.setText(Html.fromHtml(strTotalItem + " - " + strTotalPrice));
        showTextAndIconStatus(o.getStatus(), o.isHeaderHost());
    }

    /**
     * The host flag wins over status: a host row shows the owner icon and text even when its
     * status is done, and any status other than done, including null, shows picking.
     */
    private void showTextAndIconStatus(String strStatus, boolean isHeaderHost) {
        if (isHeaderHost) {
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

    /**
     * Case-insensitive, so DONE or Done also count; null gives false.
     */
    private boolean isStatusDone(String strStatus) {
        return "done".equalsIgnoreCase(strStatus);
    }
}

/*
 * Renders the header row of one user's dishes in a group order. It loads the avatar, shows the
 * user's name in bold with a red host tag for the host, and shows the item count and total price.
 * The total price is formatted with the app currency and drawn bold and blue.
 * ListGroupOrderDishHolderFactory creates this holder for view type 1.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.OnItemClickGroupOrderDishListener;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview.ShoppingCartHostViewHeaderModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class ItemGroupOrderDishViewHeaderHolder extends BaseRvViewHolder<ShoppingCartHostViewHeaderModel, OnItemClickGroupOrderDishListener, BaseRvViewHolderFactory> {

    private TextView txtUserName;
    private RoundedVerified imgAvatar;
    private TextView txtTotalDish;

    public ItemGroupOrderDishViewHeaderHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_header_group_order_dish_option_view, factory);
    }

    @Override
    protected void initView() {
        imgAvatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
    }

    @Override
    protected void renderData(@NonNull ShoppingCartHostViewHeaderModel data, int position) {
        // With no avatar the URL is null; otherwise the URL best suited to a size of 80 is used,
        // and the image loads into the rounded view.
        String avatarUrl = data.getAvatar() != null ? data.getAvatar().getBestResourceURLForSize(80) : null;
        ImageLoader.getInstance().load(
                imgAvatar.getContext(),
                imgAvatar.getRoundImage(),
                avatarUrl);

        Spanner spUserName = new Spanner();
        // Only the host's header gets the red tag, written as "[" plus the host string plus "] ",
        // before the bold name.
        if (data.isHeaderHost()) {
            spUserName.append("[" + FUtils.getString(R.string.dn_text_host) + "] ",
                    Spans.foreground(Color.RED));
        }
        spUserName.append(data.getName(), Spans.bold());
        txtUserName.setText(spUserName);

        int totalItem = data.getTotalItem();
        float totalPrice = data.getTotalPrice();
        // The plural form is chosen from totalItem, so 1 gives "1 " with the singular text and 3
        // gives "3 " with the plural text.
        String strTotalItem = totalItem + " " + FUtils.getQuantityString(R.plurals.dn_text_item, totalItem);
        String strTotalPrice = UIUtil.formatCostAndUnit(totalPrice, CurrencyUtils.getCurrencyCurrency());
        // The line reads count, then " - ", then the price, and only the price is bold and blue.
        Spanner spTotalItemAndPrice = new Spanner(strTotalItem)
                .append(" - ")
                .append(strTotalPrice, Spans.bold(), Spans.foreground(FUtils.getColor(R.color.color_blue_02728c)));
        txtTotalDish.setText(spTotalItemAndPrice);
    }
}

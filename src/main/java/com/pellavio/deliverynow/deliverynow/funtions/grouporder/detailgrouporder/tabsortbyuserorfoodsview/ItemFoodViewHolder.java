/*
 * Binds one ItemFoodViewModel to a food row: a photo, the quantity and dish name, an HTML-capable
 * price-and-quantity line, the total price and the list of users. The factory creates it for the
 * TYPE_GROUP_ORDER_FOOD view type, and initView must look up the views before renderData fills
 * them.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.ImageLoader;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemFoodViewHolder extends BaseRvViewHolder<ItemFoodViewModel, BaseViewListener, ListGroupOrderDishHolderFactory> {

    private TextView txtDishName;
    private TextView txtDishOption;
    private HtmlTextView txtCostQuantity;
    private TextView txtTotalPrice;
    private ImageView imgRes;
    private TextView txtListUser;
    private AppCompatImageView icUser;

    public ItemFoodViewHolder(ViewGroup parentView, ListGroupOrderDishHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_group_order_food_view, holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        txtCostQuantity = (HtmlTextView) findViewById(R.id.txt_cost_quantity);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        icUser = (AppCompatImageView) findViewById(R.id.ic_user);
        txtListUser = (TextView) findViewById(R.id.txt_list_user);
    }

    @Override
    protected void renderData(@NonNull ItemFoodViewModel data, int position) {
        //Image
        String photoUrl = data.getPhoto() != null ? data.getPhoto().getBestResourceURLForSize(80) : null;
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, photoUrl);
        //name dish and quantity
        String strQuantityResName = data.getQuantity() + " " + data.getDishName();
        txtDishName.setText(strQuantityResName);
        // Uses the HtmlTextView, so the text is set as given and any markup in it is kept.
        txtCostQuantity.setText(data.getPriceAndQuantity());
        txtTotalPrice.setText(data.getTotalPrice());
        txtListUser.setText(data.getListUser());
    }
}

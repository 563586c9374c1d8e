/*
 * Binds a group header row that shows one user's avatar, display name and how many dishes they
 * ordered, taken from an ItemUserOrderViewModel. Views are looked up once in initView and filled
 * on each renderData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class ItemUserOrderViewHolder extends BaseRvViewHolder<ItemUserOrderViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    private RoundedVerified avatar;
    private TextView txtUserName;
    private TextView txtTotalDish;

    public ItemUserOrderViewHolder(ViewGroup parentView, BaseRvViewHolderFactory baseRvViewHolderFactory) {
        super(parentView, R.layout.dn_item_header_group_order_dish, baseRvViewHolderFactory);
    }

    @Override
    protected void initView() {
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
    }

    @Override
    protected void renderData(@NonNull ItemUserOrderViewModel itemUserOrderViewModel, int position) {
        final User user = itemUserOrderViewModel.getData();

        // With no photo the url stays null and is still passed to the loader; otherwise a 40-size
        // resource is requested for the inner rounded image.
        String url = null;
        if (user.getPhoto() != null)
            url = user.getPhoto().getBestResourceURLForSize(40);
        ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), url);

        txtUserName.setText(user.getDisplayName());

        // The plural form is chosen from the count and lowercased, then the count is put in front;
        // a count of 3 gives "3 " plus the plural text for 3.
        String strItem = FUtils.getQuantityString(R.plurals.dn_text_item, itemUserOrderViewModel.getTotalDishCount()).toLowerCase();
        txtTotalDish.setText(itemUserOrderViewModel.getTotalDishCount() + " " + strItem);
    }
}

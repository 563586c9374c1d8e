/*
 * Binds one member row of the group-order list. The holder looks up its avatar, name and add views
 * once. On each bind it loads the member's avatar into the rounded image, passes the same URL to
 * DNUtilFuntions.checkVerify and shows the name. Taps on the add view go to the listener the
 * holder factory passed in. A row with no user, avatar or URL falls back to a null image URL, and
 * a missing user gives an empty name.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public class ItemGroupOrderHolder extends BaseRvViewHolder<ItemGroupOrderModel, ItemGroupOrderHolder.OnClickActionGroupOrderListener, BaseRvViewHolderFactory> {

    private RoundedVerified imgUser;

    private TextView txtUserName;

    private TextView txtAdd;

    /**
     * May be null; clicks on the add view then do nothing.
     */
    private OnClickActionGroupOrderListener onClickActionGroupOrderListener;

    public ItemGroupOrderHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory, OnClickActionGroupOrderListener onClickActionGroupOrderListener) {
        super(parentView, resId, holderFactory);
        this.onClickActionGroupOrderListener = onClickActionGroupOrderListener;
    }

    @Override
    protected void initView() {
        // Views are found once here and reused for every later renderData call on this holder.
        imgUser = (RoundedVerified) findViewById(R.id.img_user);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtAdd = (TextView) findViewById(R.id.txt_add);
    }

    @Override
    protected void renderData(@NonNull ItemGroupOrderModel data, int position) {
        // Each step of the chain tolerates null, so a missing user, avatar or URL gives a null
        // avatarURL instead of throwing.
        UserOrder user = data != null ? data.getData() : null;
        Photo avatar = user != null ? user.getAvatar() : null;
        String avatarURL = avatar != null ? avatar.getUrl() : null;

        ImageLoader.getInstance().load(imgUser.getContext(), imgUser.getRoundImage(), avatarURL);
        DNUtilFuntions.checkVerify(imgUser, avatarURL);
        txtUserName.setText(user != null ? user.getName() : "");

        // A new click listener replaces the old one on every bind. It reads the listener field at
        // click time and does not capture the row's data.
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickActionGroupOrderListener) {
                    onClickActionGroupOrderListener.onClickAdd();
                }
            }
        });
    }

    /**
     * Callback for the add action on a row. It carries no position or item, so the receiver cannot
     * tell from the call alone which row was tapped.
     */
    public interface OnClickActionGroupOrderListener extends BaseViewListener {
        public void onClickAdd();
    }
}

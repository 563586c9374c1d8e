/*
 * Row holder for one member in the list, with a listener type it declares for a remove action.
 * initView looks up the avatar, name, reject icon and remove label once, and renderData runs on
 * each bind and keeps the reject icon hidden. The factory in this package creates it for the
 * member view type and passes itself in as the factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.managemember;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;

public class ItemListMemberHolder extends BaseRvViewHolder<ItemListMemberModel, ItemListMemberHolder.OnClickActionListMemberListener, BaseRvViewHolderFactory> {

    private RoundedVerified imgUser;
    private TextView txtUserName;
    private ImageView imgReject;
    private TextView txtRemove;

    public ItemListMemberHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory factory) {
        super(parentView, resId, factory);
    }

    @Override
    protected void initView() {
        imgUser = findViewById(R.id.img_user);
        txtUserName = findViewById(R.id.txt_user_name);
        imgReject = findViewById(R.id.img_reject);
        txtRemove = findViewById(R.id.txt_remove);
    }

    @Override
    protected void renderData(@NonNull ItemListMemberModel data, int position) {
        showImgReject(false);

    }

    /**
     * Shared toggle for the reject icon. Passing false makes the icon hidden with GONE rather than
     * INVISIBLE, so the hidden icon takes no space in the row layout.
     */
    private void showImgReject(boolean isShow) {
        imgReject.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public interface OnClickActionListMemberListener extends BaseViewListener {

        void onClickRemove();
    }

}

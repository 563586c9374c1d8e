/*
 * Binds one address row in a RecyclerView list. initView looks up the row's icon, texts and
 * warning image once, and renderData fills them in for each ItemAddressViewModel from its
 * DeliverAddress. The icon follows the address type, the name line is hidden when empty, and the
 * extra image shows only when the address has a note icon with a URL. The bookmark callback passed
 * in is kept on the holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class ItemAddressHolder extends BaseRvViewHolder<ItemAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView txtAddressName;
    private TextView txtAddress;
    private TextView txtDistance;
    private ImageView icAddress;
    private ImageView icTooFar;
    private ItemAddressHolder.OnClickBookMark onClickBookMark;

    public ItemAddressHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory,
                             OnClickBookMark onClickBookMark) {
        super(parentView, R.layout.dn_item_address_delivery_mark, holderFactory);
        this.onClickBookMark = onClickBookMark;
    }

    @Override
    protected void initView() {
        icAddress = (ImageView) findViewById(R.id.ic_address);
        txtAddressName = (TextView) findViewById(R.id.txt_address_name);
        txtDistance = (TextView) findViewById(R.id.txt_distance);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        icTooFar = (ImageView) findViewById(R.id.ic_too_far);
    }

    @Override
    protected void renderData(@NonNull ItemAddressViewModel item, int position) {
        DeliverAddress address = item.getData();
        icAddress.setImageResource(getIconByAddressType(address.getType()));
        txtAddressName.setText(address.getName());
        // GONE rather than INVISIBLE, so an empty name takes no space in the row.
        txtAddressName.setVisibility(!TextUtils.isEmpty(address.getName()) ? View.VISIBLE : View.GONE);
        txtAddress.setText(address.getAddress());
        txtDistance.setText(UIUtil.convertDistanceDbToKm((float) address.getDistanceKm()));

        // Picks the URL sized for 30sdp; a missing note icon gives a null URL, which hides the
        // image below.
        String distanceImageUrl = address.getNoteIcon() != null ? address.getNoteIcon().getBestResourceURLForSize(FUtils.getDimensionPixelOffset(R.dimen._30sdp)) : null;
        if (!TextUtils.isEmpty(distanceImageUrl)) {
            icTooFar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(icTooFar.getContext(), icTooFar, distanceImageUrl);
        } else {
            icTooFar.setVisibility(View.GONE);
        }
    }


    /**
     * Case-insensitive match; a null or unknown type falls through to the generic address icon.
     */
    private int getIconByAddressType(String typeAddress) {
        if ("autosave".equalsIgnoreCase(typeAddress)) {
            return R.drawable.dn_ic_recent;
        } else if ("express".equalsIgnoreCase(typeAddress)) {
            return R.drawable.dn_ic_express_now;
        } else {
            return R.drawable.dn_ic_address;
        }
    }

    /**
     * Callback that receives a bookmark name together with its address text.
     */
    public interface OnClickBookMark {
        void onClickBookMark(String bookmarkName, String address);
    }
}

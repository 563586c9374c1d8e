/*
 * Binds coupon programs to card rows inside NetworkViewStateAdapter, which takes an empty message
 * chosen by server region and has setShowIconAndTapGain called with false. Each card shows a photo
 * sized for the screen width, the title, the merchant's name and address, the distance from the
 * user's stored location, and either a price or a free label. Every bind sets the visibility of
 * each optional view in both branches, so a recycled holder never keeps the previous row's state.
 * A tap forwards the row position to the ItemClick passed in.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class ProgramAdapter extends NetworkViewStateAdapter {
    private List<Program> programs;
    private ItemClick itemClick;

    public ProgramAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener, ItemClick itemClick, List<Program> programs) {
        super(context, iNetWorkViewStateListener);
        // The empty-state text is one of two strings, chosen by UIUtil.isIndoServer().
        super.setEmptyMessage(context.getString(!UIUtil.isIndoServer() ? R.string.txt_emptymessage_nocoupon : R.string.txt_emptymessage_nocoupon2));
        super.setShowIconAndTapGain(false);
        this.itemClick = itemClick;
        // The list reference is kept, not copied, so the owner fills it and calls
        // notifyDataSetChanged.
        this.programs = programs;
    }

    @Override
    public int itemCount() {
        return programs.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_program_item, parent, false);
        // The full screen width is the target size later used to pick the best photo variant.
        int itemWD = UtilFuntions.getScreenWidth();
        return new ViewHolder(view, itemWD, itemClick);
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder holder, int position, int type) {
        // Binding is delegated to the holder, given the Program at this position.
        holder.onBindViewHolder(programs.get(position));
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder<Program> implements View.OnClickListener {
        ImageView imgPhoto;
        TextView programName;
        TextView txtDiscount;
        private ItemClick itemClick;
        private int itemWD;
        /**
         * Placeholder built once per holder from the gray_light color and reused on every bind.
         */
        private final ColorDrawable colorDrawable;
        private TextView tvResName, tvResAddr, txtFree;
        private ImageView imgLocation;
        private TextView txtDistance;
        private Mobile3GView m3GView;

        public ViewHolder(View itemView, int itemWD, ItemClick itemClick) {
            super(itemView);
            this.itemWD = itemWD;
            this.itemClick = itemClick;
            imgPhoto = (ImageView) findId(R.id.imgPhoto);
            programName = (TextView) findId(R.id.programName);
            txtDiscount = (TextView) findId(R.id.txtDiscount);
            tvResName = (TextView) findId(R.id.tvResName);
            tvResAddr = (TextView) findId(R.id.tvResAddr);
            txtFree = (TextView) findId(R.id.txtFree);
            imgLocation = (ImageView) findId(R.id.imgLocation);
            txtDistance = (TextView) findId(R.id.txtDistance);
            m3GView = (Mobile3GView) findId(R.id.m3GView);

            itemView.setOnClickListener(this);
            colorDrawable = new ColorDrawable(FUtils.getColor(com.pellavio.base.R.color.gray_light));
        }

        @Override
        public void onBindViewHolder(Program data) {
            Photo photo = data.getPhoto();
            // url stays null when the program has no photo, and the loader is then called with a
            // null url and only the placeholder.
            String url = null;
            if (photo != null) {
                // getBestImageForSize picks the variant that fits itemWD, the width given at
                // creation.
                ImageResource imageResource = photo.getBestImageForSize(itemWD);
                url = imageResource.getURL();
            }
            ImageLoader.getInstance().loadNoCrop(imgPhoto.getContext(), imgPhoto, url, colorDrawable, null);
            // The 3G view is given the same image view and url the loader just used.
            m3GView.setTargetAndUrl(imgPhoto, url);
            // An empty or missing title hides the title view instead of leaving stale text.
            if (!TextUtils.isEmpty(data.getTitle())) {
                programName.setText(data.getTitle());
                programName.setVisibility(View.VISIBLE);
            } else {
                programName.setVisibility(View.GONE);
            }
            Merchant merchant = data.getMerchant();

            if (merchant != null) {
                tvResName.setText(merchant.getName());
                tvResName.setVisibility(View.VISIBLE);
                tvResAddr.setText(merchant.getAddr());
                tvResAddr.setVisibility(View.VISIBLE);
                Location myLocation = GlobalData.getInstance().getMyLocation();
                InternetOptions internetOptions = new InternetOptions(itemView.getContext());
                // Distance shows only when the user's location is known, InternetOptions allows
                // location detection, and neither merchant coordinate equals -1; if any one fails,
                // both distance views are hidden.
                if (myLocation != null && internetOptions.canDetectLocation() && merchant.getLat() != -1 && merchant.getLng() != -1) {
                    // The distance between the merchant and the stored location is formatted by
                    // getDistanceText before display.
                    double km = UtilFuntions.calDistance2Location(merchant.getLat(), merchant.getLng(), myLocation);
                    String distanceStr = UtilFuntions.getDistanceText(km);
                    txtDistance.setText(distanceStr);
                    txtDistance.setVisibility(View.VISIBLE);
                    imgLocation.setVisibility(View.VISIBLE);
                } else {
                    txtDistance.setVisibility(View.GONE);
                    imgLocation.setVisibility(View.GONE);
                }
            } else {
                // Without a merchant, all four merchant views are hidden.
                tvResName.setVisibility(View.GONE);
                tvResAddr.setVisibility(View.GONE);
                imgLocation.setVisibility(View.GONE);
                txtDistance.setVisibility(View.GONE);
            }

            // && binds tighter than ||, so this reads: price above 0, or fdcPrice non-null and
            // above 0; getPrice() is dereferenced without a check and must be non-null.
            if (data.getPrice().getAmountValue() > 0 || data.getFdcPrice() != null && data.getFdcPrice().getAmountValue() > 0) {
                // price wins when both are positive; for example, price 50 and fdcPrice 30 shows
                // the price text.
                if (data.getPrice().getAmountValue() > 0) {
                    txtDiscount.setText(data.getPrice().getAmountUnitStr());
                } else if (data.getFdcPrice().getAmountValue() > 0){
                    txtDiscount.setText(data.getFdcPrice().getAmountUnitStr());
                }
                txtDiscount.setVisibility(View.VISIBLE);
                txtFree.setVisibility(View.GONE);
            } else {
                // Prices of zero or less, or a missing fdcPrice with a non-positive price, show
                // the free label instead.
                txtDiscount.setVisibility(View.GONE);
                txtFree.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The owner receives the layout position and uses it to index its own list.
            itemClick.onClickItem(getLayoutPosition());
        }
    }
}

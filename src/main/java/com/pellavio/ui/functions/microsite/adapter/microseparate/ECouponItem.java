/*
 * Renders an e-coupon program row in the microsite list. On bind, the holder looks up the coupon
 * type from the program's type id to fill the title and shows the program's own title below it. It
 * also picks one of two icons depending on UIUtil.isIndoServer(). A tap sends the layout position
 * and view id to the listener's onItemEvent. The item's onItemEvent passes its stored Program to
 * onECouponClickEvent.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.ECouponType;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class ECouponItem extends SeparaterHolder implements
        ISeparaterItem<ECouponItem.ViewHolder, Program,
                IMicrosite> {

    /**
     * The program handed to onECouponClickEvent. It stays null until setMainData runs.
     */
    private Program data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.ecoupon;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_promotion_item, parent, inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Program getMainData() {
        return data;
    }

    @Override
    public void setMainData(Program data) {
        this.data = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        iMicroImplEvent.onECouponClickEvent(data);
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Program> implements View.OnClickListener {

        private TextView txtBookingTitleBottom = (TextView) findId(R.id.txtBookingTitleBottom);
        /**
         * title and icon are looked up with ids from an imported library's R class, not this
         * app's.
         */
        private TextView title = (TextView) findId(com.facebook.R.id.title);
        private ImageView icon = (ImageView) findId(com.facebook.R.id.image);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Program data) {
            // An unknown type id yields null. The title is then cleared explicitly, so a recycled
            // row does not keep the previous coupon type.
            ECouponType couponType = UtilFuntions.getEcouponTypeFromId(data.getTypeId());

            if (couponType != null) {
                String nameCoupon = couponType.getName();
                title.setText(nameCoupon);
            } else {
                title.setText("");
            }
            txtBookingTitleBottom.setText(data.getTitle());

            // The icon is reset on every bind, chosen by the server check.
            icon.setImageResource(UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_ecoupon);
        }

        @Override
        public void onClick(View v) {
            // Only itemView has this listener registered, so the id sent is always the row view's
            // id.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
        }
    }

}

/*
 * Fills one table-reservation card from a TableReservation: photo, name, address, an
 * opening-status colour dot, a promotion line, and a tap handler that opens the restaurant by id.
 * The card width is read from the listener on every bind, and the height wraps the content. The
 * base views and setPhoto come from HomeItemViewHolder; only the promotion label is looked up
 * here, in initView after the base views. Each optional part is handled on its own, so a missing
 * piece hides only its own view.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.table;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Operating;
import com.pellavio.tablenow.models.TableBooking;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolderModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeItemViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

public class TableDealViewHolder extends HomeItemViewHolder<ViewHolderModel<TableReservation>> {
    private TextView tvPromotion;

    public TableDealViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        super.initView();
        tvPromotion = itemView.findViewById(R.id.tvPromotion);
    }


    @Override
    public void renderData(@NonNull ViewHolderModel<TableReservation> holderModel, int position) {
        // Named restaurant but holds the reservation model, and its id is what the tap handler
        // passes on.
        TableReservation restaurant = holderModel.getData();
        Photo photo = restaurant.getPhoto();
        this.setPhoto(photo);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(listener.getItemDealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvResName.setText(restaurant.getName());
        tvRestaurantAddress.setText(restaurant.getAddress());
        // Three cases hide the dot with INVISIBLE: no Operating, a null or empty colour, or a
        // colour Color.parseColor rejects. Only a parsable colour leaves the dot VISIBLE with that
        // fill.
        Operating operating = restaurant.getOperating();
        if (operating != null) {
            String operateColor = operating.getColor();
            if (!TextUtils.isEmpty(operateColor)) {
                operatingColor.setVisibility(View.VISIBLE);
                // Needs a GradientDrawable background; a colour string parseColor cannot read
                // hides the dot with INVISIBLE.
                GradientDrawable drawable = (GradientDrawable) operatingColor.getBackground();
                try {
                    drawable.setColor(Color.parseColor(operateColor));
                } catch (IllegalArgumentException e) {
                    operatingColor.setVisibility(View.INVISIBLE);
                }
            } else {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        } else {
            operatingColor.setVisibility(View.INVISIBLE);
        }
        // The promotion line shows the title of the booking's first deal. A missing booking or no
        // first deal removes the line with GONE, so it takes no space.
        TableBooking tableBooking = restaurant.getTableBooking();
        if (tableBooking != null) {
            Deal deal = tableBooking.getFirstDeal();
            if (deal != null) {
                tvPromotion.setText(deal.getTitle());
                tvPromotion.setVisibility(View.VISIBLE);
            } else {
                tvPromotion.setVisibility(View.GONE);
            }
        } else {
            tvPromotion.setVisibility(View.GONE);
        }
        // Set anew on each bind, so a recycled card opens the reservation it currently shows.
        itemView.setOnClickListener(view -> {
            listener.onOpenRestaurant(restaurant.getId());
        });
    }

}

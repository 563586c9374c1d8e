/*
 * Base view holder for a restaurant card on the home screen. initView looks up the avatar, name,
 * address, opening-status dot and a Mobile3GView, which renderDataX and setPhoto then fill. The
 * listener supplies the Context and the item width that selects which photo resource to fetch.
 * Both helpers use the photo's bgcolor as the placeholder color only when HexColorValidator
 * accepts it, then pass the chosen URL to ImageLoader and to m3GView with the same image view.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.utils.HexColorValidator;

public abstract class HomeItemViewHolder<D extends HomeCateroryMainViewPresenter.ViewHolderModel> extends HomeCateroryMainViewPresenter.ViewHolder<D> {
    /**
     * Set once in the constructor; the photo code reads its Context and item width on every bind.
     */
    protected IHomePresenterListener listener;
    protected ImageView imgResAvatar;
    protected View operatingColor;
    protected TextView tvResName;
    private LinearLayout llLocation;
    protected TextView tvRestaurantAddress;
    protected Mobile3GView m3GView;

    public HomeItemViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView);
        listener = context;
    }

    @Override
    protected void initView() {
        imgResAvatar =  itemView.findViewById(R.id.imgResAvatar);

        operatingColor =  itemView.findViewById(R.id.operatingColor);

        tvResName =  itemView.findViewById(R.id.tvResName);
        tvRestaurantAddress =  itemView.findViewById(R.id.tvRestaurantAddress);
        m3GView =  itemView.findViewById(R.id.m3GView);
    }


    /**
     * Binds photo, name, address and opening dot. When the restaurant has no photo, neither the
     * loader nor m3GView is called, so a recycled holder keeps its earlier image.
     */
    public void renderDataX(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant> holderModel, int i) {
        Restaurant restaurant = holderModel.getData();
        // Fallback placeholder color, kept when the photo has no bgcolor or the validator rejects
        // it.
        int colorDefault = 0xbab1ac;
        Photo photo = restaurant.getPhoto();
        if (photo != null) {
            // Color.parseColor runs only on strings the validator has accepted; an empty or
            // rejected value keeps the default.
            if (!TextUtils.isEmpty(photo.getBgcolor()) && new HexColorValidator().validate(photo.getBgcolor())) {
                colorDefault = Color.parseColor(photo.getBgcolor());
            }
            String mUrlFinal = photo.getBestResourceURLForSize(listener.getItemDealWidth());
            ImageLoader.getInstance().load(listener.getContext(), imgResAvatar, colorDefault, mUrlFinal);
            m3GView.setTargetAndUrl(imgResAvatar, mUrlFinal);
        }
        tvResName.setText(restaurant.getName());
        tvRestaurantAddress.setText(restaurant.getAddress());
        String operateColor = restaurant.getOpeningColor();
        if (!TextUtils.isEmpty(operateColor)) {
            operatingColor.setVisibility(View.VISIBLE);
            // The cast assumes the view background is a GradientDrawable; an unparseable color
            // string hides the dot with INVISIBLE.
            GradientDrawable drawable = (GradientDrawable) operatingColor.getBackground();
            try {
                drawable.setColor(Color.parseColor(operateColor));
            } catch (IllegalArgumentException e) {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout when there is no
            // opening color.
            operatingColor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike renderDataX, the loader and m3GView run even when photo is null, with a null URL and
     * the default placeholder color, which is passed as a ColorDrawable instead of an int.
     */
    protected void setPhoto(Photo photo) {
        int colorDefault = 0xd3d3d3;
        String mUrlFinal = null;
        if (photo != null){
            if (!TextUtils.isEmpty(photo.getBgcolor())) {
                final HexColorValidator validator = new HexColorValidator();
                if (validator.validate(photo.getBgcolor())) {
                    colorDefault = Color.parseColor(photo.getBgcolor());
                }
            }
            mUrlFinal = photo.getBestResourceURLForSize(listener.getItemDealWidth());
        }
        ImageLoader.getInstance().loadUrlWithOptions(listener.getContext(), imgResAvatar, mUrlFinal, 0, null, new ColorDrawable(colorDefault), null);
        m3GView.setTargetAndUrl(imgResAvatar, mUrlFinal);
    }
}

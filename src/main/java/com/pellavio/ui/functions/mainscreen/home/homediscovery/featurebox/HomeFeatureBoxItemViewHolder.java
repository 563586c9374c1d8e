/*
 * Binds one featured place into a fixed-width card for a horizontal list. initView looks up the
 * child views once and sets the card width from the screen width. renderData loads the photo over
 * a color placeholder, fills name and address, colors or hides the opening-status dot, and shows
 * the distance only when a location and GPS permission are both available.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.featurebox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;

public class HomeFeatureBoxItemViewHolder extends BaseRvViewHolder<Restaurant, BaseViewListener, HomeFeatureBoxItemViewFactory> {

    private AppCompatImageViewTrapezoid imgRes;
    private View operatingColor;
    private TextView resName;
    private TextView resAddress;
    private LinearLayout llLocation;
    private ImageView imgLocation;
    private TextView txtCurrentDistance;

    public HomeFeatureBoxItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId, HomeFeatureBoxItemViewFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (AppCompatImageViewTrapezoid) findViewById(R.id.imgRes);
        operatingColor = findViewById(R.id.operatingColor);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        txtCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistance);
        // Integer math gives half the screen minus an eighth. On a 1080 px screen: 540 − 135 = 405
        // px per card.
        int minItemWidth = FUtils.getScreenWidth() / 2 - (FUtils.getScreenWidth() / 8);
        itemView.getLayoutParams().width = minItemWidth;
    }


    @Override
    protected void renderData(@NonNull final Restaurant item, int positionOnAdapter) {
        // Placeholder color used when the photo's bgcolor is empty or fails HexColorValidator.
        int defaultBgColor = 0xffffff;
        if (item.getPhoto() != null) {
            Photo photo = item.getPhoto();
            int backgroundColor;
            // Validating first keeps Color.parseColor from throwing IllegalArgumentException on a
            // malformed photo color.
            if (!TextUtils.isEmpty(photo.getBgcolor()) && new HexColorValidator().validate(photo.getBgcolor())) {
                backgroundColor = Color.parseColor(photo.getBgcolor());
            } else {
                backgroundColor = defaultBgColor;
            }
            // The color drawable fills the view while the photo loads at getWidthItem() width.
            // With no photo, the image view is left as it was.
            ImageLoader.getInstance()
                    .load(imgRes.getContext(), imgRes, new ColorDrawable(backgroundColor), photo, getWidthItem());
        }

        resName.setText(item.getName());
        resAddress.setText(item.getAddress());

        // Show Restaurant Opening Time
        String resOpeningColor = item.getOpeningColor();
        if (!TextUtils.isEmpty(resOpeningColor)) {
            operatingColor.setVisibility(View.VISIBLE);
            // Requires the operatingColor view's background to be a GradientDrawable; any other
            // type throws ClassCastException.
            GradientDrawable shape =  (GradientDrawable)operatingColor.getBackground();
            try {
                // Opening colors get no validator, so a malformed value is caught here and the dot
                // falls back to gray.
                shape.setColor(Color.parseColor(resOpeningColor));
            } catch (IllegalArgumentException e) {
                shape.setColor(FUtils.getColor(com.pellavio.base.R.color.gray_light));
            }
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout. The color is still
            // reset to gray, so a reused holder does not keep the previous place's color.
            operatingColor.setVisibility(View.INVISIBLE);
            GradientDrawable shape =  (GradientDrawable)operatingColor.getBackground();
            shape.setColor(FUtils.getColor(com.pellavio.base.R.color.gray_light));
        }

        if (GlobalData.getInstance().getMyLocation() != null && PermissionUtils.isGPSPremission(getActivity())) {
            // caculateDistance updates the item before getDistanceText is read, so the text
            // reflects the current global location.
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            txtCurrentDistance.setText(item.getDistanceText());
            llLocation.setVisibility(View.VISIBLE);
        } else {
            llLocation.setVisibility(View.GONE);
        }
    }

    public interface DynamicHeight {
        void heightChange(int wWidth, int wHeight);
    }
}

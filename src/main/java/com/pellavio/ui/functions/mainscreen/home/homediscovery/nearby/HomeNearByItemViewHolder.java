/*
 * Binds a Restaurant to a compact nearby card. initView looks up the views and sets the card
 * width. renderData then loads the photo, sets name and address, colors the opening-status dot,
 * and shows the distance only when a current location and GPS permission are both available.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby;

import android.graphics.Color;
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
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;

public class HomeNearByItemViewHolder  extends BaseRvViewHolder<Restaurant, BaseViewListener,HomeNearByItemViewFactory> {
    private AppCompatImageViewTrapezoid imgRes;
    private View operatingColor;
    private TextView resName;
    private TextView resAddress;

    private LinearLayout llLocation;
    private ImageView imgLocation;
    private TextView txtCurrentDistance;
    private Mobile3GView m3GView;

    public HomeNearByItemViewHolder(ViewGroup itemView, @LayoutRes int resId,  HomeNearByItemViewFactory holderFactory) {
        super(itemView, resId, holderFactory);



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

        // item takes 3/8 of the screen width
        final int width =  FUtils.getScreenWidth() / 2 - FUtils.getScreenWidth()/8;
        // For a 1080 px wide screen, 1080/2 - 1080/8 = 540 - 135 = 405 px. Both divisions use
        // integer arithmetic, so odd widths are truncated.
        itemView.getLayoutParams().width = width;

        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(@NonNull Restaurant item, int position) {
        // Without a photo the image view and Mobile3GView are left untouched by this call.
        if(item.getPhoto() !=null) {
            final Photo photo = item.getPhoto();

            if (!TextUtils.isEmpty(photo.getBgcolor()) && new HexColorValidator().validate(photo.getBgcolor())) {
                Color.parseColor(photo.getBgcolor());
            }

            // Asks the Photo for the resource URL that best fits the item width, so smaller cards
            // load smaller images.
            String url = photo.getBestResourceURLForSize(getWidthItem());

            ImageLoader.getInstance().loadUrlWithOptions(imgRes.getContext(), imgRes, url,
                    0, null, null, null);
            // Mobile3GView gets the same image view and URL that were just passed to the loader.
            m3GView.setTargetAndUrl(imgRes,url);
        }

        resName.setText(item.getName());
        resAddress.setText(item.getAddress());

        final String operateColor = item.getOpeningColor();
        if (!TextUtils.isEmpty(operateColor)) {
            operatingColor.setVisibility(View.VISIBLE);
            // The background must be a GradientDrawable, otherwise this cast throws; an invalid
            // color string hides the dot with INVISIBLE.
            final GradientDrawable drawable = (GradientDrawable) operatingColor.getBackground();
            try {
                drawable.setColor(Color.parseColor(operateColor));
            } catch (IllegalArgumentException e) {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the name and address keep their
            // position whether or not a color is known.
            operatingColor.setVisibility(View.INVISIBLE);
        }


        // caculateDistance updates the item from the current location before getDistanceText is
        // read. Without a location or GPS permission, the whole location row is removed with GONE.
        if(GlobalData.getInstance().getMyLocation()!=null&& PermissionUtils.isGPSPremission(getActivity())){
            item.caculateDistance(GlobalData.getInstance().getMyLocation());
            txtCurrentDistance.setText(item.getDistanceText());
            llLocation.setVisibility(View.VISIBLE);
        }else{
            llLocation.setVisibility(View.GONE);
        }

    }
    /**
     * Callback contract that reports a height change with both the old and the new pixel height.
     */
    public interface DynamicHeight{
        void heightChange(int oldHeight,int newHeight);
    }
}

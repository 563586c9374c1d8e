/*
 * Shows a gallery of nearby restaurants inside the microsite. The item stores the list. On bind,
 * its holder builds a GalleryTemplate whose getViewTemplate inflates one card per restaurant with
 * photo, name and address, then swaps that gallery into the llAroundPlaceGallery container.
 * Tapping a card opens that restaurant's microsite.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.ui.views.moregallery.GalleryTemplate;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class NearbyGalleryItem extends SeparaterHolder implements ISeparaterItem<NearbyGalleryItem.ViewHolder, List<Restaurant>, IMicrosite> {
    private List<Restaurant> restaurants;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.nearbygalleryitem;
    }

    @Override
    public NearbyGalleryItem.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new NearbyGalleryItem.ViewHolder(getViewInstance(R.layout.mc_gallery_nearby, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public List<Restaurant> getMainData() {
        return restaurants;
    }

    @Override
    public void setMainData(List<Restaurant> data) {
        this.restaurants = data;
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<List<Restaurant>> {
        TextView tvNearByGaleryTitle = findId(R.id.tvNearByGaleryTitle);
        LinearLayout llAroundPlaceGallery = findId(R.id.llAroundPlaceGallery);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(List<Restaurant> data) {
            // With an empty list nothing is built, and the container keeps its current children.
            if (data.size() > 0) {
                final Activity context = iMicroAdapterListener.getActivity();
                // Screen width is read once per bind and captured by the template, so each card
                // can request a photo sized to its share of a row.
                final int sWD = UtilFuntions.getScreenWidth();
                GalleryTemplate<View, Restaurant> galleryTemplate = new GalleryTemplate<View, Restaurant>(context) {
                    @Override
                    public View getViewTemplate(Restaurant data, int pos) {
                        LinearLayout llResItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.restaurant_nearby_item, null);
                        MediaContentView img = llResItem.findViewById(com.pellavio.tablenow.R.id.img);
                        Mobile3GView m3GView = llResItem.findViewById(R.id.m3GView);
                        // The media view is made non-clickable so taps reach the card's own
                        // listener below.
                        img.setClickable(false);

                        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(com.pellavio.base.R.color.gray_light));
                        // Requests the photo resource for one slot's width by integer division. If
                        // itemOnRow were 3 on a 1080 px screen, the size asked for would be 360.
                        String url = data.getPhoto().getBestResourceURLForSize(sWD / itemOnRow);

                        // With no URL nothing is loaded, and the image only gets the same light
                        // gray used by the placeholder drawable.
                        if (!TextUtils.isEmpty(url)) {
                            ImageLoader.getInstance().loadWidthColorDrawableHolder(img.getContext(), img.getImg(), colorDrawable, url);
                            m3GView.setTargetAndUrl(img.getImg(), url);
                        } else {
                            img.getImg().setBackgroundResource(com.pellavio.base.R.color.gray_light);
                        }

                        // The play icon is hidden on every card.
                        img.setIconPlayVisible(View.GONE);

                        TextView tvResName = llResItem.findViewById(R.id.tv_res_name);
                        TextView tvResAddress = llResItem.findViewById(R.id.tv_res_addr);

                        tvResName.setText(data.getName());
                        tvResAddress.setText(data.getAddress());

                        // The lambda captures this card's restaurant, so each card opens its own
                        // id with the activity as context.
                        llResItem.setOnClickListener(v -> FoodyAction.openMicrosite(data.getId(), context));
                        return llResItem;
                    }
                };
                galleryTemplate.setList(data, 0);
                // Clearing first means a rebind replaces the old gallery instead of stacking
                // another one below it.
                llAroundPlaceGallery.removeAllViews();
                llAroundPlaceGallery.addView(galleryTemplate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        // no event here
    }
}

/*
 * Renders a campaign row in the microsite list. The holder wraps the campaign content in an
 * AutoDetectCampaignShowHideView and adds that wrapper to the inflated item view. On bind, it
 * fills a fixed description and the logo, then hands the campaign to the wrapper. A tap sends the
 * row's layout position and view id to the listener's onItemEvent. The item's own onItemEvent
 * passes the stored campaign to onCampaignClickEvent.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.Campaign;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.campaign.widget.AutoDetectCampaignShowHideView;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class CampaignItem extends SeparaterHolder implements
        ISeparaterItem<CampaignItem.ViewHolder, Campaign,
                IMicrosite> {

    /**
     * The campaign sent with the click event. It is null until setMainData runs.
     */
    private Campaign data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.campaign;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.simple_auto_detect_show_hide_view_layout, parent, inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Campaign getMainData() {
        return data;
    }

    @Override
    public void setMainData(Campaign data) {
        this.data = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        // Reports the field that setMainData last set, not the data the holder was bound with.
        iMicroImplEvent.onCampaignClickEvent(data);
    }

    class ViewHolder extends SeparaterHolder.ViewHolder<Campaign> implements View.OnClickListener{

        private AutoDetectCampaignShowHideView campaignShowHideView;
        private TextView textDescription;
        private ImageView img;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            campaignShowHideView = new AutoDetectCampaignShowHideView(itemView.getContext());
            // The content is inflated against the show-hide view so it gets matching layout
            // params, but it is not attached there (false). It is added by hand on the next lines,
            // and the wrapper is then appended to itemView, which must be a ViewGroup.
            View viewItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.campaign_microsite_item_layout, campaignShowHideView, false);
            // The image id comes from another package's R class, while the text id comes from this
            // app's R.
            img = (ImageView) viewItem.findViewById(com.pellavio.tablenow.R.id.img);
            textDescription = (TextView) viewItem.findViewById(R.id.text_description);
            campaignShowHideView.addView(viewItem);
            ((ViewGroup) itemView).addView(campaignShowHideView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Campaign data) {

            // The description is a fixed string resource and is not taken from the campaign.
            textDescription.setText(R.string.txt_check_in_with_7up);

            // Background colour and logo are only applied when a logo exists. Otherwise a recycled
            // holder keeps the background and image from its earlier bind.
            if(data.getLogo() != null) {
                try {
                    // Color.parseColor throws IllegalArgumentException on an unparseable colour.
                    // The catch then leaves the background as it was and continues to load the
                    // logo.
                    if (!TextUtils.isEmpty(data.getLogo().getBgcolor())) {
                        itemView.setBackgroundColor(Color.parseColor(data.getLogo().getBgcolor()));
                    }
                } catch (Exception e) {

                }
                ImageLoader.getInstance().load(itemView.getContext(), img, data.getLogo(), 200);
            }

            // The show-hide listener is fetched from the IMicrosite on every bind, then the
            // campaign is handed to the wrapper view.
            campaignShowHideView.setOnShowHideListener(iMicroAdapterListener.getCampaignOnShowHideListener());
            campaignShowHideView.setData(data);
        }

        @Override
        public void onClick(View v) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
        }
    }

}

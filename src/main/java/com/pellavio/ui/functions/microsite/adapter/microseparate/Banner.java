/*
 * Builds the top banner row of a restaurant microsite: the cover photo, the name, a note, a
 * stopped or closed label, the saved-list count, special attribute tags and a verified mark shown
 * to admins. The item stores the Restaurant from setMainData. The holder draws it in
 * onBindViewHolder, using the IMicrosite listener for the screen width and the activity. A tap on
 * the saved-lists label opens the collection screen for the restaurant, and a tap anywhere else on
 * the row opens its photo album.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.RestaurantSpecialAttr;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.collection.placecollection.ResSavedToCollectionActivity;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

public class Banner extends SeparaterHolder implements ISeparaterItem<Banner.ViewHolder,Restaurant,IMicrosite> {
    private Restaurant restaurant;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.banner;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inf, IMicrosite event) {
        return new ViewHolder(getViewInstance(R.layout.mc_banner,parent,inf),event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Restaurant getMainData() {
        return restaurant;
    }

    @Override
    public void setMainData(Restaurant data) {
        this.restaurant = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Restaurant> implements  View.OnClickListener{

        public static final String TEXT_NOTWORKING3MONTHS = "This place hasn't any activity for 3 months";
        ImageView imgBanner = (ImageView)findId(R.id.imgBanner);
        View        llReportWrongInfoTopbanner = findId(R.id.llReportWrongInfoTopbanner);
        TextView  txtResNote = (TextView)findId(R.id.txtResNote);
        TextView txtClosedRestaurant = (TextView)findId(R.id.txtClosedRestaurant);
        TextView        txtSavedList  = (TextView)findId(R.id.txtSavedList);
        TextView        resName  = (TextView)findId(R.id.resName);
        LinearLayout llSpecialAttrs = (LinearLayout) findId(R.id.llSpecialAttrs);
        View        llReportWrongInfo = (View)findId(R.id.llReportWrongInfo);
        ImageView ivVerifyPlace = (ImageView)findId(R.id.iv_verify_place);
        private Mobile3GView m3GView = findId(R.id.m3GView);

        /**
         * The saved-lists label and the whole item view both report to this holder's onClick,
         * which separates them by view id.
         */
        public ViewHolder(View viewInstance, IMicrosite event) {
            super(viewInstance, event);
            txtSavedList.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Delegates to the main constructor with a null listener.
         */
        public ViewHolder(View viewInstance) {
            this(viewInstance, null);
        }

        @Override
        public void onBindViewHolder(Restaurant data) {
            if(data.getPhoto() != null){
                // white with zero alpha
                int bgcolor =  0xFFFFFF;
                // A null bgcolor keeps the default above. A non-null one must parse with
                // Color.parseColor, for example "#FF8800", or the call throws.
                if(data.getPhoto().getBgcolor()  != null){
                    bgcolor = Color.parseColor(data.getPhoto().getBgcolor());
                }
                ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
                // The listener's screen width picks the photo size. An empty URL gets the default
                // colour drawable; otherwise the image loads over the colour placeholder, and the
                // 3G view gets the same target and URL.
                String url = data.getPhoto().getBestResourceURLForSize(iMicroAdapterListener.getScreenWidth());
                if(ValidUtil.isTextEmpty(url)) {
                    imgBanner.setImageDrawable(UtilFuntions.getDefaultDrawableColor());
                }else{
                    ImageLoader.getInstance().loadWidthColorDrawableHolder(imgBanner.getContext(), imgBanner,colorDrawable, url);
                    m3GView.setTargetAndUrl(imgBanner,url);
                }
            }
            resName.setText(data.getName());
            // Both views start hidden, and only the note rules below can show the note again.
            llReportWrongInfoTopbanner.setVisibility(View.GONE);
            txtResNote.setVisibility(View.GONE);
            // When a note type is set, the note shows only for "noreview", so type "other" with a
            // note stays hidden. When no type is set, any non-empty note shows.
            if (!TextUtils.isEmpty(data.getNoteType())) {
                if (data.getNoteType().equals("noreview")) {
                    txtResNote.setVisibility(View.VISIBLE);
                    txtResNote.setText(data.getNote());
                }
            } else  if (!TextUtils.isEmpty(data.getNote())) {
                txtResNote.setVisibility(View.VISIBLE);
                txtResNote.setText(data.getNote());
            }
            // Status 3 shows the stopping text and status 4 the closed text; any other status
            // hides the label.
            switch (data.getStatus()) {
                case 3:
                    txtClosedRestaurant.setVisibility(View.VISIBLE);
                    txtClosedRestaurant.setText(R.string.MICROSCREENACTIVITY_STOPPING);
                    break;
                case 4:
                    txtClosedRestaurant.setVisibility(View.VISIBLE);
                    txtClosedRestaurant.setText(R.string.MICROSCREENACTIVITY_CLOSED);
                    break;
                default:
                    txtClosedRestaurant.setVisibility(View.GONE);
                    break;
            }
            // Zero or a negative count hides the label. Otherwise the count fills TEXT_SAVED_LIST
            // with an "s" suffix only above one, so a count of 1 passes "" and a count of 4 passes
            // "s".
            if (data.getSavedLists()<=0) {
                txtSavedList.setVisibility(View.GONE);
            } else {
                int totalCountListSaved = data.getSavedLists();
                if (totalCountListSaved>0){
                    txtSavedList.setText(iMicroAdapterListener.getActivity().getString(
                            R.string.TEXT_SAVED_LIST, totalCountListSaved, totalCountListSaved > 1 ? "s" : ""));
                    txtSavedList.setVisibility(View.VISIBLE);
                }
            }
            // Cleared first because a recycled holder still holds the tags from its previous
            // restaurant. A null or empty list then leaves the container empty.
            llSpecialAttrs.removeAllViews();
            if(data.getSpecialAttrs()!=null
                    &&data.getSpecialAttrs().size()>0){
                for (RestaurantSpecialAttr specialAttr:data.getSpecialAttrs()){
                    if (!TextUtils.isEmpty(specialAttr.getValue()))
                    {
                        // Only attributes with a non-empty value get a tag. Each tag is inflated
                        // without a parent, so addView gives it the container's default layout
                        // params.
                        TextView haha = (TextView) LayoutInflater.from(llSpecialAttrs.getContext()).inflate(R.layout.micro_special_attr_item, null);
                        haha.setText(specialAttr.getValue());
                        llSpecialAttrs.addView(haha);
                    }
                }
            }

            // The icon shows only when all three hold: the status string is exactly "verifed" as
            // written, a user is logged in, and that user is an admin. Anything else hides it.
            if(data.getStatusGuestFoody() != null &&  data.getStatusGuestFoody().equals("verifed") && UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isAdmin()){
                ivVerifyPlace.setVisibility(View.VISIBLE);
            }else{
                ivVerifyPlace.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.txtSavedList:
                    // The tap starts ResSavedToCollectionActivity only when the listener's config
                    // allows other actions, passing the restaurant id and the listener's
                    // restaurant name as the "resId" and "resName" extras. Otherwise the tap does
                    // nothing.
                    if(iMicroAdapterListener.getConfig().isOtherActionWork()){
                        Intent intent = new Intent(iMicroAdapterListener.getActivity(), ResSavedToCollectionActivity.class);
                        intent.putExtra("resId", iMicroAdapterListener.getResId());
                        intent.putExtra("resName", iMicroAdapterListener.getRestaurant().getName());
                        iMicroAdapterListener.getActivity().startActivity(intent);
                    }
                    break;
                default:
                    // Any tap other than on the saved-lists label, such as on the photo, opens the
                    // album with false.
                    iMicroAdapterListener.onClick_ViewAlbumRestaurant(false);
                    break;
            }
        }
    }


}

/*
 * Shows one "view more nearby places" row on a microsite and, when it is tapped, opens
 * NearByPlacesActivity for the current restaurant. onCreateHolder inflates the shared view-more
 * layout and builds a ViewHolder tied to the IMicrosite it is given. The holder reads everything
 * it needs from that IMicrosite at click time, so the item keeps no data of its own: getMainData
 * returns null, and setMainData and onBindViewHolder do nothing. A tap starts the activity first
 * and then sends an analytics event that carries the current city name.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.NearByPlacesActivity;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.vn.activity.TrackingConstants;

public class ViewNearby extends SeparaterHolder implements ISeparaterItem<ViewNearby.ViewHolder, Object, IMicrosite> {

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.viewnearby;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup viewGroup, LayoutInflater inflaterCmt, IMicrosite event) {
        View view = getViewInstance(R.layout.mc_sp_view_more, viewGroup, inflaterCmt);
        return new ViewHolder(view, event);
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    @Override
    public int getBlockId() {
        // Every instance reports the same block id, 0.
        return 0;
    }

    @Override
    public Object getMainData() {
        return null;
    }

    @Override
    public void setMainData(Object data) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Object> implements View.OnClickListener {

        /**
         * The title text and the hidden divider are set only here, because onBindViewHolder does
         * nothing and nothing rebinds them. The whole row is the click target.
         */
        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
            ((TextView) findId(com.pellavio.payment.R.id.tvTitle)).setText(R.string.txt_view_more_nearby_place);
            ((View) findId(R.id.vLine)).setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            onClick_AroundPlace(iMicroAdapterListener);
        }

        @Override
        public void onBindViewHolder(Object object) {

        }

        /**
         * Reads the restaurant fresh on every tap. getRestaurant() must return non-null, or the
         * first getter throws a NullPointerException before any intent is started.
         */
        public void onClick_AroundPlace(IMicrosite iMicrosite) {
            Restaurant mRestaurant = iMicrosite.getRestaurant();
            Intent i = new Intent(iMicrosite.getActivity(), NearByPlacesActivity.class );
            i.putExtra("resLat", mRestaurant.getLatitude());
            i.putExtra("resLng", mRestaurant.getLongitude());
            i.putExtra("resName", mRestaurant.getName());
            i.putExtra("resId", mRestaurant.getId());
            i.putExtra("resAddress", mRestaurant.getAddress());
            // Tags the launch with the caller "microsite" next to the restaurant's coordinates,
            // name, id and address.
            i.putExtra("caller","microsite");
            iMicrosite.getActivity().startActivity(i);
            // Runs only after startActivity has returned. It passes the microsite screen name, the
            // action "ViewNearby", the current city name and false.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewNearby", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }
    }
}

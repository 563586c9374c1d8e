/*
 * Binds one restaurant's header row in a delegate-based list. getView inflates or reuses the row,
 * keeps its child views in a ViewHolder stored as the view tag, fills in rating, name, address and
 * distance, and then wires the row click. The restaurant and list position are fixed at
 * construction, so each adapter instance serves a single row, and every click reports that stored
 * position rather than the position getView receives. Distance appears only when GlobalData holds
 * a current location and location detection is possible. Two static helpers build a great-circle
 * distance string and check whether the GPS provider is enabled.
 */
package com.pellavio.ui.functions.homescreen.header;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;

import java.util.Locale;

public class HeaderAdapter implements DelegateAdapter {
    /**
     * Row position given at construction; it is passed to the click listener and returned by
     * getResPos.
     */
    private int mPos;
    private float resDistance;
    private Context activity;
    Restaurant restaurant;
    /**
     * Overwritten from GlobalData on every bind, so it holds the location used by the latest
     * getView.
     */
    private Location myLocation;
    OnHeaderItemClickListener mOnHeaderItemClickListener;

    public interface OnHeaderItemClickListener {
        void onClick(Restaurant res, View v,int position);
    }

    public HeaderAdapter(Context activity, Restaurant restaurant, int pos, OnHeaderItemClickListener mOnHeaderItemClickListener) {
        this.activity = activity;
        this.restaurant = restaurant;
        mPos = pos;
        this.mOnHeaderItemClickListener = mOnHeaderItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated. Its child
        // views are cached in a holder set as the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = (ViewGroup) inflater.inflate(
                    R.layout.home_new_ui_header_item, null);

            holder = new ViewHolder();


            holder.home_new_ui_text_view_header_rate = (TextView) convertView
                    .findViewById(R.id.home_new_ui_text_view_header_rate);
            holder.home_new_ui_text_view_header_title = (TextView) convertView
                    .findViewById(R.id.home_new_ui_text_view_header_title);
            holder.home_new_ui_text_view_header_sub_title = (TextView) convertView
                    .findViewById(R.id.home_new_ui_text_view_header_sub_title);
            holder.home_new_ui_linear_layout_header_parent = (RelativeLayout) convertView.findViewById(R.id.home_new_ui_linear_layout_header_parent);

            holder.txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);

            holder.imgLocation = (ImageView)convertView.findViewById(R.id.imgLocation);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The rating text sets the color: the placeholder "_._" is green, a parsed value below 6
        // is red, and anything else is green. For example, "5.8" turns red and "7.2" turns green.
        String sRating = getAverageRating(restaurant.getRatingModel().getAverageRating());

        if ("_._".equals(sRating)) {
            UtilFuntions.setColorGreen(holder.home_new_ui_text_view_header_rate, activity);
        } else {
            if (UtilFuntions.parseFloatNumberic(sRating) < 6) {
                UtilFuntions.setColorRed(holder.home_new_ui_text_view_header_rate, activity);
            } else {
                UtilFuntions.setColorGreen(holder.home_new_ui_text_view_header_rate, activity);
            }
        }

        holder.home_new_ui_text_view_header_rate.setText(sRating);
        holder.home_new_ui_text_view_header_title.setText(restaurant.getName());
        holder.home_new_ui_text_view_header_sub_title.setText(restaurant.getAddress());

        // Location and detectability are checked again on each bind, so a recycled row updates
        // once a location becomes available. INVISIBLE rather than GONE keeps the space the
        // distance views take in the layout.
        this.myLocation = GlobalData.getInstance().getMyLocation();
        InternetOptions internetOptions = new InternetOptions(activity);
        if (this.myLocation != null && internetOptions.canDetectLocation()) {
            holder.txtDistance.setVisibility(View.VISIBLE);
            holder.imgLocation.setVisibility(View.VISIBLE);
            // The distance is recomputed from the fresh location before its text is read.
            restaurant.caculateDistance(myLocation);
            holder.txtDistance.setText(restaurant.getDistanceText());
        } else {
            holder.txtDistance.setVisibility(View.INVISIBLE);
            holder.imgLocation.setVisibility(View.INVISIBLE);
        }

        // Called on every bind because a recycled view may still carry a listener tied to another
        // adapter's restaurant; setting it again replaces that listener.
        initEvents(holder);

        return convertView;
    }

    private void initEvents(ViewHolder holder) {
        holder.home_new_ui_linear_layout_header_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnHeaderItemClickListener.onClick(restaurant, v,mPos);
            }
        });
    }

    @Override
    public int getViewType() {
        // Returns the HEADER ordinal of HomeAdapter.RowsType so the host list can tell this row
        // type from the others.
        return HomeAdapter.RowsType.HEADER.ordinal();
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {
    }

    private static class ViewHolder {
        TextView home_new_ui_text_view_header_rate;
        TextView home_new_ui_text_view_header_title;
        TextView home_new_ui_text_view_header_sub_title;
        RelativeLayout home_new_ui_linear_layout_header_parent;

        TextView txtDistance;
        ImageView imgLocation;
    }

    /**
     * Turns "0.0" or an empty string, matched case-insensitively, into the placeholder "_._". Any
     * other text is returned unchanged, including "null", which is what concatenating a null
     * argument produces.
     */
    public String getAverageRating(String averageRating) {
        String strAvgRatingPoint = "" + averageRating;
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint) || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }
        return strAvgRatingPoint;
    }

    public int getResPos() {
        return mPos;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * Haversine distance: a is the squared half-chord between the points, and c is the angular
     * distance in radians, multiplied by the earth radius in miles. The result is converted to
     * meters at 1609 per mile, then to kilometers, and formatted with one decimal in the English
     * locale so the separator is a dot. For example, 1 mile gives 1609 m, then 1.609 km, then
     * "1.6km".
     */
    public static String GetDistanceFromCurrentPosition(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75; // in miles, change to 6371 for
        // kilometer output
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;

        int meterConversion = 1609;

        Float distance = new Float(dist * meterConversion).floatValue();
        distance = distance / 1000;
        String stringFormat = "%.1f";

        String d = new StringBuilder(String.format(Locale.ENGLISH, stringFormat, distance)).append("km").toString();
        return d;
    }

    /**
     * Reports only whether the GPS provider is enabled; other location providers are not checked.
     */
    public static boolean detectGPS(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return enabled;
    }
}

/*
 * Shows the district and street picker for one city, filling an ExpandableListView through a
 * StreetAdapter that holds this view's own districts list, and loading that list in the background
 * with a StreetLoader for each new city. Clicks inside the list come back through the
 * StreetAdapter.IStreetAction callbacks. These set the adapter's selected group and child, recolor
 * the city name and pass the choice on to the IStreetListener. The header row, the change-city
 * button and the close button are handled in onClick. Call setActivity before buildData, since the
 * loader is built from the stored activity.
 */
package com.pellavio.ui.views.countries.cities.districs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.countries.cities.districs.adapter.StreetAdapter;
import com.pellavio.ui.views.countries.cities.districs.loader.StreetLoader;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;

public class ChooseDistrictViewImpl extends LinearLayout implements ChooseDistrictView,StreetAdapter.IStreetAction,View.OnClickListener {
    private StreetLoader streetLoader;
     private Activity activity;
    private TextView txtCityName;
    private View changeCity,cityItem;
    private TextView tvDistrictCount;
    ExpandableListView listView;
    private StreetAdapter streetAdapter;
    /**
     * The adapter gets this same list instance, so every change here is followed by
     * notifyDataSetChanged on the adapter.
     */
    private List<District> districts =new ArrayList<>();
    /**
     * Remembers the city whose districts are loaded, so buildData can skip a repeated request for
     * the same city.
     */
    private String cityId;
    IStreetListener iStreetListener;

    public void initDefault(String currentCityName,String districtCount){
        if(!TextUtils.isEmpty(currentCityName)) {
            txtCityName.setText(currentCityName);
        }
    }
    public void setActivity(Activity activity) {
        this.activity=activity;
    }
    public interface IStreetListener{
        void onDefault();
        void onChangeCity();
        void onDistrict(District district);
        void onStreet(District district,Street street);
        void onDistrictListViewClose();
    }

    public ChooseDistrictViewImpl(Context context) {
        this(context, null);
    }

    public ChooseDistrictViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseDistrictViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the layout to this LinearLayout makes its views children of this view, which
        // lets findViewById find them below.
        LayoutInflater.from(context).inflate(R.layout.choose_district_screen, this, true);
        listView=findById(R.id.lvCity);
        streetAdapter=new StreetAdapter(context,districts,this);
        listView.setAdapter(streetAdapter);
        // Must run after the inflate, because it looks up the views the layout just created.
        intEvent();
    }
    public void intEvent() {
        txtCityName=findById(R.id.txtCityName);
         tvDistrictCount=findById(R.id.tvDistrictCount);
        changeCity=findById(R.id.changeCity);
        cityItem=findById(R.id.cityItem);
        changeCity.setOnClickListener(this);
        cityItem.setOnClickListener(this);
        findViewById(R.id.linear_layout_bar_home_new_ui_close).setOnClickListener(this);
    }

    public void showStreetSelection(boolean showStreetCount){
        streetAdapter.showStreetSelection(showStreetCount);
    }

    public void buildData(String cityId,String cityName){
        // Loads only when the city changes: calling buildData("7", "A") and then buildData("7",
        // "B") does nothing the second time, and the name stays "A".
        if(this.cityId==null||!this.cityId.equals(cityId)) {
            this.cityId = cityId;
            if(!TextUtils.isEmpty(cityName)) {
                txtCityName.setText(cityName);
            }

            // Clears and redraws first, so the previous city's districts are not shown while the
            // new ones load.
            districts.clear();;
            streetAdapter.notifyDataSetChanged();

            // The previous loader is passed to checkAndCancelTasks before the field is replaced,
            // so at most one loader is referenced here at a time.
            UtilFuntions.checkAndCancelTasks(streetLoader);
            streetLoader=new StreetLoader(activity,cityId){
                @Override
                protected void onPostExecuteOverride(StreetofCityStatsResponse streetofCityStatsResponse) {
                    super.onPostExecuteOverride(streetofCityStatsResponse);
                    // On a null or non-OK response the list stays empty, because it was cleared
                    // before the load started.
                    if (streetofCityStatsResponse != null && streetofCityStatsResponse.isHttpStatusOK()) {
                        List<District> s=streetofCityStatsResponse.getListDistrict();

                        // A non-empty city name in the response replaces the name passed to
                        // buildData.
                        initDefault(streetofCityStatsResponse.getCityName(),streetofCityStatsResponse.getDistrictCount());
                        if(s!=null&&s.size()>0) {
                            districts.addAll(s);
                        }
                        streetAdapter.notifyDataSetChanged();
                    }
                }
            };
            streetLoader.execute();
        }
    }

    /**
     * The cast is unchecked, so the type of the receiving variable chooses V; a wrong type fails
     * with a ClassCastException at the assignment.
     */
    private <V> V findById(int id) {
        return (V) findViewById(id);
    }
    @Override
    public void onClick(View v) {
             // Calls iStreetListener without a null check, so setStreetListener must run before
             // these controls can be clicked.
             switch (v.getId()){
            case R.id.cityItem:
            {
                iStreetListener.onDefault();

                txtCityName.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.base.R.color.red_rating));
                // Resetting both positions to -1 removes every district and street highlight,
                // while the city name gets the highlight color to show that the whole city is
                // chosen.
                streetAdapter.setSellectChild(-1);
                streetAdapter.setSellectGroup(-1);
                streetAdapter.notifyDataSetChanged();

            }break;
            case R.id.changeCity:
            {
                // Clears the selection before telling the listener, so the list shows nothing
                // selected when the user comes back to it.
                streetAdapter.setSellectChild(-1);
                streetAdapter.setSellectGroup(-1);
                streetAdapter.notifyDataSetChanged();
                iStreetListener.onChangeCity();
            }break;
             case R.id.linear_layout_bar_home_new_ui_close:
             {
                 iStreetListener.onDistrictListViewClose();

             }break;
        }
    }

    public StreetAdapter getStreetAdapter() {
        return streetAdapter;
    }

    public void setStreetListener(IStreetListener iStreetListener) {
        this.iStreetListener = iStreetListener;
    }

    @Override
    public void onSellectStreet(int groupPos, int childPosition) {
        if(groupPos<districts.size()) {
            District district = districts.get(groupPos);
             if (district != null) {
                if (iStreetListener != null) {
                    // Checks the child index against the district's own street list, so a stale
                    // position cannot index past its end.
                    if (childPosition < district.getStreets().size()) {

                        Street street = district.getStreets().get(childPosition);
                         iStreetListener.onStreet(district, street);
                    }
                }
            }

            // The street's district is stored with it, so the street is highlighted in that district
            // alone.
            streetAdapter.setSellectGroup(groupPos);
            streetAdapter.setSellectChild(childPosition);
            streetAdapter.notifyDataSetChanged();
            // The city name loses its highlight color because a narrower choice, a street, is now
            // selected.
            txtCityName.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onSellectDistrict(int position) {
        if(position<districts.size()) {
            District district = districts.get(position);
            if (district != null) {
                if (iStreetListener != null) {
                    iStreetListener.onDistrict(district);
                }

            }
            streetAdapter.setSellectGroup(position);
            // A child of -1 marks a selection at district level, which is the only case where
            // StreetAdapter colors a district name.
            streetAdapter.setSellectChild(-1);
            streetAdapter.notifyDataSetChanged();
            txtCityName.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onExpand(int position) {
        // Opening and closing groups is driven only by the adapter's expand control, because a tap
        // on the group row itself selects the district.
        if(listView.isGroupExpanded(position)){
             listView.collapseGroup(position);
        }
        else{
            listView.expandGroup(position);
        }
    }
}

/*
 * Shows detail information for one restaurant, identified by the resId and resName intent extras.
 * RestaurantInfoDetailLoader fetches the data and calls back through IUpdateResInfo to fill the
 * promotion list and the location-info list, hiding each section when its data is null or empty.
 * Tapping the edit button or a location-info row writes a report message into msgPros or msg and
 * opens the MicroReporter popup. When request 180 returns RESULT_OK, each non-empty message is
 * sent with ReportProblem and then emptied.
 */
package com.pellavio.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.IDisplay;
import com.pellavio.ui.functions.microsite.MicroReporter;
import com.pellavio.ui.functions.microsite.ReportProblem;
import com.pellavio.ui.functions.microsite.RestaurantInfoDetailLoader;
import com.pellavio.ui.functions.microsite.adapter.micrositemoreinfo.InfosAdapter;
import com.pellavio.ui.functions.microsite.adapter.micrositemoreinfo.ProsAdapter;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class RestaurantInfoDetailActivity extends BaseActivity implements RestaurantInfoDetailLoader.IUpdateResInfo {
    /**
     * Stays empty if the activity starts without extras, and the loader is still started with that
     * value.
     */
    private String mResId = "";
    private RestaurantFacilitiesResponse restaurantFacilityInfo;
    private String mResName = "";
    private String feedbackMsg = "";
    protected ProgressDialog progDlg;
    private ListView lvPros;
    private ListView lvInfos;
    private ScrollView contentScrollView;

    private Double mLat;
    private Double mLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.restaurant_info_detail, 0);
        // If extras exist but a key is missing, getStringExtra returns null and the coordinates
        // fall back to 0.
        if (getIntent().getExtras() != null) {
            mResId = getIntent().getStringExtra("resId");
            mResName = getIntent().getStringExtra("resName");
            mLat = getIntent().getDoubleExtra("resLat", 0d);
            mLong = getIntent().getDoubleExtra("resLng", 0d);


            setTitle(mResName);
        }

        contentScrollView = (ScrollView) findViewById(R.id.scroller);

        lvPros = (ListView) findViewById(R.id.lvPros);
        lvInfos = (ListView) findViewById(R.id.lvInfos);


        findViewById(R.id.editPros).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The builder is created once and reset on each tap, so the message holds only
                // "name - label:" for the latest tap. The same instance is passed to MicroReporter
                // and read again in onActivityResult.
                if (msgPros == null)
                    msgPros = new StringBuilder();
                msgPros.delete(0, msgPros.length());
                msgPros.append(mResName).append(" - ")
                        .append("\u01afu \u0111i\u1ec3m")
                        .append(":");

                MicroReporter.showPopup(RestaurantInfoDetailActivity.this,
                        msgPros, mResId);
            }
        });
        // Starts the load with its loader UI shown. The results arrive through the update*
        // callbacks below.
        new RestaurantInfoDetailLoader(this, mResId, this).showLoader(true)
                .execute();

    }

    @Override
    protected String getScreenName() {
        return "RestaurantInfoDetailScreen";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Detaches both adapters before the activity is torn down.
        lvInfos.setAdapter(null);
        lvPros.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each pending message becomes its own ReportProblem request and is then emptied, so a
        // later result with code 180 does not send it again.
        if (resultCode == RESULT_OK
                && requestCode == 180) {
            if (msg != null && msg.length() > 0) {
                new ReportProblem(this, null, null, msg.toString(), mResId,
                        this).execute();
                msg.delete(0, msg.length());
            }

            if (msgPros != null && msgPros.length() > 0) {
                new ReportProblem(this, null, null, msgPros.toString(), mResId,
                        this).execute();
                msgPros.delete(0, msgPros.length());
            }

        }
    }

    @Override
    public void updatePromotion(final List<String> listPros) {
        // A null or empty list hides the whole pros section. Otherwise, after a 200 ms delay, the
        // list height is set from its row count.
        if (listPros != null && listPros.size() > 0) {
            findViewById(R.id.llPros).setVisibility(View.VISIBLE);
            ProsAdapter prosAdapter = new ProsAdapter(listPros, this);

            lvPros.setAdapter(prosAdapter);

            lvPros.postDelayed(new Runnable() {

                @Override
                public void run() {
                    UIUtil.setListViewHeightBasedOnChildren(lvPros,
                            listPros.size());

                }
            }, 200);
        } else {
            findViewById(R.id.llPros).setVisibility(View.GONE);
        }
    }

    /**
     * Shared between the popup click handlers that fill them and onActivityResult, which sends and
     * clears them.
     */
    StringBuilder msg;
    StringBuilder msgPros;

    /**
     * Facility data received from the loader is not displayed on this screen.
     */
    @Override
    public void updateFacilyties(List<FacilityViewModel> listFacilities) {

    }

    @Override
    public void updateLocationInfo(final List<HashMap<String, String>> listLocationInfo) {
        if (listLocationInfo != null && listLocationInfo.size() > 0) {
            findViewById(R.id.llInfo).setVisibility(View.VISIBLE);
            InfosAdapter infosAdapter = new InfosAdapter(this,
                    new IDisplay() {

                        @Override
                        public void showPopup(int pos) {
                            // The message ends with the tapped row's "name". For example, pos 2
                            // appends listLocationInfo.get(2).get("name") before the colon.
                            if (msg == null)
                                msg = new StringBuilder();

                            msg.delete(0, msg.length());
                            msg.append(mResName)
                                    .append(" - ")
                                    .append("Th\u00f4ng tin \u0111\u1ecba \u0111i\u1ec3m")
                                    .append("-")
                                    .append(listLocationInfo.get(pos).get("name"))
                                    .append(":");

                            MicroReporter.showPopup(
                                    RestaurantInfoDetailActivity.this, msg,
                                    mResId);

                        }
                    },
                    listLocationInfo);
            lvInfos.setAdapter(infosAdapter);

            // After a 200 ms delay, sizes the info list from its row count, in the same way as the
            // pros list.
            lvInfos.postDelayed(new Runnable() {

                @Override
                public void run() {
                    UIUtil.setListViewHeightBasedOnChildren(lvInfos,
                            listLocationInfo.size());

                }
            }, 200);
        } else {
            findViewById(R.id.llInfo).setVisibility(View.GONE);
        }

    }
}

package com.pellavio.common.plugins.uber.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.plugins.uber.listeners.UpdateRequestRideUberView;
import com.pellavio.common.plugins.uber.model.Price;
import com.pellavio.common.plugins.uber.model.Time;
import com.pellavio.common.plugins.uber.ui.fragments.UberMapFragment;
import com.pellavio.id.activity.R;

import java.util.List;

/**
 * Sets up an Uber ride to a place: the map from the user's position to the place (the extra
 * "latlng_destination"), the two addresses, the kinds of car with their prices and the time until
 * a car can pick up.
 */
public class RequestRideUberActivity extends AppCompatActivity implements UpdateRequestRideUberView {
    private TextView txtOrigin;
    private TextView txtDestination;
    private TextView txtPickupTime;
    private TextView txtPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        txtOrigin = addText(root);
        txtDestination = addText(root);
        txtDestination.setText(getIntent().getStringExtra("resAddress"));
        txtPickupTime = addText(root);
        txtPrices = addText(root);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            UberMapFragment fragment = new UberMapFragment();
            Bundle args = new Bundle();
            LatLng destination = getIntent().getParcelableExtra("latlng_destination");
            args.putParcelable("latlng_destination", destination);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }

    private TextView addText(LinearLayout root) {
        TextView textView = new TextView(this);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void setAddressOrigin(String address) {
        txtOrigin.setText(address);
    }

    @Override
    public void setAddressDestination(String address) {
        txtDestination.setText(address);
    }

    @Override
    public void setPickupTime(Time time) {
        txtPickupTime.setText(time == null ? "" : time.getDisplayName() + ": " + (time.getEstimate() / 60) + " " + getString(R.string.txt_minutes));
    }

    @Override
    public void setUpTabTypeUber(List<Price> prices) {
        StringBuilder text = new StringBuilder();
        if (prices != null) {
            for (Price price : prices) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(price.getDisplayName()).append(": ").append(price.getEstimate());
            }
        }
        txtPrices.setText(text);
    }
}

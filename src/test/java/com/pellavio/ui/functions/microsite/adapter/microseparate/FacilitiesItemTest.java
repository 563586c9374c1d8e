package com.pellavio.ui.functions.microsite.adapter.microseparate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Facility;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A place page's facilities row: Wi-Fi (1) and Parking (2) show their icons side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesItemTest {

    /** The place page's activity as far as the row uses it. */
    public static class Page extends BaseCompatActivity {
        @Override protected int layoutId() { return R.layout.text_layout; }
        @Override protected void setUpUI(Bundle savedInstanceState) { }
        @Override protected void setUpData() { }
        @Override protected void loadData() { }
        @Override public String getScreenName() { return "Page"; }
    }

    @Test
    public void theFacilitiesShowTheirIconsInARow() {
        Page activity = Robolectric.buildActivity(Page.class).setup().get();
        IMicrosite page = (IMicrosite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IMicrosite.class},
                (p, m, a) -> m.getName().equals("getActivity") ? activity : null);
        List<FacilityViewModel> facilities = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            Facility facility = new Facility();
            facility.setId(id);
            FacilityViewModel row = new FacilityViewModel();
            row.setData(facility);
            facilities.add(row);
        }
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        FacilitiesItem.ViewHolder holder = new FacilitiesItem().onCreateHolder(parent, LayoutInflater.from(activity), page);
        holder.onBindViewHolder(facilities);
        parent.addView(holder.itemView);
        parent.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, 540, parent.getMeasuredHeight());

        LinearLayout row = holder.itemView.findViewById(com.pellavio.tablenow.R.id.lvFacilities);
        assertEquals(2, row.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(R.drawable.ic_facility, shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(row.getChildAt(0).getTop(), row.getChildAt(1).getTop());
        assertTrue(row.getChildAt(1).getLeft() > row.getChildAt(0).getLeft());
    }
}

package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.TopMembersActivity;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed's top-member box: a tap on its More (a plain text) goes to the nearest view around
 * it that takes clicks, which opens the top members screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HDTopMemberBoxViewHolderTest {

    @Test
    public void aTapOnMoreOpensTheTopMembers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View box = new HomeDiscoveryViewHolderFactory(activity, null).createViewHolder(new FrameLayout(activity), 127).itemView;
        View tapped = box.findViewById(R.id.tvMore);
        while (!tapped.hasOnClickListeners() && tapped != box) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();

        assertEquals(TopMembersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.pellavio.ui.functions.ecoupon.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A coupon's "can be used at" row opens the places of its merchant, each with its name and
 * address.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListMerChantBranchesActivityTest extends LoggedInUserTest {

    private static final String PLACE = "<item Id=\"%s\"><name>%s</name><address>%s</address><status>1</status>"
            + "<photo id=\"%1$s01\"><img width=\"640\" height=\"480\">/media/photo/%1$s01.jpg</img></photo>"
            + "<ratings><avg>7.9</avg></ratings></item>";

    @Test
    public void listsTheProgramsPlaces() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"2\">"
                + String.format(PLACE, "1004", "Kopi Kenangan Tanah Abang", "Jl. KH Mas Mansyur 121")
                + String.format(PLACE, "1007", "Kopi Kenangan Dago", "Jl. Ir. H. Juanda 112") + "</response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMerChantBranchesActivity.class)
                .putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, "302");
        try {
            View screen = Robolectric.buildActivity(ListMerChantBranchesActivity.class, intent).setup().visible().get().getWindow().getDecorView();
            finishWork();
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            list.measure(0, 0);
            list.layout(0, 0, 540, 800);

            assertEquals("/api/ecoupon/program/302/branch", server.takeRequest().getPath());
            assertTrue(shows(list, "Kopi Kenangan Tanah Abang"));
            assertTrue(shows(list, "Jl. Ir. H. Juanda 112"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}

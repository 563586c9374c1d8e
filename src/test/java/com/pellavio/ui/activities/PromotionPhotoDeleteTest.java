package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A promotion's page (the home's Promotions, a row) shows the promotion's photos across the page
 * (they stood as a 40dp strip) with no upload status box; only the user who shared it gets a photo's Delete.
 */
@Config(shadows = ShadowXmlParse.class)
public class PromotionPhotoDeleteTest extends LoggedInUserTest {

    @Test
    public void anotherUsersPromotionPhotoOffersNoDelete() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response><Promotion Id=\"702\"><title>Second kopi susu free before 10 am</title>"
                + "<startdate>2026-12-08 00:00:00</startdate><enddate>2026-12-31 10:00:00</enddate>"
                + "<photos><photo id=\"100401\"><img height=\"480\" width=\"640\">" + server.url("/media/photo/100401.jpg") + "</img></photo></photos>"
                + "<Res Id=\"1004\"><Name>Kopi Kenangan Tanah Abang</Name><Address>Jl. KH Mas Mansyur 121</Address></Res>"
                + "<type id=\"2\" name=\"Buy one get one\"/><user id=\"1002\"><name>Minh Tran</name></user></Promotion></response>"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionDetailActivity.class).putExtra("promotion_id", "702");
            PromotionDetailActivity page = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().visible().get();
            ViewGroup photos = (ViewGroup) page.findViewById(R.id.llListPhoto);
            for (int wait = 0; wait < 50 && photos.getChildCount() == 0; wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals("/api/user_promotion/702", server.takeRequest().getPath());
            assertEquals(1, photos.getChildCount());
            assertFalse(photos.getChildAt(0).findViewById(R.id.imgDelete).isShown());
            View decor = page.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 540, 960);
            assertEquals(photos.getWidth(), photos.getChildAt(0).findViewById(R.id.imgThumbnail).getWidth());
            assertFalse(photos.getChildAt(0).findViewById(R.id.imgSuccess).isShown());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}

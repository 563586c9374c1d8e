package com.pellavio.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user's e-card (Account -> E-card usage): the card itself, without the hotline away from the
 * Vietnamese server; a place's discount shows only on the card at a place.
 */
@Config(shadows = ShadowXmlParse.class)
public class ECardScreenTest extends LoggedInUserTest {

    @Test
    public void theCardAwayFromAPlaceShowsNoDiscount() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        Intent card = new Intent(RuntimeEnvironment.getApplication(), NewMemberCardActivity.class)
                .putExtra("cardObj", "{\"Type\":\"Standard\",\"HotLine\":\"1500 808\",\"Scan\":true}");
        String server = FoodySettings.getInstance().getServerCode();
        FoodySettings.getInstance().setServerCode("id");
        try {
            View page = Robolectric.buildActivity(NewMemberCardActivity.class, card).setup().get().getWindow().getDecorView();

            assertTrue(shows(page, "Verify e-card"));
            // updateDiscount writes No for a card without a discount, in the hidden discount panel
            assertFalse(shows(page, "No"));
            // the hotline row is the Vietnamese server's alone
            assertFalse(shows(page, "HOTLINE: 1500 808"));
        } finally {
            FoodySettings.getInstance().setServerCode(server);
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    @Test
    public void theNextTiersDiscountStandsUnderItsLabel() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        // Lan's Standard card at Sate Khas Senayan Menteng: 10%, and Gold's 15% there
        Intent card = new Intent(RuntimeEnvironment.getApplication(), NewMemberCardActivity.class)
                .putExtra("resId", "1001").putExtra("resName", "Sate Khas Senayan Menteng")
                .putExtra("cardObj", "{\"Type\":\"Standard\",\"Discount\":\"10%\",\"NextLvlDiscount\":\"15%\",\"NextLvlType\":\"Gold\"}");
        try {
            View page = Robolectric.buildActivity(NewMemberCardActivity.class, card).setup().get().getWindow().getDecorView();

            View nextTier = page.findViewById(R.id.panel_res_discount);
            assertTrue(shows(nextTier, "Next tier's discount"));
            assertTrue(shows(nextTier, "15%"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}

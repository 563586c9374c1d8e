package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.ECardSendMessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account -> E-card usage -> E-card report: the report form opens under its title. */
@Config(shadows = ShadowXmlParse.class, qualifiers = "w360dp-h640dp-port-hdpi")
public class ECardReportFormTest extends LoggedInUserTest {

    @Test
    public void theReportFormOpensUnderItsTitle() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        Intent card = new Intent(RuntimeEnvironment.getApplication(), NewMemberCardActivity.class)
                .putExtra("cardObj", "{\"Type\":\"Standard\"}");
        try {
            NewMemberCardActivity screen = Robolectric.buildActivity(NewMemberCardActivity.class, card).setup().visible().get();
            Finger.tap(screen.findViewById(R.id.btnEcardMsg));
            Intent opened = shadowOf(screen).getNextStartedActivity();

            ECardSendMessageDialog form = Robolectric.buildActivity(ECardSendMessageDialog.class, opened).setup().visible().get();
            TextView title = form.findViewById(R.id.txtTitle);
            assertEquals("E-card report", title.getText().toString());
            assertTrue(title.isShown());
            // above the form's first field
            assertTrue(title.getBottom() <= form.findViewById(R.id.edtPhone).getTop());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}

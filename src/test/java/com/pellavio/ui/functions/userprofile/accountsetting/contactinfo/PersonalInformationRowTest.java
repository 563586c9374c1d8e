package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.userprofile.UserProfileActivity;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * App settings -> Personal information and contact: its Personal information row opens the
 * account editor (names, birthday, gender, phones).
 */
public class PersonalInformationRowTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void personalInformationOpensTheAccountEditor() {
        GlobalData.getInstance().setCurrentCountry(new Country());
        ContactInfoScreen contact = Robolectric.buildActivity(ContactInfoScreen.class).setup().get();
        ViewGroup rows = contact.findViewById(R.id.contentView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView
                    && "Personal information".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        assertEquals(UserProfileActivity.class.getName(),
                shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }
}

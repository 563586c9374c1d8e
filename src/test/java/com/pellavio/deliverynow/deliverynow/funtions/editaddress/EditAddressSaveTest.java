package com.pellavio.deliverynow.deliverynow.funtions.editaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.manageaddress.EditPinLocationActivity;
import com.pellavio.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * Manage addresses -> an address: the edit screen's Save sends the form, which first asks for
 * what is missing; its map opens the pin picker.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAddressSaveTest {

    @Test
    public void saveChecksTheEditedAddress() {
        EditAddressActivity activity = openOffice();
        EditText contact = activity.findViewById(R.id.edt_user_name);
        contact.setText("");

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem save = menu.findItem(R.id.item_menu_save);
        assertEquals("Save", String.valueOf(save.getTitle()));
        activity.onOptionsItemSelected(save);

        assertTrue(contact.hasFocus());
    }

    @Test
    public void aTapOnTheMapOpensThePinPicker() {
        EditAddressActivity activity = openOffice();

        Finger.tap(activity.findViewById(R.id.img_map_holder));

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPinLocationActivity.class.getName(), picker.getComponent().getClassName());
        // the picker opens on its map, with the suggested places in its bottom sheet
        Robolectric.buildActivity(EditPinLocationActivity.class, picker).setup();
    }

    private static EditAddressActivity openOffice() {
        DeliverAddress office = new DeliverAddress();
        office.setId("2");
        office.setName("Office");
        office.setAddress("Jl. MH Thamrin 10, Menteng");
        office.setContactName("Minh Tran");
        office.setPhone("081398765432");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class);
        intent.putExtra(Constants.EXTRA_EDIT_BOOLEAN, true);
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, office);
        return Robolectric.buildActivity(EditAddressActivity.class, intent).setup().visible().get();
    }
}

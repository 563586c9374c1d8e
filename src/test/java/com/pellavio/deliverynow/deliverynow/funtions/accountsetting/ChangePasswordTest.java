package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.activities.ChangePasswordActivity;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The password screen (App settings, Change password): its Save sends the old and the new password.
 */
@Config(shadows = ShadowXmlParse.class)
public class ChangePasswordTest extends LoggedInUserTest {

    @Test
    public void saveSendsTheOldAndTheNewPassword() throws Exception {
        user.setEmail("lan@pellavio.test");
        server.enqueue(new MockResponse().setBody("<response/>"));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtOldPass)).setText("lan12345");
        ((EditText) activity.findViewById(R.id.edtNewPass)).setText("lan54321");
        ((EditText) activity.findViewById(R.id.edtConfirmPass)).setText("lan54321");

        shadowOf(Looper.getMainLooper()).idle();
        MenuItem save = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save);
        assertNotNull(save);
        activity.onOptionsItemSelected(save);
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/action", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<Action>set_password</Action>"));
        assertTrue(body, body.contains("<OldPassword>lan12345</OldPassword>") && body.contains("<Password>lan54321</Password>"));
    }

    @Test
    public void aShortPasswordIsToldTheScreensMinimum() {
        // the screen refuses a new password under 4 characters, and its toast names that minimum
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtOldPass)).setText("lan12345");
        ((EditText) activity.findViewById(R.id.edtNewPass)).setText("abc");
        ((EditText) activity.findViewById(R.id.edtConfirmPass)).setText("abc");

        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save));

        assertEquals("Password must be at least 4 characters.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneIsDropped() {
        // the system destroys the open screen (the app's metadata is there) while the change is
        // still on its way
        deliveryServiceAt(server.url("/api").toString());
        server.enqueue(new MockResponse().setBody("<response/>"));
        ActivityController<ChangePasswordActivity> controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edtOldPass)).setText("lan12345");
        ((EditText) activity.findViewById(R.id.edtNewPass)).setText("lan54321");
        ((EditText) activity.findViewById(R.id.edtConfirmPass)).setText("lan54321");
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save));

        controller.pause().stop().destroy();
        finishWork();
    }
}

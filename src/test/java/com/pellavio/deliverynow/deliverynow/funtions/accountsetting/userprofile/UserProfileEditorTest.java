package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.morescreen.TabMorePresenter;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The account editor (App settings, Personal information and contact, Personal information) of a
 * user with no birthday (Minh), or no gender; a saved name shows in the account tab's header.
 */
@Config(shadows = ShadowXmlParse.class, qualifiers = "w360dp-h1200dp")
public class UserProfileEditorTest extends LoggedInUserTest {

    @Before
    public void minh() {
        user.setFirstName("Minh");
        user.setLastName("Tran");
        user.setDisplayName("Minh Tran");
        user.setEmail("minh@pellavio.test");
        user.setGender("M");
    }

    private UserProfileActivity open() {
        return Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    @Test
    public void withNoBirthdayTheFieldAsksForIt() {
        TextView birthday = open().findViewById(R.id.btn_date_of_birth);
        assertEquals("", birthday.getText().toString());
        assertEquals("Date of birth", birthday.getHint().toString());
    }

    @Test
    public void withNoGenderTheFieldAsksForIt() {
        user.setGender(null);
        TextView gender = open().findViewById(R.id.btn_gender);
        assertEquals("", gender.getText().toString());
        assertEquals("Gender", gender.getHint().toString());
    }

    @Test
    public void theGenderDialogIsDrawnOnWhite() {
        UserProfileActivity editor = open();
        editor.findViewById(R.id.btn_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = editor.getSupportFragmentManager().findFragmentByTag("ChooseGenderDialog");
        assertEquals(Color.WHITE, ((ColorDrawable) dialog.getView().findViewById(R.id.toolbar_view).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) dialog.getView().findViewById(R.id.content).getBackground()).getColor());
    }

    @Test
    public void thePrimaryPhoneIsListedAboveItsManageRow() {
        Phone phone = new Phone("0912345678");
        phone.setType("primary");
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(phone);
        user.setPhones(phones);
        UserProfileActivity editor = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(editor.findViewById(R.id.ll_list_phone_view), "0912345678"));
        assertTrue(shows(editor.findViewById(R.id.ll_list_phone_view), "Manage phone numbers"));
    }

    @Test
    public void afterSaveTheTitleIsTheNewName() {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        UserProfileActivity editor = open();
        ((EditText) editor.findViewById(R.id.txt_first_name)).setText("Minh Quang");
        shadowOf(Looper.getMainLooper()).idle();
        editor.onOptionsItemSelected(((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save));
        finishWork();
        assertEquals("Minh Quang Tran", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void afterSaveTheAccountTabShowsTheNewName() {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        TabMorePresenter account = new TabMorePresenter(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        View tab = account.createView();
        account.initData();
        UserProfileActivity editor = open();
        ((EditText) editor.findViewById(R.id.txt_first_name)).setText("Minh Quang");
        editor.onOptionsItemSelected(((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save));
        finishWork();
        assertTrue(shows(tab, "Minh Quang Tran"));
        account.destroy();
    }

    @Test
    public void withTheFirstNameClearedSaveSendsNothing() {
        server.enqueue(new MockResponse().setBody("<response/>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        UserProfileActivity editor = open();
        finishWork();
        int before = server.getRequestCount();
        ((EditText) editor.findViewById(R.id.txt_first_name)).setText("");
        editor.onOptionsItemSelected(((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_menu_save));
        finishWork();
        assertEquals(before, server.getRequestCount());
        assertEquals("Minh Tran", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
    }
}

package com.pellavio.ui.functions.mainscreen.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The account tab's Scan POS order opens the scanned link in a web view, with the user's id only
 * for the app's own server.
 */
public class TabAccountScanTest extends LoggedInUserTest {

    @Test
    public void aScannedLinkCarriesTheUserOnlyToTheAppsOwnServer() {
        user.setUserName("lan");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabAccountPresenter tab = new TabAccountPresenter(activity);

        tab.onActivityResult(227, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, "https://menu.example.com/t/5"));
        assertEquals("https://menu.example.com/t/5", shadowOf(activity).getNextStartedActivity().getStringExtra(SimpleWebViewActivity.EXTRA_URL));

        tab.onActivityResult(227, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, server.url("/pos/t/5").toString()));
        assertEquals(server.url("/pos/t/5?uid=1001&uname=lan").toString(), shadowOf(activity).getNextStartedActivity().getStringExtra(SimpleWebViewActivity.EXTRA_URL));
    }
}

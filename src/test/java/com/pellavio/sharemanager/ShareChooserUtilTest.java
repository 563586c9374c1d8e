package com.pellavio.sharemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ListShareItemPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareChooserUtilTest {

    private static ShareInfo shareInfo() {
        ShareInfo info = new ShareInfo("Pho 24", "Great pho");
        info.setUrl("http://share.example/1");
        return info;
    }

    private static ShareItem item(int type) {
        ShareItem item = new ShareItem();
        item.type = type;
        return item;
    }

    @Test
    public void copyPutsTheTextAndTheHttpsLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareChooserUtil.shareWithShareItem(activity, shareInfo(), item(ShareItem.TYPE_COPY));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Great pho\nhttps://share.example/1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aClickedTargetWhoseBranchLinkFailsSharesTheOriginalLink() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareInfo info = shareInfo();
        // Branch can't start here (no network, no valid key), so it answers with an error
        info.setUseBranchIO(true);
        ListShareItemPresenter list = new ListShareItemPresenter(activity, info, new ShareType[0], false) {
            @Override
            protected int getDefaultNumberColumn() {
                return 2;
            }
        };
        list.setItemRvClickedListener((view, position, model) -> { });

        list.onItemClicked(null, 0, item(ShareItem.TYPE_COPY));
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("Great pho\nhttps://share.example/1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emailShareOpensAChooserAndItsResultReportsTheSharedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo info = shareInfo();
        ShareItem email = item(ShareItem.TYPE_SEND_EMAIL);

        ShareChooserUtil.shareWithShareItem(activity, info, email);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Pho 24", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        List<Boolean> results = new ArrayList<>();
        ShareChooserUtil.handleResultShare(activity, ShareChooserUtil.REQUEST_CODE_SHARE, Activity.RESULT_OK, null,
                (sharedItem, sharedInfo, isSuccess) -> {
                    assertSame(email, sharedItem);
                    assertSame(info, sharedInfo);
                    results.add(isSuccess);
                });
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }
}

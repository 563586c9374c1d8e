package com.pellavio.ui.functions.post.review.detail.checkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A check-in's MORE -> Delete (CheckinDetailPresenter.delete asks with these words): the question
 * asks whether to delete this check-in, answered Yes, delete or No (the No that the app's other
 * delete questions share).
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteCheckInQuestionTest {

    @Test
    public void theQuestionAsksToDeleteAndOffersNo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        QuickDialogs.showAlert(activity, com.pellavio.base.R.string.L_ACTION_YES_DELETE, R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO,
                R.string.TITLE_DELETE_CHECK_IN, R.string.MSG_DELETE_CHECKIN, (dialog, which) -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals("Delete this check-in?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}

package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The checkout's note: with no note yet, its row says what a tap on it does.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderNoteHintTest {

    @Test
    public void anEmptyNoteAsksForOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.dn_confirm_submit_order);

        TextView note = activity.findViewById(R.id.txt_note_order);

        assertEquals("Enter a note for the place", note.getHint().toString());
    }
}

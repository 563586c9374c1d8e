package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account -> Feedback: the form's empty fields say what they take, and its photo row (take and
 * pick a photo), which the form hides, hides its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackFormTest {

    @Test
    public void emptyFieldsReadTheirNames() {
        UserFeedbackFragment feedback = Robolectric.buildActivity(UserFeedbackFragment.class).setup().get();
        assertEquals("Your name", hint(feedback, R.id.edittextNameFeedback));
        assertEquals("Phone number", hint(feedback, R.id.edittextPhoneNumberFeedback));
        assertEquals("Email", hint(feedback, R.id.edittextEmailFeedback));
    }

    @Test
    public void photoButtonsHideWithTheirRow() {
        UserFeedbackFragment feedback = Robolectric.buildActivity(UserFeedbackFragment.class).setup().visible().get();
        assertFalse(feedback.findViewById(R.id.icTakePhoto).isShown());
        assertFalse(feedback.findViewById(R.id.icSelectPhoto).isShown());
    }

    private static String hint(UserFeedbackFragment feedback, int id) {
        return ((EditText) feedback.findViewById(id)).getHint().toString();
    }
}

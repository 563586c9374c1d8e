package com.pellavio.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pellavio.id.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account -> Feedback: the form's empty fields say what they take.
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

    private static String hint(UserFeedbackFragment feedback, int id) {
        return ((EditText) feedback.findViewById(id)).getHint().toString();
    }
}

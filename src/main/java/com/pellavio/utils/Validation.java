/*
 * Checks EditText and TextInputLayout input against required, regex and length rules, and reports
 * the outcome through the widget's error field. Each check clears the error first, then sets one
 * message on failure: the regex-specific message, the required message or a length message. The
 * required message is static, so each constructor call replaces it for every Validation object,
 * while the email message belongs to each instance. Two static methods test email and phone
 * patterns without touching error state.
 */
package com.pellavio.utils;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.pellavio.id.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {

    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * Three digits, a hyphen, then seven digits, matched against the whole string, such as
     * "012-3456789".
     */
    private static final String PHONE_REGEX = "\\d{3}-\\d{7}";

    String EMAIL_MSG = "invalid email";
    String PHONE_MSG = "###-#######";
    static String REQUIRED_MSG = "required";

    public Validation(String emailMsg, String requiredMsg) {
        EMAIL_MSG = emailMsg;
        REQUIRED_MSG = requiredMsg;
    }

    public boolean isEmailAddress(EditText editText, boolean required) {
        return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required);
    }

    public boolean isPhoneNumber(EditText editText, boolean required) {
        return isValid(editText, PHONE_REGEX, PHONE_MSG, required);
    }

    /**
     * When required is false the method returns true without applying the regex. When required,
     * empty input fails through hasText, and non-matching trimmed text fails with errMsg.
     */
    public boolean isValid(EditText editText, String regex, String errMsg,
                           boolean required) {

        boolean ret = false;
        String text = editText.getText().toString().trim();
        editText.setError(null);

        // text required and editText is blank, so return false
        if (
           (required && !hasText(editText))
           ) {
            ret = false;
        }else if (
                (required && !Pattern.matches(regex, text))
                ) {
            editText.setError(errMsg);
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Whitespace-only text fails. On failure the error becomes REQUIRED_MSG; on success it stays
     * cleared.
     */
    public boolean hasText(EditText editText) {
        editText.setError(null);

        if (!TextUtils.isEmpty(editText.getText())) {
            String text = editText.getText().toString().trim();
            if (text.length() > 0) {
                return true;
            }
        }
        editText.setError(REQUIRED_MSG);
        return false;
    }

    /**
     * Length is measured untrimmed and both bounds are inclusive: with min 3 and max 20, "ab"
     * fails. On any failure, including empty input, the required error is replaced by the length
     * message.
     */
    public boolean limitOfCharacterValid(EditText inputGroupName, int minCharactor, int maxCharactor) {
        boolean isValid = hasText(inputGroupName);

        if (isValid) {
            int lengthGroupName = inputGroupName.getText().toString().length();
            isValid = lengthGroupName >= minCharactor;
            isValid &= lengthGroupName <= maxCharactor;
        }

        inputGroupName.setError(isValid ? null : UtilFuntions.getString(R.string.text_limit_text_lenght, minCharactor, maxCharactor));

        return isValid;
    }

    /**
     * Unlike the EditText version, the length message is set only when text exists, so empty input
     * keeps the required message.
     */
    public boolean limitOfCharacterValid(TextInputLayout inputGroupName, int minCharactor, int maxCharactor) {
        boolean isValid = hasText(inputGroupName);

        if (isValid) {
            Editable editable = inputGroupName.getEditText() != null ? inputGroupName.getEditText().getText() : null;
            int lengthGroupName = editable == null ? 0 : editable.toString().length();
            isValid = lengthGroupName >= minCharactor;
            isValid &= lengthGroupName <= maxCharactor;

            inputGroupName.setError(isValid ? null : UtilFuntions.getString(R.string.text_limit_text_lenght, minCharactor, maxCharactor));
        }
        return isValid;
    }

    public boolean hasText(TextInputLayout editText) {
        editText.setError(null);

        EditText tmpEditText = editText.getEditText();

        if (tmpEditText != null && !TextUtils.isEmpty(tmpEditText.getText())) {
            String text = tmpEditText.getText().toString().trim();
            if (text.length() > 0) {
                return true;
            }
        }
        editText.setError(REQUIRED_MSG);
        return false;
    }

    /**
     * Matches the untrimmed text, so leading or trailing spaces make it fail.
     */
    public static boolean isValidEmail(EditText inputEmail)
    {
        return Pattern.matches(EMAIL_REGEX, inputEmail.getText().toString());
    }
    public static boolean isValidPhone(EditText inputPhone)
    {
        // Allows an optional prefix made of an optional '+', a parenthesised group of two or more
        // digits (optionally starting with '+'), then four or more digits or spaces. For example,
        // "(+12)3456" matches.
        Pattern pattern = Pattern.compile("([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})");
        Matcher matcher = pattern.matcher(inputPhone.getText().toString());
        return matcher.matches();
    }
}

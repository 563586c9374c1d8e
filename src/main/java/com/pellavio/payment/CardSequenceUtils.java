/*
 * Renders a card number as HTML-ready text. Characters before start are dropped, characters before
 * hiddenCounter become bullet entities, and a space goes before every fourth index, counted from
 * the start of the full string.
 */
package com.pellavio.payment;

import android.text.TextUtils;

/**
 * Formats a card number in groups of four, masking the leading digits with bullets.
 */
public class CardSequenceUtils {
    private String cardNumber;
    private int hiddenCounter = 15;
    private int start = 0;

    /**
     * cardNumber must not be null. Without isShortNumber only the last 16 characters are kept.
     * With it, the last 8 are kept when the number is longer than 16, otherwise the back half from
     * length / 2. hiddenCounter is 70% of the length rounded down: 16 characters give start 0 and
     * hidden 11, so indices 0 to 10 are masked and 11 to 15 are shown.
     */
    public CardSequenceUtils(String cardNumber, boolean isShortNumber) {
        this.cardNumber = cardNumber;
        if (cardNumber.length() > 16) {
            start = cardNumber.length() - 16;
        }

        if (isShortNumber) {
            if (cardNumber.length() > 16) {
                start = cardNumber.length() - 16 + 8;
            } else {
                start = cardNumber.length() / 2;
            }
        }

        hiddenCounter = (int)(cardNumber.length() * 0.7);
    }

    public String getFormatCardNumber() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i >= start) {
                if (i % 4 == 0 && i != 0 && i != cardNumber.length() - 1) {
                    result.append(" ");
                }

                if (i < hiddenCounter) {
                    result.append("&#8226;");
                } else {
                    // Non-digit characters past the masked range are masked too.
                    if (TextUtils.isDigitsOnly("" + cardNumber.charAt(i))) {
                        result.append(cardNumber.charAt(i));
                    } else {
                        result.append("&#8226;");
                    }
                }
            }
        }

        return result.toString();
    }
}

/*
 * Static helpers for Android views: they fade bitmaps and drawables, size a ListView to its rows,
 * round and abbreviate numbers, format distances, and build styled TextView text. Most text
 * methods join raw strings into HTML tags (b, font, big, small, sup), parse the result with
 * Html.fromHtml and set it as spannable text. The String-returning helpers such as boldText and
 * the two-argument setTextColor only build those fragments, so callers can nest them. round backs
 * convertThousandToK and convertDistanceToKm, and decimalFormat takes its locale from
 * FoodySettings. No state is kept between calls.
 */
package com.pellavio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The Class UIUtils.
 */
public class UIUtils {

    /**
     * Adjust alpha of a Bitmap.
     */
    public static Bitmap adjustBitmapOpacity(Bitmap bmp, int alpha) {
        Bitmap newBitmap = null;
        // A mutable input is faded in place and returned as is, so the caller's bitmap changes. An
        // immutable one is copied to a mutable ARGB_8888 bitmap first.
        if (bmp.isMutable()) {
            newBitmap = bmp;
        } else {
            newBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(newBitmap);
        // Builds a colour whose RGB is zero and whose alpha is the low byte of alpha, so values
        // above 255 wrap rather than clamp.
        int colour = (alpha & 0xFF) << 24;
        // DST_IN keeps each existing pixel and multiplies its alpha by the drawn colour's alpha.
        // With alpha 128, an opaque pixel ends near half transparency and a fully transparent one
        // stays transparent.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return newBitmap;
    }

    /**
     * Adjust alpha of a Drawable.
     */
    public static Drawable getDrawableWithAlpha(final Drawable drawable, final float alpha) {
        // mutate gives this drawable its own state, so the alpha change does not spread to other
        // drawables loaded from the same resource.
        final Drawable d = drawable.mutate();
        // alpha is a fraction from 0 to 1 scaled to 0..255 and truncated. For example, 0.5 gives
        // 127.
        d.setAlpha((int) (255 * alpha));
        return d;
    }

    /**
     * Utility method to Set ListView height defined in xml with WRAP_CONTENT.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int listSize) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            // Items may be as wide as the list currently is. Before the list has been laid out its
            // width is 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.AT_MOST);
            // -- Calculate height of each item in list --//
            for (int i = 0; i < listSize; i++) {
                // A null convertView makes the adapter inflate a fresh row for each index, so
                // every row is measured on its own.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows are summed for listSize items, but the divider count comes from
            // adapter.getCount() - 1.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Round floating-point number to given precision
     * <p/>
     * e.g: round(5.34, 1) will return 5.3
     * e.g: round(5.36, 1) will return 5.4
     *
     * @param d        float-point number
     * @param decimalPlace Precision after decimal separator
     * @return number after rounding
     */
    public static float round(float d, int decimalPlace) {
        // Rounding starts from Float.toString, so the float's printed decimal form is rounded
        // rather than its exact binary value. 5.35f becomes "5.35" and rounds half up to 5.4.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    /**
     * Convert thousand -> k
     * <p/>
     * E.g: 4000 -> 4k
     *
     * @param num Number
     */
    public static String convertThousandToK(int num) {
        float n = (float) num;
        DecimalFormat df = new DecimalFormat("#.#");
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Thousands with one decimal, rounded half up. 4000 gives 4.0, which "#.#" prints as "4k",
        // and 1250 gives 1.3, which prints as "1.3k".
        float rounded = round(n / 1000, 1);

        String value = String.valueOf(df.format(rounded)) + "k";

        // Anything below 1000, negatives included, is returned as the plain integer.
        if (num < 1000) {
            value = String.valueOf(num);
        }

        return value;
    }

    /**
     * Parses the text and abbreviates it. If parsing fails, the stack trace is printed and the
     * original string is returned unchanged.
     */
    public static String convertThousandToK(String num) {
        try {
            int temp = Integer.parseInt(num);
            num = convertThousandToK(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }


    /**
     * Inputs are inserted without escaping, so any tags in them are parsed as markup too.
     */
    public static void boldTextFirst(TextView tv, String txt_bold, String txt_not_bold) {
        Spanned spannedText = Html.fromHtml(
                "<b>" + txt_bold + "</b>"
                        + " "
                        + txt_not_bold);
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void boldTextFirst(TextView tv, String txt_bold, String txt_not_bold, String txt_bold_2, String txt_not_bold_2) {
        // The second and fourth strings are passed as the colour attribute of font tags:
        // txt_not_bold colours the bolded txt_bold, and txt_not_bold_2 colours txt_bold_2.
        String temp1 = setTextColor(boldText(txt_bold), txt_not_bold);
        String temp2 = setTextColor(txt_bold_2, txt_not_bold_2);
        Spanned spannedText = Html.fromHtml(
                temp1 + " " + temp2);
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void boldTextSecond(TextView tv, String txt_not_bold, String txt_bold) {
        Spanned spannedText = Html.fromHtml(
                txt_not_bold
                        + " "
                        + "<b>" + txt_bold + "</b>");
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void boldBlackText(TextView tv, String txt_bold, String txt_not_bold) {
        // The space is added before the plain text because setTextColorStrColorFirst adds no
        // separator itself.
        setTextColorStrColorFirst(tv, boldText(txt_bold), " " + txt_not_bold, "#000000");
    }

    public static void boldBlackText(TextView tv, String txt_bold) {
        Spanned spannedText = Html.fromHtml(
                "<font color=#000000>" + boldText(txt_bold) + "</font>");
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColor(TextView tv, String txt_not_bold, String txt_bold, String color) {
        Spanned spannedText = Html.fromHtml(
                txt_not_bold
                        + " "
                        + "<font color=" + color + ">" + txt_bold + "</font>");
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColorStrColorFirst(TextView tv, String txt_bold, String txt_not_bold, String color) {
        Spanned spannedText = Html.fromHtml(
                "<font color=" + color + ">" + txt_bold + "</font>"
                        + txt_not_bold);
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColor(TextView tv, String txt_bold, String color) {
        Spanned spannedText = Html.fromHtml(
                "<font color=" + color + ">" + txt_bold + "</font>");
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the parsed Spanned instead of setting it, so the caller chooses the view.
     */
    public static Spanned setTextColor(String txt_not_bold, String txt_bold, String color) {
        return Html.fromHtml(
                txt_not_bold
                        + " "
                        + setTextColor(txt_bold, color));
    }

    public static String boldText(String str) {
        return "<b>" + str + "</b>";
    }

    public static String bigText(String str) {
        return "<big>" + str + "</big>";
    }

    public static String smallText(String str) {
        return "<small>" + str + "</small>";
    }

    public static String setTextColor(String txt_bold, String color) {
        return "<font color=" + color + ">" + txt_bold + "</font>";
    }


    /**
     * txt_not_bold is a format string whose %s receives the coloured fragment. "Hi %s" with "Ann"
     * gives "Hi <font color=...>Ann</font>". With no placeholder the fragment is dropped, and
     * extra placeholders throw a format exception.
     */
    public static void setTextColorInside(TextView tv, String txt_not_bold, String txt_bold, String color) {
        Spanned spannedText = Html.fromHtml(
                String.format(txt_not_bold, setTextColor(txt_bold, color)));
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void setBoldTextInside(TextView tv, String txt_not_bold, String txt_bold) {
        Spanned spannedText = Html.fromHtml(
                String.format(txt_not_bold, boldText(txt_bold)));
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void setBoldTextInside2(TextView tv, String txt_not_bold, String txt_bold_1, String txt_bold_2) {
        Spanned spannedText = Html.fromHtml(
                String.format(txt_not_bold, boldText(txt_bold_1), boldText(txt_bold_2)));
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    /**
     * The second bold part is lowercased with the default locale. The first is left as given.
     */
    public static void boldBlackText(TextView tv, String txt_bold1, String txt_not_bold, String txt_bold2) {
        Spanned spannedText = Html.fromHtml(
                "<font color=#000000><b>" + txt_bold1 + "</b></font>"
                        + " "
                        + txt_not_bold
                        + " "
                        + "<font color=#000000><b>" + txt_bold2.toLowerCase() + "</b></font>");

        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static void boldText(TextView tv, String txt_bold) {
        Spanned spannedText = Html.fromHtml(
                "<b>" + txt_bold + "</b>");
        tv.setText(spannedText, TextView.BufferType.SPANNABLE);
    }

    public static String decimalFormat(int value) {
        // Grouping and decimal separators are forced to ',' and '.' whatever the language code is.
        // For example, 1234567 gives "1,234,567".
        DecimalFormatSymbols objSysbol = new DecimalFormatSymbols(new Locale(FoodySettings.getInstance().getLanguageCode()));
        objSysbol.setDecimalSeparator('.');
        objSysbol.setGroupingSeparator(',');
        DecimalFormat myFormatter = new DecimalFormat("#,###.###", objSysbol);
        return myFormatter.format(value);
    }

    /**
     * Up to three fraction digits are kept and trailing zeros are dropped. 1234.5678 gives
     * "1,234.568" and 2.0 gives "2".
     */
    public static String decimalFormat(double value) {
        DecimalFormatSymbols objSysbol = new DecimalFormatSymbols(new Locale(FoodySettings.getInstance().getLanguageCode()));
        objSysbol.setDecimalSeparator('.');
        objSysbol.setGroupingSeparator(',');
        DecimalFormat myFormatter = new DecimalFormat("#,###.###", objSysbol);
        return myFormatter.format(value);
    }

    public static String getDistanceText2Position(double Lat, double Lng, double Lat2, double Lng2) {
        // Haversine distance, earth radius in miles
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(Lat2 - Lat);
        double dLng = Math.toRadians(Lng2 - Lng);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(Lat)) * Math.cos(Math.toRadians(Lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Distance in miles. Points one degree of latitude apart give about 69.09 miles.
        double dist = earthRadius * c;

        int meterConversion = 1609;
        // Miles become metres at 1609 per mile, then kilometres. 69.09 miles gives about 111.17
        // km, printed as "111.2km".
        float distance = (float) (dist * meterConversion) / 1000;
        return String.format(Locale.ENGLISH, "%.1f", distance) + "km";
    }

    public static void setTextSmallSize(TextView aTextView, String strNormal, String strSmall) {
        // If either part is null or empty, the view's text is left untouched.
        if (TextUtils.isEmpty(strNormal) || TextUtils.isEmpty(strSmall)) {
            return;
        }
        String strFDCAcc = strNormal + " " + strSmall;
        SpannableString spannableString = new SpannableString(strFDCAcc);

        // The first part is drawn at 1.5 times the normal size.
        RelativeSizeSpan bss = new RelativeSizeSpan(1.5f);
        spannableString.setSpan(bss, 0, strNormal.length(), 0);

        UnderlineSpan us = new UnderlineSpan();
        // The underline starts one character past the first part, so the joining space is not
        // underlined.
        spannableString.setSpan(us, strNormal.length() + 1, strFDCAcc.length(), 0);

        aTextView.setText(spannableString);
    }

    public static void superScript(TextView tv, String strNormal, String strSup) {
        // The second string is shown raised and in a smaller size right after the first, with no
        // space between.
        String text = strNormal + "<sup><small>" + strSup + "</small></sup>";

        tv.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the same raised, small suffix as the hint, coloured with colorHint, so it shows only
     * while the field is empty.
     */
    public static void superScriptHintColor(EditText edt, String strNormal, String strSup, String colorHint) {
        String text = strNormal + "<font color=" + colorHint + "><sup><small>" + strSup + "</small></sup></font>";

        edt.setHint(Html.fromHtml(text));
    }

    public static String convertDistanceToKm(float distance) {
        float distancekm = distance / 1000;
        String distanceText = "";
        // Input is in metres. Below 500 m it stays in metres, so 420 gives "420.0 m", and 1234
        // gives "1.2 km".
        if (distancekm < 0.5) {
            distanceText = UIUtils.round(distance, 1) + " m";
        } else {
            distanceText = UIUtils.round(distancekm, 1) + " km";
        }
        return distanceText;
    }

}

/*
 * Static view helpers for the booking screens: HTML-colored text built with Html.fromHtml, status
 * and platform icons and colors, number formatting, tooltips, thumbnails, rating badges and like
 * buttons. The setTextColor overloads differ in parameters and return type. One returns a font-tag
 * string, one puts a leading string before it and returns a Spanned, and one writes straight into
 * a TextView; other text helpers build on them. No state is kept between calls, and number
 * formatting reads the language code from FoodySettings on each call.
 */
package com.pellavio.tablenow.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UIUtil {
    public static void shakeView(Context context,View view){
        // A null view is skipped; the shake animation is loaded afresh on every call.
        if (view!=null){
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.tn_shake);
            view.startAnimation(anim);
        }
    }

    public static void boldBlackText(TextView tv,String str,String setString){
        String color="#000000";
        setTextColor(tv,str,setString,color);
    }

    public static void setTextColor(TextView tv ,String str,String setString,String color){
        // Strings are inserted without escaping, so any markup in str or setString is parsed as
        // HTML, and color goes into the tag unquoted, e.g. "#000000".
        Spanned text = Html.fromHtml(str + " <font color=" + color + ">" + setString + "</font>");
        tv.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColorInside(TextView tv, String strUserName, String strContain, String color) {
        // strUserName acts as a format pattern: with "Table %s" and a strContain of "5", the "5"
        // is wrapped in a font tag and put in place of %s before parsing.
        Spanned textColor = Html.fromHtml(String.format(strUserName, setTextColor(strContain, color)));
        tv.setText(textColor, TextView.BufferType.SPANNABLE);
    }


    public static String setTextColor(String strContain, String color) {
        return "<font color=" + color + ">" + strContain + "</font>";
    }

    public static void showTextConfirmReservation(RadioButton radioButton,String upperString,String val){
        // The value is made bold and then passed as the colored part with an empty color. The
        // result is upperString, a space, and the bold value inside a font tag whose color
        // attribute is empty.
        val="<b>"+val+"</b>";
        radioButton.setText(setTextColor(upperString, val ,""), TextView.BufferType.SPANNABLE);
    }

    public static Spanned setTextColor(String upperString,String colorString, String color){
        String text = upperString + " " + UIUtil.setTextColor(colorString, color);
        return Html.fromHtml(text);
    }

    public static  void showTextBookingStatus(Context context, TextView tvStatus, Booking.Status status){
        // An unmatched code still shows the status value, with the text color set from color left
        // at 0.
        int color = 0;
        if (status != null && !TextUtils.isEmpty(status.getCode())) {
            if (status.getCode().equals(Booking.Status.BookingStatus.received.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_received);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.processing.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_processing);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.verified.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_verified);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.confirmed.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_confirmed);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.completed.name())) {
                color = (context.getResources().getColor(R.color.color_status_booking_completed));
            } else if (status.getCode().equals(Booking.Status.BookingStatus.absent.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_absent);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.cancelled.name())) {
                color = context.getResources().getColor(R.color.color_status_booking_cancelled);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.edited.name())) {
                // Edited is the only status colored from a general color resource rather than a
                // status-specific one.
                color = context.getResources().getColor(R.color.black_transparent);
            }
            tvStatus.setText(status.getValue());
            tvStatus.setTextColor(color);
        } else {
            // A null status or empty code clears the text and leaves the current text color
            // unchanged.
            tvStatus.setText("");
        }
    }

    public static  void showIconBookingStatus(ImageView icStatus, Booking.Status status){
        // Confirmed and completed share the completed icon. An unmatched code sets nothing, so the
        // view keeps whatever image it had.
        if (status != null && !TextUtils.isEmpty(status.getCode())) {
            if (status.getCode().equals(Booking.Status.BookingStatus.received.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_received );
            } else if (status.getCode().equals(Booking.Status.BookingStatus.processing.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_processing);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.verified.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_verified);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.confirmed.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_completed);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.completed.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_completed);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.absent.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_absent);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.cancelled.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_cancelled);
            } else if (status.getCode().equals(Booking.Status.BookingStatus.edited.name())) {
                icStatus.setImageResource(R.drawable.ic_booking_edited);
            }
        } else {
            // Resource id 0 clears the image.
            icStatus.setImageResource(0);
        }
    }

    public static String decimalFormat(int value)
    {
        // Grouping and decimal separators are fixed to comma and dot whatever the language, so
        // 1234567 becomes "1,234,567"; an int never shows a fraction.
        String language = FoodySettings.getInstance().getLanguageCode();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale(language));
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,###.###", otherSymbols);
        return decimalFormat.format(value);
    }

    public static String decimalFormat(float value)
    {
        // Up to three fraction digits are kept and trailing zeros dropped, so 1234.5f becomes
        // "1,234.5".
        String language = FoodySettings.getInstance().getLanguageCode();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale(language));
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat decimalFormat = new DecimalFormat("#,###.###", otherSymbols);
        return decimalFormat.format(value);
    }

    public static void showToolTip(Context context, View view, CharSequence text, Tooltip.Gravity gravity){
        // Defaults to closing after 3000 ms, with no callback.
        showToolTip(context,view,text,gravity,3000,null);
    }

    public static void showToolTip(Context context, View view, CharSequence text, Tooltip.Gravity gravity , int timeClose , Tooltip.Callback callback){
        // Every tooltip uses id 101 and appears after an 800 ms delay. It closes on a touch inside
        // or outside without consuming it, or after timeClose ms, and the text loses any spans
        // through toString.
        Tooltip.Builder builder = new Tooltip.Builder(101)
                .anchor(view, gravity)
                .closePolicy(new Tooltip.ClosePolicy()
                        .insidePolicy(true, false)
                        .outsidePolicy(true, false), timeClose)
                .activateDelay(800)
                .withCallback(callback)
                .text(text.toString())
                .withStyleId(R.style.toolTipStyle)
                .withArrow(true)
                .build();
        Tooltip.make(context,builder).show();
    }

    public static void showThumbVideo(Context context, Photo media , ImageView ivVideoThumbnail , int widthThumb){
        // A null media or a null image view skips loading; the URL is the one media picks as best
        // for widthThumb.
        if(media != null && ivVideoThumbnail != null) {
            String urlThumb = media.getBestResourceURLForSize(widthThumb);
            ImageLoader.getInstance().load(context, ivVideoThumbnail, urlThumb);
        }
    }

    public static String convertThousandToK(int value)
    {
        // Values of 1000 and up are divided by 1000 and rounded half-up to one place. So 1250
        // gives 1.3 and "1.3k", and 1000 gives "1k" because "#.#" drops a zero fraction. Anything
        // below 1000, negatives included, is printed as is.
        DecimalFormat df = new DecimalFormat("#.#");
        // Fixing English symbols keeps the dot as the decimal mark whatever the device locale.
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String finalResult = df.format(round(value/(float)1000,1))+"k";
        if (value < 1000) {
            finalResult = String.valueOf(value);
        }
        return finalResult;
    }

    public static float round(float d, int decimalPlace) {
        // Rounding works on the float's shortest decimal text rather than its binary value, so
        // 0.35f rounds to 0.4 instead of 0.3; the result is turned back into a float.
        return new BigDecimal(Float.toString(d)).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    public static void showRattingResBg(TextView tvScoreRatting, String rattingAvg){
        // Empty text and "0.0" both show the "_._" placeholder on the normal background. A parsed
        // score below 6 gets the red background, so "5.9" is red and "6.0" is not.
        if (TextUtils.isEmpty(rattingAvg)){
            rattingAvg = "_._";
        }
        if ("0.0".equalsIgnoreCase(rattingAvg)){
            rattingAvg = "_._";
        }
        tvScoreRatting.setText(rattingAvg);
        if ("_._".equalsIgnoreCase(rattingAvg)) {
            tvScoreRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg);
        }else
        if (NumberParseUtils.newInstance().parseFloat(rattingAvg) < 6) {
            tvScoreRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg_red);
        } else {
            tvScoreRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg);
        }
    }

    /**
     * set state btn like
     * @param btn
     * @param liked
     */
    public static void buttonLikeActived(ImageView btn, boolean liked){
        if (liked){
            btn.setImageResource(R.drawable.ic_review_detail_liked);
        }else {
            btn.setImageResource(R.drawable.icon_dislike_photo);
        }
    }

    /**
     * Icon type app
     * @param icTypeApp
     * @param typeApp
     */
    public static void showIconTypeApp(ImageView icTypeApp, String typeApp) {
        // The view is always made visible. An empty or unknown type sets background resource 0,
        // which removes it, and iphone and ipad share the iOS icon.
        icTypeApp.setVisibility(View.VISIBLE);
        int res = 0;
        if (!TextUtils.isEmpty(typeApp)) {
            if ("android".equalsIgnoreCase(typeApp)) {
                res = R.drawable.ic_android;
            } else if ("iphone".equalsIgnoreCase(typeApp) || "ipad".equalsIgnoreCase(typeApp)) {
                res = R.drawable.ic_ios;
            } else if ("winphone".equalsIgnoreCase(typeApp)) {
                res = R.drawable.ic_win_phone;
            }
        }
        icTypeApp.setBackgroundResource(res);
    }

    public static void setTextColorAndBold(TextView tv, String str, String setString, String color) {
        // Same as the four-argument setTextColor, but setString is also wrapped in bold tags.
        Spanned text = Html.fromHtml(str + " <font color=" + color + "><b>" + setString + "</b></font>");
        tv.setText(text, TextView.BufferType.SPANNABLE);
    }
}

/*
 * Turns model values such as counts, ratings, booking states, coupon prices and dates, distances
 * and balances into text, colors, icons and visibility on Android views. Most text helpers build
 * small HTML fragments with boldText, setTextColor, bigText or smallText and pass them to
 * Html.fromHtml, so any markup inside caller-supplied strings is interpreted as well. Count
 * displays share convertThousandToK, which relies on round to shorten values of 1000 and above.
 * The two countdown helpers repaint themselves through a Handler once a second, and the public
 * static flags isUpdateTimeDetailCoupon and isUpdateTimeMyCoupon are what stop those loops.
 * Methods that touch views must be called on the thread that owns them, as Android requires.
 */
package com.pellavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.TimeRange;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.plugins.uber.model.Price;
import com.pellavio.common.plugins.uber.model.Time;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.constants.Constants;
import com.pellavio.listeners.IRedo;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.models.Booking.Status;
import com.pellavio.tablenow.models.Booking.Status.BookingStatus;
import com.pellavio.tooltip.Tooltip;
import com.pellavio.tooltip.Tooltip.Builder;
import com.pellavio.tooltip.Tooltip.Callback;
import com.pellavio.tooltip.Tooltip.ClosePolicy;
import com.pellavio.tooltip.Tooltip.Gravity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.ecoupon.model.MyClickableSpan;
import com.pellavio.ui.views.CountDownTimerView;
import com.pellavio.vn.activity.CustomApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * No instance is ever needed; the only mutable state is the two static flags declared near the
 * end, and every caller shares them.
 */
public class UIUtil {

    /**
     * Scales the alpha of every pixel by opacity/255 and leaves the color channels as they are. A
     * mutable input is changed in place and returned as the same object; an immutable one is first
     * copied to a new ARGB_8888 bitmap, so the caller's original is untouched.
     */
    public static Bitmap adjustBitmapOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap;
        if (bitmap.isMutable()) {
            mutableBitmap = bitmap;
        } else {
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits of opacity are used, placed in the alpha byte with RGB zero; e.g.
        // 128 gives 0x80000000, and 256 wraps to 0, which makes the bitmap fully transparent.
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps the existing pixels and multiplies their alpha by the source alpha, so
        // drawing this color over the whole canvas roughly halves every pixel's alpha when opacity
        // is 128.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * alpha is a fraction from 0 to 1; it is scaled to the 0–255 range and truncated, e.g. 0.5
     * becomes 127.
     */
    public static Drawable getDrawableWithAlpha(Drawable drawable, float alpha) {
        // mutate() gives this drawable its own state, so the alpha change does not spread to other
        // drawables loaded from the same resource; the returned object is the mutated input
        // itself.
        Drawable drawableClone = drawable.mutate(); // Mutate!
        drawableClone.setAlpha((int)(255 * alpha));
        return drawableClone;
    }

    /**
     * Sets a ListView's height to the sum of its measured rows, so the list shows them without
     * scrolling itself. Heights are summed for the first intItems rows only, while the divider
     * allowance uses the adapter's full count; e.g. three rows of 100 px, a 2 px divider and a
     * count of 3 give 304 px. intItems must not exceed the adapter count, and the list must
     * already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int intItems) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left alone.
        if (listAdapter == null)
            return;

        // Rows are measured no wider than the list's current width; before the list is laid out
        // that width is 0, and rows are measured against it.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < intItems; i++) {
            // Passing null as convertView asks the adapter for a new row for each measurement
            // instead of reusing one.
            view = listAdapter.getView(i, null, listView);
            // UNSPECIFIED height lets each row report its full natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }

    /**
     * Switches a screen that holds the shared loading bar and error view from loading to error,
     * and fills in the title and message. A tap on the error view reverses the switch and calls
     * iRedo.retry(), so iRedo must be non-null by the time the user taps. currentView must contain
     * all four ids used here.
     */
    public static void showError(String title, String message,
                                 View currentView, IRedo iRedo) {
        // A null title falls back to a fixed placeholder and a null message to an empty string, so
        // setText never receives null.
        String strTitle = title != null ? title : "Unknow";
        String strMsg = message != null ? message : "";

        ((TextView) currentView.findViewById(R.id.txtErrorTitle))
                .setText(strTitle);
        ((TextView) currentView.findViewById(R.id.txtErrorMessage))
                .setText(strMsg);
        currentView.findViewById(R.id.genericLoadingBar).setVisibility(
                View.GONE);
        currentView.findViewById(R.id.genericErrorView).setVisibility(
                View.VISIBLE);
        // Each call sets the listener again and replaces the previous one, so only the latest
        // iRedo is retried.
        currentView.findViewById(R.id.genericErrorView).setOnClickListener(
                v -> {
                    // The loading bar is shown before retry() runs, so the retry starts from the
                    // loading state.
                    currentView.findViewById(R.id.genericLoadingBar)
                            .setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.genericErrorView)
                            .setVisibility(View.GONE);
                    iRedo.retry();
                });
    }

    /**
     * Makes the image visible and sets a platform badge as its background for "android",
     * "iphone"/"ipad" or "winphone", matched case-insensitively. Any other value, null or empty
     * leaves resId at 0, which clears the background while the view stays visible.
     */
    public static void showIconTypeApp(ImageView imgBg, String typeApp) {
        imgBg.setVisibility(View.VISIBLE);
        int resId = 0;
        if (!TextUtils.isEmpty(typeApp)) {
            if ("android".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_android;
            } else if ("iphone".equalsIgnoreCase(typeApp)
                    || "ipad".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_ios;
            } else if ("winphone".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_win_phone;
            }
        }
        imgBg.setBackgroundResource(resId);
    }

    /**
     * Uses the same mapping as showIconTypeApp but returns the resource id; 0 means no platform
     * matched.
     */
    public static int getIconTypeApp(String typeApp) {
        int resId = 0;
        if (!TextUtils.isEmpty(typeApp)) {
            if ("android".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_android;
            }
            if ("iphone".equalsIgnoreCase(typeApp)
                    || "ipad".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_ios;
            }
            if ("winphone".equalsIgnoreCase(typeApp)) {
                resId = R.drawable.ic_win_phone;
            }
        }
        return resId;
    }

    /**
     * The EditText only supplies the window token, so it must be attached to a window for the
     * request to reach the right window.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showHightLightRestaurant(ImageView imgHightLight,
                                                Restaurant res) {
        res.getMemberCard();
        // The highlight shows if the restaurant has a promotion, a non-empty booking discount or
        // any bank card list at all; a non-null but empty list still counts.
        boolean isHightLight = res.hasPromotion()
                || !TextUtils.isEmpty(res.getBookingDiscount())
                || res.getBankCards() != null;
        imgHightLight
                .setVisibility(isHightLight ? View.VISIBLE : View.GONE);
    }

    public static void showIconCloseRestaurant(ImageView imgClose,
                                               Restaurant res) {
        // Status codes 3 and 4 both show the closed icon; every other code hides it.
        boolean showClose = res.getStatus() == 4 || res.getStatus() == 3;

        imgClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a discount badge only for restaurants with a member card. Logged-in users see the
     * card's Discount text. Anyone else, or any card whose discount is empty or "0", sees the
     * generic e-card label instead. Without a card the view is hidden and its text cleared.
     */
    public static void showSaleOffRestaurant(Context context,
                                             TextView txtSaleOff, Restaurant res) {

        String strSaleOff = "";
        // loginUser may be null when nobody has signed in; that case goes through the same branch
        // as an empty discount.
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        MemberCard memCard = res.getMemberCard();

        if (memCard != null) {

            if (TextUtils.isEmpty(memCard.Discount)
                    || "0".equals(memCard.Discount)
                    || loginUser == null || !loginUser.isLoggedIn()) {
                strSaleOff = context.getString(R.string.TEXT_E_CARD);
            } else {
                strSaleOff = memCard.Discount;
            }
            txtSaleOff.setVisibility(View.VISIBLE);

        } else {
            txtSaleOff.setVisibility(View.GONE);
        }

        txtSaleOff.setText(strSaleOff);
    }

    /**
     * Shows the average rating, or the placeholder "_._" when there is no rating or it equals 0.0.
     * Scores below 6 are drawn in red and all others, the placeholder included, in green.
     */
    public static void showRattingRestaurant(TextView txtRatting,
                                             RatingModel ratting) {
        String strRatting = "0.0";
        // String concatenation gives the numeric text, e.g. 7.5 becomes "7.5"; only an exact "0.0"
        // is replaced by the placeholder below.
        if (ratting != null)
            strRatting = "" + ratting.getAverageRating();
        if ("0.0".equalsIgnoreCase(strRatting))
            strRatting = "_._";
        txtRatting.setText(strRatting);
        if (!"_._"
                .equalsIgnoreCase(strRatting)) {
            // The text is parsed back to a number and compared with 6, e.g. "5.9" turns red while
            // "6.0" stays green.
            txtRatting
                    .setTextColor(NumberParseUtils.newInstance().parseFloat(
                            strRatting) < 6 ? Color.RED : Color
                            .parseColor("#1da41a"));
        } else {
            txtRatting.setTextColor(Color.parseColor("#1da41a"));
        }

    }

    /**
     * Uses the same thresholds as showRattingRestaurant, but takes a ready-made string and shows
     * the result through a background drawable instead of the text color. Empty or "0.0" input
     * becomes the placeholder, which gets the normal background.
     */
    public static void showRattingResBg(TextView txtRatting,
                                        String strRatting) {
        if (TextUtils.isEmpty(strRatting))
            strRatting = "_._";
        if ("0.0".equalsIgnoreCase(strRatting))
            strRatting = "_._";
        txtRatting.setText(strRatting);
        if (!"_._"
                .equalsIgnoreCase(strRatting)) {
            if (NumberParseUtils.newInstance().parseFloat(strRatting) < 6) {
                txtRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg_red);
            } else {
                txtRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg);
            }
        } else {
            txtRatting.setBackgroundResource(R.drawable.micro_banner_rating_bg);
        }
    }

    /**
     * Builds "<count> <place word> - <count> <subscriber word>" with each word lower-cased, e.g.
     * 1500 places and 20 subscribers start with "1.5k". Plural forms are chosen from the raw
     * numbers, not the shortened ones.
     */
    public static void showTotalResSavedOfCollection(Context ctx,
                                                     TextView txtDubleText, int numOfRes, int numOfCollected) {
        String str = "";
        str += convertThousandToK(numOfRes)
                + " "
                + ctx.getResources().getQuantityString(
                R.plurals.TEXT_PLACE, numOfRes)
                .toLowerCase();
        // A zero or negative subscriber count leaves only the place part.
        if (numOfCollected > 0) {
            str += (str.length() > 0 ? " - " : "")
                    + convertThousandToK(numOfCollected)
                    + " "
                    + ctx.getString(
                    R.string.LIST_SAVE_TO_COLLECTION_SUBSCRIBES)
                    .toLowerCase();
        }
        txtDubleText.setText(str);
    }

    /**
     * Works like showTotalResSavedOfCollection, but picks photo or place wording by isPhotoType,
     * always appends the subscriber part even at zero, and can append the creator's name in black.
     * The whole string is parsed as HTML, so a creator name that contains markup characters
     * changes the result.
     */
    public static void showTotalResSavedCreatorOfCollection(Context ctx,
                                                            TextView txtDubleText, int numOfRes, int numOfCollected,
                                                            String resCreator, boolean isPhotoType) {
        String str = "";
        str += convertThousandToK(numOfRes)
                + " "
                + (isPhotoType ? ctx.getResources().getQuantityString(
                R.plurals.TEXT_PHOTO, numOfRes)
                .toLowerCase() : ctx.getResources()
                .getQuantityString(R.plurals.TEXT_PLACE,
                        numOfRes).toLowerCase());
        str += (str.length() > 0 ? " - " : "")
                + convertThousandToK(numOfCollected)
                + " "
                + ctx.getString(
                R.string.LIST_SAVE_TO_COLLECTION_SUBSCRIBES)
                .toLowerCase();

        if (!TextUtils.isEmpty(resCreator)) {
            // The creator is wrapped in a font tag with color #000 by setTextColor(String,
            // String), which is why the text goes through Html.fromHtml below.
            str += (str.length() > 0 ? " - " : "")
                    + setTextColor(resCreator, "#000");
        }

        Spanned spanned = Html.fromHtml(str);
        txtDubleText.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Shows "<date> | <views> <view word>" entirely in lower case. getTotalView() must hold a
     * plain integer string; anything else, null included, makes parseInt throw
     * NumberFormatException out of this method.
     */
    public static void showArticlesInfo(Context ctx, TextView txtTotal, ArticleItem article) {
        String strTotalRes = "";

        int numOfTotal = Integer.parseInt(article.getTotalView());
        strTotalRes = article.getFormatDate() + " | " + convertThousandToK(numOfTotal) + " " +
                ctx.getString(R.string.TEXT_VIEW);
        txtTotal.setText(strTotalRes.toLowerCase());
    }

    /**
     * Rounds half up to the given number of decimals. Going through Float.toString uses the
     * float's shortest decimal form instead of its exact binary value, so 1.25f rounds to 1.3 and
     * 1.05f rounds to 1.1. The result is converted back to float, so it can again carry a tiny
     * binary error.
     */
    public static float round(float d, int decimal) {
        BigDecimal tmp = new BigDecimal(Float.toString(d));
        tmp = tmp.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return tmp.floatValue();
    }

    /**
     * The review count goes through countWithWord and the photo count through showTotalPhoto; each
     * TextView supplies its own context for the plural lookup.
     */
    public static void showTotalReviewPhotoOfTopMember(TextView txtTotalReview, TextView txtTotalPhoto, User user) {
        int reviewTotal = user.getReviewCount();
        int photoTotal = user.getPhotoCount();
        txtTotalReview.setText(countWithWord(txtTotalReview.getContext(), reviewTotal, R.plurals.TEXT_REVIEW));
        showTotalPhoto(txtTotalPhoto.getContext(), txtTotalPhoto, photoTotal);
    }

    /**
     * A count as convertThousandToK gives it, then the plural form of its word, e.g. "1.3k reviews".
     */
    public static String countWithWord(Context ctx, int count, int idPlurals) {
        // getQuantityString picks the plural form from the full count, not from the shortened text
        // shown in front of it.
        return convertThousandToK(count) + " " + ctx.getResources().getQuantityString(idPlurals, count);
    }

    /**
     * Joins the nonzero counts of likes, comments and views, in that order, with " - ", each
     * followed by its own plural word. Zero or negative counts are skipped, and when all three are
     * skipped the view is hidden instead of showing empty text.
     */
    public static void showTotalCommentLikeViews(Context ctx, TextView txtInfo, int numOfComment,
                                                 int numOfLike, int numOfViews) {
        String strLike = "";
        String strComment = "";
        String strViews = "";
        if (numOfLike > 0) {
            strLike = convertThousandToK(numOfLike) + " " +
                    ctx.getResources().getQuantityString(R.plurals.TEXT_LIKE, numOfLike);
        }
        if (numOfComment > 0) {
            strComment = convertThousandToK(numOfComment) + " " +
                    ctx.getResources().getQuantityString(R.plurals.TEXT_COMMENT, numOfComment);
        }
        if (numOfViews > 0) {
            strViews = convertThousandToK(numOfViews) + " " +
                    ctx.getResources().getQuantityString(R.plurals.TEXT_VIEW, numOfViews);
        }

        if (TextUtils.isEmpty(strLike) && TextUtils.isEmpty(strComment) && TextUtils.isEmpty(strViews)) {
            txtInfo.setVisibility(View.GONE);
        } else {
            txtInfo.setVisibility(View.VISIBLE);

            // The separator goes in only when both neighbours are non-empty; e.g. 0 likes, 3
            // comments and 1200 views give "3 <comment word> - 1.2k <view word>".
            String strInfo = strLike + ((!TextUtils.isEmpty(strLike) && !TextUtils.isEmpty(strComment)) ? " - " : "") + strComment;
            // Testing the joined strInfo instead of strComment lets the views part attach to the
            // likes part when comments are missing.
            strInfo += ((!TextUtils.isEmpty(strInfo) && !TextUtils.isEmpty(strViews)) ? " - " : "") + strViews;

            txtInfo.setText(strInfo);
        }
    }

    /**
     * Shortens counts of 1000 and above to thousands with one decimal and a "k" suffix; smaller
     * counts, negatives included, come back as plain integers. For example 999 stays "999", 1000
     * becomes "1k" because the pattern drops a trailing zero, 1250 becomes "1.3k" and 1234567
     * becomes "1234.6k".
     */
    public static String convertThousandToK(int numRes) {
        float numResCon = numRes;
        DecimalFormat df = new DecimalFormat("#.#");

        // English symbols force a dot as the decimal separator, so the output does not depend on
        // the device locale.
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String strTxtRes = df.format(round(numResCon / 1000, 1)) + "k";

        if (numRes < 1000)
            strTxtRes = String.valueOf(numRes);
        return strTxtRes;
    }

    /**
     * Handles counts that arrive as text: numbers are shortened as above, while anything that
     * fails to parse, such as "12a" or null, is returned unchanged after its stack trace is
     * printed.
     */
    public static String convertThousandToK(String txt) {
        try {
            int numRes = Integer.parseInt(txt);
            txt = convertThousandToK(numRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * Shows the date as CalendarUtils.convertDateNew formats it; if that throws for any reason,
     * the raw input string is shown instead.
     */
    public static void showDurationDate(Context ctx, TextView textView,
                                        String dateStr) {
        try {
            textView.setText(CalendarUtils.convertDateNew(dateStr));
        } catch (Exception e) {
            textView.setText(dateStr);
        }
    }

    /**
     * Chooses between the rating and a review-type label. An empty type or the plain review type
     * shows the rating through showRattingRestaurant, the check-in type shows its translated
     * label, and any other type string is shown as it is.
     */
    public static void showTypeOfReview(Context ctx, TextView txtRatting,
                                        TextView txtTypeReview, RatingModel ratting, String typeReview) {

        if (!TextUtils.isEmpty(typeReview)
                && !typeReview.equals(Constants.ReviewType.review.value)) {
            txtTypeReview.setVisibility(View.VISIBLE);
            txtRatting.setVisibility(View.GONE);
            txtTypeReview
                    .setText(typeReview
                            .equals(Constants.ReviewType.check_in.value) ? ctx
                            .getString(R.string.USERDETAILMAINCONTROLFRAG_CHECKIN)
                            : typeReview);
        } else {
            txtRatting.setVisibility(View.VISIBLE);
            txtTypeReview.setVisibility(View.GONE);
            showRattingRestaurant(txtRatting, ratting);
        }

    }

    /**
     * Shows "<distance>km - <estimate label>: <low><currency> - <high><currency>", or empty text
     * when price is null. getCurrencyCode() must be non-null whenever a price is given.
     */
    public static void showEstimateUber(Context ctx, TextView txtPrice, Price price) {

        if (price != null) {
            // "#,###" groups thousands with the default locale's separator, and a comma there is
            // swapped for a dot; e.g. a low estimate of 150000 with code "USD" prints
            // "150.000usd". Locales that use another grouping character keep it.
            DecimalFormat formatter = new DecimalFormat("#,###");
            String strCurrency = price.getCurrencyCode().toLowerCase();
            String priFrom = formatter.format(price.getLowEstimate())
                    .replace(",", ".") + strCurrency;
            String priTo = formatter.format(price.getHighEstimate())
                    .replace(",", ".") + strCurrency;

            String strEstUber = price.getDistance() + "km - "
                    + ctx.getString(R.string.txt_estimate_price_uber) + ": "
                    + priFrom + " - " + priTo;

            txtPrice.setText(strEstUber);
        } else {
            txtPrice.setText("");
        }
    }

    /**
     * Shows the pickup label, the estimate divided by 60 and the lower-case minutes word; a null
     * time clears the text.
     */
    public static void showEstimateTime(Context ctx, TextView txtPrice, Time time) {

        if (time != null) {
            String strEstUber = ctx.getString(R.string.txt_pick_up) + " " + (time.getEstimate() / 60) + " "
                    + ctx.getString(R.string.txt_minutes).toLowerCase();

            txtPrice.setText(strEstUber);
        } else {
            txtPrice.setText("");
        }
    }

    /**
     * Puts the bold part first, then a space and the normal part, parsed as HTML, so tags inside
     * either string take effect.
     */
    public static void boldTextFirst(TextView textView, String strBold,
                                     String strNormal) {

        Spanned spanned = Html.fromHtml("<b>" + strBold + "</b> " + strNormal);
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * The first string is bold and colored with strColorBold, the second colored with
     * strColorNormal; both colors go in as raw font color values such as "#000000".
     */
    public static void boldTextFirst(TextView textView, String str1stBold,
                                     String str2ndNormal, String strColorBold, String strColorNormal) {

        String strFWB = UIUtil.setTextColor(UIUtil.boldText(str1stBold), strColorBold);
        String strTwoDCmobile = UIUtil.setTextColor(str2ndNormal, strColorNormal);

        Spanned spanned = Html.fromHtml(strFWB + " " + strTwoDCmobile);
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Mirror of boldTextFirst: the normal text, a space, then the bold part.
     */
    public static void boldTextSecond(TextView textView, String strNormal,
                                      String strBold) {
        Spanned spanned = Html.fromHtml(strNormal + " <b>" + strBold + "</b>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * strBlack is colored black but gets no bold tag here.
     */
    public static void boldBlackText(TextView textView, String strNormal,
                                     String strBlack) {
        setTextColor(textView, strNormal, strBlack, "#000000");
    }

    /**
     * Shows the whole string in bold and black.
     */
    public static void boldBlackText(TextView textView, String strBold) {
        Spanned spanned = Html
                .fromHtml("<font color=#000000>" + boldText(strBold) + "</font>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * strNormal is followed by a space and then strBlack in colorText; any color string may be
     * passed.
     */
    public static void setTextColor(TextView textView, String strNormal,
                                    String strBlack, String colorText) {
        Spanned spanned = Html.fromHtml(strNormal + " <font color=" + colorText
                + ">" + strBlack + "</font>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * The colored text comes first and strNormal follows with no space between them, so callers
     * add any spacing themselves.
     */
    public static void setTextColorStrColorFirst(TextView textView,
                                                 String strColor, String strNormal, String color) {
        Spanned spanned = Html.fromHtml("<font color=" + color + ">" + strColor
                + "</font>" + strNormal);
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Colors the whole string and replaces the view's text.
     */
    public static void setTextColor(TextView textView, String strNormal,
                                    String colorText) {
        Spanned spanned = Html.fromHtml("<font color=" + colorText + ">"
                + strNormal + "</font>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Returns the Spanned instead of setting it: strNormal, a space, then strColor in colorText.
     */
    public static Spanned setTextColor(String strNormal, String strColor,
                                       String colorText) {
        return Html.fromHtml(strNormal + " "
                + setTextColor(strColor, colorText));
    }

    /**
     * boldText, bigText and smallText only wrap the string in a tag and return markup; nothing is
     * parsed until the result reaches Html.fromHtml.
     */
    public static String boldText(String strBold) {
        return "<b>" + strBold + "</b>";
    }

    public static String bigText(String strBold) {
        return "<big>" + strBold + "</big>";
    }

    public static String smallText(String strBold) {
        return "<small>" + strBold + "</small>";
    }

    /**
     * Markup-only helper used by most of the methods above; the color goes in unquoted, e.g.
     * ("Hi", "#ff0000") gives <font color=#ff0000>Hi</font>.
     */
    public static String setTextColor(String strNormal, String strColor) {
        return "<font color=" + strColor + ">" + strNormal + "</font>";
    }

    /**
     * strNormal is a format pattern whose %s receives the colored strColor, e.g. "Save %s now"
     * with "10k" colors only "10k". An invalid format specifier makes String.format throw, and a
     * pattern with no placeholder drops the colored part.
     */
    public static void setTextColorInside(TextView textView, String strNormal,
                                          String strColor, String color) {
        Spanned spanned = Html.fromHtml(String.format(strNormal,
                setTextColor(strColor, color)));
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    public static void setBoldTextInside(TextView textView, String strNormal,
                                         String strBold) {
        // The pattern rule is the same as in setTextColorInside, with the argument made bold
        // instead of colored.
        Spanned spanned = Html.fromHtml(String.format(strNormal, boldText(strBold)));
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    public static void setBoldTextInside2(TextView textView, String strNormal,
                                          String strBold1, String strBold2) {
        // The pattern needs two %s placeholders, which are filled in order with the two bold
        // parts.
        Spanned spanned = Html.fromHtml(String.format(strNormal, boldText(strBold1),
                boldText(strBold2)));
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Puts two bold black parts around the normal text; the second bold part is lower-cased, so
     * strBold2 must be non-null.
     */
    public static void boldBlackText(TextView textView, String strBold1,
                                     String strNormal, String strBold2) {

        Spanned spanned = Html
                .fromHtml("<font color=#000000><b>" + strBold1 + "</b></font> "
                        + strNormal + " " + "<font color=#000000><b>"
                        + strBold2.toLowerCase() + "</b></font>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Replaces the view's text with the whole string in bold.
     */
    public static void boldText(TextView textView, String strBold) {
        Spanned spanned = Html.fromHtml("<b>" + strBold + "</b>");
        textView.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Always shows all four counts, zeros included, joined by " - " and lower-cased as a whole;
     * unlike showTotalCommentLikeViews it skips nothing and leaves visibility alone.
     */
    public static void showTotalPlacesLikeCommentSaved(Context ctx, TextView txtInfo,
                                                       int numOfPlaces, int numOfLike, int numOfComment, int numOfSave) {
        String strPlaces = "";
        String strLike = "";
        String strComment = "";
        String strSave = "";

        strPlaces = convertThousandToK(numOfPlaces) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_PLACE, numOfPlaces);
        strLike = convertThousandToK(numOfLike) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_LIKE, numOfLike);
        strComment = convertThousandToK(numOfComment) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_COMMENT, numOfComment);
        strSave = convertThousandToK(numOfSave) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_SAVED, numOfSave);
        String strReviewInfo = strPlaces + " - " + strLike + " - " + strComment + " - " + strSave;

        txtInfo.setText(strReviewInfo.toLowerCase());
    }

    /**
     * Shows "<count> <place word> <of word> <city>" with the "of" word lower-cased; a null city
     * appears as the text "null".
     */
    public static void showHeaderResInCity(Context ctx, TextView txtInfo, int numOfPlaces, String city) {
        String strPlaces = "";

        strPlaces = convertThousandToK(numOfPlaces) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_PLACE, numOfPlaces);

        txtInfo.setText(strPlaces + " " + ctx.getString(R.string.txt_of).toLowerCase()
                + " " + city);
    }


    /**
     * Shows only the shortened number, with no word; the text is set even when the view is then
     * hidden for a count of zero or below.
     */
    public static void showTotalReview(Context ctx, TextView txtLabel, int numOfViews) {
        String strNumOfViews = convertThousandToK(numOfViews);

        txtLabel.setText(strNumOfViews);

        if (numOfViews > 0)
            txtLabel.setVisibility(View.VISIBLE);
        else
            txtLabel.setVisibility(View.GONE);
    }


    /**
     * Shows the count and the plural photo word; visibility is not changed.
     */
    public static void showTotalPhoto(Context ctx, TextView txtLabel, int numOfPhotos) {
        String strTextReview = "";

        String strNumOfPhotos = convertThousandToK(numOfPhotos);

        strTextReview = strNumOfPhotos + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_PHOTO, numOfPhotos);

        txtLabel.setText(strTextReview);
    }

    /**
     * Adds photos and videos together and shows only the shortened total; the view is hidden when
     * the total is zero or below.
     */
    public static void showTotalPhotoVideo(Context ctx, TextView txtLabel, int numOfPhotos, int numOfVideo) {
        StringBuilder strTextReview = new StringBuilder();

        int totalPV = numOfPhotos + numOfVideo;
        String strNumOfPhotos = convertThousandToK(totalPV);

        strTextReview.append(strNumOfPhotos);

        txtLabel.setText(strTextReview);
        // From here on totalPV holds a View visibility constant instead of the count.
        totalPV = (totalPV > 0) ? View.VISIBLE : View.GONE;
        txtLabel.setVisibility(totalPV);
    }

    /**
     * Fills the review row and the photo/video row, and hides each one when its count is zero or
     * below. When all three counts sum to zero or less, the review row is shown anyway with the
     * invite-to-review text. For example 0 reviews, 2 photos and 1 video hide the review row and
     * show "3 <photo word>".
     */
    public static void showTotalPhotoVideoReview(TextView txtTotalReview, View viewTotalReview,
                                                 TextView txtTotalPhotoVideo, View viewTotalPhotoVideo,
                                                 int numOfReview, int numOfPhoto, int numOfVideo) {
        txtTotalReview.setText(countWithWord(txtTotalReview.getContext(), numOfReview, R.plurals.TEXT_REVIEW));
        int visibilityReview = (numOfReview > 0) ? View.VISIBLE : View.GONE;
        viewTotalReview.setVisibility(visibilityReview);

        StringBuilder strTextPhoto = new StringBuilder();

        int totalPV = numOfPhoto + numOfVideo;
        String strNumOfPhotos = countWithWord(txtTotalPhotoVideo.getContext(), totalPV, R.plurals.TEXT_PHOTO);

        strTextPhoto.append(strNumOfPhotos);
        boolean isVisibility = (totalPV > 0);
        int visibility = isVisibility ? View.VISIBLE : View.GONE;
        txtTotalPhotoVideo.setText(strTextPhoto);
        viewTotalPhotoVideo.setVisibility(visibility);

        // This runs after the normal setup, so the prompt text and visibility override what was
        // set above.
        if (numOfReview + numOfPhoto + numOfVideo <= 0) {
            txtTotalReview.setText(R.string.TEXT_LET_FIRST_PERSON_REVIEW);
            viewTotalReview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the count with its plural comment word, lower-cased.
     */
    public static void showTotalComment(Context ctx, TextView txtComment, int numOfComment) {
        String strComment = "";

        strComment = convertThousandToK(numOfComment) + " " +
                ctx.getResources().getQuantityString(R.plurals.TEXT_COMMENT, numOfComment);

        txtComment.setText(strComment.toLowerCase());
    }

    /**
     * The liked state shows the unlike label, otherwise the plural like word chosen by the count;
     * either way " - " and the shortened count follow, e.g. 1500 likes not yet liked give "<like
     * word> - 1.5k".
     */
    public static void showTotalLike(Context ctx, TextView txtLabel, boolean isLiked, int numOfLikes) {

        String strLiked = isLiked ? ctx.getString(R.string.TEXT_UNLIKE)
                : ctx.getResources().getQuantityString(R.plurals.TEXT_LIKE, numOfLikes);
        strLiked += " - " + convertThousandToK(numOfLikes);

        txtLabel.setText(strLiked);
    }


    /**
     * Shows the status value in a color picked by the status code, which must match a
     * BookingStatus constant name exactly, case included. A null status or an empty code clears
     * the text. A code that matches none of the constants leaves colorId at 0, which setTextColor
     * treats as fully transparent.
     */
    public static void showTextBookingStatus(Context ctx, TextView tvTextStatus,
                                             Status status) {
        if (status == null || TextUtils.isEmpty(status.getCode())) {
            tvTextStatus.setText("");
        } else {
            int colorId = 0;
            if (status.getCode().equals(
                    BookingStatus.received.name())) {
                // colorId holds the resolved ARGB color, not a resource id, because getColor has
                // already looked it up.
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_received);
            } else if (status.getCode().equals(
                    BookingStatus.processing.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_processing);
            } else if (status.getCode().equals(
                    BookingStatus.verified.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_verified);
            } else if (status.getCode().equals(
                    BookingStatus.confirmed.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_confirmed);
            } else if (status.getCode().equals(
                    BookingStatus.completed.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_completed);
            } else if (status.getCode().equals(
                    BookingStatus.absent.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_absent);
            } else if (status.getCode().equals(
                    BookingStatus.cancelled.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.color_status_booking_cancelled);
            } else if (status.getCode().equals(
                    BookingStatus.edited.name())) {
                colorId = ctx.getResources().getColor(
                        R.color.black_transparent);
            }

            tvTextStatus.setText(status.getValue());
            tvTextStatus.setTextColor(colorId);
        }
    }

    /**
     * Picks an icon per booking status code, matched exactly as in showTextBookingStatus;
     * confirmed and completed share one icon. A null status or an empty code clears the image,
     * while an unknown code leaves whatever image was there before.
     */
    public static void showIconBookingStatus(ImageView imgIconStatus, Status status) {
        if (status == null || TextUtils.isEmpty(status.getCode())) {
            imgIconStatus.setImageResource(0);
        } else {
            if (status.getCode().equals(
                    BookingStatus.received.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_received);
            } else if (status.getCode().equals(
                    BookingStatus.processing.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_processing);
            } else if (status.getCode().equals(
                    BookingStatus.verified.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_verified);
            } else if (status.getCode().equals(
                    BookingStatus.confirmed.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_completed);
            } else if (status.getCode().equals(
                    BookingStatus.completed.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_completed);
            } else if (status.getCode().equals(
                    BookingStatus.absent.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_absent);
            } else if (status.getCode().equals(
                    BookingStatus.cancelled.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_cancelled);
            } else if (status.getCode().equals(
                    BookingStatus.edited.name())) {
                imgIconStatus.setImageResource(R.drawable.ic_booking_edited);
            }
        }
    }

    /**
     * Plays the shake animation resource on the view; a null view is ignored.
     */
    public static void shakeView(Context ctx, View view) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(ctx,
                    R.anim.shake));
        }
    }

    /**
     * Loads a thumbnail into img and returns its URL, or null when item or img is null. A video
     * with a photo uses the photo's best URL for the given size; otherwise a YouTube link gets the
     * still-image URL built from the item's id. Any other link leaves an empty URL, which is still
     * passed to the loader.
     */
    public static String showThumbVideo(Context context, Video item, ImageView img, int size) {
        if (item == null || img == null)
            return null;
        String strURL = "";
        String strThumbVideo = item.getURL();

        if (item.getPhoto() != null) {
            strURL = item.getPhoto().getBestResourceURLForSize(size);
        } else {
            // getURL() is only needed here, and it must be non-null when the video has no photo.
            if (strThumbVideo.contains("www.youtube.com")) {
                strURL = "https://img.youtube.com/vi/" + item.getId()
                        + "/0.jpg";
            }
        }

        ImageLoader.getInstance().load(context, img, strURL);
        return strURL;
    }

    public static void showInfoECoupon(Context ctx, TextView tvInfo, int exchangePoint, int numberOfExchanged, String strValidDate) {

    }

    /**
     * The second part is bolded and placed after strNormal and a space, with an empty color string
     * passed for the font tag.
     */
    public static void showTextConfirmReservation(RadioButton radioButton, String strNormal, String strSetColor) {
        radioButton.setText(UIUtil.setTextColor(strNormal, "<b>" + strSetColor + "</b>", ""), BufferType.SPANNABLE);
    }

    /**
     * Formats with comma grouping and at most three decimals, e.g. 1234567 gives "1,234,567". The
     * locale comes from the app language code, but both separators are overridden, so the output
     * does not vary by language.
     */
    public static String decimalFormat(int value) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale(FoodySettings.getInstance().getLanguageCode()));
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');

        DecimalFormat formatter = new DecimalFormat("#,###.###", otherSymbols);
        return formatter.format(value);
    }

    /**
     * Works like the int overload; e.g. 1234.5678 gives "1,234.568" because DecimalFormat rounds
     * half-even to the pattern's three decimal places.
     */
    public static String decimalFormat(double value) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(new Locale(FoodySettings.getInstance().getLanguageCode()));
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');

        DecimalFormat formatter = new DecimalFormat("#,###.###", otherSymbols);
        return formatter.format(value);
    }

    /**
     * Shortcut that passes 3000 as timeClose and no callback.
     */
    public static void showToolTip(Context ctx, View view, CharSequence text, Gravity gravity) {
        showToolTip(ctx, view, text, gravity, 3000, null);
    }

    /**
     * Builds a tooltip with an arrow and the shared style, anchored to view at gravity and
     * activated after a delay of 800. Every tooltip made here uses id 101. text is flattened with
     * toString(), so its spans are lost and a null text throws.
     */
    public static void showToolTip(Context ctx, View view, CharSequence text, Gravity gravity, int timeClose, Callback callback) {
        Builder builder = new Builder(101)
                .anchor(view, gravity)
                .closePolicy(new ClosePolicy().insidePolicy(true, false)
                        .outsidePolicy(true, false), timeClose)
                .activateDelay(800)
                .withCallback(callback)
                .text(text.toString())
                .withStyleId(R.style.toolTipStyle)
                .withArrow(true)
                .build();
        Tooltip.make(ctx,
                builder
        ).show();
    }

    /**
     * Lấy khỏang cách giữa vị trí hiện tại đến vị trí mục tiêu
     */
    public static String getDistanceText2Position(double lat, double lng, double lat1, double lng1) {
        // The radius is in miles, so dist below is in miles too.
        double EARTH_RADIUS = 3958.75;
        double dLat = Math.toRadians(lat1 - lat);
        double dLng = Math.toRadians(lng1 - lng);
        // Haversine formula for the two points given in degrees.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat1)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = EARTH_RADIUS * c;

        // 1609 metres per mile turn miles into metres, and the division by 1000 gives kilometres;
        // e.g. two points one degree of latitude apart give about 69.09 miles, 111,170 m and
        // "111.2km".
        int meterConversion = 1609;
        float distance = (float) (meterConversion * dist) / 1000;
        return String.format(Locale.ENGLISH, "%.1f", distance) + "km";
    }

    /**
     * Shows the price bold in green, or, when it is empty or null, the free label bold in red; a
     * trailing space follows the closing tag.
     */
    public static void showPriceECoupon(Context context, TextView tvPrice, String strPrice) {
        String moneyType = "<font color=" + "#08bc03" + " ><b>";
        if (TextUtils.isEmpty(strPrice)) {
            strPrice = context.getString(R.string.txt_coupon_free);
            moneyType = "<font color=" + "#FF0000" + " ><b>";
        }
        String str = moneyType + strPrice + "</b></font> ";

        Spanned spanned = Html.fromHtml(str);
        tvPrice.setText(spanned, BufferType.SPANNABLE);
    }

    /**
     * Shows the valid range as "from -  to" with the end date bold and black, or only the end date
     * in black when both strings are equal ignoring case. A null range leaves the view as it is.
     * Both dates are parsed as yyyy-MM-dd and printed as dd/MM/yyyy, and getTime is called on both
     * parsed results without a null check.
     */
    public static void showValidDateECoupon(TextView tvDate, TimeRange dateRange) {
        if (dateRange == null)
            return;

        String fromDate = dateRange.getFrom();
        String toDate = dateRange.getTo();
        Date _fromDate = DateUtils.convertStringToDate(fromDate, "yyyy-MM-dd");
        Date _toDate = DateUtils.convertStringToDate(toDate, "yyyy-MM-dd");
        String _fromTime = DateUtils.formatLongTime(_fromDate.getTime(), "dd/MM/yyyy");
        String _toTime = DateUtils.formatLongTime(_toDate.getTime(), "dd/MM/yyyy");

        // The comparison uses the raw strings before any formatting; a null from string goes to
        // the single-date branch.
        if (fromDate != null && !fromDate.equalsIgnoreCase(dateRange.getTo())) {
            SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
            builder2.appendNormal(_fromTime + " -  ");
            builder2.appendMultil(_toTime, Color.parseColor("#000000"), Typeface.BOLD);
            tvDate.setText(builder2.build());
        } else {
            setTextColor(tvDate, _toTime, "#000000");
        }
    }

    /**
     * Shows "from - to" in bold, or the full-day label in bold when no time range is given.
     */
    public static void showValidTimeECoupon(Context context, TextView tvValidUntil, TimeRange modelValidTime) {
        String strValidTime = context.getString(R.string.txt_full_day);
        if (modelValidTime != null) {
            strValidTime = modelValidTime.getFrom() + " - " + modelValidTime.getTo();
        }
        SpannableStringBuilder2 builder2 = new SpannableStringBuilder2();
        builder2.appendBold(strValidTime);
        tvValidUntil.setText(builder2.build());
    }

    /**
     * Shows "<count> <coupon word>" in green, with the coupon word chosen by isIndoServer. A count
     * of exactly zero shows the out-of-stock text in red, and a negative count keeps the number
     * but turns red.
     */
    public static void showAvailableQuantityECoupon(Context ctx, TextView tvQuantityAvailable, int quantityAvailable) {
        String strAvailableQuantity = quantityAvailable + " " + FUtils.getString(isIndoServer() ? R.string.txt_e_coupon2 : R.string.txt_e_coupon).toLowerCase();
        if (quantityAvailable == 0)
            strAvailableQuantity = FUtils.getString(R.string.txt_out_of_stock);
        setTextColor(tvQuantityAvailable, strAvailableQuantity, quantityAvailable > 0 ? "#0da203" : "#cc0000");
    }

    /**
     * Uses the same layout as showAvailableQuantityECoupon, but zero or below means no limit: the
     * unlimited label is shown, in red.
     */
    public static void showLimitQuantityECoupon(Context ctx, TextView tvQuantityLimit, int quantityLimit) {
        String strAvailableQuantity = quantityLimit + " " + FUtils.getString(isIndoServer() ? R.string.txt_e_coupon2 : R.string.txt_e_coupon).toLowerCase();
        if (quantityLimit <= 0)
            strAvailableQuantity = ctx.getString(R.string.Unlimited);
        setTextColor(tvQuantityLimit, strAvailableQuantity, quantityLimit > 0 ? "#0da203" : "#cc0000");
    }

    /**
     * Reads the server flag from FoodySettings on every call; nothing is cached here.
     */
    public static boolean isIndoServer() {
        return FoodySettings.getInstance().isIndoServer();
    }

    /**
     * Returns false and shows the expired text when the end time has already passed. Otherwise it
     * starts the countdown view with the remaining milliseconds and a one-second tick and returns
     * true; e.g. an end 90 seconds ahead starts a 90000 ms countdown.
     */
    public static boolean showBuyAvailableTimeECoupon(Context context, CountDownTimerView tvSpendTime, String strAvailableTime) {
        boolean isAvailable = true;
        long longDateEnd = DateUtils.pareStrDateFromServer(strAvailableTime);
        long longTimeStart = Calendar.getInstance().getTimeInMillis();

        if (longTimeStart >= longDateEnd) {
            tvSpendTime.setFinishText(context.getString(R.string.txt_tab_expired));
            isAvailable = false;
        } else {
            long longDuration = longDateEnd - longTimeStart;

            tvSpendTime.setMode(CountDownTimerView.Mode.MODE_FULL);
            tvSpendTime.start(longDuration, 1000);
        }
        return isAvailable;
    }

    /**
     * Prints the time left until longDateEnd and reschedules itself on handler every 1000 ms. The
     * loop goes on while the static isUpdateTimeDetailCoupon is true and the end still lies ahead;
     * setting that flag false, or reaching the end, stops it after the current repaint.
     */
    private static void updateBuyAvailableTime(final Context context, final PeriodFormatter formatTime, final long longDateEnd,
                                               final TextView tvDuration, final Handler handler) {
        long longTimeStart = Calendar.getInstance().getTimeInMillis();

        // PeriodType.dayTime() has no year or month fields, so years and months always read 0 and
        // the days carry the whole span, e.g. 40 days stay 40 days.
        Period period = new Period(longTimeStart, longDateEnd, PeriodType.dayTime());

        String strYear = context.getResources().getQuantityString(R.plurals.txt_years, period.getYears()).toLowerCase();
        String strMonth = context.getResources().getQuantityString(R.plurals.txt_months, period.getMonths()).toLowerCase();
        String strDay = context.getResources().getQuantityString(R.plurals.txt_days, period.getDays()).toLowerCase();
        // printZeroNever drops every unit whose value is zero, so with 0 days only the time part
        // from formatTime remains.
        PeriodFormatter formatDate = new PeriodFormatterBuilder()
                .appendYears()
                .appendSuffix(" " + strYear)
                .appendSeparator(" ")
                .appendMonths()
                .appendSuffix(" " + strMonth)
                .appendSeparator(" ")
                .appendDays()
                .appendSuffix(" " + strDay)
                .printZeroNever()
                .toFormatter();

        String strSpendTime = formatDate.print(period) + " " + formatTime.print(period);
        tvDuration.setText(strSpendTime);

        // The check comes after the repaint, so the last call still shows the final state before
        // the loop stops.
        if (context != null && isUpdateTimeDetailCoupon && longDateEnd > longTimeStart) {
            handler.postDelayed(() -> updateBuyAvailableTime(context, formatTime, longDateEnd, tvDuration, handler), 1000);
        }
    }

    /**
     * Set text luôn lớn hơn nội dung trong dấu ( ). Ví dụ: FDC (Foody Money)
     */
    public static void setTextSmallSize(TextView tvSub, String strMainText, String strSmallText) {
        // If either string is empty or null, the view is left untouched.
        if (android.text.TextUtils.isEmpty(strMainText) || android.text.TextUtils.isEmpty(strSmallText))
            return;

        String strFDCAcc = strMainText + " " + strSmallText;
        SpannableString ssMyString = new SpannableString(strFDCAcc);
        // The main part is scaled by 1.5 and everything after the joining space is underlined;
        // e.g. "500" and "(X)" give "500 (X)", with the size span on 0–3 and the underline on 4–7.
        ssMyString.setSpan(new RelativeSizeSpan(1.5f), 0, strMainText.length(), 0);
        ssMyString.setSpan(new UnderlineSpan(), strMainText.length() + 1, strFDCAcc.length(), 0);
        tvSub.setText(ssMyString);
    }

    /**
     * With a balance, shows the balance label followed by "<amount> <unit>", with the amount in
     * black. Without one, it shows a prompt whose last part is an underlined black link that opens
     * the credit screen through FoodyAction.openFDCCredit. Both branches set LinkMovementMethod,
     * which is what lets clickable spans receive taps.
     */
    public static void showYourAccountBalance(final FragmentActivity context, final TextView tvYourAccountBalance, final AccountBalance accountBalance) {
        if (accountBalance != null) {
            String amountDisplay = "0"; //defalult
            String unit = context.getString(R.string.FDC);

            if (accountBalance != null) {
                accountBalance.getAmountValue();
                amountDisplay = accountBalance.getAmountDisplay();
                unit = accountBalance.getUnit();
            }

            final String strYourAccountText = context.getString(R.string.txt_your_account_balance) + ": ";
            final String strFDCCredit = amountDisplay + " " + unit;
            context.getString(R.string.txt_recharge);
            final String strContent = strYourAccountText + strFDCCredit;

            Spannable spanText = new SpannableString(strContent);
            // The span covers exactly the amount and unit that follow the label.
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), strYourAccountText.length(),
                    strYourAccountText.length() + strFDCCredit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvYourAccountBalance.setMovementMethod(LinkMovementMethod.getInstance());
            tvYourAccountBalance.setText(spanText);

        } else {
            String strYourAccountText2 = context.getString(R.string.txt_convert_fdc_account_info) + ": ";
            String strLabelRecharge = context.getString(R.string.txt_convert_fdc_now);

            // The layout is "<label>  - <link>": the label already ends in ": ", and " - " is
            // added before the link text.
            final String strContent2 = strYourAccountText2 + " " + "-" + " " + strLabelRecharge;

            Spannable spanText = new SpannableString(strContent2);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), strYourAccountText2.length(),
                    strYourAccountText2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The clickable span starts after the label plus " - " (a label of length 10 starts
            // the link at 13) and runs to the end, so only the recharge text can be tapped.
            spanText.setSpan(new MyClickableSpan() {
                @Override
                public void onClick(View widget) {
                    FoodyAction.openFDCCredit(context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The link is drawn black and underlined.
                    ds.setColor(context.getResources().getColor(R.color.black));
                    ds.setUnderlineText(true);
                }
            }, strYourAccountText2.length() + " - ".length(), strContent2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvYourAccountBalance.setMovementMethod(LinkMovementMethod.getInstance());
            tvYourAccountBalance.setText(spanText);
        }
    }

    /**
     * Shows strNormal followed by strSup as a small superscript.
     */
    public static void superScript(TextView textView, String strNormal, String strSup) {

        textView.setText(Html.fromHtml(strNormal + "<sup><small>" + strSup + "</small></sup>"), BufferType.SPANNABLE);
    }

    /**
     * Sets the hint, not the text: strNormal followed by a small superscript in colorSup.
     */
    public static void superScriptHintColor(EditText edtXu, String strNormal, String strSup, String colorSup) {
        edtXu.setHint(Html.fromHtml(strNormal + "<font color=" + colorSup + ">" + "<sup><small>" + strSup + "</small></sup></font>"));
    }

    /**
     * Shared stop switches for the self-rescheduling updates: this one gates
     * updateBuyAvailableTime and the next one gates updateTimeRange. They are static, so setting
     * one false stops every running loop of its kind, and it must be set back to true before a new
     * loop can keep going.
     */
    public static boolean isUpdateTimeDetailCoupon = true;
    public static boolean isUpdateTimeMyCoupon = true;

    /**
     * Writes "<days> <time>" into the days-valid template and repeats every 1000 ms through
     * handler while isUpdateTimeMyCoupon is true and the end time is still ahead. Any exception
     * falls back to showing one day.
     */
    public static void updateTimeRange(Context context, TextView tvNumOfDaysVali, long timeInMillis, PeriodFormatter formatTime, Handler handler) {
        try {
            long currentTime = Calendar.getInstance().getTimeInMillis();

            // dayTime() spreads the span over days, hours, minutes and seconds, e.g. 49 hours
            // become 2 days and 1 hour.
            Period period = new Period(currentTime, timeInMillis, PeriodType.dayTime());

            String strDay = CustomApplication.getInstance().getResources().getQuantityString(R.plurals.txt_days, period.getDays()).toLowerCase();
            PeriodFormatter formatDate = new PeriodFormatterBuilder()
                    .appendDays()
                    .appendSuffix(" " + strDay)
                    .printZeroNever()
                    .toFormatter();

            String strTimeDuration = formatTime.print(period);
            String strTime = "";
            // The time part is left out only when formatTime prints exactly "00:00:00", so whole
            // days show alone.
            strTime = formatDate.print(period) + (strTimeDuration.equals("00:00:00") ? "" : " " + strTimeDuration);

            String strDaysValid = String.format(context.getString(R.string.txt_days_valid), (strTime));
            tvNumOfDaysVali.setText(strDaysValid);

            if (context != null && isUpdateTimeMyCoupon && timeInMillis > currentTime) {
                handler.postDelayed(() -> updateTimeRange(context, tvNumOfDaysVali, timeInMillis, formatTime, handler), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The fallback text is always one day in the singular form, whatever time actually
            // remains.
            String strTime = 1 + " " + CustomApplication.getInstance().getResources().getQuantityString(R.plurals.txt_days, 1).toLowerCase();
            String strDaysValid = String.format(context.getString(R.string.txt_days_valid), (strTime));
            tvNumOfDaysVali.setText(strDaysValid);
        }

    }

    /**
     * distance is in metres: under 500 m it is shown in metres with one decimal, otherwise in
     * kilometres, e.g. 350 gives "350.0 m" and 1234 gives "1.2 km".
     */
    public static String convertDistanceToKm(float distance) {
        float fDistanceKm = distance / 1000;

        return fDistanceKm < 0.5 ? round(distance, 1) + " m" : round(fDistanceKm, 1) + " km";
    }

    /**
     * Chooses the liked or the not-liked icon from isLike.
     */
    public static void buttonLikeActived(ImageView imageView, boolean isLike) {
        imageView.setImageResource(isLike ? R.drawable.ic_review_detail_liked : R.drawable.icon_dislike_photo);
    }

    /**
     * Uses the flagged overload on API 24 and newer and the older single-argument one below that,
     * both in legacy mode, so callers get the same parsing on every version.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}

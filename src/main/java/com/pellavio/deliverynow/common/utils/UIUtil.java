/*
 * Static helpers that format numbers and prices and style text for Android views. Most styling
 * helpers build a small HTML string, parse it with Html.fromHtml and set the result on a TextView,
 * EditText hint or HtmlTextView. The string-returning boldText, setTextColor and
 * setTextColorAndBold produce fragments that the "Inside" methods drop into a caller's format
 * pattern. Other methods build Spannables directly, run view animations, or map a category id to a
 * drawable. The class holds no state, and no method depends on another having been called first.
 */
package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.deliverynow.animations.ArcTranslateAnimation;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class UIUtil {

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Goes through Double.toString so BigDecimal rounds the shortest decimal form rather than the
     * exact binary value. For example, 2.675 is rounded half up to 2.68, where new
     * BigDecimal(2.675) would give 2.67. The result is the float nearest the rounded decimal.
     */
    public static float round(double d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Double.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Float version of the rounding above, using Float.toString for the same reason.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * The value is divided by 1000, rounded half up to one decimal, and formatted with "#.#",
     * which drops a trailing zero. Traced: 1250 gives 1.25, which rounds to 1.3 and becomes
     * "1.3k"; 1000 gives "1k". English symbols keep '.' as the separator in every locale. Any
     * value under 1000, negatives included, replaces the formatted text with the plain integer.
     */
    public static String convertThousandToK(int value) {
        float fValue = value;
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String numberFormat = decimalFormat.format(round(fValue / 1000, 1)) + "k";
        if (value < 1000)
            numberFormat = String.valueOf(value);
        return numberFormat;
    }

    /**
     * If the text does not parse as an int (null, non-numeric or out of range), the stack trace is
     * printed and the input comes back unchanged.
     */
    public static String convertThousandToK(String strValue) {
        try {
            int value = Integer.parseInt(strValue);
            strValue = convertThousandToK(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strValue;
    }

    /**
     * Strings are placed into the markup as they are, so any HTML in boldStr or normalStr is
     * parsed as markup too.
     */
    public static void boldTextFirst(TextView textView, @NonNull String boldStr, @NonNull String normalStr) {
        Spanned text = Html.fromHtml("<b>" + boldStr + "</b> " + normalStr);
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void boldTextSecond(TextView textView, @NonNull String normalStr, @NonNull String boldStr) {
        Spanned text = Html.fromHtml(normalStr + " <b>" + boldStr + "</b>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void boldBlackText(TextView textView, @NonNull String normalStr, @NonNull String boldStr) {
        setTextColorAndBold(textView, normalStr, boldStr, "#000000");
    }

    public static void setTextColor(TextView textView, @NonNull String normalStr, @NonNull String setColorStr, @NonNull String color) {
        // The color goes unquoted into the font attribute, so it must be a single token such as
        // "#rrggbb".
        Spanned text = Html.fromHtml(normalStr + " <font color=" + color + ">" + setColorStr + "</font>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColorAndBold(TextView textView, @NonNull String normalStr, @NonNull String setColorStr, @NonNull String color) {
        Spanned text = Html.fromHtml(normalStr + " <font color=" + color + "><b>" + setColorStr + "</b></font>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setTextBoldAndTextColor(TextView textView, @NonNull String normalStr, @NonNull String setColorStr, @NonNull String color) {
        Spanned text = Html.fromHtml("<b>" + normalStr + "</b>" + " <font color=" + color + ">" + setColorStr + "</font>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * strNormal is a String.format pattern with one %s placeholder, which receives the colored,
     * bold fragment before parsing. Example: "Pay %s now" with "10k" and "#ff0000" gives "Pay
     * <font color=#ff0000><b>10k</b></font> now". Any literal % in the pattern must be written as
     * %%.
     */
    public static void setTextColorAndBoldInside(TextView textView, @NonNull String strNormal, @NonNull String strSetColor, @NonNull String color) {
        Spanned text = Html.fromHtml(String.format(strNormal, setTextColorAndBold(strSetColor, color)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColorFirst(TextView textView, @NonNull String setColorStr, @NonNull String normalStr, @NonNull String color) {
        Spanned text = Html.fromHtml("<font color=" + color + ">" + setColorStr + "</font>" + normalStr);
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setTextColor(TextView textView, @NonNull String setColorStr, @NonNull String color) {
        Spanned text = Html.fromHtml("<font color=" + color + ">" + setColorStr + "</font>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the parsed text instead of setting it, for callers that combine it with other
     * content.
     */
    public static Spanned setTextColor(@NonNull String strNormal, @NonNull String strSetColor, @NonNull String color) {
        return Html.fromHtml(strNormal + " " + setTextColor(strSetColor, color));
    }

    public static void setTextColorInside(TextView textView, @NonNull String strNormal, @NonNull String strSetColor, @NonNull String color) {
        Spanned text = Html.fromHtml(String.format(strNormal, setTextColor(strSetColor, color)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setBoldTextInside(TextView textView, @NonNull String strNormal, @NonNull String strBold) {
        Spanned text = Html.fromHtml(String.format(strNormal, boldText(strBold)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Takes two placeholders that are filled in order, so a pattern can use %2$s and %1$s to swap
     * where the bold parts appear.
     */
    public static void setBoldTextInside2(TextView textView, @NonNull String strNormal, @NonNull String strBold1, @NonNull String strBold2) {
        Spanned text = Html.fromHtml(String.format(strNormal, boldText(strBold1), boldText(strBold2)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same output as setBoldColorTextInside2 below; only the parameter order differs.
     */
    public static void setBoldAndSetColorTextInside2(TextView textView, @NonNull String strNormal, @NonNull String strBold1, @NonNull String strBold2, @NonNull String color1, @NonNull String color2) {
        Spanned text = Html.fromHtml(String.format(strNormal, setTextColorAndBold(strBold1, color1), setTextColorAndBold(strBold2, color2)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void setBoldColorTextInside2(TextView textView, @NonNull String strNormal, @NonNull String strBold1, @NonNull String color1, @NonNull String strBold2, @NonNull String color2) {
        Spanned text = Html.fromHtml(String.format(strNormal, setTextColorAndBold(strBold1, color1), setTextColorAndBold(strBold2, color2)));
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * Only the second bold part is lowercased, and boldStr2 must not be null because toLowerCase
     * is called on it.
     */
    public static void boldBlackText(TextView textView, @NonNull String boldStr1, @NonNull String normalStr, String boldStr2) {
        Spanned text = Html.fromHtml("<font color=#000000><b>" + boldStr1 + "</b></font> " + normalStr + " <font color=#000000><b>" + boldStr2.toLowerCase() + "</b></font>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static void boldText(TextView textView, @NonNull String boldStr) {
        Spanned text = Html.fromHtml("<b>" + boldStr + "</b>");
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * A null view is ignored, so callers can pass an optional view.
     */
    public static void shakeView(Context context, View view) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dn_shake));
        }
    }

    /**
     * Uses the default locale's number format, so grouping and decimal separators follow the
     * device. The "#,###,###" pattern is only a fallback for a NumberFormat that is not a
     * DecimalFormat. In an English locale, 1234567.891 formats as "1,234,567.891".
     */
    private static DecimalFormat getDecimalFormat() {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        if (format instanceof DecimalFormat) {
            return (DecimalFormat) format;
        }
        return new DecimalFormat("#,###,###");
    }

    public static String decimalFormat(int value) {
        DecimalFormat formatter = getDecimalFormat();
        return formatter.format(value);
    }

    public static String decimalFormat(double value) {
        DecimalFormat formatter = getDecimalFormat();
        return formatter.format(value);
    }

    public static String decimalFormat(float value) {
        DecimalFormat formatter = getDecimalFormat();
        return formatter.format(value);
    }

    /**
     * The currency text is appended directly, with no space between it and the number.
     */
    public static String decimalFormatCurrency(double value) {
        DecimalFormat formatter = getDecimalFormat();
        return formatter.format(value) + CurrencyUtils.getCurrencyCurrency();
    }

    /**
     * A null order leaves the view untouched. For a draft order the bold text is still set, but
     * the view is hidden. For any other status the title is "#<id>" underlined, followed by " -
     * <type>" only when the type is non-empty. Example: id 123 with type "A" shows "#123 - A".
     */
    public static void showTitleDetailOrder(Context context, TextView textView, Order order) {
        if (order != null) {
            if (order.statusOrderIs(Order.StatusOrder.draft)) {
                boldText(textView, context.getString(R.string.dn_txt_confirm_order));
                textView.setVisibility(View.GONE);
            } else {
                String formatStrOrder = "<u>#" + order.getOrderId() + "</u>" + (!TextUtils.isEmpty(order.getOrderType()) ? " - " + order.getOrderType() : "");
                textView.setText(Html.fromHtml(formatStrOrder), TextView.BufferType.SPANNABLE);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors showTitleDetailOrder for group orders, using the group's code and type.
     */
    public static void showTitleDetailGroupOrder(Context context, TextView textView, GroupOrder order) {
        if (order != null) {
            if (order.statusOrderIs(GroupOrder.StatusGroupOrder.draft)) {
                boldText(textView, context.getString(R.string.dn_txt_confirm_order));
                textView.setVisibility(View.GONE);
            } else {
                String formatStrOrder = "<u>#" + order.getCode() + "</u>" + (!TextUtils.isEmpty(order.getType()) ? " - " + order.getType() : "");
                textView.setText(Html.fromHtml(formatStrOrder), TextView.BufferType.SPANNABLE);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The suffix is rendered small and raised, for example a unit written after a price.
     */
    public static void superScript(TextView textView, String strNormal, String strSup) {
        textView.setText(Html.fromHtml(strNormal + "<sup><small>" + strSup + "</small></sup>"), TextView.BufferType.SPANNABLE);
    }

    /**
     * Sets the hint rather than the text, and colors only the superscript part.
     */
    public static void superScriptHintColor(EditText editText, String strNormal, String strSup, String colorSup) {
        editText.setHint(Html.fromHtml(strNormal + "<font color=" + colorSup + "><sup><small>" + strSup + "</small></sup></font>"));
    }

    public static void showCost(TextView textView, float cost, @NonNull String unit) {
        String costAndUnit = formatCostAndUnit(cost, unit);
        textView.setText(costAndUnit);
    }

    /**
     * The unit follows the grouped number with no space, except when FoodySettings reports
     * isThaiServer; then it comes first. Example in an English locale: 25000 with unit "u" gives
     * "25,000u", or "u25,000" in that case.
     */
    public static String formatCostAndUnit(float cost, @NonNull String unit) {
        String strCost = decimalFormat(cost);
        String costAndUnit = strCost + unit;
        if (FoodySettings.getInstance().isThaiServer()) {
            costAndUnit = unit + strCost;
        }
        return costAndUnit;
    }

    /**
     * The minus sign goes before the whole string, so in the unit-first order the result reads
     * "-u25,000".
     */
    public static void showCostDiscount(TextView textView, float cost, @NonNull String unit) {
        String costAndUnit = "-" + formatCostAndUnit(cost, unit);
        textView.setText(costAndUnit);
    }

    /**
     * Renders the original price struck through in gray, then an arrow (&#8594; is →), then the
     * discounted price in bold blue. HTML is used so that all three styles fit in one view.
     */
    public static void showCostAndDiscountPrice(HtmlTextView textView, float cost, float discountCost, @NonNull String unit) {
        // Both prices go through formatCostAndUnit, so the unit sits on the same side of each
        // price.
        String costAndUnit = formatCostAndUnit(cost, unit);
        String discountCostAndUnit = formatCostAndUnit(discountCost, unit);
        String htmlCost = "<font color=#949494><strike>" + costAndUnit + "</strike></font>";
        String htmlArrow = "<font color=#949494> &#8594; </font>";
        String htmlDiscountCost = "<font color=#477599><b>" + discountCostAndUnit + "</b></font>";
        textView.setHtml(htmlCost + htmlArrow + htmlDiscountCost);
    }

    /**
     * A quantity of zero or less shows only the price, without a " x n" suffix.
     */
    public static void showCostQuantityCheckZero(TextView textView, float cost, @NonNull String unit, int quantity) {
        String costAndUnit = formatCostAndUnit(cost, unit);
        textView.setText(Html.fromHtml(costAndUnit + (quantity > 0 ? " x " + quantity : "")), TextView.BufferType.SPANNABLE);
    }

    /**
     * Unlike showCostQuantityCheckZero, the " x n" suffix is always added, even for zero.
     */
    public static void showCostQuantity(TextView textView, float cost, @NonNull String unit, int quantity) {
        String costAndUnit = formatCostAndUnit(cost, unit);
        String xQuantity = " x " + quantity;
        textView.setText(Html.fromHtml(costAndUnit + xQuantity), TextView.BufferType.SPANNABLE);
    }

    public static void showTextPriceOfDish(Context context, TextView textView, Cost price) {
        // The unit is drawn as a small superscript after the grouped number, not inline as in
        // formatCostAndUnit.
        superScript(textView, UIUtil.decimalFormat(price.getCost()), price.getUnit());
    }

    public static void showTotalPriceOfDish(Context context, TextView textView, float totalPrice, @NonNull String unit) {
        String costAndUnit = formatCostAndUnit(totalPrice, unit);
        textView.setText(costAndUnit);
    }

    /**
     * A null fee value hides the view. Otherwise each call first resets the background and text
     * color, so styling from an earlier call on the same view does not carry over. Later steps
     * override earlier ones: a server-supplied color replaces the default, and a discount with
     * text uses red on a rounded gray background. A confirm fee forces red last, so it takes
     * precedence over both.
     */
    public static void showTextValueFee(Context context, TextView textView, Fee fee) {
        if (fee.getValue() != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            textView.setTextColor(context.getResources().getColor(R.color.transparent_black_85));
            textView.setText(fee.getValue().getValue());

            if (!TextUtils.isEmpty(fee.getValue().getColor())) {
                // Color.parseColor throws IllegalArgumentException if the server color string
                // cannot be parsed.
                textView.setTextColor(Color.parseColor(fee.getValue().getColor()));
            }

            if (fee.getFeeType() == Fee.FeeType.discount) {
                String value = fee.getValue().getValue();
                textView.setText(value);
                if (!TextUtils.isEmpty(value)) {
                    textView.setBackgroundResource(R.drawable.dn_bg_gray_radius_3);
                    textView.setTextColor(Color.RED);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_transparent);
                }
            }
            if (fee.isConfirmFee()) {
                textView.setTextColor(Color.RED);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A fixed two-word label, each word in its own color, is followed by otherStr.
     */
    public static Spanned getStrDeliveryNow(@NonNull String otherStr) {
        return Html.fromHtml("<font color=#060783>Delivery</font><font color=#cc0000>Now</font> " + otherStr);
    }

    public static void showStrDeliveryNow(TextView textView, @NonNull String otherStr) {
        textView.setText(getStrDeliveryNow(otherStr), TextView.BufferType.SPANNABLE);
    }

    /**
     * With a balance, the text is "label: amount unit", and only the amount-and-unit range is
     * colored. Example: a 9-character label with "100 u" colors characters 9 to 14. Without a
     * balance, the text is label, " - " and a transfer link. The link's ClickableSpan covers
     * everything after " - ", is drawn black and underlined, and opens the delivery credit screen.
     */
    public static void showYourAccountBalance(final FragmentActivity context, TextView textView, final AccountBalance accountBalance) {
        if (accountBalance != null) {
            String amountDisplay = accountBalance.getAmountDisplay();
            String unit = accountBalance.getUnit();
            String balanceLabel = FUtils.getString(R.string.txt_account_balance) + ": ";
            String balanceValue = amountDisplay + " " + unit;
            String fullText = balanceLabel + balanceValue;
            Spannable spanText = new SpannableString(fullText);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), balanceLabel.length(), balanceLabel.length() + balanceValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // A LinkMovementMethod is what lets a ClickableSpan inside a TextView receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spanText);
        } else {
            String balanceLabel = FUtils.getString(R.string.txt_description_delivery_balance) + ": ";
            String transferLabel = FUtils.getString(R.string.txt_transfer_now);
            String fullText = balanceLabel + " - " + transferLabel;
            Spannable spanText = new SpannableString(fullText);
            spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), balanceLabel.length(), balanceLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The span starts just past the label and the " - " separator, so only the transfer
            // text is clickable.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DNFoodyAction.openDeliveryCreditScreen(context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.black));
                    ds.setUnderlineText(true);
                }
            }, balanceLabel.length() + " - ".length(), fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spanText);
        }
    }

    /**
     * A badge showing the quantity is inflated and added to rootView. It is then moved along an
     * ArcTranslateAnimation from viewFrom to viewTo over 700 ms. viewTo is made visible before the
     * animation is built. Each call adds exactly one badge and removes it when the animation ends,
     * so repeated taps do not leave badges behind.
     */
    public static void animationAddOrderDish(Activity activity, final RelativeLayout rootView, View viewFrom, final View viewTo, int quantity) {
        final LayoutInflater vi = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.dn_partial_animation_quantity, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_animation_quantity);
        textView.setText(String.valueOf(quantity));
        rootView.addView(view);
        viewTo.setVisibility(View.VISIBLE);
        ArcTranslateAnimation anim = new ArcTranslateAnimation(activity, viewFrom, viewTo);
        anim.setDuration(700);
        // fillAfter keeps the badge at its end position until onAnimationEnd removes it.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The badge is removed from the layout first, then the target plays a short shake
                // (100 ms) to show the item arrived.
                view.clearAnimation();
                view.setVisibility(View.GONE);
                rootView.removeView(view);
                Animation animationShake = AnimationUtils.loadAnimation(viewTo.getContext(), R.anim.dn_shake_cycle_2);
                animationShake.setDuration(100);
                viewTo.startAnimation(animationShake);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim);
    }

    /**
     * The input is divided by 1000 and rounded to one decimal. Because the float is concatenated
     * with Float.toString, a trailing ".0" stays: 1234 gives "1.2 km", and 2000 gives "2.0 km".
     */
    public static String convertDistanceToKm(float distance) {
        float km = distance/1000;
        return round(km, 1) + " km";
    }

    /**
     * The value is taken as already in kilometres and only rounded to one decimal.
     */
    public static String convertDistanceDbToKm(float distance) {
        return round(distance, 1) + " km";
    }

    /**
     * size is a multiplier relative to the current text size (0.8 means 80%). The span starts
     * after the joining space and covers only strSize.
     */
    public static void textSize(TextView textView, @NonNull String normalStr, @NonNull String strSize, float size) {
        String fullText = normalStr + " " + strSize;
        SpannableString spannable = new SpannableString(fullText);
        spannable.setSpan(new RelativeSizeSpan(size), fullText.length() - strSize.length(), fullText.length(), 0);
        textView.setText(spannable);
    }

    public static void showIconStatusOrder(Context context, ImageView imageView, Status status) {
        if (status == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * This and the next two helpers return raw markup without escaping. They feed the "Inside"
     * methods and the Spanned setTextColor.
     */
    public static String boldText(@NonNull String str) {
        return "<b>" + str + "</b>";
    }

    public static String setTextColor(@NonNull String strSetColor, @NonNull String color) {
        return "<font color=" + color + ">" + strSetColor + "</font>";
    }

    public static String setTextColorAndBold(@NonNull String strSetColor, @NonNull String color) {
        return "<font color=" + color + ">" + boldText(strSetColor) + "</font>";
    }

    /**
     * Returns 0 (no drawable) only for a null category or an empty id. Any other id not listed
     * gets the same icon as "59".
     */
    @DrawableRes
    public static int getIconCategory(Property category) {
        int iconId = 0;
        if (category == null)
            return iconId;

        if (!TextUtils.isEmpty(category.getId())) {
            switch (category.getId()) {
                case "56":
                    iconId = R.drawable.ic_vector_category_food_white;
                    break;
                case "57":
                    iconId = R.drawable.ic_vector_category_beers_white;
                    break;
                case "58":
                    iconId = R.drawable.ic_vector_category_fruits_white;
                    break;
                case "59":
                    iconId = R.drawable.ic_vector_category_specialties_white;
                    break;
                default:
                    iconId = R.drawable.ic_vector_category_specialties_white;
                    break;
            }
        }

        return iconId;

    }

    /**
     * Returns bg_tab_home for a null category, an empty id, or an id missing from the active
     * switch. Unlisted ids fall through without returning. The demo build and other builds map ids
     * differently, so the same id can pick a different background. For example, "58" gives the
     * beers background in demo and the fruits background otherwise.
     */
    @DrawableRes
    public static int getBgTabHomeCategory(Property category) {
        int iconId = R.drawable.bg_tab_home;
        if (category == null)
            return iconId;

        if (!TextUtils.isEmpty(category.getId())) {
            if (ApplicationConfigs.getInstance().isBuildDemo()) {
                switch (category.getId()) {
                    case "55":
                        return R.drawable.bg_tab_home_category_food;
                    case "56":
                        return R.drawable.bg_tab_home_category_fruits;
                    case "58":
                        return R.drawable.bg_tab_home_category_beers;
                    case "57":
                        return R.drawable.bg_tab_home_category_specialtes;
                }
            } else {
                switch (category.getId()) {
                    case "56":
                        return R.drawable.bg_tab_home_category_food;
                    case "58":
                        return R.drawable.bg_tab_home_category_fruits;
                    case "57":
                        return R.drawable.bg_tab_home_category_drink;
                    case "59":
                        return R.drawable.bg_tab_home_category_specialtes;
                    case "8":
                        return R.drawable.bg_tab_home_category_bakery;
                    case "23":
                        return R.drawable.bg_tab_home_category_beers;
                }
            }
        }

        return iconId;

    }

    public static void showPlacesCount(TextView textView, int count) {
        // The plural form is chosen for count by the locale's plural rules and lowercased. The
        // result is shown after the number, for example "3 places".
        String place = textView.getResources().getQuantityString(R.plurals.dn_TEXT_PLACE, count);
        String resCountStr = String.format("%s %s", count, place.toLowerCase());
        textView.setText(resCountStr);
    }

    /**
     * The height is scaled to keep the image's aspect ratio at the given width. Example: a 400x300
     * image at itemWidth 200 gets height 150. A computed height of zero or less leaves the layout
     * height as it was. The view must already have layout params, because they are changed in
     * place.
     */
    public static void showImage(ImageView imageView, ImageResource imageResource, int itemWidth) {
        if (imageView == null || imageResource == null)
            return;
        int height = (int) ((float) imageResource.getHeight() * ((float) itemWidth / (float) imageResource.getWidth()));
        if (height > 0)
            imageView.getLayoutParams().height = height;
        ImageLoader.getInstance().loadNoCrop(imageView.getContext(), imageView, imageResource.getURL());
    }

    /**
     * Looks up the category for masterRootId, and returns an empty builder when there is none or
     * its name is empty. The lowercase copy is used only for matching and span positions; the name
     * keeps its case. Example: "FreshNow" (length 8) gets one color on 0..5 and another from the
     * first "now" occurrence (5) to 8.
     */
    public static Spannable serviceNameMakeup(String masterRootId) {
        DnCategory currentMasterRootCategory = DNGlobalData.getInstance().getMasterRootDelivery(masterRootId);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if (currentMasterRootCategory != null) {
            String masterRootName = currentMasterRootCategory.getName();
            String lowerCaseMasterRootName = masterRootName.toLowerCase();
            if (!TextUtils.isEmpty(masterRootName) && lowerCaseMasterRootName.endsWith("now")) {
                sp.append(masterRootName);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#060783")), 0, lowerCaseMasterRootName.length() - "now".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), lowerCaseMasterRootName.indexOf("now"), lowerCaseMasterRootName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (!TextUtils.isEmpty(masterRootName)) {
                sp.append(masterRootName);
            }
        }
        return sp;
    }

}

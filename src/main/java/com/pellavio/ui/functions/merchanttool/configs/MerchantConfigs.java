/*
 * Builds merchant report page URLs for a restaurant id. Each public getter puts the id into the
 * matching live format string with String.format and returns the result, so callers only supply
 * the id. No state changes between calls.
 */
package com.pellavio.ui.functions.merchanttool.configs;

public class MerchantConfigs {

    /**
     * Each report kind keeps a pair of format strings, each with one %s placeholder that receives
     * the restaurant id.
     */
    private static String FORMAT_LINK_REPORT_DELIVERY_DEMO = "http://sandbox.orders.example:8081/quan-ly-don-hang?resId=%s";
    private static String FORMAT_LINK_REPORT_DELIVERY_LIVE = "https://www.orders.example/quan-ly-don-hang?resId=%s";

    private static String FORMAT_LINK_REPORT_TABLENOW_DEMO = "http://sandbox.reservations.example:9000/danh-sach-dat-ban?resId=%s";
    private static String FORMAT_LINK_REPORT_TABLENOW_LIVE = "https://www.reservations.example/danh-sach-dat-ban?resId=%s";

    private static String FORMAT_LINK_REPORT_ECARD_DEMO = "http://sandbox.merchant.example/Mobile/Ecard?restaurantId=%s";
    private static String FORMAT_LINK_REPORT_ECARD_LIVE = "https://portal.merchant.example/Mobile/Ecard?restaurantId=%s";

    private static String FORMAT_LINK_REPORT_ECOUPON_DEMO = "http://sandbox.merchant.example/Mobile/Ecoupon?restaurantId=%s";
    private static String FORMAT_LINK_REPORT_ECOUPON_LIVE = "https://portal.merchant.example/Mobile/Ecoupon?restaurantId=%s";

    /**
     * The id fills the %s query value as given, with no encoding, and a null id yields the text
     * null in the URL.
     */
    public static String getReportDeliveryUrl(String resId) {
        return String.format(FORMAT_LINK_REPORT_DELIVERY_LIVE, resId);
    }

    public static String getReportTableNowUrl(String resId) {
        return String.format(FORMAT_LINK_REPORT_TABLENOW_LIVE, resId);
    }

    public static String getReportEcardUrl(String resId) {
        return String.format(FORMAT_LINK_REPORT_ECARD_LIVE, resId);
    }

    public static String getReportEcouponUrl(String resId) {
        return String.format(FORMAT_LINK_REPORT_ECOUPON_LIVE, resId);
    }
}

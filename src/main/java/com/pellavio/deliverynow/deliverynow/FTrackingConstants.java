/*
 * Supplies fixed screen names as strings, one getter per screen, covering home, delivery browsing
 * and ordering, order history, notifications, account and payment settings, report and rating, and
 * group order menu. Each getter takes no input and returns a string literal, so callers get
 * exactly the same text on every call.
 */
package com.pellavio.deliverynow.deliverynow;

public class FTrackingConstants {
	/* begin screen */
	public static String getHomeMasterScreenName() {
		return "HomeMasterScreen";
	}
	public static String getDeliveryBrowseScreenName() {
		return "DeliveryBrowseScreen";
	}
	public static String getDeliveryBranchScreenName() {
		return "DeliveryBranchScreen";
	}
	public static String getDeliveryMenuScreenName() {
		return "DeliveryMenuScreen";
	}
	public static String getDeliveryAddressScreenName() {
		return "DeliveryAddressScreen";
	}
	public static String getDeliveryConfirmScreenName() {
		return "DeliveryConfirmScreen";
	}
	public static String getDeliveryOrderStatusScreenName() {
		return "DeliveryOrderStatusScreen";
	}
	public static String getDeliveryOrderDetailScreenName() {
		return "DeliveryOrderDetailScreen";
	}
	public static String getOrderHistoryScreenName() {
		return "OrderHistoryScreen";
	}	
	public static String getOrderIncomingScreenName() {
		return "OrderIncomingScreen";
	}		
	public static String getNotificationNewsScreenName() {
		return "NotificationNewsScreen";
	}
	public static String getNotificationYouScreenName() {
		return "NotificationYouScreen";
	}
	public static String getUserAccountScreenName() {
		return "UserAccountScreen";
	}
	/**
	 * The payment setting getters that follow each name a separate settings screen for one payment
	 * method.
	 */
	public static String getPaynowSettingScreenName() {
		return "PaynowSettingScreen";
	}
	public static String getCreditCardSettingScreenName() {
		return "CreditCardSettingScreen";
	}
	public static String getInternetBankingSettingScreenName() {
		return "InternetBankingSettingScreen";
	}
	public static String getPaynowCreditSettingScreenName() {
		return "PaynowCreditSettingScreen";
	}
	public static String getTopupPaynowCreditScreenName() {
		return "TopupPaynowCreditScreen";
	}
	public static String getTopPaySettingScreenName() {
		return "TopPaySettingScreen";
	}
	public static String getMoMoSettingScreenName() {
		return "MoMoSettingScreen";
	}
	public static String getCashSettingScreenName() {
		return "CashSettingScreen";
	}
	/**
	 * This literal and the next end in ScreenName, unlike the others above. Callers receive the
	 * literal as written, not the method name.
	 */
	public static String getReportAndRatingScreenName(){
	    return "ReportAndRatingScreenName";
    }

    public static String getMenuGroupOrderDeliveryScreenName(){
	    return "MenuGroupOrderDeliveryScreenName";
    }
}

/*
 * Opens the delivery app's account, merchant, invite and feedback screens from a given activity.
 * Each method builds an explicit intent for one screen class and starts it from the caller. Only
 * the merchant restaurant chooser is started for a result; its answer returns to the calling
 * activity's onActivityResult.
 */
package com.pellavio.deliverynow.deliverynow;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.activities.AccountSettingActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback.FeedBackActivity;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.invitefriend.InviteFriendActivity;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.activities.ChooseResMerchantActivity;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.activities.MerchantRequestActivity;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.activities.MerchantRequestHistoryActivity;

public class DeliveryNowAction {
	/**
	 * The intent carries no extras, so the account settings screen must load what it needs by
	 * itself.
	 */
	public static void openUpdateProfile(Activity activity){
		Intent intent = new Intent(activity, AccountSettingActivity.class);
		activity.startActivity(intent);
	}
	
	public static void openMerchantRequest(Activity activity){
		Intent intent = new Intent(activity, MerchantRequestActivity.class);
		activity.startActivity(intent);
	}
	
	public static void openMerchantRequestHistory(Activity activity){
		Intent intent = new Intent(activity, MerchantRequestHistoryActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * The request code Constants.CODE_CHOOSE_RES_MERCHANT is how the caller's onActivityResult
	 * tells this chooser's result apart from others. The intent carries no extras.
	 */
	public static void openChooseResMerchant(Activity activity, ResOwnerShip resOwnerShip){
		Intent intent = new Intent(activity, ChooseResMerchantActivity.class);
		activity.startActivityForResult(intent, Constants.CODE_CHOOSE_RES_MERCHANT);
	}
	
	/**
	 * Starts the invite friend screen with no extras and expects no result.
	 */
	public static void openInviteFriend(Activity activity){
		Intent intent = new Intent(activity, InviteFriendActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Starts the feedback screen with no extras and expects no result.
	 */
	public static void openFeedBack(Activity activity){
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}
}

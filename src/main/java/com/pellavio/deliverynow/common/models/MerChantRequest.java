/*
 * Holds a merchant delivery request whose pick-up and delivery types default to ASAP, with
 * concrete times filled in when it is created.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.utils.DateUtils;

import java.util.Calendar;

public class MerChantRequest {
	public static final int BETWEEN_TIME_PICK_DELIVER = 15;
	public String userId ="0";
	public String customerName;
	public String customerPhone;
	public String customerAddress;
	public float orderValue;
	public float shippingFee;
	public String timePickType = TimeDeliveryType.ASAP;
	public String pickTime;
	public String timeDeliverType = TimeDeliveryType.ASAP;
	public String deliverTime;
	public String resId;

	private Calendar calPick = Calendar.getInstance();
	private Calendar calDeliver =  Calendar.getInstance();

	/**
	 * Sets pickTime to the creation moment and deliverTime to BETWEEN_TIME_PICK_DELIVER minutes
	 * later, both formatted as yyyy-MM-dd HH:mm:ss. An object created at 10:00:00 reads 10:00:00
	 * and 10:15:00.
	 */
	public  MerChantRequest()
	{
		pickTime =  DateUtils.formatLongTime(calPick.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss");
		calDeliver.add(Calendar.MINUTE,BETWEEN_TIME_PICK_DELIVER);
		deliverTime =  DateUtils.formatLongTime(calDeliver.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss");
	}
}

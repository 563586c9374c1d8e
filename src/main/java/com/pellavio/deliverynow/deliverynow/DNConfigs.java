/*
 * Holds app-wide delivery settings in static members: a fixed order of paid option numbers, the
 * payment type string, and one flag.
 */
package com.pellavio.deliverynow.deliverynow;

public class DNConfigs {
	private static boolean isGetListCityStatistic;
	
	public static int[] getPaidOptionConfigNumbers() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // callers.
        return new int[] { 9, 1, 3, 4, 5, 6, 7, 8, 2 };
    }
	
	public static String getPaymentType(){
		return "deliverynow";
	}

	/**
	 * The flag starts false and keeps its last set value for the life of the process.
	 */
	public static boolean isGetListCityStatistic() {
		return isGetListCityStatistic;
	}

	public static void setIsGetListCityStatistic(boolean isGetListCityStatistic) {
		DNConfigs.isGetListCityStatistic = isGetListCityStatistic;
	}
}

package com.pellavio.tablenow.functions.detailresbooking;

public interface OnClickDealListener {
}

package com.pellavio.tablenow.functions.history;

public interface OnItemClickBookingHistory {
}

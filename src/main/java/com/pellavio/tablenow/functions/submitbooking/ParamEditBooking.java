package com.pellavio.tablenow.functions.submitbooking;

public class ParamEditBooking {
}

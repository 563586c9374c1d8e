package com.pellavio.tablenow.functions.browse;

public class OrderComingViewModel {
}

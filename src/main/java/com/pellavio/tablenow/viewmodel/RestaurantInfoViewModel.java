package com.pellavio.tablenow.viewmodel;

public class RestaurantInfoViewModel {
}

package com.pellavio.tablenow.functions.menu;

public class RestaurantMenuGroup {
}

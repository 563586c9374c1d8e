package com.pellavio.common.plugins.uber.ui.activities;

public class RequestRideUberActivity {
}

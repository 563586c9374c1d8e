package com.pellavio.common.plugins;

public class CalendarDialog {
}

package com.pellavio.common.view;

public class EasyMoneyTextView {
}

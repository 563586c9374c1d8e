package com.pellavio.payment;

public class SimpleWebViewActivityPresenter {
}

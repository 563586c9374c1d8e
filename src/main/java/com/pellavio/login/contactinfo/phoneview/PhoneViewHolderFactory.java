package com.pellavio.login.contactinfo.phoneview;

public class PhoneViewHolderFactory {
}

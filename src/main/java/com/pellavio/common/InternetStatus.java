package com.pellavio.common;

public class InternetStatus {
}

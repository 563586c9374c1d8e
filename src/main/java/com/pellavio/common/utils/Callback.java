package com.pellavio.common.utils;

public interface Callback {
}

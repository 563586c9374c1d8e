package com.pellavio.common;

public class CommonApiConfigs {
}

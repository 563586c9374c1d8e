package com.pellavio.tablenow;

public class TableNowConfigs {
}

package com.pellavio.tablenow.configs;

public class AppConfigs {
}

package com.pellavio.tablenow.utils;

public class AccentRemover {
}

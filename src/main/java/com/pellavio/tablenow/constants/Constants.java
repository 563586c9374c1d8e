package com.pellavio.tablenow.constants;

public class Constants {
}

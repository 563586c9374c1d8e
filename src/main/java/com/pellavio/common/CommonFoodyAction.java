package com.pellavio.common;

public class CommonFoodyAction {
}

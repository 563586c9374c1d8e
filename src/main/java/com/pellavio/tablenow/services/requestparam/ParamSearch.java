package com.pellavio.tablenow.services.requestparam;

public class ParamSearch {
}

package com.pellavio.common.managers.cloudservice.util;

public class EscapeChars {
}

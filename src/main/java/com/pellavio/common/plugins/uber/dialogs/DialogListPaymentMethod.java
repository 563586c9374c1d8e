package com.pellavio.common.plugins.uber.dialogs;

public class DialogListPaymentMethod {
}

/*
 * Lower-case payment parameter keys as constants; EXTRA has the same value as
 * MoMoParameterNameMap.EXTRA.
 */
package com.pellavio.payment.momo;

public interface MoMoParameterNamePayment {
    String MERCHANT_NAME = "merchantname";
    String MERCHANT_NAME_LABEL ="merchantnamelabel";
    String FEE ="fee";
    String MERCHANT_CODE ="merchantcode";
    String AMOUNT ="amount";
    String DESCRIPTION ="description";
    String EXTRA ="extra";
}

package com.pellavio.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidKeyException;

/**
 * A coupon's code is read and sent with the native key library's keys, which this host does not
 * have (ShadowApiSecretKeyConfigs): the cipher then reports an invalid key, which the use screen
 * (UseEcouponDialog) catches and shows no code, instead of a NullPointerException that closed it.
 */
@RunWith(RobolectricTestRunner.class)
public class EcouponCodeWithoutKeyTest {

    @Test(expected = InvalidKeyException.class)
    public void aServerCodeCannotBeReadWithoutTheKey() throws Exception {
        UtilFuntions.decryptEcouponCode("UFYtMzAxLTkwMDI=");
    }

    @Test(expected = InvalidKeyException.class)
    public void aCodeCannotBeSentWithoutTheKey() throws Exception {
        UtilFuntions.encryptEcouponCode("PV-301-9002");
    }
}

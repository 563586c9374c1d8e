package com.pellavio.deliverynow.common.utils;

/**
 * Tells whether a text is a hex colour: com.pellavio.utils.HexColorValidator under the name that
 * the delivery screens use.
 */
public class HexColorValidator extends com.pellavio.utils.HexColorValidator {
}

/*
 * Groups the string keys, default values and flags the SDK shares into nested interfaces, and
 * every field in them is implicitly public, static and final. Request parameters, response fields,
 * intent extras and card authentication form keys are kept apart by group, even where two groups
 * hold the same text.
 */
package com.ixtefen.airpay.sdk.utils;

/**
 * All internal used constants
 */
public interface AirPayConstant {

    /**
     * Fallback values, where -1 for int and long is kept separate from the zero and one variants.
     */
    interface DEFAULT {
        String STRING_DEFAULT = "";
        int INT_DEFAULT_ZERO = 0;
        int INT_DEFAULT_ONE = 1;
        int INT_DEFAULT = -1;
        long LONG_DEFAULT = -1;
        long LONG_DEFAULT_ZERO = 0;
        float FLOAT_ONE = 1F;
        static final float FLOAT_THRESHOLD = 0.00001f;
    }

    interface CONSTANTS {
        String PASSCODE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs0HK43FCmlYPkmT8vB7jAUidxx8S2X7zrpABsBkTOjn/Lnj6pmXEgkdJQsTGbC3BPuGPeVgtLVGjs0bkbLKSnJ4c0yyn7BU23ODnBF2FMsZncnBdlqh6wjCNofa4N79u144K4PqdITimN8mD3lSSCBsYwyJt4kSjjze+GsefcYL1vLoGIjjg18O8B+gQR3LF5sjXSpsOV24tZ8SwiZiy/8Zc+1X0rD2t77iX3vcCwxo/D/RDL5dPEgvwl4oD2AHP0NrhNPAIeXL8kraFAuaAOanXyp3o6JRTT7wFRtzuvpKrjq10aHL0NYEwqkbD5wo+veB0vErn67WeNZSuUn26yQIDAQAB";
    }

    /**
     * Inside this interface the simple name DEFAULT in an expression means the "default" key
     * below, so the default-values group has to be written as AirPayConstant.DEFAULT here.
     */
    interface REQUEST_RESPONSE_PARAMS {
        String MESSAGE = "message";
        String CODE = "code";
        String ID = "id";
        String NAME = "name";
        String ICON = "icon";
        String DESCRIPTION = "description";
        String PAYMENT_OPTIONS = "payment_options";
        String DEFAULT = "default";
        String AUTH_TOKEN = "auth_token";
        String AUTH_METHOD = "auth_method";

        /**
         * PARTNER_ORDER_ID and AUTH_METHOD hold the same text as their REQUEST_PARAMS namesakes,
         * but changing one does not change the other.
         */
        String PARTNER_ORDER_ID = "partner_order_id";
        String CREDIT_AUTH_REQ = "credit_auth_req";

        String ACS_URL = "acs_url";
        String PA_REQ = "pa_req";
        String XID = "xid";
        String TERM_URL = "term_url";

        String OTP_TOKEN = "otp_token";
        String PASSCODE_TOKEN = "passcode_token";
        String DATA = "data";
    }

    interface REQUEST_TYPE {
        String GET = "GET";
        String POST = "POST";
    }

    interface REQUEST_PARAMS {
        String USER_TOKEN = "user_token";
        String LANG_CODE = "lang_code";
        String DEVICE_ID = "device_id";
        String PARTNER_ID = "partner_id";
        String REQUEST_TIME = "request_time";
        String SIGNATURE = "signature";

        String PARTNER_ORDER_ID = "partner_order_id";
        String AUTH_METHOD = "auth_method";

        String PASSCODE = "passcode";
        String AUTH_METHOD_TOKEN = "auth_method_token";

        String OTP = "otp";
        String PA_RE = "pa_re";

        String AUTH_VAL = "auth_val";

        // Misc Param
        String HEADER_AIRPAY_USER_TOKEN = "AirPay-User-Token";
        String OPTION_ID = "option_id";
    }

    interface INTENT_KEY {
        String AIRPAY_TOKEN_RETURN = "airpay_token_return";
        String AIRPAY_ERROR_RETURN = "airpay_error_return";
    }

    interface CREDIT_CARD {
        String INTENT_KEY_FORM_CONTENT = "form_content";
        String INTENT_KEY_FORM_REPLY = "form_reply";
        String INTENT_KEY_RECEIPT_URL = "receipt_url";
    }

    interface CREDIT_CARD_VALIDATE {
        /**
         * The three two-character codes are kept as strings, so their leading zeros survive
         * comparison.
         */
        String[] CC_VALIDATE_ECI_LIST = {"02", "05", "06"};
        boolean CC_VALIDATE_ECI = false;
        boolean CC_VALIDATE_DECISION = true;
    }

    interface CREDIT_OTP_RESULT {
        int RESULT_REJECTED = 1000;
    }

    interface CREDIT_CARD_OTP {
        String INTENT_KEY_PARES = "pares";
        String INTENT_KEY_MD = "MD";
    }

    /**
     * ACS_URL, XID, TERM_URL and PAREQ repeat text from REQUEST_RESPONSE_PARAMS, while
     * ENROLL_REPLY is camel case unlike the other keys.
     */
    interface OTP_REQUEST_REPLY {
        String ENROLL_REPLY = "payerAuthEnrollReply";
        String ACS_URL = "acs_url";
        String XID = "xid";
        String TERM_URL = "term_url";
        String PAREQ = "pa_req";
    }

    /**
     * These keys use mixed case unlike the snake-case API keys, and KEY_MD has the same text as
     * CREDIT_CARD_OTP.INTENT_KEY_MD.
     */
    interface OTP_REQUEST_FORM {
        String KEY_PAREQ = "PaReq";
        String KEY_TERM_URL = "TermUrl";
        String KEY_MD = "MD";
        String VALUE_TERM_URL = "https://demo.wallet.example/cybersource/create_token_receipt.php" ;
    }

    /**
     * OTP has the same text as REQUEST_PARAMS.OTP.
     */
    interface AUTH_METHOD_TARGET {
        String CREDIT = "credit";
        String OTP = "otp";
    }

}

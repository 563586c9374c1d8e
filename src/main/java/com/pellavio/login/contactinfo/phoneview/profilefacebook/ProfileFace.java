package com.pellavio.login.contactinfo.phoneview.profilefacebook;

/**
 * The Account Kit account behind an access token, as its "me" endpoint answers in JSON; read with
 * Gson, so the field names follow the JSON keys.
 */
public class ProfileFace {

    private String id;
    private Phone phone;

    public String getId() {
        return id;
    }

    public Phone getPhone() {
        return phone;
    }

    /**
     * The verified phone number: in full with its country prefix, the prefix alone and the
     * national part.
     */
    public static class Phone {
        private String number;
        private String country_prefix;
        private String national_number;

        public String getNumber() {
            return number;
        }

        public String getCountry_prefix() {
            return country_prefix;
        }

        public String getNational_number() {
            return national_number;
        }
    }
}

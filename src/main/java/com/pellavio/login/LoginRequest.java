/*
 * Serializable holder for the credentials and tokens of one login attempt, with loginType
 * defaulting to foody.
 */
package com.pellavio.login;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    private static final long serialVersionUID = -2371104727832610113L;

    public String username;
    public String password;
    public String facebookAccesstoken;
    public String userToken;
    public String phoneNumber;
    public LoginType loginType = LoginType.foody;

    /**
     * A constant's name(), which LoginUserCacheProperties stores and parses with valueOf, differs
     * from the label given by getName, e.g. facebook_sms versus "AccountKit".
     */
    public enum LoginType {
        foody(0, "foody"), Gmail(1, "Gmail"), facebook(2, "Facebook"), yahoo(3,
                "yahoo"), twitter(4, "twitter"), facebook_sms(5, "AccountKit"), clone_user(
                6, "CloneUser"), cache(7, "cache");

        int typeId;
        String name;

        LoginType(int loginTypeId, String name) {
            this.typeId = loginTypeId;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    ;
}

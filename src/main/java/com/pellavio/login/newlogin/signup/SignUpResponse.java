/*
 * Parses a sign-up response below the /response prefix: when mapKey matches the /user Id attribute
 * its value is kept as the user id, and every other attribute goes to the base class.
 */
package com.pellavio.login.newlogin.signup;

import com.pellavio.cloudservice.BaseResponse;

public class SignUpResponse extends BaseResponse {
    String userId;
    
    @Override
    protected String getPrefixPath() {
        return "/response";
    }
    
    @Override
    public void onAttribute (String path, String name, String value) {
        if (mapKey("/user/@Id", path)) {
            userId = value;
        }
        else {
            super.onAttribute(path, name, value);
        }
    }
    
    public String getUserId () {
        return userId;
    }
}

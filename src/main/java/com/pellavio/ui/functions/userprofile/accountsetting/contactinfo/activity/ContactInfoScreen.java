package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.view.View;
import android.widget.EditText;

import com.pellavio.common.model.LoginUser;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.ui.functions.userprofile.accountsetting.ProfileScreenContactActivity;

/**
 * The user's contact information: the contact form of ProfileScreenContactActivity, filled from
 * the loaded profile and shown once it has loaded.
 */
public class ContactInfoScreen extends ProfileScreenContactActivity {

    @Override
    protected void updateData(UserProfileResponse result) {
        LoginUser user = result.getUser();
        if (user != null) {
            EditText edtPhone = (EditText) findViewById(com.pellavio.id.activity.R.id.edtPhone);
            if (edtPhone != null && user.getPhone() != null) {
                edtPhone.setText(user.getPhone());
            }
        }
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getScreenName() {
        return "ContactInfoScreen";
    }
}

package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.ui.dialogs.FoodyAction;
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

    /**
     * Adds the row that opens the personal information (names, birthday, gender, phones: the
     * account editor that the delivery settings' same row opens) and the row that opens the saved
     * addresses (add, edit, delete: ManageAddressUserActivity).
     */
    @Override
    protected void initData() {
        super.initData();
        TextView personalInformation = new TextView(this);
        personalInformation.setText(com.pellavio.id.activity.R.string.LABEL_PERSONAL_INFORMATION);
        personalInformation.setPadding(16, 16, 16, 16);
        personalInformation.setOnClickListener(v -> DNFoodyAction.openUpdateAccount(this));
        ((ViewGroup) findViewById(com.pellavio.id.activity.R.id.contentView)).addView(personalInformation);
        TextView manageAddresses = new TextView(this);
        manageAddresses.setText(com.pellavio.id.activity.R.string.dn_txt_manage_address);
        manageAddresses.setPadding(16, 16, 16, 16);
        manageAddresses.setOnClickListener(v -> FoodyAction.openManageAddressUser(this));
        ((ViewGroup) findViewById(com.pellavio.id.activity.R.id.contentView)).addView(manageAddresses);
    }

    @Override
    protected String getScreenName() {
        return "ContactInfoScreen";
    }
}

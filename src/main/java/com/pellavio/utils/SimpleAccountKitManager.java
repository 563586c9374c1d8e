/*
 * Customises the Account Kit login screens by replacing only the action bar with a small fragment
 * that shows a given title and a back button that closes the hosting activity. The other UI hooks
 * return null, and the error and listener callbacks do nothing. The manager is Parcelable, and the
 * title is its only state. The title is written in writeToParcel and read back in the Parcel
 * constructor in the same order.
 */
package com.pellavio.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.AdvancedUIManager;
import com.facebook.accountkit.ui.ButtonType;
import com.facebook.accountkit.ui.LoginFlowState;
import com.facebook.accountkit.ui.TextPosition;
import com.pellavio.constants.Constants;

public class SimpleAccountKitManager implements AdvancedUIManager {

    private String title;

    public SimpleAccountKitManager(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public TextPosition getTextPosition(LoginFlowState loginFlowState) {
        return null;
    }

    @Nullable
    @Override
    public Fragment getActionBarFragment(LoginFlowState loginFlowState) {
        // A fresh fragment is built for every login flow state, so each screen shows the same
        // title.
        return ActionBarAccountKitFragment.newInstance(title);
    }

    @Nullable
    @Override
    public Fragment getBodyFragment(LoginFlowState loginFlowState) {
        return null;
    }

    @Nullable
    @Override
    public Fragment getFooterFragment(LoginFlowState loginFlowState) {
        return null;
    }

    @Nullable
    @Override
    public Fragment getHeaderFragment(LoginFlowState state) {
        return null;
    }

    @Nullable
    @Override
    public ButtonType getButtonType(LoginFlowState state) {
        return null;
    }

    @Override
    public void onError(AccountKitError error) {

    }

    @Override
    public void setAdvancedUIManagerListener(AdvancedUIManagerListener advancedUIManagerListener) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written; the Parcel constructor must read it in this same position.
        dest.writeString(this.title);
    }

    protected SimpleAccountKitManager(Parcel in) {
        this.title = in.readString();
    }

    /**
     * Lets the Android framework rebuild the manager from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<SimpleAccountKitManager> CREATOR = new Parcelable.Creator<SimpleAccountKitManager>() {
        @Override
        public SimpleAccountKitManager createFromParcel(Parcel source) {
            return new SimpleAccountKitManager(source);
        }

        @Override
        public SimpleAccountKitManager[] newArray(int size) {
            return new SimpleAccountKitManager[size];
        }
    };

    /**
     * Action bar view for the login screens. The title travels in the fragment arguments under
     * Constants.EXTRA_SCREEN_NAME, so it survives when the framework recreates the fragment.
     */
    public static class ActionBarAccountKitFragment extends Fragment {
        private LinearLayout llButtonBack;
        private TextView tvTitle;


        public static ActionBarAccountKitFragment newInstance(String title) {
            ActionBarAccountKitFragment fragment = new ActionBarAccountKitFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.EXTRA_SCREEN_NAME, title);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(com.pellavio.payment.R.layout.account_kit_action_bar, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            llButtonBack = (LinearLayout) view.findViewById(com.pellavio.payment.R.id.llButtonBack);
            tvTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.tvTitle);
            // The null checks keep the fragment working if the layout lacks either view.
            if (tvTitle != null) {
                tvTitle.setText(getArguments().getString(Constants.EXTRA_SCREEN_NAME));
            }
            if (llButtonBack != null) {
                // Back closes the whole hosting activity. getActivity is checked because the
                // fragment may already be detached when the click arrives.
                llButtonBack.setOnClickListener(view1 -> {
                    Activity a = getActivity();
                    if (a != null) {
                        a.finish();
                    }
                });
            }
        }
    }
}

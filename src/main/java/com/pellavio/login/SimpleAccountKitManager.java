/*
 * Supplies a custom Account Kit login UI that replaces only the action bar: the header, body and
 * footer slots, the button type and the text position are all returned as null, and the listener
 * and error callbacks are ignored. The manager carries one piece of state, the title. It parcels
 * the title so it can be rebuilt, and hands it to ActionBarAccountKitFragment through the
 * fragment's arguments bundle. That fragment inflates its layout, shows the title, and finishes
 * the hosting activity when the back area is tapped.
 */
package com.pellavio.login;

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

public class SimpleAccountKitManager implements AdvancedUIManager {

    /**
     * Screen title shown in the action bar; it is the only field written to and read from the
     * parcel.
     */
    private String title;

    public SimpleAccountKitManager(String title) {
        this.title = title;
    }

    @Override
    @Nullable
    public Fragment getHeaderFragment(final LoginFlowState loginState) {
        return null;
    }



    @Override
    public void setAdvancedUIManagerListener(final AdvancedUIManagerListener advancedUIManagerListener) {

    }

    @Override
    @Nullable
    public Fragment getActionBarFragment(final LoginFlowState loginState) {
        // A new fragment is built on each call, for every login flow state, and each one gets the
        // same title.
        return ActionBarAccountKitFragment.newInstance(title);
    }

    @Override
    @Nullable
    public Fragment getBodyFragment(final LoginFlowState loginState) {
        return null;
    }

    @Override
    @Nullable
    public Fragment getFooterFragment(final LoginFlowState loginState) {
        return null;
    }

    @Override
    public void onError(final AccountKitError error) {

    }

    @Override
    @Nullable
    public ButtonType getButtonType(final LoginFlowState loginState) {
        return null;
    }

    @Override
    @Nullable
    public TextPosition getTextPosition(final LoginFlowState loginState) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the title; the Parcel constructor below must read fields in this same order,
        // so any added field needs a matching write and read.
        dest.writeString(this.title);
    }


    /**
     * The platform uses this to rebuild the manager from the parcel written by writeToParcel.
     */
    public static final Creator<SimpleAccountKitManager> CREATOR = new Creator<SimpleAccountKitManager>() {
        @Override
        public SimpleAccountKitManager createFromParcel(Parcel source) {
            return new SimpleAccountKitManager(source);
        }

        @Override
        public SimpleAccountKitManager[] newArray(int size) {
            return new SimpleAccountKitManager[size];
        }
    };

    protected SimpleAccountKitManager(Parcel in) {
        this.title = in.readString();
    }

    /**
     * Bundle key shared by newInstance, which stores the title, and onViewCreated, which reads it
     * back.
     */
    public static String EXTRA_SCREEN_NAME = "extra_screen_name";
    public static class ActionBarAccountKitFragment extends Fragment {

        /**
         * The title goes into the arguments bundle rather than a field because the platform keeps
         * arguments when it recreates the fragment.
         */
        public static ActionBarAccountKitFragment newInstance(String title) {
            final ActionBarAccountKitFragment actionBarAccountKitFragment
                    = new ActionBarAccountKitFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(EXTRA_SCREEN_NAME, title);
            actionBarAccountKitFragment.setArguments(bundle);
            return actionBarAccountKitFragment;
        }

        private LinearLayout llButtonBack;
        private TextView tvTitle;

        @Override
        @Nullable
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            return inflater.inflate(R.layout.account_kit_action_bar, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            llButtonBack = (LinearLayout) view.findViewById(R.id.llButtonBack);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            // Both views are null-checked because findViewById returns null when the layout lacks
            // that id; a missing view is simply skipped.
            if (tvTitle != null) {
                tvTitle.setText(getArguments().getString(EXTRA_SCREEN_NAME));
            }

            if (llButtonBack != null) {
                llButtonBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getActivity is null once the fragment is detached, so a late click does
                        // nothing.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        }
    }
}

package com.pellavio.ui.functions.event;

/**
 * The events the signed-in user registered for ("registered"); it asks the user to sign in when
 * nobody is.
 */
public class RegisteredEventFragment extends RunningEventFragment {

    @Override
    protected void setType() {
        type = "registered";
    }
}

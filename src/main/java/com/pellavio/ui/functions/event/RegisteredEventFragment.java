package com.pellavio.ui.functions.event;

/**
 * Events the logged-in user has registered for; the list asks for login first.
 */
public class RegisteredEventFragment extends RunningEventFragment {

    @Override
    protected void setType() {
        type = "registered";
    }
}

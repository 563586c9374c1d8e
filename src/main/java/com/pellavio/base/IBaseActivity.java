package com.pellavio.base;

/**
 * What a screen part may ask of the activity that hosts it: its title bar and the back press.
 */
public interface IBaseActivity {

    void setTitle(CharSequence title);

    void setTitle(int titleId);

    void setSubtitle(CharSequence subtitle);

    void setSubtitle(int subtitleId);

    /**
     * Returns true when the back press was handled.
     */
    boolean handleBackPressed();
}

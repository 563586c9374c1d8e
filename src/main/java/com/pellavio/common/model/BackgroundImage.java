/*
 * A serializable holder that pairs a Login object with an Intro object through plain getters and
 * setters. Both fields stay null until set.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class BackgroundImage implements Serializable{

    private static final long serialVersionUID = 2979778553015096043L;

    private Login mLogin;

    private Intro mIntro;

    public Login getLogin ()
    {
        return mLogin;
    }

    public void setLogin (Login mLogin)
    {
        this.mLogin = mLogin;
    }

    public Intro getIntro ()
    {
        return mIntro;
    }

    public void setIntro (Intro mIntro)
    {
        this.mIntro = mIntro;
    }

    /**
     * Builds the text by string concatenation, so an unset field shows as "null" instead of
     * throwing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [mLogin = "+ mLogin +", mIntro = "+ mIntro +"]";
    }

}

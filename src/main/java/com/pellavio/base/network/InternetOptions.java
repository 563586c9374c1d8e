package com.pellavio.base.network;

import android.content.Context;

/**
 * The network and location checks of com.pellavio.utils.InternetOptions under the base package,
 * where the base screens look for them.
 */
public class InternetOptions extends com.pellavio.utils.InternetOptions {

    public InternetOptions(Context context) {
        super(context);
    }
}

package com.pellavio.ui.functions.microsite.impl.face;

import com.pellavio.eventmanager.FoodyEventHandler;

/**
 * Hears the app events that a place page reacts to (login, saves, check-ins, ...).
 */
public interface IMicrositeEvent extends FoodyEventHandler {
}

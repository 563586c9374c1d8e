package com.pellavio.common.model;

import com.pellavio.login.sessionmanager.LoginSessionModel;

/**
 * A device where the user is logged in: the login module's LoginSessionModel under the name that
 * the profile screens use.
 */
public class LoginSession extends LoginSessionModel {
}

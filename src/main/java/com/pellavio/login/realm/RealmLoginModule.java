package com.pellavio.login.realm;

import io.realm.annotations.RealmModule;

/**
 * Realm schema of the login library: its own database holds only the stored users.
 */
@RealmModule(library = true, classes = {RealmUser.class})
public class RealmLoginModule {
}

// Stand-in for Realm's RealmConfiguration (realm-android-library 10.x runs only with its native library).
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Names the database file, in the app's files folder; with deleteRealmIfMigrationNeeded a file
 * that cannot be read is replaced by an empty database.
 */
public class RealmConfiguration {

    private final String name;
    private final File file;
    private final boolean deleteIfMigrationNeeded;
    private final List<Object> modules;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        file = new File(Realm.directory(), name);
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        modules = Collections.unmodifiableList(builder.modules);
    }

    /** The absolute path of the database file. */
    public String getPath() {
        return file.getAbsolutePath();
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean deleteIfMigrationNeeded;
        private final List<Object> modules = new ArrayList<>();

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        /** The app's module objects that name the model classes. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            Collections.addAll(modules, additionalModules);
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}

// Part of the Realm stand-in: the stored fields and primary key of one model class, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every non-static, non-transient field of a type that Realm stores by value (strings, numbers,
 * booleans, dates, byte arrays), declared on the class or its superclasses below RealmObject.
 */
final class RealmSchemaInfo {

    private static final Map<Class<?>, RealmSchemaInfo> CACHE = new LinkedHashMap<>();

    final Class<?> clazz;
    final Map<String, Field> fields = new LinkedHashMap<>();
    final Field primaryKey;

    private RealmSchemaInfo(Class<?> clazz) {
        this.clazz = clazz;
        Field pk = null;
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !storable(f.getType())
                        || fields.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                fields.put(f.getName(), f);
                if (isPrimaryKey(f)) {
                    pk = f;
                }
            }
        }
        primaryKey = pk;
    }

    /** Marked with realm-annotations' @PrimaryKey (looked up by name, so this file needs no jar). */
    private static boolean isPrimaryKey(Field f) {
        for (java.lang.annotation.Annotation a : f.getAnnotations()) {
            if (a.annotationType().getName().equals("io.realm.annotations.PrimaryKey")) {
                return true;
            }
        }
        return false;
    }

    static synchronized RealmSchemaInfo of(Class<?> clazz) {
        RealmSchemaInfo info = CACHE.get(clazz);
        if (info == null) {
            info = new RealmSchemaInfo(clazz);
            CACHE.put(clazz, info);
        }
        return info;
    }

    private static boolean storable(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Date.class || type == byte[].class;
    }

    void requireField(String name) {
        if (!fields.containsKey(name)) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
    }

    Map<String, Object> read(Object object) {
        Map<String, Object> row = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                row.put(e.getKey(), copy(e.getValue().get(object)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    void write(Object object, Map<String, Object> row) {
        try {
            for (Map.Entry<String, Field> e : fields.entrySet()) {
                Object value = copy(row.get(e.getKey()));
                if (value != null || !e.getValue().getType().isPrimitive()) {
                    e.getValue().set(object, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object newInstance() {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object copy(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }
}

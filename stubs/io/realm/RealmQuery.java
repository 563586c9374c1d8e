// Stand-in for Realm's RealmQuery (realm-android-library 10.x runs only with its native library).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Conditions on one model class; the find methods run it against the stored rows.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> equalToConditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        realm.schema(clazz).requireField(fieldName);
        equalToConditions.add(new String[]{fieldName, value});
        return this;
    }

    private List<Map.Entry<Object, Map<String, Object>>> matchingRows() {
        List<Map.Entry<Object, Map<String, Object>>> rows = new ArrayList<>();
        for (Map.Entry<Object, Map<String, Object>> row : realm.rows(clazz)) {
            boolean match = true;
            for (String[] condition : equalToConditions) {
                Object value = row.getValue().get(condition[0]);
                match &= condition[1] == null ? value == null : condition[1].equals(value);
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        return realm.results(clazz, matchingRows());
    }

    public E findFirst() {
        List<Map.Entry<Object, Map<String, Object>>> rows = matchingRows();
        return rows.isEmpty() ? null : realm.managed(clazz, rows.get(0).getKey(), rows.get(0).getValue());
    }

    /** Sorted on the field's values, nulls first when ascending. */
    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        realm.schema(clazz).requireField(fieldName);
        List<Map.Entry<Object, Map<String, Object>>> rows = matchingRows();
        Collections.sort(rows, new Comparator<Map.Entry<Object, Map<String, Object>>>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Map.Entry<Object, Map<String, Object>> a, Map.Entry<Object, Map<String, Object>> b) {
                Object x = a.getValue().get(fieldName);
                Object y = b.getValue().get(fieldName);
                int c;
                if (x == null || y == null) {
                    c = x == null ? (y == null ? 0 : -1) : 1;
                } else {
                    c = ((Comparable<Object>) x).compareTo(y);
                }
                return sortOrder == Sort.ASCENDING ? c : -c;
            }
        });
        return realm.results(clazz, rows);
    }
}

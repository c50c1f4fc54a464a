/* Stand-in for Realm's io.realm.RealmQuery: equality conditions on fields, read by reflection
 * (see Realm.java). */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters one class's stored rows by field equality, rerun on each rows call.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // Repeating a field replaces its condition here; Realm would require both.
        conditions.put(fieldName, value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : realm.table(clazz)) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                matches &= Objects.equals(Realm.read(row, field(condition.getKey())), condition.getValue());
            }
            if (matches) rows.add(clazz.cast(row));
        }
        return rows;
    }

    private Field field(String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }
}

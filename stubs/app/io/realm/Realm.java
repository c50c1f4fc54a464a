/* Stand-in for Realm's database (io.realm.Realm), whose runtime needs Android native code: one
 * in-memory store with only the members that the app calls. Each model class is a table of
 * objects in insertion order, keyed by its @PrimaryKey field where it has one. Stored objects are
 * the live rows: a change made to one inside a transaction is what later queries read. */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    private static final Realm defaultInstance = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /** The store lives as long as the process, so a closed instance has nothing to release. */
    @Override
    public void close() {
    }

    /** Empties every table. */
    public void deleteAll() {
        tables.clear();
    }

    /**
     * Stores each object, replacing a stored one with the same primary key; objects that it links
     * to, alone or in a RealmList, are stored in their own tables too.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            store(object);
            stored.add(object);
        }
        return stored;
    }

    private void store(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        Field key = null;
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) key = field;
            Object value = read(object, field);
            if (value instanceof RealmObject) store((RealmObject) value);
            if (value instanceof RealmList) {
                for (Object linked : (RealmList<?>) value) store((RealmObject) linked);
            }
        }
        for (int i = 0; key != null && i < table.size(); i++) {
            if (Objects.equals(read(table.get(i), key), read(object, key))) {
                table.set(i, object);
                return;
            }
        }
        table.add(object);
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static Object read(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

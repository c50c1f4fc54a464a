/* Stand-in for Realm's io.realm.RealmResults: a live result that runs its query again on every
 * read, so it sees what was stored after it was made (see Realm.java). */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.rows().get(index);
    }

    @Override
    public int size() {
        return query.rows().size();
    }
}

// Stand-in for Realm Java's io.realm.RealmQuery.
package io.realm;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Filters and orders a snapshot of one class's stored objects by field name. */
public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = items;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (Iterator<E> it = items.iterator(); it.hasNext(); ) {
            Object v = Realm.value(it.next(), fieldName);
            if (value == null ? v != null : !value.equals(v)) {
                it.remove();
            }
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort order) {
        // Nulls come first in ascending order and last in descending order.
        Collections.sort(items, (a, b) -> {
            Comparable x = (Comparable) Realm.value(a, fieldName);
            Comparable y = (Comparable) Realm.value(b, fieldName);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return order == Sort.DESCENDING ? -c : c;
        });
        return new RealmResults<>(items);
    }
}

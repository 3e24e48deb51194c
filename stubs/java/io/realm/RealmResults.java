// Stand-in for Realm Java's io.realm.RealmResults.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** A snapshot of the objects a query matched, in query order. */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> items) {
        super(items);
    }
}

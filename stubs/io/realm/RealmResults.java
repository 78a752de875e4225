/* Stand-in for Realm's query results: a list of the stored objects that matched. */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /**
     * Needs no transaction here, unlike Realm's.
     */
    public boolean deleteAllFromRealm() {
        boolean removed = realm.removeAll(this);
        clear();
        return removed;
    }
}

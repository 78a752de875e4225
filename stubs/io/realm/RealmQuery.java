/* Stand-in for Realm's query builder: each equalTo keeps the objects whose field equals the value. */
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final List<E> matches;

    RealmQuery(Realm realm, List<E> objects) {
        this.realm = realm;
        this.matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
            Object fieldValue = Realm.read(it.next(), fieldName);
            if (value == null ? fieldValue != null : !value.equals(fieldValue)) it.remove();
        }
        return this;
    }

    /**
     * The results are a snapshot that later writes don't update, unlike Realm's live results.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        results.addAll(matches);
        return results;
    }
}

/* Stand-in for Realm's generated proxy type: this store keeps plain objects, so nothing implements it. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

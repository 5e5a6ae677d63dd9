// Stand-in for Realm's generated-proxy interface (not served here); the stand-in store keeps plain objects, so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

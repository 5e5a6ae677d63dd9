// Stand-in for Realm's RealmObject (not served here): a stored object knows the table of the stand-in Realm holding it.
package io.realm;

import java.util.List;

public abstract class RealmObject {
    transient List<RealmObject> mTable;

    public final void deleteFromRealm() {
        mTable.remove(this);
        mTable = null;
    }
}

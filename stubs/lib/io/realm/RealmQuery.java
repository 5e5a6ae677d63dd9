// Stand-in for Realm's RealmQuery (not served here): filters the rows of a stand-in Realm table.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> mRows;

    RealmQuery(List<E> rows) {
        mRows = rows;
    }

    /**
     * equalTo returns a new query; Realm's narrows and returns the same one.
     */
    public RealmQuery<E> equalTo(String fieldName, long value) {
        List<E> rows = new ArrayList<>();
        for (E row : mRows) {
            if (((Number) Realm.field(row, fieldName)).longValue() == value) {
                rows.add(row);
            }
        }
        return new RealmQuery<>(rows);
    }

    public long count() {
        return mRows.size();
    }

    public E findFirst() {
        return mRows.isEmpty() ? null : mRows.get(0);
    }

    public Number max(String fieldName) {
        Long max = null;
        for (E row : mRows) {
            long value = ((Number) Realm.field(row, fieldName)).longValue();
            max = max == null || value > max ? value : max;
        }
        return max;
    }
}

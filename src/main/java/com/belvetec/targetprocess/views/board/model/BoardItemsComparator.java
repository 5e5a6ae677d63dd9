/*
 * Orders the items of a board cell by the ordering chosen for a board axis. sort stores that
 * ordering in one shared comparator instance and then runs Collections.sort with it, so the
 * ordering set by the last sort call applies to every compare made through any
 * BoardItemsComparator. Items compare by rank when no ordering or the "Rank" ordering is given,
 * otherwise by the data field the ordering names; the result is then flipped for ascending order.
 */
package com.belvetec.targetprocess.views.board.model;

import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoardItemsComparator implements Comparator<BoardData.BoardCellItem> {

    /**
     * Null items sort below non-null ones before the direction flip; a null ordering counts as
     * ascending by rank.
     */
    private static final BoardItemsComparator ITEMS_COMPARATOR = new BoardItemsComparator() {
        @Override
        public int compare(BoardData.BoardCellItem item1, BoardData.BoardCellItem item2) {
            final ViewsMenuItemData.BoardAxisOrdering currentOrdering = this.ordering;
            final boolean isAscending = currentOrdering == null || "Asc".equalsIgnoreCase(currentOrdering.direction);
            int result = 0;
            if (item1 == null) {
                if (item2 != null) {
                    result = -1;
                }
            } else {
                if (item2 == null) {
                    result = 1;
                } else if (this.ordering == null || "Rank".equalsIgnoreCase(this.ordering.name)) {
                    result = compareByRank(item1.order, item2.order);
                } else {
                    result = compareItemData(this.ordering.name, item1.data, item2.data);
                }
            }
            // the natural comparison result is inverted for ascending ordering
            if (isAscending) {
                // With Asc by rank and orders 1.0 and 2.0, compareByRank gives -1, flipped to 1,
                // so the item with 2.0 comes first.
                result = -result;
            }
            return result;
        }
    };

    public static void sort(List<BoardData.BoardCellItem> items, ViewsMenuItemData.BoardAxisOrdering ordering) {
        // A null or empty list is left untouched and the shared ordering is not changed.
        if (items != null && items.size() != 0) {
            ITEMS_COMPARATOR.ordering = ordering;
            Collections.sort(items, ITEMS_COMPARATOR);
        }
    }

    protected ViewsMenuItemData.BoardAxisOrdering ordering;

    @Override
    public int compare(BoardData.BoardCellItem item1, BoardData.BoardCellItem item2) {
        // Delegates to the shared instance, so this instance's own ordering field is never read.
        return ITEMS_COMPARATOR.compare(item1, item2);
    }

    private static int compareItemData(String name, BoardItemData data1, BoardItemData data2) {
        if (data1 == null) {
            return data2 != null ? -1 : 0;
        } else if (data2 == null) {
            return 1;
        }
        // Field names are matched ignoring case; an unrecognised name compares as 0, and since
        // Collections.sort is stable the input order then stays. String fields, dates included,
        // compare as text, character by character.
        if ("Name".equalsIgnoreCase(name)) {
            return data1.name.compareTo(data2.name);
        } else if ("Last Name".equalsIgnoreCase(name)) {
            return data1.lastName.compareTo(data2.lastName);
        } else if ("First Name".equalsIgnoreCase(name)) {
            return data1.firstName.compareTo(data2.firstName);
        } else if ("Email".equalsIgnoreCase(name)) {
            return data1.email.compareTo(data2.email);
        } else if ("Effort".equalsIgnoreCase(name)) {
            return compareEfforts(data1.effortTotal, data2.effortTotal);
        } else if ("Start Date".equalsIgnoreCase(name)) {
            return data1.startDate.compareTo(data2.startDate);
        } else if ("Creation Date".equalsIgnoreCase(name)) {
            return data1.createDate.compareTo(data2.createDate);
        } else if ("Planned End".equalsIgnoreCase(name)) {
            return data1.plannedEndDate.compareTo(data2.plannedEndDate);
        } else if ("Build Date".equalsIgnoreCase(name)) {
            return data1.buildDate.compareTo(data2.buildDate);
        } else if ("Last Login Date".equalsIgnoreCase(name)) {
            return data1.lastLoginDate.compareTo(data2.lastLoginDate);
        } else if ("Planned Start".equalsIgnoreCase(name)) {
            return data1.plannedStartDate.compareTo(data2.plannedStartDate);
        } else if ("Last Comment Date".equalsIgnoreCase(name)) {
            return data1.lastCommentDate.compareTo(data2.lastCommentDate);
        } else if ("Business Value".equalsIgnoreCase(name)) {
            // Business Value and Severity swap the arguments, so before the direction flip higher
            // values sort first, opposite to the other fields.
            return data2.priorityImportance.compareTo(data1.priorityImportance);
        } else if ("Severity".equalsIgnoreCase(name)) {
            return data2.severity.compareTo(data1.severity);
        } else if ("End Date".equalsIgnoreCase(name)
                || "Resolved On".equalsIgnoreCase(name)
                || "Completion Date".equalsIgnoreCase(name)) {
            return data1.endDate.compareTo(data2.endDate);
        }
        return 0;
    }

    private static int compareEfforts(BoardItemData.Effort e1, BoardItemData.Effort e2) {
        if (e1 == null) {
            return e2 != null ? -1 : 0;
        } else if (e2 == null) {
            return 1;
        }
        return Double.compare(e1.effort, e2.effort);
    }

    private static int compareByRank(Object rank1, Object rank2) {
        if (rank1 == null) {
            return rank2 != null ? -1 : 0;
        } else if (rank2 == null) {
            return 1;
        }
        // Two strings compare as text; Double and BigDecimal ranks compare by double value in any
        // mix; any other pairing, such as a string against a number, compares as 0.
        if (rank1 instanceof String && rank2 instanceof String) {
            return ((String)rank1).compareTo((String)rank2);

        } else if (rank1 instanceof Double) {
            if (rank2 instanceof Double) {
                return Double.compare((Double) rank1, (Double) rank2);
            } else if (rank2 instanceof BigDecimal) {
                return Double.compare((Double)rank1, ((BigDecimal)rank2).doubleValue());
            }
        } else if (rank1 instanceof BigDecimal) {
            if (rank2 instanceof Double) {
                return Double.compare(((BigDecimal)rank1).doubleValue(), (Double)rank2);
            } else if (rank2 instanceof BigDecimal) {
                return Double.compare(((BigDecimal)rank1).doubleValue(), ((BigDecimal)rank2).doubleValue());
            }
        }
        return 0;
    }
}

/*
 * Turns a tree of view menu items into the flat list the menu displays. Both entry points flatten
 * groups depth-first, so a group's visible children directly follow it. They then pass the result
 * through addHeaders. buildList opens only the groups whose key is in the given set.
 * buildListWithFilter first flags items whose names match the typed text, then prunes the tree to
 * those items and their ancestors, and opens every group that remains.
 */
package com.belvetec.targetprocess.views.main.util;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvetec.targetprocess.common.util.ImmutableList;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;
import com.belvetec.targetprocess.views.main.request.CompositeViewsMenuRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public final class BuildViewsItemListUtils {
    private BuildViewsItemListUtils() {
    }

    /**
     * Only groups whose GroupKey is in expandedGroups are opened; an empty set yields just the
     * top-level items plus headers.
     */
    public static List<ViewsMenuItem> buildList(ImmutableList<ViewsMenuItem> list, Set<CompositeViewsMenuRequest.GroupKey> expandedGroups) {
        List<ViewsMenuItem> viewsMenuItems = expandGroups(list.getList(), expandedGroups);
        return addHeaders(viewsMenuItems);
    }

    public static List<ViewsMenuItem> buildListWithFilter(ImmutableList<ViewsMenuItem> list, String filter) {
        final Pattern filterPattern = createFilterPattern(filter);
        List<ViewsMenuItem> viewsMenuItems = list.getList();
        // The flags set here are what filterViews reads, so marking must run first; it also walks
        // into children of groups, so nested views can match.
        markItemsFiltered(viewsMenuItems, filterPattern);

        List<ViewsMenuItem> filteredViewsMenuItems = filterViews(viewsMenuItems);

        // After filtering every surviving group is opened (null expansion set), so all matches are
        // visible without the user expanding anything.
        final List<ViewsMenuItem> finalItems = expandAllViewGroups(filteredViewsMenuItems);
        return addHeaders(finalItems);
    }

    @CheckResult
    private static List<ViewsMenuItem> expandAllViewGroups(List<ViewsMenuItem> items) {
        List<ViewsMenuItem> expanded = new ArrayList<>();
        expandGroups(expanded, items, null);
        return expanded;
    }

    @CheckResult
    private static List<ViewsMenuItem> expandGroups(List<ViewsMenuItem> items,
                                                    @NonNull Set<CompositeViewsMenuRequest.GroupKey> expandedGroups) {
        List<ViewsMenuItem> expanded = new ArrayList<>();
        expandGroups(expanded, items, expandedGroups);
        return expanded;
    }

    /**
     * Appends into expandedItems in place: each item is followed immediately by its expanded
     * children, recursively, giving depth-first order; a null expandedGroups opens every group.
     */
    private static void expandGroups(List<ViewsMenuItem> expandedItems,
                                     List<ViewsMenuItem> itemsToExpand, @Nullable Set<CompositeViewsMenuRequest.GroupKey> expandedGroups) {
        for (int i = 0; i < itemsToExpand.size(); i++) {
            // The expanded flag is set on this copy from ViewsMenuItem.copy, never on the item
            // taken from itemsToExpand.
            ViewsMenuItem viewsMenuItem = ViewsMenuItem.copy(itemsToExpand.get(i));
            expandedItems.add(viewsMenuItem);

            if (viewsMenuItem.isGroupItem()) {
                if (shouldExpandGroup(expandedGroups, viewsMenuItem)) {
                    viewsMenuItem.setIsExpanded(true);
                    expandGroups(expandedItems, viewsMenuItem.getChildren(), expandedGroups);
                }
            }
        }
    }

    private static boolean shouldExpandGroup(@Nullable Set<CompositeViewsMenuRequest.GroupKey> expandedGroups, ViewsMenuItem viewsMenuItem) {
        // Null means expand all; otherwise the group's key, built by GroupKey.createKey, must be
        // in the set.
        return expandedGroups == null || expandedGroups.contains(CompositeViewsMenuRequest.GroupKey.createKey(viewsMenuItem));
    }

    /**
     * Only the leading run of favourites counts. For [F, F, A] the loop stops at index 2 with
     * favoritesIndex 1; "all views" is inserted at 2 and "favourites" at 0, giving [FavHdr, F, F,
     * AllHdr, A]. An empty list gets no headers.
     */
    @CheckResult
    private static List<ViewsMenuItem> addHeaders(List<ViewsMenuItem> items) {
        if (items.isEmpty()) {
            return items;
        }

        int size = items.size();
        int favoritesIndex = -1;

        for (int i = 0; i < size; i++) {
            ViewsMenuItem viewsMenuItem = items.get(i);

            if (viewsMenuItem.isInFavoritesSection()) {
                favoritesIndex = i;
                continue;
            }

            break;
        }

        // No leading favourites: the list gets only the "all views" header at the top.
        if (favoritesIndex == -1) {
            items.add(0, ViewsMenuItem.createAllViewsHeaderItem());
            return items;
        }

        // If every item is a favourite there is nothing after them, so the "all views" header is
        // left out.
        if (favoritesIndex != size - 1) {
            items.add(favoritesIndex + 1, ViewsMenuItem.createAllViewsHeaderItem());
        }
        items.add(0, ViewsMenuItem.createFavoritesHeaderItem());

        return items;
    }

    private static void markItemsFiltered(List<ViewsMenuItem> itemsToFilter, Pattern filterPattern) {
        for (ViewsMenuItem viewsMenuItem : itemsToFilter) {
            if (isViewMatchFilter(viewsMenuItem, filterPattern)) {
                viewsMenuItem.setIsFiltered(true);
            }

            if (viewsMenuItem.isGroupItem()) {
                markItemsFiltered(viewsMenuItem.getChildren(), filterPattern);
            }
        }
    }

    @CheckResult
    private static List<ViewsMenuItem> filterViews(List<ViewsMenuItem> items) {
        List<ViewsMenuItem> viewsMenuItems = new ArrayList<>();

        for (ViewsMenuItem item : items) {
            if (item.isFiltered()) {
                viewsMenuItems.add(item);
                continue;
            }

            if (item.isGroupItem()) {
                List<ViewsMenuItem> filteredChildren = filterViews(item.getChildren());
                if (!filteredChildren.isEmpty()) {
                    viewsMenuItems.add(ViewsMenuItem.copyWithNewChildren(item, filteredChildren));
                }
            }
        }

        return viewsMenuItems;
    }

    private static boolean isViewMatchFilter(ViewsMenuItem item, Pattern filter) {
        // find() accepts a match anywhere in the name, not only the whole name.
        return filter.matcher(item.getName()).find();
    }

    /**
     * Each character of the filter is quoted, so regex symbols match literally, and the pieces are
     * joined by ".*". The characters must then appear in order with anything between them,
     * ignoring case: "abc" matches "A big Cat" via A, b in "big", C in "Cat".
     */
    private static Pattern createFilterPattern(String filter) {
        final String[] split = filter.split("");
        for (int i = 0; i < split.length; i++) {
            split[i] = Pattern.quote(split[i]);
        }
        return Pattern.compile(StringUtils.join(split, ".*"),
                Pattern.CASE_INSENSITIVE);
    }
}

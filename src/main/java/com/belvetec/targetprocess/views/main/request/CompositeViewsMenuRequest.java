/*
 * Builds the views menu in one blocking call: it asks a feature-toggle request whether nested
 * groups are on and loads the raw menu from the matching versioned request. The raw tree is
 * scanned for depth statistics, items under the favorites section are tagged, and section children
 * are copied into a new list that keeps only boards and non-empty groups, flattening groups beyond
 * the maximum depth. Fictive groups are then dissolved into the top level, hidden items are
 * stripped into a second list, and a selected view is chosen. Groups on the path to that view are
 * marked expanded, and their keys are added to the working set returned in the response.
 */
package com.belvetec.targetprocess.views.main.request;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.network.request.FeatureTogglingRequest;
import com.belvetec.targetprocess.common.util.ImmutableList;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItem;
import com.belvetec.targetprocess.views.main.model.ViewsMenuResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import roboguice.util.temp.Strings;

public class CompositeViewsMenuRequest extends CompositeNetworkRequest<CompositeViewsMenuRequest.Response> {

    /**
     * Depth at which groups stop being kept as groups; their children are spliced into the parent
     * list instead.
     */
    private static final int DEFAULT_MAX_HIERARCHY_LEVEL = 3;

    /**
     * Starting value of both depth statistics, left in place when no item is counted.
     */
    static final int EMPTY_VIEWS_LIST_NESTED_LEVEL = -1;

    private int mMaxHierarchyLevel;

    /**
     * Private copy of the caller's set; markGroupsForItemExpanded adds to it and the response
     * receives another copy, so this request never changes the caller's set.
     */
    private Set<GroupKey> mCurrentExpandedGroupKeys;

    public CompositeViewsMenuRequest(Set<GroupKey> expandedGroupKeys) {
        this(DEFAULT_MAX_HIERARCHY_LEVEL, expandedGroupKeys);
    }

    @VisibleForTesting
    CompositeViewsMenuRequest(int maxHierarchyLevel, Set<GroupKey> expandedGroupKeys) {
        super(Response.class);
        mMaxHierarchyLevel = maxHierarchyLevel;
        mCurrentExpandedGroupKeys = new HashSet<>(expandedGroupKeys);
    }

    /**
     * Depth statistics on the original shape are taken before any filtering, and favorites tagging
     * runs on the raw tree before filtering makes copies. Selection and expansion both work on the
     * list without hidden items, so a hidden view is never chosen.
     */
    @Override
    protected Response executeRequest() throws Exception {
        final Response response = new Response();

        boolean isNestedGroupsAvailable = isNestedGroupsAvailable();
        response.statsData.isNestedGroupsAvailable = isNestedGroupsAvailable;

        final List<ViewsMenuItem> rawViewsMenuItemList = getRawViewsMenuItemList(isNestedGroupsAvailable);

        initStatsDataForOriginalList(response.statsData, rawViewsMenuItemList, 0);

        markFavoritesSectionItems(rawViewsMenuItemList);

        final List<ViewsMenuItem> supportedViewsMenuItemList = filterUnsupportedViews(rawViewsMenuItemList);
        final ImmutableList<ViewsMenuItem> flatViewsList = new ImmutableList<>(prepareFlatViewsItemList(supportedViewsMenuItemList));
        final ImmutableList<ViewsMenuItem> fullViewsList = new ImmutableList<>(flatViewsList.getList());
        final ImmutableList<ViewsMenuItem> notHiddenViewsList = new ImmutableList<>(excludeHiddenViews(flatViewsList.getList()));

        final List<ViewsMenuItem> notHiddenViews = notHiddenViewsList.getList();
        final ViewsMenuItem initialSelectedView = getDefaultSelectedItem(notHiddenViews);
        markGroupsForItemExpanded(notHiddenViews, initialSelectedView, mCurrentExpandedGroupKeys);

        initStatsDataForFilteredList(response.statsData, fullViewsList.getList());

        response.fullViewsList = fullViewsList;
        response.notHiddenViewsList = notHiddenViewsList;
        response.expandedGroupKeys = new HashSet<>(mCurrentExpandedGroupKeys);
        response.initialSelectedView = ViewsMenuItem.copy(initialSelectedView);
        return response;
    }

    /**
     * Any exception from the toggle call is not caught here, so it aborts executeRequest.
     */
    @VisibleForTesting
    boolean isNestedGroupsAvailable() throws Exception {
        FeatureTogglingRequest request = new FeatureTogglingRequest();
        FeatureTogglingRequest.Response togglingResponse = request.loadDataFromNetworkWithRetry();
        return togglingResponse.isBoardMenuNestedGroupsAvailable;
    }

    @NonNull
    @VisibleForTesting
    List<ViewsMenuItem> getRawViewsMenuItemList(boolean isNestedGroupsAvailable) throws Exception {
        final List<ViewsMenuItem> rawViewsMenuItemList;
        if (isNestedGroupsAvailable) {
            ViewsMenuV2Request request = new ViewsMenuV2Request();
            ViewsMenuResponse response = request.loadDataFromNetworkWithRetry();
            rawViewsMenuItemList = response.items;
        } else {
            ViewsMenuV1Request request = new ViewsMenuV1Request();
            ViewsMenuResponse response = request.loadDataFromNetworkWithRetry();
            rawViewsMenuItemList = response.items;
        }
        // A null items field becomes an empty list, so later steps never receive null.
        return rawViewsMenuItemList == null ? new ArrayList<ViewsMenuItem>() : rawViewsMenuItemList;
    }

    /**
     * Only top-level items that are the favorites section are walked; their whole subtree is then
     * tagged.
     */
    private void markFavoritesSectionItems(List<ViewsMenuItem> menuItemList) {
        for (ViewsMenuItem globalItem : menuItemList) {
            if (globalItem.isFavoritesSection()) {
                markItemsInsideFavoritesSection(globalItem.getChildren());
            }
        }
    }

    /**
     * Recurses into groups so items at any depth under the section receive the flag.
     */
    private void markItemsInsideFavoritesSection(List<ViewsMenuItem> menuItemList) {
        for (ViewsMenuItem item : menuItemList) {
            item.setIsInFavoritesSection(true);
            if (item.isGroupItem()) {
                markItemsInsideFavoritesSection(item.getChildren());
            }
        }
    }

    /**
     * Top-level items that are not sections are skipped, and each section's children start at
     * level 0, so sections themselves never appear in the result.
     */
    @CheckResult
    @NonNull
    private List<ViewsMenuItem> filterUnsupportedViews(@Nullable List<ViewsMenuItem> initialList) {
        final List<ViewsMenuItem> supportedListToReturn = new ArrayList<>();
        if (initialList == null) {
            return new ArrayList<>();
        }
        for (ViewsMenuItem globalItem : initialList) {
            if (!globalItem.isSection()) {
                continue;
            }
            final List<ViewsMenuItem> sectionChildren = globalItem.getChildren();
            for (ViewsMenuItem viewsMenuItem : sectionChildren) {
                addItemToListIfSupported(supportedListToReturn, viewsMenuItem, 0);
            }
        }
        return supportedListToReturn;
    }

    /**
     * Dispatches on depth. With the default maximum of 3, groups at levels 0 to 2 are kept with
     * their children one level deeper, while a group reached at level 3 is dropped and its
     * children are added at level 3 to the same list, so no view ends deeper than level 3.
     */
    private void addItemToListIfSupported(@NonNull List<ViewsMenuItem> toList, ViewsMenuItem item, int nestedLevel) {
        if (item.isGroupItem()) {
            if (nestedLevel >= mMaxHierarchyLevel) {
                addGroupChildrenToListIfSupported(toList, item, nestedLevel);
            } else {
                addGroupToListIfHasAtLeastOneSupportedView(toList, item, nestedLevel);
            }
        } else {
            addViewToListIfSupported(toList, item, nestedLevel);
        }
    }

    /**
     * Builds the group's children into a fresh list one level deeper, then adds a copy of the
     * group holding only those children, and only if at least one survived; the original group
     * object is never added.
     */
    private void addGroupToListIfHasAtLeastOneSupportedView(
            @NonNull List<ViewsMenuItem> toList,
            ViewsMenuItem group,
            int nestedLevel) {
        if (!group.hasChildren()) {
            // not adding empty group to list
            return;
        }
        final List<ViewsMenuItem> supportedListToReturn = new ArrayList<>();
        addGroupChildrenToListIfSupported(supportedListToReturn, group, nestedLevel + 1);

        final ViewsMenuItem groupCopy = ViewsMenuItem.copyWithNewChildren(group, supportedListToReturn);
        groupCopy.setLevel(nestedLevel);
        if (groupCopy.hasChildren()) {
            toList.add(groupCopy);
        }
    }

    /**
     * The group's hidden and favorite flags are pushed onto each child before it is processed, so
     * they survive when the group is flattened or dropped. The flags are set on the original
     * children, so the raw tree is changed as well.
     */
    private void addGroupChildrenToListIfSupported(@NonNull List<ViewsMenuItem> toList, ViewsMenuItem group, int nestedLevel) {
        for (ViewsMenuItem groupChild : group.getChildren()) {
            if (group.isHidden()) {
                groupChild.setIsHidden(true);
            }
            if (group.isFavorite()) {
                groupChild.setIsFavorite(true);
            }
            addItemToListIfSupported(toList, groupChild, nestedLevel);
        }
    }

    /**
     * Adds a copy with its level set, leaving the raw item's level untouched.
     */
    private void addViewToListIfSupported(@NonNull List<ViewsMenuItem> toList, ViewsMenuItem viewItem, int nestedLevel) {
        if (isSupportedViewType(viewItem)) {
            final ViewsMenuItem viewItemCopy = ViewsMenuItem.copy(viewItem);
            viewItemCopy.setLevel(nestedLevel);
            toList.add(viewItemCopy);
        }
    }

    /**
     * Boards and groups pass; any other item type is dropped.
     */
    private boolean isSupportedViewType(ViewsMenuItem viewsMenuItem) {
        return viewsMenuItem.isBoard() || viewsMenuItem.isGroupItem();
    }

    @Nullable
    public ViewsMenuItem getDefaultSelectedItem(@NonNull List<ViewsMenuItem> list) {
        if (list.isEmpty()) {
            return null;
        }
        String lastSelectedViewKey = Data.getLastOpenedViewKey();
        if (Strings.isEmpty(lastSelectedViewKey)) {
            return getDefaultItem(list);
        }
        final ViewsMenuItem lastSelectedItem = findViewByKey(list, lastSelectedViewKey);
        return lastSelectedItem == null ? getDefaultItem(list) : lastSelectedItem;
    }

    @Nullable
    private ViewsMenuItem findViewByKey(@NonNull List<ViewsMenuItem> list, @NonNull String searchKey) {
        for (ViewsMenuItem item : list) {
            if (item.isGroupItem()) {
                ViewsMenuItem selectedItem = findViewByKey(item.getChildren(), searchKey);
                if (selectedItem != null) {
                    return selectedItem;
                }
            } else if (searchKey.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Follows first children down to a view. In the list passed from executeRequest every group
     * has at least one child, because excludeHiddenViews drops groups left empty, so each get(0)
     * finds an entry.
     */
    private ViewsMenuItem getDefaultItem(@NonNull List<ViewsMenuItem> list) {
        final ViewsMenuItem defaultItem = list.get(0);
        return defaultItem.isGroupItem() ?
                getFirstNonGroupItem(defaultItem) :
                defaultItem;
    }

    private ViewsMenuItem getFirstNonGroupItem(ViewsMenuItem groupItem) {
        final ViewsMenuItem child = groupItem.getChildren().get(0);
        return child.isGroupItem() ?
                getFirstNonGroupItem(child) :
                child;
    }

    /**
     * Returns true when the target is found at or below this list, matching by GroupKey, so the
     * same view inside and outside favorites is told apart. As the recursion unwinds, each
     * enclosing group is set expanded and its key added, so every ancestor of the selected view
     * ends up open.
     */
    private boolean markGroupsForItemExpanded(@NonNull List<ViewsMenuItem> list, ViewsMenuItem searchValue, @NonNull Set<GroupKey> expandedKeysSet) {
        for (ViewsMenuItem item : list) {
            if (GroupKey.createKey(item).equals(GroupKey.createKey(searchValue))) {
                return true;
            }
            if (item.isGroupItem()) {
                if (markGroupsForItemExpanded(item.getChildren(), searchValue, expandedKeysSet)) {
                    item.setIsExpanded(true);
                    expandedKeysSet.add(GroupKey.createKey(item));
                    return true;
                }
            }
        }
        return false;
    }

    @CheckResult
    @NonNull
    private static List<ViewsMenuItem> prepareFlatViewsItemList(@NonNull List<ViewsMenuItem> initial) {
        List<ViewsMenuItem> result = new ArrayList<>();
        for (int i = 0, n = initial.size(); i < n; i++) {
            ViewsMenuItem item = initial.get(i);
            if (item.isGroupItem() && item.isFictiveGroup()) {
                final List<ViewsMenuItem> children = item.getChildren();
                for (ViewsMenuItem child : children) {
                    child.setLevel(0);
                    result.add(child);
                }
            } else {
                result.add(item);
            }
        }
        return result;
    }

    @CheckResult
    @NonNull
    private static List<ViewsMenuItem> excludeHiddenViews(@NonNull List<ViewsMenuItem> initialBoardsList) {
        List<ViewsMenuItem> result = new ArrayList<>();
        for (ViewsMenuItem viewsMenuItem : initialBoardsList) {
            if (viewsMenuItem.isGroupItem()) {
                if (!viewsMenuItem.isHidden()) {
                    final List<ViewsMenuItem> notHiddenChildren = excludeHiddenViews(viewsMenuItem.getChildren());
                    if (!notHiddenChildren.isEmpty()) {
                        result.add(ViewsMenuItem.copyWithNewChildren(viewsMenuItem, notHiddenChildren));
                    }
                }
            } else if (!viewsMenuItem.isHidden()) {
                result.add(ViewsMenuItem.copy(viewsMenuItem));
            }
        }
        return result;
    }

    /**
     * Records the deepest level in the raw tree, with no depth cap. Sections and fictive groups
     * pass through without adding a level, while real groups count at their own level and push
     * their children one deeper. Example: section, then group, then view gives the group level 0
     * and the view level 1, so maxNestedLevelOriginal becomes 1.
     */
    private void initStatsDataForOriginalList(Response.StatsData statsData, @NonNull List<ViewsMenuItem> list, int nestedLevel) {
        for (ViewsMenuItem item : list) {
            if (item.isSection()) {
                initStatsDataForOriginalList(statsData, item.getChildren(), nestedLevel);
            } else if (item.isGroupItem()) {
                if (item.isFictiveGroup()) {
                    initStatsDataForOriginalList(statsData, item.getChildren(), nestedLevel);
                    continue;
                }
                if (nestedLevel > statsData.maxNestedLevelOriginal) {
                    statsData.maxNestedLevelOriginal = nestedLevel;
                }
                initStatsDataForOriginalList(statsData, item.getChildren(), nestedLevel + 1);
            } else if (nestedLevel > statsData.maxNestedLevelOriginal) {
                statsData.maxNestedLevelOriginal = nestedLevel;
            }
        }
    }

    /**
     * Uses the levels set during filtering and flattening, so the maximum found never exceeds
     * mMaxHierarchyLevel. hasFavorites and hasHidden become true if any item at any depth carries
     * the flag.
     */
    private void initStatsDataForFilteredList(Response.StatsData statsData, @NonNull List<ViewsMenuItem> list) {
        for (ViewsMenuItem item : list) {
            if (item.isGroupItem()) {
                initStatsDataForFilteredList(statsData, item.getChildren());
            }
            if (item.getLevel() > statsData.maxNestedLevel) {
                statsData.maxNestedLevel = item.getLevel();
            }
            statsData.hasFavorites |= item.isFavorite();
            statsData.hasHidden |= item.isHidden();
        }
    }

    /**
     * Result of executeRequest; the defaults describe an empty menu.
     */
    public static class Response {
        public ImmutableList<ViewsMenuItem> fullViewsList = new ImmutableList<>();

        public ImmutableList<ViewsMenuItem> notHiddenViewsList = new ImmutableList<>();

        public HashSet<GroupKey> expandedGroupKeys = new HashSet<>();

        @Nullable
        public ViewsMenuItem initialSelectedView = null;

        public StatsData statsData = new StatsData();

        public static class StatsData {
            public boolean isNestedGroupsAvailable = false;
            /**
             * Deepest level before filtering, counting sections and fictive groups as no level.
             */
            public int maxNestedLevelOriginal = CompositeViewsMenuRequest.EMPTY_VIEWS_LIST_NESTED_LEVEL;
            /**
             * Deepest level after filtering and flattening.
             */
            public int maxNestedLevel = CompositeViewsMenuRequest.EMPTY_VIEWS_LIST_NESTED_LEVEL;
            public boolean hasFavorites = false;
            public boolean hasHidden = false;
        }
    }

    /**
     * Identifies an item by its key and whether it sits in the favorites section, so one group
     * listed both in favorites and elsewhere yields two distinct keys. equals and hashCode use
     * both fields, which lets these keys live in hash sets.
     */
    public static class GroupKey implements Serializable {
        private String mKey;
        private boolean mIsInFavoritesSection;

        public static GroupKey createKey(@NonNull ViewsMenuItem item) {
            return new GroupKey(item.getKey(), item.isInFavoritesSection());
        }

        private GroupKey(String key, boolean isInFavoritesSection) {
            mKey = key;
            mIsInFavoritesSection = isInFavoritesSection;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || GroupKey.class != o.getClass()) return false;

            GroupKey groupKey = (GroupKey) o;

            if (mIsInFavoritesSection != groupKey.mIsInFavoritesSection) return false;
            return mKey != null ? mKey.equals(groupKey.mKey) : groupKey.mKey == null;

        }

        @Override
        public int hashCode() {
            int result = mKey != null ? mKey.hashCode() : 0;
            result = 31 * result + (mIsInFavoritesSection ? 1 : 0);
            return result;
        }
    }
}

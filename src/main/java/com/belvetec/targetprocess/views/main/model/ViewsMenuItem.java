/*
 * Models one node of a views menu tree. Type, data and children are bound by Key annotations to
 * the itemType, itemData and children keys, while expansion, level, favorites-section and filter
 * flags are local display state. Type checks compare the type string case-insensitively with the
 * constants, and the two header kinds are built locally by factory methods. Copies rebuild the
 * tree recursively with new child lists but share the same item data object, so hidden and
 * favorite flags set through a copy also change the original.
 */
package com.belvetec.targetprocess.views.main.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.api.client.util.Key;
import com.belvetec.targetprocess.common.util.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewsMenuItem implements ImmutableList.Copyable<ViewsMenuItem>, Serializable {
	// item types
	public static final String TYPE_BOARD = "board";
	public static final String TYPE_DASHBOARD = "dashboard";
	public static final String TYPE_CUSTOM_REPORT = "customreport";
	public static final String TYPE_GROUP = "group";

	/**
	 * A section is a favorites section only when its data also has sectionType "favorites".
	 */
	public static final String TYPE_SECTION = "section";

	// local header item types
	private static final String ITEM_TYPE_FAVORITES_HEADER = "favorites_header";
	/**
	 * Header types given to the locally built rows from the two factory methods below.
	 */
	private static final String ITEM_TYPE_ALL_VIEWS_HEADER = "all_views_header";

	@Key("itemType")
	@Nullable
	private String mItemType;

	@Key("itemData")
	@Nullable
	private ViewsMenuItemData mItemData;

	/**
	 * Not annotated with Key, so it is never read from data and starts false; the same holds for
	 * level and the favorites-section and filter flags.
	 */
	private boolean mIsExpanded;

	@Key("children")
	@Nullable
	private ArrayList<ViewsMenuItem> mChildren;

	private int mLevel;

	private boolean mIsInFavoritesSection;

	private boolean mIsFiltered;

	/**
	 * Deep copy: each child is copied recursively before the node is rebuilt, so no child list is
	 * shared with the source; a null item gives null.
	 */
	public static ViewsMenuItem copy(ViewsMenuItem item) {
		if (item == null) {
			return null;
		}
		List<ViewsMenuItem> children = new ArrayList<>();
		if (item.hasChildren()) {
			for (ViewsMenuItem child : item.getChildren()) {
				children.add(copy(child));
			}
		}
		return copyWithNewChildren(item, children);
	}

	@NonNull
	public static ViewsMenuItem copyWithNewChildren(@NonNull ViewsMenuItem sourceItem,
			List<ViewsMenuItem> children) {
		// Copies every field except children, which come from the argument; the item data is the
		// same object, not a copy.
		ViewsMenuItem menuItem = new ViewsMenuItem();
		menuItem.mItemType = sourceItem.mItemType;
		menuItem.mItemData = sourceItem.mItemData;
		menuItem.mIsExpanded = sourceItem.mIsExpanded;
		menuItem.mIsFiltered = sourceItem.mIsFiltered;
		menuItem.mLevel = sourceItem.mLevel;
		menuItem.mIsInFavoritesSection = sourceItem.mIsInFavoritesSection;
		// The given list is wrapped in a new ArrayList, so later changes to the caller's list
		// don't reach this item; a null list throws NullPointerException.
		menuItem.mChildren = new ArrayList<>(children);
		return menuItem;
	}

	/**
	 * Uses the type constant as key, name and type, with an empty child list and collapsed state;
	 * isAllViewsHeader recognises the result.
	 */
	public static ViewsMenuItem createAllViewsHeaderItem() {
		ViewsMenuItemData itemData = new ViewsMenuItemData();
		itemData.key = ITEM_TYPE_ALL_VIEWS_HEADER;
		itemData.setName(ITEM_TYPE_ALL_VIEWS_HEADER);

		ViewsMenuItem item = new ViewsMenuItem();
		item.mItemType = ITEM_TYPE_ALL_VIEWS_HEADER;
		item.mItemData = itemData;
		item.mChildren = new ArrayList<>();
		item.mIsExpanded = false;
		return item;
	}

	public static ViewsMenuItem createFavoritesHeaderItem() {
		ViewsMenuItemData itemData = new ViewsMenuItemData();
		itemData.key = ITEM_TYPE_FAVORITES_HEADER;
		itemData.setName(ITEM_TYPE_FAVORITES_HEADER);

		ViewsMenuItem item = new ViewsMenuItem();
		item.mItemType = ITEM_TYPE_FAVORITES_HEADER;
		item.mItemData = itemData;
		item.mChildren = new ArrayList<>();
		item.mIsExpanded = false;
		return item;
	}

	public boolean isGroupItem() {
		// Calling equalsIgnoreCase on the constant makes a null type return false instead of
		// throwing.
		return TYPE_GROUP.equalsIgnoreCase(mItemType);
	}

	public boolean hasChildren() {
		return mChildren != null && !mChildren.isEmpty();
	}

	public boolean isBoard() {
		return TYPE_BOARD.equalsIgnoreCase(mItemType);
	}

	public boolean isSection() {
		return TYPE_SECTION.equalsIgnoreCase(mItemType);
	}

	public boolean isFavoritesSection() {
		return isSection()
				&& mItemData != null
				&& "favorites".equalsIgnoreCase(mItemData.sectionType);
	}

	public boolean isFavoritesHeader() {
		return ITEM_TYPE_FAVORITES_HEADER.equalsIgnoreCase(mItemType);
	}

	public boolean isAllViewsHeader() {
		return ITEM_TYPE_ALL_VIEWS_HEADER.equalsIgnoreCase(mItemType);
	}

	public boolean isHidden() {
		// Items without data count as visible.
		return mItemData != null && !mItemData.menuIsVisible;
	}

	/**
	 * A no-op when data is null, so isHidden stays false for such items.
	 */
	public void setIsHidden(boolean isHidden) {
		if (mItemData != null) {
			mItemData.menuIsVisible = !isHidden;
		}
	}

	@NonNull
	public String getName() {
		return mItemData != null ? mItemData.getName() : "";
	}

	@Nullable
	public ViewsMenuItemData getData() {
		return mItemData;
	}

	@NonNull
	public String getKey () {
		return mItemData != null ? mItemData.key : "";
	}

	// if null, returns unmodifiable empty list
	@NonNull
	public List<ViewsMenuItem> getChildren() {
		// Otherwise the backing list itself is returned, so a caller's changes alter this item's
		// children.
		return mChildren == null
				? Collections.<ViewsMenuItem>emptyList()
				: mChildren;
	}

	public boolean isFavorite() {
		return mItemData != null && mItemData.isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		if (mItemData != null) {
			mItemData.isFavorite = isFavorite;
		}
	}

	public boolean isInFavoritesSection() {
		return mIsInFavoritesSection;
	}

	public void setIsInFavoritesSection(boolean isInFavoritesSection) {
		mIsInFavoritesSection = isInFavoritesSection;
	}

	public boolean isExpanded() {
		return mIsExpanded;
	}

	public void setIsExpanded(boolean isExpanded) {
		mIsExpanded = isExpanded;
	}

	public boolean isFictiveGroup() {
		return mItemData != null && mItemData.isFictiveGroup();
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int level) {
		mLevel = level;
	}

	public boolean isFiltered() {
		return mIsFiltered;
	}

	public void setIsFiltered(boolean isFiltered) {
		mIsFiltered = isFiltered;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class comparison, so a subclass instance never equals a ViewsMenuItem.
		if (obj == null || obj.getClass() != ViewsMenuItem.class) {
			return false;
		}

		ViewsMenuItem that = (ViewsMenuItem) obj;
		// Children take no part in equality or hashCode, so items with the same type, data and
		// flags are equal whatever their subtrees.
		if (mIsInFavoritesSection != that.mIsInFavoritesSection
				|| mIsExpanded != that.mIsExpanded
				|| mLevel != that.mLevel
				|| mIsFiltered != that.mIsFiltered) {
			return false;
		}
		if (mItemType != null ? !mItemType.equals(that.mItemType) : that.mItemType != null) {
			return false;
		}
		return mItemData != null ? mItemData.equals(that.mItemData) : that.mItemData == null;
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal items always get equal hashes.
		int result = mItemType != null ? mItemType.hashCode() : 0;
		result = 31 * result + (mItemData != null ? mItemData.hashCode() : 0);
		result = 31 * result + (mIsExpanded ? 1 : 0);
		result = 31 * result + mLevel;
		result = 31 * result + (mIsFiltered ? 1 : 0);
		result = 31 * result + (mIsInFavoritesSection ? 1 : 0);
		return result;
	}

	@Override
	public ViewsMenuItem copy() {
		return copy(this);
	}
}

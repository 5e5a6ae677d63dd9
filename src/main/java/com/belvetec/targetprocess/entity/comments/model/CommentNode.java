/*
 * Holds one comment in a reply tree together with its depth, its direct replies and an expanded
 * flag. Trees are built by giving each node a level and appending children. The copy constructor
 * clones the whole subtree of nodes while sharing each Comment object. Ordering puts shallower
 * nodes first and, within a level, the later createDate first. Equality and hashing cover data,
 * children, level and expanded state, so two trees that differ only in one expanded flag are not
 * equal.
 */
package com.belvetec.targetprocess.entity.comments.model;

import android.support.annotation.NonNull;

import com.belvetec.targetprocess.common.data.model.Comment;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentNode implements Serializable, Comparable<CommentNode> {

    private final Comment mData;
    private final ArrayList<CommentNode> mChildren;

    private int mLevel;
    private boolean mIsExpanded = false;

    /**
     * Starts with no children and collapsed; the level is taken as given and is not checked
     * against any parent.
     */
    public CommentNode(int level, Comment data) {
        mLevel = level;
        mData = data;
        mChildren = new ArrayList<>();
    }

    /**
     * Recursively copies every descendant node, so the copy's child lists can change
     * independently, but each copied node keeps the same Comment reference as its source.
     */
    public CommentNode(CommentNode source) {
        this(source.getLevel(), source.getData());
        for (CommentNode child : source.getChildren()) {
            mChildren.add(new CommentNode(child));
        }
        setExpanded(source.isExpanded());
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public Comment getData() {
        return mData;
    }

    public ArrayList<CommentNode> getChildren() {
        return mChildren;
    }

    /**
     * Counts all descendants, not just direct replies, and excludes this node; for example, two
     * children where one has three replies gives 2 + 3 = 5.
     */
    public int getAllChildrenCount() {
        return getChildrenCount(this);
    }

    public void clearChildren() {
        mChildren.clear();
    }

    public void addChild(CommentNode child) {
        mChildren.add(child);
    }

    public boolean hasChildren() {
        return !mChildren.isEmpty();
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    @Override
    public int compareTo(@NonNull CommentNode otherNode) {
        int levelDelta = Integer.valueOf(mLevel).compareTo(otherNode.getLevel());
        return levelDelta == 0 ? otherNode.getData().createDate.compareTo(mData.createDate) : levelDelta;
    }

    private static int getChildrenCount(CommentNode node) {
        int count = node.getChildren().size();
        for (CommentNode child : node.getChildren()) {
            count += getChildrenCount(child);
        }
        return count;
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CommentNode.class != o.getClass()) return false;

        CommentNode that = (CommentNode) o;

        if (mLevel != that.mLevel) return false;
        if (mIsExpanded != that.mIsExpanded) return false;
        if (mData != null ? !mData.equals(that.mData) : that.mData != null) return false;
        return mChildren != null ? mChildren.equals(that.mChildren) : that.mChildren == null;

    }

    @Override
    public int hashCode() {
        int result = mData != null ? mData.hashCode() : 0;
        result = 31 * result + (mChildren != null ? mChildren.hashCode() : 0);
        result = 31 * result + mLevel;
        result = 31 * result + (mIsExpanded ? 1 : 0);
        return result;
    }
}

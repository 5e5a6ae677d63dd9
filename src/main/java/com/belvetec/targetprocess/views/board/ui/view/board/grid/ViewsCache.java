package com.belvetec.targetprocess.views.board.ui.view.board.grid;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ViewsCache {

    private static final int MAX_VIEWS_CACHE_SIZE = 100;

    private Map<Object, Queue<View>> mViewsCache = new HashMap<>();

    public View get(Object type) {
        View result = null;
        Queue<View> viewsQueue = mViewsCache.get(type);
        if (viewsQueue != null) {
            result = viewsQueue.poll();
        }

        return result;
    }

    public void put(Object type, View view) {
        Queue<View> viewQueue = mViewsCache.get(type);
        if (viewQueue == null) {
            viewQueue = new LinkedList<>();
            mViewsCache.put(type, viewQueue);
        }

        int currentCacheSize = mViewsCache.size();
        if (currentCacheSize < MAX_VIEWS_CACHE_SIZE) {
            viewQueue.add(view);
        }
    }
}

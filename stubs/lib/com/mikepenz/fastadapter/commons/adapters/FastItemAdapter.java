// Stand-in for mikepenz FastAdapter's FastItemAdapter (not served here): a FastAdapter whose item list is set as a whole.
package com.mikepenz.fastadapter.commons.adapters;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class FastItemAdapter<Item extends AbstractItem> extends FastAdapter<Item> {

    public FastItemAdapter<Item> set(List<Item> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
        return this;
    }
}

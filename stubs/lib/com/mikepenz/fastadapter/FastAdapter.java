// Stand-in for mikepenz FastAdapter (not served here): a RecyclerView adapter whose items create and bind their own views.
package com.mikepenz.fastadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FastAdapter<Item extends AbstractItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IAdapter<Item> {
    /**
     * Items live directly in this list, while the library's FastAdapter keeps them in attached
     * item adapters such as ItemAdapter.
     */
    protected final List<Item> mItems = new ArrayList<>();
    private OnClickListener<Item> mOnClickListener;
    private OnLongClickListener<Item> mOnLongClickListener;

    public interface OnClickListener<Item> {
        boolean onClick(View v, IAdapter<Item> adapter, Item item, int position);
    }

    public interface OnLongClickListener<Item> {
        boolean onLongClick(View v, IAdapter<Item> adapter, Item item, int position);
    }

    public FastAdapter<Item> withOnLongClickListener(OnLongClickListener<Item> listener) {
        mOnLongClickListener = listener;
        return this;
    }

    public FastAdapter<Item> withOnClickListener(OnClickListener<Item> listener) {
        mOnClickListener = listener;
        return this;
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getIdentifier();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Item type = null;
        for (int i = 0; type == null; i++) if (mItems.get(i).getType() == viewType) type = mItems.get(i);
        final RecyclerView.ViewHolder holder = type.getViewHolder(LayoutInflater.from(parent.getContext()).inflate(type.getLayoutRes(), parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnClickListener != null && position != RecyclerView.NO_POSITION) mOnClickListener.onClick(v, this, getItem(position), position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnLongClickListener != null && position != RecyclerView.NO_POSITION && mOnLongClickListener.onLongClick(v, this, getItem(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This always binds with an empty payload list, while the library passes on the payloads
        // RecyclerView supplies for partial rebinds.
        getItem(position).bindView(holder, Collections.emptyList());
    }
}

/*
 * Base expandable-list adapter that splits entities into groups chosen by getGroupField.
 * setEntities and filter both regroup through groupEntities, which rebuilds the map from group to
 * entities and the ordered list of groups together; notifyDataSetChanged then recomputes the
 * highest entity id among all grouped entities, which getChildView hands to each EntityRenderer.
 * Filtering works from the last list given to setEntities, so clearing the text restores every
 * entity.
 */
package com.belvetec.targetprocess.entity.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.ui.Renderer;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enables to group entities by some feild or method
 */
public abstract class GroupedEntitiesAdapter<ENTITY extends Entity, GROUP extends Entity>
        extends BaseExpandableListAdapter {
    protected final LayoutInflater inflater;
    protected Context context;
    protected int maxEntityId;
    /**
     * Groups are map keys, so GROUP needs equals and hashCode that match the intended grouping.
     */
    protected abstract GROUP getGroupField(ENTITY entity);
    private Map<GROUP, List<ENTITY>> mEntitiesByGroup;
    private List<GROUP> mGroups;
    private List<ENTITY> mOriginalEntities;

    public GroupedEntitiesAdapter(Context context, List<ENTITY> entities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // setEntities is overridable and runs here before any subclass constructor body or field
        // initializer, so overrides see only what is set above it, such as context.
        setEntities(entities);
    }

    public void setEntities(List<ENTITY> entities) {
        // The caller's list is kept as given, not copied; filter searches it later.
        mOriginalEntities = entities;
        mEntitiesByGroup = groupEntities(entities);
        // Must follow the regrouping, since notifyDataSetChanged reads mEntitiesByGroup.
        notifyDataSetChanged();
    }

    public int getOriginCount() {
        return mOriginalEntities != null ? mOriginalEntities.size() : 0;
    }

    public List<GROUP> getGroups() {
        return mGroups;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            EntityRenderer renderer = createEntityRenderer();
            convertView = inflater.inflate(renderer.getLayoutResource(), parent, false);
            renderer.initRenderer(convertView);

            convertView.setTag(renderer);
        }
        // The renderer cached as the view's tag is rebound each time, with the current maximum id
        // set before initView.
        EntityRenderer renderer = (EntityRenderer) convertView.getTag();
        renderer.setMaxEntityId(maxEntityId);
        renderer.initView(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            GroupRenderer renderer = new GroupRenderer();
            convertView = inflater.inflate(renderer.getLayoutResource(), parent, false);
            renderer.initRenderer(convertView);
            convertView.setTag(renderer);
        }
        GroupRenderer renderer = (GroupRenderer) convertView.getTag();
        renderer.initView(getGroup(groupPosition));
        renderer.setGroupState(isExpanded);
        return convertView;
    }

    protected EntityRenderer createEntityRenderer() {
        return new EntityRenderer();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group's list by key; groups and map come from the same groupEntities call,
        // so every listed group has an entry.
        return mEntitiesByGroup.get(getGroup(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public GROUP getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public ENTITY getChild(int groupPosition, int childPosition) {
        return mEntitiesByGroup.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group's hashCode, while child ids below are the entity ids.
        return getGroup(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    /**
     * Filters entities by name
     *
     * @param constraint Substring to search entities by
     * @return Count of found entities
     */
    public int filter(CharSequence constraint) {
        // An empty or null constraint regroups the full list and returns its size.
        if (TextUtils.isEmpty(constraint)) {
            mEntitiesByGroup = groupEntities(mOriginalEntities);
            notifyDataSetChanged();
            return mOriginalEntities.size();
        }

        final List<ENTITY> entities = new ArrayList<>();
        for (ENTITY entity : mOriginalEntities) {
            // Case-insensitive substring match on the UI name; for "fix", "Fix login" matches, and
            // groups left without matches vanish from the list.
            if (entity.getNameForUi().toLowerCase().contains(constraint.toString().toLowerCase())) {
                entities.add(entity);
            }
        }

        mEntitiesByGroup = groupEntities(entities);
        notifyDataSetChanged();
        return entities.size();
    }

    /**
     * Groups entities by group field
     *
     * @param entities List of entities to group
     * @return Grouped entities
     */
    private Map<GROUP, List<ENTITY>> groupEntities(List<? extends ENTITY> entities) {
        final Map<GROUP, List<ENTITY>> result = new HashMap<>();
        // Replaced as a side effect, so mGroups stays in step with the returned map; groups keep
        // the order in which their first entity appears.
        mGroups = new ArrayList<>();
        for (ENTITY entity : entities) {
            final GROUP groupField = getGroupField(entity);
            if (!result.containsKey(groupField)) {
                result.put(groupField, new ArrayList<ENTITY>());
                mGroups.add(groupField);
            }
            // For entities A in g1, B in g2 and C in g1, this yields groups [g1, g2] with g1
            // mapped to [A, C] and g2 to [B].
            result.get(groupField).add(entity);
        }
        return result;
    }

    @Override
    public void notifyDataSetChanged() {
        final List<ENTITY> entities = new ArrayList<>();
        // Flattens only the currently grouped, possibly filtered, entities, so the maximum id
        // reflects what is shown.
        for (List<ENTITY> groupedEntities : mEntitiesByGroup.values()) {
            entities.addAll(groupedEntities);
        }
        maxEntityId = EntityUtils.getMaxEntityId(entities);
        super.notifyDataSetChanged();
    }

    private static class GroupRenderer implements Renderer<Entity> {
        TextView name;

        @Override
        public void initRenderer(View v) {
            name = (TextView) v.findViewById(R.id.row_entities_group);
        }

        @Override
        public void initView(Entity item) {
            name.setText(item.getNameForUi());
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_entities_group;
        }

        public void setGroupState(boolean isExpanded) {
            // Puts the expand-less arrow on the right of the header when open and expand-more when
            // closed.
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more, 0);
        }
    }

}

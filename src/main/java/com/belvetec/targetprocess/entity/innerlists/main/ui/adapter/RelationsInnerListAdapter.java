/*
 * Extends the by-state entity adapter with a row renderer that adds a relation badge. Each row
 * looks up its entity's relation type by id in a map held by the adapter.
 */
package com.belvetec.targetprocess.entity.innerlists.main.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesByStateAdapter;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntityRenderer;
import com.belvetec.targetprocess.entity.main.ui.view.RelationBadgeView;

import java.util.HashMap;
import java.util.List;

/**
 * Groups related entities by their state and marks each with the type of its relation
 */
public class RelationsInnerListAdapter extends EntitiesByStateAdapter<Entity> {

	/**
	 * Keyed by entity id. The value is handed to RelationBadgeView.RelationType.getRelationType
	 * when a row is bound.
	 */
	private HashMap<Integer, Integer> mRelationTypes;

	public RelationsInnerListAdapter(Context context, List<Entity> entities, HashMap<Integer, Integer> relationTypes) {
		super(context, entities);
		mRelationTypes = relationTypes;
	}

	/**
	 * Swaps the map before the list, so rows bound after setEntities look up ids in the new map.
	 */
	public void setEntities(List<Entity> entities, HashMap<Integer, Integer> relationTypes) {
		mRelationTypes = relationTypes;
		setEntities(entities);
	}

	@Override
	protected EntityRenderer createEntityRenderer() {
		return new RelationRenderer();
	}

	private class RelationRenderer extends EntityRenderer {
		private RelationBadgeView mRelationBadge;

		@Override
		public void initRenderer(View v) {
			super.initRenderer(v);
			mRelationBadge = (RelationBadgeView) v.findViewById(R.id.row_relation_badge);
		}

		@Override
		public void initView(Entity item) {
			super.initView(item);
			// Reads the adapter's current map, so an entity missing from it passes null to
			// getRelationType.
			mRelationBadge.setRelationType(RelationBadgeView.RelationType.getRelationType(mRelationTypes.get(item.id)));
		}

		@Override
		public int getLayoutResource() {
			return R.layout.row_relation;
		}
	}
}

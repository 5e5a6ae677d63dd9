/*
 * List adapter for owned entities that reuses the by-state adapter but supplies its own renderer.
 * That renderer always shows the id and adds a badge for project and team items, matching the type
 * name without regard to case.
 */
package com.belvetec.targetprocess.account.ui;

import android.content.Context;
import android.view.View;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.Entity;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntitiesByStateAdapter;
import com.belvetec.targetprocess.entity.main.ui.adapter.EntityRenderer;

import java.util.List;

public class OwnedEntitiesListAdapter extends EntitiesByStateAdapter<General> {

	public OwnedEntitiesListAdapter(Context context, List<General> items) {
		super(context, items);
	}

	@Override
	protected EntityRenderer createEntityRenderer() {
		return new OwnedEntityRenderer();
	}

	private static class OwnedEntityRenderer extends EntityRenderer {

		@Override
		protected boolean shouldHideId(Entity item) {
			return false;
		}

		@Override
		public void initView(Entity item) {
			super.initView(item);
			// Only General items carry a type name, so other entities keep the base rendering.
			if (item instanceof General) {
				General general = (General) item;
				if ("Project".equalsIgnoreCase(general.type.name)) {
					badge.setText(badge.getContext().getString(R.string.badge_short_title_project));
					badge.setVisibility(View.VISIBLE);
				} else if ("Team".equalsIgnoreCase(general.type.name)) {
					// A team item hides the team icon and shows a team-styled badge. The badge
					// also gets the entity id together with the renderer's max entity id.
					teamIcon.setVisibility(View.GONE);
					badge.setStyle(R.style.Card_Badge_Team);
					badge.setText(badge.getContext().getString(R.string.badge_short_title_team));
					badge.setEntityId(item.id, getMaxEntityId());
					badge.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

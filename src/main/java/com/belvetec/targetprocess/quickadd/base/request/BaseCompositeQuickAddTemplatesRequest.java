/*
 * Loads quick-add templates through a subclass's loadData, then rewrites each field template in
 * place before returning the response. For every field it swaps in localized captions for some ids
 * and types, drops release-process dropdowns, defaults the role dropdown to its first value,
 * prepends a no-team entry to team multi-selects, and auto-selects the single option of required
 * selectors. Subclasses supply only the loading step, since executeRequest is final.
 */
package com.belvetec.targetprocess.quickadd.base.request;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.model.templates.FieldTemplate;
import com.belvetec.targetprocess.common.data.model.templates.Option;
import com.belvetec.targetprocess.common.data.model.v2.TeamV2;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.quickadd.base.model.DataTemplate;
import com.belvetec.targetprocess.quickadd.base.model.QuickAddTemplatesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseCompositeQuickAddTemplatesRequest extends CompositeNetworkRequest<QuickAddTemplatesResponse> {

	private final Context mContext;

	public BaseCompositeQuickAddTemplatesRequest(Context context) {
		super(QuickAddTemplatesResponse.class);
		mContext = context;
	}

	@Override
	protected final QuickAddTemplatesResponse executeRequest() throws Exception {
		QuickAddTemplatesResponse result = loadData();
		// Post-processing runs on the loaded items before the caller sees the response, so every
		// subclass gets the same adjustments.
		updateDataTemplateWithProperValues(result.items);
		return result;
	}

	/**
	 * Overrides must call super, as CallSuper requires, so the shared caption and selection rules
	 * still run.
	 */
	@CallSuper
	protected void updateDataTemplateWithProperValues(List<DataTemplate> data) throws Exception {
		for (DataTemplate template : data) {
			final List<FieldTemplate> items = template.templates.items;
			// An explicit iterator lets fields be removed during the loop without a concurrent
			// modification error.
			for (Iterator<FieldTemplate> iterator = items.iterator(); iterator.hasNext(); ) {
				final FieldTemplate field = iterator.next();

				if ("TeamProjects".equalsIgnoreCase(field.id) && "ProjectMultiSelect".equalsIgnoreCase(field.type)) {
					field.caption = mContext.getString(R.string.quick_add_projects_title);
				}
				if ("UserStorySelector".equalsIgnoreCase(field.type) || "ReleaseSelector".equalsIgnoreCase(field.type) ||
						"TestPlanSelector".equalsIgnoreCase(field.type)) {
					// Selector captions come from the entity type in the field's option rather
					// than a fixed string.
					field.caption = EntityUtils.resolveEntityTypeName(mContext, field.option.entityType);
				}
				if ("BuildDate".equalsIgnoreCase(field.id)) {
					field.caption = mContext.getString(R.string.quick_add_build_date_title);
				}
				if ("Duration".equalsIgnoreCase(field.id)) {
					field.caption = mContext.getString(R.string.quick_add_duration_title);
				}
				if ("ReleaseProcessDDL".equalsIgnoreCase(field.type)) {
					iterator.remove();
				}

				if ("Role".equalsIgnoreCase(field.id) && "DDL".equalsIgnoreCase(field.type)) {
					final Option option = field.option;
					// -1 means nothing selected; only then is the first value chosen, so an
					// existing choice is kept, and an empty list leaves it at -1.
					if (option.selectedValueId == -1 && !option.values.isEmpty()) {
						option.selectedValueId = option.values.get(0).id;
					}
				}

				addNoTeamItemForTeamMultiSelector(field);

				updateSelectedValueForRequiredSelectors(field);
			}
		}
	}

	protected void addNoTeamItemForTeamMultiSelector(FieldTemplate field) {
		if ("TeamMultiSelect".equalsIgnoreCase(field.type)) {
			// NoTeam is always there
			final TeamV2 noTeam = TeamV2.createNoTeam(mContext);
			field.option.teams.add(0, noTeam);
			// NoTeam is selected by default
			if (field.option.selectedTeams.isEmpty()) {
				field.option.selectedTeams.add(noTeam);
			}
		}
	}

	private void updateSelectedValueForRequiredSelectors(FieldTemplate field) {
		// automatically select first and only available item for required fields
		if (!field.isRequired) {
			return;
		}
		// A required DDL with exactly one value gets it selected; with zero or several values the
		// selection is left as is.
		if ("DDL".equalsIgnoreCase(field.type) && field.option.values.size() == 1) {
			field.option.selectedValueId = field.option.values.get(0).id;
		}
		else if ("TeamMultiSelect".equalsIgnoreCase(field.type) && field.option.teams.size() == 1) {
			// The selection is replaced with a new mutable one-element list rather than a fixed
			// singleton.
			field.option.selectedTeams = new ArrayList<>(Collections.singletonList(field.option.teams.get(0)));
		}
		else if ("ProjectMultiSelect".equalsIgnoreCase(field.type) && field.option.projects.size() == 1) {
			field.option.selectedProjects = new ArrayList<>(Collections.singletonList(field.option.projects.get(0)));
		}
		// ignore other cases
	}

	protected abstract QuickAddTemplatesResponse loadData() throws Exception;
}

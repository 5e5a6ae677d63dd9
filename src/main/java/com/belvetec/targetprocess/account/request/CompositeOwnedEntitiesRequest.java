/*
 * Collects the entities owned by one user in a single composite network call. executeRequest runs
 * queries one after another: owned Assignable, Project, Impediment and Team entities by type, then
 * one general query for the remaining general types. It merges all the results into one response.
 * A set of ids shared across the batches drops any entity already added by an earlier batch, so
 * the earlier batch wins. Each query asks for at most 100 items, ordered by id.
 */
package com.belvetec.targetprocess.account.request;

import android.support.annotation.VisibleForTesting;

import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.EntityTypes;
import com.belvetec.targetprocess.entity.main.request.base.GeneralEntityRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CompositeOwnedEntitiesRequest extends CompositeNetworkRequest<CompositeOwnedEntitiesRequest.Response> {

	/**
	 * This set lives as long as the request object, so an id seen in any earlier batch is filtered
	 * out of every later one.
	 */
	private final Set<Integer> mUniqueEntitiesIds = new HashSet<>();
	private final long mUserId;

	public CompositeOwnedEntitiesRequest(long userId) {
		super(Response.class);
		mUserId = userId;
	}

	@Override
	protected Response executeRequest() throws Exception {
		Response response = new Response();

		// The order here matters. An entity returned both by the Assignable query and by the
		// general query is kept once, as part of the Assignable batch.
		response.items.addAll(getUniqueEntities(loadEntitiesByType("Assignable", mUserId)));
		response.items.addAll(getUniqueEntities(loadEntitiesByType("Project", mUserId)));
		response.items.addAll(getUniqueEntities(loadEntitiesByType("Impediment", mUserId)));
		response.items.addAll(getUniqueEntities(loadEntitiesByType("Team", mUserId)));
		response.items.addAll(getUniqueEntities(loadGeneralEntities(mUserId)));

		return response;
	}

	private List<General> getUniqueEntities(List<? extends General> list) {
		List<General> result = new ArrayList<>();

		for (General entity : list) {
			// Set.add returns false for an id that is already present, so one call both tests the
			// id and records it.
			if (mUniqueEntitiesIds.add(entity.id)) {
				result.add(entity);
			}
		}

		return result;
	}

	@VisibleForTesting
	List<? extends General> loadEntitiesByType(String type, long userId) throws Exception {
		GeneralEntityRequest request = EntityServiceNames.resolveEntityRequest(type);
		request.where("owner.id eq " + userId);
		request.take(100);
		request.orderBy("id", false);
		// The cast expects the resolved request to yield a PagingCollection. Only its items are
		// used, so only the first page of up to 100 owned entities is returned.
		return ((PagingCollection) request.loadDataFromNetworkWithRetry()).items;
	}

	@VisibleForTesting
	List<? extends General> loadGeneralEntities(long userId) throws Exception {
		GeneralEntityRequest<?> request = new GeneralEntityRequest<>(GeneralEntityRequest.GeneralResponse.class);
		// Builds the type list for the general query: all general types, minus the assignable
		// types, minus the three types queried separately, so no type is queried twice.
		final List<String> types = getGeneralTypesExcept(EntityTypes.ASSIGNABLE_TYPES_ARRAY, "Project",
				"Impediment", "Team");
		// The types are joined as double-quoted names, so a list [A, B] becomes "A","B" inside the
		// in (...) clause; an empty list would yield a single empty quoted name.
		request.where(String.format("(owner.id eq %s) and (entitytype.name in (%s))", userId, ('"' + StringUtils.join(types, "\",\"") + '"')));
		request.take(100);
		request.orderBy("id", false);
		return ((GeneralEntityRequest.GeneralResponse) request.loadDataFromNetworkWithRetry()).items;
	}

	private List<String> getGeneralTypesExcept(String[] typesExcept, String... types) {
		final Set<String> array = new HashSet<>();
		Collections.addAll(array, EntityTypes.GENERAL_TYPES_ARRAY);
		array.removeAll(Arrays.asList(typesExcept));
		array.removeAll(Arrays.asList(types));
		// The order follows HashSet iteration, so the type names appear in the query in no fixed
		// order.
		return new ArrayList<>(array);
	}

	public static class Response {

		public ArrayList<General> items = new ArrayList<>();

	}
}

/*
 * Sends edits of work-item fields, custom fields and effort to the server through one shared
 * SpiceManager, and reports each outcome on the app's EventBus. Most field methods log an
 * analytics action, build a fresh UpdateEntityRequest for the service resolved from the entity
 * type, set one field on it, and prepare a matching EntityChangedEvent. The request then runs with
 * a listener that posts either that event or an EntityChangeFailedEvent. On success, date and
 * description values in the event are first replaced with the server's response, and a follow-up
 * refresh event is posted unless the event is already a refresh. init must run before any other
 * method, because every method reads the two static fields it sets.
 */
package com.belvetec.targetprocess.entity.main.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.Analytics;
import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Build;
import com.belvetec.targetprocess.common.data.model.EntityState;
import com.belvetec.targetprocess.common.data.model.Epic;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.Priority;
import com.belvetec.targetprocess.common.data.model.Program;
import com.belvetec.targetprocess.common.data.model.Project;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.RequestType;
import com.belvetec.targetprocess.common.data.model.Severity;
import com.belvetec.targetprocess.common.data.model.Team;
import com.belvetec.targetprocess.common.data.model.TeamIteration;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.data.model.UserStory;
import com.belvetec.targetprocess.common.event.BusProvider;
import com.belvetec.targetprocess.common.network.request.CachedRequest;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.entity.main.EntityServiceNames;
import com.belvetec.targetprocess.entity.main.event.EntityChangeFailedEvent;
import com.belvetec.targetprocess.entity.main.event.EntityChangedEvent;
import com.belvetec.targetprocess.entity.main.request.PostEffortRequest;
import com.belvetec.targetprocess.entity.main.request.UpdateCustomFieldsRequest;
import com.belvetec.targetprocess.entity.main.request.UpdateEntityRequest;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so the class is one process-wide access point; if a method runs before
 * init, the null static fields cause a NullPointerException.
 */
public class EntityModel {

	/**
	 * Shared by this class and both nested classes; every network call here goes through it, and
	 * init starts it.
	 */
	private static SpiceManager  sRequestManager;
	/**
	 * Receives an action name from most change methods and a type label from each custom-field
	 * method; the date methods and the effort method never log.
	 */
	private static Analytics     sAnalytics;

	/**
	 * Starts the manager with the given Context before any request can be queued. A second call
	 * replaces both fields and starts the new manager.
	 */
	public static void init( Context context, SpiceManager requestManager, Analytics analytics ) {
		sRequestManager = requestManager;
		sRequestManager.start(context);
		sAnalytics = analytics;
	}

	/**
	 * All single-field change methods follow this shape. The request carries only the chosen
	 * object's id, while the event carries the whole object, so subscribers can update their views
	 * without another fetch. A null responsible throws a NullPointerException at responsible.id
	 * after the analytics event is already logged and before anything is sent.
	 */
	public static void changeResponsible( final long id, String entityType, User responsible ) {
		sAnalytics.logEvent("Action: change responsible");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.responsible(responsible.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.responsible(responsible);
		// The listener holds the entity id, the error text resource and this event. It posts the
		// event when the request succeeds, or reports the event's kind of change when it fails.
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_responsible, event));
	}

	public static void changeSeverity( final long id, String entityType, Severity severity ) {
		sAnalytics.logEvent("Action: change severity");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.severity(severity.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.severity(severity);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_severity, event));
	}

	public static void changeAssignable( final long id, String entityType, Assignable assignable ) {
		sAnalytics.logEvent("Action: change assignable");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.assignable(assignable.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.assignable(assignable);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_assignable, event));
	}

	public static void changeEpic( final long id, String entityType, Epic epic ) {
		sAnalytics.logEvent("Action: change epic");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.epic(epic.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.epic(epic);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_epic, event));
	}

	public static void changeFeature( final long id, String entityType, Feature feature ) {
		sAnalytics.logEvent("Action: change feature");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.feature(feature.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.feature(feature);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_feature, event));
	}

	public static void changePriority( final long id, String entityType, Priority priority ) {
		sAnalytics.logEvent("Action: change priority");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.priority(priority.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.priority(priority);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_priority, event));
	}

	public static void changeBuild( final long id, String entityType, Build build ) {
		sAnalytics.logEvent("Action: change build");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.build(build.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.build(build);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_build, event));
	}

	/**
	 * Team iteration and iteration are set through separate request and event fields, so one call
	 * never touches the other.
	 */
	public static void changeTeamIteration( final long id, String entityType, TeamIteration teamIteration ) {
		sAnalytics.logEvent("Action: change team iteration");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.teamIteration(teamIteration.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.teamIteration(teamIteration);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_team_iteration, event));
	}

	public static void changeIteration( final long id, String entityType, Iteration iteration ) {
		sAnalytics.logEvent("Action: change iteration");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.iteration(iteration.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.iteration(iteration);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_iteration, event));
	}

	public static void changeRelease( final long id, String entityType, Release release ) {
		sAnalytics.logEvent("Action: change release");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.release(release.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.release(release);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_release, event));
	}

	/**
	 * Unlike its siblings, this calls refresh() on the event instead of passing it the state
	 * object, so the event holds no EntityState. Whether a second refresh event follows depends on
	 * the REFRESH check in the success listener.
	 */
	public static void changeState( final long id, String entityType, EntityState state ) {
		sAnalytics.logEvent("Action: change state");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.state(state.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.refresh();
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_state, event));
	}

	/**
	 * On success the listener replaces this event's description with the one in the server
	 * response, so subscribers see the stored text rather than the text passed in.
	 */
	public static void changeDescription( final long id, String entityType, String description ) {
		sAnalytics.logEvent("Action: change description");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.description(description);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.description(description);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_description, event));
	}

	public static void changeName( final long id, String entityType, String name ) {
		sAnalytics.logEvent("Action: change name");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.name(name);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.name(name);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_name, event));
	}

	public static void changeProject( final long id, String entityType, Project project ) {
		sAnalytics.logEvent("Action: change project");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.project(project.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.project(project);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_project, event));
	}

	public static void changeUserStory( final long id, String entityType, UserStory userStory ) {
		sAnalytics.logEvent("Action: change user story");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.userStory(userStory.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.userStory(userStory);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_user_story, event));
	}

	public static void changeTeam( final long id, String entityType, Team team ) {
		sAnalytics.logEvent("Action: change team");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.team(team.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.team(team);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_team, event));
	}

	public static void changeOwner( final long id, String entityType, User owner ) {
		sAnalytics.logEvent("Action: change owner");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.owner(owner.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.owner(owner);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_owner, event));
	}

	/**
	 * Tags travel as one string in both the request and the event; no splitting or joining happens
	 * here.
	 */
	public static void changeTags( final long id, String entityType, String tags ) {
		sAnalytics.logEvent("Action: change tags");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.tags(tags);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.tags(tags);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_tags, event));
	}

	/**
	 * No analytics event is logged here. isDeadline reaches the request only, and the event gets
	 * just the date. On success the START_DATE/END_DATE branch overwrites both startDate and
	 * endDate with the server's values and copies its state, so subscribers get both bounds and
	 * the state as stored.
	 */
	public static void changeStartDate(final long id, String entityType, Date date, boolean isDeadline ) {
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.startDate(date, isDeadline);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.startDate(date);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_start_date, event));
	}

	/**
	 * Shares the success branch with changeStartDate, so changing only the end date still
	 * refreshes the start date and the state in the posted event.
	 */
	public static void changeEndDate(final long id, String entityType, Date date, boolean isDeadline ) {
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.endDate(date, isDeadline);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.endDate(date);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_end_date, event));
	}

	/**
	 * Only the build date is copied back from the response on success; no analytics event is
	 * logged.
	 */
	public static void changeBuildDate( final long id, String entityType, Date date ) {
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.buildDate(date);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.buildDate(date);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_build_date, event));
	}

	/**
	 * Shares the success branch with changePlannedEndDate, so both planned bounds are reread from
	 * the response. Unlike the start/end pair, the state is not copied.
	 */
	public static void changePlannedStartDate(final long id, String entityType, Date date ) {
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.plannedStartDate(date);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.plannedStartDate(date);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_planned_start_date, event));
	}

	public static void changePlannedEndDate(final long id, String entityType, Date date ) {
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.plannedEndDate(date);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.plannedEndDate(date);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_planned_end_date, event));
	}

	public static void changeProgram( final long id, String entityType, Program program ) {
		sAnalytics.logEvent("Action: change program");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.program(program.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.program(program);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_program, event));
	}

	public static void changeRequestType( final long id, String entityType, RequestType requestType ) {
		sAnalytics.logEvent("Action: change request type");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.requestType(requestType.id);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.requestType(requestType);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_request_type, event));
	}

	/**
	 * The request source is a plain string, unlike most fields here, which pass an object and send
	 * only its id.
	 */
	public static void changeRequestSource( final long id, String entityType, String requestSource ) {
		sAnalytics.logEvent("Action: change request source");
		final UpdateEntityRequest request = getUpdateRequest(id, entityType);
		request.requestSource(requestSource);
		final EntityChangedEvent event = new EntityChangedEvent(id);
		event.requestSource(requestSource);
		sRequestManager.execute(request, getRequestListener( id, R.string.entity_error_change_request_source, event));
	}

	/**
	 * Runs any cached request through the shared manager, using the cache key the request itself
	 * supplies. The caller's listener receives the result directly and nothing is posted on the
	 * bus.
	 */
	public static <T> void request(CachedRequest<T> request, long id, RequestListener<T> requestListener ) {
		sRequestManager.execute(request, request.getCacheKey(), id, requestListener);
	}

	/**
	 * Builds the listener shared by all entity-field changes. The same prepared event object is
	 * posted on success, after some of its fields are overwritten from the response.
	 */
	private static RequestListener<UpdateEntityRequest.UpdateEntityResponse> getRequestListener(final long entityId, final int errorMessageResourceId, final EntityChangedEvent entityChangedEvent ) {
		return new RequestListener<UpdateEntityRequest.UpdateEntityResponse>() {
			@Override
			public void onRequestFailure( SpiceException spiceException ) {
				// The failure event carries the event's what value, so subscribers can tell which
				// change failed. The prepared event itself is never posted in this case.
				BusProvider.getInstance().post(new EntityChangeFailedEvent(entityId, errorMessageResourceId, spiceException, entityChangedEvent.what));
			}

			@Override
			public void onRequestSuccess( UpdateEntityRequest.UpdateEntityResponse updateEntityResponse ) {
				// Needed because switching on a null enum throws a NullPointerException.
				if (null != entityChangedEvent.what) {
					switch (entityChangedEvent.what) {
						case DESCRIPTION:
							// Takes the server's copy, so any changes the server makes to the text
							// reach subscribers.
							entityChangedEvent.description = updateEntityResponse.description;
							break;
						// START_DATE falls through to END_DATE on purpose: whichever bound was
						// edited, both are refreshed from the response.
						case START_DATE:
						case END_DATE:
							// dateWithTimeZone converts each response date before it goes into the
							// event. Both bounds are converted even though only one was edited.
							entityChangedEvent.startDate = Formatter.getInstance().dateWithTimeZone(updateEntityResponse.startDate);
							entityChangedEvent.endDate = Formatter.getInstance().dateWithTimeZone(updateEntityResponse.endDate);
							// The state comes from the same response, so subscribers can update it
							// together with the dates.
							entityChangedEvent.state = updateEntityResponse.state;
							break;
						case BUILD_DATE:
							entityChangedEvent.buildDate = Formatter.getInstance().dateWithTimeZone(updateEntityResponse.buildDate);
							break;
						// The same fall-through applies to the planned pair: editing either
						// planned bound refreshes both.
						case PLANNED_START_DATE:
						case PLANNED_END_DATE:
							entityChangedEvent.plannedStartDate = Formatter.getInstance().dateWithTimeZone(updateEntityResponse.plannedStartDate);
							entityChangedEvent.plannedEndDate = Formatter.getInstance().dateWithTimeZone(updateEntityResponse.plannedEndDate);
							break;
						// All other kinds keep the values set on the event before the request,
						// with no reread from the response.
						default:
							break;
					}
				}
				// The specific change is posted before the follow-up refresh, so subscribers
				// receive the precise update first.
				BusProvider.getInstance().post(entityChangedEvent);
				// Example: a successful changeName for id 42 posts the name event and then a
				// separate refresh event for 42. An event whose what is REFRESH is posted once,
				// with no second post.
				if (entityChangedEvent.what != EntityChangedEvent.What.REFRESH) {
					final EntityChangedEvent refreshEvent = new EntityChangedEvent(entityId);
					refreshEvent.refresh();
					final EventBus bus = BusProvider.getInstance();
					bus.post(refreshEvent);
				}
			}
		};
	}

	/**
	 * Each change gets a new request object, so a field set for one edit is never sent with
	 * another. The service name comes from the entity type string.
	 */
	private static UpdateEntityRequest getUpdateRequest( long id, String entityType ) {
		return new UpdateEntityRequest(EntityServiceNames.resolveServiceName(entityType), id);
	}

	/**
	 * Custom-field edits use the same static manager and analytics, but the success events carry
	 * no field values. All failures share one error string and the UPDATE_CUSTOM_FIELD kind.
	 */
	public static class CustomFields {
		/**
		 * cfValue may be null. The analytics label names only the field type, never the property
		 * or the value.
		 */
		public static void changeTextCF( final long id, final String entityType, final String propertyName, @Nullable final CharSequence cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "Text");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.text(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * Number and money values are both BigDecimal, which keeps decimal digits exact. They
		 * differ only in the request method used.
		 */
		public static void changeNumberCF( final long id, final String entityType, final String propertyName, @Nullable final BigDecimal cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "Number");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.number(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		public static void changeMoneyCF( final long id, final String entityType, final String propertyName, @Nullable final BigDecimal cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "Money");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.money(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * The checkbox value is a primitive boolean, so unlike the other setters here it cannot be
		 * null.
		 */
		public static void changeCheckBoxCF( final long id, final String entityType, final String propertyName, final boolean cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "CheckBox");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.checkBox(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		public static void changeDropDownListCF( final long id, final String entityType, final String propertyName, @Nullable final String cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "DropDown");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.dropDown(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * Unlike the other values, the list is marked non-null; the request receives the whole
		 * list for the one property.
		 */
		public static void changeMultiSelectListCF( final long id, final String entityType, final String propertyName, @NonNull final List<String> cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "MultipleSelectionList");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.multiSelect(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		public static void changeDateCF( final long id, final String entityType, final String propertyName, @Nullable final Date cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "Date");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.date(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * Takes an optional display name alongside the URL value, and both go to the request
		 * together.
		 */
		public static void changeUrlCF( final long id, final String entityType, final String propertyName, @Nullable final String cfValue, @Nullable final String customUrlName ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "URL");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.url(propertyName, cfValue, customUrlName);
			sRequestManager.execute(request, getRequestListener( id));
		}

		public static void changeTemplateUrlCF( final long id, final String entityType, final String propertyName, @Nullable final String cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "TemplatedURL");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.templateUrl(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * Uses its own listener instead of the shared one. On success the event carries the value
		 * that was sent, stored as its description, and is marked with updateCustomField rather
		 * than refreshCustomFields. No follow-up refresh event is posted.
		 */
		public static void changeRichTextCF( final long id, final String entityType, final String propertyName, @Nullable final String cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "RichText");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.richText(propertyName, cfValue);
			sRequestManager.execute(request, new RequestListener<UpdateCustomFieldsRequest.UpdateCustomFieldsResponse>() {
				@Override
				public void onRequestFailure( SpiceException spiceException ) {
					BusProvider.getInstance().post(new EntityChangeFailedEvent(id, R.string.entity_error_change_custom_field, spiceException, EntityChangedEvent.What.UPDATE_CUSTOM_FIELD));
				}

				@Override
				public void onRequestSuccess( UpdateCustomFieldsRequest.UpdateCustomFieldsResponse updateCustomFieldsResponse ) {
					final EntityChangedEvent event = new EntityChangedEvent(id);
					// cfValue is the value the caller passed in; the response object is not read,
					// so subscribers see the client-side text.
					event.description(cfValue);
					event.updateCustomField();
					BusProvider.getInstance().post(event);
				}
			});
		}

		/**
		 * The linked entity is passed as a General. A null value is allowed by its annotation.
		 */
		public static void changeEntityCF( final long id, final String entityType, final String propertyName, @Nullable final General cfValue ) {
			sAnalytics.logChangeCustomFieldEvent(entityType, "Entity");
			final UpdateCustomFieldsRequest request = getRequest(id, entityType);
			request.entity(propertyName, cfValue);
			sRequestManager.execute(request, getRequestListener( id));
		}

		/**
		 * Mirrors getUpdateRequest for custom fields, giving each edit its own fresh request.
		 */
		private static UpdateCustomFieldsRequest getRequest( long id, String entityType ) {
			return new UpdateCustomFieldsRequest(EntityServiceNames.resolveServiceName(entityType), id);
		}

		/**
		 * On success the event only asks subscribers to refresh custom fields, so they must reload
		 * the values themselves.
		 */
		private static RequestListener<UpdateCustomFieldsRequest.UpdateCustomFieldsResponse> getRequestListener(final long entityId ) {
			return new RequestListener<UpdateCustomFieldsRequest.UpdateCustomFieldsResponse>() {
				@Override
				public void onRequestFailure( SpiceException spiceException ) {
					BusProvider.getInstance().post(new EntityChangeFailedEvent(entityId, R.string.entity_error_change_custom_field, spiceException, EntityChangedEvent.What.UPDATE_CUSTOM_FIELD));
				}

				@Override
				public void onRequestSuccess( UpdateCustomFieldsRequest.UpdateCustomFieldsResponse updateCustomFieldsResponse ) {
					final EntityChangedEvent event = new EntityChangedEvent(entityId);
					event.refreshCustomFields();
					BusProvider.getInstance().post(event);
				}
			};
		}
	}

	/**
	 * Effort changes go through a separate request type. Both outcomes are reported under the
	 * owning entity's id.
	 */
	public static class Effort {
		/**
		 * id is an int that goes only to PostEffortRequest, while entityId is the long used only
		 * in events, so the two may differ. No analytics event is logged.
		 */
		public static void changeEffort( final long entityId, final int id, final float effort ) {
			sRequestManager.execute(new PostEffortRequest(id, effort), new RequestListener<Object>() {
				@Override
				public void onRequestFailure( SpiceException spiceException ) {
					BusProvider.getInstance().post(new EntityChangeFailedEvent(entityId, R.string.entity_error_change_effort, spiceException, EntityChangedEvent.What.EFFORT));
				}

				@Override
				public void onRequestSuccess( Object aVoid ) {
					final EntityChangedEvent event = new EntityChangedEvent(entityId);
					event.refresh();
					BusProvider.getInstance().post(event);
				}
			});
		}
	}
}

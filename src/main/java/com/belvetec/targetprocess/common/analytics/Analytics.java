/*
 * Turns app usage into named analytics events with string parameter maps, and sends user identity
 * and custom keys to Crashlytics. Most instance methods build a fresh HashMap keyed by Params
 * constants. Its values are Values constants, caller strings, or String.valueOf of primitives.
 * Each such method ends in logEvent(String, Map), which passes the same name and map first to
 * FlurryAgent and then to the injected TauAnalyticsManager. The static build methods only return
 * an EventModel; nothing is sent until a caller passes it to logEvent(EventModel). init is the one
 * place where either sink receives the Application.
 */
package com.belvetec.targetprocess.common.analytics;

import android.app.Application;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.analytics.model.OpenEntityParams;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.User;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.time.event.TimeTrackingAbortedEvent;
import com.belvetec.targetprocess.search.base.model.SearchRequestData;
import com.belvetec.targetprocess.search.filter.model.CreateDateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityStateFilter;
import com.belvetec.targetprocess.search.filter.model.EntityTypeFilter;
import com.belvetec.targetprocess.search.filter.model.Filter;
import com.belvetec.targetprocess.search.sort.model.SortData;
import com.belvetec.targetprocess.search.sort.model.SortOrder;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;
import com.belvetec.targetprocess.views.main.request.CompositeViewsMenuRequest;
import com.belvetec.targetprocess.views.viewsetup.model.ViewSetupModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Instance methods need a constructed object because they reach the injected manager. The static
 * builders and helpers use only their arguments, app resources and the nested constant interfaces,
 * so they can run without an instance.
 */
public class Analytics {

    public static final String KEY_BOARD = "LAST OPENED BOARD KEY";
    public static final String KEY_ENTITY = "LAST OPENED ENTITY";

    public static final String KEY_HOST_VERSION = "TP HOST VERSION";
    public static final String KEY_HOST = "TP HOST";
    public static final String KEY_IS_LOGIN_TYPE_SSO = "TP LOGIN TYPE SSO";
    public static final String KEY_IS_ACCOUNT_TYPE_ON_DEMAND = "TP ACCOUNT TYPE ON-DEMAND";

    /**
     * Second sink for every event; it is assigned once in the constructor, initialised in init and
     * called by both logEvent overloads after FlurryAgent.
     */
    private TauAnalyticsManager mTauAnalyticsManager;

    /**
     * The manager is stored without a null check, so a null argument shows up only later, as a
     * NullPointerException at the first init or logEvent call.
     */
    public Analytics(TauAnalyticsManager tauAnalyticsManager) {
        mTauAnalyticsManager = tauAnalyticsManager;
    }

    /**
     * FlurryAgent is built before the manager is initialised, and both receive the same
     * Application instance.
     */
    public void init(Application application) {
        new FlurryAgent.Builder()
                .build(application, "YOUR_FLURRY_API_KEY");
        mTauAnalyticsManager.init(application);
    }

    /**
     * With no parameters the event reaches both sinks as a bare name, FlurryAgent first and then
     * the manager.
     */
    public void logEvent(String event) {
        FlurryAgent.logEvent(event);
        mTauAnalyticsManager.logAction(event);
    }

    /**
     * Both sinks receive the same map instance. The callers in this class build a new HashMap for
     * each call and do not touch it again after this point.
     */
    public void logEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
        mTauAnalyticsManager.logAction(event, params);
    }

    /**
     * The overload is picked by whether params is null. A model with null params logs as a bare
     * event. A model with an empty map, such as the one from buildSearchByIdEvent, takes the map
     * overload with zero entries.
     */
    public void logEvent(EventModel eventModel) {
        if (eventModel.params == null) {
            logEvent(eventModel.event);
        } else {
            logEvent(eventModel.event, eventModel.params);
        }
    }

    /**
     * A null user returns at once, so any identity set earlier stays in place rather than being
     * cleared.
     */
    public void setUser(User user) {
        if (user == null) {
            return;
        }
        // The identifier joins id and login with one space; for example, id 42 and login "jdoe"
        // give "42 jdoe".
        Crashlytics.setUserIdentifier(user.id + " " + user.login);
        Crashlytics.setUserEmail(user.email);
        Crashlytics.setUserName(user.getNameForUi());
        // FlurryAgent receives only the Utils.sha256 form of the email, while the plain email goes
        // to Crashlytics alone.
        FlurryAgent.setUserId(Utils.sha256(user.email));
    }

    /**
     * Custom keys go only to Crashlytics; neither FlurryAgent nor the manager sees them.
     */
    public void setString(String key, String value) {
        Crashlytics.setString(key, value);
    }

    /**
     * Variant for when only an email is known: the same string fills both the Crashlytics email
     * and name. Unlike the User overload there is no null guard, so a null email is passed on to
     * Crashlytics and Utils.sha256 as it is.
     */
    public void setUser(String userEmail) {
        Crashlytics.setUserEmail(userEmail);
        Crashlytics.setUserName(userEmail);
        FlurryAgent.setUserId(Utils.sha256(userEmail));
    }

    /**
     * A null view logs nothing. For a present view, the card-type and axis keys are written only
     * when their list exists and holds at least one entry, so an empty list leaves the key out
     * instead of writing an empty string.
     */
    public void logBoardLoadedEvent(@Nullable ViewsMenuItemData openedViewData) {
        if (openedViewData == null) return;
        HashMap<String, String> params = new HashMap<>();
        // Types are joined with a comma and a space; for example, the list bug, task becomes "bug,
        // task".
        if (openedViewData.cells != null && openedViewData.cells.types != null && !openedViewData.cells.types.isEmpty()) {
            params.put(Params.BOARD_CARD_TYPES, TextUtils.join(", ", openedViewData.cells.types));
        }
        // user_context is "true" whenever userAcid is neither null nor empty, and "false"
        // otherwise; the id itself is never sent.
        params.put(Params.BOARD_USER_CONTEXT, String.valueOf(StringUtils.isNotEmpty(openedViewData.userAcid)));
        if (openedViewData.x != null && openedViewData.x.types != null && !openedViewData.x.types.isEmpty()) {
            params.put(Params.BOARD_AXIS_X, TextUtils.join(", ", openedViewData.x.types));
        }
        if (openedViewData.y != null && openedViewData.y.types != null && !openedViewData.y.types.isEmpty()) {
            params.put(Params.BOARD_AXIS_Y, TextUtils.join(", ", openedViewData.y.types));
        }
        // The parameter is the negation of menuIsVisible, so a visible menu item logs isHidden as
        // "false".
        params.put(Params.BOARD_IS_HIDDEN, String.valueOf(!openedViewData.menuIsVisible));
        logEvent(Event.EVENT_ACTION_BOARD_LOADED, params);
    }

    /**
     * The boolean is turned into one of two literal account-type words rather than "true" or
     * "false", while the SSO flag stays a boolean string.
     */
    public void logLoginEvent(boolean isOnDemand, boolean isLoginViaSso) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ACCOUNT_TYPE, isOnDemand ? "on-demand" : "on-site");
        params.put(Params.LOGIN_VIA_SSO, String.valueOf(isLoginViaSso));
        logEvent(Event.EVENT_ACTION_AUTHORIZED, params);
    }

    /**
     * Shares the create-entity event with the inner-list variant; here add_from is the global
     * requester and no parent type key is written.
     */
    public void logCreateEntityFromGlobalQuickAddEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.ADD_FROM, Values.REQUESTER_GLOBAL);
        logEvent(Event.EVENT_ACTION_CREATE_ENTITY, params);
    }

    /**
     * Adds parent_entity_type next to add_from set to the inner-list requester, so reports can
     * tell which parent list the new entity came from.
     */
    public void logCreateEntityFromInnerListQuickAddEvent(String entityType, String parentEntityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.ADD_FROM, Values.REQUESTER_INNER_LIST);
        params.put(Params.PARENT_ENTITY_TYPE, parentEntityType);
        logEvent(Event.EVENT_ACTION_CREATE_ENTITY, params);
    }

    /**
     * The tab index goes through getTabKeyString, so positions 0 to 4 become a tab token and any
     * other index becomes "unknown".
     */
    public void logOpenMainScreen(int selectedTabPos) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ACTIVE_TAB, getTabKeyString(selectedTabPos));
        logEvent(Event.EVENT_OPEN_MAIN_PAGE, params);
    }

    /**
     * The requester and filter flag are both read from openParams as strings, so openParams must
     * be non-null; the flag text is whatever OpenEntityParams returns, while the views-list
     * methods write String.valueOf of a boolean.
     */
    public void logOpenEntityEvent(String entityType, OpenEntityParams openParams) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.OPEN_FROM, openParams.getRequester());
        params.put(Params.IS_FILTER_SET, openParams.isFilterSet());
        logEvent(Event.EVENT_OPEN_ENTITY, params);
    }

    /**
     * Counts become decimal strings; for example, 3 projects and 0 teams give "3" and "0". view_id
     * is read from Data at call time, not passed in, so it reflects whatever view was recorded
     * last.
     */
    public void logSaveContextEvent(int projectsCount, int teamsCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.PROJECTS_COUNT, String.valueOf(projectsCount));
        params.put(Params.TEAMS_COUNT, String.valueOf(teamsCount));
        params.put(Params.VIEW_ID, Data.getLastOpenedViewKey());
        logEvent(Event.EVENT_ACTION_SAVE_CONTEXT, params);
    }

    /**
     * Records both the owning entity type and which inner list was opened, under separate keys.
     */
    public void logOpenInnerList(String entityType, String listName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.INNER_LIST_TYPE, listName);
        logEvent(Event.EVENT_OPEN_INNER_LIST, params);
    }

    /**
     * Opening, uploading and downloading attachments all use the same attachment_type key for the
     * MIME string, so the three events can be compared by file kind.
     */
    public void logOpenAttachedFile(String mimeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ATTACHMENT_MIME_TYPE, mimeType);
        logEvent(Event.EVENT_OPEN_ATTACHED_FILE, params);
    }

    public void logAttachmentIsUploadedEvent(String mimeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ATTACHMENT_MIME_TYPE, mimeType);
        logEvent(Event.EVENT_ACTION_ATTACHMENT_IS_UPLOADED, params);
    }

    /**
     * The screen name is the caller's string, written as it is; the class does not map it to a
     * fixed token.
     */
    public void logPullToRefresh(String screenName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SCREEN_NAME, screenName);
        logEvent(Event.EVENT_ACTION_PULL_TO_REFRESH, params);
    }

    public void logDownloadAttachmentEvent(String mimeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ATTACHMENT_MIME_TYPE, mimeType);
        logEvent(Event.EVENT_ACTION_DOWNLOAD_ATTACHMENT, params);
    }

    /**
     * Follow, unfollow and share all log a single entity_type parameter; they differ only in the
     * event name.
     */
    public void logFollowEntityEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_FOLLOW_ENTITY, params);
    }

    public void logUnfollowEntityEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_UNFOLLOW_ENTITY, params);
    }

    public void logShareEntityLinkEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_SHARE_ENTITY_LINK, params);
    }

    public void logOpenTimeDialog(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_OPEN_TIME_DIALOG, params);
    }

    /**
     * The int mode goes through getAddTimeMode, where 1 becomes time_track and every other value,
     * including 0 or negatives, becomes default.
     */
    public void logAddTimeEvent(String entityType, int mode, boolean isSpentChanged) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.ADD_TIME_MODE, getAddTimeMode(mode));
        params.put(Params.IS_SPENT_CHANGED, String.valueOf(isSpentChanged));
        logEvent(Event.EVENT_ACTION_ADD_TIME, params);
    }

    /**
     * Role and date changes on a time record each carry only the entity type.
     */
    public void logChangeTimeRoleEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_CHANGE_TIME_ROLE, params);
    }

    public void logChangeTimeDateEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_CHANGE_TIME_DATE, params);
    }

    /**
     * Unlike logOpenDescriptionEvent, this writes only description_type with no entity_type.
     */
    public void logStartEditDescriptionEvent(String descriptionType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.DESCRIPTION_TYPE, descriptionType);
        logEvent(Event.EVENT_START_EDIT_DESCRIPTION, params);
    }

    public void logOpenDescriptionEvent(String entityType, String descriptionType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.DESCRIPTION_TYPE, descriptionType);
        logEvent(Event.EVENT_OPEN_DESCRIPTION, params);
    }

    /**
     * The custom field type is the caller's string, written next to the entity type.
     */
    public void logChangeCustomFieldEvent(String entityType, String customFieldType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.CUSTOM_FIELD_TYPE, customFieldType);
        logEvent(Event.EVENT_ACTION_CHANGE_CUSTOM_FIELD, params);
    }

    /**
     * The clicked item is the caller's string; the Values interface offers tokens such as copy,
     * delete and btn_done for it.
     */
    public void logCommentMenuItemClick(String item) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ITEM, item);
        logEvent(Event.EVENT_ACTION_COMMENT_MENU_ITEM_CLICK, params);
    }

    /**
     * is_empty is String.valueOf of the flag, so it is "true" or "false".
     */
    public void logOpenRichTextCFEvent(String entityType, boolean isEmpty) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.IS_EMPTY, String.valueOf(isEmpty));
        logEvent(Event.EVENT_OPEN_RICH_TEXT_CF, params);
    }

    /**
     * Snapshots the current view setup in one event. Empty or null names and view mode become
     * "none", and each filter is classified by getFilterType rather than sent as text. The shrink
     * flag becomes FILTER_NOT_AVAILABLE when the option is unavailable and "true" or "false"
     * otherwise.
     */
    public void logOpenViewSetupEvent(ViewSetupModel viewSetupModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.VIEW_MODE, StringUtils.isEmpty(viewSetupModel.getViewMode()) ? Values.NONE : viewSetupModel.getViewMode());
        // The compact-cards parameter is filled from isListMode, not from a separate compact flag.
        params.put(Params.IS_COMPACT_CARDS, String.valueOf(viewSetupModel.isListMode()));
        params.put(Params.IS_SHRINK_EMPTY_COLUMNS, !viewSetupModel.isShrinkEmptyColumnsOptionAvailable() ?
                Values.FILTER_NOT_AVAILABLE : String.valueOf(viewSetupModel.isShrinkEmptyColumns()));
        // Card types are written only when the list has entries, joined with a comma and a space,
        // the same format as the board-loaded event.
        if (!viewSetupModel.getCardTypesList().isEmpty()) {
            params.put(Params.BOARD_CARD_TYPES, StringUtils.join(viewSetupModel.getCardTypesList(), ", "));
        }
        // The filter texts themselves never leave the device here; only their kind (none, formula
        // or name) is logged.
        params.put(Params.PERSONAL_FILTER, getFilterType(viewSetupModel.getPersonalFilter()));
        params.put(Params.VIEW_SETUP_FILTER, getFilterType(viewSetupModel.getViewSetupFilter()));
        params.put(Params.VERTICAL_LANE_NAME, StringUtils.isEmpty(viewSetupModel.getVerticalLaneName()) ? Values.NONE : viewSetupModel.getVerticalLaneName());
        params.put(Params.VERTICAL_LANE_FILTER, getFilterType(viewSetupModel.getVerticalLaneFilter()));
        params.put(Params.HORIZONTAL_LANE_NAME, StringUtils.isEmpty(viewSetupModel.getHorizontalLaneName()) ? Values.NONE : viewSetupModel.getHorizontalLaneName());
        params.put(Params.HORIZONTAL_LANE_FILTER, getFilterType(viewSetupModel.getHorizontalLaneFilter()));
        logEvent(Event.EVENT_OPEN_VIEW_SETUP, params);
    }

    /**
     * Toggling compact cards logs the new value as "true" or "false" under the same key that the
     * open-view-setup event uses.
     */
    public void logActionViewSetupChangeCompactCardsEvent(boolean isCompactCards) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.IS_COMPACT_CARDS, String.valueOf(isCompactCards));
        logEvent(Event.EVENT_ACTION_VIEW_SETUP_CHANGE_COMPACT_CARDS, params);
    }

    public void logActionViewSetupChangeShrinkEmptyColumnsEvent(boolean isShrinkEmptyColumns) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.IS_SHRINK_EMPTY_COLUMNS, String.valueOf(isShrinkEmptyColumns));
        logEvent(Event.EVENT_ACTION_VIEW_SETUP_CHANGE_SHRINK_EMPTY_COLUMNS, params);
    }

    /**
     * The filter flag arrives already as a string and is stored unchanged, like the open-entity
     * event.
     */
    public void logActionEntityListChangeGroupExpandState(String screenName, boolean isExpanded, String isFilterSet) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SCREEN_NAME, screenName);
        params.put(Params.EXPAND_STATE_BEFORE_CLICK, isExpanded ? "collapsed" : "expanded");
        params.put(Params.IS_FILTER_SET, isFilterSet);
        logEvent(Event.EVENT_ACTION_ENTITY_LIST_CHANGE_GROUP_EXPAND_STATE, params);
    }

    /**
     * The build methods return an unsent event so that callers can keep or compare it; it is
     * logged only when passed to logEvent(EventModel). Each of the five date and effort builders
     * writes entity_type alone.
     */
    @NonNull
    public static EventModel buildChangeStartDateEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        return new EventModel(Event.EVENT_ACTION_CHANGE_START_DATE, params);
    }

    /**
     * EventModel compares event and params by value, so two builds with the same entity type are
     * equal, while the same type built for start date and end date is not.
     */
    @NonNull
    public static EventModel buildChangeEndDateEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        return new EventModel(Event.EVENT_ACTION_CHANGE_END_DATE, params);
    }

    @NonNull
    public static EventModel buildChangePlannedStartDateEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        return new EventModel(Event.EVENT_ACTION_CHANGE_PLANNED_START_DATE, params);
    }

    @NonNull
    public static EventModel buildChangePlannedEndDateEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        return new EventModel(Event.EVENT_ACTION_CHANGE_PLANNED_END_DATE, params);
    }

    @NonNull
    public static EventModel buildChangeEffortEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        return new EventModel(Event.EVENT_ACTION_CHANGE_EFFORT, params);
    }

    /**
     * The map is empty rather than null, so logging this model goes through the map overload with
     * zero parameters.
     */
    @NonNull
    public static EventModel buildSearchByIdEvent() {
        return new EventModel(Event.EVENT_ACTION_SEARCH_BY_ID, new HashMap<>());
    }

    /**
     * Builds one flat summary of a text search. With null request data every filter lookup returns
     * null, so all filter values, both dates and both sort fields become not_set, while
     * search_results still holds the count; for example, 0 results with null data gives "0" and
     * not_set everywhere else.
     */
    @NonNull
    public static EventModel buildSearchByTextEvent(int searchResultsCount, @Nullable SearchRequestData searchRequestData) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SEARCH_RESULTS, String.valueOf(searchResultsCount));
        // getFilterFromData returns the first filter of the given class in the request, or null,
        // which the value helpers turn into not_set.
        EntityTypeFilter entityTypeFilter = getFilterFromData(searchRequestData, EntityTypeFilter.class);
        params.put(Params.ENTITY_TYPE_FILTER_VALUE, getEntityTypeFilterValue(entityTypeFilter));
        EntityStateFilter entityStateFilter = getFilterFromData(searchRequestData, EntityStateFilter.class);
        params.put(Params.ENTITY_STATE_FILTER_VALUE, getEntityStateFilterValue(entityStateFilter));
        CreateDateFilter createDateFilter = getFilterFromData(searchRequestData, CreateDateFilter.class);
        params.put(Params.CREATE_DATE_FILTER_TYPE, getCreateDateFilterType(createDateFilter));
        // The helper always returns two entries, index 0 for the from date and index 1 for the to
        // date, so both keys are always written.
        String[] dates = getCreateDateFilterDates(createDateFilter);
        params.put(Params.CREATE_DATE_FILTER_DATE_FROM, dates[0]);
        params.put(Params.CREATE_DATE_FILTER_DATE_TO, dates[1]);
        // The null check comes first because getSort is read from searchRequestData; the same
        // SortData then feeds both the type and order helpers.
        params.put(Params.SORT_TYPE, searchRequestData != null ? getSortTypeValue(searchRequestData.getSort()) : Values.NOT_SET);
        params.put(Params.SORT_ORDER, searchRequestData != null ? getSortOrderValue(searchRequestData.getSort()) : Values.NOT_SET);
        return new EventModel(Event.EVENT_ACTION_SEARCH, params);
    }

    /**
     * A present but unset filter is treated the same as a missing one. A set filter logs its title
     * lowercased, unlike buildSearchSetEntityTypeFilter, which keeps the title's case.
     */
    @NonNull
    private static String getEntityTypeFilterValue(@Nullable EntityTypeFilter entityTypeFilter) {
        if (entityTypeFilter == null) return Values.NOT_SET;
        return entityTypeFilter.isSet() ? entityTypeFilter.getTitle().toLowerCase() : Values.NOT_SET;
    }

    /**
     * Same rules as the entity-type helper: not_set unless a filter is present and set, otherwise
     * its lowercased title.
     */
    @NonNull
    private static String getEntityStateFilterValue(@Nullable EntityStateFilter entityStateFilter) {
        if (entityStateFilter == null) return Values.NOT_SET;
        return entityStateFilter.isSet() ? entityStateFilter.getTitle().toLowerCase() : Values.NOT_SET;
    }

    /**
     * The filter is recognised by its display title, compared for exact equality with string
     * resources of the current locale. A title equal to the generic create-date title means
     * not_set, each preset title maps to its token, and any other title, such as a custom range
     * label, becomes custom.
     */
    @NonNull
    private static String getCreateDateFilterType(@Nullable CreateDateFilter createDateFilter) {
        if (createDateFilter == null) return Values.NOT_SET;
        // Resources are fetched on every call, and each comparison reads the string again, so the
        // match follows whatever locale the app resources use at that moment.
        Resources res = App.getAppResources();
        String createDateTitle = createDateFilter.getTitle();
        if (res.getString(R.string.search_filter_title_create_date).equals(createDateTitle)) {
            return Values.NOT_SET;
        }
        if (res.getString(R.string.search_filter_title_last_seven_days).equals(createDateTitle)) {
            return Values.CREATE_DATE_LAST_7_DAYS;
        }
        if (res.getString(R.string.search_filter_title_last_thirty_days).equals(createDateTitle)) {
            return Values.CREATE_DATE_LAST_30_DAYS;
        }
        if (res.getString(R.string.search_filter_title_last_three_months).equals(createDateTitle)) {
            return Values.CREATE_DATE_LAST_THREE_MONTHS;
        }
        if (res.getString(R.string.search_filter_title_last_year).equals(createDateTitle)) {
            return Values.CREATE_DATE_LAST_YEAR;
        }
        return Values.CREATE_DATE_CUSTOM_RANGE;
    }

    /**
     * Only two sort kinds get their own token; any other value of the sort enum falls to not_set,
     * so adding a sort kind without a case here logs it as not_set.
     */
    @NonNull
    private static String getSortTypeValue(SortData sortData) {
        switch (sortData.getSort()) {
            case RELEVANCE: return "relevance";
            case CREATE_DATE: return "createdate";
            default:
                return Values.NOT_SET;
        }
    }

    /**
     * Only DESC is mapped to "desc"; every other order gets the other literal.
     */
    @NonNull
    private static String getSortOrderValue(SortData sortData) {
        return sortData.getSortOrder() == SortOrder.DESC ? "desc" : "acs";
    }

    /**
     * Dates are written only for a filter that is present and set; otherwise both slots hold
     * not_set.
     */
    @NonNull
    private static String[] getCreateDateFilterDates(@Nullable CreateDateFilter createDateFilter) {
        if (createDateFilter == null || !createDateFilter.isSet()) {
            return new String[]{Values.NOT_SET, Values.NOT_SET};
        }
        // The pattern gives zero-padded month, day and four-digit year, then 24-hour time.
        // Locale.US keeps the digits and separators fixed on any device, and the zone is set from
        // Formatter.TIME_ZONE_UTC rather than the device default. A new formatter is created for
        // each call instead of being shared.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(Formatter.TIME_ZONE_UTC);
        return new String[]{dateFormat.format(createDateFilter.getFromDate()), dateFormat.format(createDateFilter.getToDate())};
    }

    /**
     * Scans the request filters in order and returns the first one that is an instance of the
     * class, so subclasses also match and later duplicates are ignored. The unchecked cast cannot
     * fail because isInstance was checked first. Null request data or no match returns null.
     */
    @Nullable
    private static <T> T getFilterFromData(@Nullable SearchRequestData searchRequestData, Class<T> filterClass) {
        if (searchRequestData == null) return null;
        for (Filter f : searchRequestData.getFilters()) {
            if (filterClass.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * Paging logs only the running result count as a decimal string.
     */
    @NonNull
    public static EventModel buildSearchLoadMoreEvent(int searchResultsCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SEARCH_RESULTS, String.valueOf(searchResultsCount));
        return new EventModel(Event.EVENT_ACTION_SEARCH_LOAD_MORE, params);
    }

    /**
     * An unset filter logs all_types. A set one logs its title as it is, not lowercased, so the
     * same type can appear in two cases across this event and the text-search event.
     */
    @NonNull
    public static EventModel buildSearchSetEntityTypeFilter(EntityTypeFilter filter) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, filter.isSet() ? filter.getTitle() : Values.ENTITY_TYPE_FILTER_ALL);
        return new EventModel(Event.EVENT_ACTION_SEARCH_SET_ENTITY_TYPE_FILTER, params);
    }

    /**
     * Mirrors the entity-type builder: an unset filter logs all_states, a set one its title
     * unchanged.
     */
    @NonNull
    public static EventModel buildSearchSetEntityStateFilter(EntityStateFilter filter) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_STATE, filter.isSet() ? filter.getTitle() : Values.ENTITY_STATE_FILTER_ALL);
        return new EventModel(Event.EVENT_ACTION_SEARCH_SET_ENTITY_STATE_FILTER, params);
    }

    /**
     * The filter type string comes from the caller and is written without mapping, unlike
     * getCreateDateFilterType.
     */
    @NonNull
    public static EventModel buildSearchSetCreateDateFilter(String filterTypeStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.FILTER_TYPE, filterTypeStr);
        return new EventModel(Event.EVENT_ACTION_SEARCH_SET_CREATE_DATE_FILTER, params);
    }

    /**
     * Uses the same two helpers as buildSearchByTextEvent, so sort tokens match between the two
     * events.
     */
    @NonNull
    public static EventModel buildSearchChangeSortEvent(SortData sortData) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SORT_TYPE, getSortTypeValue(sortData));
        params.put(Params.SORT_ORDER, getSortOrderValue(sortData));
        return new EventModel(Event.EVENT_ACTION_SEARCH_CHANGE_SORT, params);
    }

    /**
     * Opening the comments and opening the attachments each log only the entity type.
     */
    public void logOpenCommentsEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_OPEN_COMMENTS, params);
    }

    public void logOpenAttachmentsEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_OPEN_ATTACHMENTS, params);
    }

    /**
     * open_from is the caller's string, for example one of the REQUESTER tokens in Values.
     */
    public void logOpenQuickAddEvent(String openFrom) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.OPEN_FROM, openFrom);
        logEvent(Event.EVENT_OPEN_QUICK_ADD, params);
    }

    /**
     * Tag deletion is logged as three steps, start, confirm and cancel, each carrying only the
     * entity type, so the steps can be counted against each other.
     */
    public void logDeleteTagStart(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_DELETE_TAG_START, params);
    }

    public void logDeleteTagConfirm(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_DELETE_TAG_CONFIRM, params);
    }

    public void logDeleteTagCancel(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_DELETE_TAG_CANCEL, params);
    }

    /**
     * Adding a tag follows the same start, confirm and cancel pattern; only the confirm step
     * carries an extra field.
     */
    public void logAddTagStart(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_ADD_TAG_START, params);
    }

    /**
     * confirm_type records how the add was confirmed, as a caller string, for example the btn_done
     * token.
     */
    public void logAddTagConfirm(String entityType, String confirmType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        params.put(Params.CONFIRM_TYPE, confirmType);
        logEvent(Event.EVENT_ACTION_ADD_TAG_CONFIRM, params);
    }

    public void logAddTagCancel(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_ADD_TAG_CANCEL, params);
    }

    /**
     * The deepest reply level found when the list loads is logged as a decimal string.
     */
    public void logCommentsListLoadedEvent(int maxLvl) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.MAX_REPLIES_LEVEL, String.valueOf(maxLvl));
        logEvent(Event.EVENT_ACTION_COMMENTS_LIST_LOADED, params);
    }

    /**
     * Showing and hiding replies both write the level of the comment acted on under comment_level.
     */
    public void logShowCommentRepliesEvent(int level) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.COMMENT_LEVEL, String.valueOf(level));
        logEvent(Event.EVENT_ACTION_SHOW_COMMENT_REPLIES, params);
    }

    public void logHideCommentRepliesEvent(int level) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.COMMENT_LEVEL, String.valueOf(level));
        logEvent(Event.EVENT_ACTION_HIDE_COMMENT_REPLIES, params);
    }

    /**
     * Opening time history and deleting one of its items each log only the entity type.
     */
    public void logOpenTimeHistoryEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_OPEN_TIME_HISTORY, params);
    }

    /**
     * Deleting a history item reuses the general delete-time event name rather than one specific
     * to history.
     */
    public void logDeleteTimeHistoryItemEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_DELETE_TIME, params);
    }

    /**
     * Both error events write the selected type under entity_type and the type already being
     * tracked under its own key, so a clash between, for example, a bug and a task keeps both
     * sides.
     */
    public void logTimeTrackingStartErrorAnotherInProgressEvent(String selectedEntityType, String currentlyActiveEntityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, selectedEntityType);
        params.put(Params.CURRENTLY_ACTIVE_ENTITY_TYPE, currentlyActiveEntityType);
        logEvent(Event.EVENT_ACTION_TIME_TRACKING_START_ERROR_ANOTHER_IN_PROGRESS, params);
    }

    public void logTimeTrackingStartErrorOpenActiveEntityEvent(String selectedEntityType, String currentlyActiveEntityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, selectedEntityType);
        params.put(Params.CURRENTLY_ACTIVE_ENTITY_TYPE, currentlyActiveEntityType);
        logEvent(Event.EVENT_ACTION_TIME_TRACKING_START_ERROR_OPEN_ACTIVE_ENTITY, params);
    }

    /**
     * The entity type is read from the aborted data of the event, and the int reason is mapped by
     * getTimeTrackingAbortReason, where 0 and 1 get named tokens and any other value becomes
     * "unknown".
     */
    public void logTimeTrackingAbortedEvent(TimeTrackingAbortedEvent timeTrackingAbortedEvent) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, timeTrackingAbortedEvent.getAbortedData().getEntityType());
        params.put(Params.ABORT_REASON, getTimeTrackingAbortReason(timeTrackingAbortedEvent.getAbortReason()));
        logEvent(Event.EVENT_ACTION_TIME_TRACKING_ABORTED, params);
    }

    /**
     * Both positions pass through getTabKeyString, so an out-of-range index on either side logs as
     * "unknown".
     */
    public void logSwitchBottomTabEvent(int fromPosition, int toPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SWITCH_FROM, getTabKeyString(fromPosition));
        params.put(Params.SWITCH_TO, getTabKeyString(toPosition));
        logEvent(Event.EVENT_ACTION_SWITCH_BOTTOM_TAB, params);
    }

    /**
     * A reselect is a switch whose source and target match; for example, position 2 logs quick_add
     * to quick_add under the switch event.
     */
    public void logReselectBottomTabEvent(int position) {
        logSwitchBottomTabEvent(position, position);
    }

    /**
     * Generic path for events whose only parameter is the entity type; the event name comes from
     * the caller, usually an Event constant.
     */
    public void logEventWithEntityTypeParam(String event, String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(event, params);
    }

    public void logEditTimeEvent(String entityType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ENTITY_TYPE, entityType);
        logEvent(Event.EVENT_ACTION_EDIT_TIME, params);
    }

    /**
     * Logged under the switch-board event name. Screen orientation and device type are read from
     * Utils when the event is built, not passed in, so they reflect the device state at the moment
     * of the click.
     */
    public void logViewsListViewClickedEvent(boolean hasNestedFolders, int level, boolean isInFavorites, boolean isInFavoritesSection, boolean isHidden, boolean isFilterSet) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.IS_NESTED_GROUPS_AVAILABLE, String.valueOf(hasNestedFolders));
        params.put(Params.LEVEL, String.valueOf(level));
        params.put(Params.IS_FAVORITE, String.valueOf(isInFavorites));
        params.put(Params.IS_HIDDEN, String.valueOf(isHidden));
        params.put(Params.IS_FILTER_SET, String.valueOf(isFilterSet));
        params.put(Params.IS_IN_FAVORITES_SECTION, String.valueOf(isInFavoritesSection));
        params.put(Params.SCREEN_ORIENTATION, Utils.getCurrentScreenOrientation());
        params.put(Params.DEVICE_TYPE, Utils.getDeviceType());
        logEvent(Event.EVENT_ACTION_SWITCH_BOARD, params);
    }

    /**
     * Records the expand state as it was before the click, taken directly from isExpanded, along
     * with nesting level and favourites flags.
     */
    public void logViewsListFolderClickedEvent(boolean hasNestedFolders, int level, boolean isExpanded, boolean isInFavorites, boolean isInFavoritesSection, boolean isHidden, boolean isFilterSet) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.IS_NESTED_GROUPS_AVAILABLE, String.valueOf(hasNestedFolders));
        params.put(Params.LEVEL, String.valueOf(level));
        params.put(Params.EXPAND_STATE_BEFORE_CLICK, isExpanded ? "expanded" : "collapsed");
        params.put(Params.IS_FAVORITE, String.valueOf(isInFavorites));
        params.put(Params.IS_IN_FAVORITES_SECTION, String.valueOf(isInFavoritesSection));
        params.put(Params.IS_HIDDEN, String.valueOf(isHidden));
        params.put(Params.IS_FILTER_SET, String.valueOf(isFilterSet));
        params.put(Params.SCREEN_ORIENTATION, Utils.getCurrentScreenOrientation());
        params.put(Params.DEVICE_TYPE, Utils.getDeviceType());
        logEvent(Event.EVENT_ACTION_VIEWS_LIST_FOLDER_CLICK, params);
    }

    /**
     * Copies the stats computed for the loaded views menu, both the original and the current
     * maximum nesting level, plus current orientation and device type.
     */
    public void logViewsListLoaded(@NonNull CompositeViewsMenuRequest.Response.StatsData statsData) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.IS_NESTED_GROUPS_AVAILABLE, String.valueOf(statsData.isNestedGroupsAvailable));
        params.put(Params.MAX_NESTED_LEVEL_ORIGINAL, String.valueOf(statsData.maxNestedLevelOriginal));
        params.put(Params.MAX_NESTED_LEVEL, String.valueOf(statsData.maxNestedLevel));
        params.put(Params.HAS_FAVORITES, String.valueOf(statsData.hasFavorites));
        params.put(Params.HAS_HIDDEN, String.valueOf(statsData.hasHidden));
        params.put(Params.SCREEN_ORIENTATION, Utils.getCurrentScreenOrientation());
        params.put(Params.DEVICE_TYPE, Utils.getDeviceType());
        logEvent(Event.EVENT_ACTION_VIEWS_LIST_LOADED, params);
    }

    /**
     * Null and empty both yield "none"; for example, "?x" yields formula and a plain filter name
     * yields name.
     */
    @NonNull
    private static String getFilterType(String filter) {
        if (StringUtils.isEmpty(filter)) return Values.NONE;
        // filters starting with "?" are formulas
        return filter.startsWith("?") ? Values.FORMULA : Values.NAME;
    }

    /**
     * Opening the activity screen and switching its tabs both map the position through
     * getActivityTabKeyString.
     */
    public void logOpenActivityEvent(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.ACTIVE_TAB, getActivityTabKeyString(position));
        logEvent(Event.EVENT_OPEN_ACTIVITY, params);
    }

    public void logSwitchActivityTabEvent(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.SWITCH_TO, getActivityTabKeyString(position));
        logEvent(Event.EVENT_ACTION_SWITCH_ACTIVITY_TAB, params);
    }

    /**
     * Notification and recent-update list loads share the quantity key, so counts are logged under
     * the same parameter name for both.
     */
    public void logNotificationsListLoadedEvent(int notificationsCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.QUANTITY, String.valueOf(notificationsCount));
        logEvent(Event.EVENT_ACTION_NOTIFICATIONS_LIST_LOADED, params);
    }

    public void logRecentUpdatesListLoadedEvent(int recentUpdatesCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.QUANTITY, String.valueOf(recentUpdatesCount));
        logEvent(Event.EVENT_ACTION_RECENT_UPDATES_LIST_LOADED, params);
    }

    /**
     * The push type int is mapped by getNotificationTypeString, so -1 means a grouped push, 0
     * means none and any other value means a single push.
     */
    public void logOpenAppEvent(String openFrom, int pushType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Params.OPEN_FROM, openFrom);
        params.put(Params.PUSH_TYPE, getNotificationTypeString(pushType));
        logEvent(Event.EVENT_OPEN_APP, params);
    }

    /**
     * Position 0 is notifications and 1 is recents; any other index logs "unknown".
     */
    @NonNull
    private static String getActivityTabKeyString(int position) {
        switch (position) {
            case 0:
                return Values.NOTIFICATIONS;
            case 1:
                return Values.RECENT_UPDATES;
            default:
                return Values.UNKNOWN;
        }
    }

    /**
     * Only mode 1 is special; every other int maps to the default mode.
     */
    @NonNull
    private static String getAddTimeMode(int mode) {
        switch (mode) {
            case 1: return Values.ADD_TIME_MODE_TIME_TRACK;
            default: return Values.ADD_TIME_MODE_DEFAULT;
        }
    }

    /**
     * Any value other than -1 and 0, positive or negative, falls through to single; for example, 5
     * and -2 both log "single".
     */
    @NonNull
    private static String getNotificationTypeString(int pushType) {
        switch (pushType) {
            case -1: return Values.GROUP_PUSH;
            case 0: return Values.NONE;
            default:
                return Values.SINGLE_PUSH;
        }
    }

    /**
     * Positions 0 to 4 map in order to views, search, quick_add, activity and me; for example, 3
     * gives activity, while 5 or -1 give "unknown".
     */
    @NonNull
    private static String getTabKeyString(int position) {
            switch (position) {
            case 0:
                return Values.VIEWS;
            case 1:
                return Values.SEARCH;
            case 2:
                return Values.QUICK_ADD;
            case 3:
                return Values.ACTIVITY;
            case 4:
                return Values.ME;
            default:
                return Values.UNKNOWN;
        }
    }

    /**
     * Reason 0 maps to the no-permission-or-deleted token and 1 to the no-time-tracking token; any
     * other int returns the string "unknown".
     */
    @NonNull
    private static String getTimeTrackingAbortReason(int abortReason) {
        switch (abortReason) {
            case 0:
                return Values.ABORT_REASON_NO_PERMISSION_DELETED;
            case 1:
                return Values.ABORT_REASON_NO_TIME_TRACKING;
            default:
                return Values.UNKNOWN;
        }
    }

    /**
     * Pairs an event name with its parameters so that an event can be built in one place and
     * logged in another; both fields are public and mutable, and params may be null, which
     * logEvent(EventModel) treats as a bare event.
     */
    public static class EventModel {
        public String event;
        public HashMap<String, String> params;

        public EventModel(String event, HashMap<String, String> params) {
            this.event = event;
            this.params = params;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact same runtime class, so an instance of a subclass never equals a
            // plain EventModel, even with identical fields.
            if (o == null || EventModel.class != o.getClass()) return false;

            EventModel that = (EventModel) o;

            // Null fields match only null fields; otherwise the names are compared by
            // String.equals and the maps by entry content.
            return (event != null ? event.equals(that.event) : that.event == null) &&
                    (params != null ? params.equals(that.params) : that.params == null);
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal models hash equally; a model with null
            // event and null params hashes to 0.
            int result = event != null ? event.hashCode() : 0;
            result = 31 * result + (params != null ? params.hashCode() : 0);
            return result;
        }
    }

    /**
     * Event names exactly as both sinks record them; changing a string here renames the event in
     * both sinks. Several names are shorter than their constant names, such as the "tt" prefix for
     * time tracking and "recents" for recent updates.
     */
    public interface Event {

        String EVENT_ACTION_AUTHORIZED = "Action: authorized";
        String EVENT_ACTION_REGISTRATION = "Action: registration";
        String EVENT_ACTION_LOGOUT = "Action: logout";
        String EVENT_ACTION_DELETE_ENTITY = "Action: delete entity";
        String EVENT_ACTION_CREATE_ENTITY = "Action: create entity";
        String EVENT_ACTION_CHANGE_SEVERITY = "Action: change severity";
        String EVENT_ACTION_CHANGE_REQUEST_SOURCE = "Action: change request source";
        String EVENT_ACTION_CHANGE_REQUEST_TYPE = "Action: change request type";
        String EVENT_ACTION_CHANGE_RESPONSIBLE = "Action: change responsible";
        String EVENT_ACTION_CHANGE_ASSIGNABLE = "Action: change assignable";
        String EVENT_ACTION_CHANGE_BUILD = "Action: change build";
        String EVENT_ACTION_CHANGE_BUILD_DATE = "Action: change build date";
        String EVENT_ACTION_CHANGE_FEATURE = "Action: change feature";
        String EVENT_ACTION_CHANGE_USER_STORY = "Action: change user story";
        String EVENT_ACTION_CHANGE_TEAM_ITERATION = "Action: change team iteration";
        String EVENT_ACTION_CHANGE_ITERATION = "Action: change iteration";
        String EVENT_ACTION_CHANGE_RELEASE = "Action: change release";
        String EVENT_ACTION_CHANGE_EPIC = "Action: change epic";
        String EVENT_ACTION_CHANGE_TEAM = "Action: change team";
        String EVENT_ACTION_CHANGE_PROGRAM = "Action: change program";
        String EVENT_ACTION_CHANGE_PROJECT = "Action: change project";
        String EVENT_ACTION_CHANGE_PRIORITY = "Action: change priority";
        String EVENT_ACTION_CHANGE_STATE = "Action: change state";
        String EVENT_ACTION_CHANGE_EFFORT = "Action: change effort";
        String EVENT_ACTION_CHANGE_DESCRIPTION = "Action: change description";
        String EVENT_ACTION_CHANGE_NAME = "Action: change name";
        String EVENT_ACTION_CHANGE_TIME_ROLE = "Action: change time role";
        String EVENT_ACTION_CHANGE_TIME_DATE = "Action: change time date";
        String EVENT_ACTION_CHANGE_END_DATE = "Action: change end date";
        String EVENT_ACTION_CHANGE_PLANNED_START_DATE = "Action: change planned start date";
        String EVENT_ACTION_CHANGE_PLANNED_END_DATE = "Action: change planned end date";
        String EVENT_ACTION_CHANGE_START_DATE = "Action: change start date";
        String EVENT_ACTION_CHANGE_TAGS = "Action: change tags";
        String EVENT_ACTION_CHANGE_OWNER = "Action: change owner";
        String EVENT_ACTION_CHANGE_USER_ASSIGNED = "Action: user assigned";
        String EVENT_ACTION_CHANGE_USER_UNASSIGNED = "Action: user unassigned";
        String EVENT_ACTION_DRAG_N_DROP = "Action: drag-n-drop";
        String EVENT_ACTION_ADD_COMMENT = "Action: add comment";
        String EVENT_ACTION_DELETE_COMMENT = "Action: delete comment";
        String EVENT_ACTION_REPLY_TO_COMMENT = "Action: reply to comment";
        String EVENT_ACTION_OPEN_LINK_FROM_COMMENT = "Action: open link from comment";

        String EVENT_OPEN_BOARD = "Open: board";
        String EVENT_OPEN_ENTITY = "Open: entity";
        String EVENT_OPEN_INNER_LIST = "Open: inner list";
        String EVENT_OPEN_ATTACHED_FILE = "Open: attached file";
        String EVENT_ACTION_ATTACHMENT_IS_UPLOADED = "Action: attachment is uploaded";
        String EVENT_ACTION_DELETE_ATTACHMENT = "Action: delete attachment";
        String EVENT_ACTION_PULL_TO_REFRESH = "Action: pull to refresh";
        String EVENT_ACTION_DOWNLOAD_ATTACHMENT = "Action: download attachment";
        String EVENT_ACTION_FOLLOW_ENTITY = "Action: follow entity";
        String EVENT_ACTION_UNFOLLOW_ENTITY = "Action: unfollow entity";
        String EVENT_ACTION_SHARE_ENTITY_LINK = "Action: share entity link";
        String EVENT_ACTION_ENABLE_PUSH_NOTIFICATIONS_IN_SETTINGS = "Action: enable in settings push notifications";
        String EVENT_ACTION_MUTE_PUSH_NOTIFICATIONS = "Action: mute push notifications";
        String EVENT_ACTION_UNMUTE_PUSH_NOTIFICATIONS = "Action: unmute push notifications";
        String EVENT_OPEN_FEEDBACK = "Open: feedback";
        String EVENT_ACTION_PRIVACY_POLICY_CLICK = "Action: privacy policy click";
        String EVENT_ACTION_TERMS_OF_SERVICE_CLICK = "Action: terms of service click";
        String EVENT_OPEN_OWNED_BY_ME_LIST = "Open: owned by me";
        String EVENT_OPEN_ATTACHMENTS = "Open: attachments";
        String EVENT_OPEN_COMMENTS = "Open: comments";
        String EVENT_OPEN_TIME_DIALOG = "Open: time dialog";
        String EVENT_ACTION_ADD_TIME = "Action: add time";
        String EVENT_ACTION_DELETE_TIME = "Action: delete time";
        String EVENT_ACTION_EDIT_TIME = "Action: edit time";
        String EVENT_ACTION_BOARD_LOADED = "Action: board loaded";
        String EVENT_OPEN_LOGIN = "Open: login";
        String EVENT_OPEN_MY_ACCOUNT = "Open: my account";
        String EVENT_ACTION_LOAD_MORE_CARDS = "Action: load more cards";
        String EVENT_OPEN_MAIN_PAGE = "Open: main page";
        String EVENT_ACTION_SAVE_CONTEXT = "Action: save context";
        String EVENT_ACTION_VIEW_SETUP_ON_CLEAR_PERSONAL_FILTER_CLICK = "Action: view setup on clear personal filter click";
        String EVENT_ACTION_VIEW_SETUP_CLEAR_PERSONAL_FILTER = "Action: view setup clear personal filter";
        String EVENT_OPEN_QUICK_ADD = "Open: quick add";
        String EVENT_START_EDIT_DESCRIPTION = "Action: start edit description";
        String EVENT_OPEN_DESCRIPTION = "Open: description";
        String EVENT_OPEN_SEARCH_V1 = "Open: search v1";
        String EVENT_ACTION_COMMENT_MENU_ITEM_CLICK = "Action: comment menu item click";
        String EVENT_OPEN_TIME_HISTORY = "Open: time history";
        String EVENT_OPEN_RICH_TEXT_CF = "Open: rich text cf";
        String EVENT_ACTION_DELETE_TAG_START = "Action: delete tag start";
        String EVENT_ACTION_DELETE_TAG_CONFIRM = "Action: delete tag confirm";
        String EVENT_ACTION_DELETE_TAG_CANCEL = "Action: delete tag cancel";
        String EVENT_ACTION_ADD_TAG_START = "Action: add tag start";
        String EVENT_ACTION_ADD_TAG_CONFIRM = "Action: add tag confirm";
        String EVENT_ACTION_ADD_TAG_CANCEL = "Action: add tag cancel";
        String EVENT_ACTION_RELOAD_FAILED_REQUESTS = "Action: reload failed requests";
        String EVENT_OPEN_CONTEXT_SELECTOR = "Open: context selector";
        String EVENT_ACTION_COMMENTS_LIST_LOADED = "Action: comments list loaded";
        String EVENT_ACTION_SHOW_COMMENT_REPLIES = "Action: show comment replies";
        String EVENT_ACTION_HIDE_COMMENT_REPLIES = "Action: hide comment replies";
        String EVENT_ACTION_TIME_TRACKING_ABORTED = "Action: tt aborted";
        String EVENT_ACTION_TIME_TRACKING_START_TRACK_CLICK = "Action: tt start track click";
        String EVENT_ACTION_TIME_TRACKING_PAUSE_TRACK_CLICK = "Action: tt pause track click";
        String EVENT_ACTION_TIME_TRACKING_RESUME_TRACK_CLICK = "Action: tt resume track click";
        String EVENT_ACTION_TIME_TRACKING_POST_TIME_CLICK = "Action: tt post time click";
        String EVENT_ACTION_TIME_TRACKING_RESET_TIME_CLICK = "Action: tt reset time click";
        String EVENT_ACTION_TIME_TRACKING_START_ERROR_ANOTHER_IN_PROGRESS = "Action: tt start error another in progress";
        String EVENT_ACTION_TIME_TRACKING_START_ERROR_OPEN_ACTIVE_ENTITY = "Action: tt start error open active entity";
        String EVENT_ACTION_CHANGE_CUSTOM_FIELD = "Action: change custom field";
        String EVENT_OPEN_APP = "Open: app";
        String EVENT_ACTION_VIEW_SETUP_CHANGE_COMPACT_CARDS = "Action: view setup change compact cards";
        String EVENT_ACTION_ENTITY_LIST_CHANGE_GROUP_EXPAND_STATE = "Action: entity list change group expand state";
        String EVENT_ACTION_VIEW_SETUP_CHANGE_SHRINK_EMPTY_COLUMNS = "Action: view setup change shrink empty columns";
        String EVENT_OPEN_VIEW_SETUP = "Open: view setup";
        String EVENT_OPEN_VIEWS = "Open: views";
        String EVENT_ACTION_SWITCH_BOTTOM_TAB = "Action: switch bottom tab";
        String EVENT_ACTION_SWITCH_BOARD = "Action: switch board";
        String EVENT_ACTION_VIEWS_LIST_FOLDER_CLICK = "Action: views list folder click";
        String EVENT_ACTION_VIEWS_LIST_LOADED = "Action: views list loaded";
        String EVENT_OPEN_ACTIVITY = "Open: activity";
        String EVENT_ACTION_NOTIFICATIONS_LIST_LOADED = "Action: notifications list loaded";
        String EVENT_ACTION_RECENT_UPDATES_LIST_LOADED = "Action: recents list loaded";
        String EVENT_ACTION_SWITCH_ACTIVITY_TAB = "Action: switch activity tab";
        String EVENT_ACTION_SEARCH_BY_ID = "Action: search by id";
        String EVENT_ACTION_SEARCH = "Action: search";
        String EVENT_ACTION_SEARCH_LOAD_MORE = "Action: search load more";
        String EVENT_ACTION_SEARCH_SET_ENTITY_TYPE_FILTER = "Action: search set entity type filter";
        String EVENT_ACTION_SEARCH_CLEAR_ENTITY_TYPE_FILTER = "Action: search clear entity type filter";
        String EVENT_ACTION_SEARCH_SET_ENTITY_STATE_FILTER = "Action: search set entity state filter";
        String EVENT_ACTION_SEARCH_CLEAR_ENTITY_STATE_FILTER = "Action: search clear entity state filter";
        String EVENT_ACTION_SEARCH_SET_CREATE_DATE_FILTER = "Action: search set create date filter";
        String EVENT_ACTION_SEARCH_SET_CUSTOM_CREATE_DATE_FILTER = "Action: search set custom create date filter";
        String EVENT_ACTION_SEARCH_CLEAR_CREATE_DATE_FILTER = "Action: search clear create date filter";
        String EVENT_ACTION_SEARCH_CHANGE_SORT = "Action: search change sort";
        String EVENT_OPEN_SEARCH_V2 = "Open: search v2";
        String EVENT_ACTION_SEND_EMAIL = "Action: send email";
    }

    /**
     * Parameter values written by the methods above. Some constants share text, such as NONE,
     * REQUESTER_NONE and FILTER_NOT_AVAILABLE all being "none", or SEARCH and REQUESTER_SEARCH
     * both being "search", so a recorded value alone does not tell which constant produced it.
     */
    public interface Values {
        String COPY_TO_CLIPBOARD = "copy";
        String DELETE = "delete";
        String BTN_DONE = "btn_done";
        String FILTER_NOT_AVAILABLE = "none";
        String FILTER_SET = "true";
        String FILTER_NOT_SET = "false";
        String NONE = "none";
        String NAME = "name";
        String FORMULA = "formula";
        String ABORT_REASON_NO_TIME_TRACKING = "no_time_tracking";
        String ABORT_REASON_NO_PERMISSION_DELETED = "no_permission_deleted";
        String ABORT_REASON_UNKNOWN = "unknown";
        String QUICK_ADD = "quick_add";
        String ME = "me";
        String ACTIVITY = "activity";
        String VIEWS = "views";
        String SEARCH = "search";
        String SUGGESTION = "suggestion";
        String UNKNOWN = "unknown";
        String DESCRIPTION_CK = "ck";
        String DESCRIPTION_MARKDOWN = "markdown";
        String DESCRIPTION_EMPTY = "empty";
        String REQUESTER_DEEP_LINK = "deep_link";
        String REQUESTER_GLOBAL = "global";
        String REQUESTER_ASSIGNMENTS = "assignments";
        String REQUESTER_OPEN_ASSIGNMENTS = "open_assignments";
        String REQUESTER_OWNED_BY_ME = "owned_by_me";
        String REQUESTER_SEARCH = "search";
        String REQUESTER_NOTIFICATIONS = "notifications";
        String REQUESTER_ENTITY_SCREEN = "entity_screen";
        String REQUESTER_RELATIONS_INBOUND = "inbound_relations";
        String REQUESTER_RELATIONS_OUTBOUND = "outbound_relations";
        String REQUESTER_BOARD = "board";
        String REQUESTER_RECENT_UPDATES = "recents";
        String REQUESTER_TIME_TRACKING_BAR_ME_SCREEN = "time_tracking_bar_me_screen";
        String REQUESTER_TIME_TRACKING_ACTIVE_DIALOG = "time_tracking_bar_active_dialog";
        String REQUESTER_PUSH = "push";
        String REQUESTER_LAUNCH = "launch";
        String REQUESTER_NONE = "none";
        String REQUESTER_INNER_LIST = "inner_list";
        String REQUESTER_ENTITY_CONVERSION = "entity_conversion";
        String REQUESTER_SEARCH_V2 = "search_v2";
        String REQUESTER_ADD_AND_OPEN = "add_and_open";
        String ADD_TIME_MODE_DEFAULT = "default";
        String ADD_TIME_MODE_TIME_TRACK = "time_track";
        String SINGLE_PUSH = "single";
        String GROUP_PUSH = "group";
        String RECENT_UPDATES = "recents";
        String NOTIFICATIONS = "notifications";
        String CREATE_DATE_CUSTOM_RANGE = "custom";
        String CREATE_DATE_LAST_7_DAYS = "last_7_days";
        String CREATE_DATE_LAST_30_DAYS = "last_30_days";
        String CREATE_DATE_LAST_THREE_MONTHS = "last_3_months";
        String CREATE_DATE_LAST_YEAR = "last_year";
        String NOT_SET = "not_set";
        String ENTITY_TYPE_FILTER_ALL = "all_types";
        String ENTITY_STATE_FILTER_ALL = "all_states";
    }

    /**
     * Parameter keys shared by every event. Most are snake_case, but BOARD_IS_HIDDEN uses camel
     * case and is therefore a different key from IS_HIDDEN. Some keys differ from their constant
     * names, such as ATTACHMENT_MIME_TYPE writing attachment_type and ADD_TIME_MODE writing mode.
     */
    public interface Params {
        String ENTITY_TYPE = "entity_type";
        String ACTIVE_TAB = "active_tab";
        String IS_COMPACT_CARDS = "is_compact_cards";
        String IS_SHRINK_EMPTY_COLUMNS = "is_shrink_empty_columns";
        String IS_EMPTY = "is_empty";
        String SWITCH_TO = "switch_to";
        String ITEM = "item";
        String COMMENT_LEVEL = "comment_level";
        String IS_SPENT_CHANGED = "is_spent_changed";
        String OPEN_FROM = "open_from";
        String INNER_LIST_TYPE = "inner_list_type";
        String ATTACHMENT_MIME_TYPE = "attachment_type";
        String SCREEN_NAME = "screen_name";
        String QUANTITY = "quantity";
        String PROJECTS_COUNT = "projects_count";
        String TEAMS_COUNT = "teams_count";
        String VIEW_ID = "view_id";
        String BOARD_CARD_TYPES = "card_types";
        String BOARD_USER_CONTEXT = "user_context";
        String BOARD_AXIS_X = "axis_x";
        String BOARD_AXIS_Y = "axis_y";
        String BOARD_IS_HIDDEN = "isHidden";
        String ACCOUNT_TYPE = "account_type";
        String LOGIN_VIA_SSO = "login_via_sso";
        String SWITCH_FROM = "switch_from";
        String MAX_NESTED_LEVEL_ORIGINAL = "max_nested_level_original";
        String MAX_NESTED_LEVEL = "max_nested_level";
        String HAS_FAVORITES = "has_favorites";
        String HAS_HIDDEN = "has_hidden";
        String IS_NESTED_GROUPS_AVAILABLE = "is_nested_groups_available";
        String LEVEL = "level";
        String IS_FAVORITE = "is_favorite";
        String IS_HIDDEN = "is_hidden";
        String IS_IN_FAVORITES_SECTION = "is_in_favorites_section";
        String EXPAND_STATE_BEFORE_CLICK = "expand_state_before_click";
        String PUSH_TYPE = "push_type";
        String MAX_REPLIES_LEVEL = "max_replies_level";
        String PARENT_ENTITY_TYPE = "parent_entity_type";
        String CURRENTLY_ACTIVE_ENTITY_TYPE = "currently_active_entity_type";
        String ABORT_REASON = "abort_reason";
        String CUSTOM_FIELD_TYPE = "custom_field_type";
        String ADD_FROM = "add_from";
        String ADD_TIME_MODE = "mode";
        String DEVICE_TYPE = "device_type";
        String SCREEN_ORIENTATION = "screen_orientation";
        String IS_FILTER_SET = "is_filter_set";
        String VIEW_MODE = "view_mode";
        String PERSONAL_FILTER = "personal_filter";
        String VIEW_SETUP_FILTER = "view_setup_filter";
        String VERTICAL_LANE_NAME = "vertical_lane_name";
        String VERTICAL_LANE_FILTER = "vertical_lane_filter";
        String HORIZONTAL_LANE_NAME = "horizontal_lane_name";
        String HORIZONTAL_LANE_FILTER = "horizontal_lane_filter";
        String DESCRIPTION_TYPE = "description_type";
        String SORT_ORDER = "sort_order";
        String SEARCH_VERSION = "search_version";
        String SEARCH_RESULTS = "search_results";
        String SORT_TYPE = "sort_type";
        String ENTITY_TYPE_FILTER_VALUE = "entity_type_filter_value";
        String ENTITY_STATE_FILTER_VALUE = "entity_state_filter_value";
        String CREATE_DATE_FILTER_TYPE = "create_date_filter_type";
        String CREATE_DATE_FILTER_DATE_FROM = "create_date_filter_date_from";
        String CREATE_DATE_FILTER_DATE_TO = "create_date_filter_date_to";
        String ENTITY_STATE = "entity_state";
        String FILTER_TYPE = "filter_type";
        @Deprecated
        String ENTITY_TAB_NAME = "tab";
        String CONFIRM_TYPE = "confirm_type";
    }
}

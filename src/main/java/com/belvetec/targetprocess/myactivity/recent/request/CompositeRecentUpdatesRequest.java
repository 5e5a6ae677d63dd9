/*
 * Gathers the last week's updates made by other users to entities the current user owns or is
 * assigned to, and turns them into feed entries. One history query per assignable entity type is
 * built from the registered events' filter and select parameters and submitted before any result
 * is awaited. Each returned item is matched against every registered event, and every match
 * becomes an entry. The combined list is sorted newest first.
 */
package com.belvetec.targetprocess.myactivity.recent.request;

import com.belvetec.targetprocess.common.network.request.CompositeParallelRequest;
import com.belvetec.targetprocess.entity.main.EntityTypes;
import com.belvetec.targetprocess.myactivity.recent.model.RecentUpdateItemData;
import com.belvetec.targetprocess.myactivity.recent.model.history.CommentHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.DescriptionHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.DetailedHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.EntityStateHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.HistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.HistoryItem;
import com.belvetec.targetprocess.myactivity.recent.model.history.IterationHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.NameHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.PriorityHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.ReleaseHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.SeverityHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.model.history.TeamIterationHistoryEvent;
import com.belvetec.targetprocess.myactivity.recent.util.HistoryEventManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class CompositeRecentUpdatesRequest extends CompositeParallelRequest<CompositeRecentUpdatesRequest.Response> {

    /**
     * Formats day-only strings in yyyy-MM-dd form for the DateTime.Parse bounds in the where
     * clause.
     */
    private final DateFormat mServerDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private final HistoryEventManager mEventManager;

    private final long mUserId;

    public CompositeRecentUpdatesRequest(long userId) {
        super(Response.class);
        mUserId = userId;

        mEventManager = new HistoryEventManager();
        // Registration has to happen here because createHistoryRequest and the item conversion
        // both read from the manager.
        registerUpdateEvents();
    }

    private void registerUpdateEvents() {
        mEventManager.register(new EntityStateHistoryEvent());
        mEventManager.register(new NameHistoryEvent());
        mEventManager.register(new DescriptionHistoryEvent());
        mEventManager.register(new CommentHistoryEvent());
        mEventManager.register(new PriorityHistoryEvent());
        mEventManager.register(new SeverityHistoryEvent());
        mEventManager.register(new ReleaseHistoryEvent());
        mEventManager.register(new IterationHistoryEvent());
        mEventManager.register(new TeamIterationHistoryEvent());
    }

    @Override
    protected Response executeRequest() throws Exception {
        Response responseData = new Response();

        List<HistoryItem> historyItems = loadHistoryUpdates();
        List<RecentUpdateItemData> recentUpdates = buildRecentUpdatesFromHistoryEvents(historyItems);
        responseData.addAll(recentUpdates);

        sortRecentUpdates(responseData);

        return responseData;
    }

    private void sortRecentUpdates(Response responseData) {
        Collections.sort(responseData, new Comparator<RecentUpdateItemData>() {
            @Override
            public int compare(RecentUpdateItemData itemData1, RecentUpdateItemData itemData2) {
                // The arguments are swapped, which gives a descending order with the latest date
                // first.
                return itemData2.getDate().compareTo(itemData1.getDate());
            }
        });
    }

    /**
     * Failing requests do not skip a type. A failed request makes Future.get throw, and that
     * aborts the whole load.
     */
    private List<HistoryItem> loadHistoryUpdates() throws Exception {
        List<HistoryItem> historyItems = new ArrayList<>();

        List<Future<HistoryUpdatesRequest.Response>> futureTypes = new ArrayList<>();
        // Every request is submitted in this loop before the next loop waits on any of them.
        for (String entityType : EntityTypes.ASSIGNABLE_TYPES_ARRAY) {
            HistoryUpdatesRequest request = createHistoryRequest(entityType);
            futureTypes.add(submitRequest(request, new HistoryUpdatesRequest.Response()));
        }

        for (Future<HistoryUpdatesRequest.Response> t : futureTypes) {
            // Results are awaited in submission order. Items are appended per type, in that type
            // order.
            HistoryUpdatesRequest.Response response = t.get();
            historyItems.addAll(response.items);
        }
        return historyItems;
    }

    private HistoryUpdatesRequest createHistoryRequest(String entityType) {
        List<String> filters = mEventManager.buildFilterParams(entityType);
        List<String> selectParams = mEventManager.buildSelectParams(entityType);

        HistoryUpdatesRequest request = new HistoryUpdatesRequest(entityType);
        // For entityType "Bug" the select includes currentBug.id as entityId, followed by each
        // event's select parameter joined by " , ".
        request.select(String.format("id, name," +
                        " current%1$s.id as entityId, entityType, date," +
                        " modifier:{modifier.id, modifier.login, modifier.firstname, modifier.lastname, modifier.email}," +
                        " owner.id as ownerId, %2$s",
                entityType, StringUtils.join(selectParams, " , ")));
        // For user 42 and "Bug" this gives "(owner.id = 42 or currentBug.assigneduser.count(id =
        // 42) > 0)", which matches owned or assigned entities.
        request.where(String.format("(owner.id = %1$s or current%2$s.assigneduser.count(id = %1$s) > 0)", mUserId, entityType));
        // Excludes changes the user made themselves.
        request.where(String.format("modifier.id != %s", mUserId));
        // The window starts seven calendar days back and ends before tomorrow, so all of today is
        // included.
        request.where(String.format("(Date >= DateTime.Parse(\"%s\"))", formatSevenDaysBefore()));
        request.where(String.format("(Date < DateTime.Parse(\"%s\"))", formatTomorrowDate()));
        request.where("modification='update'");
        // The event filters are joined with "or" inside one pair of parentheses, so any single
        // changed field qualifies while the other conditions still apply through "and".
        request.where(String.format("(%s)", StringUtils.join(filters, " or ")));
        return request;
    }

    private List<RecentUpdateItemData> buildRecentUpdatesFromHistoryEvents(List<HistoryItem> historyItems) {
        List<RecentUpdateItemData> updates = new ArrayList<>();
        for (HistoryItem historyItem : historyItems) {
            // A single history item can yield several entries, one for each event that accepts it.
            Iterable<HistoryEvent> events = mEventManager.getEvents();
            for (HistoryEvent event : events) {
                if (event.isAccepted(historyItem)) {
                    if (event instanceof DetailedHistoryEvent) {
                        DetailedHistoryEvent detailedHistoryEvent = (DetailedHistoryEvent) event;
                        if (StringUtils.isEmpty(detailedHistoryEvent.getOldValue(historyItem)) &&
                                StringUtils.isEmpty(detailedHistoryEvent.getNewValue(historyItem))) {
                            Timber.e("History event with empty state values. Event type: " + detailedHistoryEvent.getEventType());
                            // The continue moves on to the next event for the same item, not to
                            // the next item.
                            continue;
                        }
                    }
                    RecentUpdateItemData recentUpdateItem = event.generateUpdateItem(historyItem, mUserId);
                    updates.add(recentUpdateItem);
                }
            }
        }
        return updates;
    }

    private String formatTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, for example from the last day of a
        // month to the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return mServerDateFormatUTC.format(calendar.getTime());
    }

    private String formatSevenDaysBefore() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return mServerDateFormatUTC.format(calendar.getTime());
    }

    /**
     * It is a plain ArrayList so that sortRecentUpdates can sort it in place.
     */
    public static class Response extends ArrayList<RecentUpdateItemData> {
    }
}

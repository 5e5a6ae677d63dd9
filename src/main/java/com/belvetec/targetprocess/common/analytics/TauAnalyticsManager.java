/*
 * Buffers analytics actions in memory and posts them in batches through a RoboSpice SpiceManager.
 * init must run first: it starts the manager and fixes the session id stamped on each later
 * action. logAction appends an Event and, once a host is known, sends every event not already in
 * flight; success drops that batch, failure clears its pending flags so the next logAction resends
 * it.
 */
package com.belvetec.targetprocess.common.analytics;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.belvetec.targetprocess.common.analytics.request.TauActionRequest;
import com.belvetec.targetprocess.common.data.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TauAnalyticsManager {

	private SpiceManager mRequestManager;
	private List<Event> mEvents;
	private Context mContext;
	private long mSessionId;

	public static class Event {

		@SerializedName("android.actions")
		public TauAction action;

		/**
		 * Transient, so Gson leaves it out of the request body; it keeps an event out of a second
		 * batch while its first request is unfinished.
		 */
		public transient boolean isPending;

		@Override public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || Event.class != o.getClass()) return false;

			Event event = (Event) o;

			// Equality follows the action alone, so two events with identical actions count as one
			// for contains and removeAll.
			return action.equals(event.action);
		}

		@Override public int hashCode() {
			return action.hashCode();
		}
	}

	public TauAnalyticsManager(SpiceManager spiceManager) {
		mRequestManager = spiceManager;
		mEvents = new ArrayList<>();
	}

	public void init(Context context) {
		mContext = context;
		mRequestManager.start(context);
		mSessionId = System.currentTimeMillis();
	}

	public void logAction(String actionName) {
		logAction(actionName, null);
	}

	public void logAction(String actionName, @Nullable Map<String, String> params) {
		saveToLog(actionName, params);

		// Without a host, events only accumulate and go out together on the first logAction after
		// a host is set.
		if (Data.getHost() != null) {
			processLogs();
		}
	}

	private void saveToLog(String actionName, @Nullable Map<String, String> params) {
		long tick = System.currentTimeMillis();
		Integer userId =
				Data.getAuthorizedUser() != null ? Data.getAuthorizedUser().id : null;
		TauAction action = new TauAction(mSessionId, tick, userId, Data.getHost(), actionName, params);

		Event event = new Event();
		event.action = action;
		mEvents.add(event);
	}

	private void processLogs() {
		final List<Event> processingEvents = new ArrayList<>();
		for (Event event : mEvents) {
			if (!event.isPending) {
				event.isPending = true;
				processingEvents.add(event);
			}
		}

		mRequestManager.execute(new TauActionRequest(processingEvents),
				new RequestListener<String>() {
					@Override public void onRequestFailure(SpiceException spiceException) {
						for (Event event : mEvents) {
							if (processingEvents.contains(event)) {
								event.isPending = false;
							}
						}
					}

					@Override public void onRequestSuccess(String string) {
						// removeAll drops every event equal to one in the batch, including an
						// identical event logged after the batch was built.
						mEvents.removeAll(processingEvents);
					}
				});
	}
}

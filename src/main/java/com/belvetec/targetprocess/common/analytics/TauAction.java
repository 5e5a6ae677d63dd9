/*
 * Immutable record of one analytics action: session id, tick, optional user id and host, action
 * name and optional string params, with JSON keys fixed by @SerializedName for Gson. equals and
 * hashCode cover every field, treat userId, host and params as nullable, and require actionName to
 * be non-null.
 */
package com.belvetec.targetprocess.common.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TauAction {

	@SerializedName("sid")
	public final long sid;

	@SerializedName("tick")
	public final long tick;

	@SerializedName("userId")
	public final Integer userId;

	@SerializedName("host")
	public final String host;

	@SerializedName("action")
	public final String actionName;

	@SerializedName("params")
	public final Map<String, String> params;

	public TauAction(long sid, long tick, Integer userId, String host, String actionName,
			Map<String, String> params) {
		this.sid = sid;
		this.tick = tick;
		this.userId = userId;
		this.host = host;
		this.actionName = actionName;
		this.params = params;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// TauAction.
		if (o == null || TauAction.class != o.getClass()) return false;

		TauAction action = (TauAction) o;

		if (sid != action.sid) return false;
		if (tick != action.tick) return false;
		if (userId != null ? !userId.equals(action.userId) : action.userId != null) return false;
		if (host != null ? !host.equals(action.host) : action.host != null) return false;
		// actionName is dereferenced directly, so a null name throws NullPointerException here and
		// in hashCode.
		if (!actionName.equals(action.actionName)) return false;
		return params != null ? params.equals(action.params) : action.params == null;
	}

	@Override
	public int hashCode() {
		// Folds the long into an int by XOR of its high and low halves; for sid = 2^32 + 1 that is
		// (2^32 + 1) ^ 1 = 2^32, whose low 32 bits are 0.
		int result = (int) (sid ^ (sid >>> 32));
		result = 31 * result + (int) (tick ^ (tick >>> 32));
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		result = 31 * result + (host != null ? host.hashCode() : 0);
		result = 31 * result + actionName.hashCode();
		result = 31 * result + (params != null ? params.hashCode() : 0);
		return result;
	}
}

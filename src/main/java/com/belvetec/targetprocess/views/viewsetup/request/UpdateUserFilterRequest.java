/*
 * Builds a request that writes a board view's personal card filter. The URL is the host, then a
 * fixed views path, then the board key. The body carries the filter value, and the response is
 * parsed as ViewsMenuItemData.
 */
package com.belvetec.targetprocess.views.viewsetup.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

/**
 * Request to update mUserFilter in View settings
 */
public class UpdateUserFilterRequest extends FailFastRequest<ViewsMenuItemData> {

	private static final String URL = "/api/views/v1/view/";
	private String mBoardKey;
	private String mUserFilter;

	public UpdateUserFilterRequest(String boardKey) {
		// Sends an empty cardFilter. ViewSetupPresenter uses this form when the user confirms
		// clearing the personal filter.
		this(boardKey, "");
	}

	public UpdateUserFilterRequest(String boardKey, String userFilter) {
		super(ViewsMenuItemData.class);
		mBoardKey = boardKey;
		mUserFilter = userFilter;
	}

	@Override
	protected GenericUrl buildUrl() {
		return new GenericUrl(Data.getHost() + URL + mBoardKey);
	}

	@Override
	protected String getRequestContent() {
		JsonObject user = new JsonObject();
		// Body shape is {"user":{"cardFilter":"<filter>"}}, so the one-argument constructor sends
		// {"user":{"cardFilter":""}}.
		user.addProperty("cardFilter", mUserFilter);
		JsonObject root = new JsonObject();
		root.add("user", user);
		return root.toString();
	}
}

/*
 * Posts a feedback message to the feedback service on the current host. The body is a JSON object
 * with a fixed feature label and the caller's message text.
 */
package com.belvetec.targetprocess.account.request;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;

public class SendFeedbackRequest extends FailFastRequest<String> {

	private final JsonObject mParams = new JsonObject();

	public SendFeedbackRequest(String feedbackInfo) {
		super(String.class);
		mParams.addProperty("feature", "Android app");
		mParams.addProperty("message", feedbackInfo);
	}

	@Override
	protected GenericUrl buildUrl() {
		// The host is read when the URL is built, not when the request is constructed.
		return new GenericUrl(Data.getHost() + "/PageServices/ActionsService.asmx/SendFeedback");
	}

	@Override
	protected String getRequestContent() {
		return mParams.toString();
	}
}

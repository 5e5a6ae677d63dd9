/*
 * Builds a JSON body of the form {"id": entityId, "customFields": [...]} and sends it to the
 * entity's service URL under /api/v1/. Callers chain the typed builder methods; each appends one
 * {name, type, value} entry through one shared helper, which differ only in the type string and
 * how the value is encoded. The body is serialized only when the request content is read, so all
 * builder calls must come before the request runs.
 */
package com.belvetec.targetprocess.entity.main.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.api.client.http.GenericUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.common.util.Formatter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Http Post request to update a custom field of an entity
 */
public class UpdateCustomFieldsRequest extends FailFastRequest<UpdateCustomFieldsRequest.UpdateCustomFieldsResponse> {

    private final GenericUrl mUrl;
    /**
     * One mutable body shared by every builder call; it starts with only the entity id.
     */
    private final JsonObject mParams;

    private static final String KEY_CUSTOM_FIELDS = "customFields";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";

    public UpdateCustomFieldsRequest(String serviceName, long entityId) {
        super(UpdateCustomFieldsResponse.class );

        mUrl = new GenericUrl(Data.getHost() + "/api/v1/" + serviceName);

        mParams = new JsonObject();
        mParams.addProperty("id", entityId);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    public UpdateCustomFieldsRequest checkBox(String fieldName, boolean value) {
        return addCustomFieldParam(fieldName, "CheckBox", value);
    }

    public UpdateCustomFieldsRequest text(String fieldName, @Nullable CharSequence value) {
        return addCustomFieldParam(fieldName, "Text", value);
    }

    public UpdateCustomFieldsRequest number(String fieldName, @Nullable BigDecimal value) {
        return addCustomFieldParam(fieldName, "Number", value);
    }

    public UpdateCustomFieldsRequest money(String fieldName, @Nullable BigDecimal value) {
        return addCustomFieldParam(fieldName, "Money", value);
    }

    public UpdateCustomFieldsRequest dropDown(String fieldName, @Nullable String value) {
        return addCustomFieldParam(fieldName, "DropDown", value);
    }

    public UpdateCustomFieldsRequest multiSelect(String fieldName, @NonNull List<String> values) {
        // Values are joined with commas, so ["High","Low"] becomes "High,Low" and an empty list
        // becomes an empty string.
        return addCustomFieldParam(fieldName, "MultipleSelectionList", StringUtils.join(values, ","));
    }

    public UpdateCustomFieldsRequest date(String fieldName, @Nullable Date value) {
        // Sent as text in the server date format that Formatter produces.
        String textValue = Formatter.getInstance().serverDate(value);
        return addCustomFieldParam(fieldName, "Date", textValue);
    }

    public UpdateCustomFieldsRequest url(String fieldName, @Nullable String url, @Nullable String urlName) {
        JsonObject urlValue = null;
        // Both the address and its label must be non-empty; otherwise the value is sent as JSON
        // null.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlName)) {
            urlValue = new JsonObject();
            urlValue.addProperty("url", url);
            urlValue.addProperty("label", urlName);
        }

        return addCustomFieldParam(fieldName, "URL", urlValue);
    }

    public UpdateCustomFieldsRequest templateUrl(String fieldName, @Nullable String value) {
        return addCustomFieldParam(fieldName, "TemplatedURL", value);
    }

    public UpdateCustomFieldsRequest richText(String fieldName, @Nullable String value) {
        return addCustomFieldParam(fieldName, "RichText", value);
    }

    public UpdateCustomFieldsRequest entity(String fieldName, @Nullable General entity) {
        JsonObject entityValue = null;
        // An id of -1 is handled like a missing entity and sends JSON null; otherwise the value is
        // an object with id, kind (the type name) and name.
        if (entity != null && entity.id != -1) {
            entityValue = new JsonObject();
            entityValue.addProperty("id", entity.id);
            entityValue.addProperty("kind", entity.type.name);
            entityValue.addProperty(KEY_NAME, entity.name);
        }

        return addCustomFieldParam(fieldName, "Entity", entityValue);
    }

    /**
     * Reuses the existing customFields array or creates one, appends the new entry and stores the
     * array back. Calling it twice for one field name adds two entries instead of replacing the
     * first.
     */
    private <VALUE> UpdateCustomFieldsRequest addCustomFieldParam(String fieldName, String fieldType, @Nullable VALUE value) {
        final JsonArray customFields = mParams.has(KEY_CUSTOM_FIELDS)
                ? mParams.getAsJsonArray(KEY_CUSTOM_FIELDS) : new JsonArray();

        final JsonObject field = new JsonObject();
        field.addProperty(KEY_NAME, fieldName);
        field.addProperty(KEY_TYPE, fieldType);
        // Null becomes JSON null, Boolean and Number (BigDecimal included) keep their JSON type, a
        // JsonElement such as the URL or entity object is nested as is, and anything else, such as
        // a CharSequence, is sent as its toString text.
        if (value == null) {
            field.add(KEY_VALUE, null);
        } else if (value instanceof Boolean) {
            field.addProperty(KEY_VALUE, (Boolean) value);
        } else if (value instanceof Number) {
            field.addProperty(KEY_VALUE, (Number) value);
        } else if (value instanceof JsonElement) {
            field.add(KEY_VALUE, (JsonElement) value);
        } else {
            field.addProperty(KEY_VALUE, value.toString());
        }
        customFields.add(field);

        // Needed the first time, when the array is new; later calls store back the same array.
        mParams.add(KEY_CUSTOM_FIELDS, customFields);
        return this;
    }

    public static class UpdateCustomFieldsResponse {
    }
}

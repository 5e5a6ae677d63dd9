/*
 * Sends a batch move of board cards to the matrix-slice service and collects the moved cards with
 * their new x and y. The body pairs the board's CELLS definition with the caller's items JSON. The
 * endpoint depends on whether the board is prioritizable. The server's nested item groups are
 * flattened into one list.
 */
package com.belvetec.targetprocess.views.board.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.FailFastRequest;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.utils.DefinitionBuilder;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class MoveRequest extends FailFastRequest<MoveRequest.Response> {

    private String mContent;

    private final String mServiceName;

    public MoveRequest(String acid, ViewsMenuItemData viewsMenuItemData, boolean isPrioritizable, JsonElement params) {
        super(Response.class);

        JsonObject jsonObject = new JsonObject();
        // Uses the CELLS definition so the move runs against the same matrix definition that the
        // cell query uses.
        jsonObject.add("definition", DefinitionBuilder.get(acid, viewsMenuItemData, BoardSliceRequest.Target.CELLS));
        jsonObject.add("items", params);
        jsonObject.addProperty("base64", true);

        // The body is serialized once here, so later changes to params have no effect on this
        // request.
        mContent = jsonObject.toString();

        // Prioritizable boards use "moveAndPrioritizeBatch", all others use "moveBatch".
        mServiceName = isPrioritizable ? "moveAndPrioritizeBatch" : "moveBatch";
    }

    @Override
    protected Response executeRequest() throws Exception {
        HttpRequest commonRequest = getCommonRequest();
        HttpResponse response = commonRequest.execute();
        InternalResponse internalResponse = response.parseAs(InternalResponse.class);

        Response res = new Response();

        // A reply without items yields an empty Response rather than null.
        if (internalResponse.items == null) {
            return res;
        }

        // Null groups, and groups without items, are skipped; the remaining groups are appended in
        // reply order.
        for (InternalResponseCollection collection : internalResponse.items) {
            if (collection == null || collection.items == null) {
                continue;
            }

            res.items.addAll(collection.items);
        }

        return res;
    }

    @Override
    protected GenericUrl buildUrl() {
        String url = Data.getHost() + "/slice/v1/matrix/" + mServiceName;
        return new GenericUrl(url);
    }

    @Override
    protected String getRequestContent() {
        return mContent;
    }

    public static class MoveResponseItem {
        @Key
        public BoardData.BoardCellItem dataItem;

        @Key
        public String x;

        @Key
        public String y;
    }

    public static class InternalResponseCollection {
        @Key
        public List<MoveResponseItem> items;
    }

    public static class InternalResponse {
        @Key
        public List<InternalResponseCollection> items;
    }

    /**
     * Flat list of moved cards, each with its data item and target x and y.
     */
    public static class Response {
        @Key
        public List<MoveResponseItem> items = new ArrayList<>();
    }
}

/*
 * Fetches one board's view description from the host's "/api/views/v1/view/" endpoint plus the
 * board id, parsed into ViewsMenuItemData.
 */
package com.belvetec.targetprocess.views.board.request;

import com.google.api.client.http.GenericUrl;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

public class BoardDataRequest extends NetworkRequest<ViewsMenuItemData> {
    private static final String URL = "/api/views/v1/view/";
    private GenericUrl mUrl;

    public BoardDataRequest(String boardId) {
        super(ViewsMenuItemData.class);

        // Built once here and returned unchanged by buildUrl, so the host read at construction is
        // the one every execution uses.
        mUrl = new GenericUrl(Data.getHost() + URL + boardId);
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }
}

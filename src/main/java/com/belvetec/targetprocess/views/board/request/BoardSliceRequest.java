/*
 * Posts a matrix-slice query for a board and turns the reply into a flat list of board cells, with
 * an axis name and a prioritizable flag. The constructor picks the endpoint from the Target and
 * sets a JSON body of "definition", "base64" and "take". The optional skip and where calls then
 * add to that body before the request runs. On execution the reply items are sorted by ordering
 * value and each card gets a unique id and formatted dates. Each item is then copied into a
 * BoardData.BoardCell that carries its x, y, cards and summed axis count.
 */
package com.belvetec.targetprocess.views.board.request;

import android.text.TextUtils;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.google.gson.JsonObject;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.common.util.Formatter;
import com.belvetec.targetprocess.common.util.Utils;
import com.belvetec.targetprocess.entity.main.util.EntityUtils;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.utils.DefinitionBuilder;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BoardSliceRequest extends NetworkRequest<BoardSliceRequest.Response> {

    /**
     * Page size for cell requests: INCREMENTAL takes grow by this many cards per cell group.
     */
    public static final int CARDS_PER_CELL_BY_REQUEST = 30;

    public static final String WHERE = "where";

    /**
     * Chooses both the endpoint name (see getServiceName) and how many rows the "take" parameter
     * asks for.
     */
    public enum Target {
        AXIS_X(TakeCountType.ALL),
        AXIS_Y(TakeCountType.ALL),
        CELLS(TakeCountType.INCREMENTAL),
        AXES_COUNTS(TakeCountType.ALL),
        ;

        private enum TakeCountType {
            ALL {
                @Override
                public int take(int cellGroup) {
                    // Axis and count queries ignore the cell group and ask for a fixed large take
                    // so that all rows come back in one call.
                    return 999;
                }
            },
            INCREMENTAL {
                @Override
                public int take(int cellGroup) {
                    // Grows the take with the group index instead of paging: group 0 asks for 30,
                    // group 2 asks for (2 + 1) * 30 = 90. Each later call therefore re-fetches the
                    // earlier cards too.
                    return (cellGroup + 1) * CARDS_PER_CELL_BY_REQUEST;
                }
            };

            public abstract int take(int cellGroup);
        }

        private TakeCountType mTakeCountType;

        Target(TakeCountType takeCountType) {
            mTakeCountType = takeCountType;
        }

        int take(int cellGroup) {
            return mTakeCountType.take(cellGroup);
        }
    }

    private GenericUrl mUrl;
    private final JsonObject mParams;

    /**
     * Same as passing cell group 0, so a CELLS target asks for 30 cards and the other targets ask
     * for their fixed take.
     */
    public BoardSliceRequest(Target target, String acid, ViewsMenuItemData viewMenuItem) {
        this(target, acid, viewMenuItem, 0);
    }

    public BoardSliceRequest(Target target, String acid, ViewsMenuItemData viewMenuItem, int cellGroup) {
        super(Response.class);

        mUrl = new GenericUrl(Data.getHost() + "/slice/v1/matrix/" + getServiceName(target));

        mParams = new JsonObject();
        // The definition depends on the target, so the axis, cell and count queries for one board
        // can differ in their definition body.
        mParams.add("definition", DefinitionBuilder.get(acid, viewMenuItem, target));
        mParams.addProperty("base64", true);
        mParams.addProperty("take", target.take(cellGroup));
    }

    /**
     * Adds a "skip" offset to the body and returns this so calls can chain; calling it again
     * replaces the earlier value.
     */
    public BoardSliceRequest skip(int count) {
        mParams.addProperty("skip", count);
        return this;
    }

    /**
     * Limits the query to the given axis rows by their base64 ids. With x ids "a","b" and no y
     * cells the clause is (x in ["a","b"]); with both it becomes ((x in [...]) and (y in [...])).
     * When both lists are empty, any earlier where clause is removed.
     */
    public BoardSliceRequest where(List<BoardData.BoardCell> xCells, List<BoardData.BoardCell> yCells) {
        if (isEmpty(xCells) && isEmpty(yCells)) {
            mParams.remove(WHERE);
        } else if (isEmpty(xCells)) {
            mParams.addProperty(WHERE, String.format("(y in [%s])", getAxisIdsQuery(yCells)));
        } else if (isEmpty(yCells)) {
            mParams.addProperty(WHERE, String.format("(x in [%s])", getAxisIdsQuery(xCells)));
        } else {
            String xQuery = String.format("(x in [%s])", getAxisIdsQuery(xCells));
            String yQuery = String.format("(y in [%s])", getAxisIdsQuery(yCells));
            mParams.addProperty(WHERE, String.format("(%s and %s)", xQuery, yQuery));
        }

        return this;
    }

    /**
     * Variant that takes raw x ids and a single y id: y is matched with equality, for example (y =
     * "q"), instead of an in-list.
     */
    public BoardSliceRequest where(List<String> xIds, String yId) {
        if (isEmpty(xIds) && TextUtils.isEmpty(yId)) {
            mParams.remove(WHERE);
        } else if (isEmpty(xIds)) {
            mParams.addProperty(WHERE, String.format("(y = \"%s\")", yId));
        } else if (TextUtils.isEmpty(yId)) {
            mParams.addProperty(WHERE, String.format("(x in [%s])", getIdsQuery(xIds)));
        } else {
            String xQuery = String.format("(x in [%s])", getIdsQuery(xIds));
            String yQuery = String.format("(y = \"%s\")", yId);
            mParams.addProperty(WHERE, String.format("(%s and %s)", xQuery, yQuery));
        }

        return this;
    }

    @Override
    protected GenericUrl buildUrl() {
        return mUrl;
    }

    @Override
    protected String getRequestContent() {
        return mParams.toString();
    }

    @Override
    protected Response executeRequest() throws Exception {
        HttpRequest request = getCommonRequest();
        request.setConnectTimeout(60 * 1000);
        request.setReadTimeout(60 * 1000);

        HttpResponse response = request.execute();
        SliceItemsResponse itemsResponse = response.parseAs(SliceItemsResponse.class);

        // Sorts ascending by the server's orderingValue so that the cell order in the Response
        // follows that value rather than arrival order.
        Collections.sort(itemsResponse.items, new Comparator<SliceItem>() {
            @Override
            public int compare(SliceItem o1, SliceItem o2) {
                return o1.order - o2.order;
            }
        });

        for (SliceItem sliceItem : itemsResponse.items) {
            // items() already returns an empty list when "dynamic" is missing, so this skip only
            // applies when "dynamic" is present without its items list.
            if (sliceItem.items() == null) {
                continue;
            }
            
            for (BoardData.BoardCellItem boardCellItem : sliceItem.items()) {
                // Ids and date formatting are set before the cells are built, so each BoardCell
                // below shares these already-updated card objects.
                boardCellItem.itemId = boardCellItem.generateUniqueId();
                Formatter.getInstance().formatDates(boardCellItem.data);
            }
        }

        // create response which contains  cells and axises
        Response cellsResponse = new Response();

        for (SliceItem sliceItem : itemsResponse.items) {
            BoardData.BoardCell cell = new BoardData.BoardCell();
            // May be null when the item had a "dynamic" object without items, so users of
            // cell.items must allow for null.
            cell.items = sliceItem.items();
            cell.x = sliceItem.x;
            cell.y = sliceItem.y;
            // Sums all count entries of the item; it is 0 when the reply has no counts, which is
            // the normal case for plain cell queries.
            cell.axisCount = sliceItem.getAxisCount();
            cellsResponse.items.add(cell);
        }

        // The flag is false when metaInfo is absent; the axis name comes from the first card's
        // type or from metaInfo (see getName).
        cellsResponse.isPrioritizable = itemsResponse.isPrioritizable();
        cellsResponse.axisName = itemsResponse.getName();
        return cellsResponse;
    }

    private boolean isEmpty(List list) {
        // A list holding exactly one null entry also counts as empty, so a caller's [null]
        // placeholder drops that axis from the where clause.
        return list == null || list.size() == 0 || (list.size() == 1 && list.get(0) == null);
    }

    /**
     * Uses the base64 id of the first card of each cell as that axis value's id. Each cell must
     * therefore have at least one card, or get(0) throws.
     */
    private String getAxisIdsQuery(List<BoardData.BoardCell> cells) {
        int size = cells.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            String id = cells.get(i).items.get(0).idBase64;
            strings[i] = String.format("\"%s\"", id);
        }

        return StringUtils.join(strings, ',');
    }

    /**
     * Quotes each id and joins with commas: ["a","b"] gives "a","b"; ids are not escaped, so a
     * quote inside an id ends up in the query text as is.
     */
    private String getIdsQuery(List<String> cells) {
        int size = cells.size();
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            String id = cells.get(i);
            strings[i] = String.format("\"%s\"", id);
        }

        return StringUtils.join(strings, ',');
    }

    private String getServiceName(Target target) {
        String serviceName;

        switch (target) {
            case AXIS_X:
                serviceName = "xaxis";
                break;
            case AXIS_Y:
                serviceName = "yaxis";
                break;
            case AXES_COUNTS:
                serviceName = "axesCounts";
                break;
            // CELLS and any other target fall through to the "cells" endpoint.
            default:
                serviceName = "cells";
        }

        return serviceName;
    }

    public static class SliceItem {
        @Key public String x;

        @Key public String y;

        @Key public List<CountItem> counts;

        /**
         * Cards of a slice item sit under the "dynamic" object in the JSON, hence this private
         * wrapper that items() unwraps.
         */
        @Key("dynamic")
        private BoardItemDynamic mDynamic;

        @Key("orderingValue")
        public int order;

        public List<BoardData.BoardCellItem> items() {
            return mDynamic == null ? new ArrayList<>() : mDynamic.items;
        }

        public Integer getAxisCount() {
            int card = 0;

            if (counts != null) {
                for (CountItem countItem : counts) {
                    card += countItem.count;
                }
            }

            return card;
        }

        public static class CountItem {
            @Key int count;
        }

        public static class BoardItemDynamic {
            @Key
            List<BoardData.BoardCellItem> items;
        }
    }

    public static class MetaInfo {
        @Key String name;

        @Key
        boolean isPrioritizable = false;
    }

    public static class SliceItemsResponse {
        @Key("items")
        public List<SliceItem> items = new ArrayList<>();

        @Key
        protected MetaInfo metaInfo;

        public boolean isPrioritizable() {
            return metaInfo != null && metaInfo.isPrioritizable;
        }

        /**
         * If the first card of the first item has a general type, the name is that type split on
         * camel case. Otherwise it is metaInfo's name, which may be null, or "" when there is no
         * metaInfo or no card at all.
         */
        public String getName() {
            String name = "";

            List<SliceItem> itemsList = items;
            if (itemsList.isEmpty() || itemsList.get(0).items() == null
                    || itemsList.get(0).items().isEmpty()) {
                return name;
            }

            BoardData.BoardCellItem item = itemsList.get(0).items().get(0);
            String type = item.type;

            if(EntityUtils.isGeneralType(type)) {
                return Utils.splitCamelCase(type);
            }

            if(metaInfo != null) {
                name = metaInfo.name;
            }
            return name;
        }
    }

    /**
     * Result handed to callers: cells in ordering-value order, plus the axis name and the
     * prioritizable flag taken from the reply.
     */
    public static class Response {
        @Key("name")
        public String axisName;

        @Key
        public boolean isPrioritizable;

        @Key("items")
        public List<BoardData.BoardCell> items = new ArrayList<>();
    }
}

/*
 * Builds the JSON definition sent with a board slice request from a board's menu item data. Every
 * definition carries a global block with the acid and a cells block; which axis blocks are added
 * depends on the requested target, and a user block is added when the board has user data. Axis
 * and cells blocks share the filter and ordering fields, and an ordering that has a direction but
 * no name is given the name Rank. A single lazily created Gson instance serializes the ordering
 * objects.
 */
package com.belvetec.targetprocess.views.board.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.belvetec.targetprocess.views.board.request.BoardSliceRequest;
import com.belvetec.targetprocess.views.board.ui.item.BoardItemRegistry;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.util.List;

public class DefinitionBuilder {

    private static Gson sGson;

    /**
     * A null board yields an empty object. AXIS_X and AXIS_Y add only their own axis, while
     * AXES_COUNTS and CELLS add both; the per-type data definitions in the cells block are
     * included only for the CELLS target.
     */
    public static JsonObject get(String acid, ViewsMenuItemData boardData, BoardSliceRequest.Target target) {
        if (boardData == null) {
            return new JsonObject();
        }
        JsonObject definition = new JsonObject();

        definition.add("global", getGlobal(acid));

        switch (target) {
            case AXIS_X:
                definition.add("x", getAxis(boardData.x));
                break;

            case AXIS_Y:
                definition.add("y", getAxis(boardData.y));
                break;

            case AXES_COUNTS:
            case CELLS:
                definition.add("x", getAxis(boardData.x));
                definition.add("y", getAxis(boardData.y));
                break;
        }

        definition.add("cells", getCells(boardData.cells, target == BoardSliceRequest.Target.CELLS));

        if (boardData.getUser() != null) {
            definition.add("user", getUserData(boardData.getUser()));
        }

        return definition;
    }

    private static JsonElement getGlobal(String acid) {
        JsonObject global = new JsonObject();
        global.addProperty("acid", acid);

        return global;
    }

    /**
     * Each cell type appears both as a plain entry in types and as an item with an id, a filter
     * and, for cell data, the definition registered for that type.
     */
    private static JsonElement getCells(ViewsMenuItemData.BoardAxis axis, boolean isCellData) {
        if (axis == null) {
            return new JsonObject();
        }

        JsonObject cells = new JsonObject();
        addCommonAxisData(cells, axis);

        JsonArray itemArr = new JsonArray();
        JsonArray types = new JsonArray();
        for (String axisType : axis.types) {
            types.add(new JsonPrimitive(axisType));

            JsonObject item = new JsonObject();
            item.addProperty("id", axisType);
            item.addProperty("filter", axis.useFilter ? axis.filter : null);
            if (isCellData) {
                item.addProperty("data", BoardItemRegistry.get(axisType).getDefinition());
            }
            itemArr.add(item);
        }

        cells.add("types", types);
        cells.add("items", itemArr);
        modifyOrderingBlock(cells);

        return cells;
    }

    /**
     * Only an ordering that is a JSON object is changed; an existing name is kept.
     */
    private static void modifyOrderingBlock(JsonObject axis) {
        JsonElement ordering = axis.get("ordering");
        if (ordering != null && ordering.isJsonObject()
                && ordering.getAsJsonObject().get("direction") != null
                && ordering.getAsJsonObject().get("name") == null) {
            ordering.getAsJsonObject().addProperty("name", "Rank");
        }
    }

    /**
     * The filter is null unless useFilter is set, and the ordering object is serialized by Gson as
     * it stands.
     */
    private static void addCommonAxisData(JsonObject axis, ViewsMenuItemData.BoardAxis axisObject) {
        axis.addProperty("useFilter", axisObject.useFilter);
        axis.addProperty("filter", axisObject.useFilter ? axisObject.filter : null);
        axis.add("ordering", getJsonParser().toJsonTree(axisObject.ordering));
    }

    /**
     * The axis id is its first type, or an empty string when the axis has no types.
     */
    private static JsonElement getAxis(ViewsMenuItemData.BoardAxis axisObject) {
        if (axisObject == null) {
            return new JsonObject();
        }

        JsonObject axis = new JsonObject();
        List<String> axisTypes = axisObject.types;
        axis.addProperty("id", axisTypes != null && axisTypes.size() > 0
                ? axisObject.types.get(0)
                : "");

        addCommonAxisData(axis, axisObject);
        addAxisTypesData(axis, axisObject.types);

        modifyOrderingBlock(axis);

        return axis;
    }

    /**
     * For user and assigneduser axes, matched in any case, a field list for the user data is added
     * under data.
     */
    private static void addAxisTypesData(JsonObject axis, List<String> types) {
        if (types == null || types.size() == 0) {
            return;
        }
        String axisTypeId = types.get(0);

        if ("user".equalsIgnoreCase(axisTypeId) || "assigneduser".equalsIgnoreCase(axisTypeId)) {
            String userData = "{id,lastName,firstName,avatarUri}";
            axis.addProperty("data", userData);
        }
    }

    /**
     * cardFilter is sent only when the card filter is enabled; otherwise it is null.
     */
    private static JsonElement getUserData(@NonNull ViewsMenuItemData.UserData userData) {
        JsonObject json = new JsonObject();
        json.addProperty("cardFilter", userData.cardFilterEnabled ? userData.cardFilter : null);
        return json;
    }

    private static Gson getJsonParser() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }
}

// Stand-in Targetprocess server: the /notifications hub (long polling, see SIGNALR_PROTOCOL) that tells subscribed boards of changed cards.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Hub {
    private static final long POLL_MS = 20000;

    private final Slice slice;
    private final Map<String, List<JsonObject>> subscriptions = new HashMap<>();
    private final Map<String, JsonArray> queues = new HashMap<>();

    Hub(Slice slice) {
        this.slice = slice;
    }

    JsonElement handle(StubServer.Call c) throws InterruptedException {
        String op = c.path.substring(c.path.lastIndexOf('/') + 1).toLowerCase();
        String id = c.q.get("connectionId");
        JsonObject r = new JsonObject();
        synchronized (this) {
            if (op.equals("connect")) {
                id = UUID.randomUUID().toString();
                subscriptions.put(id, new ArrayList<>());
                queues.put(id, new JsonArray());
                r.addProperty("connectionId", id);
                return r;
            }
            if (op.equals("invoke")) {
                JsonObject b = c.body();
                id = b.get("connectionId").getAsString();
                if (!subscriptions.containsKey(id)) throw new StubServer.Fail(404, "No connection " + id);
                if (b.get("method").getAsString().equalsIgnoreCase("Subscribe"))
                    for (JsonElement a : b.getAsJsonArray("args"))
                        subscriptions.get(id).add(a.getAsJsonObject().getAsJsonObject("Parameters").getAsJsonObject("Definition"));
                r.add("result", null);
                return r;
            }
            if (!queues.containsKey(id)) throw new StubServer.Fail(404, "No connection " + id);
            if (op.equals("disconnect")) {
                subscriptions.remove(id);
                queues.remove(id);
                return r;
            }
            long end = System.currentTimeMillis() + POLL_MS;
            while (queues.containsKey(id) && queues.get(id).size() == 0 && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
            JsonArray messages = queues.containsKey(id) ? queues.put(id, new JsonArray()) : new JsonArray();
            return messages;
        }
    }

    /** Tells every board that shows (or showed) the card that it was "Added", "Updated" or "Deleted". */
    synchronized void changed(JsonObject e, String modification) {
        for (Map.Entry<String, List<JsonObject>> con : subscriptions.entrySet())
            for (JsonObject def : con.getValue()) {
                if (!def.has("cells") || !def.getAsJsonObject("cells").toString().toLowerCase().contains("\"" + Store.type(e).toLowerCase() + "\"")) continue;
                List<String[]> place = slice.place(def, e);
                boolean shown = !place.isEmpty();
                if (!shown && modification.equals("Added")) continue;
                if (!shown) place.add(new String[]{null, null});
                JsonArray items = new JsonArray();
                for (String[] cell : place) {
                    JsonObject item = new JsonObject();
                    item.addProperty("location", "card");
                    item.addProperty("modification", shown || modification.equals("Deleted") ? modification : "NotInSlice");
                    item.addProperty("x", cell[0]);
                    item.addProperty("y", cell[1]);
                    item.add("data", slice.card(def, e));
                    items.add(item);
                }
                JsonObject group = new JsonObject(), arg = new JsonObject(), message = new JsonObject();
                JsonArray data = new JsonArray(), args = new JsonArray();
                group.add("items", items);
                data.add(group);
                arg.addProperty("Data", data.toString());
                args.add(arg);
                message.addProperty("hub", "slice");
                message.addProperty("method", "notifyChanged");
                message.add("args", args);
                queues.get(con.getKey()).add(message);
            }
        notifyAll();
    }
}

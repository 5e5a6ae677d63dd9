// Stand-in Targetprocess server: the slice API of boards (axes, cells, counts, moves), data templates and add data.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Slice {
    private final Store s;

    Slice(Store s) {
        this.s = s;
    }

    static String b64(String v) {
        return Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String k) {
        return k == null || k.isEmpty() ? null : new String(Base64.getDecoder().decode(k), StandardCharsets.UTF_8);
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    // ---- which cards a board shows and where ----
    private List<String> types(JsonObject def) {
        List<String> r = new ArrayList<>();
        JsonObject cells = obj(def, "cells");
        for (JsonElement t : cells.has("types") ? cells.getAsJsonArray("types") : new JsonArray())
            if (Store.type(t.getAsString()) != null) r.add(Store.type(t.getAsString()));
        return r;
    }

    boolean inContext(JsonObject e, String acid) {
        JsonObject c = Api.context(s, acid);
        String t = Store.type(e);
        if (t.equals("Project") || Store.raw(e, "Project") != null)
            if (!Api.ids(c, "SelectedProjects").contains(t.equals("Project") ? Store.id(e) : Store.refId(e, "Project"))) return false;
        if (t.equals("Team") || Store.ASSIGNABLES.contains(t)) {
            int team = t.equals("Team") ? Store.id(e) : Store.refId(e, "Team");
            return team < 0 ? c.get("IsNoTeamIncluded").getAsBoolean() : Api.ids(c, "SelectedTeams").contains(team);
        }
        return true;
    }

    private List<JsonObject> cards(JsonObject def) {
        List<JsonObject> r = new ArrayList<>();
        String acid = str(obj(def, "global"), "acid");
        for (String t : types(def)) for (JsonObject e : s.list(t)) if (inContext(e, acid) && passes(def, e)) r.add(e);
        JsonObject ordering = obj(obj(def, "cells"), "ordering");
        String by = str(ordering, "name") == null || "Rank".equalsIgnoreCase(str(ordering, "name")) ? "NumericPriority" : str(ordering, "name").replace(" ", "");
        Comparator<JsonObject> c = (a, b) -> Expr.compare(s.get(a, by), s.get(b, by));
        r.sort("Desc".equalsIgnoreCase(str(ordering, "direction")) ? c.reversed() : c);
        return r;
    }

    /** Whether a card passes the view's cell filter and the user's card filter ("?Name is not 'x' and ..."). */
    private boolean passes(JsonObject def, JsonObject e) {
        for (String f : new String[]{str(obj(def, "cells"), "filter"), str(obj(def, "user"), "cardFilter")})
            if (f != null && !f.isBlank() && !Expr.truth(Expr.where(s, f.replaceFirst("^\\s*\\?", "")).ev(e))) return false;
        return true;
    }

    /** The keys of the lanes of an axis that a card stands in. */
    List<String> lanes(JsonObject e, String axis) {
        List<String> r = new ArrayList<>();
        if (axis == null || axis.isEmpty()) r.add(null);
        else if (axis.equalsIgnoreCase("entitystate")) r.add(b64(s.name(s.get(e, "EntityState"))));
        else {
            JsonElement v = s.get(e, axis);
            for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray().asList() : List.of(v))
                if (x.isJsonObject()) r.add(b64(x.getAsJsonObject().get("Id").getAsString()));
            if (r.isEmpty()) r.add(b64("null"));
        }
        return r;
    }

    private static String axisId(JsonObject def, String xy) {
        return str(obj(def, xy), "id");
    }

    private List<String[]> cells(JsonObject def, JsonObject e) {
        List<String[]> r = new ArrayList<>();
        for (String x : lanes(e, axisId(def, "x"))) for (String y : lanes(e, axisId(def, "y"))) r.add(new String[]{x, y});
        return r;
    }

    /** Where a card of a board stands, or nothing if the board does not show it. */
    List<String[]> place(JsonObject def, JsonObject e) {
        return types(def).contains(Store.type(e)) && s.byId.containsKey(Store.id(e)) && inContext(e, str(obj(def, "global"), "acid")) && passes(def, e)
                ? cells(def, e) : new ArrayList<>();
    }

    JsonObject card(JsonObject def, JsonObject e) {
        String data = "{id,name}";
        for (JsonElement i : obj(def, "cells").has("items") ? obj(def, "cells").getAsJsonArray("items") : new JsonArray())
            if (Store.type(e).equalsIgnoreCase(str(i.getAsJsonObject(), "id")) && str(i.getAsJsonObject(), "data") != null)
                data = str(i.getAsJsonObject(), "data");
        JsonObject c = new JsonObject();
        c.addProperty("id", b64(String.valueOf(Store.id(e))));
        c.add("type", e.get("ResourceType"));
        c.add("data", Expr.select(s, data).ev(e));
        c.addProperty("orderingValue", -Store.num(e, "NumericPriority")); // the app shows a cell by falling orderingValue for "Asc"
        return c;
    }

    // ---- slice requests ----
    JsonObject axis(JsonObject body, String xy) {
        JsonObject def = obj(body, "definition"), ax = obj(def, xy);
        String id = str(ax, "id"), acid = str(obj(def, "global"), "acid");
        Map<String, JsonObject> lanes = new LinkedHashMap<>();
        List<JsonObject> cand = new ArrayList<>();
        if ("entitystate".equalsIgnoreCase(id)) {
            for (String t : types(def)) for (JsonObject p : s.list("Project"))
                if (inContext(p, acid)) cand.addAll(s.states(t, s.process(p)));
        } else if (id != null && Store.type(id.replace("assigned", "")) != null) {
            for (JsonObject e : s.list(Store.type(id.replace("assigned", ""))))
                if (inContext(e, acid) && (!e.has("IsActive") || e.get("IsActive").getAsBoolean())) cand.add(e);
        }
        cand.sort(Comparator.comparingDouble(e -> Store.num(e, "NumericPriority")));
        for (JsonObject e : cand) lanes.putIfAbsent("entitystate".equalsIgnoreCase(id) ? b64(s.name(e)) : b64(e.get("Id").getAsString()), e);
        boolean none = false;
        for (JsonObject c : cards(def)) none |= lanes(c, id).contains(b64("null"));
        if (none) lanes.put(b64("null"), null);
        JsonArray items = new JsonArray();
        String data = str(ax, "data") != null ? str(ax, "data") : "{id,name}";
        for (Map.Entry<String, JsonObject> l : lanes.entrySet()) {
            JsonObject item = new JsonObject(), cell = new JsonObject(), dyn = new JsonObject();
            item.addProperty("id", l.getKey());
            item.add("type", l.getValue() == null ? JsonNull.INSTANCE : l.getValue().get("ResourceType"));
            JsonObject d = l.getValue() == null ? new JsonObject() : Expr.select(s, data).ev(l.getValue()).getAsJsonObject();
            if (l.getValue() == null) d.addProperty("name", "No " + Store.type(id.replace("assigned", "")));
            item.add("data", d);
            cell.addProperty(xy, l.getKey());
            dyn.add("items", new JsonArray());
            dyn.getAsJsonArray("items").add(item);
            cell.add("dynamic", dyn);
            cell.addProperty("orderingValue", items.size());
            items.add(cell);
        }
        JsonObject meta = new JsonObject(), r = new JsonObject();
        meta.addProperty("name", "entitystate".equalsIgnoreCase(id) ? "State" : id == null ? "" : Store.type(id.replace("assigned", "")));
        r.add("items", items);
        r.add("metaInfo", meta);
        return r;
    }

    private Map<String, List<JsonObject>> grid(JsonObject body) {
        JsonObject def = obj(body, "definition");
        Expr.E where = str(body, "where") == null ? null : Expr.where(s, str(body, "where"));
        Map<String, List<JsonObject>> grid = new LinkedHashMap<>();
        for (JsonObject e : cards(def))
            for (String[] c : cells(def, e)) {
                JsonObject pos = new JsonObject();
                pos.addProperty("x", c[0]);
                pos.addProperty("y", c[1]);
                if (where == null || Expr.truth(where.ev(pos))) grid.computeIfAbsent(pos.toString(), k -> new ArrayList<>()).add(e);
            }
        return grid;
    }

    JsonObject cells(JsonObject body) {
        JsonObject def = obj(body, "definition"), r = new JsonObject(), meta = new JsonObject();
        int skip = body.has("skip") ? body.get("skip").getAsInt() : 0, take = body.has("take") ? body.get("take").getAsInt() : 999;
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : grid(body).entrySet()) {
            JsonObject cell = JsonParser.parseString(g.getKey()).getAsJsonObject(), dyn = new JsonObject();
            JsonArray cards = new JsonArray();
            for (JsonObject e : g.getValue().subList(Math.min(skip, g.getValue().size()), Math.min(skip + take, g.getValue().size())))
                cards.add(card(def, e));
            dyn.add("items", cards);
            cell.add("dynamic", dyn);
            items.add(cell);
        }
        String by = str(obj(obj(def, "cells"), "ordering"), "name");
        meta.addProperty("isPrioritizable", by == null || by.equalsIgnoreCase("Rank"));
        r.add("items", items);
        r.add("metaInfo", meta);
        return r;
    }

    JsonObject counts(JsonObject body) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> g : grid(body).entrySet()) {
            JsonObject c = JsonParser.parseString(g.getKey()).getAsJsonObject();
            for (String xy : new String[]{"x", "y"})
                if (c.has(xy) && !c.get(xy).isJsonNull()) n.merge(xy + ":" + c.get(xy).getAsString(), g.getValue().size(), Integer::sum);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> c : n.entrySet()) {
            JsonObject item = new JsonObject(), count = new JsonObject();
            item.addProperty(c.getKey().substring(0, 1), c.getKey().substring(2));
            count.addProperty("count", c.getValue());
            item.add("counts", new JsonArray());
            item.getAsJsonArray("counts").add(count);
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    JsonObject move(JsonObject body, JsonObject user) {
        JsonObject def = obj(body, "definition"), r = new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement i : body.getAsJsonArray("items")) {
            JsonObject m = i.getAsJsonObject(), change = new JsonObject();
            JsonObject e = s.byId(Integer.parseInt(unb64(str(m, "itemId"))), null);
            if (e == null) continue;
            for (String xy : new String[]{"x", "y"})
                if (str(m, xy) != null && !str(m, xy).equals(str(m, "old" + xy.toUpperCase()))) {
                    String axis = axisId(def, xy), v = unb64(str(m, xy));
                    if ("entitystate".equalsIgnoreCase(axis)) {
                        for (JsonObject st : s.states(Store.type(e), s.process(e))) if (s.name(st).equals(v)) change.add("EntityState", Store.ref(st));
                    } else if ("assigneduser".equalsIgnoreCase(axis)) {
                        String old = unb64(str(m, "old" + xy.toUpperCase()));
                        for (JsonObject a : s.list("Assignment"))
                            if (Store.refId(a, "Assignable") == Store.id(e) && String.valueOf(Store.refId(a, "GeneralUser")).equals(old)) s.delete(a, user);
                        if (!"null".equals(v)) s.create("Assignment", JsonParser.parseString("{\"Assignable\":{\"Id\":" + Store.id(e)
                                + "},\"GeneralUser\":{\"Id\":" + v + "}}").getAsJsonObject(), user);
                    } else change.add(Store.type(axis) != null ? Store.type(axis) : Store.cap(s.key(axis)),
                            "null".equals(v) ? JsonNull.INSTANCE : JsonParser.parseString("{\"Id\":" + v + "}"));
                }
            JsonObject before = str(m, "beforeItemId") == null || str(m, "beforeItemId").isEmpty() ? null : s.byId(Integer.parseInt(unb64(str(m, "beforeItemId"))), null);
            JsonObject after = str(m, "afterItemId") == null || str(m, "afterItemId").isEmpty() ? null : s.byId(Integer.parseInt(unb64(str(m, "afterItemId"))), null);
            if (before != null || after != null) {
                boolean desc = "Desc".equalsIgnoreCase(str(obj(obj(def, "cells"), "ordering"), "direction"));
                double b = before == null ? 0 : Store.num(before, "NumericPriority"), a = after == null ? 0 : Store.num(after, "NumericPriority");
                change.addProperty("NumericPriority", before == null ? a + (desc ? 1 : -1) : after == null ? b + (desc ? -1 : 1) : (a + b) / 2);
            }
            s.update(e, change, user);
            JsonObject group = new JsonObject();
            JsonArray placed = new JsonArray();
            for (String[] c : place(def, e)) {
                JsonObject p = new JsonObject();
                p.add("dataItem", card(def, e));
                p.addProperty("x", c[0]);
                p.addProperty("y", c[1]);
                placed.add(p);
            }
            group.add("items", placed);
            out.add(group);
        }
        r.add("items", out);
        return r;
    }

    // ---- data templates and add data (quick add, time) ----
    private static JsonObject field(JsonArray to, String id, String caption, String type, boolean required) {
        JsonObject f = new JsonObject(), o = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("caption", caption);
        f.addProperty("type", type);
        f.addProperty("required", required);
        f.add("options", o);
        to.add(f);
        return o;
    }

    private void values(JsonObject o, List<JsonObject> from, int selected) {
        JsonArray v = new JsonArray();
        for (JsonObject e : from) {
            JsonObject x = new JsonObject();
            x.add("id", e.get("Id"));
            x.add("title", s.get(e, "Name"));
            v.add(x);
        }
        o.add("values", v);
        o.addProperty("selectedValue", selected);
    }

    private JsonArray entities(List<JsonObject> from) {
        JsonArray a = new JsonArray();
        for (JsonObject e : from) a.add(Expr.select(s, "{id,name,icon,abbreviation,color}").ev(e));
        return a;
    }

    JsonObject template(String type, JsonObject parent) {
        String t = Store.type(type) == null ? type : Store.type(type);
        JsonArray fs = new JsonArray();
        int project = parent == null ? -1 : Store.isA(parent, "Project") ? Store.id(parent) : Store.refId(parent, "Project");
        List<JsonObject> projects = new ArrayList<>();
        for (JsonObject p : s.list("Project")) if (!p.has("IsActive") || p.get("IsActive").getAsBoolean()) projects.add(p);
        if (t.equals("Time")) {
            field(fs, "Spent", "Spent", "Number", true).addProperty("defaultValue", 0);
            JsonObject remain = field(fs, "Remain", "Remain", "Number", true);
            JsonArray defaults = new JsonArray(), roleValues = new JsonArray();
            if (parent != null) defaults.add(JsonParser.parseString("{\"key\":null,\"value\":" + Store.num(parent, "TimeRemain") + "}"));
            List<JsonObject> roles = new ArrayList<>();
            for (JsonElement re : parent == null ? new JsonArray() : s.get(parent, "RoleEfforts").getAsJsonArray()) {
                JsonObject r = re.getAsJsonObject();
                defaults.add(JsonParser.parseString("{\"key\":" + Store.refId(r, "Role") + ",\"value\":" + Store.num(r, "EffortToDo") + "}"));
                if (s.get(r, "Role").isJsonObject()) roles.add(s.get(r, "Role").getAsJsonObject());
            }
            remain.add("defaultValues", defaults);
            field(fs, "Description", "Description", "Text", false);
            values(field(fs, "Role", "Role", "DDL", false), roles, roles.isEmpty() ? -1 : Store.id(roles.get(0)));
            field(fs, "Date", "Date", "Date", true).addProperty("defaultValue", Store.now());
            values(field(fs, "Project", "Project", "DDL", false), projects, project);
        } else if (t.equals("User")) {
            for (String f : new String[]{"FirstName", "LastName", "Email", "Login"}) field(fs, f, f, "Text", f.startsWith("E") || f.startsWith("Lo"));
            field(fs, "Password", "Password", "Password", true);
        } else {
            field(fs, "Name", "Name", "Text", true);
            if (!List.of("Project", "Program", "Team", "TeamIteration").contains(t))
                values(field(fs, "Project", "Project", "DDL", true), projects, project >= 0 ? project : projects.isEmpty() ? -1 : Store.id(projects.get(0)));
            String selector = t.equals("Task") ? "UserStory" : t.equals("Iteration") ? "Release" : t.equals("TestPlanRun") ? "TestPlan" : null;
            if (selector != null && (parent == null || !Store.isA(parent, selector))) {
                JsonObject o = field(fs, selector, selector, selector + "Selector", !t.equals("Iteration"));
                o.addProperty("entityType", selector);
                o.add("filter", JsonParser.parseString("{\"project\":" + project + "}"));
            }
            if (Store.ASSIGNABLES.contains(t) || t.equals("TeamIteration")) {
                JsonObject o = field(fs, t.equals("TeamIteration") ? "Team" : "AssignedTeams", "Team", "TeamMultiSelect", t.equals("TeamIteration"));
                o.add("teams", entities(s.list("Team")));
                o.add("selectedTeams", new JsonArray());
            }
            if (t.equals("Team")) field(fs, "TeamProjects", "Projects", "ProjectMultiSelect", false).add("projects", entities(projects));
            if (List.of("Release", "Iteration", "TeamIteration").contains(t)) field(fs, "StartDate", "Start Date", "Date", true);
            if (List.of("Release", "Iteration").contains(t)) field(fs, "EndDate", "End Date", "Date", true);
            if (t.equals("Build")) field(fs, "BuildDate", "Build Date", "DateTime", false);
        }
        JsonObject r = new JsonObject(), res = new JsonObject(), items = new JsonObject();
        res.addProperty("name", type);
        items.add("items", fs);
        r.add("availableResource", res);
        r.add("fieldTemplates", items);
        return r;
    }

    JsonObject add(String type, JsonArray values, JsonObject parent, JsonObject user) {
        String t = Store.type(type);
        JsonObject body = new JsonObject();
        for (JsonElement ve : values) {
            JsonObject v = ve.getAsJsonObject();
            String id = str(v, "id") != null ? str(v, "id") : str(v, "name"), kind = String.valueOf(str(v, "type") != null ? str(v, "type") : str(v, "dataSource"));
            String val = str(v, "value");
            if (id == null || val == null || val.isEmpty()) continue;
            if (kind.equalsIgnoreCase("DDL") || kind.endsWith("Selector")) body.add(id, JsonParser.parseString("{\"Id\":" + val + "}"));
            else if (kind.endsWith("MultiSelect")) {
                JsonArray a = JsonParser.parseString(val).getAsJsonArray();
                if (Store.type(id) != null && Store.plural(Store.type(id)).equalsIgnoreCase(id)) body.add(id, a);
                else if (a.size() > 0) {
                    Map.Entry<String, JsonElement> first = a.get(0).getAsJsonObject().entrySet().iterator().next();
                    body.add(first.getValue().isJsonObject() ? first.getKey() : id, first.getValue().isJsonObject() ? first.getValue() : a.get(0));
                }
            } else if (kind.equalsIgnoreCase("Number") || kind.equalsIgnoreCase("Integer")) body.addProperty(id, Double.parseDouble(val));
            else body.addProperty(id, val);
        }
        if (parent != null) body.add(t.equals("Time") ? "Assignable" : Store.type(parent), Store.ref(parent));
        return s.create(t, body, user);
    }

    JsonObject times(JsonObject body) {
        String data = "{id,spent,remain,description,date}";
        for (JsonElement i : obj(obj(body, "definition"), "cells").getAsJsonArray("items"))
            if (str(i.getAsJsonObject(), "data") != null) data = str(i.getAsJsonObject(), "data");
        List<JsonObject> times = new ArrayList<>();
        for (JsonObject t : s.list("Time")) if (Store.refId(t, "Assignable") == body.get("entityId").getAsInt()) times.add(t);
        times.sort((a, b) -> Long.compare(Store.ms(Store.str(b, "Date")), Store.ms(Store.str(a, "Date"))));
        JsonArray items = new JsonArray();
        for (JsonObject t : times.subList(0, Math.min(times.size(), body.has("take") ? body.get("take").getAsInt() : 999))) {
            JsonObject item = new JsonObject(), di = new JsonObject();
            di.add("data", Expr.select(s, data).ev(t));
            item.add("dataItem", di);
            items.add(item);
        }
        JsonObject nodes = new JsonObject(), r = new JsonObject();
        nodes.add("items", items);
        r.add("nodes", nodes);
        return r;
    }
}

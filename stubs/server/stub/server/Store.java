// Stand-in Targetprocess server: its store of entities (loaded from a JSON file), their relations and changes.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads entities grouped by type from a JSON file into in-memory indexes by id and by type, and
 * numbers new entities and History records from one counter set above the highest loaded id. Reads
 * go through get, which matches field names case-insensitively, resolves references to stored
 * objects and derives fields such as user names, IsCurrent, assigned users, relations and inverse
 * collections. create, update and delete change entities through apply, then changed keeps
 * dependent efforts, times and state dates in step. Updates to assignables add a History record
 * that is kept only when a tracked field changed, and a Hub, when set, is told of each general
 * entity added, updated or deleted.
 */
public final class Store {
    static final List<String> TYPES = Arrays.asList("UserStory", "Bug", "Task", "Feature", "Epic", "Request", "TestPlan",
            "TestPlanRun", "TestCase", "Impediment", "Build", "Iteration", "TeamIteration", "Release", "Project", "Program",
            "Team", "User", "Comment", "Attachment", "Assignment", "RoleEffort", "EntityState", "EntityType", "Process",
            "Priority", "Severity", "Role", "RequestType", "ProjectMember", "TeamMember", "TeamProject", "Workflow", "Tag",
            "Relation", "RelationType", "Time", "GeneralFollower", "GeneralConversion", "CustomField", "History");
    static final List<String> GENERALS = TYPES.subList(0, 17), ASSIGNABLES = TYPES.subList(0, 8);
    static final List<String> TRACKED = Arrays.asList("Name", "Description", "EntityState", "Priority", "Severity",
            "Release", "Iteration", "TeamIteration", "LastCommentDate");
    private static final Pattern TP_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    public final JsonObject root;
    final Map<Integer, JsonObject> byId = new HashMap<>();
    final Map<String, List<JsonObject>> byType = new HashMap<>();
    final Map<String, String> keys = new HashMap<>();
    final Map<Integer, byte[]> files = new HashMap<>();
    Hub hub;
    private int nextId = 1;

    public Store(String path) throws IOException {
        root = JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject();
        for (String k : "Id,Name,FullName,EntityType,AssignedUser,IsCurrent,MasterRelations,SlaveRelations".split(",")) reg(k);
        for (Map.Entry<String, JsonElement> t : root.getAsJsonObject("entities").entrySet())
            for (JsonElement e : t.getValue().getAsJsonArray()) add(type(t.getKey()), e.getAsJsonObject());
        for (int id : byId.keySet()) nextId = Math.max(nextId, id + 1);
        if (root.has("notifications")) for (JsonElement n : root.getAsJsonArray("notifications")) relative(n.getAsJsonObject());
    }

    /** Dates of the store file may be given relative to its loading, as "now", "now-3d" or "now+2d". */
    private static void relative(JsonObject e) {
        for (Map.Entry<String, JsonElement> f : e.entrySet())
            if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().matches("now([+-]\\d+d)?")) {
                String d = f.getValue().getAsString();
                f.setValue(new JsonPrimitive(date(System.currentTimeMillis() + (d.length() > 3 ? Long.parseLong(d.substring(3, d.length() - 1)) * 86400000L : 0))));
            }
    }

    // ---- types ----
    static String type(String name) {
        if ("general".equalsIgnoreCase(name) || "generals".equalsIgnoreCase(name)) return "General";
        if ("assignable".equalsIgnoreCase(name) || "assignables".equalsIgnoreCase(name)) return "Assignable";
        for (String t : TYPES) if (t.equalsIgnoreCase(name) || plural(t).equalsIgnoreCase(name)) return t;
        return null;
    }

    static String plural(String t) {
        return t.endsWith("y") ? t.substring(0, t.length() - 1) + "ies" : t.endsWith("s") ? t + "es" : t + "s";
    }

    static String type(JsonObject e) {
        return e.get("ResourceType").getAsString();
    }

    static boolean isA(JsonObject e, String t) {
        String et = type(e);
        return et.equals(t) || "General".equals(t) && GENERALS.contains(et) || "Assignable".equals(t) && ASSIGNABLES.contains(et);
    }

    public List<JsonObject> list(String t) {
        if (!"General".equals(t) && !"Assignable".equals(t)) return new ArrayList<>(byType.getOrDefault(t, List.of()));
        List<JsonObject> r = new ArrayList<>();
        for (String s : "General".equals(t) ? GENERALS : ASSIGNABLES) r.addAll(byType.getOrDefault(s, List.of()));
        r.sort((a, b) -> id(a) - id(b));
        return r;
    }

    static int id(JsonObject e) {
        return e.get("Id").getAsInt();
    }

    JsonObject byId(int id, String t) {
        JsonObject e = byId.get(id);
        return e != null && (t == null || isA(e, t)) ? e : null;
    }

    /** The spelling of a field name as the store has it. */
    String key(String k) {
        return keys.getOrDefault(k.toLowerCase(), k);
    }

    private void reg(String k) {
        keys.putIfAbsent(k.toLowerCase(), k);
    }

    static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private void add(String t, JsonObject e) {
        relative(e);
        e.addProperty("ResourceType", t);
        e.keySet().forEach(this::reg);
        byType.computeIfAbsent(t, x -> new ArrayList<>()).add(e);
        byId.put(id(e), e);
    }

    // ---- reading: stored fields, references, computed and inverse properties ----
    static JsonElement raw(JsonObject e, String p) {
        for (Map.Entry<String, JsonElement> f : e.entrySet()) if (f.getKey().equalsIgnoreCase(p)) return f.getValue();
        return null;
    }

    static boolean isRef(JsonElement v) {
        if (!v.isJsonObject() || !v.getAsJsonObject().has("Id")) return false;
        for (String k : v.getAsJsonObject().keySet()) if (!k.equals("Id") && !k.equals("Name") && !k.equals("ResourceType")) return false;
        return true;
    }

    JsonElement deref(JsonElement v) {
        if (v == null || v.isJsonNull()) return JsonNull.INSTANCE;
        if (isRef(v)) {
            JsonObject e = byId.get(v.getAsJsonObject().get("Id").getAsInt());
            return e == null ? JsonNull.INSTANCE : e;
        }
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : v.getAsJsonArray()) if (!deref(x).isJsonNull()) a.add(deref(x));
            return a;
        }
        return v;
    }

    JsonElement get(JsonObject e, String p) {
        JsonElement v = raw(e, p);
        if (v != null || !e.has("ResourceType")) return deref(v);
        String t = type(e), lp = p.toLowerCase();
        if (t.equals("User") && (lp.equals("name") || lp.equals("fullname")))
            return new JsonPrimitive((str(e, "FirstName") + " " + str(e, "LastName")).trim());
        if (lp.equals("entitytype")) {
            for (JsonObject et : list("EntityType")) if (t.equalsIgnoreCase(str(et, "Name"))) return et;
            return JsonNull.INSTANCE;
        }
        if (lp.equals("iscurrent") && e.has("StartDate")) {
            long now = System.currentTimeMillis();
            return new JsonPrimitive(ms(str(e, "StartDate")) <= now && now <= ms(str(e, "EndDate")));
        }
        JsonArray r = new JsonArray();
        if (lp.equals("assigneduser")) {
            for (JsonObject a : list("Assignment")) if (refId(a, "Assignable") == id(e)) r.add(get(a, "GeneralUser"));
            return r;
        }
        if (lp.equals("masterrelations") || lp.equals("slaverelations")) {
            for (JsonObject rel : list("Relation")) if (refId(rel, lp.startsWith("m") ? "Slave" : "Master") == id(e)) r.add(rel);
            return r;
        }
        if (lp.equals("customvalues")) { // v2: {customFields: [{name, type, value}]}
            JsonObject o = new JsonObject();
            o.add("customFields", lower(raw(e, "CustomFields") != null ? raw(e, "CustomFields") : new JsonArray()));
            return o;
        }
        String et = type(p);
        if (et == null || !plural(et).equalsIgnoreCase(p)) return JsonNull.INSTANCE;
        List<String> back = new ArrayList<>(List.of(t, plural(t)));
        if (GENERALS.contains(t)) back.add("General");
        if (ASSIGNABLES.contains(t)) back.add("Assignable");
        if (t.equals("User")) back.add("GeneralUser");
        for (JsonObject x : list(et))
            for (String b : back) if (refers(raw(x, b), id(e))) { r.add(x); break; }
        return r;
    }

    private static boolean refers(JsonElement v, int id) {
        if (v == null) return false;
        if (v.isJsonArray()) {
            for (JsonElement x : v.getAsJsonArray()) if (refers(x, id)) return true;
            return false;
        }
        return isRef(v) && v.getAsJsonObject().get("Id").getAsInt() == id;
    }

    private static JsonElement lower(JsonElement v) {
        JsonElement r = v.isJsonArray() ? new JsonArray() : v.isJsonObject() ? new JsonObject() : v;
        if (v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) r.getAsJsonArray().add(lower(x));
        if (v.isJsonObject()) for (Map.Entry<String, JsonElement> m : v.getAsJsonObject().entrySet()) r.getAsJsonObject().add(m.getKey().toLowerCase(), lower(m.getValue()));
        return r;
    }

    static int refId(JsonObject e, String p) {
        JsonElement v = raw(e, p);
        return v != null && isRef(v) ? v.getAsJsonObject().get("Id").getAsInt() : -1;
    }

    static String str(JsonObject e, String p) {
        JsonElement v = raw(e, p);
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    static JsonObject ref(JsonObject e) {
        JsonObject r = new JsonObject();
        r.add("Id", e.get("Id"));
        return r;
    }

    JsonObject process(JsonObject e) {
        JsonElement p = isA(e, "Project") ? e : get(e, "Project");
        JsonElement pr = p.isJsonObject() ? get(p.getAsJsonObject(), "Process") : JsonNull.INSTANCE;
        if (pr.isJsonObject()) return pr.getAsJsonObject();
        for (JsonObject x : list("Process")) if (x.has("IsDefault") && x.get("IsDefault").getAsBoolean()) return x;
        return null;
    }

    List<JsonObject> states(String t, JsonObject process) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : list("EntityState"))
            if (t.equalsIgnoreCase(name(get(s, "EntityType")))
                    && (process == null || refId(s, "Process") < 0 || refId(s, "Process") == id(process))) r.add(s);
        r.sort((a, b) -> Double.compare(num(a, "NumericPriority"), num(b, "NumericPriority")));
        return r;
    }

    String name(JsonElement e) {
        return e != null && e.isJsonObject() ? get(e.getAsJsonObject(), "Name").isJsonNull() ? "" : get(e.getAsJsonObject(), "Name").getAsString() : "";
    }

    static double num(JsonObject e, String p) {
        JsonElement v = raw(e, p);
        try {
            return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    // ---- dates ----
    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long ms) {
        return "/Date(" + ms + "+0000)/";
    }

    static long ms(String s) {
        Matcher m = TP_DATE.matcher(s == null ? "" : s);
        if (m.find()) return Long.parseLong(m.group(1));
        try {
            return s.length() <= 10 ? LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                    : OffsetDateTime.parse(s.matches(".*([+-]\\d\\d:\\d\\d|Z)$") ? s : s + "Z").toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    // ---- changes ----
    JsonObject create(String t, JsonObject body, JsonObject user) {
        JsonObject e = new JsonObject();
        e.addProperty("Id", nextId++);
        add(t, e);
        apply(e, body, user);
        String now = now();
        if (GENERALS.contains(t) || t.equals("Comment")) {
            fill(e, "CreateDate", new JsonPrimitive(now));
            fill(e, "Owner", ref(user));
        }
        if (GENERALS.contains(t)) {
            fill(e, "ModifyDate", new JsonPrimitive(now));
            fill(e, "Tags", new JsonPrimitive(""));
            double max = 0;
            for (JsonObject x : list(t)) max = Math.max(max, num(x, "NumericPriority"));
            fill(e, "NumericPriority", new JsonPrimitive(max + 1));
            for (JsonObject s : states(t, process(e))) if (s.get("IsInitial").getAsBoolean()) fill(e, "EntityState", ref(s));
        }
        if (t.equals("Project") || t.equals("User")) fill(e, "IsActive", new JsonPrimitive(true));
        if (t.equals("Request")) fill(e, "IsPrivate", new JsonPrimitive(false));
        if (ASSIGNABLES.contains(t)) for (String f : new String[]{"Effort", "EffortToDo", "EffortCompleted", "TimeSpent", "TimeRemain", "Progress"}) fill(e, f, new JsonPrimitive(0));
        if (t.equals("Time")) {
            fill(e, "User", ref(user));
            fill(e, "Date", new JsonPrimitive(now));
            if (raw(user, "Role") != null) fill(e, "Role", raw(user, "Role").deepCopy()); // the poster's own role, when none is chosen
        }
        if (t.equals("Attachment") || t.equals("GeneralFollower")) fill(e, t.equals("Attachment") ? "Owner" : "User", ref(user));
        if (t.equals("Attachment")) fill(e, "Date", new JsonPrimitive(now));
        changed(e, null, user);
        if (t.equals("Comment") && !str(e, "Description").startsWith("<!--markdown-->")) // its HTML sanitizer encodes @ : [ ]
            e.addProperty("Description", str(e, "Description").replaceAll("@(user|team):([^\\[<]+?)\\[([^\\]<]+)\\]", "&#64;$1&#58;$2&#91;$3&#93;"));
        if (t.equals("Comment") && get(e, "General").isJsonObject()) {
            JsonObject c = new JsonObject();
            c.add("LastCommentDate", e.get("CreateDate"));
            update(get(e, "General").getAsJsonObject(), c, user);
        }
        if (hub != null && GENERALS.contains(t)) hub.changed(e, "Added");
        return e;
    }

    private static void fill(JsonObject e, String k, JsonElement v) {
        if (raw(e, k) == null || raw(e, k).isJsonNull()) e.add(k, v);
    }

    void update(JsonObject e, JsonObject body, JsonObject user) {
        JsonObject before = e.deepCopy();
        apply(e, body, user);
        if (GENERALS.contains(type(e))) e.addProperty("ModifyDate", now());
        changed(e, before, user);
        if (ASSIGNABLES.contains(type(e))) history(e, before, user);
        if (hub != null && GENERALS.contains(type(e))) hub.changed(e, "Updated");
    }

    void delete(JsonObject e, JsonObject user) {
        if (hub != null && GENERALS.contains(type(e))) hub.changed(e, "Deleted");
        byType.get(type(e)).remove(e);
        byId.remove(id(e));
        files.remove(id(e));
        changed(e, null, user);
    }

    private void apply(JsonObject e, JsonObject body, JsonObject user) {
        for (Map.Entry<String, JsonElement> f : body.entrySet()) {
            String k = cap(f.getKey());
            JsonElement v = norm(f.getValue());
            if (k.equals("Id") || k.equals("ResourceType")) continue;
            if (k.equals("CustomFields") && v.isJsonArray()) {
                JsonArray cur = raw(e, k) != null && raw(e, k).isJsonArray() ? raw(e, k).getAsJsonArray() : new JsonArray();
                for (JsonElement c : v.getAsJsonArray()) {
                    for (int i = cur.size() - 1; i >= 0; i--)
                        if (str(cur.get(i).getAsJsonObject(), "Name").equals(str(c.getAsJsonObject(), "Name"))) cur.remove(i);
                    cur.add(c);
                }
                e.add(k, cur);
            } else if (v.isJsonArray() && type(k) != null && plural(type(k)).equalsIgnoreCase(k)
                    && v.getAsJsonArray().asList().stream().noneMatch(Store::isRef)) {
                for (JsonElement m : v.getAsJsonArray()) {
                    JsonObject o = m.getAsJsonObject();
                    o.add(type(e), ref(e));
                    create(type(k), o, user);
                }
            } else {
                for (String old : new ArrayList<>(e.keySet())) if (old.equalsIgnoreCase(k)) e.remove(old);
                if ((k.endsWith("Date") || k.equals("Date")) && v.isJsonPrimitive() && ms(v.getAsString()) != Long.MIN_VALUE)
                    v = new JsonPrimitive(date(ms(v.getAsString())));
                reg(k);
                e.add(k, v);
            }
        }
    }

    private static JsonElement norm(JsonElement v) {
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : v.getAsJsonArray()) a.add(norm(x));
            return a;
        }
        if (!v.isJsonObject()) return v;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : v.getAsJsonObject().entrySet()) o.add(cap(f.getKey()), norm(f.getValue()));
        return o;
    }

    /** Keeps what depends on a change consistent: dates of a state change, efforts, times, counts. */
    private void changed(JsonObject e, JsonObject before, JsonObject user) {
        String t = type(e);
        if (before != null && refId(e, "EntityState") != refId(before, "EntityState") && get(e, "EntityState").isJsonObject()) {
            JsonObject s = get(e, "EntityState").getAsJsonObject();
            if (s.get("IsFinal").getAsBoolean()) e.addProperty("EndDate", now());
            else e.add("EndDate", JsonNull.INSTANCE);
            if (s.get("IsInitial").getAsBoolean()) e.add("StartDate", JsonNull.INSTANCE);
            else fill(e, "StartDate", new JsonPrimitive(now()));
        }
        JsonElement a = get(e, "Assignable");
        if ((t.equals("RoleEffort") || t.equals("Time")) && a.isJsonObject()) {
            JsonObject as = a.getAsJsonObject();
            if (t.equals("RoleEffort") && byId.containsKey(id(e)))
                e.addProperty("EffortToDo", Math.max(0, num(e, "Effort") - num(e, "EffortCompleted")));
            double effort = 0, todo = 0, spent = 0;
            for (JsonElement r : get(as, "RoleEfforts").getAsJsonArray()) {
                effort += num(r.getAsJsonObject(), "Effort");
                todo += num(r.getAsJsonObject(), "EffortToDo");
            }
            JsonObject last = null;
            for (JsonElement x : get(as, "Times").getAsJsonArray()) {
                spent += num(x.getAsJsonObject(), "Spent");
                if (last == null || ms(str(x.getAsJsonObject(), "Date")) >= ms(str(last, "Date"))) last = x.getAsJsonObject();
            }
            JsonObject c = new JsonObject();
            if (t.equals("RoleEffort")) {
                c.addProperty("Effort", effort);
                c.addProperty("EffortToDo", todo);
                c.addProperty("EffortCompleted", effort - todo);
                c.addProperty("Progress", effort > 0 ? (effort - todo) / effort : 0);
            } else {
                c.addProperty("TimeSpent", spent);
                c.addProperty("TimeRemain", last == null ? 0 : num(last, "Remain"));
            }
            update(as, c, user);
        }
    }

    private void history(JsonObject e, JsonObject before, JsonObject user) {
        String t = type(e);
        JsonObject prev = null;
        for (JsonObject h : list("History")) if (refId(h, "Current" + t) == id(e)) prev = h;
        if (prev == null) prev = record(before, raw(before, "Owner") == null ? ref(user) : raw(before, "Owner"), "add", null, str(before, "CreateDate"));
        JsonObject h = record(e, ref(user), "update", prev, now());
        boolean any = false;
        for (String f : TRACKED) {
            boolean c = !String.valueOf(raw(before, f)).equals(String.valueOf(raw(e, f)));
            h.addProperty("IsChanged" + f, c);
            any |= c;
        }
        if (!any) delete(h, user);
    }

    private JsonObject record(JsonObject e, JsonElement modifier, String modification, JsonObject prev, String date) {
        JsonObject h = new JsonObject();
        for (String f : TRACKED) if (raw(e, f) != null) h.add(f, raw(e, f).deepCopy());
        JsonElement et = get(e, "EntityType");
        if (et.isJsonObject()) h.add("EntityType", ref(et.getAsJsonObject()));
        h.add("Current" + type(e), ref(e));
        h.add("Owner", raw(e, "Owner") == null ? JsonNull.INSTANCE : raw(e, "Owner"));
        h.add("Modifier", modifier);
        h.addProperty("Modification", modification);
        h.addProperty("Date", date);
        if (prev != null) h.add("PreviousHistoryRecord", ref(prev));
        h.addProperty("Id", nextId++);
        add("History", h);
        return h;
    }
}

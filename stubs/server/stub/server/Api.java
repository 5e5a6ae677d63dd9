// Stand-in Targetprocess server: its REST v1/v2 resources, contexts, views, history, search and plugin commands.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {
    private final Store s;
    private final Slice slice;

    Api(Store s, Slice slice) {
        this.s = s;
        this.slice = slice;
    }

    JsonElement route(StubServer.Call c) throws Exception {
        String p = c.path.toLowerCase();
        String[] seg = c.path.replaceAll("^/+|/+$", "").split("/");
        JsonObject r = new JsonObject();
        if (p.equals("/licensestatus.ashx")) {
            c.headers.put("X-TP_VERSION", s.root.get("version").getAsString());
            r.add("Version", s.root.get("version"));
            return r;
        }
        if (p.equals("/api/v1/authentication")) {
            r.addProperty("Token", c.server.token(c.user));
            return r;
        }
        if (p.startsWith("/api/v1/context")) {
            String ids = c.q.get("ids");
            if (seg.length > 3) return context(s, seg[3]);
            if (ids == null) return context(s, c.q.getOrDefault("projectIds", "*"), c.q.getOrDefault("teamIds", "*"));
            JsonObject e = s.byId(Integer.parseInt(ids), null);
            if (e == null) throw new StubServer.Fail(404, "No entity " + ids);
            int project = Store.isA(e, "Project") ? Store.id(e) : Store.refId(e, "Project");
            return context(s, project < 0 ? "*" : String.valueOf(project), "*");
        }
        if (p.equals("/api/v1/featuretoggling")) return s.root.get("features");
        if (p.startsWith("/api/v1/plugins")) return plugin(c, seg[seg.length - 1].toLowerCase());
        if (p.startsWith("/api/v1/")) return v1(c, seg);
        if (p.equals("/api/v2/context")) {
            JsonObject ctx = context(s, c.q.getOrDefault("projectIds", "*"), c.q.getOrDefault("teamIds", "*"));
            r.add("availableProjects", v2(items(ctx, "SelectedProjects"), "{id,name,isActive,color,isProduct,abbreviation,process,program}"));
            r.add("availableTeams", v2(items(ctx, "SelectedTeams"), "{id,name,icon,abbreviation}"));
            r.add("availableProcesses", v2(items(ctx, "Processes"), "{id,name}"));
            return r;
        }
        if (p.startsWith("/api/v2/") || p.startsWith("/api/history/v2/")) {
            String t = Store.type(seg[seg.length - 1]);
            if (t == null) throw new StubServer.Fail(404, "No resource " + seg[seg.length - 1]);
            List<JsonObject> all = new ArrayList<>();
            if (p.startsWith("/api/v2/")) all = s.list(t);
            else for (JsonObject h : s.list("History")) if (t.equalsIgnoreCase(s.name(s.get(h, "EntityType")))) all.add(h);
            List<JsonObject> found = filter(all, c.q.get("where"));
            return v2(found.subList(0, Math.min(found.size(), Integer.parseInt(c.q.getOrDefault("take", "1000")))), c.q.getOrDefault("select", "{id,name}"));
        }
        if (p.startsWith("/api/views/")) return views(c, seg);
        if (p.equals("/api/commentsuggestions/v1")) {
            String term = c.q.getOrDefault("term", "").toLowerCase();
            List<JsonObject> users = new ArrayList<>(), teams = new ArrayList<>();
            for (JsonObject u : s.list("User"))
                if (!u.has("IsActive") || u.get("IsActive").getAsBoolean())
                    for (String f : new String[]{"FirstName", "LastName", "Login", "Email"}) if (Store.str(u, f).toLowerCase().startsWith(term)) {
                        users.add(u);
                        break;
                    }
            for (JsonObject t : s.list("Team")) if (s.name(t).toLowerCase().startsWith(term)) teams.add(t);
            r.add("users", v2(users, "{id,name,firstName,lastName,email,login,avatarUri,isActive,role}").get("items"));
            r.add("teams", v2(teams, "{id,name,icon,abbreviation}").get("items"));
            return r;
        }
        if (p.startsWith("/slice/v1/")) {
            JsonObject b = c.body(), def = b.has("definition") ? b.getAsJsonObject("definition") : new JsonObject();
            JsonObject parent = def.has("entityId") ? s.byId(def.get("entityId").getAsInt(), null) : null;
            switch (seg[seg.length - 1].toLowerCase()) {
                case "xaxis": return slice.axis(b, "x");
                case "yaxis": return slice.axis(b, "y");
                case "cells": return slice.cells(b);
                case "axescounts": return slice.counts(b);
                case "movebatch": case "moveandprioritizebatch": return slice.move(b, c.user);
                case "treeview": return slice.times(b);
                case "datatemplate": return slice.template(b.get("dataItemType").getAsString(), null).get("fieldTemplates");
                case "viewdatatemplates": case "globaldatatemplateswithoutterms":
                    JsonArray items = new JsonArray();
                    if (def.has("templateTypesFilter")) for (JsonElement t : def.getAsJsonArray("templateTypesFilter")) items.add(slice.template(t.getAsString(), parent));
                    else for (JsonElement t : def.getAsJsonObject("cells").getAsJsonArray("items")) items.add(slice.template(t.getAsJsonObject().get("id").getAsString(), null));
                    r.add("items", items);
                    return r;
                case "viewadddata": case "listadddata":
                    String type = b.has("entityType") ? b.get("entityType").getAsString() : b.has("type") ? b.get("type").getAsString() : "Time";
                    if (type.equals("Time") && parent == null) throw new StubServer.Fail(400, "The time has no entity in its definition");
                    JsonObject e = slice.add(type, b.getAsJsonArray("values"), parent, c.user);
                    JsonObject data = Expr.select(s, "{id,name,resourceType as type}").ev(e).getAsJsonObject();
                    if (p.endsWith("viewadddata")) return data;
                    JsonArray list = new JsonArray();
                    list.add(JsonParser.parseString("{\"dataItem\":{\"data\":" + data + "}}"));
                    return list;
            }
        }
        if (p.startsWith("/entity/")) {
            JsonObject e = s.byId(Integer.parseInt(seg[1]), null);
            if (e == null) throw new StubServer.Fail(404, "No entity " + seg[1]);
            c.headers.put("Location", "/restui/board.aspx?#page=" + Store.type(e).toLowerCase() + "/" + seg[1]);
            throw new StubServer.Fail(302, "Moved");
        }
        if (p.equals("/uploadfile.ashx")) return upload(c);
        if (p.equals("/attachment.aspx")) {
            JsonObject a = s.byId(Integer.parseInt(c.q.getOrDefault("AttachmentID", "0")), "Attachment");
            if (a == null || !s.files.containsKey(Store.id(a))) throw new StubServer.Fail(404, "No file");
            c.file = s.files.get(Store.id(a));
            c.headers.put("Content-Type", Store.str(a, "MimeType"));
            return null;
        }
        if (p.equals("/pageservices/globalsettingsservice.asmx/getglobalsettings")) {
            r.add("d", s.root.get("settings"));
            return r;
        }
        if (p.equals("/pageservices/actionsservice.asmx/sendfeedback") || p.equals("/taus")) {
            String key = p.equals("/taus") ? "taus" : "feedback";
            if (!s.root.has(key)) s.root.add(key, new JsonArray());
            JsonElement b = JsonParser.parseString(new String(c.raw, StandardCharsets.UTF_8));
            if (b.isJsonArray()) s.root.getAsJsonArray(key).addAll(b.getAsJsonArray());
            else s.root.getAsJsonArray(key).add(b);
            r.addProperty("d", s.root.getAsJsonArray(key).size());
            return r;
        }
        throw new StubServer.Fail(404, "No such path " + c.path);
    }

    // ---- REST v1 ----
    private JsonElement v1(StubServer.Call c, String[] seg) {
        String t = Store.type(seg[2].replaceFirst("(?i)\\.asmx$", ""));
        if (t == null) throw new StubServer.Fail(404, "No resource " + seg[2]);
        List<Object[]> inc = Expr.include(c.q.getOrDefault("include", c.q.getOrDefault("resultInclude", "")));
        if (seg.length > 3 && seg[3].equalsIgnoreCase("LoggedUser")) return Expr.v1(s, c.user, inc);
        Integer id = seg.length > 3 ? Integer.valueOf(seg[3]) : null;
        if (seg.length > 5) {
            t = Store.type(seg[4]);
            id = Integer.valueOf(seg[5]);
        }
        String method = "DELETE".equalsIgnoreCase(c.override) ? "DELETE" : c.method;
        JsonObject body = method.equals("POST") ? c.body() : null;
        if (id == null && body != null && Store.raw(body, "Id") != null) id = Store.raw(body, "Id").getAsInt();
        JsonObject e = id == null ? null : s.byId(id, t);
        if (id != null && e == null) throw new StubServer.Fail(404, "No " + t + " " + id);
        switch (method) {
            case "DELETE":
                s.delete(e, c.user);
                return Expr.v1(s, e, Expr.include("[id]"));
            case "POST":
                if (e != null) s.update(e, body, c.user);
                else if (t.equals("General") || t.equals("Assignable")) throw new StubServer.Fail(400, "Cannot create " + t);
                else e = s.create(t, body, c.user);
                return Expr.v1(s, e, inc);
        }
        if (e != null) return Expr.v1(s, e, inc);
        // Lists every entity of the type whatever the caller may see, whereas Targetprocess limits
        // results to the projects the user has access to; take also has no upper bound here, while
        // the real API caps it at 1000.
        List<JsonObject> found = filter(s.list(t), c.q.get("where"));
        String by = c.q.getOrDefault("orderby", c.q.get("orderbydesc"));
        if (by != null) found.sort((a, b) -> (c.q.containsKey("orderby") ? 1 : -1) * Expr.compare(s.get(a, by), s.get(b, by)));
        int skip = Integer.parseInt(c.q.getOrDefault("skip", "0")), take = Integer.parseInt(c.q.getOrDefault("take", "25"));
        JsonObject r = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject x : found.subList(Math.min(skip, found.size()), Math.min(skip + take, found.size()))) items.add(Expr.v1(s, x, inc));
        r.add("Items", items);
        String next = c.url().replaceAll("([?&])skip=\\d+&?", "$1").replaceAll("[?&]$", "");
        if (skip + take < found.size()) r.addProperty("Next", next + (next.contains("?") ? "&" : "?") + "skip=" + (skip + take));
        return r;
    }

    private List<JsonObject> filter(List<JsonObject> all, String where) {
        if (where == null || where.isEmpty()) return all;
        Expr.E w = Expr.where(s, where);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : all) if (Expr.truth(w.ev(e))) r.add(e);
        return r;
    }

    private JsonObject v2(List<JsonObject> list, String select) {
        Expr.E sel = Expr.select(s, select);
        JsonArray items = new JsonArray();
        for (JsonObject e : list) items.add(sel.ev(e));
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    // ---- contexts: which projects and teams a view or the user works with ----
    static JsonObject context(Store s, String projectIds, String teamIds) throws Exception {
        String acid = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("p:" + projectIds + ";t:" + teamIds).getBytes(StandardCharsets.UTF_8))));
        if (!s.root.has("contexts")) s.root.add("contexts", new JsonObject());
        s.root.getAsJsonObject("contexts").add(acid, JsonParser.parseString("{\"projectIds\":\"" + projectIds + "\",\"teamIds\":\"" + teamIds + "\"}"));
        return context(s, acid);
    }

    static JsonObject context(Store s, String acid) {
        JsonObject saved = s.root.has("contexts") && acid != null && s.root.getAsJsonObject("contexts").has(acid)
                ? s.root.getAsJsonObject("contexts").getAsJsonObject(acid) : JsonParser.parseString("{\"projectIds\":\"*\",\"teamIds\":\"*\"}").getAsJsonObject();
        String ps = saved.get("projectIds").getAsString(), ts = saved.get("teamIds").getAsString();
        JsonArray projects = new JsonArray(), teams = new JsonArray(), processes = new JsonArray(), fields = new JsonArray();
        Set<JsonObject> procs = new LinkedHashSet<>();
        for (JsonObject p : s.list("Project"))
            if (ps.equals("*") ? !p.has("IsActive") || p.get("IsActive").getAsBoolean() : List.of(ps.split(",")).contains(p.get("Id").getAsString())) {
                projects.add(Expr.v1(s, p, null));
                if (s.process(p) != null) procs.add(s.process(p));
            }
        for (JsonObject t : s.list("Team")) if (ts.equals("*") || List.of(ts.split(",")).contains(t.get("Id").getAsString())) teams.add(Expr.v1(s, t, null));
        for (JsonObject pr : procs) processes.add(Expr.v1(s, pr, null));
        for (JsonObject f : s.list("CustomField"))
            if (Store.refId(f, "Process") < 0 || procs.contains(s.byId(Store.refId(f, "Process"), null))) fields.add(Expr.v1(s, f, null));
        JsonObject r = new JsonObject();
        r.addProperty("Acid", acid == null ? "" : acid);
        r.add("SelectedProjects", wrap(projects));
        r.add("SelectedTeams", wrap(teams));
        r.addProperty("IsNoTeamIncluded", ts.equals("*") || List.of(ts.split(",")).contains("null"));
        r.add("Processes", wrap(processes));
        r.add("CustomFields", wrap(fields));
        return r;
    }

    private static JsonObject wrap(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("Items", a);
        return o;
    }

    static Set<Integer> ids(JsonObject ctx, String key) {
        Set<Integer> r = new LinkedHashSet<>();
        for (JsonElement e : ctx.getAsJsonObject(key).getAsJsonArray("Items")) r.add(e.getAsJsonObject().get("Id").getAsInt());
        return r;
    }

    private List<JsonObject> items(JsonObject ctx, String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : ctx.getAsJsonObject(key).getAsJsonArray("Items")) r.add(s.byId(e.getAsJsonObject().get("Id").getAsInt(), null));
        return r;
    }

    // ---- views menu and boards ----
    private JsonElement views(StubServer.Call c, String[] seg) {
        if (seg.length > 4) {
            JsonObject data = find(s.root.getAsJsonArray("views"), seg[4]);
            if (data == null) throw new StubServer.Fail(404, "No view " + seg[4]);
            if (c.method.equals("POST")) for (Map.Entry<String, JsonElement> f : c.body().entrySet()) {
                if (!f.getKey().equals("user")) data.add(f.getKey(), f.getValue());
                else for (Map.Entry<String, JsonElement> u : f.getValue().getAsJsonObject().entrySet()) {
                    if (!data.has("user")) data.add("user", new JsonObject());
                    data.getAsJsonObject("user").add(u.getKey(), u.getValue());
                    if (u.getKey().equals("cardFilter"))
                        data.getAsJsonObject("user").addProperty("cardFilterEnabled", !u.getValue().isJsonNull() && !u.getValue().getAsString().isEmpty());
                }
            }
            return data;
        }
        String sel = c.q.getOrDefault("select", "").replaceAll("[{}\\s]", "");
        JsonObject r = new JsonObject();
        r.add("items", menu(s.root.getAsJsonArray("views"), seg[2].equalsIgnoreCase("v2"), sel.isEmpty() ? null : List.of(sel.split(",")), false));
        return r;
    }

    private static JsonObject find(JsonArray items, String key) {
        for (JsonElement i : items) {
            JsonObject item = i.getAsJsonObject(), data = item.getAsJsonObject("itemData");
            if (data != null && key.equals(data.get("key").getAsString()) && !"section".equals(item.get("itemType").getAsString())) return data;
            JsonObject inner = item.has("children") ? find(item.getAsJsonArray("children"), key) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static JsonArray menu(JsonArray items, boolean nested, List<String> keys, boolean inGroup) {
        JsonArray r = new JsonArray();
        for (JsonElement i : items) {
            JsonObject item = i.getAsJsonObject(), copy = new JsonObject(), data = new JsonObject();
            String type = item.get("itemType").getAsString();
            JsonArray children = item.has("children") ? item.getAsJsonArray("children") : new JsonArray();
            if (type.equals("group") && inGroup && !nested) {
                r.addAll(menu(children, false, keys, true));
                continue;
            }
            for (Map.Entry<String, JsonElement> f : item.getAsJsonObject("itemData").entrySet())
                if (keys == null || type.equals("section") || keys.contains(f.getKey())) data.add(f.getKey(), f.getValue());
            copy.addProperty("itemType", type);
            copy.add("itemData", data);
            copy.add("children", menu(children, nested, keys, inGroup || type.equals("group")));
            r.add(copy);
        }
        return r;
    }

    // ---- plugins: search, push notification history and devices ----
    private JsonElement plugin(StubServer.Call c, String command) {
        JsonObject b = c.body(), r = new JsonObject();
        int uid = Store.id(c.user);
        if (command.equals("register") || command.equals("unregister")) {
            if (!s.root.has("devices")) s.root.add("devices", new JsonArray());
            JsonArray devices = s.root.getAsJsonArray("devices");
            for (int i = devices.size() - 1; i >= 0; i--) if (devices.get(i).getAsJsonObject().get("id").equals(b.get("id"))) devices.remove(i);
            b.addProperty("userId", uid);
            if (command.equals("register")) devices.add(b);
            return b;
        }
        if (command.equals("getnotificationshistory")) {
            List<JsonObject> found = new ArrayList<>();
            long from = b.has("FromExclusive") ? Store.ms(b.get("FromExclusive").getAsString()) : Long.MIN_VALUE;
            for (JsonElement n : s.root.has("notifications") ? s.root.getAsJsonArray("notifications") : new JsonArray())
                if (Store.num(n.getAsJsonObject(), "UserId") == uid && Store.ms(Store.str(n.getAsJsonObject(), "NotificationDate")) > from) found.add(n.getAsJsonObject());
            found.sort((x, y) -> Long.compare(Store.ms(Store.str(y, "NotificationDate")), Store.ms(Store.str(x, "NotificationDate"))));
            int skip = b.has("Skip") ? b.get("Skip").getAsInt() : 0, take = b.has("Take") ? b.get("Take").getAsInt() : 100;
            JsonArray items = new JsonArray();
            found.subList(Math.min(skip, found.size()), Math.min(skip + take, found.size())).forEach(items::add);
            r.add("Items", items);
            return r;
        }
        boolean v2 = c.path.toLowerCase().contains("/search2/");
        JsonObject filter = new JsonObject();
        if (v2 && b.has("Filter")) for (JsonElement f : b.getAsJsonObject("Filter").getAsJsonArray("Filters")) {
            JsonObject x = f.getAsJsonObject();
            filter.add(x.get("Type").getAsString(), x);
        }
        String q = (v2 ? Store.str(b, "SearchString") : Store.str(b, "Query")).toLowerCase();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject e : s.list("General")) if ((text(e, q) || !comments(e, q).isEmpty()) && matches(e, b, filter, v2)) hits.add(e);
        int skip = v2 ? b.get("Skip").getAsInt() : b.getAsJsonObject("Page").get("Number").getAsInt() * b.getAsJsonObject("Page").get("Size").getAsInt();
        int take = v2 ? b.get("Take").getAsInt() : b.getAsJsonObject("Page").get("Size").getAsInt();
        if (v2 && b.has("Sort") && "CreateDate".equals(b.getAsJsonObject("Sort").get("Field").getAsString())) {
            int desc = "desc".equals(b.getAsJsonObject("Sort").get("Order").getAsString()) ? -1 : 1;
            hits.sort((x, y) -> desc * Long.compare(Store.ms(Store.str(x, "CreateDate")), Store.ms(Store.str(y, "CreateDate"))));
        }
        JsonArray page = new JsonArray();
        for (String k : new String[]{"AssignableIds", "CommentIds", "GeneralIds", "TestCaseIds", "ImpedimentIds"}) r.add(k, new JsonArray());
        for (int i = skip; i < Math.min(hits.size(), skip + take); i++) {
            JsonObject e = hits.get(i);
            String t = Store.type(e);
            if (v2) {
                JsonObject hit = hit(Store.id(e), t), hl = new JsonObject();
                JsonArray fields = new JsonArray();
                if (s.name(e).toLowerCase().contains(q)) fields.add("name");
                if (Store.str(e, "Description").toLowerCase().contains(q)) fields.add("description");
                hl.add("field", fields);
                hit.getAsJsonArray("highlights").add(hl);
                if (!text(e, q)) for (JsonObject cm : comments(e, q)) hit.getAsJsonArray("innerHits").add(hit(Store.id(cm), "Comment"));
                page.add(hit);
            } else if (!text(e, q)) comments(e, q).forEach(cm -> r.getAsJsonArray("CommentIds").add(cm.get("Id").getAsString()));
            else r.getAsJsonArray(Store.ASSIGNABLES.contains(t) ? "AssignableIds" : t.equals("TestCase") ? "TestCaseIds"
                    : t.equals("Impediment") ? "ImpedimentIds" : "GeneralIds").add(e.get("Id").getAsString());
        }
        if (!v2) {
            r.addProperty("Total", hits.size());
            return r;
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", hits.size());
        out.add("hits", page);
        return out;
    }

    private boolean text(JsonObject e, String q) {
        return (s.name(e) + "\n" + Store.str(e, "Description")).toLowerCase().contains(q);
    }

    private List<JsonObject> comments(JsonObject e, String q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement c : s.get(e, "Comments").getAsJsonArray()) if (Store.str(c.getAsJsonObject(), "Description").toLowerCase().contains(q)) r.add(c.getAsJsonObject());
        return r;
    }

    private static JsonObject hit(int id, String type) {
        return JsonParser.parseString("{\"entity\":{\"id\":" + id + ",\"entityTypeName\":\"" + type + "\"},\"customFieldHits\":[],\"highlights\":[],\"innerHits\":[]}").getAsJsonObject();
    }

    private boolean matches(JsonObject e, JsonObject b, JsonObject f, boolean v2) {
        int project = Store.refId(e, "Project"), team = Store.refId(e, "Team"), state = Store.refId(e, "EntityState");
        JsonElement et = s.get(e, "EntityType");
        int type = et.isJsonObject() ? Store.id(et.getAsJsonObject()) : -1;
        if (!v2) {
            if (has(b, "ProjectIds") && (project < 0 ? !b.get("IncludeNoProject").getAsBoolean() : !b.getAsJsonArray("ProjectIds").contains(new JsonPrimitive(project)))) return false;
            if (has(b, "TeamIds") && (team < 0 ? !b.get("IncludeNoTeam").getAsBoolean() : !b.getAsJsonArray("TeamIds").contains(new JsonPrimitive(team)))) return false;
            if (has(b, "EntityStateIds") && !b.getAsJsonArray("EntityStateIds").contains(new JsonPrimitive(state))) return false;
            return !b.has("EntityTypeId") || b.get("EntityTypeId").isJsonNull() || b.get("EntityTypeId").getAsString().equals(String.valueOf(type));
        }
        if (f.has("equals") && f.getAsJsonObject("equals").get("Value").getAsInt() != type) return false;
        if (has(f.getAsJsonObject("contains"), "Values") && !f.getAsJsonObject("contains").getAsJsonArray("Values").contains(new JsonPrimitive(state))) return false;
        if (has(f.getAsJsonObject("project"), "Ids") && !f.getAsJsonObject("project").getAsJsonArray("Ids").contains(new JsonPrimitive(project))) return false;
        JsonObject tf = f.getAsJsonObject("team");
        if (has(tf, "Ids") && (team < 0 ? !tf.get("NoTeam").getAsBoolean() : !tf.getAsJsonArray("Ids").contains(new JsonPrimitive(team)))) return false;
        JsonObject d = f.getAsJsonObject("dateRange");
        long created = Store.ms(Store.str(e, "CreateDate"));
        return d == null || !d.has("From") || created >= Store.ms(d.get("From").getAsString()) && created <= Store.ms(d.get("To").getAsString());
    }

    private static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() && o.getAsJsonArray(k).size() > 0;
    }

    // ---- uploads ----
    private JsonElement upload(StubServer.Call c) {
        String type = c.contentType, boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(c.raw, StandardCharsets.ISO_8859_1);
        JsonObject body = new JsonObject();
        byte[] file = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4).replaceAll("\r\n$", "");
            if (head.contains("name=\"generalId\"")) body.add("General", JsonParser.parseString("{\"Id\":" + content.trim() + "}"));
            if (head.contains("filename=\"")) {
                String name = head.substring(head.indexOf("filename=\"") + 10);
                body.addProperty("Name", name.substring(0, name.indexOf('"')));
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null || !body.has("General") || s.byId(body.getAsJsonObject("General").get("Id").getAsInt(), "General") == null)
            throw new StubServer.Fail(400, "An upload needs a file and the id of a general");
        String mime = URLConnection.guessContentTypeFromName(body.get("Name").getAsString());
        body.addProperty("MimeType", mime == null ? "application/octet-stream" : mime);
        body.addProperty("Size", file.length);
        body.addProperty("Description", "");
        JsonObject e = s.create("Attachment", body, c.user);
        s.files.put(Store.id(e), file);
        String uri = c.base() + "/Attachment.aspx?AttachmentID=" + Store.id(e);
        e.addProperty("Uri", uri);
        e.addProperty("ThumbnailUri", mime != null && mime.startsWith("image/") ? uri : "");
        JsonArray items = new JsonArray();
        items.add(Expr.select(s, "{id,date,name,size,description,mimeType,uri,thumbnailUri,owner:{owner.firstName,owner.lastName}}").ev(e));
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }
}

// Stand-in Targetprocess server: the query forms of its APIs (v1 where/include, v2 where/select, slice where).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Expr {
    interface E {
        JsonElement ev(JsonElement it);
    }

    /** A property read, remembered by name so that a select can name its output after it. */
    private final class P implements E {
        final E base;
        final String name;

        P(E base, String name) {
            this.base = base;
            this.name = name;
        }

        public JsonElement ev(JsonElement it) {
            return get(base == null ? it : base.ev(it), name);
        }
    }

    private final Store s;
    private final List<String> toks = new ArrayList<>();
    private int i;

    private Expr(Store s, String text) {
        this.s = s;
        for (int p = 0; p < text.length(); ) {
            char c = text.charAt(p);
            int q = p + 1;
            if (Character.isWhitespace(c)) {
                p++;
                continue;
            }
            if (Character.isLetter(c) || c == '_') {
                while (q < text.length() && (Character.isLetterOrDigit(text.charAt(q)) || text.charAt(q) == '_')) q++;
            } else if (Character.isDigit(c)) {
                while (q < text.length() && (Character.isDigit(text.charAt(q)) || text.charAt(q) == '.'
                        && q + 1 < text.length() && Character.isDigit(text.charAt(q + 1)))) q++;
            } else if (c == '"' || c == '\'') {
                StringBuilder b = new StringBuilder("\"");
                for (; q < text.length() && text.charAt(q) != c; q++) b.append(text.charAt(q) == '\\' ? text.charAt(++q) : text.charAt(q));
                toks.add(b.toString());
                p = q + 1;
                continue;
            } else if (q < text.length() && "==!=>=<=&&||".contains(text.substring(p, q + 1)) && "=&|".indexOf(text.charAt(q)) >= 0) {
                q++;
            }
            toks.add(text.substring(p, q));
            p = q;
        }
    }

    /** Parses a where clause of either API version. */
    static E where(Store s, String text) {
        Expr x = new Expr(s, text);
        return x.or();
    }

    /** Parses a v2 select: "{a, b as c, d:{...}}", "(...)" or a single expression. */
    static E select(Store s, String text) {
        Expr x = new Expr(s, text);
        if (x.is("{") || x.is("(")) return x.object(x.next().equals("{") ? "}" : ")");
        return x.or();
    }

    // ---- parsing ----
    private String peek() {
        return i < toks.size() ? toks.get(i) : "";
    }

    private String next() {
        return toks.get(i++);
    }

    private boolean is(String t) {
        return peek().equalsIgnoreCase(t) && !peek().startsWith("\"");
    }

    private boolean eat(String... ts) {
        for (String t : ts) if (is(t)) {
            i++;
            return true;
        }
        return false;
    }

    private E or() {
        E l = and();
        while (eat("or", "||")) {
            E a = l, b = and();
            l = it -> new JsonPrimitive(truth(a.ev(it)) || truth(b.ev(it)));
        }
        return l;
    }

    private E and() {
        E l = not();
        while (eat("and", "&&")) {
            E a = l, b = not();
            l = it -> new JsonPrimitive(truth(a.ev(it)) && truth(b.ev(it)));
        }
        return l;
    }

    private E not() {
        if (eat("not", "!")) {
            E a = not();
            return it -> new JsonPrimitive(!truth(a.ev(it)));
        }
        return cmp();
    }

    private E cmp() {
        E l = add();
        String op = peek().toLowerCase();
        if (!List.of("==", "=", "!=", ">", ">=", "<", "<=", "eq", "ne", "gt", "gte", "lt", "lte", "contains", "in", "is").contains(op)
                || peek().startsWith("\"")) return l;
        i++;
        if (op.equals("is")) { // "is [not] null", and the filter language's "is [not] 'value'"
            boolean neg = eat("not");
            E r = add();
            return it -> new JsonPrimitive(eq(l.ev(it), r.ev(it)) != neg);
        }
        E r = op.equals("in") ? list() : add();
        switch (op) {
            case "in": return it -> new JsonPrimitive(in(l.ev(it), r.ev(it)));
            case "contains": return it -> new JsonPrimitive(text(l.ev(it)).toLowerCase().contains(text(r.ev(it)).toLowerCase()));
            case "==": case "=": case "eq": return it -> new JsonPrimitive(eq(l.ev(it), r.ev(it)));
            case "!=": case "ne": return it -> new JsonPrimitive(!eq(l.ev(it), r.ev(it)));
            default:
                boolean gt = op.startsWith(">") || op.startsWith("g"), incl = op.endsWith("=") || op.endsWith("te");
                return it -> {
                    int c = order(l.ev(it), r.ev(it));
                    return new JsonPrimitive(c == 0 ? incl : gt == c > 0);
                };
        }
    }

    private E list() {
        String close = next().equals("[") ? "]" : ")";
        List<E> items = new ArrayList<>();
        while (!eat(close)) {
            items.add(add());
            eat(",");
        }
        return it -> {
            JsonArray a = new JsonArray();
            for (E x : items) a.add(x.ev(it));
            return a;
        };
    }

    private E add() {
        E l = postfix();
        while (is("+") || is("-")) {
            boolean plus = next().equals("+");
            E a = l, b = postfix();
            l = it -> new JsonPrimitive(num(a.ev(it)) + (plus ? 1 : -1) * num(b.ev(it)));
        }
        return l;
    }

    private E postfix() {
        E e = primary();
        while (eat(".")) {
            String name = next();
            if (!eat("(")) {
                e = new P(e, name);
                continue;
            }
            List<E> args = new ArrayList<>();
            while (!eat(")")) {
                args.add(or());
                eat(",");
            }
            E base = e;
            String m = name.toLowerCase();
            e = it -> call(m, base.ev(it), args.isEmpty() ? null : args.get(0));
        }
        return e;
    }

    private E primary() {
        String t = next();
        if (t.equals("(")) {
            E e = or();
            eat(")");
            return e;
        }
        if (t.equals("{")) return object("}");
        if (t.equals("[")) {
            i--;
            return list();
        }
        if (t.equals("-")) {
            E e = primary();
            return it -> new JsonPrimitive(-num(e.ev(it)));
        }
        JsonElement lit = t.startsWith("\"") ? new JsonPrimitive(t.substring(1)) : Character.isDigit(t.charAt(0)) ? new JsonPrimitive(Double.parseDouble(t))
                : t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false") ? new JsonPrimitive(Boolean.parseBoolean(t.toLowerCase()))
                : t.equalsIgnoreCase("null") ? JsonNull.INSTANCE : null;
        return lit != null ? it -> lit : new P(null, t);
    }

    private E object(String close) {
        List<String> names = new ArrayList<>();
        List<E> values = new ArrayList<>();
        while (!eat(close)) {
            String name = null;
            if (i + 1 < toks.size() && toks.get(i + 1).equals(":")) {
                name = next();
                i++;
            }
            E v = or();
            if (eat("as")) name = next();
            names.add(name != null ? name : v instanceof P ? lower(s.key(((P) v).name)) : null);
            values.add(v);
            eat(",");
        }
        if (close.equals(")") && values.size() == 1) return it -> v2(values.get(0).ev(it)); // "(x)": the value itself
        return it -> {
            JsonObject o = new JsonObject();
            for (int k = 0; k < names.size(); k++) {
                JsonElement v = v2(values.get(k).ev(it));
                if (v.isJsonNull()) continue;
                if (names.get(k) != null) o.add(names.get(k), v);
                else if (v.isJsonObject()) v.getAsJsonObject().entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
            }
            return o;
        };
    }

    // ---- evaluation ----
    private JsonElement get(JsonElement base, String name) {
        if (base.isJsonObject()) return s.get(base.getAsJsonObject(), name);
        if (!base.isJsonArray()) return JsonNull.INSTANCE;
        if (name.toLowerCase().matches("active(master|slave)relationscount")) return relationsCount(base.getAsJsonArray(), name.toLowerCase().contains("master") ? "Master" : "Slave");
        JsonArray a = new JsonArray();
        for (JsonElement x : base.getAsJsonArray()) {
            JsonElement v = get(x, name);
            if (v.isJsonArray()) a.addAll(v.getAsJsonArray());
            else if (!v.isJsonNull()) a.add(v);
        }
        return a;
    }

    /** A card's dependencies one way: the relations whose other end is open, blockers apart, and the rest. */
    private JsonObject relationsCount(JsonArray relations, String end) {
        int assignables = 0, blockers = 0, others = 0;
        for (JsonElement r : relations) {
            boolean open = !truth(get(get(get(r, end), "EntityState"), "IsFinal"));
            if (open && "Blocker".equals(text(get(get(r, "RelationType"), "Name")))) blockers++;
            else if (open) assignables++;
            else others++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("openAssignables", assignables);
        o.addProperty("openBlockers", blockers);
        o.addProperty("others", others);
        return o;
    }

    private JsonElement call(String m, JsonElement base, E arg) {
        JsonArray items = base.isJsonArray() ? base.getAsJsonArray() : new JsonArray();
        JsonArray out = new JsonArray();
        double sum = 0;
        switch (m) {
            case "startswith": return new JsonPrimitive(text(base).toLowerCase().startsWith(text(arg.ev(base)).toLowerCase()));
            case "endswith": return new JsonPrimitive(text(base).toLowerCase().endsWith(text(arg.ev(base)).toLowerCase()));
            case "contains": return new JsonPrimitive(text(base).toLowerCase().contains(text(arg.ev(base)).toLowerCase()));
            case "parse": return new JsonPrimitive(Store.ms(text(arg.ev(base))));
        }
        for (JsonElement x : items) {
            JsonElement v = arg == null ? x : arg.ev(x);
            if (m.equals("select")) out.add(v);
            else if (m.equals("sum")) sum += num(v);
            else if (arg == null || truth(v)) out.add(x);
        }
        switch (m) {
            case "count": return new JsonPrimitive(out.size());
            case "sum": return new JsonPrimitive(sum);
            case "any": return new JsonPrimitive(out.size() > 0);
            default: return out;
        }
    }

    private static boolean isNull(JsonElement v) {
        return v == null || v.isJsonNull();
    }

    static boolean truth(JsonElement v) {
        if (isNull(v)) return false;
        if (v.isJsonArray()) return v.getAsJsonArray().size() > 0;
        if (!v.isJsonPrimitive()) return true;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsDouble() != 0 : p.getAsString().equalsIgnoreCase("true") || p.getAsString().equals("1");
    }

    private static String text(JsonElement v) {
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static double num(JsonElement v) {
        if (isNull(v) || !v.isJsonPrimitive()) return 0;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        if (p.isNumber()) return p.getAsDouble();
        long ms = Store.ms(p.getAsString());
        if (ms != Long.MIN_VALUE) return ms;
        try {
            return Double.parseDouble(p.getAsString());
        } catch (NumberFormatException e) {
            return p.getAsString().equalsIgnoreCase("true") ? 1 : 0;
        }
    }

    private static boolean numeric(JsonElement v) {
        if (!v.isJsonPrimitive()) return false;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isNumber() || p.isBoolean() || p.getAsString().matches("-?\\d+(\\.\\d+)?|/Date\\(.*|\\d{4}-\\d\\d-\\d\\d.*");
    }

    private static boolean eq(JsonElement a, JsonElement b) {
        if (!isNull(a) && a.isJsonArray()) {
            for (JsonElement x : a.getAsJsonArray()) if (eq(x, b)) return true;
            return false;
        }
        if (isNull(a) || isNull(b)) return isNull(a) && isNull(b);
        if (a.isJsonObject() || b.isJsonObject()) return a.equals(b);
        return numeric(a) && numeric(b) ? num(a) == num(b) : text(a).equalsIgnoreCase(text(b));
    }

    private static int order(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b)) return isNull(a) ? isNull(b) ? 0 : -1 : 1;
        return numeric(a) && numeric(b) ? Double.compare(num(a), num(b)) : text(a).compareToIgnoreCase(text(b));
    }

    static int compare(JsonElement a, JsonElement b) {
        return order(a, b);
    }

    private static boolean in(JsonElement a, JsonElement list) {
        for (JsonElement x : list.getAsJsonArray()) if (eq(a, x)) return true;
        return false;
    }

    static String lower(String k) {
        return k.isEmpty() ? k : Character.toLowerCase(k.charAt(0)) + k.substring(1);
    }

    /** A value as v2 answers it: entities as {resourceType, id, name}. */
    private JsonElement v2(JsonElement v) {
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : v.getAsJsonArray()) a.add(v2(x));
            return a;
        }
        if (!v.isJsonObject() || !v.getAsJsonObject().has("ResourceType")) return v;
        JsonObject e = v.getAsJsonObject(), r = new JsonObject();
        r.add("resourceType", e.get("ResourceType"));
        r.add("id", e.get("Id"));
        r.add("name", s.get(e, "Name"));
        return r;
    }

    // ---- v1 include ----
    /** Parses an include list "[a,b[c,d],e-count]" into {name, sub-list} pairs. */
    static List<Object[]> include(String text) {
        int[] p = {text.indexOf('[') + 1};
        return text.isEmpty() ? null : include(text, p);
    }

    private static List<Object[]> include(String text, int[] p) {
        List<Object[]> r = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        while (p[0] < text.length()) {
            char c = text.charAt(p[0]++);
            if (c == '[') {
                r.add(new Object[]{name.toString().trim(), include(text, p)});
                name.setLength(0);
            } else if (c == ',' || c == ']') {
                if (name.toString().trim().length() > 0) r.add(new Object[]{name.toString().trim(), null});
                name.setLength(0);
                if (c == ']') break;
            } else name.append(c);
        }
        return r;
    }

    /** An entity as v1 answers it, with the given include list or all its own fields. */
    @SuppressWarnings("unchecked")
    static JsonObject v1(Store s, JsonObject e, List<Object[]> inc) {
        JsonObject o = new JsonObject();
        o.add("ResourceType", e.get("ResourceType"));
        o.add("Id", e.get("Id"));
        if (inc == null) {
            for (String k : e.keySet()) {
                JsonElement v = s.deref(e.get(k));
                if (k.equals("Password")) continue;
                if (v.isJsonArray() && !k.equals("CustomFields")) {
                    if (!e.get(k).getAsJsonArray().asList().stream().anyMatch(Store::isRef)) o.add(k, items(s, v, null));
                } else o.add(k, v.isJsonObject() && v.getAsJsonObject().has("ResourceType") ? ref(s, v.getAsJsonObject()) : v);
            }
            if (Store.GENERALS.contains(Store.type(e)) && !o.has("EntityType") && s.get(e, "EntityType").isJsonObject())
                o.add("EntityType", ref(s, s.get(e, "EntityType").getAsJsonObject()));
            return o;
        }
        for (Object[] f : inc) {
            String name = (String) f[0];
            String[] parts = name.split("-");
            if (parts.length > 1) {
                String t = Store.type(parts[0]);
                JsonElement c = s.get(e, parts[0]);
                JsonArray a = c.isJsonArray() ? c.getAsJsonArray() : new JsonArray();
                String key = (t != null ? Store.plural(t) : Store.cap(s.key(parts[0]))) + "-";
                if (parts.length == 2) o.addProperty(key + "Count", a.size());
                else {
                    double sum = 0;
                    for (JsonElement x : a) sum += Store.num(x.getAsJsonObject(), parts[1]);
                    o.addProperty(key + Store.cap(s.key(parts[1])) + "-Sum", sum);
                }
                continue;
            }
            JsonElement v = s.get(e, name);
            if (v.isJsonNull() && Store.raw(e, name) == null && Store.type(name) == null) continue; // a reference without one is null
            List<Object[]> sub = (List<Object[]>) f[1];
            o.add(Store.cap(s.key(name)), v.isJsonArray() ? items(s, v, sub)
                    : v.isJsonObject() && v.getAsJsonObject().has("ResourceType") ? sub == null ? ref(s, v.getAsJsonObject()) : v1(s, v.getAsJsonObject(), sub) : v);
        }
        return o;
    }

    private static JsonObject items(Store s, JsonElement v, List<Object[]> sub) {
        JsonArray a = new JsonArray();
        for (JsonElement x : v.getAsJsonArray())
            a.add(x.isJsonObject() && x.getAsJsonObject().has("ResourceType") ? sub == null ? ref(s, x.getAsJsonObject()) : v1(s, x.getAsJsonObject(), sub) : x);
        JsonObject o = new JsonObject();
        o.add("Items", a);
        return o;
    }

    private static JsonObject ref(Store s, JsonObject e) {
        JsonObject r = new JsonObject();
        r.add("ResourceType", e.get("ResourceType"));
        r.add("Id", e.get("Id"));
        r.add("Name", s.get(e, "Name"));
        return r;
    }
}

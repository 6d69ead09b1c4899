/*
 * Stands in for the app's backend server (which cannot be had): how posted form fields become
 * records and search conditions. A record is the JSON object the app's entity classes parse, built
 * from the posted names without their object prefix: "population.name" -> "name",
 * "population.organization.id" -> {"organization": {"id": ..}}, "items[0].id" -> {"items": [{"id": ..}]}.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class Fields {

    /** Paging, session and device fields the app adds to requests; they are never record data. */
    static final Set<String> CONTROL = new HashSet<String>(Arrays.asList(
            "page", "rows", "sidx", "sord", "tqmobile", "appKey", "bizContent", "Cookie", "m2", "imsi",
            "mobileVersion", "mobileInnerVersion", "android_appversion", "mode", "managementMode",
            "search", "isallsearch", "_search", "nd", "separator"));

    private Fields() {
    }

    /**
     * The object prefix most posted names share ("population" for population.name, ...), or null.
     * A prefix posted only with ".id" (issue.id) names another record, not this one.
     */
    static String mainPrefix(Map<String, String> params) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Set<String> withFields = new HashSet<String>();
        for (String key : params.keySet()) {
            int dot = key.indexOf('.');
            if (dot > 0 && !CONTROL.contains(key)) {
                String prefix = key.substring(0, dot);
                Integer n = counts.get(prefix);
                counts.put(prefix, n == null ? 1 : n + 1);
                if (!key.substring(dot + 1).equals("id")) {
                    withFields.add(prefix);
                }
            }
        }
        counts.keySet().retainAll(withFields);
        String best = null;
        int max = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > max) {
                best = e.getKey();
                max = e.getValue();
            }
        }
        return best;
    }

    /** The record field a posted name fills: the name without the main object prefix. */
    static String fieldOf(String name, String prefix) {
        if (prefix != null && name.startsWith(prefix + ".")) {
            return name.substring(prefix.length() + 1);
        }
        return name;
    }

    /**
     * Builds a record from the posted fields. Empty values are left out, since the entity classes
     * cannot parse "" into their number fields; on update an empty value removes the field.
     */
    static JsonObject toRecord(Map<String, String> params) {
        String prefix = mainPrefix(params);
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (CONTROL.contains(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            set(record, fieldOf(e.getKey(), prefix), new JsonPrimitive(e.getValue()));
        }
        return record;
    }

    /** Names the caller posted empty: these fields are cleared on update. */
    static Set<String> emptied(Map<String, String> params) {
        String prefix = mainPrefix(params);
        Set<String> result = new HashSet<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!CONTROL.contains(e.getKey()) && (e.getValue() == null || e.getValue().isEmpty())) {
                result.add(fieldOf(e.getKey(), prefix));
            }
        }
        return result;
    }

    /** Sets a dotted path ("a.b[2].c") in obj, creating the objects and arrays on the way. */
    static void set(JsonObject obj, String path, JsonElement value) {
        String[] parts = path.split("\\.");
        JsonObject cur = obj;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            boolean last = i == parts.length - 1;
            int bracket = part.indexOf('[');
            if (bracket > 0 && part.endsWith("]")) {
                String name = part.substring(0, bracket);
                int index;
                try {
                    index = Integer.parseInt(part.substring(bracket + 1, part.length() - 1));
                } catch (NumberFormatException e) {
                    return;
                }
                JsonElement existing = cur.get(name);
                JsonArray array = existing != null && existing.isJsonArray() ? existing.getAsJsonArray() : new JsonArray();
                cur.add(name, array);
                while (array.size() <= index) {
                    array.add(new JsonObject());
                }
                if (last) {
                    array.set(index, value);
                    return;
                }
                if (!array.get(index).isJsonObject()) {
                    array.set(index, new JsonObject());
                }
                cur = array.get(index).getAsJsonObject();
            } else if (last) {
                JsonElement existing = cur.get(part);
                // A name posted both as "x" and "x.id" keeps the object.
                if (existing == null || !existing.isJsonObject() || !value.isJsonPrimitive()) {
                    cur.add(part, value);
                }
            } else {
                JsonElement existing = cur.get(part);
                if (existing == null || !existing.isJsonObject()) {
                    existing = new JsonObject();
                    cur.add(part, existing);
                }
                cur = existing.getAsJsonObject();
            }
        }
    }

    /** The value at a dotted path, or null. */
    static JsonElement get(JsonObject obj, String path) {
        JsonElement cur = obj;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur == null || cur.isJsonNull() ? null : cur;
    }

    static void remove(JsonObject obj, String path) {
        int dot = path.lastIndexOf('.');
        JsonElement parent = dot < 0 ? obj : get(obj, path.substring(0, dot));
        if (parent != null && parent.isJsonObject()) {
            parent.getAsJsonObject().remove(path.substring(dot + 1));
        }
    }

    /** Copies every field of from into to, merging nested objects. */
    static void merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = to.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                to.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** The text of a value for comparisons: a primitive's string, or an object's id. */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
            return text(e.getAsJsonObject().get("id"));
        }
        return e.toString();
    }
}

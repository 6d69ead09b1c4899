/*
 * Stands in for the app's backend server (which cannot be had): its database, kept in memory.
 * Records are grouped by kind (the manage module of the action path, e.g. "druggy"); every record
 * gets an id unique over all kinds. Beside each record the store keeps who added it and when, and
 * the files uploaded with it. Uploaded files are kept by id and served back under /files/<id>/<name>.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class StoredFile {
        final long id;
        final String name;
        final String contentType;
        final byte[] data;

        StoredFile(long id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** What the store knows about a record besides its fields. */
    static final class Meta {
        final String kind;
        final long created;
        final String creator;
        /** When the record was last changed, or 0. */
        long updated;
        final List<StoredFile> files = new ArrayList<StoredFile>();

        Meta(String kind, long created, String creator) {
            this.kind = kind;
            this.created = created;
            this.creator = creator;
        }
    }

    private long nextId = 10000;
    private final Map<String, LinkedHashMap<Long, JsonObject>> kinds = new HashMap<String, LinkedHashMap<Long, JsonObject>>();
    private final Map<Long, Meta> metas = new HashMap<Long, Meta>();
    private final Map<Long, StoredFile> files = new HashMap<Long, StoredFile>();

    /** Stores a copy of record under a new id (or the record's own numeric id, for seed data). */
    synchronized JsonObject add(String kind, JsonObject record, String creator) {
        JsonObject copy = record.deepCopy();
        long id;
        if (copy.has("id") && copy.get("id").isJsonPrimitive() && copy.get("id").getAsJsonPrimitive().isNumber()) {
            id = copy.get("id").getAsLong();
            nextId = Math.max(nextId, id + 1);
        } else {
            id = nextId++;
        }
        copy.add("id", new JsonPrimitive(id));
        table(kind).put(id, copy);
        metas.put(id, new Meta(kind, System.currentTimeMillis(), creator));
        return copy.deepCopy();
    }

    synchronized JsonObject get(String kind, long id) {
        JsonObject r = table(kind).get(id);
        return r == null ? null : r.deepCopy();
    }

    synchronized Meta meta(long id) {
        return metas.get(id);
    }

    /** All records of a kind, newest first. */
    synchronized List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : table(kind).values()) {
            list.add(0, r.deepCopy());
        }
        return list;
    }

    /** Replaces the stored record of that id with the given one (same kind, same id). */
    synchronized JsonObject put(String kind, long id, JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.add("id", new JsonPrimitive(id));
        table(kind).put(id, copy);
        return copy.deepCopy();
    }

    synchronized boolean remove(String kind, long id) {
        if (table(kind).remove(id) == null) {
            return false;
        }
        metas.remove(id);
        return true;
    }

    synchronized StoredFile addFile(String name, String contentType, byte[] data) {
        long id = nextId++;
        StoredFile f = new StoredFile(id, name, contentType, data);
        files.put(id, f);
        return f;
    }

    synchronized void attach(long recordId, StoredFile file) {
        Meta m = metas.get(recordId);
        if (m != null) {
            m.files.add(file);
        }
    }

    synchronized StoredFile file(long id) {
        return files.get(id);
    }

    private LinkedHashMap<Long, JsonObject> table(String kind) {
        LinkedHashMap<Long, JsonObject> t = kinds.get(kind);
        if (t == null) {
            t = new LinkedHashMap<Long, JsonObject>();
            kinds.put(kind, t);
        }
        return t;
    }
}

/*
 * Stands in for the app's backend server (which cannot be had): the server's own data, loaded from
 * one JSON file (stubs/server/data.json; another file with -Dstub.server.data=PATH). It holds the
 * organisation tree, the users and their passwords, the dictionaries served as PropertyDict lists,
 * the issue types and actions, the area names and a few settings, and per kind of record how the
 * server numbers it and shows its detail. Organisations and users are answered in the shape the
 * app's Organization and User classes parse.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ServerData {

    static final String DATA_PROPERTY = "stub.server.data";
    static final String DEFAULT_FILE = "stubs/server/data.json";

    private final JsonObject root;

    private ServerData(JsonObject root) {
        this.root = root;
    }

    /** Loads the file named by the system property, or stubs/server/data.json under the working directory. */
    static ServerData load() throws IOException {
        String configured = System.getProperty(DATA_PROPERTY);
        return load(Paths.get(configured != null && !configured.isEmpty() ? configured : DEFAULT_FILE));
    }

    static ServerData load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new ServerData(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    JsonElement get(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonObject() : e;
    }

    // ---- users -------------------------------------------------------------------------------

    /** The user as the data file has it (with password), or null. */
    JsonObject rawUser(String userName) {
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userName").getAsString().equals(userName)) {
                return u;
            }
        }
        return null;
    }

    List<JsonObject> rawUsers() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : root.getAsJsonArray("users")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The user as DataCache.LoginUser stores it: organisation, orgInternalCode, name, mobile; no password. */
    JsonObject user(JsonObject raw) {
        JsonObject org = org(raw.get("orgId").getAsLong());
        JsonObject u = new JsonObject();
        u.addProperty("id", raw.get("id").getAsLong());
        u.addProperty("userName", raw.get("userName").getAsString());
        u.addProperty("name", raw.get("name").getAsString());
        u.addProperty("mobile", raw.get("mobile").getAsString());
        u.addProperty("orgInternalCode", org.get("orgInternalCode").getAsString());
        u.add("organization", org);
        return u;
    }

    // ---- organisations -----------------------------------------------------------------------

    private JsonObject rawOrg(long id) {
        for (JsonElement e : root.getAsJsonArray("organizations")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    boolean hasOrg(long id) {
        return rawOrg(id) != null;
    }

    /** Whether a record of organisation recOrg is in organisation orgId: in its subtree, or that id where it is unknown. */
    boolean inOrg(long recOrg, long orgId) {
        return hasOrg(orgId) ? subtree(orgId).contains(recOrg) : recOrg == orgId;
    }

    Long parentId(long id) {
        JsonObject o = rawOrg(id);
        return o == null || !o.has("parentId") ? null : o.get("parentId").getAsLong();
    }

    /** An organisation as the app's Organization class parses it, or null for an unknown id. */
    JsonObject org(long id) {
        JsonObject raw = rawOrg(id);
        if (raw == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orgName", raw.get("orgName").getAsString());
        o.addProperty("fullOrgName", fullName(raw));
        o.addProperty("orgInternalCode", raw.get("orgInternalCode").getAsString());
        o.addProperty("departmentNo", raw.get("departmentNo").getAsString());
        o.add("orgLevel", dictEntry("orgLevels", raw.get("level").getAsInt()));
        o.add("orgType", dictEntry("orgTypes", raw.get("type").getAsInt()));
        o.addProperty("hasChild", !children(id, true).isEmpty());
        if (raw.has("parentId")) {
            JsonObject parent = rawOrg(raw.get("parentId").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("id", parent.get("id").getAsLong());
            p.addProperty("orgName", parent.get("orgName").getAsString());
            p.addProperty("orgInternalCode", parent.get("orgInternalCode").getAsString());
            o.add("parentOrg", p);
        }
        return o;
    }

    private String fullName(JsonObject raw) {
        String name = raw.get("orgName").getAsString();
        return raw.has("parentId") ? fullName(rawOrg(raw.get("parentId").getAsLong())) + "->" + name : name;
    }

    private JsonObject dictEntry(String list, int internalId) {
        for (JsonElement e : root.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("internalId").getAsInt() == internalId) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return new JsonObject();
    }

    /** Direct children; functional departments (type 1) only when asked for. */
    List<Long> children(long id, boolean withFunctional) {
        List<Long> list = new ArrayList<Long>();
        for (JsonElement e : root.getAsJsonArray("organizations")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("parentId") && o.get("parentId").getAsLong() == id
                    && (withFunctional || o.get("type").getAsInt() == 0)) {
                list.add(o.get("id").getAsLong());
            }
        }
        return list;
    }

    /** The organisation and everything under it, parents before children. */
    List<Long> subtree(long id) {
        List<Long> list = new ArrayList<Long>();
        list.add(id);
        for (Long child : children(id, true)) {
            list.addAll(subtree(child));
        }
        return list;
    }

    // ---- dictionaries, kinds, groups ---------------------------------------------------------

    /**
     * The PropertyDict list of a dictionary, or an empty list for a name the server does not have.
     * The organisation level and type dictionaries are the entries organisations carry (orgLevels, orgTypes).
     */
    JsonArray dictionary(String domainName) {
        JsonElement e = "网格分级".equals(domainName) ? root.get("orgLevels")
                : "网格类型".equals(domainName) ? root.get("orgTypes")
                : root.getAsJsonObject("dictionaries").get(domainName);
        JsonArray result = new JsonArray();
        if (e != null) {
            for (JsonElement d : e.getAsJsonArray()) {
                JsonObject entry = d.getAsJsonObject().deepCopy();
                entry.addProperty("propertyDomain", domainName);
                result.add(entry);
            }
        }
        return result;
    }

    private JsonObject kindConfig(String kind) {
        JsonElement e = root.getAsJsonObject("kinds").get(kind);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** How a record of the kind is shown in detail: "issue", "population", or null for the record itself. */
    String view(String kind) {
        JsonElement e = kindConfig(kind).get("view");
        return e == null ? null : e.getAsString();
    }

    /** Extra fields that repeat the id (list rows of issues carry "issueId"). */
    List<String> idAliases(String kind) {
        List<String> list = new ArrayList<String>();
        JsonElement e = kindConfig(kind).get("idAliases");
        if (e != null) {
            for (JsonElement a : e.getAsJsonArray()) {
                list.add(a.getAsString());
            }
        }
        return list;
    }

    /** The population catalog a kind is listed under among a house's residents (its "catalog", else the kind). */
    String catalog(String kind) {
        JsonElement e = kindConfig(kind).get("catalog");
        return e == null ? kind : e.getAsString();
    }

    /** The field that gets the server's serial number, or null. */
    String serialField(String kind) {
        JsonElement e = kindConfig(kind).get("serial");
        return e == null ? null : e.getAsString();
    }

    /** The kinds a group name stands for (e.g. actualPopulation), or the kind alone. */
    List<String> kindsOf(String kindOrGroup) {
        JsonElement e = root.getAsJsonObject("groups").get(kindOrGroup);
        if (e == null) {
            return Collections.singletonList(kindOrGroup);
        }
        List<String> list = new ArrayList<String>();
        for (JsonElement k : e.getAsJsonArray()) {
            list.add(k.getAsString());
        }
        return list;
    }

    /** Records the server starts with, by kind. */
    JsonObject seedRecords() {
        JsonElement e = root.get("records");
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }
}

/*
 * Stands in for the app's backend server (which cannot be had): the one router. An action path
 * /mobile/<kind>MobileManage/<verb><Thing>.action (or its gateway form /api/zjgrid/....json) is
 * answered by what its verb does to the records of its kind:
 *   add / save / create / start            store the posted fields as a new record
 *   find / search / list / query           the stored records that match the posted search fields, paged
 *   view / get / detail / load             one record, by the posted id
 *   update / edit / modify / end           change one record
 *   delete / remove                        remove records by the posted ids
 *   count (also getCount...)               count the matching records
 *   validate / check / exists              "true" when a matching record exists, else "false"
 *   upload                                 keep the posted files, answer their URLs
 * The kind may name a group of kinds (data file "groups"), which lists and counts cover together.
 * How an answer is wrapped follows how the app's caller parses it (REPLIES); actions about the
 * server's own data (sign-in, organisations, dictionaries, issue types, counters) are answered
 * from the data file and the store by the handlers in special().
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Router {

    enum Verb { ADD, LIST, VIEW, UPDATE, DELETE, COUNT, EXISTS, UPLOAD }

    /** How an answer is wrapped. */
    enum Reply {
        /** {"errorCode":"0","errorMessage":"","result":"success","data": id}: AddBasicInfoResult and {"result":"success"} readers. */
        OK,
        /** The text true. */
        TRUE,
        /** The record itself. */
        RECORD,
        /** A GridPage: {"page","total","records","rows"}. */
        PAGE,
        /** {"data": page or count}. */
        DATA,
        /** {"result":"success","data": page}. */
        RESULT,
        /** A JSON array of all matching records. */
        ARRAY,
        /** A count as plain text. */
        TEXT,
        /** OK with data {"issueId": id}: LinkIssueResult. */
        ISSUE_ID
    }

    /** Answers that differ from their verb's usual one, by action name: how the app's caller parses them. */
    private static final Map<String, Reply> REPLIES = new HashMap<String, Reply>();
    /** Actions whose records are not of their module's kind. */
    private static final Map<String, String> KINDS = new HashMap<String, String>();

    static {
        // Issue handling, sentiment logs, mails and checks: the callers test for the text "true".
        for (String a : new String[] {"addIssueLog", "updateIssueLog", "addIssueCompleteDelay", "addSentimentReview",
                "addIssueEvaluate", "addIssueFromWechat", "updateIssue", "addSentimentLog", "updateSentimentLog",
                "addPlatformMessage", "addReplyMessage", "addWorkMemos"}) {
            REPLIES.put(a, Reply.TRUE);
        }
        // Patrol lists are wrapped in {"data": page}, a place's service records in {"result","data"}.
        REPLIES.put("findMobilePositionInspects", Reply.DATA);
        REPLIES.put("findMobileInspectlogs", Reply.DATA);
        REPLIES.put("findServiceRecordsForPlace", Reply.RESULT);
        // Address search and memo sync parse a plain list.
        REPLIES.put("findHouseInfosByAddress", Reply.ARRAY);
        REPLIES.put("findWorkMemos", Reply.ARRAY);
        // Adding a person from an ID-card scan parses the stored person.
        REPLIES.put("addHouseholdStaffForGeneral", Reply.RECORD);
        REPLIES.put("addFloatingPopulationForGeneral", Reply.RECORD);
        REPLIES.put("addOverseaPersonnelForGeneral", Reply.RECORD);
        // A person's risk index is read as JsonInfo ({"data": score}).
        REPLIES.put("getPersonScoreByIdcardNo", Reply.DATA);
        // The unread count is shown as it comes.
        REPLIES.put("countUnreadMessages", Reply.TEXT);
        // An issue reported from a linkage (information) reads the new issue's id as data.issueId.
        REPLIES.put("addIssueForLinkage", Reply.ISSUE_ID);

        KINDS.put("findMobileInspectlogs", "mobileInspectlog");
    }

    private final ServerData data;
    private final Store store;
    private final IssueFlow flow;
    /** Signed-in sessions: sid cookie value -> user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** The message push server: /msgpush/send goes to it. */
    volatile PushServer push;

    Router(ServerData data, Store store) {
        this.data = data;
        this.store = store;
        this.flow = new IssueFlow(data, store);
        for (JsonObject u : data.rawUsers()) {
            store.add("user", data.user(u), null);
        }
        for (Map.Entry<String, JsonElement> e : data.seedRecords().entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                store.add(e.getKey(), r.getAsJsonObject(), null);
            }
        }
    }

    Answer handle(Request r) {
        if (r.path.startsWith("/files/")) {
            return download(r);
        }
        if (r.path.startsWith(AppCloud.PREFIX)) {
            return new AppCloud(data, store).handle(r);
        }
        // A web page names its session in its address (sid) when the web view sends no cookie.
        String pageSid = r.param("sid");
        Answer page = WebPages.answer(r, store, data, rawUser(r) != null || pageSid == null ? rawUser(r)
                : data.rawUser(String.valueOf(sessions.get(pageSid))));
        if (page != null) {
            return page;
        }
        if (r.exchange.getRequestHeaders().containsKey("ossobjectconfig")) {
            return ossUpload(r);
        }
        if (r.path.startsWith("/msgpush/")) {
            return push.send(r, userName(r), data);
        }
        Answer special = special(r);
        if (special != null) {
            return special;
        }
        Verb verb = verb(r.action);
        if (verb == null) {
            return Answer.error(Answer.UNKNOWN, "未知的操作: " + r.path);
        }
        if (rawUser(r) == null) {
            return notSignedIn();
        }
        String kind = kind(r);
        switch (verb) {
            case ADD:
                return add(r, kind);
            case LIST:
                return list(r, data.kindsOf(kind));
            case VIEW:
                return view(r, data.kindsOf(kind));
            case UPDATE:
                return update(r, kind);
            case DELETE:
                return delete(r, data.kindsOf(kind));
            case COUNT:
                // An issue kind counts the user's to-dos.
                int n = flow.isIssueKind(kind) ? flow.toDoCount(kind, rawUser(r)) : search(r, data.kindsOf(kind)).size();
                return reply(r, Reply.DATA, new JsonPrimitive(n));
            case EXISTS:
                return Answer.text(search(r, data.kindsOf(kind)).isEmpty() ? "false" : "true");
            default:
                return Answer.json(storeFiles(r, -1));
        }
    }

    // ---- verbs and kinds -----------------------------------------------------------------------

    static Verb verb(String action) {
        String word = firstWord(action);
        String rest = action.substring(word.length());
        if (word.equals("get") && rest.startsWith("Count")) {
            return Verb.COUNT;
        }
        switch (word) {
            case "add": case "save": case "create": case "start": case "submit":
                return Verb.ADD;
            case "find": case "search": case "list": case "query":
                return Verb.LIST;
            case "view": case "get": case "detail": case "load":
                return Verb.VIEW;
            case "update": case "edit": case "modify": case "end":
                return Verb.UPDATE;
            case "delete": case "remove":
                return Verb.DELETE;
            case "count":
                return Verb.COUNT;
            case "validate": case "check": case "exists":
                return Verb.EXISTS;
            case "upload":
                return Verb.UPLOAD;
            default:
                return null;
        }
    }

    private static String firstWord(String action) {
        int i = 0;
        while (i < action.length() && !Character.isUpperCase(action.charAt(i))) {
            i++;
        }
        return action.substring(0, i);
    }

    /** The module segment without "MobileManage" (druggyMobileManage -> druggy), unless KINDS says otherwise. */
    static String kind(Request r) {
        String k = KINDS.get(r.action);
        if (k != null) {
            return k;
        }
        String m = r.module;
        for (String suffix : new String[] {"MobileManage", "Manage"}) {
            if (m.endsWith(suffix) && m.length() > suffix.length()) {
                return m.substring(0, m.length() - suffix.length());
            }
        }
        return m;
    }

    private Answer reply(Request r, Reply usual, JsonElement value) {
        Reply how = REPLIES.containsKey(r.action) ? REPLIES.get(r.action) : usual;
        switch (how) {
            case TRUE:
                return Answer.text("true");
            case TEXT:
                return Answer.text(value.isJsonPrimitive() ? value.getAsString() : value.toString());
            case DATA: {
                JsonObject o = new JsonObject();
                o.add("data", value);
                return Answer.json(o);
            }
            case RESULT: {
                JsonObject o = new JsonObject();
                o.addProperty("result", "success");
                o.add("data", value);
                return Answer.json(o);
            }
            case OK:
                return Answer.json(ok(value));
            case ISSUE_ID: {
                JsonObject id = new JsonObject();
                id.add("issueId", value);
                return Answer.json(ok(id));
            }
            default:
                return Answer.json(value);
        }
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", "0");
        o.addProperty("errorMessage", "");
        o.addProperty("result", "success");
        o.add("data", value);
        return o;
    }

    // ---- add / update / delete -----------------------------------------------------------------

    private Answer add(Request r, String kind) {
        List<JsonObject> items = bulk(r.params);
        if (items == null) {
            items = Collections.singletonList(Fields.toRecord(r.params));
        }
        if (items.get(0).entrySet().isEmpty() && r.files.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "没有提交任何数据");
        }
        JsonObject last = null;
        for (JsonObject item : items) {
            item.remove("id");
            stampPatrol(kind, item, r);
            memoTime(item);
            houseless(item);
            String refused = flow.refusal(kind, item);
            if (refused != null) {
                return Answer.error(Answer.UNKNOWN, refused);
            }
            last = store(kind, item, userName(r));
            last = flow.dealt(kind, flow.opened(kind, last, rawUser(r)));
            storeFiles(r, last.get("id").getAsLong());
        }
        // a text to a citizen posted with it (a WeChat message taken on as an issue) goes to the citizen's session
        new WeChatSessions(store).send(r.params);
        if (REPLIES.get(r.action) == Reply.RECORD) {
            return Answer.json(last);
        }
        return reply(r, Reply.OK, last.get("id"));
    }

    /** Stores a new record, numbering it and repeating its id where the kind asks for that. */
    private JsonObject store(String kind, JsonObject item, String creator) {
        JsonObject stored = store.add(kind, item, creator);
        long id = stored.get("id").getAsLong();
        boolean changed = false;
        for (String alias : data.idAliases(kind)) {
            stored.addProperty(alias, id);
            changed = true;
        }
        String serial = data.serialField(kind);
        if (serial != null && !stored.has(serial)) {
            stored.addProperty(serial, serialNumber(kind, id));
            changed = true;
        }
        // A place is answered with its whole organisation (name, internal code), as the place screens read it.
        Long org = recordOrg(stored);
        if (org != null && data.hasOrg(org) && data.kindsOf("importantPlace").contains(kind)) {
            JsonObject o = data.org(org);
            stored.add("organization", o);
            stored.add("orgInternalCode", o.get("orgInternalCode"));
            changed = true;
        }
        if ("serviceRecord".equals(kind)) {
            servedPlace(stored);
        }
        return changed ? store.put(kind, id, stored) : stored;
    }

    /**
     * A service (patrol) record makes its date the latest record time of what it served, shown with it: its place
     * (placeId) or each person of its serviceObjects ("id-name-kind,...").
     */
    private void servedPlace(JsonObject record) {
        Long placeId = leadingNumber(String.valueOf(Fields.text(record.get("placeId"))));
        String date = Fields.text(record.get("occurDate"));
        if (date == null) {
            return;
        }
        for (String kind : placeId == null ? new ArrayList<String>() : data.kindsOf("importantPlace")) {
            if (served(kind, placeId, date)) {
                return;
            }
        }
        String objects = Fields.text(record.get("serviceObjects"));
        for (String o : objects == null ? new String[0] : objects.split(",")) {
            String[] parts = o.trim().split("-");
            Long id = leadingNumber(parts[0]);
            if (parts.length >= 2 && id != null) {
                served(parts[parts.length - 1], id, date);
            }
        }
    }

    private boolean served(String kind, long id, String date) {
        JsonObject rec = store.get(kind, id);
        if (rec == null) {
            return false;
        }
        String last = Fields.text(rec.get("lastRecordTime"));
        if (last == null || last.compareTo(date) < 0) {
            rec.addProperty("lastRecordTime", date);
            store.put(kind, id, rec);
        }
        return true;
    }

    /**
     * What a place's search asks beyond its fields (1 or 0): has it patrol (service) records (or a latest record time, which
     * they set), members named in them, a position, is it emphasised.
     */
    private void placeFacts(JsonObject place) {
        boolean recorded = place.has("lastRecordTime");
        boolean members = false;
        for (JsonObject record : store.all("serviceRecord")) {
            Long placeId = leadingNumber(String.valueOf(Fields.text(record.get("placeId"))));
            if (placeId != null && placeId == place.get("id").getAsLong()) {
                recorded = true;
                String names = Fields.text(record.get("serviceMembers"));
                members |= names != null && !names.trim().isEmpty();
            }
        }
        String lon = Fields.text(place.get(place.has("centerLon2") ? "centerLon2" : "centerLon"));
        boolean located = lon != null && lon.matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(lon) != 0;
        place.addProperty("hasServiceRecord", recorded ? 1 : 0);
        place.addProperty("hasServiceTeamMember", members ? 1 : 0);
        place.addProperty("isHasLocation", located ? 1 : 0);
        // isEmphasis: no editor sets it, so a place is 0; the lists ask for 0, the 重点场所 search's 重点关注 and the
        // filter's 是 for 1
        place.addProperty("isEmphasis", "1".equals(Fields.text(place.get("isEmphasis"))) ? 1 : 0);
    }

    private static String serialNumber(String kind, long id) {
        String prefix = kind.substring(0, Math.min(2, kind.length())).toUpperCase();
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
    }

    /** One field holding a JSON array of objects (e.g. workMemos) adds one record per object. */
    private static List<JsonObject> bulk(Map<String, String> params) {
        List<String> fields = new ArrayList<String>();
        for (String k : params.keySet()) {
            if (!Fields.CONTROL.contains(k)) {
                fields.add(k);
            }
        }
        if (fields.size() != 1 || !params.get(fields.get(0)).trim().startsWith("[")) {
            return null;
        }
        try {
            JsonArray array = JsonParser.parseString(params.get(fields.get(0))).getAsJsonArray();
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
            return list.isEmpty() ? null : list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer update(Request r, String kind) {
        if (!hasCondition(r) && r.files.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "没有提交任何数据");
        }
        JsonObject record = identify(r, Collections.singletonList(kind), false);
        if (record == null) {
            if (!idCandidates(r, kind).isEmpty()) {
                return Answer.error(Answer.UNKNOWN, "记录不存在");
            }
            // No id posted (ending a patrol): the latest record this user added; any other update changes nothing.
            record = r.action.startsWith("end") ? latest(kind, userName(r)) : null;
            if (record == null) {
                return Answer.error(Answer.MISSING_FIELD, "缺少要修改的记录id");
            }
        }
        long id = record.get("id").getAsLong();
        JsonObject changes = Fields.toRecord(r.params);
        String prefix = Fields.mainPrefix(r.params);
        for (String name : idCandidates(r, kind)) {
            // The field that named the record (issueNew.id, stepId) is not a change to it.
            if (String.valueOf(id).equals(r.params.get(name))) {
                String field = Fields.fieldOf(name, prefix);
                Fields.remove(changes, field);
                int dot = field.lastIndexOf('.');
                JsonElement parent = dot > 0 ? Fields.get(changes, field.substring(0, dot)) : null;
                if (parent != null && parent.isJsonObject() && parent.getAsJsonObject().size() == 0) {
                    Fields.remove(changes, field.substring(0, dot));
                }
            }
        }
        Fields.merge(record, changes);
        for (String field : Fields.emptied(r.params)) {
            Fields.remove(record, field);
        }
        houseless(record);
        if (r.params.containsKey("selectedTypes") || r.params.containsKey("small_type")) {
            flow.addTypes(record); // the type fields the screens read, from the posted type ids
        }
        JsonObject saved = store.put(kind, id, record);
        Store.Meta meta = store.meta(id);
        if (meta != null) {
            meta.updated = System.currentTimeMillis();
        }
        storeFiles(r, id);
        return reply(r, Reply.OK, saved.get("id"));
    }

    private JsonObject latest(String kind, String creator) {
        for (JsonObject rec : store.all(kind)) {
            Store.Meta m = store.meta(rec.get("id").getAsLong());
            if (creator == null || (m != null && creator.equals(m.creator))) {
                return rec;
            }
        }
        return null;
    }

    private Answer delete(Request r, List<String> kinds) {
        int removed = 0;
        for (Long id : idsIn(r)) {
            for (String kind : kinds) {
                if (store.remove(kind, id)) {
                    removed++;
                }
            }
        }
        if (removed == 0) {
            return Answer.error(Answer.UNKNOWN, "要删除的记录不存在");
        }
        return reply(r, Reply.TRUE, new JsonPrimitive(removed));
    }

    /** Every number in the posted id fields ("ids=3,5", "deleteIds", "recordIds", "population.id", "12-householdStaff"). */
    private static List<Long> idsIn(Request r) {
        List<Long> ids = new ArrayList<Long>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("id") || k.endsWith(".id") || k.endsWith("Id") || k.endsWith("Ids") || k.endsWith("ids")) {
                for (String part : e.getValue().split("[,;]")) {
                    Long id = leadingNumber(part);
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    private static Long leadingNumber(String s) {
        String t = s.trim();
        int i = 0;
        while (i < t.length() && Character.isDigit(t.charAt(i))) {
            i++;
        }
        return i == 0 ? null : Long.valueOf(t.substring(0, Math.min(i, 18)));
    }

    // ---- view ------------------------------------------------------------------------------------

    private Answer view(Request r, List<String> kinds) {
        JsonObject record = identify(r, kinds, true);
        if (record == null) {
            return Answer.error(Answer.UNKNOWN, "记录不存在");
        }
        String kind = store.meta(record.get("id").getAsLong()).kind;
        String shape = data.view(kind);
        if ("issue".equals(shape)) {
            return Answer.json(issueDetail(r, record));
        }
        if ("population".equals(shape)) {
            // The person's organisation as the server knows it (the form posts only its id).
            Long orgId = leadingNumber(String.valueOf(Fields.text(Fields.get(record, "organization.id"))));
            if (orgId != null && data.hasOrg(orgId)) {
                record.add("organization", data.org(orgId));
            }
            JsonObject o = new JsonObject();
            o.add("population", record);
            o.add("actualPopulation", record);
            JsonObject house = houseOf(record);
            if (house != null) {
                o.add("houseInfo", house);
            }
            return Answer.json(o);
        }
        return reply(r, Reply.RECORD, record);
    }

    /** The names that may carry the record's id, most specific first. */
    private static List<String> idCandidates(Request r, String kind) {
        String prefix = Fields.mainPrefix(r.params);
        List<String> names = new ArrayList<String>();
        for (String n : new String[] {"id", prefix + ".id", kind + "Id"}) {
            if (r.params.containsKey(n) && !names.contains(n)) {
                names.add(n);
            }
        }
        for (String n : r.params.keySet()) {
            if ((n.endsWith("Id") || n.endsWith(".id")) && !names.contains(n) && !isOrgField(n)) {
                names.add(n);
            }
        }
        return names;
    }

    /**
     * The record the request names: the first posted id that is a record of these kinds; for views,
     * else the first record matching the posted fields (an evaluation by its issue's id).
     */
    private JsonObject identify(Request r, List<String> kinds, boolean orMatching) {
        for (String name : idCandidates(r, kinds.get(0))) {
            Long id = leadingNumber(r.params.get(name));
            if (id == null) {
                continue;
            }
            for (String kind : kinds) {
                JsonObject rec = store.get(kind, id);
                if (rec != null) {
                    return rec;
                }
            }
        }
        if (orMatching) {
            if (idCandidates(r, kinds.get(0)).isEmpty()) {
                // Updates: the value of any field may be the id (the names come from a settings list).
                for (String v : r.params.values()) {
                    Long id = leadingNumber(v);
                    for (String kind : kinds) {
                        JsonObject rec = id == null ? null : store.get(kind, id);
                        if (rec != null) {
                            return rec;
                        }
                    }
                }
            }
            List<JsonObject> found = search(r, kinds);
            if (!found.isEmpty() && hasCondition(r)) {
                return found.get(0);
            }
        }
        return null;
    }

    private static boolean hasCondition(Request r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!Fields.CONTROL.contains(e.getKey()) && !e.getValue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject houseOf(JsonObject person) {
        Long houseId = leadingNumber(String.valueOf(Fields.text(person.get("houseId"))));
        if (houseId != null) {
            for (String kind : data.kindsOf("actualHouse")) {
                JsonObject house = store.get(kind, houseId);
                if (house != null) {
                    return house;
                }
            }
        }
        JsonElement inline = person.get("houseInfo");
        return inline != null && inline.isJsonObject() ? inline.getAsJsonObject() : null;
    }

    /** An issue or sentiment log as EventDataHandler / SentimentDataHandler read it. */
    private JsonObject issueDetail(Request r, JsonObject issue) {
        long id = issue.get("id").getAsLong();
        JsonArray logs = new JsonArray();
        JsonObject logFiles = new JsonObject();
        List<JsonObject> all = store.all("issueLog");
        Collections.reverse(all); // oldest first, as a timeline
        for (JsonObject log : all) {
            if (String.valueOf(id).equals(Fields.text(Fields.get(log, "issue.id")))) {
                logs.add(log);
                JsonArray files = attachments(r, log);
                if (files.size() > 0) {
                    logFiles.add(log.get("id").getAsString(), files);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("issueNew", issue);
        o.add("issueLogs", logs);
        o.add("issueDealLogs", logs);
        o.add("issueLogAttachFiles", logFiles);
        o.add("issueAttachFiles", attachments(r, issue));
        o.add("issueRelatedPeople", IssueFlow.relatedPeople(issue));
        o.addProperty("showSelfdomIssueType", false);
        return o;
    }

    /** The files stored with a record, and those named in its attachFileUrls ("ossName!fileName,..."). */
    private JsonArray attachments(Request r, JsonObject record) {
        JsonArray list = new JsonArray();
        Store.Meta meta = store.meta(record.get("id").getAsLong());
        if (meta != null) {
            for (Store.StoredFile f : meta.files) {
                list.add(fileJson(r, f));
            }
        }
        String urls = Fields.text(record.get("attachFileUrls"));
        if (urls != null) {
            for (String entry : urls.split(",")) {
                if (entry.trim().isEmpty()) {
                    continue;
                }
                String[] parts = entry.split("!", 2);
                JsonObject f = new JsonObject();
                f.addProperty("fileName", parts.length > 1 ? parts[1] : parts[0]);
                f.addProperty("fileActualUrl", parts[0]);
                f.addProperty("fileUrl", parts[0]);
                list.add(f);
            }
        }
        return list;
    }

    // ---- list / search -------------------------------------------------------------------------

    private Answer list(Request r, List<String> kinds) {
        List<JsonObject> rows = flow.isList(r.action)
                ? flow.rows(r, search(IssueFlow.conditions(r), kinds), rawUser(r)) : search(r, kinds);
        if (r.action.equals("findInboxes")) {
            rows = IssueFlow.sessions(rows);
        }
        sort(rows, r.param("sidx"), r.param("sord"));
        if (kinds.contains("mobilePositionInspect") || kinds.contains("mobileInspectlog")) {
            rows = patrolRows(r, rows);
        }
        Reply how = REPLIES.get(r.action);
        if (how == Reply.ARRAY) {
            JsonArray a = new JsonArray();
            for (JsonObject row : rows) {
                a.add(row);
            }
            return Answer.json(a);
        }
        return reply(r, Reply.PAGE, page(rows, r));
    }

    /** A GridPage as the app parses it: page, total (pages), records (rows in all), rows. */
    static JsonObject page(List<JsonObject> rows, Request r) {
        int size = intParam(r, "rows", 20);
        int page = Math.max(1, intParam(r, "page", 1));
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("total", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        o.addProperty("records", rows.size());
        o.add("rows", pageRows);
        return o;
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void sort(List<JsonObject> rows, final String sidx, String sord) {
        if (sidx != null && !sidx.isEmpty() && !"id".equals(sidx)) {
            final String field = sidx.contains(".") ? sidx.substring(sidx.indexOf('.') + 1) : sidx;
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    String x = Fields.text(Fields.get(a, field));
                    String y = Fields.text(Fields.get(b, field));
                    if (x != null && y != null && x.matches("-?\\d+") && y.matches("-?\\d+")) {
                        return Long.compare(Long.parseLong(y), Long.parseLong(x));
                    }
                    return x == null ? (y == null ? 0 : 1) : (y == null ? -1 : y.compareTo(x));
                }
            });
        }
        if ("asc".equalsIgnoreCase(sord)) {
            Collections.reverse(rows);
        }
    }

    /** The records of these kinds, newest first, that match every posted search field. */
    List<JsonObject> search(Request r, List<String> kinds) {
        return search(r.params, kinds);
    }

    private List<JsonObject> search(Map<String, String> params, List<String> kinds) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        List<String> places = data.kindsOf("importantPlace");
        for (String kind : kinds) {
            for (JsonObject rec : store.all(kind)) {
                if (places.contains(kind)) {
                    placeFacts(rec);
                }
                // a household person is of the type it was added as (populationType), and every one is a resident
                if (kind.equals("householdStaff") && (!rec.has("populationType") || "RESIDENT".equals(params.get("populationType")))) {
                    rec.addProperty("populationType", "RESIDENT");
                }
                if (matches(rec, params)) {
                    result.add(rec);
                }
            }
        }
        if (kinds.size() > 1) {
            Collections.sort(result, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
                }
            });
        }
        return result;
    }

    /**
     * A search field is its posted name without the search object's prefix
     * (searchCondition.name -> name). Organisation fields match records of that organisation or
     * below it. Fields a record does not have are not conditions on it, except ids (houseId,
     * issue.id), which must match. Numbers must be equal (true and false as 1 and 0 for a 1 or 0); text may be part of
     * the record's text. An empty value, -1 or null means "any". A field posted both bare and under the search object's
     * prefix (keyType beside enterpriseSearchCondition.keyType) is the search object's.
     */
    private boolean matches(JsonObject rec, Map<String, String> params) {
        String prefix = Fields.mainPrefix(params);
        for (Map.Entry<String, String> e : params.entrySet()) {
            String name = e.getKey();
            String value = e.getValue() == null ? "" : e.getValue().trim();
            if (Fields.CONTROL.contains(name) || value.isEmpty() || "-1".equals(value) || "null".equals(value)
                    || params.containsKey(prefix + "." + name)) {
                continue;
            }
            if (isOrgField(name)) {
                Long orgId = leadingNumber(value);
                Long recOrg = recordOrg(rec);
                if (orgId != null && (recOrg == null || !data.inOrg(recOrg, orgId))) {
                    return false;
                }
                continue;
            }
            String field = name.contains(".") ? name.substring(name.indexOf('.') + 1) : name;
            boolean isId = field.equals("id") || field.endsWith(".id") || field.endsWith("Id");
            String text = Fields.text(Fields.get(rec, field));
            if (text == null) {
                if (isId) {
                    return false;
                }
                continue;
            }
            if (text.matches("[01]") && value.matches("true|false")) {
                value = "true".equals(value) ? "1" : "0";
            }
            boolean number = value.matches("-?\\d+(\\.\\d+)?");
            if (number || isId ? !text.equals(value) : !text.toLowerCase().contains(value.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOrgField(String name) {
        String last = name.substring(name.lastIndexOf('.') + 1);
        return name.equals("orgId") || name.equals("organizationId") || name.equals("gid")
                || last.equals("orgId") || last.endsWith("OrgId")
                || name.endsWith("organization.id") || name.endsWith(".org.id") || name.endsWith("Org.id")
                || name.equals("org.id");
    }

    private static final String[] ORG_PATHS = {"organization.id", "org.id", "ownerOrg.id", "orgId", "organizationId",
            "occurOrg.id", "createOrg.id"};

    static Long recordOrg(JsonObject rec) {
        for (String path : ORG_PATHS) {
            String t = Fields.text(Fields.get(rec, path));
            Long id = t == null ? null : leadingNumber(t);
            if (id != null) {
                return id;
            }
        }
        return null;
    }


    // ---- files -----------------------------------------------------------------------------------

    /** Keeps the posted files (with the record, when there is one) and lists their URLs. */
    private JsonArray storeFiles(Request r, long recordId) {
        JsonArray list = new JsonArray();
        for (Request.Upload u : r.files) {
            Store.StoredFile f = store.addFile(u.fileName, u.contentType, u.data);
            if (recordId >= 0) {
                store.attach(recordId, f);
            }
            list.add(fileJson(r, f));
        }
        return list;
    }

    private static String fileUrl(Request r, Store.StoredFile f) {
        return "http://" + r.host + "/files/" + f.id + "/" + f.name;
    }

    private static JsonObject fileJson(Request r, Store.StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("fileName", f.name);
        o.addProperty("fileActualUrl", fileUrl(r, f));
        o.addProperty("fileUrl", fileUrl(r, f));
        o.addProperty("fileType", f.contentType);
        return o;
    }

    /** FileOssUploader posts the file as the body and reads its address from the OSSUri header. */
    private Answer ossUpload(Request r) {
        String name = "file";
        try {
            JsonObject config = JsonParser.parseString(r.exchange.getRequestHeaders().getFirst("ossobjectconfig")).getAsJsonObject();
            if (config.has("reallyFileName")) {
                name = config.get("reallyFileName").getAsString();
            }
        } catch (RuntimeException e) {
            // keep the default name
        }
        if (r.rawBody.length == 0) {
            return Answer.error(Answer.MISSING_FIELD, "没有上传文件");
        }
        Store.StoredFile f = store.addFile(name, "application/octet-stream", r.rawBody);
        return Answer.json(fileJson(r, f)).header("OSSUri", fileUrl(r, f));
    }

    private Answer download(Request r) {
        String[] parts = r.path.split("/");
        Long id = parts.length > 2 ? leadingNumber(parts[2]) : null;
        Store.StoredFile f = id == null ? null : store.file(id);
        if (f == null) {
            return new Answer(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return new Answer(200, f.contentType, f.data);
    }

    // ---- sessions --------------------------------------------------------------------------------

    private String userName(Request r) {
        return r.sid == null ? null : sessions.get(r.sid);
    }

    private JsonObject rawUser(Request r) {
        String name = userName(r);
        return name == null ? null : data.rawUser(name);
    }

    private static String firstOf(Request r, String... names) {
        for (String n : names) {
            String v = r.param(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    // ---- actions about the server's own data ----------------------------------------------------

    private Answer special(Request r) {
        switch (r.action) {
            case "login": {
                String name = firstOf(r, "userName", "username", "user.userName", "loginName", "name");
                String password = firstOf(r, "password", "user.password", "pwd");
                if (name == null || password == null) {
                    return Answer.error(Answer.MISSING_FIELD, "请输入用户名和密码");
                }
                JsonObject u = data.rawUser(name);
                if (u == null || !u.get("password").getAsString().equals(password)) {
                    return Answer.error(Answer.WRONG_PASSWORD, "用户名或密码错误");
                }
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, name);
                return Answer.json(data.user(u)).header("Set-Cookie", "sid=" + sid + "; Path=/");
            }
            case "logout":
                if (r.sid != null) {
                    sessions.remove(r.sid);
                }
                return Answer.text("true");
            case "getCurrentUser": {
                JsonObject u = rawUser(r);
                return u == null ? notSignedIn() : Answer.json(data.user(u));
            }
            case "getPermissions": {
                JsonObject u = rawUser(r);
                if (u == null) {
                    return notSignedIn();
                }
                JsonArray list = new JsonArray();
                if (u.has("permissions")) {
                    for (JsonElement p : u.getAsJsonArray("permissions")) {
                        JsonObject o = new JsonObject();
                        o.add("ename", p);
                        list.add(o);
                    }
                }
                return Answer.json(list);
            }
            case "getHomeIcons":
                return homeIcons(r);
            case "findManageOrgs": {
                JsonObject u = rawUser(r);
                if (u == null) {
                    return notSignedIn();
                }
                long orgId = u.get("orgId").getAsLong();
                JsonArray children = new JsonArray();
                for (Long id : data.subtree(orgId)) {
                    if (id != orgId) {
                        children.add(data.org(id));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("parentOrg", data.org(orgId));
                o.add("childOrgList", children);
                return Answer.json(o);
            }
            case "findChildOrgs":
            case "findChildOrgsAndFunctionOrgs":
                return childOrgs(r, r.action.endsWith("FunctionOrgs"));
            case "getPropertyDicts": {
                String names = r.param("domainNames");
                if (names == null || names.isEmpty()) {
                    return Answer.error(Answer.MISSING_FIELD, "缺少字典名称");
                }
                String separator = r.param("separator") == null || r.param("separator").isEmpty() ? "," : r.param("separator");
                JsonObject o = new JsonObject();
                for (String name : names.split(java.util.regex.Pattern.quote(separator))) {
                    o.add(name, data.dictionary(name));
                }
                return Answer.json(o);
            }
            case "findHeadingType": {
                JsonArray types = new JsonArray();
                for (JsonElement e : data.get("issueTypes").getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    JsonArray nodes = t.has("nodes") ? t.remove("nodes").getAsJsonArray() : new JsonArray();
                    t.addProperty("childrenNum", nodes.size());
                    types.add(t);
                }
                JsonObject o = new JsonObject();
                o.add("issueType", types);
                return Answer.json(o);
            }
            case "findChildrenByParentId": {
                Long id = leadingNumber(String.valueOf(r.param("id")));
                for (JsonElement e : data.get("issueTypes").getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    if (id != null && t.get("id").getAsLong() == id) {
                        JsonObject o = new JsonObject();
                        o.add("issueType", t.has("nodes") ? t.get("nodes").deepCopy() : new JsonArray());
                        return Answer.json(o);
                    }
                }
                return Answer.error(Answer.UNKNOWN, "事件类型不存在");
            }
            case "findIssueTypesByBigType": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.get("issueTypes").getAsJsonArray()) {
                    JsonObject big = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add(big.get("content").getAsString(), big.has("nodes") ? big.get("nodes").deepCopy() : new JsonArray());
                    list.add(o);
                }
                return Answer.json(list);
            }
            case "findEmergencyIssueTypes": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.get("emergencyIssueTypes").getAsJsonArray()) {
                    JsonObject big = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("id", big.get("id"));
                    o.add("name", big.get("content"));
                    o.add("content", big.has("nodes") ? big.get("nodes").deepCopy() : new JsonArray());
                    list.add(o);
                }
                return Answer.json(list);
            }
            case "findIssueActions": {
                JsonObject o = new JsonObject();
                o.add("issueActions", data.get("issueActions").deepCopy());
                return Answer.json(o);
            }
            case "getIssueEvaluate": {
                // EventEvaluateDetailActivity reads issueEvaluate as a JSON text (empty: not evaluated yet).
                JsonObject evaluation = flow.evaluation(r.param("issueEvaluate.issue.id"));
                JsonObject o = new JsonObject();
                o.addProperty("issueEvaluate", evaluation == null ? "" : evaluation.toString());
                o.add("issueEvaluateAttachFiles", evaluation == null ? new JsonArray() : attachments(r, evaluation));
                return Answer.json(o);
            }
            case "getPreparatoryData":
                return preparatoryData(r);
            case "getLocationTerm":
                return Answer.json(data.get("locationTerm"));
            case "getSystemInfo": {
                JsonElement text = data.get("systemInfo").getAsJsonObject().get(String.valueOf(r.param("area")));
                if (text == null) {
                    return Answer.error(Answer.UNKNOWN, "没有该地区的系统信息");
                }
                JsonObject o = new JsonObject();
                o.add("content", text);
                return Answer.json(o);
            }
            case "countTodoLogs": {
                JsonObject o = new JsonObject();
                o.addProperty("needIssue", flow.toDoCount("issueNew", rawUser(r)));
                o.addProperty("needSentimenet", flow.toDoCount("sentimentLog", rawUser(r)));
                return Answer.json(o);
            }
            case "addPlatformMessage":
            case "addReplyMessage":
                // the inbox module's reply is to a citizen's WeChat session, the others are mails
                return !"inbox".equals(kind(r)) ? sendMail(r)
                        : rawUser(r) == null ? notSignedIn() : new WeChatSessions(store).reply(r);
            case "findInboxMessages":
            case "findOutboxMessages":
                return mails(r, r.action.startsWith("findInbox"));
            case "viewInboxMessage":
            case "viewOutboxMessage":
                return readMail(r, r.action.equals("viewInboxMessage"));
            case "deleteInboxMessages":
            case "deleteOutboxMessages":
                return deleteMails(r, r.action.equals("deleteInboxMessages"));
            case "updateAllInboxMessagesRead":
                return readAllMails(r);
            case "findWorkContacters":
                return workContacts(r);
            case "countUnreadMessages":
                return reply(r, Reply.TEXT, new JsonPrimitive(unreadMails(rawUser(r))));
            case "countReminds": {
                JsonObject counts = new JsonObject();
                counts.addProperty("unread_messages", unreadMails(rawUser(r)));
                counts.addProperty("to_do_tasks", flow.toDoCount("issueNew", rawUser(r)));
                JsonObject o = new JsonObject();
                o.add("remindCount", counts);
                return Answer.json(o);
            }
            case "serviceStateForMobile":
                return serviceState(r);
            case "countAddIssueAndMobileInspect":
                return addIssueAndInspectCount(r);
            case "countInspectTime":
                return inspectTime(r);
            case "getHistogram":
                return histogram(r);
            case "getCheckNoForMobile": {
                int n = store.all("safetyCheckInspection").size() + 1;
                return Answer.json(new JsonPrimitive("JC" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", n)));
            }
            case "getThirdAppAccount":
                return thirdAccount(r);
            case "getPlaceReference":
                return placeReference(r);
            case "getReferenceInfo":
                return referenceInfo(r);
            case "findSafetyCheckModuleDetailsForMobile":
                return checkModule(r);
            case "addSafetyCheckInspectionNewForMobile":
                return addSafetyCheck(r);
            case "findProvinces":
            case "findCities":
            case "findDistricts":
                return areas(r);
            case "addWorkMemoLines":
                return memoLines(r);
            case "findHouseTenements":
                return houseTenements(r);
            case "addHouseTenements":
            case "deleteHouseTenements":
                return moveTenements(r, r.action.startsWith("add"));
            case "searchActualPopulationsForHouse":
                return peopleForHouse(r);
            case "findServiceRecordsForPopulation":
                return personServiceRecords(r);
            case "fetchConfig":
            case "getAllparameters":
            case "fetchlog":
            case "errorlog":
                // crash and fetch-log reporting, by the app key the app sends
                return Razor.answer(r, data, store);
            case "findByRksj":
                return rawUser(r) == null ? notSignedIn() : Answer.json(StandardAddresses.find(search(r, data.kindsOf("actualHouse"))));
            case "startMobilePositionInspect":
            case "endMobilePositionInspect":
            case "addMobileInspectlog":
                // A patrol and its log are the signed-in user's; answered by their verb.
                return rawUser(r) == null ? notSignedIn() : null;
            default:
                return null;
        }
    }

    // ---- mails -----------------------------------------------------------------------------------

    /**
     * Stores a mail (platformMessage.title/content/receiverId/receiverNames, replyMessageId) sent by the
     * signed-in user: the sender as the app's User, the send time, unread; files posted with it are kept.
     */
    private Answer sendMail(Request r) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        JsonObject mail = Fields.toRecord(r.params);
        mail.remove("id");
        if (!mail.has("receiverId") || !mail.has("title")) {
            return Answer.error(Answer.MISSING_FIELD, "缺少收件人或主题");
        }
        mail.add("sender", data.user(u));
        mail.addProperty("sendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mail.addProperty("isDraft", 0);
        JsonObject stored = store("platformMessage", mail, u.get("userName").getAsString());
        storeFiles(r, stored.get("id").getAsLong());
        return reply(r, Reply.OK, stored.get("id"));
    }

    /** A mail's receivers: the user ids in its receiverId ("3,4"). */
    private static boolean isReceiver(JsonObject mail, JsonObject user) {
        String ids = Fields.text(mail.get("receiverId"));
        if (ids == null || user == null) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(user.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSender(JsonObject mail, JsonObject user) {
        String sender = Fields.text(Fields.get(mail, "sender.id"));
        return user != null && user.get("id").getAsString().equals(sender);
    }

    /** Whether the user's id is in the mail's comma list field (readBy, deletedBy: the receivers' own copies). */
    private static boolean listed(JsonObject mail, String field, JsonObject user) {
        return user != null && ("," + Fields.text(mail.get(field)) + ",").contains("," + user.get("id").getAsString() + ",");
    }

    private static void addTo(JsonObject mail, String field, JsonObject user) {
        if (!listed(mail, field, user)) {
            String ids = Fields.text(mail.get(field));
            mail.addProperty(field, (ids == null ? "" : ids + ",") + user.get("id").getAsString());
        }
    }

    /** Whether the mail is in the user's inbox or outbox (a copy the user deleted is not). */
    private static boolean inBox(JsonObject mail, JsonObject user, boolean inbox) {
        return inbox ? isReceiver(mail, user) && !listed(mail, "deletedBy", user)
                : isSender(mail, user) && !"true".equals(Fields.text(mail.get("senderDeleted")));
    }

    /** A mail as the user sees it: the receiver's own read state, its files as pmAttachFiles, no box bookkeeping. */
    private JsonObject mailFor(Request r, JsonObject mail, JsonObject user) {
        JsonObject m = mail.deepCopy();
        m.addProperty("readState", !isReceiver(mail, user) || listed(mail, "readBy", user) ? 1 : 0);
        m.remove("readBy");
        m.remove("deletedBy");
        m.remove("senderDeleted");
        m.add("pmAttachFiles", attachments(r, mail));
        return m;
    }

    /** The signed-in user's inbox (mails to them) or outbox (mails they sent), paged. */
    private Answer mails(Request r, boolean inbox) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject mail : store.all("platformMessage")) {
            if (inBox(mail, u, inbox)) {
                rows.add(mailFor(r, mail, u));
            }
        }
        return reply(r, Reply.PAGE, page(rows, r));
    }

    /** One mail of the user's inbox (platformMessage.id), marked read by them, or of their outbox. */
    private Answer readMail(Request r, boolean inbox) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        Long id = leadingNumber(String.valueOf(firstOf(r, "platformMessage.id", "id")));
        JsonObject mail = id == null ? null : store.get("platformMessage", id);
        if (mail == null || !inBox(mail, u, inbox)) {
            return Answer.error(Answer.UNKNOWN, "消息不存在");
        }
        if (inbox) {
            addTo(mail, "readBy", u);
        }
        return Answer.json(mailFor(r, store.put("platformMessage", id, mail), u));
    }

    /** Deletes the user's copies (inbox: ids, outbox: deleteIds); the other users keep theirs. */
    private Answer deleteMails(Request r, boolean inbox) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        int removed = 0;
        for (String part : String.valueOf(r.param(inbox ? "ids" : "deleteIds")).split(",")) {
            Long id = leadingNumber(part);
            JsonObject mail = id == null ? null : store.get("platformMessage", id);
            if (mail != null && inBox(mail, u, inbox)) {
                if (inbox) {
                    addTo(mail, "deletedBy", u);
                } else {
                    mail.addProperty("senderDeleted", true);
                }
                store.put("platformMessage", id, mail);
                removed++;
            }
        }
        return removed == 0 ? Answer.error(Answer.UNKNOWN, "要删除的记录不存在") : Answer.text("true");
    }

    private Answer readAllMails(Request r) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        for (JsonObject mail : store.all("platformMessage")) {
            if (inBox(mail, u, true)) {
                addTo(mail, "readBy", u);
                store.put("platformMessage", mail.get("id").getAsLong(), mail);
            }
        }
        return Answer.text("true");
    }

    private int unreadMails(JsonObject user) {
        int n = 0;
        for (JsonObject mail : store.all("platformMessage")) {
            if (inBox(mail, user, true) && !listed(mail, "readBy", user)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The users as work contacts (WorkContacter: id, name, mobileNumber, fromUser), matching the posted
     * contacterVo.name / contacterVo.mobileNumber, paged.
     */
    private Answer workContacts(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject user : store.all("user")) {
            JsonObject contact = new JsonObject();
            contact.add("id", user.get("id"));
            contact.add("name", user.get("name"));
            contact.add("mobileNumber", user.get("mobile"));
            contact.add("fromUser", user);
            if (matches(contact, r.params)) {
                rows.add(contact);
            }
        }
        sort(rows, r.param("sidx"), r.param("sord"));
        return reply(r, Reply.PAGE, page(rows, r));
    }

    private static Answer notSignedIn() {
        return Answer.error(Answer.NOT_SIGNED_IN, Answer.NOT_SIGNED_IN_MESSAGE);
    }

    /**
     * {"data": {"name": true, "other": false}} for the icon names asked for (enamesStr, else all), from the
     * data file, per user: DataCache reads the text of "data" as {key:value,...} and the work grid wants "true".
     */
    private Answer homeIcons(Request r) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        // The rights every user has, with the signed-in user's own (users[].homeIcons) over them.
        JsonObject icons = data.get("homeIcons").getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> own : u.has("homeIcons") ? u.getAsJsonObject("homeIcons").entrySet()
                : new JsonObject().entrySet()) {
            icons.add(own.getKey(), own.getValue());
        }
        String asked = r.param("enamesStr");
        List<String> names = new ArrayList<String>();
        if (asked != null && !asked.isEmpty()) {
            for (String n : asked.split(",")) {
                names.add(n.trim());
            }
        } else {
            names.addAll(icons.keySet());
        }
        JsonObject rights = new JsonObject();
        for (String n : names) {
            if (!n.isEmpty()) {
                rights.addProperty(n, icons.has(n) && icons.get(n).getAsBoolean());
            }
        }
        // and the user's own rights (users[].permissions), which the screens look up by name (updateIssue, ...)
        for (JsonElement p : u.has("permissions") ? u.getAsJsonArray("permissions") : new JsonArray()) {
            rights.addProperty(p.getAsString(), true);
        }
        JsonObject o = new JsonObject();
        o.add("data", rights);
        return Answer.json(o);
    }

    private Answer childOrgs(Request r, boolean withFunctional) {
        Long orgId = leadingNumber(String.valueOf(r.param("orgId")));
        if (orgId == null) {
            JsonObject u = rawUser(r);
            if (u == null) {
                return Answer.error(Answer.MISSING_FIELD, "缺少组织机构id");
            }
            orgId = u.get("orgId").getAsLong();
        }
        if (!data.hasOrg(orgId)) {
            return Answer.error(Answer.UNKNOWN, "组织机构不存在");
        }
        JsonArray children = new JsonArray();
        for (Long id : data.children(orgId, withFunctional)) {
            children.add(data.org(id));
        }
        JsonObject o = new JsonObject();
        o.add("parentOrg", data.org(orgId));
        o.add("childOrgList", children);
        return Answer.json(o);
    }

    /**
     * What an issue's step may do next, as EventOperation reads it: canDoList (the issue actions)
     * and targetOrgs (report to the parent, assign to the children of the handling organisation).
     */
    private Answer preparatoryData(Request r) {
        String stepId = firstOf(r, "stepId", "issueStepId", "keyId", "issueNew.id");
        Long id = stepId == null ? null : leadingNumber(stepId);
        JsonObject issue = null;
        for (String kind : new String[] {"issueNew", "sentimentLog"}) {
            if (issue == null && id != null) {
                issue = store.get(kind, id);
            }
        }
        if (issue == null) {
            return Answer.error(Answer.UNKNOWN, "事件不存在");
        }
        Long orgId = leadingNumber(String.valueOf(Fields.text(Fields.get(issue, "occurOrg.id"))));
        JsonObject u = rawUser(r);
        if (u != null) {
            orgId = u.get("orgId").getAsLong();
        }
        JsonObject targets = new JsonObject();
        JsonArray submitAdmin = new JsonArray();
        JsonArray submitFun = new JsonArray();
        JsonArray assignAdmin = new JsonArray();
        JsonArray assignFun = new JsonArray();
        if (orgId != null && data.hasOrg(orgId)) {
            Long parent = data.parentId(orgId);
            if (parent != null) {
                submitAdmin.add(data.org(parent));
                for (Long sibling : data.children(parent, true)) {
                    if (!data.children(parent, false).contains(sibling)) {
                        submitFun.add(data.org(sibling));
                    }
                }
            }
            List<Long> admin = data.children(orgId, false);
            for (Long child : data.children(orgId, true)) {
                (admin.contains(child) ? assignAdmin : assignFun).add(data.org(child));
            }
        }
        targets.add("submitAdmin", submitAdmin);
        targets.add("submitFun", submitFun);
        targets.add("assignAdmin", assignAdmin);
        targets.add("assignFun", assignFun);
        JsonObject o = new JsonObject();
        o.addProperty("stepId", issue.get("id").getAsLong());
        o.add("canDoList", flow.canDo(issue, targets));
        o.add("targetOrgs", targets);
        // A log's opinion being modified (issueLogId): that log of the issue, the action it did, and its files.
        Long logId = r.param("issueLogId") == null ? null : leadingNumber(r.param("issueLogId"));
        JsonObject log = logId == null ? null : store.get("issueLog", logId);
        if (log != null && issue.get("id").getAsString().equals(Fields.text(Fields.get(log, "issue.id")))) {
            o.add("issueLog", log);
            JsonArray did = new JsonArray();
            JsonObject action = flow.action(Fields.text(log.get("dealType")));
            if (action != null) {
                did.add(action.deepCopy());
            }
            o.add("canDoList", did);
        }
        o.add("issueAttachFiles", attachments(r, o.has("issueLog") ? log : issue));
        return Answer.json(o);
    }

    // ---- patrols ----------------------------------------------------------------------------------

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** A new patrol (mobilePositionInspect) or patrol log (mobileInspectlog) gets its user, grid, time and title. */
    private void stampPatrol(String kind, JsonObject item, Request r) {
        JsonObject u = rawUser(r);
        boolean patrol = kind.equals("mobilePositionInspect");
        if (u == null || !(patrol || kind.equals("mobileInspectlog"))) {
            return;
        }
        String name = u.get("name").getAsString();
        String now = new SimpleDateFormat(TIME_FORMAT).format(new Date());
        JsonObject org = data.org(u.get("orgId").getAsLong());
        item.add("org", org);
        if (patrol) {
            JsonObject user = new JsonObject();
            user.add("id", u.get("id"));
            user.addProperty("userName", u.get("userName").getAsString());
            user.addProperty("name", name);
            item.add("user", user);
            item.addProperty("startTime", now);
            item.addProperty("title", org.get("orgName").getAsString() + "巡查");
        } else {
            item.addProperty("name", name);
            item.addProperty("createDate", now);
            item.addProperty("title", org.get("orgName").getAsString() + "巡查日志");
        }
    }

    /**
     * Patrols or patrol logs of the asked period (inspectTimeType 20 this week, 30 this month, 60 this
     * quarter, 40 this year), a patrol with its duration and the logs and issues its user added
     * during it, a log with its photos.
     */
    private List<JsonObject> patrolRows(Request r, List<JsonObject> rows) {
        String type = null;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().endsWith("inspectTimeType")) {
                type = e.getValue();
            }
        }
        long from = 0;
        if ("20".equals(type)) {
            from = startOf(Calendar.WEEK_OF_YEAR);
        } else if ("30".equals(type)) {
            from = startOf(Calendar.MONTH);
        } else if ("60".equals(type) || "40".equals(type)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startOf(Calendar.MONTH));
            c.set(Calendar.MONTH, "40".equals(type) ? 0 : c.get(Calendar.MONTH) / 3 * 3);
            from = c.getTimeInMillis();
        }
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            Store.Meta meta = store.meta(row.get("id").getAsLong());
            boolean patrol = meta != null && "mobilePositionInspect".equals(meta.kind);
            long start = timeOf(row, patrol ? "startTime" : "createDate");
            if (start < from) {
                continue;
            }
            if (patrol) {
                long end = row.has("endTime") ? timeOf(row, "endTime") : System.currentTimeMillis();
                long minutes = Math.max(0, end - start) / 60000;
                row.addProperty("inspectTimeStr", (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟");
                String name = Fields.text(Fields.get(row, "user.name"));
                String userName = Fields.text(Fields.get(row, "user.userName"));
                int logs = 0;
                for (JsonObject log : store.all("mobileInspectlog")) {
                    long t = timeOf(log, "createDate");
                    if (name != null && name.equals(Fields.text(log.get("name"))) && t / 1000 >= start / 1000 && t / 1000 <= end / 1000) {
                        logs++;
                    }
                }
                int issues = 0;
                for (JsonObject issue : store.all("issueNew")) {
                    Store.Meta m = store.meta(issue.get("id").getAsLong());
                    if (m != null && userName != null && userName.equals(m.creator)
                            && m.created / 1000 >= start / 1000 && m.created / 1000 <= end / 1000) {
                        issues++;
                    }
                }
                row.addProperty("hasInspectLogNum", logs);
                row.addProperty("hasIssueNum", issues);
            } else {
                row.add("mobileInspectlogAttachfile", attachments(r, row));
            }
            result.add(row);
        }
        return result;
    }

    /** A record's time field, or when the record was stored. */
    private long timeOf(JsonObject rec, String field) {
        String text = Fields.text(rec.get(field));
        if (text != null) {
            try {
                return new SimpleDateFormat(TIME_FORMAT).parse(text).getTime();
            } catch (java.text.ParseException e) {
                // not a time: take when it was stored
            }
        }
        Store.Meta m = store.meta(rec.get("id").getAsLong());
        return m == null ? 0 : m.created;
    }

    /** Records of a group (importantsPersonnel, importantPlace, actualHouse) in an organisation, and how many were served this month. */
    private Answer serviceState(Request r) {
        String group = r.param("serviceType");
        if (group == null || group.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "缺少服务类型");
        }
        Map<String, String> conditions = new HashMap<String, String>();
        if (r.param("orgId") != null) {
            conditions.put("orgId", r.param("orgId"));
        }
        // The objects a service record of this month names (placeId, serviceObjects "id-name-type,...").
        List<Long> served = new ArrayList<Long>();
        long monthStart = startOf(Calendar.MONTH);
        for (JsonObject rec : store.all("serviceRecord")) {
            Store.Meta m = store.meta(rec.get("id").getAsLong());
            String objects = Fields.text(rec.get("placeId")) + "," + Fields.text(rec.get("serviceObjects"));
            for (String o : m != null && m.created >= monthStart ? objects.split(",") : new String[0]) {
                served.add(leadingNumber(o));
            }
        }
        int objects = 0;
        int visited = 0;
        for (String kind : data.kindsOf(group)) {
            for (JsonObject rec : store.all(kind)) {
                if (matches(rec, conditions)) {
                    objects++;
                    visited += served.contains(rec.get("id").getAsLong()) ? 1 : 0;
                }
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("serviceObjectCount", String.valueOf(objects));
        state.addProperty("hasVisitedCount", String.valueOf(visited));
        state.addProperty("noVisitCount", String.valueOf(objects - visited));
        Long orgId = leadingNumber(String.valueOf(r.param("orgId")));
        JsonObject org = orgId == null ? null : data.org(orgId);
        state.addProperty("orgname", org == null ? "" : org.get("orgName").getAsString());
        state.addProperty("serviceProportion", objects == 0 ? "0%" : (visited * 100 / objects) + "%");
        return Answer.json(ok(state));
    }

    private Answer addIssueAndInspectCount(Request r) {
        String user = userName(r);
        long today = startOf(Calendar.DAY_OF_MONTH);
        long yesterday = today - 24L * 3600 * 1000;
        JsonObject o = ok(new JsonPrimitive(""));
        o.remove("data");
        o.addProperty("addIssueCount_day", countSince(store.all("issueNew"), today, user));
        o.addProperty("addIssueCount_lastDay", countBetween(store.all("issueNew"), yesterday, today, user));
        o.addProperty("inspectTime_day", inspectMinutes(today, Long.MAX_VALUE, user) + "分钟");
        o.addProperty("inspect_lastDay", inspectMinutes(yesterday, today, user) + "分钟");
        return Answer.json(o);
    }

    /** PortalResult: patrol minutes today, this week, this month and last month, and per day of this month. */
    private Answer inspectTime(Request r) {
        String user = userName(r);
        long monthStart = startOf(Calendar.MONTH);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(monthStart);
        last.add(Calendar.MONTH, -1);
        JsonObject o = ok(new JsonPrimitive(""));
        o.remove("data");
        o.addProperty("today", String.valueOf(inspectMinutes(startOf(Calendar.DAY_OF_MONTH), Long.MAX_VALUE, user)));
        o.addProperty("weekday", String.valueOf(inspectMinutes(startOf(Calendar.WEEK_OF_YEAR), Long.MAX_VALUE, user)));
        o.addProperty("month", String.valueOf(inspectMinutes(monthStart, Long.MAX_VALUE, user)));
        o.addProperty("lastMonth", String.valueOf(inspectMinutes(last.getTimeInMillis(), monthStart, user)));
        JsonArray days = new JsonArray();
        JsonArray minutes = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(monthStart);
        long now = System.currentTimeMillis();
        while (day.getTimeInMillis() <= now) {
            long from = day.getTimeInMillis();
            days.add(new SimpleDateFormat("MM-dd").format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
            minutes.add(String.valueOf(inspectMinutes(from, day.getTimeInMillis(), user)));
        }
        JsonObject statics = new JsonObject();
        statics.add("text", days);
        statics.add("data", minutes);
        o.add("staticsDayAndTime", statics);
        return Answer.json(o);
    }

    /** Minutes of the patrols started in [from, to) by the user (or anyone): start to end, or to now while running. */
    private long inspectMinutes(long from, long to, String user) {
        long total = 0;
        for (JsonObject rec : store.all("mobilePositionInspect")) {
            Store.Meta m = store.meta(rec.get("id").getAsLong());
            if (m != null && m.created >= from && m.created < to && (user == null || user.equals(m.creator))) {
                long end = m.updated > 0 ? m.updated : System.currentTimeMillis();
                total += (end - m.created) / 60000;
            }
        }
        return total;
    }

    /** TotalHistogram: per group, the number of its records of each kind in the organisation this month and today. */
    private Answer histogram(Request r) {
        Map<String, String> conditions = new HashMap<String, String>();
        if (r.param("orgId") != null) {
            conditions.put("orgId", r.param("orgId"));
        }
        JsonArray infos = new JsonArray();
        for (String group : data.get("groups").getAsJsonObject().keySet()) {
            JsonArray bars = new JsonArray();
            int seq = 0;
            for (String kind : data.kindsOf(group)) {
                List<JsonObject> recs = new ArrayList<JsonObject>();
                for (JsonObject rec : store.all(kind)) {
                    if (matches(rec, conditions)) {
                        recs.add(rec);
                    }
                }
                JsonObject bar = new JsonObject();
                bar.addProperty("dispalyName", kind);
                bar.addProperty("sequence", seq++);
                bar.addProperty("thisMonthCount", countSince(recs, startOf(Calendar.MONTH), null));
                bar.addProperty("todayData", countSince(recs, startOf(Calendar.DAY_OF_MONTH), null));
                bars.add(bar);
            }
            JsonObject info = new JsonObject();
            info.addProperty("histogramFirstName", group);
            info.addProperty("histogramSecondName", "本月新增");
            info.addProperty("displayname", group);
            info.add("histogram", bars);
            infos.add(info);
        }
        JsonObject o = new JsonObject();
        o.add("totalConditions", infos);
        return Answer.json(o);
    }

    private int countSince(List<JsonObject> recs, long from, String user) {
        return countBetween(recs, from, Long.MAX_VALUE, user);
    }

    private int countBetween(List<JsonObject> recs, long from, long to, String user) {
        int n = 0;
        for (JsonObject rec : recs) {
            Store.Meta m = store.meta(rec.get("id").getAsLong());
            if (m != null && m.created >= from && m.created < to && (user == null || user.equals(m.creator))) {
                n++;
            }
        }
        return n;
    }

    /** Midnight starting today, this week or this month. */
    private static long startOf(int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (field == Calendar.WEEK_OF_YEAR) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        }
        return c.getTimeInMillis();
    }

    /** ThirdAccountManager reads data.targetUserName / targetUserPwd; code 001 means the user has none. */
    private Answer thirdAccount(Request r) {
        JsonObject u = rawUser(r);
        if (u == null) {
            return notSignedIn();
        }
        String system = r.param("authKey");
        JsonElement accounts = u.get("thirdAccounts");
        JsonElement account = accounts == null || system == null ? null : accounts.getAsJsonObject().get(system);
        JsonObject o = new JsonObject();
        if (account == null) {
            JsonObject empty = new JsonObject();
            empty.addProperty("targetUserName", "");
            empty.addProperty("targetUserPwd", "");
            o.addProperty("errorCode", "001");
            o.add("data", empty);
        } else {
            o.addProperty("errorCode", "0");
            o.add("data", account.deepCopy());
        }
        return Answer.json(o);
    }

    /** The check list for a kind of place (keyType), its items flat in "details" and linked by parentId, from the data file. */
    private Answer checkModule(Request r) {
        String keyType = r.param("keyType");
        for (JsonElement e : data.get("safetyCheckModules").getAsJsonArray()) {
            JsonObject module = e.getAsJsonObject();
            JsonArray types = module.getAsJsonArray("keyTypes");
            if (keyType == null || keyType.isEmpty() || types.contains(new JsonPrimitive(keyType))) {
                JsonObject o = module.deepCopy();
                o.remove("keyTypes");
                return Answer.json(o);
            }
        }
        return Answer.error(Answer.UNKNOWN, "该类场所没有检查表");
    }

    /**
     * A published safety check: one safetyCheckInspection record for each checked item (safetyCheckInspections[i]),
     * carrying the check's common fields, with the names the server fills in (the place checked, the participants, the
     * check items from the data file), so the check list shows a row per item and the detail shows one item; items
     * with hazards are linked to the issue that rectifies them (IssueFlow.rectify).
     */
    private Answer addSafetyCheck(Request r) {
        JsonObject check = Fields.toRecord(r.params);
        JsonElement items = check.remove("safetyCheckInspections");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return Answer.error(Answer.MISSING_FIELD, "没有检查项");
        }
        Map<Long, String> itemNames = new HashMap<Long, String>();
        for (JsonElement module : data.get("safetyCheckModules").getAsJsonArray()) {
            for (JsonElement d : module.getAsJsonObject().getAsJsonArray("details")) {
                itemNames.put(d.getAsJsonObject().get("id").getAsLong(), d.getAsJsonObject().get("displayName").getAsString());
            }
        }
        JsonObject basics = check.has("safetyCheckBasics") && check.get("safetyCheckBasics").isJsonObject()
                ? check.getAsJsonObject("safetyCheckBasics") : new JsonObject();
        Long placeId = leadingNumber(String.valueOf(Fields.text(basics.get("id"))));
        for (String kind : data.kindsOf("importantPlace")) {
            JsonObject place = placeId == null ? null : store.get(kind, placeId);
            if (place != null) {
                for (String name : new String[] {"name", "chineseName", "hospitalName", "unitName"}) {
                    if (place.has(name)) {
                        basics.add("companyName", place.get(name));
                        break;
                    }
                }
                basics.add("companyAddr", place.get("address"));
                break;
            }
        }
        basics.add("lastCheckTime", check.get("checkDate"));
        check.add("safetyCheckBasics", basics);
        // The participants: the users of the system named in checkUsers, then the others typed in.
        StringBuilder people = new StringBuilder();
        String userIds = Fields.text(check.get("checkUsers"));
        for (String userId : userIds == null ? new String[0] : userIds.split(",")) {
            for (JsonObject u : data.rawUsers()) {
                if (userId.trim().equals(u.get("id").getAsString())) {
                    people.append(people.length() > 0 ? "," : "").append(u.get("name").getAsString());
                }
            }
        }
        String others = Fields.text(check.get("noSysCheckUsers"));
        if (others != null && !others.trim().isEmpty()) {
            people.append(people.length() > 0 ? "," : "").append(others.trim());
        }
        check.addProperty("checkUserNames", people.toString());
        boolean first = true;
        List<JsonObject> hazardous = new ArrayList<JsonObject>();
        StringBuilder hazards = new StringBuilder();
        for (JsonElement item : items.getAsJsonArray()) {
            JsonObject rec = check.deepCopy();
            Fields.merge(rec, item.getAsJsonObject());
            nameCheckItem(rec.get("oneModuleDetail"), itemNames);
            nameCheckItem(rec.get("twoModuleDetail"), itemNames);
            JsonElement inspected = rec.get("moduleDetailInspections");
            if (inspected != null && inspected.isJsonArray()) {
                for (JsonElement d : inspected.getAsJsonArray()) {
                    nameCheckItem(d.getAsJsonObject().get("safetyCheckModuleDetail"), itemNames);
                }
            }
            JsonElement two = rec.get("twoModuleDetail");
            if (two != null && two.isJsonObject() && two.getAsJsonObject().has("displayName")) {
                rec.add("checkModuleDetailName", two.getAsJsonObject().get("displayName"));
            }
            JsonObject stored = store("safetyCheckInspection", rec, userName(r));
            if (first) {
                storeFiles(r, stored.get("id").getAsLong());
                first = false;
            }
            if (inspected != null && inspected.isJsonArray() && inspected.getAsJsonArray().size() > 0) {
                hazardous.add(stored);
                for (JsonElement d : inspected.getAsJsonArray()) {
                    hazards.append(hazards.length() > 0 ? "、" : "").append(Fields.text(d.getAsJsonObject().get("checkName")));
                }
            }
        }
        // The hazards found (items below standard) are rectified through an issue of the issue workflow.
        if (!hazardous.isEmpty()) {
            JsonObject issue = store("issueNew", IssueFlow.rectification(check, hazards.toString()), userName(r));
            flow.rectify(flow.opened("issueNew", issue, rawUser(r)), hazardous, rawUser(r));
        }
        return Answer.text("true");
    }

    private static void nameCheckItem(JsonElement detail, Map<Long, String> itemNames) {
        Long id = detail == null || !detail.isJsonObject() ? null : leadingNumber(String.valueOf(Fields.text(detail)));
        if (id != null && itemNames.containsKey(id)) {
            detail.getAsJsonObject().addProperty("displayName", itemNames.get(id));
        }
    }

    /** A place already stored under that code (key), for reuse in a new place's form. */
    private Answer placeReference(Request r) {
        String key = r.param("key");
        if (key == null || key.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "缺少统一社会信用代码");
        }
        for (String kind : data.kindsOf("importantPlace")) {
            for (JsonObject rec : store.all(kind)) {
                for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && key.equals(e.getValue().getAsString()) && !"id".equals(e.getKey())) {
                        JsonObject inner = new JsonObject();
                        inner.add("placeReference", rec);
                        JsonObject o = new JsonObject();
                        o.add("data", inner);
                        return Answer.json(o);
                    }
                }
            }
        }
        return Answer.error(Answer.UNKNOWN, "无可复用数据");
    }

    /** A person stored as referenceType with that ID card, for reuse in a new person's form; none: data without it. */
    private Answer referenceInfo(Request r) {
        String type = r.param("referenceType");
        JsonObject found = new JsonObject();
        for (JsonObject rec : type == null ? Collections.<JsonObject>emptyList() : store.all(type)) {
            if (rec.has("idCardNo") && Fields.text(rec.get("idCardNo")).equals(r.param("idCardNo"))) {
                found.add(type, rec);
            }
        }
        return reply(r, Reply.RESULT, found);
    }

    /** Provinces, a province's cities ("province") or a city's districts ("province,city"), as one quoted comma list. */
    private Answer areas(Request r) {
        JsonObject areas = data.get("areas").getAsJsonObject();
        List<String> names = new ArrayList<String>();
        if (r.action.equals("findProvinces")) {
            names.addAll(areas.keySet());
        } else {
            String asked = null;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!Fields.CONTROL.contains(e.getKey()) && !e.getValue().isEmpty()) {
                    asked = e.getValue();
                    break;
                }
            }
            if (asked == null) {
                return Answer.error(Answer.MISSING_FIELD, "缺少上级地区");
            }
            String[] path = asked.split(",");
            JsonElement province = areas.get(path[0].trim());
            if (province == null) {
                return Answer.error(Answer.UNKNOWN, "地区不存在");
            }
            if (r.action.equals("findCities")) {
                names.addAll(province.getAsJsonObject().keySet());
            } else {
                JsonElement city = path.length > 1 ? province.getAsJsonObject().get(path[1].trim()) : null;
                if (city == null) {
                    return Answer.error(Answer.UNKNOWN, "地区不存在");
                }
                for (JsonElement d : city.getAsJsonArray()) {
                    names.add(d.getAsString());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            sb.append(sb.length() == 0 ? "" : ",").append(n);
        }
        return Answer.json(new JsonPrimitive(sb.toString()));
    }

    /** RemoteWorkMemo.addMemorandum: workMemos = "userId,contents,date;userId,contents,date;". */
    private Answer memoLines(Request r) {
        String lines = r.param("workMemos");
        if (lines == null || lines.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "缺少备忘录内容");
        }
        for (String line : lines.split(";")) {
            String[] f = line.split(",", 3);
            if (f.length < 3) {
                continue;
            }
            JsonObject memo = new JsonObject();
            memo.addProperty("userId", f[0]);
            memo.addProperty("memoContents", f[1]);
            memo.addProperty("addMemoDate", f[2]);
            memoTime(memo);
            store("workMemo", memo, userName(r));
        }
        return Answer.text("true");
    }

    /** A memo's day (addMemoDate "yyyy-MM-dd") is kept as the server's time, that day's midnight, as sync reads it. */
    private static void memoTime(JsonObject memo) {
        String day = Fields.text(memo.get("addMemoDate"));
        if (day != null && day.matches("\\d{4}-\\d{2}-\\d{2}") && memo.has("memoContents")) {
            memo.addProperty("addMemoDate", day + " 00:00:00");
        }
    }

    /** A person saved with no fixed home (isHaveHouse false) lives in no house. */
    private static void houseless(JsonObject person) {
        if ("false".equals(Fields.text(person.get("isHaveHouse")))) {
            person.remove("houseId");
        }
    }

    /** The people living in a house (houseId), each with type.catalog = its kind, as HouseLivingPopulationInfo rows. */
    private Answer houseTenements(Request r) {
        String houseId = firstOf(r, "houseId", "houseHasActualPopulation.houseId");
        if (houseId == null) {
            return Answer.error(Answer.MISSING_FIELD, "缺少房屋id");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (String kind : data.kindsOf("actualPopulation")) {
            for (JsonObject rec : store.all(kind)) {
                if (houseId.equals(Fields.text(rec.get("houseId")))) {
                    rows.add(tenement(rec, kind));
                }
            }
        }
        return Answer.json(page(rows, r));
    }

    /**
     * A person as a house's resident (HouseLivingPopulationInfo): personName (empty for a nameless one, so that it
     * matches no name asked), certificateNumber, type.catalog = its kind's catalog.
     */
    private JsonObject tenement(JsonObject person, String kind) {
        JsonObject type = new JsonObject();
        type.addProperty("catalog", data.catalog(kind));
        person.add("type", type);
        String name = Fields.text(person.get("name"));
        String english = Fields.text(person.get("englishName"));
        String certificate = Fields.text(person.get("idCardNo"));
        person.addProperty("personName", name != null ? name : english != null ? english : "");
        person.addProperty("certificateNumber", certificate != null ? certificate : Fields.text(person.get("certificateNo")));
        return person;
    }

    /** Tenements = "id-catalog,...": puts those people into the house (houseId) or takes them out. */
    private Answer moveTenements(Request r, boolean into) {
        String houseId = firstOf(r, "houseHasActualPopulation.houseId", "houseId");
        String tenements = r.param("Tenements");
        if (tenements == null || tenements.isEmpty() || (into && houseId == null)) {
            return Answer.error(Answer.MISSING_FIELD, "请选择住户");
        }
        int moved = 0;
        for (String t : tenements.split(",")) {
            Long id = leadingNumber(t);
            for (String kind : data.kindsOf("actualPopulation")) {
                JsonObject person = id == null ? null : store.get(kind, id);
                if (person != null) {
                    if (into) {
                        person.addProperty("houseId", houseId);
                    } else {
                        person.remove("houseId");
                    }
                    store.put(kind, id, person);
                    moved++;
                }
            }
        }
        return moved == 0 ? Answer.error(Answer.UNKNOWN, "住户不存在") : Answer.text("true");
    }

    /** A person's service records: those whose serviceObjects ("id-name-type,...") name that id and type, newest first. */
    private Answer personServiceRecords(Request r) {
        String id = r.param("serviceRecordVo.serviceObjectId");
        String type = r.param("serviceRecordVo.serviceObjectType");
        if (id == null || id.isEmpty()) {
            return Answer.error(Answer.MISSING_FIELD, "缺少服务对象");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject rec : store.all("serviceRecord")) {
            String objects = Fields.text(rec.get("serviceObjects"));
            for (String o : objects == null ? new String[0] : objects.split(",")) {
                String[] parts = o.trim().split("-");
                if (parts.length >= 2 && parts[0].equals(id)
                        && (type == null || type.isEmpty() || parts[parts.length - 1].equals(type))) {
                    rows.add(rec);
                    break;
                }
            }
        }
        return Answer.json(page(rows, r));
    }

    /** People of the organisation (name, certificate) who do not live in that house yet. */
    private Answer peopleForHouse(Request r) {
        String houseId = r.param("houseId");
        Map<String, String> conditions = new HashMap<String, String>(r.params);
        conditions.remove("houseId");
        // the name asked is the one the picker shows (an overseas resident's English name)
        conditions.put("personName", conditions.remove("name"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (String kind : data.kindsOf("actualPopulation")) {
            for (JsonObject rec : store.all(kind)) {
                JsonObject tenement = tenement(rec, kind);
                if (matches(tenement, conditions) && (houseId == null || !houseId.equals(Fields.text(rec.get("houseId"))))) {
                    rows.add(tenement);
                }
            }
        }
        return Answer.json(page(rows, r));
    }
}

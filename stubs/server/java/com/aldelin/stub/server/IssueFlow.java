/*
 * Stands in for the app's backend server (which cannot be had): the workflow of issues and
 * sentiment logs. A new one is held by the organisation of the user who added it, in hand (120).
 * Each issue log (addIssueLog, dealType) moves it on: accept (61) takes a waiting one (110) into
 * hand, assign (1002) and report (1004) hand it to the target organisation, which must accept it,
 * close (1003) ends it (and the safety checks rectified through it read 已整改). The lists of the app (my to-do / done / closed, the jurisdiction's to-do /
 * done) are the issues in those states seen from the asking organisation.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IssueFlow {

    static final int TO_ACCEPT = 110;
    static final int IN_HAND = 120;
    /** State code of a closed issue; its status (what the lists show) is CLOSED_STATUS. */
    static final int CLOSED = 500;
    static final int IN_PROCESS_STATUS = 1;
    static final int CLOSED_STATUS = 300;

    static final String ACCEPT = "61";
    static final String ASSIGN = "1002";
    static final String CLOSE = "1003";
    static final String REPORT = "1004";

    enum Category { TODO, DONE, CLOSED, JURISDICTION_TODO, JURISDICTION_DONE, REVIEWED }

    private static final Map<String, Category> LISTS = new HashMap<String, Category>();

    static {
        for (String verb : new String[] {"find", "search"}) {
            LISTS.put(verb + "MyNeedDoIssues", Category.TODO);
            LISTS.put(verb + "MyDoneIssues", Category.DONE);
            LISTS.put(verb + "MyClosedIssues", Category.CLOSED);
            LISTS.put(verb + "JurisdictionNeedDoIssues", Category.JURISDICTION_TODO);
            LISTS.put(verb + "JurisdictionDoneIssues", Category.JURISDICTION_DONE);
        }
        LISTS.put("findNeedDoSentimentLogs", Category.TODO);
        LISTS.put("findDoneSentimentLogs", Category.DONE);
        LISTS.put("findReviewedSentimentLogs", Category.REVIEWED);
    }

    private final ServerData data;
    private final Store store;

    IssueFlow(ServerData data, Store store) {
        this.data = data;
        this.store = store;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    boolean isIssueKind(String kind) {
        return "issue".equals(data.view(kind));
    }

    /** The issue or sentiment log of that id, or null. */
    JsonObject issue(Long id) {
        if (id == null) {
            return null;
        }
        for (String kind : new String[] {"issueNew", "sentimentLog"}) {
            JsonObject rec = store.get(kind, id);
            if (rec != null) {
                return rec;
            }
        }
        return null;
    }

    private static Long number(JsonElement e) {
        String t = Fields.text(e);
        try {
            return t == null ? null : Long.valueOf(t.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static int state(JsonObject issue) {
        Long s = number(Fields.get(issue, "currentStep.stateCode"));
        return s == null ? IN_HAND : s.intValue();
    }

    private static Long holder(JsonObject issue) {
        return number(issue.get("holderOrgId"));
    }

    private static boolean dealtBy(JsonObject issue, long org) {
        JsonElement orgs = issue.get("dealtOrgIds");
        if (orgs != null && orgs.isJsonArray()) {
            for (JsonElement e : orgs.getAsJsonArray()) {
                if (e.getAsLong() == org) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- a new issue -----------------------------------------------------------------------------

    /** A stored issue or sentiment log gets its holder (the adding user's organisation), step, organisations and types. */
    JsonObject opened(String kind, JsonObject rec, JsonObject user) {
        if (!isIssueKind(kind) || user == null) {
            return rec;
        }
        long id = rec.get("id").getAsLong();
        long org = user.get("orgId").getAsLong();
        // The organisation it belongs to may be chosen (a citizen's message taken on for another one).
        Long belong = number(Fields.get(rec, "createOrg.id"));
        rec.add("createOrg", data.org(belong != null && data.hasOrg(belong) ? belong : org));
        rec.addProperty("createUser", user.get("userName").getAsString());
        Long occur = number(Fields.get(rec, "occurOrg.id"));
        rec.add("occurOrg", data.org(occur != null && data.hasOrg(occur) ? occur : org));
        String time = now();
        String occurDate = Fields.text(rec.get("datetime")) != null ? Fields.text(rec.get("datetime")) : Fields.text(rec.get("occurDate"));
        rec.addProperty("occurDateString", occurDate != null ? occurDate : time);
        if (occurDate == null) {
            rec.addProperty("occurDate", time);
        }
        rec.addProperty("createDate", time);
        rec.addProperty("notDealAddIssue", true);
        rec.add("dealtOrgIds", new JsonArray());
        addTypes(rec);
        moveTo(rec, org, IN_HAND, time);
        markInboxes(Fields.text(rec.get("inboxIds")), id);
        return store.put(kind, id, rec);
    }

    /** Citizens' messages (inboxIds, comma list) taken on as this issue carry its id. */
    private void markInboxes(String inboxIds, long issueId) {
        if (inboxIds == null) {
            return;
        }
        for (String inboxId : inboxIds.split(",")) {
            for (JsonObject inbox : store.all("inbox")) {
                if (inboxId.trim().equals(Fields.text(inbox.get("inboxId")))) {
                    inbox.addProperty("issueId", String.valueOf(issueId));
                    store.put("inbox", inbox.get("id").getAsLong(), inbox);
                }
            }
        }
    }

    /** One row per citizen (fromUserName) of the matching messages, the newest message first. */
    static List<JsonObject> sessions(List<JsonObject> messages) {
        Map<String, JsonObject> latest = new java.util.LinkedHashMap<String, JsonObject>();
        for (JsonObject m : messages) {
            String fan = Fields.text(m.get("fromUserName"));
            JsonObject seen = fan == null ? null : latest.get(fan);
            if (fan != null && (seen == null || String.valueOf(Fields.text(m.get("createTime")))
                    .compareTo(String.valueOf(Fields.text(seen.get("createTime")))) > 0)) {
                latest.put(fan, m);
            }
        }
        return new ArrayList<JsonObject>(latest.values());
    }

    /** issueTypes (and the list's domainName) from the posted type ids (selectedTypes, small_type). */
    void addTypes(JsonObject rec) {
        String ids = Fields.text(rec.get("selectedTypes"));
        if (ids == null) {
            ids = Fields.text(rec.get("small_type"));
        }
        JsonArray types = new JsonArray();
        if (ids != null) {
            for (String part : ids.split(",")) {
                for (JsonElement b : data.get("issueTypes").getAsJsonArray()) {
                    JsonObject big = b.getAsJsonObject();
                    JsonArray nodes = big.has("nodes") ? big.getAsJsonArray("nodes") : new JsonArray();
                    for (JsonElement n : nodes) {
                        JsonObject small = n.getAsJsonObject();
                        if (small.get("id").getAsString().equals(part.trim())) {
                            JsonObject domain = new JsonObject();
                            domain.add("id", big.get("id"));
                            domain.add("domainName", big.get("content"));
                            JsonObject type = new JsonObject();
                            type.add("id", small.get("id"));
                            type.add("issueTypeName", small.get("content"));
                            type.add("issueTypeDomain", domain);
                            types.add(type);
                            rec.add("domainName", big.get("content"));
                        }
                    }
                }
            }
        }
        rec.add("issueTypes", types);
    }

    /** Hands the issue to an organisation in a state. */
    private void moveTo(JsonObject issue, long org, int state, String time) {
        issue.addProperty("holderOrgId", org);
        JsonObject step = new JsonObject();
        step.add("id", issue.get("id"));
        step.addProperty("stateCode", state);
        issue.add("currentStep", step);
        issue.addProperty("issueStepId", issue.get("id").getAsLong());
        issue.addProperty("status", state == CLOSED ? CLOSED_STATUS : IN_PROCESS_STATUS);
        JsonObject holder = data.org(org);
        issue.addProperty("currentOrgDisplayName", holder == null ? "" : holder.get("orgName").getAsString());
        issue.addProperty("dealTime", time);
        issue.addProperty("lastdealdate", time);
    }

    // ---- handling -----------------------------------------------------------------------------

    /** Why an issue log (a dealType posted with issueLog.*) cannot be done now, or null. */
    String refusal(String kind, JsonObject log) {
        String type = Fields.text(log.get("dealType"));
        if (!"issueLog".equals(kind) || type == null) {
            return null;
        }
        JsonObject issue = issue(number(Fields.get(log, "issue.id")));
        if (issue == null) {
            return "事件不存在";
        }
        Long dealOrg = number(Fields.get(log, "dealOrg.id"));
        if (dealOrg == null || !dealOrg.equals(holder(issue))) {
            return "该事件不在本部门的待办中";
        }
        int state = state(issue);
        boolean allowed = state == TO_ACCEPT ? type.equals(ACCEPT)
                : state == IN_HAND && (type.equals(ASSIGN) || type.equals(REPORT) || type.equals(CLOSE));
        if (!allowed) {
            return "事件当前状态不能执行该操作";
        }
        if (type.equals(ASSIGN) || type.equals(REPORT)) {
            Long target = target(log);
            if (target == null || !data.hasOrg(target) || target.equals(dealOrg)) {
                return "请选择目标部门";
            }
        }
        return null;
    }

    /** A stored issue log moves its issue on (see refusal) and gets its organisations, time and step; a review gets its author and time. */
    JsonObject dealt(String kind, JsonObject log) {
        String type = Fields.text(log.get("dealType"));
        if (!"issueLog".equals(kind)) {
            return log;
        }
        if (type == null) {
            // a review (addSentimentReview): its author, the author's organisation and its time
            JsonObject user = data.rawUser(store.meta(log.get("id").getAsLong()).creator);
            log.add("dealOrg", data.org(user.get("orgId").getAsLong()));
            log.add("dealUserName", user.get("name"));
            log.addProperty("dealTime", now());
            return store.put(kind, log.get("id").getAsLong(), log);
        }
        Long issueId = number(Fields.get(log, "issue.id"));
        JsonObject issue = issue(issueId);
        String issueKind = store.meta(issueId).kind;
        long dealOrg = number(Fields.get(log, "dealOrg.id"));
        String time = log.has("dealTime") ? Fields.text(log.get("dealTime")) : now();
        if (!dealtBy(issue, dealOrg)) {
            issue.getAsJsonArray("dealtOrgIds").add(new JsonPrimitive(dealOrg));
        }
        issue.addProperty("notDealAddIssue", false);
        JsonObject dealer = data.org(dealOrg);
        issue.addProperty("lastOrgDisplayName", dealer.get("orgName").getAsString());
        Long target = target(log);
        if (type.equals(ACCEPT)) {
            moveTo(issue, dealOrg, IN_HAND, time);
        } else if (type.equals(CLOSE)) {
            moveTo(issue, dealOrg, CLOSED, time);
            rectified(issueId);
        } else {
            moveTo(issue, target, TO_ACCEPT, time);
            log.add("targeOrg", data.org(target));
        }
        store.put(issueKind, issueId, issue);
        log.add("dealOrg", dealer);
        log.addProperty("dealTime", time);
        log.addProperty("dealDescription", actionName(type));
        log.add("issueStep", issue.get("currentStep").deepCopy());
        log.addProperty("updateUser", store.meta(log.get("id").getAsLong()).creator);
        return store.put(kind, log.get("id").getAsLong(), log);
    }

    /** The organisation an issue log hands its issue to (issueLog.targeOrg.id, operation.targeOrg.id or themainOrgid). */
    private static Long target(JsonObject log) {
        for (String path : new String[] {"targeOrg.id", "operation.targeOrg.id", "themainOrgid"}) {
            Long id = number(Fields.get(log, path));
            if (id != null && id > 0) {
                return id;
            }
        }
        return null;
    }

    private String actionName(String code) {
        JsonObject action = action(code);
        return action == null ? code : action.get("desc").getAsString();
    }

    /** The issue action (issueActions) of that mobile code, or null. */
    JsonObject action(String code) {
        for (JsonElement e : data.get("issueActions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("mobileCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the issue's step may do next: accept while it waits, else assign, close or report where there is a target. */
    JsonArray canDo(JsonObject issue, JsonObject targets) {
        int state = state(issue);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.get("issueActions").getAsJsonArray()) {
            String code = e.getAsJsonObject().get("mobileCode").getAsString();
            boolean can = state == TO_ACCEPT ? code.equals(ACCEPT)
                    : state == IN_HAND && (code.equals(CLOSE)
                    || code.equals(ASSIGN) && (targets.getAsJsonArray("assignAdmin").size() + targets.getAsJsonArray("assignFun").size()) > 0
                    || code.equals(REPORT) && (targets.getAsJsonArray("submitAdmin").size() + targets.getAsJsonArray("submitFun").size()) > 0);
            if (can) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    // ---- a safety check's rectification -----------------------------------------------------------

    static final String TO_RECTIFY = "未整改";
    static final String RECTIFIED = "已整改";

    /** The issue a published safety check's hazards are rectified through: the place, the hazards, the check's time and organisation. */
    static JsonObject rectification(JsonObject check, String hazards) {
        JsonObject issue = new JsonObject();
        issue.addProperty("subject", Fields.text(Fields.get(check, "safetyCheckBasics.companyName")) + "隐患整改");
        issue.addProperty("issueContent", "平安检查" + Fields.text(check.get("checkNo")) + "发现隐患：" + hazards);
        issue.add("occurLocation", Fields.get(check, "safetyCheckBasics.companyAddr"));
        issue.add("occurDate", check.get("checkDate"));
        issue.add("occurOrg", check.get("org"));
        issue.addProperty("relatePeopleCount", 0);
        return issue;
    }

    /** The opened rectification issue gets its first log (the hazards registered by the checker); its checks read 未整改. */
    void rectify(JsonObject issue, List<JsonObject> checks, JsonObject user) {
        JsonObject ref = new JsonObject();
        ref.add("id", issue.get("id"));
        JsonObject log = new JsonObject();
        log.add("issue", ref);
        log.add("dealOrg", issue.get("createOrg"));
        log.addProperty("dealTime", now());
        log.addProperty("dealDescription", "登记");
        log.add("content", issue.get("issueContent"));
        log.add("dealUserName", user == null ? null : user.get("name"));
        log.add("mobile", user == null ? null : user.get("mobile"));
        store.add("issueLog", log, null);
        JsonObject link = new JsonObject();
        link.add("issueId", issue.get("id"));
        link.add("serialNumber", issue.get("serialNumber"));
        link.add("subject", issue.get("subject"));
        for (JsonObject check : checks) {
            check.add("issue", link.deepCopy());
            check.addProperty("rectifyStateStr", TO_RECTIFY);
            store.put("safetyCheckInspection", check.get("id").getAsLong(), check);
        }
    }

    /** The safety checks rectified through this issue, now closed, read 已整改. */
    private void rectified(Long issueId) {
        for (JsonObject check : store.all("safetyCheckInspection")) {
            if (String.valueOf(issueId).equals(Fields.text(Fields.get(check, "issue.issueId")))) {
                check.addProperty("rectifyStateStr", RECTIFIED);
                store.put("safetyCheckInspection", check.get("id").getAsLong(), check);
            }
        }
    }

    // ---- lists ------------------------------------------------------------------------------------

    boolean isList(String action) {
        return LISTS.containsKey(action);
    }

    /** The posted search fields without the asking organisation, which the category uses. */
    static Map<String, String> conditions(Request r) {
        Map<String, String> c = new HashMap<String, String>(r.params);
        for (String key : r.params.keySet()) {
            if (key.equals("orgId") || key.endsWith(".orgId") || key.equals("searchYear")
                    || key.equals("listType") || key.endsWith("sameOrJurisdictionType") || key.endsWith("inputFrom")
                    || key.endsWith("inputEnd") || key.endsWith("occurFrom") || key.endsWith("occurEnd") || key.equals("selfParentIds") || key.equals("createOrgIds") || key.equals("stateCodes")) {
                c.remove(key);
            }
        }
        return c;
    }

    /** The rows of the asked list among the matching records, seen from the asking organisation (or the user's). */
    List<JsonObject> rows(Request r, List<JsonObject> matching, JsonObject user) {
        Category category = LISTS.get(r.action);
        if ("1".equals(r.param("listType"))) {
            category = category == Category.TODO ? Category.JURISDICTION_TODO : Category.JURISDICTION_DONE;
        }
        Long org = null;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().equals("orgId") || e.getKey().endsWith(".orgId")) {
                org = number(new JsonPrimitive(e.getValue()));
            }
        }
        if (org == null && user != null) {
            org = user.get("orgId").getAsLong();
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (org == null) {
            return rows;
        }
        List<Long> below = data.subtree(org);
        below.remove(org);
        for (JsonObject issue : matching) {
            if (!meetsCriteria(issue, r)) {
                continue;
            }
            Long holder = holder(issue);
            boolean closed = state(issue) == CLOSED;
            boolean in;
            switch (category) {
                case TODO:
                    in = isToDo(issue, org);
                    break;
                case DONE:
                    // sentiment logs have no closed list: one closed by the organisation stays among its done
                    in = (closed ? r.action.endsWith("SentimentLogs") : !org.equals(holder)) && dealtBy(issue, org);
                    break;
                case CLOSED:
                    in = closed && (dealtBy(issue, org) || org.equals(number(Fields.get(issue, "createOrg.id"))));
                    break;
                case JURISDICTION_TODO:
                    in = !closed && holder != null && below.contains(holder);
                    break;
                case JURISDICTION_DONE:
                    in = closed && below.contains(number(Fields.get(issue, "occurOrg.id")));
                    break;
                default:
                    in = reviewedBy(issue, user);
            }
            if (in) {
                issue.addProperty("dealState", org.equals(holder) ? state(issue) : 0);
                addEvaluation(issue);
                rows.add(issue);
            }
        }
        return rows;
    }

    /** An issue is the to-do of the organisation that holds it until it is closed. */
    private static boolean isToDo(JsonObject issue, Long org) {
        return state(issue) != CLOSED && org != null && org.equals(holder(issue));
    }

    /** How many records of the kind are the user's organisation's to-dos. */
    int toDoCount(String kind, JsonObject user) {
        int n = 0;
        for (JsonObject issue : user == null ? new ArrayList<JsonObject>() : store.all(kind)) {
            n += isToDo(issue, user.get("orgId").getAsLong()) ? 1 : 0;
        }
        return n;
    }

    /** The posted value of a search criterion (searchIssueVo.inputFrom by its last name), or null. */
    private static String criterion(Request r, String name) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if ((e.getKey().equals(name) || e.getKey().endsWith("." + name)) && !e.getValue().trim().isEmpty()) {
                return e.getValue().trim();
            }
        }
        return null;
    }

    /** Whether one of the comma list's values is among the values, or there is no list. */
    private static boolean anyOf(String list, List<String> values) {
        if (list == null) {
            return true;
        }
        for (String v : list.split(",")) {
            if (values.contains(v.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The issue search's criteria: entered (createDate) from inputFrom to inputEnd and occurred (occurDate) from
     * occurFrom to occurEnd (a bound of a day takes the whole day), of one of the big types selfParentIds, in one
     * of the states stateCodes, created by one of the organisations createOrgIds or below one.
     */
    private boolean meetsCriteria(JsonObject issue, Request r) {
        for (String[] range : new String[][] {{"inputFrom", "inputEnd", "createDate"}, {"occurFrom", "occurEnd", "occurDate"}}) {
            String at = String.valueOf(Fields.text(issue.get(range[2])));
            String from = criterion(r, range[0]);
            String to = criterion(r, range[1]);
            if (from != null && at.compareTo(from.substring(0, Math.min(at.length(), from.length()))) < 0
                    || to != null && at.substring(0, Math.min(at.length(), to.length())).compareTo(to) > 0) {
                return false;
            }
        }
        List<String> types = new ArrayList<String>();
        JsonElement list = issue.get("issueTypes");
        for (JsonElement t : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            types.add(String.valueOf(Fields.text(Fields.get(t.getAsJsonObject(), "issueTypeDomain.id"))));
            types.add(String.valueOf(Fields.text(t.getAsJsonObject().get("id"))));
        }
        Long created = number(Fields.get(issue, "createOrg.id"));
        String orgs = criterion(r, "createOrgIds");
        boolean byOrg = orgs == null;
        for (String id : orgs == null ? new String[0] : orgs.split(",")) {
            Long org = number(new JsonPrimitive(id.trim()));
            byOrg |= org != null && created != null && data.inOrg(created, org);
        }
        return byOrg && anyOf(criterion(r, "selfParentIds"), types)
                && anyOf(criterion(r, "stateCodes"), java.util.Collections.singletonList(String.valueOf(state(issue))));
    }

    private boolean reviewedBy(JsonObject issue, JsonObject user) {
        for (JsonObject log : store.all("issueLog")) {
            Store.Meta m = store.meta(log.get("id").getAsLong());
            if (user != null && m != null && user.get("userName").getAsString().equals(m.creator)
                    && issue.get("id").getAsString().equals(Fields.text(Fields.get(log, "issue.id")))
                    && !log.has("dealType")) {
                return true;
            }
        }
        return false;
    }

    /** The latest evaluation of the issue of that id, or null. */
    JsonObject evaluation(String issueId) {
        for (JsonObject e : store.all("issueEvaluate")) {
            if (issueId != null && issueId.equals(Fields.text(Fields.get(e, "issue.id")))) {
                return e;
            }
        }
        return null;
    }

    /** A closed issue's evaluation, as the list rows show it. */
    private void addEvaluation(JsonObject issue) {
        JsonObject e = evaluation(issue.get("id").getAsString());
        if (e != null) {
            issue.add("issueEvaluateId", e.get("id"));
            issue.add("evaluateContent", e.get("evaluateContent"));
            issue.add("evaluateType", e.get("evaluateType"));
            issue.add("evaluateTime", e.get("evaluateTime"));
        }
    }

    /** The people posted with the issue (issueRelatedPeopleNames / Telephones, comma lists), as IssueRelatedPeople. */
    static JsonArray relatedPeople(JsonObject issue) {
        JsonArray list = new JsonArray();
        String names = Fields.text(issue.get("issueRelatedPeopleNames"));
        if (names == null) {
            return list;
        }
        String phones = Fields.text(issue.get("issueRelatedPeopleTelephones"));
        String[] phone = phones == null ? new String[0] : phones.split(",", -1);
        String[] name = names.split(",", -1);
        for (int i = 0; i < name.length; i++) {
            if (name[i].trim().isEmpty()) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("name", name[i].split("-")[0]);
            p.addProperty("telephone", i < phone.length ? phone[i] : "");
            list.add(p);
        }
        return list;
    }
}

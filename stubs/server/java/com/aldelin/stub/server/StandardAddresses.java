/*
 * Stands in for the backend's standard-address look-up (yiDianTongSyncManage/findByRksj), which the
 * address seeker of the population and place editors calls with the typed "address".
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class StandardAddresses {

    private StandardAddresses() {
    }

    /**
     * The addresses of the houses that matched the asked address, as the seeker reads them (a bare
     * list of ROWNUM, FJID: the house id, DZMC: the address).
     */
    static JsonArray find(List<JsonObject> houses) {
        JsonArray list = new JsonArray();
        for (JsonObject house : houses) {
            if (house.has("address")) {
                JsonObject a = new JsonObject();
                a.addProperty("ROWNUM", list.size() + 1);
                a.add("FJID", house.get("id"));
                a.add("DZMC", house.get("address"));
                list.add(a);
            }
        }
        return list;
    }
}

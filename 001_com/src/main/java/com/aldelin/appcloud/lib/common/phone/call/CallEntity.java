/*
 * Holds one call-log row as copied out by CallInfoProvider: the number, an optional cached name,
 * the start time, the log type code and the duration. It is Serializable so instances can be
 * written to object streams.
 */
package com.aldelin.appcloud.lib.common.phone.call;

import java.io.Serializable;

public class CallEntity implements Serializable {

    public String number;
    public String name;
    public long time; // ms
    public String attribution;
    public int type; //type 3 CALL LOG MISSED_TYPE; 2 CAll LOG OUT_CALL_TYPE ; 1 CALL LOG IN_CALL_TYPE
    /**
     * Length of the call, copied from CallLog.Calls.DURATION, which the platform stores in
     * seconds; rows written by insertCallLog carry 0.
     */
    public long duration;

    @Override
    public String toString() {
        return "CallEntity{" +
                "number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", attribution='" + attribution + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                '}';
    }
}

/*
 * Parses a room join or leave operation from a JSON string into a bean holding room, client id and
 * action.
 */
package com.aldelin.appcloud.msgpush.sdk.bean;

import com.aldelin.messagecenter.api.util.StringUtil;

import org.json.JSONObject;

public class RoomOperateBean {
    public static final String Action_Join="join";
    public static final String Action_Leave="leave";
    private String room;
    private String clientid;
    private String action;;//类型，join:加入；leave:离开
    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns null when StringUtil.isEmpty reports the input empty, or when the text is not a JSON
     * object, printing the stack trace in that case.
     */
    public static RoomOperateBean toRoomOperateBean(String jsonStr){
        if(StringUtil.isEmpty(jsonStr)){
            return null;
        }
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            RoomOperateBean roomOperateBean=new RoomOperateBean();
            // optString yields an empty string for a missing key, so {"room":"r1"} gives room r1
            // with empty clientid and action; the action is not checked against the two constants.
            roomOperateBean.setRoom(jsonObject.optString("room"));
            roomOperateBean.setClientid(jsonObject.optString("clientid"));
            roomOperateBean.setAction(jsonObject.optString("action"));
            return roomOperateBean;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

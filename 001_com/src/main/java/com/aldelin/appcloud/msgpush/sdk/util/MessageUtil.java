/*
 * Extracts a message string from a callback's varargs, looking only at the first argument.
 */
package com.aldelin.appcloud.msgpush.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageUtil {
    public static String getMessage(Object... args){
        String msg="";
        // args must hold at least one non-null element: an empty array throws here, and a null
        // element reaches toString and throws.
        Object info=args[0];
        if (info instanceof String) {
            msg=(String)info;
        }else if(info instanceof JSONArray){
            JSONArray jsonArray=(JSONArray)info;
            try {
                msg=jsonArray.get(0).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            msg=info.toString();
        }
        return msg;
    }
}

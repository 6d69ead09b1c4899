/*
 * Stands in for the app's backend server (which cannot be had): one HTTP answer. Errors are sent as
 * the app's error processors read them (OkHttpErrorProcessor, HttpErrorProcessor): the header
 * ErrorForMobile: 1 and the body {"errorCode": "...", "message": "..."}, with status 200 because the
 * app's uploaders only read bodies of 200 answers.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Answer {

    /** Codes of the errors this server gives; the app only tests that a code is not "0". */
    static final String MISSING_FIELD = "400";
    static final String WRONG_PASSWORD = "401";
    /** The code and message ReLoginErrorParser turns into a new sign-in. */
    static final String NOT_SIGNED_IN = "302";
    static final String NOT_SIGNED_IN_MESSAGE = "帐号失效";
    static final String UNKNOWN = "404";

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Answer json(JsonElement e) {
        return new Answer(200, "application/json;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Answer text(String s) {
        return new Answer(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Answer error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        Answer a = json(o);
        a.headers.put("ErrorForMobile", "1");
        return a;
    }

    Answer header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

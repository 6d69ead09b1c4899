package com.aldelin.appcloud.msgpush.sdk;

import android.content.Context;

import com.aldelin.appcloud.msgpush.sdk.listener.IConnectErrorListener;
import com.aldelin.appcloud.msgpush.sdk.listener.IConnectListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 消息推送配置参数（进程内单例，setter 可链式调用）
 */
public class MsgConfig {

    private static MsgConfig instance;

    private Context context;
    /** socket.io 连接地址 */
    private String socketUrl;
    /** 发送消息的 HTTP 地址（加入/离开聊天室也走这个地址） */
    private String sendUrl;
    /** 获取我参与的聊天室的 HTTP 地址 */
    private String getMyRoomsUrl;
    /** 获取聊天室成员的 HTTP 地址 */
    private String getRoomMembersUrl;
    private String appKey;
    /** 客户端命名空间（企业名称） */
    private String clientNameSpace;
    private IConnectListener connectListener;
    private IConnectErrorListener mIConnectErrorListner;

    private MsgConfig() {
    }

    public static MsgConfig getInstance() {
        if (instance == null) {
            synchronized (MsgConfig.class) {
                if (instance == null) {
                    instance = new MsgConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Ready once a context and a socket URL are set; the send URL is checked separately by each
     * send call.
     */
    public boolean isReady() {
        return context != null && socketUrl != null && socketUrl.trim().length() > 0;
    }

    public Context getContext() {
        return context;
    }

    public MsgConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public MsgConfig setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
        return this;
    }

    /**
     * The socket URL with appKey and clientNamespace added as query parameters, for example
     * "http://h:3000?appKey=k&clientNamespace=n"; parameters that are not set are left out.
     */
    public String getSocketUrl4Params() {
        StringBuilder url = new StringBuilder(socketUrl == null ? "" : socketUrl);
        boolean hasQuery = url.indexOf("?") >= 0;
        if (appKey != null && appKey.length() > 0) {
            url.append(hasQuery ? '&' : '?').append("appKey=").append(encode(appKey));
            hasQuery = true;
        }
        if (clientNameSpace != null && clientNameSpace.length() > 0) {
            url.append(hasQuery ? '&' : '?').append("clientNamespace=").append(encode(clientNameSpace));
        }
        return url.toString();
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public MsgConfig setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
        return this;
    }

    public String getGetMyRoomsUrl() {
        return getMyRoomsUrl;
    }

    public MsgConfig setGetMyRoomsUrl(String getMyRoomsUrl) {
        this.getMyRoomsUrl = getMyRoomsUrl;
        return this;
    }

    public String getGetRoomMembersUrl() {
        return getRoomMembersUrl;
    }

    public MsgConfig setGetRoomMembersUrl(String getRoomMembersUrl) {
        this.getRoomMembersUrl = getRoomMembersUrl;
        return this;
    }

    public MsgConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getClientNameSpace() {
        return clientNameSpace;
    }

    public MsgConfig setClientNameSpace(String clientNameSpace) {
        this.clientNameSpace = clientNameSpace;
        return this;
    }

    public IConnectListener getConnectListener() {
        return connectListener;
    }

    public MsgConfig setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    public IConnectErrorListener getmIConnectErrorListner() {
        return mIConnectErrorListner;
    }

    public MsgConfig setConnectErrorListener(IConnectErrorListener listener) {
        this.mIConnectErrorListner = listener;
        return this;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

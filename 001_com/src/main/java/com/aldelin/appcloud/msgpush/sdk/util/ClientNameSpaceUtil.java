/*
 * Builds the client id used for a connection by prefixing it with the server namespace.
 */
package com.aldelin.appcloud.msgpush.sdk.util;

public class ClientNameSpaceUtil {
    //客户端连接的服务端命名空间与用户id之间的分割
    private static final String ClientIdNameSpaceSplit = "__namespace__";

    /**
     * 创建一个服务端连接的服务端命名空间与用户id连接后得对象
     * @param clientNameSpace 服务端命名空间
     * @param clientId 用户id
     * @return 生成的字符串
     */
    public static String generateClientId(String clientNameSpace, String clientId) {
        // A null or empty namespace returns the id unchanged; otherwise ns1 and u1 give
        // ns1__namespace__u1.
        if (clientNameSpace != null && clientNameSpace.length() > 0) {
            return clientNameSpace + ClientIdNameSpaceSplit + clientId;
        } else {
            return clientId;
        }
    }
}

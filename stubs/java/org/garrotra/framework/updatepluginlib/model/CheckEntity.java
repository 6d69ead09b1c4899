// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.model.CheckEntity (not served by any registry).
package org.garrotra.framework.updatepluginlib.model;

/**
 * The update-check request: URL and HTTP method ("GET" or "POST"; GET when unset).
 */
public class CheckEntity {

    private String url;
    private String method = "GET";

    public String getUrl() {
        return url;
    }

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public CheckEntity setMethod(String method) {
        this.method = method;
        return this;
    }
}

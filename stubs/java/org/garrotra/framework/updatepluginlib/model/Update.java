// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.model.Update (not served by any registry).
package org.garrotra.framework.updatepluginlib.model;

import java.io.Serializable;

/**
 * One update as parsed from the check response: where to download it, which version it is, what
 * it changes, its md5, whether it is forced and whether the user may ignore it.
 */
public class Update implements Serializable {

    private String updateUrl;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private String md5;
    private boolean forced;
    private boolean ignore;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * True when the user may choose to ignore this version.
     */
    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}

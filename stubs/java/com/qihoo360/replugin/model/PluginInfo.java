// Stand-in for RePlugin's com.qihoo360.replugin.model.PluginInfo (RePlugin is not served by any registry).
package com.qihoo360.replugin.model;

import java.io.File;

/**
 * What RePlugin knows of one plugin. In this in-process stand-in every plugin is built into the
 * host: its code lives in the host apk, its version is the host's.
 */
public class PluginInfo {

    /** A plugin shipped inside the host; it cannot be uninstalled. */
    public static final int TYPE_BUILTIN = 2;

    private final String name;
    private final String packageName;
    private final int version;
    private final File apkFile;
    private final int type;

    public PluginInfo(String name, String packageName, int version, File apkFile, int type) {
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.apkFile = apkFile;
        this.type = type;
    }

    /**
     * The plugin's short name (alias).
     */
    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public File getApkFile() {
        return apkFile;
    }

    public int getType() {
        return type;
    }

    /**
     * A newer version installed while this one runs, to take over at the next start: never here,
     * as the plugins are built into the host.
     */
    public PluginInfo getPendingUpdate() {
        return null;
    }

    public boolean isNeedUpdate() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginInfo)) {
            return false;
        }
        PluginInfo other = (PluginInfo) o;
        return version == other.version && type == other.type
                && packageName.equals(other.packageName)
                && (apkFile == null ? other.apkFile == null : apkFile.equals(other.apkFile));
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() * 31 + version;
    }

    @Override
    public String toString() {
        return "PluginInfo{name=" + name + ", packageName=" + packageName + ", version=" + version
                + ", type=" + type + ", apk=" + apkFile + "}";
    }
}

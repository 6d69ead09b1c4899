// Stand-in for RePlugin's com.qihoo360.replugin.RePlugin (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * In-process stand-in for the RePlugin plugin framework. Every plugin of this tree is a set of
 * classes built into the one host app (package of the host Context), so a plugin "install" is a
 * row of the table below, and starting a plugin activity starts that class of the app. Plugins
 * not in the table are not installed: the callers' not-installed paths run for them.
 * <p>
 * Plugins are named by package name or by their short name (alias); both are accepted.
 */
public class RePlugin {

    /** The plugins built into this host: short name, package name, the plugin's Application class (or null). */
    private static final String[][] BUILT_IN = {
            {"home", "com.aldelin.ecommunity.plugin.home", "com.aldelin.ecommunity.plugin.home.MyPluginApplication"},
            {"population", "com.aldelin.ecommunity.plugin.population", "com.aldelin.ecommunity.plugin.population.MyPluginApplication"},
            {"issue", "com.aldelin.ecommunity.plugin.issue", "com.aldelin.ecommunity.plugin.issue.IssueApplication"},
            {"place", "com.aldelin.ecommunity.plugin.place", "com.aldelin.ecommunity.plugin.place.activity.MyPluginApplication"},
            {"patrol", "com.aldelin.patrol", null},
            {"qrscan", "com.aldelin.appcloud.share.plugin.qrscan", "com.aldelin.appcloud.share.plugin.qrscan.MyApplication"},
            {"syssetting", "com.aldelin.ecommunity.plugin.syssetting", null},
    };

    /** "Any process", as passed to the not-exists callback. */
    private static final int PROCESS_AUTO = Integer.MIN_VALUE;

    private static Application sHostApp;
    private static RePluginConfig sConfig;
    private static RePluginClassLoader sClassLoader;
    private static ContextInjector sInjector;
    private static List<PluginInfo> sPluginInfos;
    private static final Map<String, PluginDexClassLoader> sPluginLoaders = new HashMap<>();
    private static final Map<String, Context> sPluginContexts = new HashMap<>();
    private static final Set<String> sRunning = new HashSet<>();
    private static final Map<String, String> sHookedClasses = new HashMap<>();
    /** The plugin name each intent made by createIntent was made for (intents compare by identity). */
    private static final Map<Intent, String> sIntentPlugins = new WeakHashMap<>();

    /**
     * Entry points the host Application calls.
     */
    public static class App {

        /**
         * Call from Application.attachBaseContext, after super.attachBaseContext.
         */
        public static void attachBaseContext(Application app, RePluginConfig config) {
            synchronized (RePlugin.class) {
                sHostApp = app;
                sConfig = config != null ? config : new RePluginConfig();
                if (sConfig.getCallbacks() == null) {
                    sConfig.setCallbacks(new RePluginCallbacks(app));
                }
                if (sConfig.getEventCallbacks() == null) {
                    sConfig.setEventCallbacks(new RePluginEventCallbacks(app));
                }
                ClassLoader hostLoader = app.getClass().getClassLoader();
                sClassLoader = sConfig.getCallbacks().createClassLoader(hostLoader.getParent(), hostLoader);
                sInjector = sConfig.getCallbacks().createContextInjector();
                sPluginInfos = null;
            }
        }

        /**
         * Call from Application.onCreate.
         */
        public static void onCreate() {
            config().getCallbacks().initPnPluginOverride();
        }
    }

    private static synchronized RePluginConfig config() {
        if (sConfig == null) {
            throw new IllegalStateException("RePlugin.App.attachBaseContext has not been called");
        }
        return sConfig;
    }

    public static Context getHostContext() {
        return sHostApp;
    }

    private static String hostPackage() {
        config();
        return sHostApp.getPackageName();
    }

    /**
     * Package name of the built-in plugin called name (package name or short name), or null.
     */
    static String findPackage(String name) {
        if (name == null) {
            return null;
        }
        for (String[] plugin : BUILT_IN) {
            if (plugin[0].equals(name) || plugin[1].equals(name)) {
                return plugin[1];
            }
        }
        return null;
    }

    /**
     * Package name of the built-in plugin whose package holds the class, or null.
     */
    static String ownerOfClass(String className) {
        if (className == null) {
            return null;
        }
        for (String[] plugin : BUILT_IN) {
            if (className.startsWith(plugin[1] + ".")) {
                return plugin[1];
            }
        }
        return null;
    }

    /**
     * A class name starting with "." is relative to the plugin's package.
     */
    private static String resolveClassName(String pluginName, String cls) {
        if (cls != null && cls.startsWith(".")) {
            String pkg = findPackage(pluginName);
            return (pkg != null ? pkg : pluginName) + cls;
        }
        return cls;
    }

    /**
     * An intent for activity (or service) cls of the plugin; its component is the class in the
     * host app.
     */
    public static Intent createIntent(String pluginName, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(hostPackage(), resolveClassName(pluginName, cls)));
        rememberPlugin(intent, pluginName);
        return intent;
    }

    /**
     * The component cls of the plugin, named by the plugin (as RePlugin does).
     */
    public static ComponentName createComponentName(String pluginName, String cls) {
        return new ComponentName(pluginName, resolveClassName(pluginName, cls));
    }

    private static void rememberPlugin(Intent intent, String pluginName) {
        synchronized (sIntentPlugins) {
            sIntentPlugins.put(intent, pluginName);
        }
    }

    /**
     * The plugin an intent was made for: the name given to createIntent, else a plugin named by
     * the component's package, else (the host's package given) the built-in plugin owning the
     * class; null for host classes.
     */
    static String pluginOf(Intent intent) {
        String host = hostPackage();
        ComponentName component = intent.getComponent();
        String named;
        synchronized (sIntentPlugins) {
            named = sIntentPlugins.get(intent);
        }
        if (named == null && component != null) {
            named = component.getPackageName();
        }
        // The host's own package names no plugin: the class is the host's or a built-in plugin's.
        if (named != null && !named.equals(host)) {
            return named;
        }
        return component != null ? ownerOfClass(component.getClassName()) : null;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return findPackage(pluginName) != null;
    }

    public static PluginInfo getPluginInfo(String name) {
        String pkg = findPackage(name);
        if (pkg == null) {
            return null;
        }
        for (PluginInfo info : pluginInfos()) {
            if (info.getPackageName().equals(pkg)) {
                return info;
            }
        }
        return null;
    }

    public static List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>(pluginInfos());
    }

    private static synchronized List<PluginInfo> pluginInfos() {
        if (sPluginInfos == null) {
            config();
            int version = 1;
            try {
                PackageInfo host = sHostApp.getPackageManager().getPackageInfo(sHostApp.getPackageName(), 0);
                version = host.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // The host always finds itself; version 1 stands if it does not.
            }
            String sourceDir = sHostApp.getApplicationInfo().sourceDir;
            File apk = sourceDir != null ? new File(sourceDir) : null;
            List<PluginInfo> infos = new ArrayList<>();
            for (String[] plugin : BUILT_IN) {
                infos.add(new PluginInfo(plugin[0], plugin[1], version, apk, PluginInfo.TYPE_BUILTIN));
            }
            sPluginInfos = infos;
        }
        return sPluginInfos;
    }

    /**
     * Installs the plugin apk at path. Only the built-in plugins can be had here: an apk of one of
     * them gives its info, any other apk fails (null).
     */
    public static PluginInfo install(String path) {
        RePluginEventCallbacks events = config().getEventCallbacks();
        PackageInfo archive = sHostApp.getPackageManager().getPackageArchiveInfo(path, 0);
        if (archive == null) {
            events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            return null;
        }
        PluginInfo info = getPluginInfo(archive.packageName);
        if (info == null) {
            events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.NOT_BUILT_IN);
            return null;
        }
        events.onInstallPluginSucceed(info);
        return info;
    }

    /**
     * Built-in plugins cannot be uninstalled, and no other plugin is installed, so this is always
     * false.
     */
    public static boolean uninstall(String pluginName) {
        return false;
    }

    /**
     * Loads the plugin (its class loader) without starting anything.
     */
    public static boolean preload(String pluginName) {
        PluginInfo info = getPluginInfo(pluginName);
        if (info == null || config().getCallbacks().isPluginBlocked(info)) {
            return false;
        }
        pluginLoader(info);
        markRunning(info.getPackageName());
        return true;
    }

    public static boolean isPluginRunning(String pluginName) {
        String pkg = findPackage(pluginName);
        synchronized (sRunning) {
            return pkg != null && sRunning.contains(pkg);
        }
    }

    /**
     * The built-in plugins' code is part of the host's own dex, so it is always extracted.
     */
    public static boolean isPluginDexExtracted(String pluginName) {
        return findPackage(pluginName) != null;
    }

    /**
     * Marks a built-in plugin as running; the first time, its Application is created on the host
     * context, as RePlugin does when it loads a plugin.
     */
    static void markRunning(String pkg) {
        synchronized (sRunning) {
            if (!sRunning.add(pkg)) {
                return;
            }
        }
        for (String[] plugin : BUILT_IN) {
            if (plugin[1].equals(pkg) && plugin[2] != null) {
                createApplication(plugin[2]);
            }
        }
    }

    private static void createApplication(String className) {
        try {
            Application app = (Application) Class.forName(className).newInstance();
            java.lang.reflect.Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, sHostApp);
            app.onCreate();
        } catch (Exception e) {
            android.util.Log.w("RePlugin", "plugin application " + className + " not created", e);
        }
    }

    private static synchronized PluginDexClassLoader pluginLoader(PluginInfo info) {
        PluginDexClassLoader loader = sPluginLoaders.get(info.getPackageName());
        if (loader == null) {
            String apk = info.getApkFile() != null ? info.getApkFile().getAbsolutePath() : null;
            loader = config().getCallbacks().createPluginClassLoader(info, apk,
                    sHostApp.getCodeCacheDir().getAbsolutePath(),
                    sHostApp.getApplicationInfo().nativeLibraryDir, sClassLoader);
            sPluginLoaders.put(info.getPackageName(), loader);
        }
        return loader;
    }

    /**
     * The plugin's Context: the host app seen through the plugin's class loader; null when the
     * plugin is not installed.
     */
    public static Context fetchContext(String pluginName) {
        PluginInfo info = getPluginInfo(pluginName);
        if (info == null || config().getCallbacks().isPluginBlocked(info)) {
            return null;
        }
        synchronized (RePlugin.class) {
            Context context = sPluginContexts.get(info.getPackageName());
            if (context == null) {
                final ClassLoader loader = pluginLoader(info);
                context = new ContextWrapper(sHostApp) {
                    @Override
                    public ClassLoader getClassLoader() {
                        return loader;
                    }
                };
                sPluginContexts.put(info.getPackageName(), context);
            }
            markRunning(info.getPackageName());
            return context;
        }
    }

    /**
     * From now on the class key resolves (through RePlugin's class loaders) to target's class when
     * target's plugin is installed, else to defClass when given; otherwise key stays itself.
     */
    public static void registerHookingClass(String key, ComponentName target, Class<?> defClass) {
        String to = null;
        if (target != null && isPluginInstalled(target.getPackageName())) {
            to = target.getClassName();
        } else if (defClass != null) {
            to = defClass.getName();
        }
        synchronized (sHookedClasses) {
            if (to != null) {
                sHookedClasses.put(key, to);
            } else {
                sHookedClasses.remove(key);
            }
        }
    }

    static String getHookedClass(String name) {
        synchronized (sHookedClasses) {
            return sHookedClasses.get(name);
        }
    }

    /**
     * The class of this app, or null when it is not there.
     */
    static Class<?> loadClass(String className) {
        config();
        try {
            return Class.forName(className, false, sClassLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    static ContextInjector injector() {
        config();
        return sInjector;
    }

    /**
     * Starts the activity named by the intent's component. False when its plugin is not installed
     * (unless the host's onPluginNotExistsForActivity takes care of it) or the class is not in the
     * app.
     */
    public static boolean startActivity(Context context, Intent intent) {
        return start(context, intent, null, 0, null);
    }

    /**
     * Starts activity of the plugin; with no activity given, the plugin's activity that the
     * intent resolves to.
     */
    public static boolean startActivity(Activity activity, Intent intent, String pluginName, String activityName) {
        if (activityName != null) {
            intent.setComponent(createComponentName(pluginName, activityName));
        } else if (intent.getComponent() == null) {
            ComponentName resolved = resolveActivity(pluginName, intent);
            if (resolved != null) {
                intent.setComponent(resolved);
            }
        }
        rememberPlugin(intent, pluginName);
        return start(activity, intent, null, 0, null);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return start(activity, intent, activity, requestCode, null);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        return start(activity, intent, activity, requestCode, options);
    }

    /**
     * The first activity declared in the app that matches the intent and belongs to the plugin.
     */
    private static ComponentName resolveActivity(String pluginName, Intent intent) {
        String pkg = findPackage(pluginName);
        if (pkg == null) {
            return null;
        }
        Intent query = new Intent(intent);
        query.setPackage(hostPackage());
        List<ResolveInfo> found = sHostApp.getPackageManager().queryIntentActivities(query, 0);
        if (found != null) {
            for (ResolveInfo info : found) {
                if (info.activityInfo != null && info.activityInfo.name.startsWith(pkg + ".")) {
                    return new ComponentName(hostPackage(), info.activityInfo.name);
                }
            }
        }
        return null;
    }

    private static boolean start(Context context, Intent intent, Activity forResult, int requestCode, Bundle options) {
        RePluginConfig config = config();
        ComponentName component = intent.getComponent();
        String plugin = pluginOf(intent);
        String className = component != null ? component.getClassName() : null;
        String pkg = findPackage(plugin);
        if (plugin != null && pkg == null) {
            boolean handled = config.getCallbacks().onPluginNotExistsForActivity(context, plugin, intent, PROCESS_AUTO);
            config.getEventCallbacks().onStartActivityCompleted(plugin, className, handled);
            return handled;
        }
        PluginInfo info = pkg != null ? getPluginInfo(pkg) : null;
        Class<?> cls = className != null ? loadClass(className) : null;
        if ((info != null && config.getCallbacks().isPluginBlocked(info))
                || cls == null || !Activity.class.isAssignableFrom(cls)) {
            config.getEventCallbacks().onStartActivityCompleted(plugin, className, false);
            return false;
        }
        if (!component.getPackageName().equals(hostPackage())) {
            intent.setComponent(new ComponentName(hostPackage(), className));
        }
        if (forResult == null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sInjector.startActivityBefore(intent);
        if (forResult != null) {
            forResult.startActivityForResult(intent, requestCode, options);
        } else {
            context.startActivity(intent);
        }
        sInjector.startActivityAfter(intent);
        if (pkg != null) {
            markRunning(pkg);
        }
        config.getEventCallbacks().onStartActivityCompleted(plugin, className, true);
        return true;
    }
}

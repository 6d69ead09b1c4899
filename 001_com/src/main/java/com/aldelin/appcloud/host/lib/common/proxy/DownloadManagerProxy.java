/*
 * Builds a download manager from a class inside a RePlugin plugin by reflection and wraps it
 * behind DownloadManagerInterface. create() asks the shared static CREATOR to resolve, in order,
 * the plugin Context, the class through that Context's ClassLoader, and its public no-argument
 * constructor. Each step is cached in a field. create() returns null if any step fails, and
 * otherwise returns a proxy around a fresh instance.
 */
package com.aldelin.appcloud.host.lib.common.proxy;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.api.DownloadManagerInterface;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DownloadManagerProxy  {
    private DownloadManagerInterface downloadManagerInterface;

    
    private static String PLUGIN_NAME = "tq-plugin-filedownloader";
    /**
     * Plugin中的完整的类名
     */
    private static String CLASS_NAME = "com.aldelin.appcloud.share.plugin.filedownloader.DownloadManager";


    public DownloadManagerProxy(DownloadManagerInterface downloadManagerInterface) {
        this.downloadManagerInterface = downloadManagerInterface;
    }


    /**
     * A single Creator serves every create() call, so a lookup that has succeeded once is reused
     * by all later calls.
     */
    private static final Creator CREATOR = new DownloadManagerProxy.Creator(PLUGIN_NAME, CLASS_NAME);
    static public DownloadManagerProxy create(){
        boolean inited = CREATOR.init();
        if (!inited) {
            return null;
        }else {
            // init() succeeded, but the returned proxy can still wrap null if instantiation fails;
            // see newViewInstance.
            DownloadManagerInterface downloadManagerInterface = CREATOR.newViewInstance();
            DownloadManagerProxy downloadManagerProxy=new DownloadManagerProxy(downloadManagerInterface);
            return downloadManagerProxy;
        }
    }

    public DownloadManagerInterface getDownloadManagerInterface() {
        return downloadManagerInterface;
    }

    /**
     * Resolves and caches reflection handles for one class in one plugin. Call init() before the
     * other methods, since they read mTargetClass and mTargetConstructor.
     */
    static public class Creator {

        /**
         * Plugin名
         */
        private final String mPlgName;
        /**
         * Plugin中的完整的类名
         */
        private final String mComponentName;

        private Constructor<?> mTargetConstructor;
        private Class<?> mTargetClass;
        private Context mPlgContext;

        public Creator(String pn, String cn) {
            mPlgName = pn;
            mComponentName = cn;
        }

        public boolean init() {
            // Each step runs only while its field is still null and stops at the first failure, so
            // a later call starts again from the step that failed.
            if(mPlgContext == null) {
                //注意此处返回的Context有可能为空
                mPlgContext = RePlugin.fetchContext(mPlgName);
                if(mPlgContext == null) {
                    return false;
                }
            }

            if(mTargetClass == null) {
                mTargetClass = fetchClassByName(mPlgContext.getClassLoader(), mComponentName);
                if(mTargetClass == null) {
                    return false;
                }
            }

            if(mTargetConstructor == null) {
                // No parameter types are passed, so this looks up the public no-argument
                // constructor.
                mTargetConstructor = fetchConstructorByName();
                if(mTargetConstructor == null) {
                    return false;
                }
            }

            return true;
        }


        /**
         * getDeclaredMethod finds only methods declared on the target class itself, not inherited
         * ones. Any failure yields null, including a null mTargetClass when init() has not loaded
         * it.
         */
        public Method fetchMethodByName(String name, Class... parameterTypes) {
            Method method = null;
            try {
                method = mTargetClass.getDeclaredMethod(name, parameterTypes);
            } catch (Throwable e) {
                if (Utils.isAppDebug()) e.printStackTrace();
                method = null;
            }
            return method;
        }


        /**
         * Returns null when there is no constructor, when the constructor throws, or when the
         * object does not implement DownloadManagerInterface. Each call builds a new instance.
         */
        public DownloadManagerInterface newViewInstance() {
            Object downloadManagerInterface = null;

            if(mTargetConstructor != null) {
                try {
                    downloadManagerInterface = mTargetConstructor.newInstance();

                } catch (Throwable e) {
                    if (Utils.isAppDebug()) e.printStackTrace();
                    downloadManagerInterface = null;
                }
                if(!(downloadManagerInterface instanceof DownloadManagerInterface)) {
                    downloadManagerInterface = null;
                }else {
                    downloadManagerInterface = (DownloadManagerInterface) downloadManagerInterface;
                }

            }
            return (DownloadManagerInterface) downloadManagerInterface;
        }

        /**
         * 根据用户传入的参数类型，获取要获取的构造函数
         * @param parameterTypes 参数类型
         * @return 指定的构造函数
         */
        private Constructor<?> fetchConstructorByName(Class... parameterTypes) {
            // getConstructor sees public constructors only; if none matches, the error is logged
            // in debug builds and null is returned.
            Constructor<?> constructor = null;
            try {
                constructor = mTargetClass.getConstructor(parameterTypes);
            } catch (NoSuchMethodException e) {
                if (Utils.isAppDebug()) e.printStackTrace();
                constructor = null;
            }
            return constructor;
        }


        private Class<?> fetchClassByName(ClassLoader cl, String cn) {
            Class<?> target = null;
            try {
                // Any Throwable, such as ClassNotFoundException, becomes a null result and is
                // logged only when Utils.isAppDebug() is true.
                target = cl.loadClass(cn);
            } catch (Throwable e) {
                if (Utils.isAppDebug()) e.printStackTrace();
                target = null;
            }
            return target;
        }
    }

}

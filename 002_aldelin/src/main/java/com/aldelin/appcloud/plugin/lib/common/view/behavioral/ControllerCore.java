/*
 * Loads an XML view configuration from a raw resource once and turns the element named by a screen
 * into `ViewAttribute` entries keyed by resolved view id. The named element's parent chain is read
 * first, so the child's own entries follow. View ids and `Resource` parameters are resolved by
 * reflection on the plugin's generated `R` class. `getAllClasseInstanceInPkg` builds behavior
 * handlers keyed by their `Type` annotation. `invokeCustomMethod` calls the methods configured for
 * a field on its view, falling back to `setText`. All state is static, so `init` must have loaded
 * the configuration before `read` returns anything, and `setPrefix` must run before `read` to
 * override the configured prefix.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.GlobalUtil;
import com.aldelin.appcloud.lib.common.annotation.Type;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.RUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.lib.common.utils.XmlParser;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 视图数据I/O内核（行为控制）
 *
 */
public class ControllerCore {

    /**
     * Marker that, used as a method name or as any parameter's type or value, makes
     * `invokeCustomMethod` call `DEFAULT_METHOD` with the raw data instead.
     */
    public static final String TAG_USE_DEFAULT = "default";
    public static final String DEFAULT_METHOD = "setText";
    /**
     * Reset by `read` so that only the element it asks for sets the prefix; the parents reached by
     * recursion never replace it.
     */
    private static boolean mFirst = true;
    /**
     * 请求参数前缀
     */
    private static String mParamPrefix;
    /**
     * 通过setPrefix设置的请求参数前缀
     */
    private static String mSetPrefix;
    /**
     * 当前目标类的R资源id 类
     */
    private static Class<?> mResIDClass;


    /**
     * Stays null until `init` loads a raw resource; while null, `getConfigNodes` returns at once
     * and `read` yields an empty map.
     */
    private static XmlParser mConfiguration = null;

    /**
     * Config type name to the class used for a primitive method signature; `Resource` maps to
     * `int` because resource references resolve to int ids.
     */
    private static HashMap<String, Class<?>> mObjectReference = new HashMap<>();
    /**
     * The same names mapped to boxed classes, used as the second signature to try and to find
     * `valueOf` for converting parameter text.
     */
    private static HashMap<String, Class<?>> mObjectReferenceWrap;
    static {
        mObjectReference.put("String", String.class);
        mObjectReference.put("Integer", int.class);
        mObjectReference.put("Float", float.class);
        mObjectReference.put("Boolean", boolean.class);
        mObjectReference.put("CharSequence", CharSequence.class);

        mObjectReference.put("Long", long.class);
        mObjectReference.put("Double", double.class);
        mObjectReference.put("Resource", int.class);
    }
    static {
        mObjectReferenceWrap = new HashMap<>();
        mObjectReferenceWrap.put("String", String.class);
        mObjectReferenceWrap.put("Integer", Integer.class);
        mObjectReferenceWrap.put("Float", Float.class);
        mObjectReferenceWrap.put("Boolean", Boolean.class);
        mObjectReferenceWrap.put("CharSequence", CharSequence.class);

        mObjectReferenceWrap.put("Long", Long.class);
        mObjectReferenceWrap.put("Double", Double.class);
        mObjectReferenceWrap.put("Resource", int.class);
    }

    /**
     * Behavior classes instantiated in this order; if two declare the same first `Type` value, the
     * later one replaces the earlier in the result map.
     */
    private static ArrayList<Class<?>> mBehaviorClass = new ArrayList<>();
    static {
        mBehaviorClass.add(BehaviorCheckBox.class);
        mBehaviorClass.add(BehaviorMultiOptional.class);
        mBehaviorClass.add(BehaviorOptional.class);
        mBehaviorClass.add(BehaviorButton.class);
    }

    Handler mHandler = new Handler();

    /**
     * 初始化控制器
     */
    public static void init(Context context, int view_config) {
        // Loads at most once: a null context or a non-positive `view_config` leaves the
        // configuration null, so a later call can still load it. Load errors are printed and
        // swallowed.
        if (mConfiguration == null && context != null) {
            try {
                int config = RUtils.getRawId(context, "view_config");
                Logger.d("===by lm===viewbehavioral.ControllerCore view_config=" + view_config + ";config=" + config + ";context=" + context.getClass().getName());
                if (view_config > 0) {//路径相关的id
                    mConfiguration = new XmlParser(context.getResources().openRawResource(view_config));
                }
                Logger.d("===by lm===viewbehavioral.ControllerCore init:mConfiguration=" + mConfiguration);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void initInThread(final Context context, final int view_config) {
        // The load runs on a new thread, so a `read` made before it finishes still sees no
        // configuration and returns an empty map.
        if (mConfiguration == null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    init(context, view_config);
                }
            }).start();
        }
    }

    /**
     * 设置请求参数前缀
     */
    public static void setPrefix(String prefix) {
        // Kept separately so the prefix survives later reads: while `mSetPrefix` is non-null, it
        // replaces the element's `key-prefix` attribute on every `read`.
        mSetPrefix = prefix;
        mParamPrefix = prefix;
    }

    /**
     * 获取请求参数前缀
     */
    public static String getPrefix() {
        // Returns the prefix set by `setPrefix`, or the one taken from the element read most
        // recently.
        return mParamPrefix;
    }

    /**
     * 读取视图控制器字段对应的配置信息
     */
    public static LinkedHashMap<Integer, ViewAttribute> read(String name) {
        // Lets `getConfigNodes` take the prefix from this read's own element before it recurses
        // into parents.
        mFirst = true;
        LinkedHashMap<Integer, ViewAttribute> vcs = new LinkedHashMap<>();// 返回的视图字段的配置信息
        List<NodeList> allParentNodes = new ArrayList<>();
        // The list holds parent children before child children. A child field with the same
        // resolved view id replaces the parent's value but keeps the parent's position, which
        // `LinkedHashMap` gives on re-insertion.
        getConfigNodes(name, allParentNodes);

        // 先遍历parent node集合
        for (NodeList nodes : allParentNodes) {
            int length = nodes.getLength();
            // 遍历child node
            for (int i = 0; i < length; i++) {
                Node n = nodes.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    ViewAttribute config = new ViewAttribute();
                    Element element = (Element) nodes.item(i);
                    String key = element.getAttribute("key");
                    String uploadKey = element.getAttribute("request-key");
                    String requestDefault = element.getAttribute("request-default");
                    String type = element.getAttribute("type");
                    // Stays null when the attribute is absent or not exactly "true"/"false", which
                    // overrides the field's default of false.
                    Boolean required = null;
                    if (element.getAttribute("required").equals("true")) {
                        required = true;
                    } else if (element.getAttribute("required").equals("false")) {
                        required = false;
                    }
                    boolean optionalCallback = element.getAttribute("optional-callback").equals("true") ? true : false;
                    boolean noPrefix = element.getAttribute("no-prefix").equals("true") ? true : false;
                    boolean clearSelection = element.getAttribute("clear-selection").equals("true") ? true : false;
                    String requiredRemind = element.getAttribute("required-remind");
                    String validateMethod = element.getAttribute("validate-method");//验证方法
                    String visible = element.getAttribute("visible");		//显示默认可见
                    String regular = element.getAttribute("regular");		//正则验证
                    String regularRemind = element.getAttribute("regular-remind");	//正则验证提示
                    // Lengths are parsed by `GlobalUtil.convertToInt` with 10000 and 0 passed as
                    // the fallbacks.
                    int maxLength = GlobalUtil.convertToInt(element.getAttribute("maxLength"), 10000);		// 关键字最大长度，默认是10000
                    int minLength = GlobalUtil.convertToInt(element.getAttribute("minLength"), 0);		// 关键字最小长度；默认是0

                    // method node
                    NodeList cNodes = element.getChildNodes();
                    for (int j = 0; j < cNodes.getLength(); j++) {
                        Node node = cNodes.item(j);
                        if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("method")) {
                            HashMap<String, String> mParams = new LinkedHashMap<>();
                            element = (Element) node;
                            String mName = element.getAttribute("name");
                            // parameter node
                            if (element.hasChildNodes()) {
                                NodeList pNodes = element.getChildNodes();
                                for (int m = 0; m < pNodes.getLength(); m++) {
                                    Node pNode = pNodes.item(m);
                                    if (pNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element pElement = (Element) pNode;
                                        String pType = pElement.getAttribute("type");
                                        String pValue = pElement.getAttribute("value");
                                        // Parameters are keyed by type name, so a method keeps one
                                        // value per type, and their order follows declaration.
                                        mParams.put(pType, pValue);
                                    }
                                }
                            }
                            // Methods go into a plain `HashMap`, so their call order is not kept,
                            // and a repeated method name keeps only its last parameter map.
                            config.method.put(mName, mParams);
                        }

                    }

                    config.key = key;
                    // An unresolved key gives -1, so several unresolved keys share one map entry
                    // and only the last survives.
                    config.viewId = findIdByName(key);

                    // Example: with prefix "user." and request-key "name", the key becomes
                    // "user.name". `no-prefix="true"` or a blank request-key leaves it as is.
                    if (!noPrefix && uploadKey.trim().length() != 0) {
                        uploadKey = mParamPrefix + uploadKey;
                    }

                    config.requestKey = uploadKey;
                    // A blank default is stored as null rather than as an empty string.
                    config.requestDefault = (requestDefault.trim().length() == 0 ? null : requestDefault);
                    config.type = type;
                    config.required = required;

                    config.requiredRemind = requiredRemind;
                    config.validateMethoid = validateMethod;
                    config.optionalCallback = optionalCallback;
                    config.addClearSelection = clearSelection;
                    config.visible = visible;
                    config.maxLength = maxLength;
                    config.minLength = minLength;
                    config.regular = regular;
                    config.regularRemind = regularRemind;

                    vcs.put(config.viewId, config);
                }
            }
        }

        return vcs;
    }

    /**
     * 获取配置文件里面所有的节点
     *
     * @param rootNodeName 节点的名称
     * @param nodes        NodeList集合
     */
    private static void getConfigNodes(String rootNodeName, List<NodeList> nodes) {
        // Recursion ends when a name is rejected by `Utils.validateString` or when no
        // configuration is loaded.
        if (!Utils.validateString(rootNodeName) || (mConfiguration == null)) return;
        NodeList rootNodes
                = mConfiguration.getRootElement().getElementsByTagName(rootNodeName);
        // Any element with this tag name anywhere in the document counts, so a name used twice
        // aborts the whole `read` with a `RuntimeException`.
        if (rootNodes.getLength() > 1) {
            throw new RuntimeException("The config name must be unique----->:" + rootNodeName);
        } else if (rootNodes.getLength() == 0) {
            return;
        } else {
            // 交给父类来处理
            Node rootNode = rootNodes.item(0);

            if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
                if (mFirst) {
                    // Only the first element of a read sets the prefix, so a parent's `key-prefix`
                    // never overrides its child's.
                    mParamPrefix = (mSetPrefix == null ? ((Element) rootNode).getAttribute("key-prefix") : mSetPrefix);
                    mFirst = false;
                }
                String parentName = ((Element) rootNode).getAttribute("parent");
                // The parent is visited before this element's children are added, which puts
                // inherited entries first in the list.
                getConfigNodes(parentName, nodes);
                // 表示有子节点
                if (rootNode.hasChildNodes()) {
                    nodes.add(rootNode.getChildNodes());
                }

            }
        }

    }

    /**
     * 获取当前包下面的所有类，并将他们分门别类
     */
    public static HashMap<String, IViewBehavioralControl> getAllClasseInstanceInPkg() {
        HashMap<String, IViewBehavioralControl> control = new HashMap<String, IViewBehavioralControl>(mBehaviorClass.size());
        try {
            // Each class needs a public no-argument constructor. Any exception in lookup or
            // construction discards the whole map and returns null.
            for (Class<?> cls : mBehaviorClass) {
                Type type = cls.getAnnotation(Type.class);
                if (type.type() == null || type.type().length == 0) {
                    Logger.d("*********The Type annonation can not be found in Class " + cls.getName() + "*********");
                    continue;
                }

                // 注解属性取值
                String key = type.type()[0];
                Constructor<?> cst = cls.getConstructor();
                Object obj = cst.newInstance();
                // Classes that do not implement the interface are constructed but left out of the
                // map.
                if (obj instanceof IViewBehavioralControl) {// 接口过滤
                    control.put(key, (IViewBehavioralControl) obj);
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
            control = null;
        }
        return control;
    }

    /**
     * 根据基本类型名称获取对应的包装类（首字母大写后按类名加载）
     */
    Class<?> getWrapperClass(Class<?> cls) throws ClassNotFoundException {
        Class<?> wrapper;
        if (cls.equals(int.class)) {
            wrapper = Integer.class;
        } else {
            String name = cls.getName();
            String first = name.substring(0, 1).toUpperCase();
            wrapper = Class.forName(first + name.substring(1));
        }
        return wrapper;
    }

    /**
     * One configured field of a screen, as filled by `read`. Equality and hash depend only on
     * `key`.
     */
    public static class ViewAttribute {
        /**
         * 当前页面控件资源名称
         */
        public String key = null;
        /**
         * 提交到服务器的参数名
         */
        public String requestKey = null;
        /**
         * 提交到服务器的参数默认值
         */
        public String requestDefault = null;
        /**
         * 控件类型
         */
        public String type = null;
        /**
         * 当前字段是否非空,为true时不能为空
         */
        public Boolean required = false;
        /**
         * 是否回调（适用于多功能类型的字段{@link BehaviorMultiOptional}）
         */
        public Boolean optionalCallback = false;
        /**
         * 必填项提醒信息
         */
        public String requiredRemind = "";
        /**
         * 相应事件处理的回调方法
         */
        public String validateMethoid = "";
        /**
         * 是否清空当前选择项（多功能类型的字段{@link BehaviorMultiOptional}）
         */
        public Boolean addClearSelection = false;
        /**
         * 显示状态
         * 		 可见	visible
         * 		 不可见	invisible
         */
        public String visible = "visible";
        /**
         * View Method name--->parameter name-->parameter value
         */
        public HashMap<String, HashMap<String, String>> method
                = new HashMap<String, HashMap<String, String>>();

        /**
         * `read` fills these from `maxLength`/`minLength`, using 10000 and 0 when the attribute is
         * absent.
         */
        public Integer maxLength;	// 关键字最大长度
        public Integer minLength;	// 关键字最小长度

        /**
         * Resolved from `key` through the plugin's `R.id` class, or -1 when that fails.
         */
        public Integer viewId;
        public String regular;	// 正则表达式
        public String regularRemind;	// 正则验证提示

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof ViewAttribute && ((ViewAttribute) o).key.equals(key));
        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : super.hashCode();
        }
    }

    /**
     * View Method name--->parameter name-->parameter value
     */
    public static boolean invokeCustomMethod(ViewAttribute attr, View view, Object sRawData) {
        // Returns true whenever at least one method is configured, even if every call below fails
        // and is only logged.
        if (attr.method == null || attr.method.size() == 0) {
            return false;
        }

        Method m;
        Iterator<Map.Entry<String, HashMap<String, String>>> mEntry
                = attr.method.entrySet().iterator();
        while (mEntry.hasNext()) {
            boolean useDefMethod = false;
            Map.Entry<String, HashMap<String, String>> entry = mEntry.next();
            String mName = entry.getKey();
            HashMap<String, String> mParams = entry.getValue();

            // Parameters are placed in declaration order. Both arrays are kept because, for
            // example, a declared `setTextSize` with one `Float` "14" gives `float` for the first
            // lookup and `Float` for the second, with a `Float` value that reflection unboxes.
            Class<?>[] pTypes = new Class<?>[mParams.size()];
            Class<?>[] pTypesWrap = new Class<?>[mParams.size()];
            Object[] pObjs = new Object[pTypesWrap.length];
            try {
                if (mName.equals(TAG_USE_DEFAULT)) {
                    useDefMethod = true;
                } else {
                    // get the parameter type and value
                    Iterator<Map.Entry<String, String>> pEntry = mParams.entrySet().iterator();
                    int i = 0;
                    while (pEntry.hasNext()) {
                        Map.Entry<String, String> e = pEntry.next();
                        if (e.getKey().equals(TAG_USE_DEFAULT) || e.getValue().equals(TAG_USE_DEFAULT)) {
                            useDefMethod = true;
                            // Any remaining parameters are skipped; the call falls back to
                            // `setText` with the raw data.
                            break;
                        } else {
                            String pKey = e.getKey();
                            String value = e.getValue();
                            Class<?> clsWrap = mObjectReferenceWrap.get(pKey);
                            Object o = null;
                            // check the parameter whether String
                            if (clsWrap == String.class || clsWrap == CharSequence.class) {
                                o = value;
                            } else if (pKey.equals("Resource")) {
                                // For example, "R.drawable.icon" resolves through the plugin's
                                // `R.drawable` class to that field's int value.
                                o = getResId(value);
                            } else {
                                try {
                                    // get the valueOf method of this primitive type
                                    Method method = clsWrap.getMethod("valueOf", String.class);
                                    // convert the value
                                    o = method.invoke(null, value);
                                } catch (Exception me) {
                                    Logger.Log(me);
                                }
                            }
                            // parameter sorted
                            pTypesWrap[i] = clsWrap;
                            pTypes[i] = mObjectReference.get(pKey);
                            pObjs[i] = o;
                            i++;
                        }
                    }
                }
                if (!useDefMethod) {
                    try {
                        // The primitive signature is tried first; the boxed one is tried only if
                        // the primitive lookup throws `NoSuchMethodException`.
                        m = view.getClass().getMethod(mName, pTypes);
                    } catch (NoSuchMethodException e) {
                        m = view.getClass().getMethod(mName, pTypesWrap);
                    }
                    m.invoke(view, pObjs);
                } else {// 不是自定义方式
                    m = view.getClass().getMethod(DEFAULT_METHOD, CharSequence.class);
                    // A null raw value becomes an empty string. A non-`CharSequence` value makes
                    // `invoke` throw, which is logged.
                    m.invoke(view, sRawData == null ? "" : sRawData);
                }
            } catch (Exception e) {
                // Failures are logged per method, so one bad method does not stop the ones after
                // it.
                Logger.Log(e);
            }
        }
        return true;
    }


    private static int findIdByName(String name) {
        return findIdByResName("id", name);
    }

    private static int findIdByResName(String resCls, String name) {
        // Stays -1 when there is no application instance or any lookup step throws.
        int resId = -1;
        if (BaseApplication.getIns() == null) {
            Logger.d("===by lm===viewbehavioral.ControllerCore findIdByResName:BaseApplication is null:所有插件的application都必须继承BaseApplication");

        } else {
            try {
                // The R id class is looked up once and cached; other R inner classes are looked up
                // on each call.
                Class<?> resClass = resCls.equals("id") ? mResIDClass : null;
                // Only the `id` class is cached, so other resource kinds scan `R`'s inner classes
                // on every call.
                if (resClass == null) {

                    int packageNameId = RUtils.getStringId(BaseApplication.getIns(), "package_name");
                    // 获得当前应用的R类
                    final Class<?>[] classes = Class.forName(PluginInnerUtils.getString(packageNameId) + ".R").getClasses();

                    for (Class<?> cls : classes) {
                        if (cls.getSimpleName().equals(resCls)) {
                            resClass = cls;
                            break;
                        }
                    }
                    if (resCls.equals("id")) {
                        mResIDClass = resClass;
                    }
                }

                if (resClass != null) {
                    // `R` fields are static ints, so they are read with a null instance.
                    resId = resClass.getField(name).getInt(null);
                } else
                    throw new IllegalArgumentException("Can not find the id with the given name " + name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resId;
    }

    private static int getResId(String value) {
        // Dots and dashes both split, so "R.drawable.icon" and "R-drawable-icon" each give three
        // parts. A name containing a dash gives more than three parts and is rejected.
        String[] res = value.replace(".", "-").split("-");
        if (res.length != 3) {
            // This is thrown inside `invokeCustomMethod`'s try block, where it is logged and only
            // that method call is skipped.
            throw new IllegalArgumentException(
                    "The value with the type \"Resource\" must like \"R.xx.xx\"");
        }

        return findIdByResName(res[1], res[2]);
    }
}

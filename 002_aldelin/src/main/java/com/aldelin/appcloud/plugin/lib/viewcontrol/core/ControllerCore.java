package com.aldelin.appcloud.plugin.lib.viewcontrol.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.XmlParser;
import com.aldelin.appcloud.plugin.lib.viewcontrol.IViewBehavioralControl;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorCheckBox;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorText;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.ViewControlType;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视图配置的读取内核（viewcontrol 版）。配置是 raw 资源中的 XML：每个页面一个元素（名字唯一，
 * 可用 parent 继承另一个页面的配置、用 key-prefix 给提交参数名加前缀），其中每个子元素描述一个控件：
 * key（控件 id 名）、request-key、type（Text / button / checkbox / optional / multioptional）、required、
 * required-remind、validate-method、visible、maxLength、minLength、extmap、dependent、no-prefix，
 * 以及可选的 &lt;method name="..."&gt;&lt;parameter type="..." value="..."/&gt;&lt;/method&gt; 子元素
 * （显示数据时调用控件上的这个方法）。
 * 与 common.view.behavioral.ControllerCore（静态、按类型名字符串工作）不同，本类按实例工作，
 * 类型是 {@link BehaviorType}，控件 id 从配置资源所在的包中查找。
 */
public class ControllerCore {

    private static final Class<?>[] BEHAVIOR_CLASSES = {BehaviorText.class, BehaviorButton.class,
            BehaviorCheckBox.class, BehaviorOptional.class, BehaviorMultiOptional.class};

    private final XmlParser mConfiguration;
    /**
     * 控件 id 所在的资源包名，如 "com.aldelin.ecommunity"
     */
    private final String mResourcePre;
    private String mPrefix;

    /**
     * @param context     用于读取资源
     * @param configResId 视图配置（raw 资源）的 id；不大于 0 时没有配置，read 返回空表
     */
    public ControllerCore(Context context, int configResId) {
        XmlParser configuration = null;
        String resourcePre = null;
        if (configResId > 0) {
            try {
                resourcePre = context.getResources().getResourcePackageName(configResId);
                configuration = new XmlParser(context.getResources().openRawResource(configResId));
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        mConfiguration = configuration;
        mResourcePre = resourcePre != null ? resourcePre : context.getPackageName();
    }

    /**
     * @return 控件 id 所在的资源包名
     */
    public String getmResourcePre() {
        return mResourcePre;
    }

    /**
     * 提交参数名的前缀；设置后优先于配置中的 key-prefix
     */
    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * 各控件类型的行为实例，以类型名为键
     */
    public Map<String, IViewBehavioralControl> getAllClassesInstanceInPkg() {
        Map<String, IViewBehavioralControl> controls = new HashMap<String, IViewBehavioralControl>();
        for (Class<?> cls : BEHAVIOR_CLASSES) {
            ViewControlType type = cls.getAnnotation(ViewControlType.class);
            if (type == null || type.type().length == 0) {
                Logger.e("The ViewControlType annotation can not be found in class " + cls.getName());
                continue;
            }
            try {
                controls.put(type.type()[0], (IViewBehavioralControl) cls.getConstructor().newInstance());
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return controls;
    }

    /**
     * 读取一个页面的控件配置（父配置在前，子配置中同一控件的配置覆盖父配置），以控件 id 为键
     */
    public LinkedHashMap<Integer, ViewAttribute> read(Context context, String name) {
        LinkedHashMap<Integer, ViewAttribute> attrs = new LinkedHashMap<Integer, ViewAttribute>();
        List<NodeList> nodeLists = new ArrayList<NodeList>();
        String keyPrefix = collectNodes(name, nodeLists, new ArrayList<String>());
        String prefix = mPrefix != null ? mPrefix : (keyPrefix == null ? "" : keyPrefix);

        for (NodeList nodes : nodeLists) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element element = (Element) node;
                ViewAttribute attr = new ViewAttribute();
                attr.key = element.getAttribute("key");
                attr.viewId = context.getResources().getIdentifier(attr.key, "id", mResourcePre);
                String requestKey = element.getAttribute("request-key");
                boolean noPrefix = "true".equals(element.getAttribute("no-prefix"));
                attr.requestKey = (!noPrefix && requestKey.trim().length() != 0) ? prefix + requestKey : requestKey;
                attr.type = BehaviorType.fromValue(element.getAttribute("type"));
                String required = element.getAttribute("required");
                attr.required = "true".equals(required) ? Boolean.TRUE : ("false".equals(required) ? Boolean.FALSE : null);
                attr.requiredRemind = element.getAttribute("required-remind");
                attr.validateMethoid = element.getAttribute("validate-method");
                String visible = element.getAttribute("visible");
                attr.visible = visible.length() == 0 ? ViewAttribute.VISIBLE : visible;
                attr.maxLength = toInt(element.getAttribute("maxLength"), 10000);
                attr.minLength = toInt(element.getAttribute("minLength"), 0);
                attr.extmap = element.getAttribute("extmap");
                attr.dependent = element.getAttribute("dependent");
                readMethods(element, attr);
                // A later (child) entry for the same view replaces the parent's.
                attrs.put(attr.viewId, attr);
            }
        }
        return attrs;
    }

    /**
     * 收集页面及其父配置的控件节点（父在前）
     *
     * @return 最先找到的 key-prefix（即本页面自己的）
     */
    private String collectNodes(String name, List<NodeList> nodeLists, List<String> visited) {
        if (TextUtils.isEmpty(name) || mConfiguration == null || visited.contains(name)) {
            return null;
        }
        visited.add(name);
        NodeList roots = mConfiguration.getRootElement().getElementsByTagName(name);
        if (roots.getLength() > 1) {
            throw new RuntimeException("The config name must be unique----->:" + name);
        }
        if (roots.getLength() == 0) {
            return null;
        }
        Element root = (Element) roots.item(0);
        String keyPrefix = root.hasAttribute("key-prefix") ? root.getAttribute("key-prefix") : null;
        String parentPrefix = collectNodes(root.getAttribute("parent"), nodeLists, visited);
        if (root.hasChildNodes()) {
            nodeLists.add(root.getChildNodes());
        }
        return keyPrefix != null ? keyPrefix : parentPrefix;
    }

    private void readMethods(Element element, ViewAttribute attr) {
        NodeList children = element.getChildNodes();
        for (int j = 0; j < children.getLength(); j++) {
            Node child = children.item(j);
            if (child.getNodeType() == Node.ELEMENT_NODE && "method".equals(child.getNodeName())) {
                Element method = (Element) child;
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                NodeList pNodes = method.getChildNodes();
                for (int m = 0; m < pNodes.getLength(); m++) {
                    Node pNode = pNodes.item(m);
                    if (pNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element p = (Element) pNode;
                        params.put(p.getAttribute("type"), p.getAttribute("value"));
                    }
                }
                attr.method.put(method.getAttribute("name"), params);
            }
        }
    }

    private static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 一个控件的配置
     */
    public static class ViewAttribute {
        public static final String VISIBLE = "visible";

        /**
         * 控件 id 的名字
         */
        public String key;
        public Integer viewId;
        /**
         * 提交到服务器的参数名（已加前缀）
         */
        public String requestKey;
        public BehaviorType type = BehaviorType.Text;
        /**
         * 是否必填；配置中没有写时为 null
         */
        public Boolean required;
        public String requiredRemind = "";
        /**
         * 校验方法名（Validate 类中的方法）
         */
        public String validateMethoid = "";
        /**
         * visible / invisible / gone
         */
        public String visible = VISIBLE;
        public Integer maxLength = 10000;
        public Integer minLength = 0;
        /**
         * 扩展项，形如 "k1:v1;k2:v2"
         */
        public String extmap = "";
        /**
         * 所依赖的开关控件的 key；以 "-" 开头表示开关打开时隐藏本控件
         */
        public String dependent = "";
        /**
         * 显示数据时调用的控件方法：方法名 -> (参数类型 -> 参数值)
         */
        public final Map<String, Map<String, String>> method = new LinkedHashMap<String, Map<String, String>>();

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof ViewAttribute && TextUtils.equals(((ViewAttribute) o).key, key));
        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : 0;
        }
    }

    /**
     * 调用配置中为控件指定的方法，由 common.view.behavioral.ControllerCore 完成（同样的方法配置；
     * 方法名或参数为 "default" 时调用控件的 setText，参数是数据的显示文字）。
     *
     * @return 配置了方法时为 true（调用失败只记录日志），没有配置方法时为 false
     */
    public static boolean invokeCustomMethod(ViewAttribute attr, View view, InputItem inputItem) {
        com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore.ViewAttribute config =
                new com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore.ViewAttribute();
        config.method = new LinkedHashMap<String, HashMap<String, String>>();
        for (Map.Entry<String, Map<String, String>> entry : attr.method.entrySet()) {
            config.method.put(entry.getKey(), new LinkedHashMap<String, String>(entry.getValue()));
        }
        String text = inputItem == null ? null : inputItem.getDisplayText();
        return com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore.invokeCustomMethod(config, view, text);
    }
}

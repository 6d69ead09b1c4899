package com.aldelin.ecommunity.plugin.population.utils;

import android.content.Context;

import com.aldelin.appcloud.lib.common.utils.XmlParser;
import com.aldelin.ecommunity.plugin.population.population.InformationTypeModule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取模块配置（raw 资源 module_config 中的 XML，与主页插件共用一个文件）。根元素下每个列表是一个
 * 以列表名命名的元素，其中每个 &lt;module className="..."/&gt; 是一个模块类，按出现的顺序以 (Context) 构造：
 * <pre>
 * &lt;modules&gt;
 *     &lt;InformationModules&gt;
 *         &lt;module className="com.aldelin....household_register.EnterModule" /&gt;
 *     &lt;/InformationModules&gt;
 * &lt;/modules&gt;
 * </pre>
 */
public class ModuleControllerCore {

    private static final String TAG_MODULE = "module";
    private static final String ATTR_CLASS = "className";

    private final Context mContext;
    private final int mConfigResId;

    /**
     * @param context     模块构造时拿到的 Context，也用来打开配置
     * @param configResId 模块配置的 raw 资源 id
     */
    public ModuleControllerCore(Context context, int configResId) {
        mContext = context;
        mConfigResId = configResId;
    }

    /**
     * 按列表名读出模块并逐个构造。
     *
     * @return 模块列表；配置中没有这个列表时为 null
     * @throws Exception 配置不能解析，或某个模块类不存在、没有 (Context) 构造方法、构造失败
     */
    public List<InformationTypeModule> readModuleList(String listName) throws Exception {
        Element list = findList(listName);
        if (list == null) {
            return null;
        }
        List<InformationTypeModule> modules = new ArrayList<InformationTypeModule>();
        NodeList children = list.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE || !TAG_MODULE.equals(node.getNodeName())) {
                continue;
            }
            String className = ((Element) node).getAttribute(ATTR_CLASS).trim();
            Class<?> moduleClass = Class.forName(className);
            Constructor<?> constructor = moduleClass.getConstructor(Context.class);
            modules.add((InformationTypeModule) constructor.newInstance(mContext));
        }
        return modules;
    }

    private Element findList(String listName) throws Exception {
        InputStream in = mContext.getResources().openRawResource(mConfigResId);
        try {
            Element root = new XmlParser(in).getRootElement();
            NodeList lists = root.getElementsByTagName(listName);
            return lists.getLength() > 0 ? (Element) lists.item(0) : null;
        } finally {
            in.close();
        }
    }
}

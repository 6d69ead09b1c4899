package com.aldelin.ecommunity.plugin.home.util;

import android.content.Context;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.XmlParser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the module lists of a raw XML config and builds their modules.
 * <p>
 * Format: under the root element, one element per list, named by the list name; each child element
 * is one module with the attributes {@code className} (full class name, built through its public
 * constructor taking a Context) and, optionally, {@code ename} (the home icon right that must be
 * granted; checked by the callers that filter on rights). A list may name another list in its
 * {@code parent} attribute; the parent's modules come first.
 * <pre>
 * &lt;modules&gt;
 *     &lt;TaskModuleList&gt;
 *         &lt;module className="com.aldelin.ecommunity.plugin.home.module.list.MyTaskModule" ename="taskAssignmentManagement"/&gt;
 *     &lt;/TaskModuleList&gt;
 * &lt;/modules&gt;
 * </pre>
 */
public class ModuleControllerCore {

    private Context mContext;
    private XmlParser mConfiguration;

    /**
     * A config that cannot be read is logged and then reads as empty.
     */
    public ModuleControllerCore(Context context, int configRawId) {
        this.mContext = context;
        try {
            mConfiguration = new XmlParser(context.getResources().openRawResource(configRawId));
        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * The context the modules are built with.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Builds the modules of the named list in config order; an unknown list gives an empty list.
     * Any entry whose class is missing or has no public (Context) constructor stops the whole read.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> readModuleList(String name) throws ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        List<T> modules = new ArrayList<T>();
        List<NodeList> nodeLists = new ArrayList<NodeList>();
        getConfigNodes(name, nodeLists);
        for (NodeList nodes : nodeLists) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String className = ((Element) node).getAttribute("className");
                    Constructor<?> constructor = Class.forName(className).getConstructor(Context.class);
                    modules.add((T) constructor.newInstance(mContext));
                }
            }
        }
        return modules;
    }

    /**
     * Adds the child nodes of the named list to nodes, after those of its parent lists.
     *
     * @throws RuntimeException when more than one list has that name
     */
    public void getConfigNodes(String name, List<NodeList> nodes) {
        if (name == null || name.length() == 0 || mConfiguration == null) {
            return;
        }
        NodeList lists = mConfiguration.getRootElement().getElementsByTagName(name);
        if (lists.getLength() > 1) {
            throw new RuntimeException("The config name must be unique----->:" + name);
        }
        if (lists.getLength() == 1) {
            Element list = (Element) lists.item(0);
            getConfigNodes(list.getAttribute("parent"), nodes);
            if (list.hasChildNodes()) {
                nodes.add(list.getChildNodes());
            }
        }
    }
}

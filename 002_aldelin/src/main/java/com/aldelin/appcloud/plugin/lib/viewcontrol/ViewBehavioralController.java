/*
 * Binds the views under a root view to attribute records that ControllerCore reads from an XML
 * view config, and reads their values back as request parameters. On each bind, every configured
 * key gets an InputItem: either one stored from outside or one created for its type. The bind then
 * applies visibility, the required flag, extmap entries and check-box dependencies, and either
 * hands the view to a per-type IViewBehavioralControl or fills its text directly. getRequestParams
 * collects values keyed by request key, merges extra parameters and drops queued removals;
 * validateRequestParams checks required fields, lengths and named validator methods. applyConfig
 * must run before the methods that use rootView, mAttrs or mAutoInputItems.
 */
package com.aldelin.appcloud.plugin.lib.viewcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.ViewShakeUtil;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.ButtonInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.CheckInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.InputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.MultiOptionalInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.OptionalInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.Result;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.TextInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.SwitchItemBox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One instance serves one screen: the controller core and the attribute map are built on the first
 * applyConfig and reused by later calls, while the input items are rebuilt on every bind.
 */
public class ViewBehavioralController {
    /**
     * 显示
     */
    private final String VISIBLE = "visible";
    /**
     * 不可见 但占位
     */
    private final String INVISIBLE = "invisible";
    /**
     * 消失
     */
    private final String GONE = "gone";
    /**
     * 命名前缀
     */
    private String mTempPrefix;
    /**
     * Used to build ControllerCore, to read the length-warning strings and to create the shake
     * helper.
     */
    private Context mContext;
    /**
     * 规则控制
     */
    private Map<String, IViewBehavioralControl> mController;
    /**
     * 规则控制
     */
    private ControllerCore mControllerCore;
    /**
     * 页面控件的各视图属性信息
     */
    private LinkedHashMap<Integer, ControllerCore.ViewAttribute> mAttrs;
    /**
     * 存储需要验证的属性map
     */
    private HashMap<String, ControllerCore.ViewAttribute> mValidateMap = new HashMap<String, ControllerCore.ViewAttribute>();
    /**
     * 扩展的请求参数，此Map存储的请求参数，在返回请求参数MAP时，会添加到数据里。如果请求参数的KEY存在，会覆盖原值
     */
    private HashMap<String, String> mExtraRequestParams = new HashMap<String, String>();
    /**
     * 根布局
     */
    private View rootView;

    /**
     * 外部应用存储的item控件规则
     */
    private Map<String, InputItem> mStoreInputItems;
    /**
     * 根据xml创建的数据存储
     */
    private Map<String, InputItem> mAutoInputItems;

    /**
     * Preset values keyed by request key, copied into each item by putRequestParams as the item is
     * bound; they only take effect on a bind or refresh that runs after setTemRequest.
     */
    private Map<String, String> temRequest;

    /**
     * 该列表用于记录需要清理的请求参数，一般是需要在某些时机下临时添加的参数，后期需要删除的参数
     */
    private ArrayList<String> mPendingRemoveParams;

    /**
     * 忽略必填验证的控件的请求参数key
     */
    private ArrayList<String> mIgnoreRequired = new ArrayList<String>();
    /**
     * Cached result of the last getRequestParams build; a rebuild clears and refills this same
     * map, so a map returned earlier changes along with it.
     */
    private Map<String, String> mRequestParams;
    /**
     * Used in place of the static default when it is greater than zero, and only when the core is
     * first created.
     */
    private int extendViewConfigXmlResId; // 扩展的视图配置文件
    /**
     * Static, so the same default is shared by every instance that sets no extended config.
     */
    public static int default_viewConfigXmlResId; // 基本的视图配置文件
    /**
     * Prefix that handleView uses to form stored-item keys when the core reports no resource
     * prefix.
     */
    private String mDefultResource = "com.aldelin.cmm:id/";
    /**
     * Together with key, holds one pending required override from setViewRequire; only the last
     * call is kept.
     */
    private boolean require = false;
    /**
     * attr.key whose required flag executeBehavior replaces with require; null means no override.
     */
    private String key = null;

    /**
     * Passes a null prefix, so mTempPrefix stays null.
     */
    public ViewBehavioralController(Context context) {
        this(context, null);
    }

    /**
     * An empty prefix leaves mTempPrefix null rather than set to an empty string.
     */
    public ViewBehavioralController(Context context, String tempPrefix) {
        mContext = context;
        if (!TextUtils.isEmpty(tempPrefix)) {
            mTempPrefix = tempPrefix;
        }

    }

    /**
     * Uses the decor view, so findViewById searches the whole window hierarchy.
     */
    public void applyConfig(Activity activity, String strFilterName) {
        View sourceView = activity.getWindow().getDecorView();
        applyConfig(sourceView, strFilterName);
    }

    public void applyConfig(Window window, String strFilterName) {
        View sourceView = window.getDecorView();
        applyConfig(sourceView, strFilterName);
    }

    /**
     * rootView is replaced on every call, but the core and mAttrs are created only the first time,
     * so a later call with a different filter name still uses the attributes read on the first
     * call.
     */
    public void applyConfig(View sourceView, String strFilterName) {
        rootView = sourceView;
        if (mControllerCore == null) {
            // Chooses the extended config when its id is positive; otherwise it uses the static
            // default.
            mControllerCore = new ControllerCore(mContext, extendViewConfigXmlResId > 0 ? extendViewConfigXmlResId : default_viewConfigXmlResId);

            // 控件规则控制初始化
            mController = mControllerCore.getAllClassesInstanceInPkg();
        }
        // The prefix is set again on each call, before any read, so a new prefix from
        // setTempPrefix applies to the core here.
        mControllerCore.setPrefix(mTempPrefix);
        if (mAttrs == null) {
            mAttrs = mControllerCore.read(mContext, strFilterName);
        }
        binderView();
    }

    /**
     * Set this before applyConfig or a refresh, because the values are consumed while items are
     * bound.
     */
    public void setTemRequest(Map<String, String> map) {
        temRequest = map;

    }

    /**
     * 设置默认的视图配置
     *
     * @param id
     */
    public static void setDefaultViewConfigXmlResId(int id) {
        // Only affects controllers whose core has not been created yet.
        default_viewConfigXmlResId = id;
    }

    /**
     * 设置扩展的视图配置
     *
     * @param id
     */
    public void setExtendViewConfigXmlResId(int id) {
        this.extendViewConfigXmlResId = id;
    }

    /**
     * 使用之前 需设置此参数
     */
    public void setStoreInputItems(Map<String, InputItem> items) {
        // The keys must be in the full resource-name form that handleView builds, or the stored
        // items are not found and new ones are created.
        mStoreInputItems = items;
    }

    /**
     * Creates the map on first use, so this can be called without setStoreInputItems.
     */
    public void setStoreInputItem(String key, InputItem item) {
        if (mStoreInputItems == null) {
            mStoreInputItems = new HashMap<String, InputItem>();
        }
        mStoreInputItems.put(key, item);
    }

    /**
     * 绑定视图
     */
    private void binderView() {
        // mAttrs keeps config order, and that order matters: a dependent view can only find a
        // check item that was bound before it.
        final Iterator<Map.Entry<Integer, ControllerCore.ViewAttribute>> eIt = mAttrs.entrySet().iterator();
        // A fresh map on every bind, so items from the previous bind are dropped unless they come
        // from the stored map again.
        mAutoInputItems = new HashMap<String, InputItem>();
        while (eIt.hasNext()) {
            final Map.Entry<Integer, ControllerCore.ViewAttribute> et = eIt.next();
            final ControllerCore.ViewAttribute attr = et.getValue();
            // A view missing from the layout is still passed to handleView, so its item is created
            // and recorded; executeBehavior then returns early for it.
            View view = rootView.findViewById(attr.viewId);
            if (view != null) {
                try {
                    // Any exception here, such as a null attr.visible failing in equals, is
                    // printed and binding goes on with the next view.
                    setViewVisibleStatus(attr.visible, view);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            handleView(attr, view);
        }
    }

    /**
     * 根据view生成inputitem，并设置
     *
     * @param attr
     * @param view
     */
    private void handleView(final ControllerCore.ViewAttribute attr, View view) {
        // This builds the full resource name used to look up items that were stored from outside.
        // For example, attr.key "name" with no resource prefix gives "com.aldelin.cmm:id/name",
        // and with prefix "p" it gives "p:id/name".
        String key = TextUtils.isEmpty(mControllerCore.getmResourcePre()) ? mDefultResource + attr.key : mControllerCore.getmResourcePre() + ":id/" + attr.key;
        InputItem item;
        // A stored item is reused, but its type must equal the configured type; otherwise the
        // RuntimeException stops the whole bind.
        if (mStoreInputItems != null && mStoreInputItems.containsKey(key)) {// 如果是外部传入的map，则使用外部map，否则自动生成
            item = mStoreInputItems.get(key);
            if (item.getInputType() != attr.type) {
                throw new RuntimeException("类型警告：" + key + "控件类型不匹配");
            }
        } else {
            // Any type without its own branch falls back to a text item.
            switch (attr.type) {
                case Button:
                    item = new ButtonInputItem(attr.viewId);
                    break;
                case Text:
                    item = new TextInputItem(attr.viewId);
                    break;
                case CheckBox:
                    item = new CheckInputItem(attr.viewId);
                    break;
                case Optional:
                    item = new OptionalInputItem(attr.viewId);
                    break;
                case MultiOptional:
                    item = new MultiOptionalInputItem(attr.viewId);
                    break;
                default:
                    item = new TextInputItem(attr.viewId);
                    break;
            }
        }
        // Resource name and request key are overwritten from the config, on stored items as well
        // as new ones.
        item.setResourceName(attr.key);
        item.setRequestKey(attr.requestKey);
        // The preset value is copied in before the behavior runs, so the view can display it.
        putRequestParams(item);
        // Keyed by the short attr.key, not by the full resource name used for stored items.
        mAutoInputItems.put(attr.key, item);
        executeBehavior(view, attr, item);
    }

    /**
     * viewId must be a configured id; otherwise mAttrs.get returns null and reading its key
     * throws.
     */
    public InputItem getInputItemByViewId(int viewId) {
        return mAutoInputItems.get(mAttrs.get(viewId).key);
    }

    public InputItem getInputItemByViewAttr(ControllerCore.ViewAttribute config) {
        return mAutoInputItems.get(config.key);
    }

    /**
     * 设置指定view是否必填
     *
     * @param key  视图key
     * @param flag 是否需要验证标识
     */
    public void setViewRequire(String key, boolean flag) {
        // The override is applied by the next bind of that key inside executeBehavior, not
        // immediately.
        this.key = key;
        this.require = flag;
    }

    /**
     * 执行操作
     *
     * @param view
     * @param attr
     * @param item
     */
    public void executeBehavior(View view, final ControllerCore.ViewAttribute attr, InputItem item) {
        // With no view, the item is neither registered for validation nor dispatched.
        if (view == null) {
            Log.d("", "View with key " + attr.key + " is not found");
            return;
        }
        // Registered under its request key, so a later attribute with the same request key
        // replaces this one.
        addValidateData(attr);

        //支持使用  require="false"  验证不进行验证的控件
        if (attr.required != null && view instanceof ItemBoxBase) {
            if (key != null && key.equals(attr.key))
                attr.required = require;
            ((ItemBoxBase) view).setRequire(attr.required);
        }

        //解析viewconfig中 控件的extmap属性
        if (!TextUtils.isEmpty(attr.extmap)) {
            // extmap "a:1;b:2" gives the entries ("a","1") and ("b","2"); entries without a colon
            // are logged and skipped.
            String[] values;
            if (attr.extmap.contains(";")) {
                values = attr.extmap.split(";");
            } else {
                values = new String[]{attr.extmap};
            }
            for (String value : values) {
                if (!value.contains(":")) {
                    Logger.e("extmap 配置的key和value必须以 : 符号间隔，多个配置之间以 ; 符号分割");
                    continue;
                }
                // The limit -1 keeps empty parts, so "a:" gives ("a",""); for "a:b:c" only "b" is
                // stored as the value.
                String[] keyVal = value.split(":", -1);
                item.addExtConfig(keyVal[0], keyVal[1]);
            }
        }
        // 解析依赖关系
        if (!TextUtils.isEmpty(attr.dependent)) {
            // dependent names the attr.key of a check item; a leading "-" inverts the link.
            String viewName = attr.dependent;
            InputItem relationItem;
            if (viewName.startsWith("-")) {
                relationItem = mAutoInputItems.get(viewName.substring(1));
            } else {
                relationItem = mAutoInputItems.get(viewName);
            }
            // The depended item must be bound earlier in config order, or this throws and stops
            // the bind.
            if (relationItem == null) {
                throw new RuntimeException("R.id." + attr.key + " 控件所依赖的 R.id." + attr.dependent + "未找到，必须先定义被依赖控件，请检查layout文件和viewconfig文件");
            }
            if (!(relationItem instanceof CheckInputItem)) {
                throw new RuntimeException("R.id." + attr.key + " 控件所依赖的 R.id." + attr.dependent + " 只能是CheckInputItem");
            }
            if (viewName.startsWith("-")) {
                ((CheckInputItem) relationItem).addDependedCloseView(view);
                // Inverted link: the view is hidden while the box is checked and shown while it is
                // unchecked.
                view.setVisibility(((CheckInputItem) relationItem).isChecked() ? View.GONE : View.VISIBLE);
            } else {
                ((CheckInputItem) relationItem).addDependedView(view);
                // Normal link: the view is shown only while the box is checked.
                view.setVisibility(((CheckInputItem) relationItem).isChecked() ? View.VISIBLE : View.GONE);
            }
        }
        // Non-text types go to the controller registered for the type's value; text items, and
        // every item when no controllers were loaded, are filled here.
        if (mController != null && attr.type != BehaviorType.Text) {
            IViewBehavioralControl control = mController.get(attr.type.getValue());
            control.dispatchBehavior(mContext, attr, view, item, this);
        } else {
            fillViewData(view, attr, item);
        }
    }

    /**
     * Strings other than the three constants leave the visibility unchanged.
     */
    private void setViewVisibleStatus(String visible, View view) {
        if (visible.equals(VISIBLE)) {
            view.setVisibility(View.VISIBLE);
        } else if (visible.equals(INVISIBLE)) {
            view.setVisibility(View.INVISIBLE);
        } else if (visible.equals(GONE)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 添加校验的数据
     *
     * @param attr
     */
    private void addValidateData(final ControllerCore.ViewAttribute attr) {
        mValidateMap.put(attr.requestKey, attr);
    }

    /**
     * 普通文本填充
     */
    private void fillViewData(View view, final ControllerCore.ViewAttribute attr, InputItem inputItem) {
        // A custom method found through ControllerCore takes priority; the default fill runs only
        // when that call returns false.
        try {
            if (!ControllerCore.invokeCustomMethod(attr, view, inputItem)) {
                if (inputItem == null) {
                    return;
                }
                if (view instanceof TextView) {
                    ((TextView) view).setText(inputItem.getDisplayText());
                } else if (view instanceof ItemBoxBase) {
                    ((ItemBoxBase) view).setContent(inputItem.getDisplayText());
                } else {
                    // Other views must expose a public setText(String); if they don't, the
                    // exception is logged and the view is left as it is.
                    Method m = view.getClass().getMethod("setText", String.class);
                    m.invoke(view, inputItem.getDisplayText());
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * true forces a rebuild from the views; false returns the cached map if there is one.
     */
    public Map<String, String> getRequestParams(boolean isOrigin) {
        if (isOrigin || mRequestParams == null) {
            return getRequestParams();// 需要重新构建时，重新从视图获取
        }
        return mRequestParams;
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getRequestParams() {
        if (mRequestParams == null) {
            mRequestParams = new HashMap<String, String>();
        } else {
            mRequestParams.clear();
        }
        // mAutoInputItems is a HashMap, so items are visited in no particular order.
        Collection<InputItem> items = mAutoInputItems.values();
        for (InputItem inputItem : items) {
            if (!TextUtils.isEmpty(inputItem.getRequestKey())) {
                // Only text and button items are read from their views; the other types keep the
                // value their behavior or the preset has already set on the item.
                if (inputItem.getInputType() == BehaviorType.Text || inputItem.getInputType() == BehaviorType.Button) {
                    View view = rootView.findViewById(inputItem.getResourceId());
                    // 找不到或不可见的文本控件不加入请求参数
                    if (view == null || view.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    String content;
                    if (view instanceof TextView) {
                        content = ((TextView) view).getText().toString();
                    } else if (view instanceof ItemBoxBase) {
                        content = ((ItemBoxBase) view).getContent();
                    } else {
                        String methodName = "getText";
                        try {
                            // getDeclaredMethod only finds methods declared on the view's own
                            // class. On either failure, break ends the whole loop, so the items
                            // not yet visited are skipped, while extras and queued removals below
                            // are still applied.
                            Method m = view.getClass().getDeclaredMethod(methodName);
                            content = m.invoke(view).toString();
                        } catch (NoSuchMethodException e) {
                            String tip = "Can not find the method named " + methodName + " in the view:" + view.getClass().getName();
                            showTip(tip);
                            Logger.printStackTrace(e);
                            break;
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                            break;
                        }
                    }
                    // The trimmed text is stored on the item, and the item's value is then what
                    // gets put in the map.
                    inputItem.setRequestValue(content.trim());
                }
                String value = inputItem.getRequestValue();
                String requestKey = inputItem.getRequestKey();
                // A null value becomes "" and is written back, so the map never holds null for an
                // item key.
                if (value == null) {
                    value = "";
                    inputItem.setRequestValue(value);
                }
                if (!TextUtils.isEmpty(requestKey)) {
                    mRequestParams.put(requestKey, value);
                }
            }
        }
        // Extras are added after the view values, so an extra with the same key replaces the view
        // value.
        mRequestParams.putAll(mExtraRequestParams);
        // Removals run last, so a queued key is dropped even if an extra with that key was added
        // later.
        if (mPendingRemoveParams != null) {
            for (String key : mPendingRemoveParams) {
                mRequestParams.remove(key);
            }
        }
        return mRequestParams;
    }

    public void setRequestParams(Map<String, String> mRequestParams) {
        this.mRequestParams = mRequestParams;
    }

    /**
     * Does nothing when no presets are set or the item's request key has none; a key that maps to
     * null passes null on to the item.
     */
    public void putRequestParams(InputItem inputItem) {
        if (temRequest != null && inputItem != null) {
            if (temRequest.size() != 0) {
                if (temRequest.containsKey(inputItem.getRequestKey())) {
                    String value = temRequest.get(inputItem.getRequestKey());
                    if (inputItem instanceof OptionalInputItem) {
                        OptionalInputItem optionalInputItem = (OptionalInputItem) inputItem;
                        optionalInputItem.setRequestValue(value);
                    } else if (inputItem instanceof MultiOptionalInputItem) {
                        MultiOptionalInputItem multiOptionalInputItem = (MultiOptionalInputItem) inputItem;
                        multiOptionalInputItem.setRequestValue(value);
                    } else if (inputItem instanceof CheckInputItem) {
                        CheckInputItem checkInputItem = (CheckInputItem) inputItem;
                        checkInputItem.setRequestValue(value);
                    } else {
                        inputItem.setRequestValue(value);
                    }
                }
            }
        }
    }

    /**
     * 新版 校验
     *
     * @param requestData 请求参数
     * @return 是否通过校验
     */
    public boolean validateRequestParams(Map<String, String> requestData) {
        // Entries are visited in HashMap order, and the check stops at the first failing field,
        // which gets the tip, shake and focus.
        boolean suces = true;
        for (Map.Entry<String, ControllerCore.ViewAttribute> entry : mValidateMap.entrySet()) {
            String requestKey = entry.getKey();
            // 请求参数为空时，不验证
            if (!TextUtils.isEmpty(requestKey) && !mIgnoreRequired.contains(requestKey)) {
                ControllerCore.ViewAttribute attribute = entry.getValue();
                View view = rootView.findViewById(attribute.viewId);
                // Only visible views are checked, so dependents hidden by their check box are
                // skipped.
                if (view.getVisibility() == View.VISIBLE) {
                    String str = requestData.get(requestKey);
                    Boolean isRequired = attribute.required;
                    final String requiredRemind = attribute.requiredRemind;
                    String methodName = attribute.validateMethoid;
                    // An empty value fails only when required is true; an empty optional field
                    // passes without length or validator checks.
                    if (StringUtils.isEmpty(str)) {
                        if (isRequired != null && isRequired) {
                            if (!TextUtils.isEmpty(requiredRemind)) {
                                showTip(requiredRemind);
                            } else {
                                showTip("请填写所有必填项");
                            }
                            ViewShakeUtil.newInstance(mContext).shake(view);
                            focusView(attribute.viewId);

                            return false;
                        }
                    } else {
                        // isLengthLegal has already shown the tip, shaken the view and focused it,
                        // so this just returns.
                        boolean result = isLengthLegal(str, attribute);
                        if (!result) {
                            return false;
                        }
                        if (StringUtils.isEmpty(methodName)) {
                            continue;
                        }
                        // A failed validator only moves focus; execValidateMethod has already
                        // shown the error and shaken the view.
                        result = execValidateMethod(view, methodName, str);
                        if (!result) {
                            suces = false;
                        }
                        if (!suces) {
                            focusView(attribute.viewId);
                        }
                    }
                    if (!suces) {
                        return suces;
                    }
                }
            }
        }
        return suces;
    }

    /**
     * 验证请求参数
     *
     * @param requestParmas 请求参数
     * @param strFilterName 针对哪个页面添加验证
     * @return <p>
     * true: 通过验证<br>
     * false:不通过验证
     * </p>
     */
    public boolean multiValidateRequestParams(Map<String, String> requestParmas, String strFilterName) {
        // When nothing has been bound, only required fields are checked, against the given map and
        // without any tip or focus. For example, a required requestKey "phone" with {"phone":""}
        // returns false.
        if (mValidateMap == null || mValidateMap.size() == 0) {
            if (mAttrs == null) {
                // Reuses the existing core, or else builds a temporary one that is not kept.
                ControllerCore core = mControllerCore != null ? mControllerCore : new ControllerCore(mContext, extendViewConfigXmlResId > 0 ? extendViewConfigXmlResId : default_viewConfigXmlResId);
                core.setPrefix(mTempPrefix);
                // The attributes are stored in mAttrs, so later calls and a later applyConfig
                // reuse them.
                mAttrs = core.read(mContext, strFilterName);
            }
            Collection<ControllerCore.ViewAttribute> views = mAttrs.values();
            for (ControllerCore.ViewAttribute viewAttribute : views) {
                String requestKey = viewAttribute.requestKey;
                String value = requestParmas.get(requestKey);
                // A null required counts as not required.
                boolean isRequired = Boolean.TRUE.equals(viewAttribute.required);
                if (isRequired && (!requestParmas.containsKey(requestKey) || value == null || "".equals(value))) {
                    return false;
                }
            }
            return true;
        } else {
            return validateRequestParams(requestParmas);
        }
    }

    /**
     * 检验输入长度
     *
     * @param str
     * @param attribute
     * @return
     */
    @SuppressLint("StringFormatInvalid")
    private boolean isLengthLegal(String str, final ControllerCore.ViewAttribute attribute) {
        boolean suces = true;
        // The bounds are inclusive: with maxLength 10, a 10-character value passes and an
        // 11-character value fails; minLength works the same way.
        if (str.length() > attribute.maxLength) {
            // The message resource is formatted with the limit that was broken.
            String tip = String.format(mContext.getString(R.string.text_length_warning_more_msg), attribute.maxLength);
            showTip(tip);
            suces = false;
        } else if (str.length() < attribute.minLength) {
            String tip = String.format(mContext.getString(R.string.text_length_warning_less_msg), attribute.minLength);
            showTip(tip);
            suces = false;
        }
        if (!suces) {
            focusView(attribute.viewId);
            View view = rootView.findViewById(attribute.viewId);
            ViewShakeUtil.newInstance(mContext).shake(view);
        }
        return suces;
    }

    /**
     * 执行校验方法
     *
     * @param strValidateString 要校验的字符串
     * @return <p>
     * true:校验通过<br>
     * false:没有通过校验
     * </p>
     */
    private boolean execValidateMethod(View view, String methodName, String strValidateString) {
        // Starts as true, so when the method can't be found or invoked the value passes after the
        // error is logged.
        boolean result = true;
        try {
            // 验证某个属性
            Method m = Validate.class.getDeclaredMethod(methodName, String.class);
            Result r = (Result) m.invoke(Validate.class.newInstance(), strValidateString);
            if (!r.isLegal()) {
                PluginToastUtils.showShortToast(r.getError());
                ViewShakeUtil.newInstance(mContext).shake(view);
            }
            result = r.isLegal();
        } catch (Exception e) {
            Logger.e("Can not found the method to validate the data, the method name is " + methodName);
            Logger.printStackTrace(e);
        }
        return result;
    }

    /**
     * Only an EditText or the edit text inside an EditItemBox gets focus; other views are left as
     * they are.
     */
    private void focusView(int viewId) {
        View view = rootView.findViewById(viewId);
        if (view != null) {
            if (view instanceof EditText) {
                ((EditText) view).requestFocus();
            } else if (view instanceof EditItemBox) {
                EditText te = ((EditItemBox) view).getEditText();
                te.requestFocus();
            }
        }
    }

    /**
     * 添加额外的请求参数，参数不受编辑框、下拉选择框的会写控制
     */
    public void addRequestParameter(String key, String value) {
        // Extras survive rebuilds until removed, and override view values that have the same key.
        mExtraRequestParams.put(key, value);
    }

    /**
     * 添加额外的请求参数，参数不受编辑框、下拉选择框的会写控制
     *
     * @param viewId 控件的resId
     */
    public void addRequestParameter(int viewId, String value) {
        // Ignored when the id isn't configured or its request key is empty.
        ControllerCore.ViewAttribute attribute = mAttrs.get(viewId);
        if (attribute != null && !StringUtils.isEmpty(attribute.requestKey)) {
            addRequestParameter(attribute.requestKey, value);
        }
    }

    /**
     * 清空准备删除的请求key
     */
    public void resetPendingRemoveQueue() {
        if (mPendingRemoveParams != null) {
            mPendingRemoveParams.clear();
        }
    }

    /**
     * 将当前key从准备删除的请求key数组中移除
     *
     * @param viewId
     */
    public void removeFromPendingRemoveQueue(int viewId) {
        // Does nothing until a removal has created the queue.
        if (mPendingRemoveParams != null) {
            ControllerCore.ViewAttribute attribute = mAttrs.get(viewId);
            if (attribute != null && attribute.requestKey != null) {
                mPendingRemoveParams.remove(attribute.requestKey);
            }
        }
    }

    /**
     * 将当前key从准备删除的请求key数组中移除
     *
     * @param requestKey
     */
    public void removeFromPendingRemoveQueue(String requestKey) {
        if (mPendingRemoveParams != null) {
            mPendingRemoveParams.remove(requestKey);
        }
    }

    /**
     * 移除动态添加的请求参数<br>
     * 如果请求key数据属于视图中的key，下次获取请求参数时，会将对应的key移除
     *
     * @param viewID
     */
    public void removeRequestParameter(int viewID) {
        // Ignored when the id isn't configured or its request key is empty.
        ControllerCore.ViewAttribute config = mAttrs.get(viewID);
        if (config != null && !StringUtils.isEmpty(config.requestKey)) {
            removeRequestParameter(config.requestKey);
        }

    }

    /**
     * 移除动态添加的请求参数<br>
     * 如果请求key数据属于视图中的key，下次获取请求参数时，会将对应的key移除
     *
     * @param key
     */
    public void removeRequestParameter(String key) {
        // Removing an extra is enough on its own; a key that wasn't an extra is queued so the next
        // getRequestParams drops its view value. For example, after addRequestParameter("a", x),
        // removing "a" queues nothing, while removing a view key "b" queues "b".
        if (mExtraRequestParams.remove(key) == null) {
            mPendingRemoveParams = mPendingRemoveParams == null ? new ArrayList<String>() : mPendingRemoveParams;
            mPendingRemoveParams.add(key);
        }
    }

    /**
     * 重置视图，bindView
     *
     * @param viewId
     */
    public void refreshViewById(int viewId) {
        // Rebinds one view: its item is replaced and the preset and behavior are applied again,
        // but the config visibility is not reapplied here.
        ControllerCore.ViewAttribute attribute = mAttrs.get(viewId);
        View view = rootView.findViewById(viewId);
        handleView(attribute, view);
    }

    /**
     * 刷新所有配置的视图
     */
    public void refreshView() {
        // Rebuilds all items and applies presets and the config visibility again.
        binderView();
    }

    /**
     * 临时忽略掉view中的required属性，如果可以，请使用ignoreRequired(int viewId)
     * 设置后，validateRequestParams不会验证该请求参数对应的控件
     *
     * @param requestParam 请求的key值
     * @see ViewBehavioralController#ignoreRequired(int)
     */
    public void ignoreRequired(String requestParam) {
        // The check prevents duplicates, so one restoreRequired call undoes any number of ignore
        // calls.
        if (!mIgnoreRequired.contains(requestParam)) {
            mIgnoreRequired.add(requestParam);
        }
    }

    /**
     * ignoreRequired(String requestParam)方法中设置的值，可以通过本方法还原
     *
     * @param requestParam 需要还原的请求key属性
     * @return 如果存在, 返回 "true"
     * <br/>
     * 如果不存在，返回 "false"
     * @see ViewBehavioralController#ignoreRequired(String)
     */
    public boolean restoreRequired(String requestParam) {
        // Returns whether the key was in the ignore list.
        return mIgnoreRequired.remove(requestParam);
    }

    /**
     * 此方法可以临时忽略掉某个控件的必填属性<br/>
     * 调用此方法后，validateRequestParams不会验证该view
     *
     * @param viewID 要临时忽略的控件的resId
     */
    public void ignoreRequired(int viewID) {
        ControllerCore.ViewAttribute config = mAttrs.get(viewID);
        if (config != null && !StringUtils.isEmpty(config.requestKey)) {
            ignoreRequired(config.requestKey);
        }
    }

    /**
     * 促使requried 生效
     *
     * @param viewID
     * @return
     */
    public boolean restoreRequired(int viewID) {
        // Returns false when the id is unknown or has no request key.
        ControllerCore.ViewAttribute config = mAttrs.get(viewID);
        if (config != null && !StringUtils.isEmpty(config.requestKey)) {
            return restoreRequired(config.requestKey);
        }
        return false;
    }

    /**
     * Returns null.
     */
    public SparseArray<Object> getSparseArrayData() {
        return null;
    }

    public void setAllViewEnable(boolean viewEnable) {
        // Only visits views registered for validation, meaning those found during binding, and
        // only the visible ones.
        Iterator<Map.Entry<String, ControllerCore.ViewAttribute>> eIterator = mValidateMap.entrySet().iterator();
        while (eIterator.hasNext()) {
            Map.Entry<String, ControllerCore.ViewAttribute> entry = eIterator.next();
            ControllerCore.ViewAttribute attribute = entry.getValue();
            View view = rootView.findViewById(attribute.viewId);
            if (view.getVisibility() == View.VISIBLE) {
                setViewEnabled(view, viewEnable);
            }
        }
    }

    /**
     * 设置控件可用与否
     *
     * @param resourceId R.id.xxx
     * @param viewEnable true : 可用<br>
     *                   false : 不可用
     */
    public void setViewEnable(int resourceId, boolean viewEnable) {
        View view = rootView.findViewById(resourceId);
        setViewEnabled(view, viewEnable);
    }

    /**
     * 设置控件可用与否
     *
     * @param view       要设置的控件
     * @param viewEnable true : 可用<br>
     *                   false : 不可用
     */
    public void setViewEnabled(View view, boolean viewEnable) {
        // The ItemBoxBase subclasses are tested before the base class; a LinearLayout is handled
        // through its children, and nested layouts are walked recursively.
        if (view instanceof ButtonItemBox) {
            ((ButtonItemBox) view).setEnabled(viewEnable);
        } else if (view instanceof EditItemBox) {
            ((EditItemBox) view).setEnabled(viewEnable);
        } else if (view instanceof SwitchItemBox) {
            ((SwitchItemBox) view).setEnabled(viewEnable);
        } else if (view instanceof ItemBoxBase) {
            ((ItemBoxBase) view).setEnabled(viewEnable);
        } else if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            if (linearLayout.getChildCount() > 0) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    setViewEnabled(linearLayout.getChildAt(i), viewEnable);
                }
            }
        } else {
            // Plain views also lose or regain focusability and clickability, not just the enabled
            // state.
            view.setFocusable(viewEnable);
            view.setEnabled(viewEnable);
            view.setClickable(viewEnable);
        }
    }

    public String getTempPrefix() {
        return mTempPrefix;
    }

    /**
     * A new prefix reaches the core only on the next applyConfig.
     */
    public void setTempPrefix(String mTempPrefix) {
        this.mTempPrefix = mTempPrefix;
    }

    /**
     * @return ControllerCore 使用的命名前缀
     */
    public String getControllerCorePrefix() {
        // Requires applyConfig to have run first, because the core is null until then.
        return mControllerCore.getPrefix();
    }

    /**
     * Resolves the string resource and shows it as a short toast.
     */
    public void showTip(int resourceId) {
        showTip(mContext.getResources().getString(resourceId));
    }

    public void showTip(String tipString) {
        PluginToastUtils.showShortToast(tipString);
    }
}

/*
 * Reads a view configuration into attributes keyed by view id and finds each configured view under
 * a root view. Each view is then passed to a behaviour handler chosen by its type, or has its data
 * written straight into it. Data comes from a key-keyed map, an id-keyed SparseArray and, for
 * property domains, from subclass callbacks. When domains are present, applyConfig shows a
 * progress dialog and does not bind, so bindViewWithData has to be called afterwards. Views with a
 * requestKey are collected so getRequestParams can read their text back, merge extra parameters
 * and drop pending removals; the validate methods then check that map. Most members read mAttrs,
 * so applyConfig must run before them.
 */
package com.aldelin.appcloud.plugin.lib.common.view.behavioral;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.utils.ValidateUtils;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.host.lib.common.widgets.IEditItemBox;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton.OnButtonClickListener;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorCheckBox.OnCheckStatusChanged;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorMultiOptional.MultiOptionalClickListener;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorOptional.OnOptionClickListener;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore.ViewAttribute;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

// @formatter:off
/**
 * 这个类的作用：依据相关控制文件的信息，把所有相关的view相关联起来，构成一个整体。
 * <p/>
 * 如何使用：
 * 1、实现本类的抽象方法，然后调用applyConfig(Activity, 配置文件名)，
 * 框架会根据配置找到对应的控件并填充数据。
 * <p/>
 * 2、数据源可以通过{@link #getDataSource()}（以key为键）
 * 或{@link #getConvenientDataSource()}（以viewID为键）提供。
 * <p/>
 * 3、需要提交到服务器的参数可以通过getRequestParams()获得，
 * 注意：只有配置了requestKey的控件才会组合起来。
 * <p/>
 * 详细属性请看{@link ControllerCore.ViewAttribute}
 */
// @formatter:on
public abstract class ViewBehavioralController {
	/** 可选项数据在数据源中key的前缀 */
	public static final String OC = "oc";

	/**
	 * Behaviour handlers keyed by the type string from the configuration; executeBehavior picks
	 * one per view by attr.type.
	 */
	private HashMap<String, IViewBehavioralControl> mController;
	/**
	 * Parsed configuration keyed by view id; as a LinkedHashMap it is iterated in the order
	 * entries were inserted, so views are bound in that order.
	 */
	private LinkedHashMap<Integer, ViewAttribute> mAttrs;
	// 数据源的准备
	private HashMap<String, Object> mDataSrc;
	/**
	 * Data keyed by view id: the positive id holds a view's plain value and the negated id holds
	 * option data for optional and multi_optional views (see getData and putRequestParams).
	 */
	private SparseArray<Object> mCDataSrc;
	/**
	 * Property domain names keyed by view id; a non-empty source makes applyConfig hand the names
	 * to the subclass instead of binding.
	 */
	private SparseArray<String> mPropertyDomainsSrc;
	/**
	 * Accepted values of the visible attribute; any other value leaves a view's visibility as it
	 * is.
	 */
	private final String VISIBLE = "visible";
	private final String INVISIBLE = "invisible";
	private final String GONE = "gone";
	private View rootView;
	// 验证数据的准备
	private HashMap<String, View> mRequestData = new HashMap<String, View>();
	/**
	 * Parameters added by hand; getRequestParams merges them over the values read from views, so
	 * an extra entry wins over a view with the same key.
	 */
	private HashMap<String, String> mExtraParamsMap = new HashMap<String, String>();
	/**
	 * Every found view keyed by requestKey, whether or not it is a request view; used by the
	 * enable and visibility helpers, refreshView and prepareOptionDatas. Views sharing a
	 * requestKey replace each other.
	 */
	private HashMap<String, View> mAllRequestData = new HashMap<String, View>();
	/**
	 * validateRequestParams skips these keys entirely, including their length and method checks,
	 * not only the non-empty check.
	 */
	private ArrayList<String> mIgnoreRequired = new ArrayList<String>();// 可忽略的requestKey(非空)
	/**
	 * Last result of getRequestParams; the same instance is cleared and refilled on each rebuild,
	 * so a caller holding it sees it change.
	 */
	private HashMap<String, String> mFinalParams;
	/**
	 * Request keys to drop from the final parameters, queued by removeRequestParameter when the
	 * key was not an extra parameter.
	 */
	private ArrayList<String> mPendingRemoveParams;
	/**
	 * Attribute per requestKey for every found view, read by both validate methods.
	 */
	private HashMap<String, ViewAttribute> mValidateMap = new HashMap<String, ViewAttribute>();
	/**
	 * Values kept per view id: trimmed text recorded by getRequestParams, plus option data under
	 * the negated id from addHoldRequestParameter.
	 */
	private SparseArray<Object> holdDataSrc = new SparseArray<Object>();
	/**
	 * Set by applyConfigWithReloadDataSource; makes the next buildDataSource ask the subclass for
	 * all sources again, then is reset there.
	 */
	private boolean mApplyConfigWithReloadDataSource;
	/**
	 * Set by applyConfigWithoutDataSource; while true, executeBehavior and refreshView pass null
	 * data, and bindViewWithData resets it.
	 */
	private boolean mApplyConfigWithoutLoadDataSource;

	/** 多项选择的点击回调 */
	private MultiOptionalClickListener mMultiOptionalClickListener = null;
	/** 单项选择的点击回调 */
	private OnOptionClickListener mOnOptionClick = null;

	private BehaviorButton.OnButtonClickListener mOnButtonClickListener = null;
	/**
	 * Called for each found view in executeBehavior, before validation data, the required flag and
	 * data are applied.
	 */
	private OnViewFoundListener mOnViewFound = null;
	private OnCheckStatusChanged mOnCheckedChangedListener = null;

	// 参数tempKey的一个临时的状态
	private String mTempPrefix;

	public ViewBehavioralController() {
		// No prefix is set here, so applyConfig passes null to ControllerCore.setPrefix.
		mController = ControllerCore.getAllClasseInstanceInPkg();
	}

	/**
	 * 构造方法
	 * 
	 * @param tempKeyPrefix
	 *            给request_key添加前缀
	 */
	public ViewBehavioralController(String tempKeyPrefix) {
		mTempPrefix = tempKeyPrefix;
		mController = ControllerCore.getAllClasseInstanceInPkg();
	}

	/**
	 * 主入口方法，通过{@link Activity#getWindow()}应用配置。
	 * 
	 * @param activity
	 * @param configFileName
	 *            描写视图相关配置的文件名
	 */
	public void applyConfig(Activity activity, String configFileName) {
		applyConfig(activity.getWindow(), configFileName);
	}

	/**
	 * 主入口方法，以窗口的DecorView作为根视图。
	 * 
	 * @param windows
	 * @param configFileName
	 *            描写视图相关配置的文件名
	 */
	public void applyConfig(Window windows, String configFileName) {
		rootView = windows.getDecorView();
		applyConfig(rootView, configFileName);
	}

	/**
	 * 在你的fragment页面可以直接调用
	 * 
	 * @param rootView
	 * @param configFileName
	 */
	public void applyConfig(View rootView, String configFileName) {
		this.rootView = rootView;
		// ControllerCore holds this prefix at class level; getControllerCorePrefix reads it back.
		ControllerCore.setPrefix(mTempPrefix);
		// The config file is read only on the first call. Later calls reuse mAttrs even when a
		// different file name is passed; the multi-file overload clears it before each file and
		// merges the attributes afterwards.
		mAttrs = mAttrs == null ? mAttrs = ControllerCore.read(configFileName)
				: mAttrs;
		// Sources are resolved before binding because executeBehavior reads them through getData.
		buildDataSource();
		// With no property domains views are bound at once; otherwise the domain names go to the
		// subclass and binding waits for an explicit bindViewWithData.
		if (mPropertyDomainsSrc == null || mPropertyDomainsSrc.size() == 0) {
			bindViewWithData();
		} else {
			doRequestIfNeedTodo();
		}
	}

	/**
	 * 依次应用多个配置文件
	 * 
	 * @param windows
	 * @param fileNames
	 */
	public void applyConfig(Window windows, String[] fileNames) {
		// Each file is parsed on its own by clearing mAttrs, because the single-file overload
		// reads a file only when mAttrs is null.
		rootView = windows.getDecorView();
		for (String fileName : fileNames) {
			// Attributes gathered so far are set aside; the binding inside applyConfig sees only
			// the current file, and the merged map is restored afterwards, with later files
			// overriding earlier ones on the same view id.
			LinkedHashMap<Integer, ViewAttribute> attrs = mAttrs;
			mAttrs = null;
			applyConfig(rootView, fileName);
			if (attrs != null) {
				attrs = new LinkedHashMap<Integer, ViewAttribute>(attrs);
				if (mAttrs != null) {
					attrs.putAll(mAttrs);
				}
				mAttrs = attrs;
			}
		}
	}

	/**
	 * SparseArray index order is ascending view id, so names are passed in that order; the
	 * progress dialog is shown on the current activity before the subclass call.
	 */
	private void doRequestIfNeedTodo() {
		String[] propertyDomainNames = new String[mPropertyDomainsSrc.size()];

		for (int i = 0; i < mPropertyDomainsSrc.size(); i++) {
			propertyDomainNames[i] = mPropertyDomainsSrc.valueAt(i);
		}
		DialogUtils.showProgressDialog(Utils.currentActivity, true);
		doSomethingWithPropertyDictsByDomainName(propertyDomainNames);
	}

	/**
	 * 去渲染界面数据
	 */
	public void bindViewWithData() {

		// Each domain's dictionary data is stored under the view id in mCDataSrc, so getData finds
		// it by id. mCDataSrc is created here when no id-keyed source was supplied.
		for (int i = 0; i < mPropertyDomainsSrc.size(); i++) {
			if (mCDataSrc == null) {
				mCDataSrc = new SparseArray<Object>();
			}
			Integer viewId = mPropertyDomainsSrc.keyAt(i);
			String propertyName = mPropertyDomainsSrc.valueAt(i);
			mCDataSrc.put(viewId,
					getPropertyDictsByPropertyDomainName(propertyName));
		}

		// A view missing from rootView is passed on as null; setViewVisableStatus ignores it and
		// executeBehavior only logs it.
		Iterator<Entry<Integer, ViewAttribute>> i = mAttrs.entrySet()
				.iterator();

		while (i.hasNext()) {
			Entry<Integer, ViewAttribute> entry = i.next();
			ViewAttribute attr = entry.getValue();
			View view = rootView.findViewById(attr.viewId);

			setViewVisableStatus(attr.visible, view);

			// 框架的核心方法，验证行为，布局样式，数据填充都在这里完成
			executeBehavior(view, attr);
		}
		// The no-data flag covers a single binding pass.
		mApplyConfigWithoutLoadDataSource = false;
	}

	/**
	 * 保持传入的数据
	 * 
	 */
	public void holdData() {
		// Each pass calls getRequestParams, which stores every request view's trimmed text in
		// holdDataSrc under its view id.
		Iterator<Entry<Integer, ViewAttribute>> i = mAttrs.entrySet()
				.iterator();
		while (i.hasNext()) {
			Entry<Integer, ViewAttribute> entry = i.next();
			ViewAttribute attr = entry.getValue();
			rootView.findViewById(attr.viewId);
			getRequestParams();
		}
	}

	/**
	 * visibleType must not be null, since equals is called on it.
	 */
	private void setViewVisableStatus(String visibleType, View view) {
		if (view != null) {
			if (visibleType.equals(VISIBLE)) {
				view.setVisibility(View.VISIBLE);
			} else if (visibleType.equals(INVISIBLE)) {
				view.setVisibility(View.INVISIBLE);
			} else if (visibleType.equals(GONE)) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each source is fetched from the subclass only when it is still null or a reload was
	 * requested. Example: a second applyConfig without applyConfigWithReloadDataSource keeps the
	 * first mDataSrc even if getDataSource would now return other data.
	 */
	private void buildDataSource() {
		mDataSrc = !mApplyConfigWithReloadDataSource && mDataSrc != null ? mDataSrc
				: getDataSource();

		mCDataSrc = !mApplyConfigWithReloadDataSource && mCDataSrc != null ? mCDataSrc
				: getConvenientDataSource();

		mPropertyDomainsSrc = !mApplyConfigWithReloadDataSource
				&& mPropertyDomainsSrc != null ? mPropertyDomainsSrc
				: getPropertyDomainSource();

		mApplyConfigWithReloadDataSource = false;
	}

	/**
	 * 根据属性域名称返回对应的数据
	 * 
	 * @return
	 */
	public abstract Object getPropertyDictsByPropertyDomainName(
			String propertyDomainName);

	/**
	 * Receives the domain names when applyConfig finds property domains; views stay unbound until
	 * bindViewWithData is called.
	 */
	public abstract void doSomethingWithPropertyDictsByDomainName(
			String[] propertyDomainNames);

	/**
	 * 实现该方法提供必要的数据源
	 */
	public HashMap<String, Object> getDataSource() {
		// Default supplies no key-keyed data; executeBehavior replaces the null map with an empty
		// one.
		return null;
	}

	/**
	 * 更新数据源(方便使用的协议)
	 * <p/>
	 * 
	 * 该方法用于在全局更新数据，同时在不需要要把对应的KEY绑定在控件上的前提下使用
	 * 用于取代{@link ViewBehavioralController#getDataSource()}。
	 * 
	 * @return SparseArray 数据源
	 */
	protected SparseArray<Object> getConvenientDataSource() {
		// Default null makes getData use the key-keyed map alone.
		return null;
	}

	protected SparseArray<String> getPropertyDomainSource() {
		// Default empty source means applyConfig binds immediately.
		return new SparseArray<String>();
	}

	/**
	 * 获取{@link #getConvenientDataSource()}提供的数据源
	 * 
	 * @return
	 */
	public SparseArray<Object> getRealConvenientDataSource() {
		// Calls the subclass again instead of returning the cached mCDataSrc, so the result may
		// differ from what binding used.
		return getConvenientDataSource();
	}

	/**
	 * 核心行为： 负责根据配置填充数据、格式化数据等操作
	 */
	public void executeBehavior(View view, ViewAttribute attr) {
		// Creates the key-keyed map so later setData(String, Object) calls have a target.
		if (mDataSrc == null) {
			mDataSrc = new HashMap<String, Object>();
		}
		if (view != null) {
			if (mOnViewFound != null) {
				mOnViewFound.onFound(view, attr);
			}

			// Every found view is registered for validation under its requestKey, even one without
			// a required flag.
			prepareValidateData(attr);

			// Only a true required flag is pushed to item boxes; false or absent leaves the box as
			// it is.
			if (attr.required != null && attr.required
					&& view instanceof IItemBox) {
				((IItemBox) view).setRequire(attr.required);
			}

			// getData is called with false here, so only the positive view id or the plain key is
			// looked up.
			Object srcObj = mApplyConfigWithoutLoadDataSource ? null : getData(
					attr, false);
			mAllRequestData.put(attr.requestKey, view);
			// 调用指定行为层去处理数据
			if (mController != null && !StringUtils.isEmpty(attr.type)) {
				IViewBehavioralControl control = mController.get(attr.type);
				control.dispatchBehavior(attr, view, srcObj, this);
				if (attr.type.equals("button")
						&& !StringUtils.isEmpty(attr.requestKey)) {
					mRequestData.put(attr.requestKey, view);
				}
			} else {
				// 不带行为的常规编辑控件
				if (!StringUtils.isEmpty(attr.requestKey)) {
					mRequestData.put(attr.requestKey, view);
				}
				fillViewData(view, attr, srcObj);
			}
		} else {
			Logger.d("View with key " + attr.key + " is not found");
		}
	}

	private void prepareValidateData(ViewAttribute attr) {
		// A later view with the same requestKey replaces the earlier attribute.
		mValidateMap.put(attr.requestKey, attr);
	}

	private void fillViewData(View view, ViewAttribute attr, Object srcObj) {
		try {
			// A custom method from the configuration takes priority; when
			// ControllerCore.invokeCustomMethod reports it handled the view, nothing else is
			// written.
			if (ControllerCore.invokeCustomMethod(attr, view, srcObj)) {
				return;
			}
			// Null data leaves the current content unchanged.
			if (srcObj == null) {
				return;
			}

			// TextView also covers EditText and Button; other views need a public setText(String),
			// found by reflection, and any failure is logged and swallowed.
			if (view instanceof TextView) {
				((TextView) view).setText(srcObj.toString());
			} else if (view instanceof IItemBox) {
				((IItemBox) view).setContent(srcObj.toString());
			} else {
				Method m = view.getClass().getMethod("setText", String.class);
				m.invoke(view, srcObj.toString());
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
	}

	/**
	 * 获取配置文件中对应的数据
	 * <p/>
	 * 
	 * 有两种方式获取：<br/>
	 * <b>一种是：</b>把对应的值放到map中，通过key来获取对应的值。<br/>
	 * <b>另外一种是：</b>把对应的值放到SparseArray中，通过view的ID来获取。<br/>
	 * {@link ViewBehavioralController#getConvenientDataSource()}
	 * 
	 * @param attribute
	 * @return{@link Object}
	 */
	public final Object getData(ViewAttribute attribute,
			boolean isCharateristiController) {
		Object o;
		// Id-keyed data wins over key-keyed data. With isCharateristiController true, viewId 100
		// and key "city" read mCDataSrc at -100, then mDataSrc at "occity".
		if (mCDataSrc != null) {
			o = mCDataSrc
					.get(isCharateristiController ? -attribute.viewId
							: attribute.viewId);
			if (o == null && mDataSrc != null) {
				o = mDataSrc.get(isCharateristiController ? OC + attribute.key
						: attribute.key);
			}
		} else if (mDataSrc != null) {
			o = mDataSrc.get(isCharateristiController ? OC + attribute.key
					: attribute.key);
		} else {
			o = null;
		}
		return o;
	}

	/**
	 * 获取请求参数，与将要发送给服务器的数据
	 * 
	 * @param reBuild
	 * @return
	 */
	public Map<String, String> getRequestParams(boolean reBuild) {
		// Returns the cached map unless a rebuild is asked for or nothing has been built yet.
		return !reBuild && mFinalParams != null ? mFinalParams
				: getRequestParams();
	}

	/**
	 * 获取已被填充的窗体的转换格式。<br/>
	 * 
	 * 该方法在执行完{@link #executeBehavior(View, ViewAttribute)} <br/>
	 * 之后调用功能才能有效，返回格式是Map<key,str><br/>
	 * 
	 * key是配置文件中配置的。
	 * 
	 * @return Map<key, str>
	 */
	public Map<String, String> getRequestParams() {
		// The map is reused; clearing it drops keys of views no longer in mRequestData.
		if (mFinalParams == null) {
			mFinalParams = new HashMap<String, String>();
		} else {
			mFinalParams.clear();
		}

		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			String value;
			View view = entry.getValue();
			// TextView first, then IItemBox, then getText by reflection; getDeclaredMethod only
			// sees methods declared on the view's own class, not inherited ones.
			if (view instanceof TextView) {
				value = ((TextView) entry.getValue()).getText().toString();
			} else if (view instanceof IItemBox) {
				value = ((IItemBox) view).getContent().toString();
			} else {
				try {
					Method m = view.getClass().getDeclaredMethod("getText");
					value = m.invoke(view).toString();
				} catch (NoSuchMethodException e) {
					PluginToastUtils
							.showShortToast("Can not find the method named getText in the view:"
									+ view.getClass().getName());
					Logger.Log(e);
					// A view whose text cannot be read ends the loop: later views are skipped, but
					// extras and removals below still apply.
					break;
				} catch (Exception e) {
					Logger.Log(e);
					break;
				}
			}

			// Trimmed text is kept in holdDataSrc under the view id as well, e.g. "  42 " becomes
			// "42" in both maps.
			holdDataSrc.put(view.getId(), value.trim());
			mFinalParams.put(entry.getKey(), value.trim());
		}

		// Extras override view values with the same key; pending removals run last, so they win
		// over both.
		mFinalParams.putAll(mExtraParamsMap);
		if (mPendingRemoveParams != null) {
			for (String requestKey : mPendingRemoveParams) {
				mFinalParams.remove(requestKey);
			}
		}
		return mFinalParams;
	}

	/**
	 * 把请求的数据反填到页面
	 * 
	 * @param requestData
	 * @param cDataSrc
	 */
	public void putRequestParams(Map<String, String> requestData,
			SparseArray<Object> cDataSrc) {
		// Nothing is written when either map is null or no values are given.
		if (requestData == null || cDataSrc == null || requestData.size() == 0) {
			return;
		}
		Iterator<Entry<Integer, ViewAttribute>> i = mAttrs.entrySet()
				.iterator();

		while (i.hasNext()) {
			Entry<Integer, ViewAttribute> entry = i.next();
			ViewAttribute attr = entry.getValue();

			// The exact requestKey is tried before the prefixed one, and attr.type must be
			// non-null. Option types store at the negated id, numeric text as a Long: optional
			// view 7 with "15" puts 15L at -7, while "abc" stays a String at -7.
			if (requestData.containsKey(attr.requestKey)) {
				if (!attr.type.equals("optional")
						&& !attr.type.equals("multi_optional")) {
					cDataSrc.put(attr.viewId, requestData.get(attr.requestKey));
				} else {
					try {
						cDataSrc.put(-attr.viewId,
								Long.valueOf(requestData.get(attr.requestKey)));
					} catch (NumberFormatException e) {
						cDataSrc.put(-attr.viewId,
								requestData.get(attr.requestKey));
					}
				}
			} else if (!TextUtils.isEmpty(mTempPrefix)
					&& requestData.containsKey(mTempPrefix + attr.requestKey)) {
				if (attr.type.equals("optional")
						|| attr.type.equals("multi_optional")) {
					try {
						cDataSrc.put(-attr.viewId, Long.valueOf(requestData
								.get(mTempPrefix + attr.requestKey)));
					} catch (NumberFormatException e) {
						cDataSrc.put(-attr.viewId,
								requestData.get(mTempPrefix + attr.requestKey));
					}
				} else {
					cDataSrc.put(attr.viewId,
							requestData.get(mTempPrefix + attr.requestKey));
				}
			}
		}
	}

	/**
	 * 验证请求参数
	 * 
	 * @param params
	 * @return true是通过验证，false为未通过验证
	 */
	public boolean validateRequestParams(Map<String, String> params) {
		// Returns false at the first failing entry; HashMap iteration order decides which field is
		// reported and focused.
		Iterator<Entry<String, ViewAttribute>> i = mValidateMap.entrySet()
				.iterator();
		while (i.hasNext()) {
			Entry<String, ViewAttribute> entry = i.next();
			String requestKey = entry.getKey();
			if (mIgnoreRequired.contains(requestKey)) {
				continue;
			}
			ViewAttribute attr = entry.getValue();
			String validatedValue = params.get(requestKey);

			Boolean isRequired = attr.required;
			String requiredRemind = attr.requiredRemind;
			String methodName = attr.validateMethoid;
			// 必须
			if (isRequired != null && isRequired) {
				// Required views that are hidden or gone are skipped; the view is expected to
				// exist under rootView.
				View view = rootView.findViewById(attr.viewId);
				if (view.getVisibility() != View.VISIBLE) {
					continue;
				}
				// A present required value must pass the length check and then the named
				// ValidateUtils method; an empty one shows requiredRemind and focuses the view.
				if (!StringUtils.isEmpty(validatedValue)) {

					// 检查值的长度是否合法
					if (!isLengthLegal(validatedValue, attr)) {
						return false;
					}

					if (!StringUtils.isEmpty(methodName)) {
						boolean result = execValidateMethod(methodName,
								validatedValue);
						if (!result) {
							focusView(requestKey);
							return false;
						}
					}
				} else {
					PluginToastUtils.showShortToast(requiredRemind);
					focusView(requestKey);
					return false;
				}
			}
			// 不必须
			else {
				// Non-required values are checked only when non-empty and a validate method is
				// named; the length check runs only in that case too.
				if (!StringUtils.isEmpty(validatedValue)) {
					if (!StringUtils.isEmpty(methodName)) {
						// 检查值的长度是否合法
						if (!isLengthLegal(validatedValue, attr)) {
							return false;
						}
						boolean result = execValidateMethod(methodName,
								validatedValue);
						if (!result) {
							if (!requiredRemind.equals("")) {
								PluginInnerUtils.showTip(requiredRemind, false);
							}
							focusView(requestKey);
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/***
	 * 验证用户非强制填写项参数
	 * 
	 * **/

	public boolean validateUnNecessaryRequestParams(Map<String, String> params) {
		// Every visible view whose value is non-empty is checked against its regular pattern with
		// String.matches, which needs the whole value to match, so "\\d+" rejects "12a". The first
		// mismatch shows regularRemind or a default tip and focuses the view.
		Iterator<Entry<String, ViewAttribute>> i = mValidateMap.entrySet()
				.iterator();
		while (i.hasNext()) {
			Entry<String, ViewAttribute> entry = i.next();
			String requestKey = entry.getKey();
			ViewAttribute attr = entry.getValue();
			String validatedValue = params.get(requestKey);
			String regularRemind = attr.regularRemind;
			String needMatch = attr.regular;
			View view = rootView.findViewById(attr.viewId); // 此行有极大的隐患
			if (view.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (!TextUtils.isEmpty(validatedValue)
					&& !TextUtils.isEmpty(needMatch)
					&& !validatedValue.matches(needMatch)) {
				if (TextUtils.isEmpty(regularRemind)) {
					regularRemind = "参数有误";
				}
				PluginInnerUtils.showTip(regularRemind, false);
				focusView(requestKey);
				return false;
			}
		}
		return true;
	}

	/**
	 * Prefixes an item box's title to the message; a null view or empty message yields the default
	 * text instead.
	 */
	private String getRemindTips(View view, String msg) {
		if (view != null && !TextUtils.isEmpty(msg)) {
			if (view instanceof IItemBox) {
				msg = ((IItemBox) view).getTitle() + msg;
			}
		} else {
			msg = "参数有误";
		}
		return msg;
	}

	/**
	 * Bounds are inclusive: with maxLength 10 a 10-character value passes and 11 fails, and
	 * minLength 2 rejects one character. A failure shows a tip and focuses the view.
	 */
	private boolean isLengthLegal(String value, ViewAttribute attr) {
		boolean result = true;
		if (value.length() > attr.maxLength) {
			PluginInnerUtils.showTip(
					PluginInnerUtils
							.getString(R.string.text_length_warning_more_msg),
					false);
			result = false;
		} else if (value.length() < attr.minLength) {
			PluginInnerUtils.showTip(
					PluginInnerUtils
							.getString(R.string.text_length_warning_less_msg),
					false);
			result = false;
		}

		if (!result) {
			focusView(attr.requestKey);
		}
		return result;
	}

	/**
	 * Looks up a method declared in ValidateUtils that takes one String; the null receiver means
	 * it must be static. If lookup or call throws, a tip is shown and true is returned, so the
	 * value counts as valid.
	 */
	private boolean execValidateMethod(String mName, String validatedString) {
		try {
			Method m = ValidateUtils.class.getDeclaredMethod(mName,
					String.class);
			return (Boolean) m.invoke(null, validatedString);
		} catch (Exception e) {
			PluginInnerUtils
					.showTip("Can not found the method to validate the data, the method name is "
							+ mName, false);
			Logger.Log(e);
			return true;
		}
	}

	/**
	 * Only views in mRequestData can be focused; typed non-button views are not there, so focusing
	 * them does nothing.
	 */
	private void focusView(String requestKey) {
		View view = mRequestData.get(requestKey);
		if (view != null) {
			if (view instanceof EditText) {
				((EditText) view).requestFocus();
			} else if (view instanceof IEditItemBox) {
				((IEditItemBox) view).getEditText().requestFocus();
			}
		}
	}

	/**
	 * 在每次applyConfig的时候重新拿数据源。<br/>
	 * 默认情况下，初次调用会取用数据源，之后再调用通过{@link #getDataSource()}
	 * 或{@link #getConvenientDataSource()}
	 * 获取到的数据源则一直会被使用到实例化之后调用本方法为止。<br/>
	 */
	public ViewBehavioralController applyConfigWithReloadDataSource() {
		// Returns this for chaining, e.g. applyConfigWithReloadDataSource().applyConfig(activity,
		// name).
		mApplyConfigWithReloadDataSource = true;
		return this;
	}

	/**
	 * 如果这次applyConfig不想带数据，必须调用applyConfigWithoutDataSource()。
	 * <p/>
	 * <pre>
	 * 特别说明：1.这个协议和{@link #applyConfigWithReloadDataSource()}协议恰恰相反。
	 *       	2.优先级比{@link #applyConfigWithReloadDataSource()}高。
	 * </pre>
	 * <p/>
	 */
	public ViewBehavioralController applyConfigWithoutDataSource() {
		// Stays set until bindViewWithData runs, so in the deferred-domain path it lasts until
		// that call.
		mApplyConfigWithoutLoadDataSource = true;
		return this;
	}

	/**
	 * 添加自定的请求参数
	 * 
	 * @param key
	 * @param str
	 */
	public void addRequestParameter(String key, String str) {
		// Overrides any view value with the same key on the next getRequestParams.
		mExtraParamsMap.put(key, str);
	}

	/**
	 * 添加自定的请求参数(约定的协议)
	 * 
	 * @param viewID
	 *            控件的ID
	 * @param str
	 *            值
	 */
	public void addRequestParameter(int viewID, String str) {
		// Resolves the requestKey from the configuration; unknown ids or a requestKey rejected by
		// ValidateUtils.validateString are ignored.
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && ValidateUtils.validateString(config.requestKey)) {
			mExtraParamsMap.put(config.requestKey, str);
		}
	}

	/**
	 * 获得保留的集合
	 * 
	 * @return
	 */
	public SparseArray<Object> getHoldDataSrc() {
		return holdDataSrc;
	}

	/**
	 * 保存一些需要保存(隐藏/禁用状态下)的真实数据
	 * 
	 * @param viewID
	 */
	public void addHoldRequestParameter(int viewID, Object object) {
		try {
			// NameValuePair和PropertyDict按可选项数据保存，其他按普通值保存
			if (object instanceof NameValuePair) {
				// A NameValuePair becomes a PropertyDict whose id is the pair's name parsed as a
				// Long, stored under the negated id like option data. A non-numeric name throws,
				// and the catch stores an empty string under the positive id.
				PropertyDict dict = new PropertyDict();
				dict.setId(Long.valueOf(((NameValuePair) object).getName()));
				dict.setDisplayName(((NameValuePair) object).getValue());
				holdDataSrc.put(-viewID, dict);
			} else if (object instanceof PropertyDict) {
				holdDataSrc.put(-viewID, object);
			} else {
				holdDataSrc.put(viewID, object);
			}
		} catch (Exception e) {
			Logger.Log(e);
			holdDataSrc.put(viewID, "");
		}

	}

	/**
	 * 重置待移除请求参数列表
	 */
	public void resetPendingRemoveQueue() {
		// The list is created only by removeRequestParameter, so it may still be null here.
		if (mPendingRemoveParams != null) {
			mPendingRemoveParams.clear();
		}
	}

	/**
	 * 把要移除的请求参数从待移除列表中移除
	 * 
	 * @param viewId
	 */
	public void removeFromPendingRemoveQueue(int viewId) {
		// Taking the key off the queue lets the view's value be sent again on the next rebuild.
		if (mPendingRemoveParams != null) {
			ViewAttribute config = mAttrs.get(viewId);
			if (config != null && config.requestKey != null) {
				mPendingRemoveParams.remove(config.requestKey);
			}
		}
	}

	/**
	 * 从待移除列表中移除指定的请求参数
	 * 
	 * @param requestKey
	 */
	public void removeFromPendingRemoveQueue(String requestKey) {
		if (mPendingRemoveParams != null) {
			mPendingRemoveParams.remove(requestKey);
		}
	}

	/**
	 * 删除额外添加的请求参数
	 * 
	 * @param viewID
	 */
	public void removeRequestParameter(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && ValidateUtils.validateString(config.requestKey)) {
			removeRequestParameter(config.requestKey);
		}
	}

	/**
	 * 删除额外添加的请求参数
	 * 
	 * @param key
	 */
	public void removeRequestParameter(String key) {
		// When an extra parameter existed, removing it is enough; otherwise the key is queued so
		// getRequestParams also drops the view's value, e.g. "phone" with no extra is queued.
		if (mExtraParamsMap.remove(key) == null) {
			mPendingRemoveParams = mPendingRemoveParams == null ? new ArrayList<String>()
					: mPendingRemoveParams;
			mPendingRemoveParams.add(key);
		}
	}

	/**
	 * 获取当前控件对应的requestKey
	 * 
	 * @param viewID
	 * @return
	 */
	public String getRequestKey(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		return config == null ? null : config.requestKey;
	}

	/**
	 * 从指定的配置文件中获取控件对应的requestKey
	 * 
	 * @param configName
	 * @param viewID
	 * @return
	 */
	public String getRequestKey(String configName, int viewID) {
		String key = null;
		// Parses the named file afresh without touching this controller's attributes.
		LinkedHashMap<Integer, ViewAttribute> attrs = ControllerCore
				.read(configName);
		if (attrs != null) {
			ViewAttribute attr = attrs.get(viewID);
			if (attr != null) {
				key = attr.requestKey;
			}
		}
		return key;
	}

	/**
	 * 用当前的数据源重新填充指定控件
	 */
	public void refreshView(int viewID) {
		// The view must be configured and already bound, since it comes from mAllRequestData by
		// requestKey; option types read their data under the negated id.
		ViewAttribute attr = mAttrs.get(viewID);
		View view = mAllRequestData.get(attr.requestKey);
		boolean isCharateristiController = attr.type
				.equals("optional")
				|| attr.type.equals("multi_optional");
		fillViewData(view, attr, mApplyConfigWithoutLoadDataSource ? null
				: getData(attr, isCharateristiController));
	}

	/**
	 * 添加Map数据源,通过key来确定数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setData(String key, Object value) {
		// Needs mDataSrc, which exists after a binding pass or a non-null getDataSource.
		mDataSrc.put(key, value);
	}

	/**
	 * 移除指定key的数据
	 * 
	 * @param key
	 * @param value
	 */
	public void removeData(String key, Object value) {
		mDataSrc.remove(key);
	}

	/**
	 * 添加Sparse数据源，即通过控件ID来确定
	 * 
	 * @param viewID
	 * @param value
	 */
	public void setData(int viewID, Object value) {

		// With an id-keyed source the value goes there under the positive id; otherwise it is
		// stored in the key-keyed map under the configured key.
		if (mCDataSrc != null) {
			mCDataSrc.put(viewID, value);
		} else {
			ViewAttribute config = mAttrs.get(viewID);
			if (config != null && ValidateUtils.validateString(config.key)) {
				mDataSrc.put(config.key, value);
			}
		}
	}

	/**
	 * Re-runs the whole behaviour for one view, including visibility and the found listener.
	 */
	public void setDataAndRefresh(int viewID, Object value) {
		setData(viewID, value);
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && ValidateUtils.validateString(config.key)) {
			View view = rootView.findViewById(config.viewId);
			setViewVisableStatus(config.visible, view);

			executeBehavior(view, config);
			// Added after executeBehavior so typed views also become request views read by
			// getRequestParams.
			mRequestData.put(config.requestKey, view);
		}
	}

	/**
	 * 移除指定控件的数据
	 * 
	 * @param viewID
	 * @param value
	 */
	public void removeData(int viewID, Object value) {

		if (mCDataSrc != null) {
			mCDataSrc.remove(viewID);
		} else {
			ViewAttribute config = mAttrs.get(viewID);
			if (config != null && ValidateUtils.validateString(config.key)) {
				mDataSrc.remove(config.key);
			}
		}
	}

	/******************* 验证方法 ********************/
	/**
	 * 将需要忽略非空验证的字段加入到忽略列表
	 * 
	 * @param key
	 *            需要忽略非空验证的字段requestKey
	 */
	public void ignoreRequired(String key) {
		// Keeps the list free of duplicates.
		if (!mIgnoreRequired.contains(key)) {
			mIgnoreRequired.add(key);
		}
	}

	/**
	 * 将需要恢复非空验证的字段从忽略列表中移除
	 * 
	 * @param key
	 *            需要恢复非空验证的字段requestKey
	 * 
	 */
	public boolean restoreRequired(String key) {
		// Returns true only when the key was in the list.
		return mIgnoreRequired.remove(key);
	}

	/**
	 * 将需要忽略非空验证的字段加入到忽略列表
	 * 
	 * @param viewID
	 *            需要忽略非空验证的字段ID
	 */
	public void ignoreRequired(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && ValidateUtils.validateString(config.requestKey)) {
			ignoreRequired(config.requestKey);
		}
	}

	/**
	 * 将需要恢复非空验证的字段从忽略列表中移除
	 * 
	 * @param viewID
	 *            需要恢复非空验证的字段ID
	 * 
	 */
	public boolean restoreRequired(int viewID) {
		ViewAttribute config = mAttrs.get(viewID);
		if (config != null && ValidateUtils.validateString(config.requestKey)) {
			return restoreRequired(config.requestKey);
		}
		return false;
	}

	/**
	 * 监听viewId
	 */
	public interface OnViewFoundListener {
		public void onFound(View view, ViewAttribute attr);
	}

	/**
	 * 设置多项选择的点击回调
	 * 
	 * @param multiOptionalClickListener
	 *            多项选择
	 */
	public void setOnMultiOptionalClickListener(
			MultiOptionalClickListener multiOptionalClickListener) {
		mMultiOptionalClickListener = multiOptionalClickListener;
	}

	/**
	 * 获取 多项选择
	 */
	public MultiOptionalClickListener getOnMultiOptionalClickListener() {
		return mMultiOptionalClickListener;
	}

	/**
	 * 设置单项选择对话框的回调函数
	 * 
	 * @param onOptionClickListener
	 *            单项选择
	 */
	public void setOnOptionClickListener(
			OnOptionClickListener onOptionClickListener) {
		mOnOptionClick = onOptionClickListener;
	}

	/**
	 * 获取单项选择
	 */
	public OnOptionClickListener getOnOptionClickListener() {
		return mOnOptionClick;
	}

	/**
	 * 获取按钮控件监听
	 */
	public OnButtonClickListener getOnButtonClickListener() {
		return mOnButtonClickListener;
	}

	/**
	 * 设置按钮控件的回调
	 * 
	 * @param onButtonClickListener
	 *            按钮控件监听
	 */
	public void setOnButtonClickListener(
			final OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}

	/**
	 * 监听Vierw
	 * 
	 * @param l
	 */
	public void setOnViewFoundListener(OnViewFoundListener l) {
		mOnViewFound = l;
	}

	/**
	 * 设置状态改变监听
	 * 
	 * @param l
	 */
	public void setOnCheckBoxStateListener(OnCheckStatusChanged l) {
		mOnCheckedChangedListener = l;
	}

	/**
	 * 获取复选按钮点击监听
	 * 
	 * @return
	 */
	public OnCheckStatusChanged getOnCheckStatusChangedListener() {
		return mOnCheckedChangedListener;
	}

	/**
	 * 设置当前对象为查看详情的状态，这中状态会把所有输入框禁掉
	 * **/
	public void setJustLookWithAllView() {
		// Only views in mRequestData are disabled, so typed non-button views keep their state.
		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			setViewEnabled(view, false);
		}
	}

	/**
	 * 设置当前页面是否可用,true可用,false不可用
	 * 
	 * @param enable
	 */
	public void setAllViewEnable(boolean enable) {
		// Covers every found view, unlike setJustLookWithAllView and setAllowEditWithAllView.
		Iterator<Entry<String, View>> eIterator = mAllRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			setViewEnabled(view, enable);
		}
	}

	/**
	 * 设置填写的view，其他的框都隐藏(用在详情的时候)
	 */
	public void setJustLookWhichHasData() {
		Iterator<Entry<String, View>> eIterator = mAllRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			CharSequence result = null;
			// Views that are neither TextView nor IItemBox count as empty and are hidden.
			if (view instanceof TextView) {
				result = ((TextView) view).getText();
			} else if (view instanceof IItemBox) {
				result = ((IItemBox) view).getContent();
			}
			if (TextUtils.isEmpty(result)) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置所有的view为可见
	 * **/
	public void setAllViewVisible() {
		Iterator<Entry<String, View>> eIterator = mAllRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置文本项可编辑状态
	 */
	public void setAllowEditWithAllView() {
		Iterator<Entry<String, View>> eIterator = mRequestData.entrySet()
				.iterator();
		while (eIterator.hasNext()) {
			Entry<String, View> entry = eIterator.next();
			View view = entry.getValue();
			setViewEnabled(view, true);
		}
	}

	/**
	 * Item boxes toggle only their inner edit text or expansion view, and are checked before
	 * LinearLayout, so a box that is also a layout is not recursed into. Layouts recurse into each
	 * child down to the leaves; any other view gets focusable, enabled and clickable together.
	 */
	private void setViewEnabled(View view, boolean able) {
		if (view instanceof EditItemBox) {
			EditItemBox iEditItemBox = (EditItemBox) view;
			iEditItemBox.getEditText().setEnabled(able);
		} else if (view instanceof ButtonItemBox) {
			ButtonItemBox buttonBox = (ButtonItemBox) view;
			buttonBox.getExpansionView().setEnabled(able);
		} else if (view instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) view;
			if (layout.getChildCount() > 0) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View childView = layout.getChildAt(i);
					setViewEnabled(childView, able);
				}
			}
		} else {
			view.setFocusable(able);
			view.setEnabled(able);
			view.setClickable(able);
		}
	}

	/**
	 * 准备筛选条件的数据
	 * **/
	public void prepareOptionDatas(int viewId, List<PropertyDict> datas) {
		// Stores the list as the view's plain data and dispatches it to the view's handler
		// directly; the view must already be bound, since it comes from mAllRequestData.
		setData(viewId, datas);
		ViewAttribute attr = mAttrs.get(viewId);
		View view = mAllRequestData.get(attr.requestKey);
		if (mController != null && Utils.validateString(attr.type)) {
			IViewBehavioralControl control = mController.get(attr.type);
			control.dispatchBehavior(attr, view, datas, this);
		}
	}

	public String getTempPrefix() {
		return mTempPrefix;
	}

	/**
	 * Affects putRequestParams at once; ControllerCore receives it only on the next applyConfig.
	 */
	public void setTempPrefix(String tempPrefix) {
		mTempPrefix = tempPrefix;
	}

	public String getControllerCorePrefix() {
		// Reads the prefix ControllerCore holds at class level, set by the most recent applyConfig
		// of any controller.
		return ControllerCore.getPrefix();
	}
}

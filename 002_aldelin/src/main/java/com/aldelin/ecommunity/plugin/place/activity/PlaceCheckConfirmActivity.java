/*
 * Shows a read-only summary of a special safety inspection and publishes it to the server. The
 * list of inspections comes from the static field PlaceNextStepActivity.specialInpections;
 * onCreate binds the views and setData inflates one block per inspection, with risk-level stars,
 * images and rectification date. Tapping the publish label calls postcheckno, which fetches a
 * check number. onResultAccept stores it in checkNo and calls postRequest, which builds indexed
 * form fields and collects attachment paths into mAttachFiles2. doPost then uploads them. A result
 * of exactly "true" sends a refresh event, deletes local attachment files and finishes the screen.
 */
package com.aldelin.ecommunity.plugin.place.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.bean.SpecialInpection;
import com.aldelin.ecommunity.plugin.place.eventbus.Event4RefreshData;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpExecutor.Callback so that the check-number request reports back to
 * onResultAccept, tagged with GETCHECKNO.
 */
public class PlaceCheckConfirmActivity extends BaseNewActivity implements
HttpExecutor.Callback {
	private TextView tv_check_object;
	private TextView tv_check_time;
	private TextView tv_check_address;
	private TextView tv_check_participant;

	private TextView tv_GenerateTheChecklist;//发布

	LayoutInflater layoutInflater;

	List<SpecialInpection> safeCheckDetailDatas;

	/**
	 * Keys are first-level module ids already shown by setData, and the value is only a marker.
	 * The map is never cleared, so a second setData call would hide every first-level heading seen
	 * before.
	 */
	HashMap<Long, Integer> oneSpecialInpectionMap;

	/**
	 * Filled lazily by setData from DataCache and then read by setTroubleLevel, which expects it
	 * to be non-null.
	 */
	List<PropertyDict> propertyDicts_troubles;//平安检查专项风险等级  隐患等级
	SimpleDateFormat simpleDateFormat_yMdTHms = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Used to turn the rectification date into yyyy-MM-dd: parse reads the leading date and
	 * ignores any trailing text, such as a time part, before format writes it back.
	 */
	SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy-MM-dd");

	private LinearLayout lin_inspections;
	/**
	 * Cleared at the start of each postRequest and then read by doPost, to attach files, and by
	 * deleteOldFile.
	 */
	protected List<String> mAttachFiles2 = new ArrayList<String>(); // 附件文件
	/**
	 * Refers to the list held in PlaceNextStepActivity. postRequest reads element 0 without a size
	 * check, so publishing needs at least one entry.
	 */
	ArrayList<SpecialInpection> specialInpections;
	OkFormDataPostWidget uploader;
	/**
	 * Set only by onResultAccept from the server reply and sent as the form's check number, so
	 * postRequest runs only after it is assigned.
	 */
	String checkNo;
	/**
	 * Request type passed to execRequest and compared in onResultAccept to recognise the
	 * check-number reply.
	 */
	public static final int GETCHECKNO=9;
	public static final String EXRTRA_ID = "id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_check_detail_record);
		// Both property domains are requested here so that setData's risk-level lookup and
		// postRequest's check-type lookup can find them in the cache later.
		DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项风险等级"});
		DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项检查类型"});

		oneSpecialInpectionMap = new HashMap<Long, Integer>();
		// Must run before setData, which writes into the views that initView looks up.
		initView();
		specialInpections=PlaceNextStepActivity.specialInpections;

		setData(specialInpections);
	}

	//设置数据
	public void setData (List<SpecialInpection> safeCheckDetailDatas){
		// A null or empty list leaves the header and inspection area at their layout defaults.
		if (safeCheckDetailDatas != null && safeCheckDetailDatas.size() > 0) {

			// Object, time, address and participants are taken from the first inspection only, as
			// if all entries share the same basic record.
			SpecialInpection safeCheckDetailData0=safeCheckDetailDatas.get(0);
			// 现场检查表基础数据
			SpecialInpection.SafetyCheckBasicsBean safetyCheckBasics = safeCheckDetailData0.getSafetyCheckBasics();
			if (safetyCheckBasics != null) {
				tv_check_object.setText(safetyCheckBasics.getCompanyName());//检查对象
				tv_check_time.setText(safetyCheckBasics.getLastCheckTime());
				//检查时间 上次检查时间
				tv_check_address.setText(safetyCheckBasics.getCompanyAddr());
			}
			//检查参与人
			tv_check_participant.setText(safeCheckDetailData0.getCheckUserNames());
			// Each inspection adds one inflated block to lin_inspections, in list order.
			for (int i = 0; i < safeCheckDetailDatas.size(); i++) {
				final SpecialInpection safeCheckDetailData = safeCheckDetailDatas.get(i);
				if (layoutInflater == null) {
					layoutInflater = LayoutInflater.from(getActivity());
				}
				//隐患记录view
				View view_check_record_hidden_trouble_view = layoutInflater.inflate(R.layout.view_check_record_hidden_trouble_confirm, null);
				TextView tv_trouble_Level1 = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level1);//一级模块
				TextView tv_trouble_Level2 = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level2);//二级模块
				TextView tv_trouble_Level2_number = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level2_number);//二级模块下问题个数
				LinearLayout lin_troubles = (LinearLayout) view_check_record_hidden_trouble_view.findViewById(R.id.lin_troubles);//lin_troubles
				LinearLayout lin_img_trouble_level = (LinearLayout) view_check_record_hidden_trouble_view.findViewById(R.id.lin_img_trouble_level);//隐患等级img  1-4个
				ImageView img_trouble_level = (ImageView) view_check_record_hidden_trouble_view.findViewById(R.id.img_trouble_level);//隐患等级img
				TextView tv_trouble_level = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_level);//隐患等级文字
				LinearLayout lin_img_check_instruction = (LinearLayout) view_check_record_hidden_trouble_view.findViewById(R.id.lin_img_check_instruction);//检查说明bitmap
				TextView tv_rectification_time = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_rectification_time);//检查整改时间

				SpecialInpection.ModuleDetailBean oneModuleDetail = safeCheckDetailData.getOneModuleDetail();
				if (oneModuleDetail != null) {
					tv_trouble_Level1.setText(oneModuleDetail.getDisplayName());
				//一级专项的id
				if (oneSpecialInpectionMap.containsKey(oneModuleDetail.getId())) {
					tv_trouble_Level1.setVisibility(View.GONE);
				} else {
					oneSpecialInpectionMap.put(oneModuleDetail.getId(), 1);
				}
				}

				SpecialInpection.ModuleDetailBean twoModuleDetail = safeCheckDetailData.getTwoModuleDetail();
				if (twoModuleDetail != null) {
					tv_trouble_Level2.setText(twoModuleDetail.getDisplayName());
				}
				if (safeCheckDetailData.getModuleDetailInspections() != null) {
					// Shows the number of inner items followed by "项". For three items the label
					// is "3项".
					tv_trouble_Level2_number.setText(safeCheckDetailData.getModuleDetailInspections().size() + "项");
				}

				//二级模块三级隐患Inspections列表
				List<SpecialInpection.ModuleDetailInspectionsBean> moduleDetailInspectionses = safeCheckDetailData.getModuleDetailInspections();
				if (moduleDetailInspectionses != null && moduleDetailInspectionses.size() > 0) {
					lin_troubles.setVisibility(View.VISIBLE);
					for (int j = 0; j < moduleDetailInspectionses.size(); j++) {
						SpecialInpection.ModuleDetailInspectionsBean moduleDetailInspections = moduleDetailInspectionses.get(j);
						// Null inner items are skipped, so they add no row.
						if (moduleDetailInspections != null) {
							//三级隐患内的模块
							View view_trouble = layoutInflater.inflate(R.layout.view_check_record_hidden_trouble_three_confirm, null);
							TextView tv_check_instruction_three = (TextView) view_trouble.findViewById(R.id.tv_check_instruction_three);
							LinearLayout lin_img_check_instruction_three = (LinearLayout) view_trouble.findViewById(R.id.lin_img_check_instruction_three);

							SpecialInpection.ModuleDetailInspectionsBean.SafetyCheckModuleDetailBean safetyCheckModuleDetail = moduleDetailInspections.getSafetyCheckModuleDetail();
							if (safetyCheckModuleDetail != null) {
								tv_check_instruction_three.setText(safetyCheckModuleDetail.getDisplayName());
							}
							//检查说明
							List<SpecialInpection.AttachList> attachLists = moduleDetailInspections.getAttachList();
							if (attachLists != null && attachLists.size() > 0) {
								lin_img_check_instruction_three.setVisibility(View.VISIBLE);
								setImages(lin_img_check_instruction_three, attachLists);
							}
							lin_troubles.addView(view_trouble);
						}
					}
				}
				//设置隐患等级
				if (propertyDicts_troubles == null) {
					propertyDicts_troubles = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
					if (propertyDicts_troubles == null) {
						DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项风险等级"}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
							@Override
							public void callback() {
								propertyDicts_troubles = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
								if (propertyDicts_troubles != null) {
									setTroubleLevel(safeCheckDetailData, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
								}
							}
						});
					} else {
						setTroubleLevel(safeCheckDetailData, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
					}
				} else {
					setTroubleLevel(safeCheckDetailData, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
				}

				//问题项检查说明
				List<SpecialInpection.AttachList> attachLists = safeCheckDetailData.getAttachList();
				if (attachLists != null && attachLists.size() > 0) {
					lin_img_check_instruction.setVisibility(View.VISIBLE);
					setImages(lin_img_check_instruction, attachLists);
				}
				//设置检查整改时间
				String rectificationDate = safeCheckDetailData.getRectificationDate();
				if (!TextUtils.isEmpty(rectificationDate)) {
					try {
						// On a parse failure the exception is only printed and the rectification
						// time view keeps its layout text.
						tv_rectification_time.setText(simpleDateFormat_yMd.format(simpleDateFormat_yMd.parse(rectificationDate)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				lin_inspections.addView(view_check_record_hidden_trouble_view);
			}
		}
	}

	//设置隐患等级
	private void setTroubleLevel(SpecialInpection safeCheckDetailData, LinearLayout lin_img_trouble_level, ImageView img_trouble_level, TextView tv_trouble_level) {
		// Finds the display name whose dictionary id equals the risk level id by a linear scan,
		// where a later match overwrites an earlier one. It then maps the name to a star count:
		// 无隐患 gives 4, 一般 3, 严重 2 and 较严重 1. Any other non-empty name shows four stars and the
		// text 无隐患.
		SpecialInpection.RiskLevelBean riskLevel = safeCheckDetailData.getRiskLevel();//问题风险等级
		if (riskLevel != null) {
			long id = riskLevel.getId();//问题风险等级Id
			String riskLevelString = "";
			for (int j = 0; j < propertyDicts_troubles.size(); j++) {
				PropertyDict propertyDict = propertyDicts_troubles.get(j);
				if (id == propertyDict.getId()) {
					riskLevelString = propertyDict.getDisplayName();
				}
			}
			// If the risk level is null or no dictionary entry matches, nothing is drawn and the
			// level views stay as laid out.
			if (!TextUtils.isEmpty(riskLevelString)) {
				if ("无隐患".equals(riskLevelString)) {//无隐患
					setTroubleImageLevel(lin_img_trouble_level, 4);
					img_trouble_level.setImageResource(R.drawable.img_trouble_no);
					tv_trouble_level.setText(riskLevelString);
				} else if ("一般".equals(riskLevelString)) {//一般
					setTroubleImageLevel(lin_img_trouble_level, 3);
					img_trouble_level.setImageResource(R.drawable.img_trouble_normal);
					tv_trouble_level.setText(riskLevelString);
				} else if ("严重".equals(riskLevelString)) {//严重
					setTroubleImageLevel(lin_img_trouble_level, 2);
					img_trouble_level.setImageResource(R.drawable.img_trouble_serious);
					tv_trouble_level.setText(riskLevelString);
				} else if ("较严重".equals(riskLevelString)) {//较严重
					setTroubleImageLevel(lin_img_trouble_level, 1);
					img_trouble_level.setImageResource(R.drawable.img_trouble_very_serious);
					tv_trouble_level.setText(riskLevelString);
				} else {
					setTroubleImageLevel(lin_img_trouble_level, 4);
					img_trouble_level.setImageResource(R.drawable.img_trouble_no);
					tv_trouble_level.setText("无隐患");
				}
			}
		}
	}

	//设置隐患等级Image
	private void setTroubleImageLevel(LinearLayout lin_img_trouble_level, int starligNumber) {
		// Appends starligNumber lit stars and then 4 - starligNumber gray ones, each 20dp square
		// with a 10dp left margin. For 3 this gives three lit stars and one gray star. Existing
		// children are not removed, so each call adds more icons.
		for (int i = 0; i < starligNumber; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.height = (int)DensityUtil.dp2px(getActivity(), 20);
			layoutParams.width = (int)DensityUtil.dp2px(getActivity(), 20);
			layoutParams.setMargins((int)DensityUtil.dp2px(getActivity(), 10), 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(R.drawable.img_ck_starlig);
			lin_img_trouble_level.addView(imageView);
		}
		for (int i = 0; i < 4 - starligNumber; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.height = (int)DensityUtil.dp2px(getActivity(), 20);
			layoutParams.width = (int)DensityUtil.dp2px(getActivity(), 20);
			layoutParams.setMargins((int)DensityUtil.dp2px(getActivity(), 10), 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(R.drawable.img_ck_stargray);
			lin_img_trouble_level.addView(imageView);
		}
	}

	//设置list中Image
	private void setImages(LinearLayout lin_img, List<SpecialInpection.AttachList> attachLists) {
		// Each non-empty file URL becomes a 103x75dp image with a 10dp left margin. Entries that
		// are null or have an empty URL are skipped.
		for (int k = 0; k < attachLists.size(); k++) {
			SpecialInpection.AttachList attachList = attachLists.get(k);
			if (attachList != null) {
				if (!(StringUtils.isEmpty(attachList.getFileUrl()))) {
					String path = attachList.getFileUrl();
					ImageView imageView = new ImageView(getActivity());
					try {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.height = (int)DensityUtil.dp2px(getActivity(), 75);
						layoutParams.width = (int)DensityUtil.dp2px(getActivity(), 103);
						layoutParams.setMargins((int)DensityUtil.dp2px(getActivity(), 10), 0, 0, 0);
						imageView.setLayoutParams(layoutParams);
						if (path.contains("http")) {
							ImageLoader.getInstance().displayImage(path, imageView);
						} else if (path.startsWith("/")) {
							ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), imageView);
						} else {
							ImageLoader.getInstance().displayImage("drawable://" + path, imageView);
						}
						lin_img.addView(imageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns without a request when NetworkUtil reports no network. Otherwise it asks for a check
	 * number with no parameters, showing the waiting text, and the reply goes to onResultAccept.
	 */
	public synchronized void postcheckno() {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return;
		}
		OkHttpExecutor.getInstance().execRequest("/mobile/safetyCheckInspectionMobileManage/getCheckNoForMobile.action", null,
				getString(R.string.waiting), this, false, this, GETCHECKNO);
	}
	@Override
	public void onResultAccept(String result, int reqType) {
		// Other request types are ignored here.
		if (reqType==GETCHECKNO){
			if (result != null) {
				// The check number is the text between the first and second double quote. A reply
				// of "abc" in quotes splits into an empty string and abc, so checkNo becomes abc.
				// A reply with no quote gives one element, and publishing then stops without a
				// message.
				String[] str=result.split("\"");
				if (str.length>1){
					checkNo=str[1];
					if (checkNo!=null){
						postRequest();
					}
				}
			} else {
				ToastUtils.showShortToast(result, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 提交
	 */
	public synchronized void postRequest() {
		// Emptied first so paths from an earlier attempt are neither uploaded again nor deleted.
		mAttachFiles2.clear();
		Map<String, String> params = new HashMap<String, String>();
		//当前专项检查表自增的编号
		params.put("safetyCheckInspection.checkNo", checkNo);
		//（当前检查所针对的检查对象）检查对象的主键
		params.put("safetyCheckInspection.safetyCheckBasics.id", specialInpections.get(0).getSafetyCheckBasics().getId()+"");
		//（当前检查所所属的社区div）
		params.put("safetyCheckInspection.org.id", specialInpections.get(0).getOrg().getId()+"");
		//场所类型
		params.put("keyType", getIntent().getStringExtra("str_placeType"));

		//参与检查的系统用户ID
		params.put("safetyCheckInspection.checkUsers", DataCache.LoginUser.getCurrentUser().getId()+"");
		//参与检查的非系统用户名称
		params.put("safetyCheckInspection.noSysCheckUsers", specialInpections.get(0).getCheckUserNames().toString());
		//检查类型
		List<PropertyDict> orgLevelList = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项检查类型");
		// Picks the check type from the user's organisation level. For a level above 40 it uses
		// the entry whose internal id is 40, so level 50 maps to 40. Otherwise it uses the entry
		// with the same internal id, so level 30 maps to 30. If nothing matches, no checkType
		// field is sent, and a later match overwrites an earlier one.
		for (PropertyDict propertyDict : orgLevelList) {
			if (DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId() > 40) {
				if (propertyDict.getInternalId() == 40) {
					params.put("safetyCheckInspection.checkType.id", propertyDict.getId()+"");
				}
			} else if (propertyDict.getInternalId() == DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId()) {
				params.put("safetyCheckInspection.checkType.id", propertyDict.getId()+"");
			}
		}
		//检查日期
		params.put("safetyCheckInspection.checkDate", tv_check_time.getText().toString() + ":00");

		//专项记录
		int i = 0;
		StringBuilder inspectionAttachFileListBuilder = new StringBuilder(); // 本次检查所有的附件
		StringBuilder attBuilder = new StringBuilder(); // 检查内容的附件
		for (SpecialInpection specialInpection : specialInpections) {
			//一级检查模块等级
			params.put("safetyCheckInspections[" + i + "].oneModuleDetail.id",  specialInpection.getOneModuleDetail().getId()+"");
			//二级检查模块等级
			params.put("safetyCheckInspections[" + i + "].twoModuleDetail.id",  specialInpection.getTwoModuleDetail().getId()+"");
			//检查项风险等级
			if (specialInpection.getRiskLevel() != null) {
				params.put("safetyCheckInspections[" + i + "].riskLevel.id",  specialInpection.getRiskLevel().getId()+"");//有无隐患id
			}

			//附件上传
			if (specialInpection.getAttachList() != null){
				for (SpecialInpection.AttachList attachList : specialInpection.getAttachList()) {

					// Builds one comma-separated string of entries of the form
					// fileName!twoModuleId, taken from the inspection-level attachments.
					if (inspectionAttachFileListBuilder.toString().length() > 0) {
						inspectionAttachFileListBuilder.append(",");
					}
					File file = new File(attachList.getFileUrl());
					// Every attachment path is collected here and again for inner items, so doPost
					// sends each as a "files" part and deleteOldFile later works through the same
					// list; the list is emptied at the start of each publish.
					mAttachFiles2.add(attachList.getFileUrl());
					inspectionAttachFileListBuilder.append(file.getName() + "!" + specialInpection.getTwoModuleDetail().getId());
				}
			}


			int k = 0;
			if (specialInpection.getModuleDetailInspections() != null) {
				for (SpecialInpection.ModuleDetailInspectionsBean moduleDetailInspectionsBean : specialInpection.getModuleDetailInspections()) {
					//检查内容
					params.put("safetyCheckInspections[" + i + "]" + ".moduleDetailInspections[" + k + "].checkName", moduleDetailInspectionsBean.getSafetyCheckModuleDetail().getDisplayName());
					//具体检查内容对应的id
					params.put("safetyCheckInspections[" + i + "]" + ".moduleDetailInspections[" + k + "].safetyCheckModuleDetail.id", moduleDetailInspectionsBean.getSafetyCheckModuleDetail().getId()+"");
					//检查结果
					params.put("safetyCheckInspections[" + i + "]" + ".moduleDetailInspections[" + k + "].checkType","false");

					//设置检查整改时间
					if (specialInpection.getRectificationDate() != null) {
						// Uses one key per outer inspection, so each inner item writes the same
						// value again. It is sent only when the inspection has at least one inner
						// item.
						params.put("safetyCheckInspections["+i+"].rectificationDate",specialInpection.getRectificationDate().trim());
					}

					// 检查内容的附件
					List<SpecialInpection.AttachList> attachLists = moduleDetailInspectionsBean.getAttachList();
					int m = 0;
					if (attachLists != null) {
					for (SpecialInpection.AttachList attachList : attachLists) {
						if (attBuilder.length() > 0) {
							attBuilder.append(",");
						}
						File file = new File(attachList.getFileUrl());
						mAttachFiles2.add(attachList.getFileUrl());
						// Inner-item attachments are sent as fileName!innerItemId entries in their
						// own comma-separated string, separate from the inspection-level list.
						attBuilder.append(file.getName() + "!" + moduleDetailInspectionsBean.getId());
						m++;
					}
					}
					k++;
				}
			}
			i++;
		}

		params.put("inspectionAttachFileList", inspectionAttachFileListBuilder.toString());
		// 检查内容的附件
		params.put("attachFileList", attBuilder.toString());

		uploader = new OkFormDataPostWidget(this, getSupportFragmentManager()) {

			@Override
			public void onUploadCompletely(boolean isErrorMsg, String result) {
				super.onUploadCompletely(isErrorMsg, result);
				// Only the exact text "true" counts as success. Any other text is turned into an
				// error message and shown as a toast, and a null result does nothing.
				if (result != null) {
					if (result.equals("true")) {
						// onActionSuccess runs before the files are deleted, and both methods call
						// finish.
						onActionSuccess();
						deleteOldFile();
					} else {
						String error = HttpErrorProcessor.process4ErrMsg(result);
						ToastUtils.showShortToast(error, Toast.LENGTH_SHORT);
					}

				}
			}

			@Override
			protected void setMyStatue() {
				super.setMyStatue();
			}

		};
		// The form fields are added before doPost appends the file parts and sends the request.
		uploader.addMap(params);
		doPost(uploader);
	}

	@Override
	public void onErrorResponseAccept(String result, int reqType) {
	}

	/**
	 * Returns RESULT_OK to the caller and posts Event4RefreshData with a null argument so that
	 * other screens can reload.
	 */
	public void onActionSuccess() {
		setResult(RESULT_OK);
		EventDispatchManager.instance().postEvent(new Event4RefreshData(null));
		finish();
	}

	protected void deleteOldFile() {
		if (mAttachFiles2 != null && mAttachFiles2.size() > 0) {
			for (String filePath : mAttachFiles2) {
				if (filePath.contains(GlobalConstant.ROOT_PROJECT)) {//只删除本应用目录下的文件
					File oldFile = new File(filePath);
					// Files that no longer exist, or paths that are directories, are skipped.
					if (oldFile.exists() && oldFile.isFile()) {
						oldFile.delete();
					}
				}
			}
		}
		finish();
	}

	protected void doPost(OkFormDataPostWidget widget) {
		// Each collected path, from both levels, is attached under the same part name "files".
		for (String filePath : mAttachFiles2) {
			widget.addFileBody("files", new File(filePath));
		}
		BitmapCompressor bitmapCompressor = null;
		// A compressor is built only when Utils.isListlegal accepts the list. Its size limit is
		// parsed from a string resource, so that resource must hold an integer.
		if (Utils.isListlegal(mAttachFiles2)) {
			int max_img_size = Integer.valueOf(getString(R.string.event_max_image_size));
			bitmapCompressor = new BitmapCompressor(this, mAttachFiles2, max_img_size);
		}
		String path="/mobile/safetyCheckInspectionMobileManage/addSafetyCheckInspectionNewForMobile.action";
		// The relative action path is resolved by URLManager, and the reply reaches the widget's
		// onUploadCompletely.
		widget.postData(URLManager.getRealUrl(path), bitmapCompressor, true, this);
	}

	private void initView() {
		tv_check_object= (TextView) findViewById(R.id.tv_check_object);
		tv_check_time= (TextView) findViewById(R.id.tv_check_time);
		tv_check_address= (TextView) findViewById(R.id.tv_check_address);
		tv_check_participant= (TextView) findViewById(R.id.tv_check_participant);
		tv_GenerateTheChecklist= (TextView) findViewById(R.id.tv_GenerateTheChecklist);

		lin_inspections= (LinearLayout) findViewById(R.id.lin_inspections);


		// The label text is set in code, and tapping it starts publishing by first asking for a
		// check number.
		tv_GenerateTheChecklist.setText("发布");
		tv_GenerateTheChecklist.setVisibility(View.VISIBLE);
		tv_GenerateTheChecklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postcheckno();
			}
		});
	}
}

/*
 * Shows one recorded safety inspection. It fetches the record by id, parses the JSON into a
 * SpecialInpection and fills a header, then adds one inflated block per record with its checked
 * items, photos, risk level and rectification date. newInstance stores the id in the arguments,
 * onCreateView binds the views and reads that id, and loadData then sends the id with the detail
 * request, so the id must be in place before loadData runs. The risk-level label comes from a
 * property dictionary that is fetched when the view is created and fetched again while rows are
 * drawn if it is still missing. Parsed records and the dictionary are kept in fields for later
 * renders.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.bean.SpecialInpection;
import com.aldelin.ecommunity.plugin.place.remote.RemoteCheck;
import com.aldelin.ecommunity.plugin.place.util.DensityUtil;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.place.view.CustomGridView;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.mobile.library.util.DataCache;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the record id from its arguments and renders the result of a single detail request. The
 * view references set in initView are shared by setData and its helpers, so setData must not run
 * before onCreateView has bound them.
 */
public class PlaceCheckListDetailRecordFragment extends BaseLazyFragment implements View.OnClickListener{
    private View view;
    /**
     * Sends the detail request in loadData. One instance lives as long as the fragment.
     */
    RemoteCheck remoteCheck = new RemoteCheck();
    private TextView tv_check_object, tv_check_time, tv_check_address, tv_check_participant;
    private TextView tv_GenerateTheChecklist;
    /**
     * Container that receives one inflated block per record in setData; blocks are appended in
     * list order.
     */
    private LinearLayout lin_inspections;
    /**
     * Created from the activity on the first setData pass, then reused for every row and item
     * view.
     */
    LayoutInflater layoutInflater;
    /**
     * Holds the parsed records. It is created and filled only on the first successful response;
     * after that it is passed to setData as already stored.
     */
    List<SpecialInpection> safeCheckDetailDatas;
    /**
     * Key under which newInstance stores the record id and initArgues reads it back.
     */
    public static final String EXRTRA_ID = "id";
    /**
     * Record id sent with the detail request. It stays the empty string when the fragment has no
     * arguments, and becomes null if the arguments lack this key.
     */
    String id = "";
    /**
     * Cached entries of the risk-level dictionary. It is null until the lookup in setData, or its
     * refresh callback, finds them; setTroubleLevel then scans it by id.
     */
    List<PropertyDict> propertyDicts_troubles;
    /**
     * Parses server timestamps that have a literal 'T' between date and time. Paired with the next
     * format to strip the time part.
     */
    SimpleDateFormat simpleDateFormat_yMdTHms = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Output pattern for the rectification date shown in each block.
     */
    SimpleDateFormat simpleDateFormat_yMd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Factory that puts the id into the argument bundle, which Android keeps when it re-creates
     * the fragment; a constructor argument would be lost then.
     */
    public static PlaceCheckListDetailRecordFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(EXRTRA_ID, id);
        PlaceCheckListDetailRecordFragment fragment = new PlaceCheckListDetailRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts fetching the risk-level dictionary early so that it is usually cached by the time
        // setData looks it up. setData still handles the case where it is not.
        DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项风险等级"});
        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied
        // and the hosting container decides the size.
        View view = inflater.inflate(R.layout.fragment_check_detail_record, null);
        initView(view);
        // The id read here is what loadData sends, so this must run before loading begins.
        initArgues();
        return view;
    }

    private void initArgues() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            id = bundle.getString(EXRTRA_ID);
        }
    }

    @Override
    protected void loadData() {
        // The response may arrive after the user has left the screen, which is why setData checks
        // getActivity before touching views.
        remoteCheck.getSafeCheckDetailData(id, new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String s, int tag) {
                // Only tag 1 is treated as a body to parse; any other tag leaves the screen as it
                // was.
                if (tag == 1) {
                    SpecialInpection specialInpection;
                    // The date pattern applies only to fields Gson maps to Date. String fields
                    // such as rectificationDate keep the server text and are reformatted in
                    // setData.
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd")
                            .create();
                    specialInpection = gson.fromJson(s, new TypeToken<SpecialInpection>() {
                    }.getType());

                    // Gson returns null for an empty body, so such a response changes nothing on
                    // screen.
                    if (specialInpection != null) {
                        // The list is created and filled only when it is still null. After the
                        // first success, setData receives the list as already stored.
                        if (safeCheckDetailDatas == null) {
                            safeCheckDetailDatas = new ArrayList<>();
                            safeCheckDetailDatas.add(specialInpection);
                        }
                        setData(safeCheckDetailDatas);
                    }
                }
            }

            @Override
            public void onErrorResponseAccept(String s, int i) {
                // Failures are logged only in debug builds; the user keeps seeing the layout's
                // default texts.
                if (Utils.isDebug()) {
                    Log.i("error", "---" + s + "---");
                }
            }
        });
    }

    /**
     * Fills the header from the first record, then appends one block per record to
     * lin_inspections. Returns without change on a null or empty list, or when the fragment is
     * detached, because LayoutInflater.from needs the activity. Each block gets the two module
     * names, the item count, a nested view per checked item with its photos, the risk level, the
     * record's own photos and the rectification date.
     */
    public void setData(List<SpecialInpection> datas) {
        if (datas != null && datas.size() > 0 && getActivity() != null) {
            SpecialInpection data = datas.get(0);
            SpecialInpection.SafetyCheckBasicsBean safetyCheckBasics = data.getSafetyCheckBasics();
            // Missing basics leave object, time and address at their layout defaults, while the
            // participant names are still set.
            if (safetyCheckBasics != null) {
                tv_check_object.setText(safetyCheckBasics.getCompanyName());
                tv_check_time.setText(safetyCheckBasics.getLastCheckTime());
                tv_check_address.setText(safetyCheckBasics.getCompanyAddr());
            }
            tv_check_participant.setText(data.getCheckUserNames());

            for (int i = 0; i < datas.size(); i++) {
                SpecialInpection inspection = datas.get(i);
                if (layoutInflater == null) {
                    layoutInflater = LayoutInflater.from(getActivity());
                }
                // Inflated detached and added to lin_inspections only after all of its children
                // are filled.
                View view_check_record_hidden_trouble_view = layoutInflater.inflate(R.layout.view_check_record_hidden_trouble, null);
                TextView tv_trouble_Level1 = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level1);
                TextView tv_trouble_Level2 = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level2);
                TextView tv_trouble_Level2_number = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_Level2_number);
                LinearLayout lin_troubles = (LinearLayout) view_check_record_hidden_trouble_view.findViewById(R.id.lin_troubles);
                LinearLayout lin_img_trouble_level = (LinearLayout) view_check_record_hidden_trouble_view.findViewById(R.id.lin_img_trouble_level);
                ImageView img_trouble_level = (ImageView) view_check_record_hidden_trouble_view.findViewById(R.id.img_trouble_level);
                TextView tv_trouble_level = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_trouble_level);
                CustomGridView gridView_img_check_instruction = (CustomGridView) view_check_record_hidden_trouble_view.findViewById(R.id.gridView_img_check_instruction);
                TextView tv_rectification_time = (TextView) view_check_record_hidden_trouble_view.findViewById(R.id.tv_rectification_time);
                SpecialInpection.ModuleDetailBean oneModuleDetail = inspection.getOneModuleDetail();
                if (oneModuleDetail != null) {
                    tv_trouble_Level1.setText(oneModuleDetail.getDisplayName());
                }
                SpecialInpection.ModuleDetailBean twoModuleDetail = inspection.getTwoModuleDetail();
                if (twoModuleDetail != null) {
                    tv_trouble_Level2.setText(twoModuleDetail.getDisplayName());
                }
                // The label is the number of checked items followed by a suffix. Two items give
                // "2项", and a null list gives "0项".
                tv_trouble_Level2_number.setText((inspection.getModuleDetailInspections() != null ? inspection.getModuleDetailInspections().size() : 0) + "项");
                List<SpecialInpection.ModuleDetailInspectionsBean> moduleDetailInspectionses = inspection.getModuleDetailInspections();
                // lin_troubles is made visible only when there is at least one item; otherwise its
                // visibility stays as the layout defines it.
                if (moduleDetailInspectionses != null && moduleDetailInspectionses.size() > 0) {
                    lin_troubles.setVisibility(View.VISIBLE);
                    for (int k = 0; k < moduleDetailInspectionses.size(); k++) {
                        SpecialInpection.ModuleDetailInspectionsBean moduleDetailInspectionsBean = moduleDetailInspectionses.get(k);
                        // Null entries are skipped, so fewer item views can be added than the
                        // count shown above.
                        if (moduleDetailInspectionsBean != null) {
                            View view_trouble = layoutInflater.inflate(R.layout.view_check_record_hidden_trouble_three, null);
                            TextView tv_check_instruction_three = (TextView) view_trouble.findViewById(R.id.tv_check_instruction_three);
                            CustomGridView gridView = (CustomGridView) view_trouble.findViewById(R.id.gridView);
                            SpecialInpection.ModuleDetailInspectionsBean.SafetyCheckModuleDetailBean safetyCheckModuleDetail = moduleDetailInspectionsBean.getSafetyCheckModuleDetail();
                            if (safetyCheckModuleDetail != null) {
                                tv_check_instruction_three.setText(safetyCheckModuleDetail.getDisplayName());
                            }
                            List<SpecialInpection.AttachList> attachList = moduleDetailInspectionsBean.getAttachList();
                            // Photos are bound only when the item has attachments; an item without
                            // any keeps an empty grid.
                            if (attachList != null && attachList.size() > 0) {
                                setImages(gridView, attachList);
                            }

                            lin_troubles.addView(view_trouble);
                        }
                    }
                }
                // Three paths reach setTroubleLevel: the dictionary is already in the field, it is
                // found in DataCache now, or it is fetched from the web and applied in the
                // callback. While it is missing, every record drawn sends its own request, and
                // each callback is bound to that record's views.
                if (propertyDicts_troubles == null) {
                    propertyDicts_troubles = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
                    if (propertyDicts_troubles == null) {
                        DataCache.PropertyMap.doRequestPropertyDataFromWeb(new String[]{"平安检查专项风险等级"}, new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                            @Override
                            public void callback() {
                                propertyDicts_troubles = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("平安检查专项风险等级");
                                if (propertyDicts_troubles != null) {
                                    // Runs later, after the block has already been added to
                                    // lin_inspections, so the level appears once the dictionary
                                    // arrives. The null check skips the update when the fetch
                                    // yields nothing.
                                    setTroubleLevel(inspection, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
                                }
                            }
                        });
                    } else {
                        setTroubleLevel(inspection, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
                    }
                } else {
                    setTroubleLevel(inspection, lin_img_trouble_level, img_trouble_level, tv_trouble_level);
                }
                // Record-level photos go to the block's own grid, separate from the per-item grids
                // above.
                List<SpecialInpection.AttachList> attachList = inspection.getAttachList();
                if (attachList != null && attachList.size() > 0) {
                    setImages(gridView_img_check_instruction, attachList);
                }

                // The server sends e.g. "2017-12-06T00:00:00"; only the date part is shown
                String rectificationDate = inspection.getRectificationDate();
                // An empty date leaves the layout text. A value in another pattern, such as one
                // without the time part, fails to parse and is only printed as a stack trace, so
                // the text stays unchanged.
                if (!TextUtils.isEmpty(rectificationDate)) {
                    try {
                        tv_rectification_time.setText(simpleDateFormat_yMd.format(simpleDateFormat_yMdTHms.parse(rectificationDate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                lin_inspections.addView(view_check_record_hidden_trouble_view);
            }
        }
    }

    /**
     * Turns attachments into PhotoItems, skipping null entries and copying each URL as given, and
     * hands them to ViewAddSafeCheck together with the grid. The grid is set up read-only: no add
     * button, no delete icons, at most nine photos. These options are set before refresh is
     * called.
     */
    private void setImages(CustomGridView gridView, List<SpecialInpection.AttachList> attachList) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        for (int i = 0; i < attachList.size(); i++) {
            SpecialInpection.AttachList attach = attachList.get(i);
            if (attach != null) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.setPhotoPath(attach.getFileUrl());
                photoItems.add(photoItem);
            }
        }

        ViewAddSafeCheck viewAddSafeCheck = new ViewAddSafeCheck(getActivity(), photoItems, null, gridView);
        viewAddSafeCheck.setCanAddPic(false);
        viewAddSafeCheck.setMaxCount(9);
        viewAddSafeCheck.setShowDelete(false);
        viewAddSafeCheck.refresh();
    }

    /**
     * Looks up the record's risk-level id in the cached dictionary and shows the matching display
     * name with its icon. The scan does not stop at a match, so with duplicate ids the last entry
     * wins. A missing riskLevel or an unmatched id leaves both views untouched. Callers must
     * ensure propertyDicts_troubles is non-null, and each call site here checks that first.
     */
    private void setTroubleLevel(SpecialInpection inspection, LinearLayout lin_img_trouble_level, ImageView img_trouble_level, TextView tv_trouble_level) {
        SpecialInpection.RiskLevelBean riskLevelBean = inspection.getRiskLevel();
        if (riskLevelBean != null) {
            String level = "";
            long riskLevel = riskLevelBean.getId();
            for (int j = 0; j < propertyDicts_troubles.size(); j++) {
                PropertyDict propertyDict = propertyDicts_troubles.get(j);
                // Compares the values as longs; for example, riskLevel 1846 matches the dictionary
                // entry whose id is 1846.
                if (riskLevel == propertyDict.getId().longValue()) {
                    level = propertyDict.getDisplayName();
                }
            }
            if (!TextUtils.isEmpty(level)) {

                // Each of the four known labels selects its own drawable, and the label is shown
                // as received.
                if ("无隐患".equals(level)) {
                    img_trouble_level.setImageResource(R.drawable.img_trouble_no);
                    tv_trouble_level.setText(level);
                } else if ("一般".equals(level)) {
                    img_trouble_level.setImageResource(R.drawable.img_trouble_normal);
                    tv_trouble_level.setText(level);
                } else if ("严重".equals(level)) {
                    img_trouble_level.setImageResource(R.drawable.img_trouble_serious);
                    tv_trouble_level.setText(level);
                } else if ("较严重".equals(level)) {
                    img_trouble_level.setImageResource(R.drawable.img_trouble_very_serious);
                    tv_trouble_level.setText(level);
                } else {
                    img_trouble_level.setImageResource(R.drawable.img_trouble_no);
                    tv_trouble_level.setText("无隐患");
                }
            }
        }
    }

    /**
     * Appends a row of 20dp star icons with 10dp left gaps: starligNumber lit stars followed by
     * gray ones up to four. For 3, the first loop adds three lit stars and the second runs 4 - 3 =
     * 1 time. A value above 4 gives only lit stars, and zero gives four gray ones.
     */
    private void setTroubleImageLevel(LinearLayout lin_img_trouble_level, int starligNumber) {
        for (int i = 0; i < starligNumber; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The cast to int drops any fraction of the returned size.
            layoutParams.height = (int) (DensityUtil.dp2px(getActivity(), 20f));
            layoutParams.width = (int) (DensityUtil.dp2px(getActivity(), 20f));
            layoutParams.setMargins((int) DensityUtil.dp2px(getActivity(), 10f), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.img_ck_starlig);
            lin_img_trouble_level.addView(imageView);
        }
        for (int i = 0; i < 4 - starligNumber; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (DensityUtil.dp2px(getActivity(), 20f));
            layoutParams.width = (int) (DensityUtil.dp2px(getActivity(), 20f));
            layoutParams.setMargins((int) DensityUtil.dp2px(getActivity(), 10f), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.img_ck_stargray);
            lin_img_trouble_level.addView(imageView);
        }
    }

    private void setImages(LinearLayout lin_img_check_instruction, List<SpecialInpection.AttachList> attachList) {
        for (int j = 0; j < attachList.size(); j++) {
            SpecialInpection.AttachList attach = attachList.get(j);
            if (attach != null && !StringUtils.isEmpty(attach.getFileUrl())) {
                String imgPath = attach.getFileUrl();
                ImageView imageView = new ImageView(getActivity());
                try {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = (int) (DensityUtil.dp2px(getActivity(), 75f));
                    layoutParams.width = (int) (DensityUtil.dp2px(getActivity(), 103f));
                    layoutParams.setMargins((int) DensityUtil.dp2px(getActivity(), 10f), 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    // Uses contains rather than startsWith, so any path with http anywhere in it,
                    // https included, is passed to the loader unchanged.
                    if (imgPath.contains("http")) {
                        ImageLoader.getInstance().displayImage(imgPath, imageView);
                    } else if (imgPath.startsWith("/")) {
                        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(imgPath)).toString(), imageView);
                    } else {
                        ImageLoader.getInstance().displayImage("drawable://" + imgPath, imageView);
                    }
                    lin_img_check_instruction.addView(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a fixed sample response in the server's envelope format. The record sits under
     * "data", with one risk level id and two checked items, showing the fields SpecialInpection is
     * read from.
     */
    private String testData() {
        String json = "{\n" +
                "  \"errorMessage\": \"\",\n" +
                "  \"result\": \"\",\n" +
                "  \"errorcode\": \"\",\n" +
                "  \"data\": {\n" +
                "    \"attachList\": [],\n" +
                "    \"checkDate\": \"2017-12-06\",\n" +
                "    \"checkNo\": \"1712063301100010010010006581443\",\n" +
                "    \"checkType\": {\n" +
                "      \"id\": 1844\n" +
                "    },\n" +
                "    \"checkUserNames\": \"杭州市\",\n" +
                "    \"checkUsers\": \"1452\",\n" +
                "    \"createDate\": \"2017-12-06 16:57:14\",\n" +
                "    \"createUser\": \"checker01@demo\",\n" +
                "    \"id\": 1981,\n" +
                "    \"isQualified\": false,\n" +
                "    \"isTurn\": true,\n" +
                "    \"issue\": {\n" +
                "      \"attachFilesCount\": 0,\n" +
                "      \"currentOrgDisplayName\": \"\",\n" +
                "      \"forEmergencyIssue\": false,\n" +
                "      \"isSearchSolr\": false,\n" +
                "      \"isdelete\": false,\n" +
                "      \"issueId\": 34525,\n" +
                "      \"occurDateString\": \"\"\n" +
                "    },\n" +
                "    \"moduleDetailInspections\": [\n" +
                "      {\n" +
                "        \"actualDeduction\": 1,\n" +
                "        \"attachList\": [],\n" +
                "        \"checkType\": false,\n" +
                "        \"createDate\": \"2017-12-06 16:57:20\",\n" +
                "        \"createUser\": \"checker01@demo\",\n" +
                "        \"id\": 2161,\n" +
                "        \"inspectionId\": 1981,\n" +
                "        \"isRectify\": 0,\n" +
                "        \"parentDisplayName\": \"长途汽车客运站（二级以上客运站的跨市以上班线区域）、高铁站、地铁站、火车站\",\n" +
                "        \"preDeduction\": 1,\n" +
                "        \"safetyCheckModuleDetail\": {\n" +
                "          \"createDate\": \"2017-08-22 15:55:32\",\n" +
                "          \"createUser\": \"admin02@demo\",\n" +
                "          \"detailLevel\": 3,\n" +
                "          \"displayName\": \"1.旅客出站口、车辆出站口没有人员看管或存在无关人员随意出入的情况；（现场检查）\",\n" +
                "          \"displaySeq\": 1,\n" +
                "          \"id\": 5899,\n" +
                "          \"isDeleted\": false,\n" +
                "          \"isInput\": true,\n" +
                "          \"isLeaf\": true,\n" +
                "          \"isUse\": true,\n" +
                "          \"moduleId\": 3041,\n" +
                "          \"org\": {\n" +
                "            \"id\": 2,\n" +
                "            \"orgInternalCode\": \".1.\"\n" +
                "          },\n" +
                "          \"parentId\": 5888,\n" +
                "          \"score\": 1,\n" +
                "          \"updateDate\": \"2017-08-22 15:55:32\",\n" +
                "          \"updateUser\": \"admin02@demo\"\n" +
                "        }\n" +
                "      },\n" +
                "      {\n" +
                "        \"actualDeduction\": 1,\n" +
                "        \"attachList\": [],\n" +
                "        \"checkType\": false,\n" +
                "        \"createDate\": \"2017-12-06 16:57:23\",\n" +
                "        \"createUser\": \"checker01@demo\",\n" +
                "        \"id\": 2162,\n" +
                "        \"inspectionId\": 1981,\n" +
                "        \"isRectify\": 0,\n" +
                "        \"parentDisplayName\": \"长途汽车客运站（二级以上客运站的跨市以上班线区域）、高铁站、地铁站、火车站\",\n" +
                "        \"preDeduction\": 1,\n" +
                "        \"safetyCheckModuleDetail\": {\n" +
                "          \"createDate\": \"2017-08-22 15:55:39\",\n" +
                "          \"createUser\": \"admin02@demo\",\n" +
                "          \"detailLevel\": 3,\n" +
                "          \"displayName\": \"2.检票口可随意出入；（现场检查）\",\n" +
                "          \"displaySeq\": 2,\n" +
                "          \"id\": 5900,\n" +
                "          \"isDeleted\": false,\n" +
                "          \"isInput\": true,\n" +
                "          \"isLeaf\": true,\n" +
                "          \"isUse\": true,\n" +
                "          \"moduleId\": 3041,\n" +
                "          \"org\": {\n" +
                "            \"id\": 2,\n" +
                "            \"orgInternalCode\": \".1.\"\n" +
                "          },\n" +
                "          \"parentId\": 5888,\n" +
                "          \"score\": 1,\n" +
                "          \"updateDate\": \"2017-08-22 15:55:39\",\n" +
                "          \"updateUser\": \"admin02@demo\"\n" +
                "        }\n" +
                "      }\n" +
                "    ],\n" +
                "    \"moduleDetailInspectionsStr\": \"1.旅客出站口、车辆出站口没有人员看管或存在无关人员随意出入的情况；（现场检查） (长途汽车客运站（二级以上客运站的跨市以上班线区域）、高铁站、地铁站、火车站)  \\r\\n2.检票口可随意出入；（现场检查） (长途汽车客运站（二级以上客运站的跨市以上班线区域）、高铁站、地铁站、火车站)  \\r\\n\",\n" +
                "    \"oneModuleDetail\": {\n" +
                "      \"id\": 5881\n" +
                "    },\n" +
                "    \"org\": {\n" +
                "      \"id\": 7,\n" +
                "      \"orgInternalCode\": \".1.1.1.1.1.1.\"\n" +
                "    },\n" +
                "    \"rectificationDate\": \"2017-12-06T00:00:00\",\n" +
                "    \"rectifyStateStr\": \"未整改\",\n" +
                "    \"riskLevel\": {\n" +
                "      \"id\": 1846\n" +
                "    },\n" +
                "    \"safetyCheckBasics\": {\n" +
                "      \"companyAddr\": \"地址\",\n" +
                "      \"companyName\": \"12345\",\n" +
                "      \"id\": 3134,\n" +
                "      \"importantPlaceId\": 10278,\n" +
                "      \"importantPlaceType\": \"safetyProductionKey\",\n" +
                "      \"lastCheckTime\": \"2017-12-07\",\n" +
                "      \"lastRiskLevel\": {\n" +
                "        \"id\": 2165\n" +
                "      },\n" +
                "      \"org\": {\n" +
                "        \"id\": 7,\n" +
                "        \"orgInternalCode\": \".1.1.1.1.1.1.\"\n" +
                "      }\n" +
                "    },\n" +
                "    \"twoModuleDetail\": {\n" +
                "      \"id\": 5888\n" +
                "    },\n" +
                "    \"updateDate\": \"2017-12-06 16:57:14\",\n" +
                "    \"updateUser\": \"checker01@demo\"\n" +
                "  }\n" +
                "}";
        return json;
    }

    /**
     * Binds the header views and the block container. Must run before setData, which writes into
     * these fields without null checks. Also registers this fragment as the click listener for the
     * generate-checklist label.
     */
    private void initView(View view) {
        tv_check_object = (TextView) view.findViewById(R.id.tv_check_object);
        tv_check_time = (TextView) view.findViewById(R.id.tv_check_time);
        tv_check_address = (TextView) view.findViewById(R.id.tv_check_address);
        tv_check_participant = (TextView) view.findViewById(R.id.tv_check_participant);
        tv_GenerateTheChecklist = (TextView) view.findViewById(R.id.tv_GenerateTheChecklist);
        tv_GenerateTheChecklist.setOnClickListener(this);
        lin_inspections = (LinearLayout) view.findViewById(R.id.lin_inspections);
    }

    /**
     * Click handler for the label registered in initView.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }
}

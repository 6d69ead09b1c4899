/*
 * Reopens an issue record saved in the local greenDAO cache in the add-issue form, lets the user
 * edit it, and submits it. getIssueCacheEntity loads the row once by the "cacheId" intent extra
 * and keeps it, together with the DAO session, in fields. setConfig and makeDataSource read that
 * row to configure and prefill the form. saveIssueCache writes the form parameters back into the
 * same row, and onActionSuccess deletes the row after a successful submit. saveIssueCache and
 * onActionSuccess use the fields directly, so the row must already have been loaded through
 * getIssueCacheEntity.
 */
package com.aldelin.ecommunity.plugin.issue.event.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.eventbus.RefreshDataEvent;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;
import com.aldelin.ecommunity.plugin.issue.event.component.Module_IssueType;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntity;
import com.aldelin.mobile.library.entity.AddBasicInfoResult;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshCount;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventAddForCacheFrgm extends EventAddFrgm {

    /**
     * Assigned only in getIssueCacheEntity, and used by onActionSuccess to delete the row.
     */
    private DaoSession daoSession;
    /**
     * The cached row being edited; it stays null until getIssueCacheEntity loads it.
     */
    private IssueCacheEntity issueCacheEntity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this title wins over any title set there.
        getActivity().setTitle(PluginInnerUtils.getString(R.string.event_title_cache_submit));
    }

    /**
     * Loads the row once and returns the kept instance on later calls. When the "cacheId" extra is
     * empty, it shows a toast and returns null without storing anything, so every later call
     * repeats the toast. A non-numeric id makes Long.valueOf throw. An id with no matching row
     * leaves the field null, so the lookup runs again on the next call.
     */
    private IssueCacheEntity getIssueCacheEntity() {
        if (issueCacheEntity == null) {
            String cacheId = activity.getIntent().getStringExtra("cacheId");
            if (TextUtils.isEmpty(cacheId)) {
                PluginToastUtils.showShortToastSafe(R.string.event_tip_cache_submit);
                return null;
            }
            daoSession = GreenDaoManager.getInstance().getDaoSession();
            issueCacheEntity = daoSession.getIssueCacheEntityDao().load(Long.valueOf(cacheId));
        }
        return issueCacheEntity;
    }

    @Override
    protected void setConfig() {
        // With no cached row, nothing is configured, not even the base configuration.
        if (getIssueCacheEntity() != null) {
            // A cached first-type name picks the matching type module and the fixed
            // "ServiceWork_ZheJiang" config. Without one, the base fragment's configuration is
            // used.
            if (!TextUtils.isEmpty(getIssueCacheEntity().getFirstType())) {
                module_IssueType = Module_IssueType.getModule(getIssueCacheEntity().getFirstType());
                // getModule can return null for an unknown name; the config is then applied
                // without a type name being set.
                if (module_IssueType != null) {
                    module_IssueType.setTypeName(getIssueCacheEntity().getFirstType());
                }
                mFactory.applyConfig(activity, "ServiceWork_ZheJiang");
            } else {
                super.setConfig();
            }
        }
    }

    @Override
    protected void makeDataSource(SparseArray<Object> mDataSource) {
        // Prefills form widgets by putting cached values into mDataSource, keyed by their view
        // ids.
        if (getIssueCacheEntity() != null) {
            mDataSource.put(R.id.sw_topic, issueCacheEntity.getSubject());
            mDataSource.put(R.id.sw_incident_situation, issueCacheEntity.getIssueContent());
            mDataSource.put(R.id.sw_occur_location, issueCacheEntity.getOccurLocation());
            mDataSource.put(R.id.sw_occur_date, issueCacheEntity.getOccurDate());
            mDataSource.put(R.id.sw_import_issue, issueCacheEntity.getImportant());
            mDataSource.put(R.id.sw_urgent_issue, issueCacheEntity.getIsEmergency());
            mDataSource.put(R.id.issue_related_people, issueCacheEntity.getMainCharacters());
            mDataSource.put(R.id.sw_involved_people_num, issueCacheEntity.getRelatePeopleCount());
            mDataSource.put(R.id.sw_type, issueCacheEntity.getFirstType());
            // saveIssueCache stores these ids as strings from these same fields. Long.valueOf
            // throws if either is null or not numeric, which aborts the rest of the prefill.
            currentBigType = Long.valueOf(issueCacheEntity.getFirstTypeId());
            currentSmallType = Long.valueOf(issueCacheEntity.getSecondTypeId());
            // The grid selector label is shown only when both the selected org and the occur org
            // id were cached. selectOrg is restored from the cache either way, even as null.
            if (issueCacheEntity.getSelectOrgId() != null && !TextUtils.isEmpty(issueCacheEntity.getOccurOrgId())) {
                mDataSource.put(R.id.sw_grid_selector, issueCacheEntity.getSelectOrgId().getOrgName());
            }
            selectOrg = issueCacheEntity.getSelectOrgId();
            // issueType
            if (!TextUtils.isEmpty(issueCacheEntity.getIssueKindId()))
                setStatusForGroup(Integer.valueOf(issueCacheEntity.getIssueKindId()));
            //图片
            String cache = issueCacheEntity.getImgFileArray();
            // The current format is a JSON array of objects with ossName, path and name. An older
            // format stored plain path strings. For ["/sdcard/a.jpg"], getJSONObject(0) throws,
            // the catch falls back to oldDealImgCache, and the result is one PhotoItem with that
            // path.
            if (!TextUtils.isEmpty(cache)) {
                try {
                    ArrayList<PhotoItem> photoItems = new ArrayList<>();
                    JSONArray ja = new JSONArray(cache);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jso = ja.getJSONObject(i);
                        PhotoItem item = new PhotoItem();
                        item.setOssName(jso.getString("ossName"));
                        item.setPhotoPath(jso.getString("path"));
                        item.setFileName(jso.getString("name"));
                        photoItems.add(item);
                    }
                    // A parsed list that fails Utils.isListlegal is also retried with the
                    // old-format parser.
                    if (!Utils.isListlegal(photoItems)) {
                        oldDealImgCache(cache);
                    } else {
                        setPhotoList(photoItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    oldDealImgCache(cache);
                }
            }
            //录音
            cache = issueCacheEntity.getSoundFileArray();
            // Uses the same two-format handling as the images, with name and path mapped onto
            // SoundFile.
            if (!TextUtils.isEmpty(cache)) {
                try {
                    ArrayList<SoundFile> soundFiles = new ArrayList<>();
                    JSONArray ja = new JSONArray(cache);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jso = ja.getJSONObject(i);
                        SoundFile soundFile = new SoundFile();
                        soundFile.setOssName(jso.getString("ossName"));
                        soundFile.setFilePath(jso.getString("path"));
                        soundFile.setName(jso.getString("name"));
                        soundFiles.add(soundFile);
                    }
                    if (!Utils.isListlegal(soundFiles)) {
                        oldDealSoundCache(cache);
                    } else {
                        setSoundFiles(soundFiles);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    oldDealSoundCache(cache);
                }
            }
            //刷新视图
            refreshGrid();
            // A non-numeric cached id is logged and leaves uniqueIdForMobile at its previous
            // value.
            if (!TextUtils.isEmpty(issueCacheEntity.getUniqueIdForMobile())) {
                try {
                    uniqueIdForMobile = Long.valueOf(issueCacheEntity.getUniqueIdForMobile());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            
            //需要对数据进行处理，然后在组件中判断填写，并渲染页面
            //   mainCharacters
            try {
                // mainCharacters holds the JSON object built by saveIssueCache, with three
                // comma-joined lists. A null or unparsable value, or a missing or JSON-null key,
                // throws here and is caught, which leaves the related-people list unset.
                JsonParser jp = new JsonParser();
                JsonObject jo =null;
                    jo = jp.parse(issueCacheEntity.getMainCharacters()).getAsJsonObject();
                    String names = jo.get("issueRelatedPeopleNames").getAsString();
                    String telephones = jo.get("issueRelatedPeopleTelephones").getAsString();
                    String fixPhones = jo.get("issueRelatedPeopleFixPhones").getAsString();
                    String[] nameArray = names.split(",");
                    String[] telephoneArray = telephones.split(",");
                    String[] fixPhoneArray = fixPhones.split(",");
                    List<IssueRelatedPeople> listPeoples = new ArrayList<IssueRelatedPeople>();    
                    for (int i = 0; i < nameArray.length; i++) {
                        IssueRelatedPeople relatePeople = new IssueRelatedPeople();
                        // An entry like "alpha-42-T" splits into name "alpha", id 42 and type "T".
                        // With fewer than three parts, nothing is set. With a non-numeric id, the
                        // name is kept but the id and type are not. Entries without a dash are
                        // used whole as the name.
                        if (nameArray[i].contains("-")) {
                                String[] temp = nameArray[i].split("-");
                                if (temp.length >= 3) {
                                    try
                                    {
                                        relatePeople.setName(temp[0]);
                                        relatePeople.setId(Long.valueOf(temp[1]));
                                        relatePeople.setPeopleActualType(temp[2]);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                        }else {
                            relatePeople.setName(nameArray[i]);
                        }
                        // Phones are matched to names by index. String.split drops trailing empty
                        // strings, so for names "a,b,c" and telephones "1,,", only the first
                        // person gets a telephone.
                        if (telephoneArray.length>i){
                            relatePeople.setTelephone(telephoneArray[i]);
                        }
                        if (fixPhoneArray.length>i){
                            relatePeople.setFixPhone(fixPhoneArray[i]);
                        }
                        listPeoples.add(relatePeople);
                    }
                    
                    // Passes the rebuilt people list to the parent form's related-people widget.
                    issue_related_people.setPersonList(listPeoples);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

    }

    /**
     * 图片缓存参数 以前版本存的 路径，向后台传参数时需要传地址 后改为存的对象
     */
    private void oldDealImgCache(String cache) {
        // In the old format, each array element is a raw path. Paths are not checked on disk,
        // unlike in the sound variant, and an empty array leaves the photo list untouched. Parse
        // errors are logged and ignored.
        try {
            JSONArray ja = new JSONArray(cache);
            if (ja.length() > 0) {
                ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
                for (int i = 0; i < ja.length(); i++) {
                    PhotoItem item = new PhotoItem();
                    item.setPhotoPath(ja.getString(i));
                    photoItems.add(item);
                }
                setPhotoList(photoItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音缓存处理 以前存的路径，向后台传参数时需要传地址 后改为存的对象
     */
    private void oldDealSoundCache(String cache) {
        // Keeps only elements that name an existing regular file, taking its absolute path and
        // file name. A non-empty array whose files are all gone still calls setSoundFiles with an
        // empty list.
        try {
            JSONArray ja = new JSONArray(cache);
            if (ja.length() > 0) {
                ArrayList<SoundFile> soundFiles = new ArrayList<SoundFile>();
                for (int i = 0; i < ja.length(); i++) {
                    SoundFile soundFile = new SoundFile();
                    File file = new File(ja.getString(i));
                    if (file.exists() && file.isFile()) {
                        soundFile.setFilePath(file.getAbsolutePath());
                        soundFile.setName(file.getName());
                        soundFiles.add(soundFile);
                    }
                }
                setSoundFiles(soundFiles);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the submitted form params back onto the loaded row and updates it in place. The row
     * must already exist, since update does not insert. Most keys carry the controller core
     * prefix, while coordinates, date, types and the related-people lists are read unprefixed.
     */
    @Override
    protected void saveIssueCache(Map<String, String> params) {
        issueCacheEntity.setIssueContent(params.get(mFactory.getControllerCorePrefix() + "issueContent"));
        issueCacheEntity.setSubject(params.get(mFactory.getControllerCorePrefix() + "subject"));
        issueCacheEntity.setOccurOrgId(params.get(mFactory.getControllerCorePrefix() + "occurOrg.id"));
        // A null selectOrg keeps the previously cached org instead of clearing it.
        if (selectOrg != null) {
            issueCacheEntity.setSelectOrgId(selectOrg);
        }
        issueCacheEntity.setIssueKindId(params.get(mFactory.getControllerCorePrefix() + "issueKind.id"));
        issueCacheEntity.setLat(params.get("latitude"));
        issueCacheEntity.setLon(params.get("longitude"));
        // Missing type names are stored as "", so setConfig later treats them as empty and falls
        // back to the base configuration.
        issueCacheEntity.setFirstType(params.get("issueNew.selectedBigType") == null ? "" : params.get("issueNew.selectedBigType"));
        issueCacheEntity.setSecondType(params.get("issueNew.selectedTypes") == null ? "" : params.get("issueNew.selectedTypes"));
        // Written as strings that makeDataSource parses back with Long.valueOf.
        issueCacheEntity.setFirstTypeId(currentBigType.toString());
        issueCacheEntity.setSecondTypeId(currentSmallType.toString());
        try {
            // An absent param is stored as a JSON null value, and makeDataSource then skips
            // restoring the people.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("issueRelatedPeopleNames", params.get("issueRelatedPeopleNames"));
            jsonObject.addProperty("issueRelatedPeopleTelephones", params.get("issueRelatedPeopleTelephones"));
            jsonObject.addProperty("issueRelatedPeopleFixPhones", params.get("issueRelatedPeopleFixPhones"));
            // For the GuangXi area, the names entry is overwritten with the prefixed
            // mainCharacters param, because addProperty replaces an existing key.
            if (PublishArea.isTargetArea(new PublishArea[]{PublishArea.GuangXi})) {
                jsonObject.addProperty("issueRelatedPeopleNames", params.get(mFactory.getControllerCorePrefix() + "mainCharacters"));
            }
            issueCacheEntity.setMainCharacters(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        issueCacheEntity.setOccurDate(params.get("datetime"));
        issueCacheEntity.setOccurLocation(params.get(mFactory.getControllerCorePrefix() + "occurLocation"));
        issueCacheEntity.setRelatePeopleCount(params.get(mFactory.getControllerCorePrefix() + "relatePeopleCount"));
        issueCacheEntity.setIsEmergency(params.get(mFactory.getControllerCorePrefix() + "isEmergency"));
        issueCacheEntity.setImportant(params.get(mFactory.getControllerCorePrefix() + "important"));
        // The photo and sound lists come from the base fragment's getters.
        issueCacheEntity.setImgFileArray(getImgFileArray());
        issueCacheEntity.setSoundFileArray(getSoundFileArray());
        // update writes the row by its key; it does not insert a new one.
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        daoSession.getIssueCacheEntityDao().update(issueCacheEntity);
    }

    @Override
    protected void onActionSuccess(String result) {
        // Removes the cached row first, using the session stored by getIssueCacheEntity, so the
        // submitted record no longer exists in the cache.
        daoSession.getIssueCacheEntityDao().delete(issueCacheEntity);
        PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
        Intent intent = new Intent();
        intent.putExtra("from_cache", true);
        activity.setResult(Activity.RESULT_OK, intent);
        //刷新提醒服务
        IssueApplication.getInstance().refreshRemindService();

        //登记成功后 将事件登记位置发布出去
        try {
            // The data field of the server reply, turned into a string, becomes the position id of
            // a NEWISSUE location event. A reply that fails to parse is only logged, and the
            // remaining steps still run.
            AddBasicInfoResult addBasicInfoResult = new Gson().fromJson(result, AddBasicInfoResult.class);
            if (addBasicInfoResult != null && addBasicInfoResult.getData() != null) {
                LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
                locationUploadEvent.locationType = "NEWISSUE";
                locationUploadEvent.positionId = addBasicInfoResult.getData() + "";
                EventDispatchManager.instance().postEvent(locationUploadEvent);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }

        //刷新列表,直接调用刷新方法
        EventDispatchManager.instance().postEvent(new RefreshDataEvent());
        // Both refresh events are posted before finish ends the activity.
        EventDispatchManager.instance().postEvent(new Event4RefreshCount());
        activity.finish();
    }

}

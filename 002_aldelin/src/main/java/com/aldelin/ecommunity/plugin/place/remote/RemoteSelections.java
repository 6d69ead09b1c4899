/*
 * Fetches selection candidates for an autocomplete field and turns each entry into a member
 * record. The request is blocking. The caller's parameter map gets fixed sort and page-size values
 * before it is sent. The JSON list response is then unpacked into a page whose rows are member
 * objects.
 */
package com.aldelin.ecommunity.plugin.place.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.place.entity.servicerecord.AutoCompleteData;
import com.aldelin.ecommunity.plugin.place.entity.servicerecord.ServiceRecordRelyMember;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteSelections extends Remote {

    private static final long serialVersionUID = 1L;


    /**
     * Writes sidx, sord and rows into the caller's map, so that map must be mutable and keeps
     * these values after the call. Results are sorted by id in descending order, with the page
     * size taken from the global HTTP setting. Returns null when there is no network, when the
     * server reports an error (shown as a toast), or when an exception is logged.
     */
    public GridPage<Object> getRemoteSelections(String action, Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        params.put("sidx", "id");
        params.put("sord", "desc");
        params.put("rows", GlobalHttpSetting.rowsInPage.toString());
        try {
            String result = OkHttpExecutor.access(action, params);

            String responseErrorMsg = HttpErrorProcessor.process4ErrMsg(result);
            GridPage<Object> data = new GridPage<Object>();
            List<Object> rows = new ArrayList<Object>();
            if (!StringUtils.isEmpty(responseErrorMsg)) {
                ToastUtils.showShortToast(responseErrorMsg, false);
                return null;
            }
            try {
                Gson gson = new Gson();
                List<Object> records = gson.fromJson(result, new TypeToken<List<AutoCompleteData>>() {
                }.getType());
                // each value is "memberId-memberName-teamId"
                for (int i = 0; i < records.size(); i++) {
                    // Example: a value of "12-abc-3" gives memberId 12, memberName "abc" and
                    // teamId 3, and the entry's desc is copied over.
                    ServiceRecordRelyMember record = new ServiceRecordRelyMember();
                    AutoCompleteData model = (AutoCompleteData) records.get(i);
                    String[] string = model.getValue().split("-");
                    record.setMemberId(Long.valueOf(string[0]));
                    record.setMemberName(string[1]);
                    record.setTeamId(Long.valueOf(string[2]));
                    record.setDesc(model.getDesc());
                    rows.add(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only rows is set on the returned page.
            data.setRows(rows);
            return data;
        } catch (Exception e) {
            Logger.d(e);
        }
        return null;
    }
}

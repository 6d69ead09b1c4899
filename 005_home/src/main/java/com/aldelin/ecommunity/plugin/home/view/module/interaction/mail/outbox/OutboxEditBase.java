package com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.outbox;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.entity.AttachFile;

import java.net.URLDecoder;

/**
 * 发件详情: a sent mail, read only: subject, receivers, send time, content, its link and its
 * attachments (each a link to the file).
 */
public class OutboxEditBase extends OutboxBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_outbox_detail_activity);
        ((TextView) findViewById(R.id.home_tv_mail_detail_title)).setText(pm.getTitle());
        ((TextView) findViewById(R.id.home_tv_mail_detail_receivers)).setText(pm.getReceiverNames());
        if (pm.getSendDate() != null) {
            ((TextView) findViewById(R.id.home_tv_mail_detail_date))
                    .setText(DateUtil.format(pm.getSendDate(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (pm.getContent() != null) {
            ((TextView) findViewById(R.id.home_tv_mail_detail_content)).setText(Html.fromHtml(pm.getContent()));
        }
        TextView link = (TextView) findViewById(R.id.home_tv_mail_detail_link);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(pm.getUrl()) && (pm.getUrl().startsWith("http:") || pm.getUrl().startsWith("https:"))) {
            try {
                String url = URLDecoder.decode(pm.getUrl(), "utf-8");
                link.setText(Html.fromHtml("<a href=\"" + url + "\">" + getString(R.string.home_mail_open_link) + "</a>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TextView attach = (TextView) findViewById(R.id.home_tv_mail_detail_attach);
        StringBuilder files = new StringBuilder();
        for (AttachFile file : pm.getPmAttachFiles()) {
            files.append("<a href=\"").append(URLManager.getRealUrl(file.getFileActualUrl())).append("\">")
                    .append(TextUtils.htmlEncode(file.getFileName())).append("</a><br/>");
        }
        if (files.length() == 0) {
            findViewById(R.id.home_ll_mail_detail_attach).setVisibility(View.GONE);
        } else {
            attach.setMovementMethod(LinkMovementMethod.getInstance());
            attach.setText(Html.fromHtml(files.toString()));
        }
    }

    @Override
    public int getTitleResourceID() {
        return R.string.home_mail_outbox_detail_title;
    }
}

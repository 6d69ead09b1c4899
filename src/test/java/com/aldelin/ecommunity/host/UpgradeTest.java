package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.widgets.AppCloudFileProvider;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.patrol.PatrolTest;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.publicservices.UpgradeManager;
import com.aldelin.stub.server.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Host app upgrade and plugin update, checked after sign-in against the server stand-in's published versions. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestBase {

    /** A newer host version is offered after sign-in with its version and notes; "立即更新" downloads it and asks the installer. */
    @Test
    public void newerHostVersionIsOfferedDownloadedAndInstalled() throws Exception {
        publish("apps", "新增巡查轨迹");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup().get();
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        String message = ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(message, message.contains("1.0.1.1") && message.contains("新增巡查轨迹"));
        PatrolTest.withText(offer.getWindow().getDecorView(), "立即更新").performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != offer && PatrolTest.withText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装") != null);
        PatrolTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装").performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(home.isFinishing());
    }

    /** A newer plugin version is offered on the page in front; "立即下载" downloads the published file. */
    @Test
    public void newerPluginVersionIsOfferedAndDownloaded() throws Exception {
        publish("plugins", "场所安全检查可离线保存");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup().get();
        UpgradeManager.checkSinglePlugin(home, "com.aldelin.ecommunity.plugin.place", null);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("场所管理，最新插件安装包已就绪，是否下载？", shadowOf(prompt).getTitle().toString());
        Context page = prompt.getContext();
        while (!(page instanceof Activity)) {
            page = ((ContextWrapper) page).getBaseContext();
        }
        assertSame(home, page);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        File downloaded = new File(home.getFilesDir(), "plugins/place.apk");
        runUntil(() -> downloaded.length() > 0);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/published/place.apk")), Files.readAllBytes(downloaded.toPath()));
    }

    /** Starts the server with the first entry of that published list raised to version 2 (1.0.1.1) with these notes. */
    private void publish(String list, String notes) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject entry = data.getAsJsonObject("appcloud").getAsJsonArray(list).get(0).getAsJsonObject();
        entry.addProperty("versionCode", 2);
        entry.addProperty("versionName", "1.0.1.1");
        entry.addProperty("updateContent", notes);
        Path file = Files.createTempFile("published", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)), file);
        Robolectric.buildContentProvider(OkDownloadProvider.class).create();
        Robolectric.buildContentProvider(FileProvider.class).create();
        Robolectric.buildContentProvider(AppCloudFileProvider.class).create();
    }
}

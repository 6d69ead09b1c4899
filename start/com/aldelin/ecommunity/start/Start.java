package com.aldelin.ecommunity.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.ecommunity.common.view.module.enter.WelcomeActivity;
import com.aldelin.map.server.LocationService;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.aldelin.stub.server.BackendServer;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the program with Robolectric as its Android host and the backend stand-in on 127.0.0.1:
 * boots MainApplication and the launcher WelcomeActivity, follows each activity the app starts,
 * prints each screen and reads "tap ID", "type ID TEXT", "move LAT LON", "back", "quit" from standard input.
 * It is no test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, IntentForResult> startedBy = new HashMap<>();
    private String lastToast;
    private Dialog lastDialog;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(Integer.parseInt(app.getString(com.aldelin.ecommunity.R.string.server_port)));
        // the user allows what the manifest asks for; the system binds the host's location service
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent bind = new Intent(app, LocationService.class).putExtra(LocationService.EXTRA_LOCATION_PROVIDER, LocationService.PROVIDER_BAIDU);
        IBinder binder = Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class), binder);
        // okdownload's provider, declared in the manifest: Android creates it at the start, Robolectric does not
        Robolectric.buildContentProvider(OkDownloadProvider.class).create();
        // the device's position, as the location stand-in reports it: West Lake district, where the server's grids are
        LocationClient.setSimulatedLocation(30.2741, 120.1551);
        try {
            stack.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            settle();
            for (String line; (line = in.readLine()) != null; ) {
                String[] cmd = line.trim().split("\\s+", 3);
                if (cmd[0].equals("quit")) break;
                Activity top = stack.peek().get();
                View view = cmd.length > 1 ? find(top, cmd[1]) : null;
                if (cmd[0].equals("back")) {
                    top.onBackPressed();
                } else if (cmd[0].equals("move") && cmd.length > 2) {
                    LocationClient.setSimulatedLocation(Double.parseDouble(cmd[1]), Double.parseDouble(cmd[2]));
                } else if (view == null) {
                    System.out.println("? no view " + (cmd.length > 1 ? cmd[1] : "") + " (tap ID[#N] | type ID[#N] TEXT | move LAT LON | back | quit)");
                    continue;
                } else if (cmd[0].equals("tap")) {
                    tap(view);
                } else if (cmd[0].equals("type") && view instanceof EditText) {
                    ((EditText) view).setText(cmd.length > 2 ? cmd[2] : "");
                }
                settle();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the app is idle, opens what it started, closes what it finished, prints the top screen. */
    private void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 20; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, next.intent).setup());
                    startedBy.put(stack.peek().get(), next);
                } catch (ClassNotFoundException e) {
                    System.out.println("! no screen " + next.intent.getComponent().getClassName());
                }
                quiet = 0;
            } else if (stack.size() > 1 && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                IntentForResult asked = startedBy.remove(done);
                // started for a result: the result goes back to the screen that asked for it, before it resumes
                if (asked != null && asked.requestCode >= 0) {
                    shadowOf(stack.peek().get()).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
                quiet = 0;
            } else {
                quiet++;
            }
        }
        print(stack.peek().get());
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        lastDialog = dialog;
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("-- toast: " + toast);
        lastToast = toast;
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() >>> 24 != 0 ? idName(view) : null; // ids made at run time (1, 2, ...) have no name
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A tap reaches the first clickable view up from the one named, or the item of the list or grid it stands in. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }

    /** "ID" names the first view with that id, "ID#N" the N-th (from 1), in the screen or its dialog. */
    private static View find(Activity activity, String name) {
        String[] parts = name.split("#");
        int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), id, found);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        return id != 0 && n >= 1 && n <= found.size() ? found.get(n - 1) : null;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}

package com.aldelin.ecommunity.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.ecommunity.MainApplication;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program with Robolectric as its Android host and the backend stand-in on 127.0.0.1:
 * boots MainApplication and the launcher WelcomeActivity, follows each activity and service the app starts,
 * prints each screen and reads "tap ID", "longtap ID", "type ID TEXT", "menu ID", "move LAT LON", "step N", "back", "broadcast ACTION", "quit"
 * from standard input (a view or menu item may also be named by its text in quotes: tap "TEXT").
 * It is no test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.App.class, qualifiers = "h640dp")
public class Start {
    private static BackendServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The services running, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final Map<Activity, IntentForResult> startedBy = new HashMap<>();
    private int toasts;
    /** A command: its verb, the view or item it names (an id name, or "TEXT" in quotes, either with #N), the rest. */
    private static final Pattern COMMAND = Pattern.compile("(\\S*)\\s*(\"[^\"]*\"(?:#\\d+)?|\\S*)\\s*(.*)");
    private final Set<Notification> shownNotifications = new HashSet<>();
    /** The device's step counter, the steps it has counted and the listeners it has reported to. */
    private final Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    private int steps;
    private final Set<SensorEventListener> stepListeners = new HashSet<>();

    public static void main(String[] args) throws InterruptedException {
        // exec:java's own thread group keeps uncaught exceptions from the default handler (the app's crash
        // capture): the program runs in its parent group, as an app's threads do
        final boolean[] ok = new boolean[1];
        Thread run = new Thread(Thread.currentThread().getThreadGroup().getParent(), new Runnable() {
            @Override
            public void run() {
                ok[0] = JUnitCore.runClasses(Start.class).wasSuccessful();
            }
        }, "start");
        run.start();
        run.join();
        System.exit(ok[0] ? 0 : 1);
    }

    /** MainApplication, created once the backend stand-in is up, as a device's app finds its server at its start. */
    public static class App extends MainApplication {
        @Override
        public void onCreate() {
            try {
                server = BackendServer.start(Integer.parseInt(getString(com.aldelin.ecommunity.R.string.server_port)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the manifest asks for; the system binds the host's location service
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent bind = new Intent(app, LocationService.class).putExtra(LocationService.EXTRA_LOCATION_PROVIDER, LocationService.PROVIDER_BAIDU);
        services.put(LocationService.class.getName(), Robolectric.buildService(LocationService.class, bind).create());
        IBinder binder = services.get(LocationService.class.getName()).get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LocationService.class), binder);
        // okdownload's provider, declared in the manifest: Android creates it at the start, Robolectric does not
        Robolectric.buildContentProvider(OkDownloadProvider.class).create();
        // the device's position, as the location stand-in reports it: West Lake district, where the server's grids are
        LocationClient.setSimulatedLocation(30.2741, 120.1551);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        try {
            stack.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            settle();
            for (String line; (line = in.readLine()) != null; ) {
                Matcher cmd = COMMAND.matcher(line.trim());
                cmd.matches();
                if (cmd.group(1).equals("quit")) break;
                Activity top = stack.peek().get();
                View view = find(top, cmd.group(2));
                MenuItem item = menuItem(top, cmd.group(2));
                if (cmd.group(1).equals("back")) {
                    top.onBackPressed();
                } else if (cmd.group(1).equals("move") && !cmd.group(3).isEmpty()) {
                    LocationClient.setSimulatedLocation(Double.parseDouble(cmd.group(2)), Double.parseDouble(cmd.group(3)));
                } else if (cmd.group(1).equals("step") && cmd.group(2).matches("\\d+")) {
                    // the device counts N more steps; its step counter reports the total, as move reports a position
                    steps += Integer.parseInt(cmd.group(2));
                    reportSteps();
                } else if (cmd.group(1).equals("broadcast") && !cmd.group(2).isEmpty()) {
                    // a broadcast as the system or an alarm sends it, e.g. the background service's nightly "logout"
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(cmd.group(2)));
                } else if (cmd.group(1).equals("menu") && item != null) {
                    shadowOf(top).getOptionsMenu().performIdentifierAction(item.getItemId(), 0);
                } else if (view == null || cmd.group(1).equals("menu")) {
                    System.out.println("? no " + (cmd.group(1).equals("menu") ? "menu item " : "view ") + cmd.group(2)
                            + " (tap ID[#N] | tap \"TEXT\"[#N] | longtap ID[#N] | longtap \"TEXT\"[#N] | type ID[#N] TEXT | menu ID | menu \"TEXT\" | move LAT LON | step N | back | broadcast ACTION | quit)");
                    continue;
                } else if (cmd.group(1).equals("tap") || cmd.group(1).equals("longtap")) {
                    tap(view, cmd.group(1).equals("longtap"));
                } else if (cmd.group(1).equals("type") && field(view) != null) {
                    field(view).setText(cmd.group(3));
                } else if (cmd.group(1).equals("type")) {
                    System.out.println("? no field to type into in " + cmd.group(2) + " (tap it, then its keypad's keys)");
                    continue;
                }
                settle();
                if (stack.isEmpty()) break;
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper until the app is idle (no request in flight, for at most 30 s), opens what it started,
     * closes what it finished, prints the top screen.
     */
    private void settle() throws InterruptedException {
        for (int quiet = 0, busy = 0; quiet < 20; ) {
            Thread.sleep(50);
            // the app's clock moves with the wall clock, as on a device (double-tap guards, delayed tasks)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            IntentForResult next = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
            ActivityController<? extends Activity> gone = null;
            for (ActivityController<? extends Activity> screen : stack) if (screen.get().isFinishing()) gone = screen;
            Intent service;
            ShadowAlarmManager.ScheduledAlarm alarm = dueAlarm();
            // the step counter reports its total to a new listener, as a device's does once it is registered
            SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
            if (stepListeners.addAll(shadowOf(sensors).getListeners())) reportSteps();
            if (next != null && next.intent.getComponent() == null) {
                // an intent for another app (the installer, the dialer, a browser): printed, not opened
                System.out.println("-> " + next.intent);
                quiet = 0;
            } else if (next != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // the screen below pauses, the new one comes up, then the one below stops
                    ActivityController<? extends Activity> below = stack.peek().pause();
                    stack.push(Robolectric.buildActivity(cls, next.intent).setup());
                    below.stop();
                    startedBy.put(stack.peek().get(), next);
                } catch (ClassNotFoundException e) {
                    System.out.println("! no screen " + next.intent.getComponent().getClassName());
                }
                quiet = 0;
            } else if (gone != null && gone != stack.peek()) {
                // a screen that finished below the top (home after a sign-out) is destroyed where it is
                stack.remove(gone);
                startedBy.remove(gone.destroy().get());
                quiet = 0;
            } else if (gone != null && stack.size() == 1) {
                // the last screen finished (home's 退出系统): the app closes, as a device goes back to its launcher
                stack.pop().pause().stop().destroy();
                System.out.println("== closed: no screen is left");
                return;
            } else if (stack.size() > 1 && gone == stack.peek()) {
                // the finished screen pauses; the one below takes its result, restarts and resumes; then the finished one stops
                ActivityController<? extends Activity> finished = stack.pop().pause();
                Activity done = finished.get();
                IntentForResult asked = startedBy.remove(done);
                // started for a result: the result goes back to the screen that asked for it, before it resumes
                if (asked != null && asked.requestCode >= 0) {
                    shadowOf(stack.peek().get()).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().restart().resume();
                finished.stop().destroy();
                quiet = 0;
            } else if ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getComponent() != null) startService(service);
                quiet = 0;
            } else if ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
                // the location service, which the system binds (see run), stays
                String name = service.getComponent() != null ? service.getComponent().getClassName() : null;
                if (services.containsKey(name) && !name.equals(LocationService.class.getName())) services.remove(name).destroy();
                quiet = 0;
            } else if (alarm != null) {
                // an alarm goes off when it is due by its own clock (the reminder tick, the nightly sign-out); a repeating
                // one goes on from now, as on a device, which does not replay the intervals it missed
                AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
                shadowOf(alarms).fireAlarm(alarm);
                if (alarm.interval > 0) alarms.setRepeating(alarm.type, now(alarm.type) + alarm.interval, alarm.interval, alarm.operation);
                quiet = 0;
            } else if (OkHttpClientManager.getClinet().dispatcher().runningCallsCount() == 0 || ++busy > 600) {
                quiet++;
            }
        }
        print(stack.peek().get());
    }

    /** The step counter reports the steps it has counted (since the start) to its listeners. */
    private void reportSteps() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{steps}).build(), stepCounter);
    }

    /** The first alarm due by its own clock: the RTC types by the wall clock, the others by the time since boot. */
    private static ShadowAlarmManager.ScheduledAlarm dueAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.triggerAtTime <= now(alarm.type)) return alarm;
        }
        return null;
    }

    private static long now(int alarmType) {
        return alarmType == AlarmManager.RTC || alarmType == AlarmManager.RTC_WAKEUP ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        PopupWindow popup = popup(activity);
        if (popup != null) {
            System.out.println("-- popup");
            print(popup.getContentView(), "");
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            String id = idName(activity, menu.getItem(i).getItemId());
            if (menu.getItem(i).isVisible()) System.out.println("-- menu" + (id != null ? " #" + id : "") + " \"" + menu.getItem(i).getTitle() + "\"");
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shownNotifications.add(n)) System.out.println("-- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        return idName(view.getContext(), view.getId());
    }

    /** The name of a resource id; ids made at run time (1, 2, ...) or none (0, -1) have none. */
    private static String idName(Context context, int id) {
        if (id <= 0xffffff) return null;
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Creates the service the intent names, unless it runs, and starts it, as the system does. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            services.get(name).withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            System.out.println("! no service " + name);
        }
    }

    /**
     * A tap (or long tap) on a view that takes no click goes to the one clickable view in it (a labelled box's control);
     * it reaches the first view up from there that takes it, or the item of the list or grid it stands in.
     */
    private static void tap(View view, boolean longTap) {
        List<View> inside = new ArrayList<>();
        if (!view.isClickable()) clickables(view, inside);
        for (View v = inside.size() == 1 ? inside.get(0) : view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!longTap) list.performItemClick(v, position, list.getItemIdAtPosition(position));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (longTap ? v.isLongClickable() : v.isClickable()) {
                if (longTap) v.performLongClick(); else v.performClick();
                return;
            }
        }
    }

    private static void clickables(View view, List<View> found) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.isClickable()) found.add(child);
            else clickables(child, found);
        }
    }

    /** The popup window shown last, while it shows over this screen's window. */
    private static PopupWindow popup(Activity activity) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing()
                && popup.getContentView().getApplicationWindowToken() == activity.getWindow().getDecorView().getApplicationWindowToken() ? popup : null;
    }

    /** The text field the view is, or the first one in it (a labelled box). */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) return field;
        }
        return null;
    }

    /** "ID" names the first view with that id, "ID#N" the N-th (from 1), "\"TEXT\"" a view showing that text; in the screen, its dialog or popup window. */
    private static View find(Activity activity, String name) {
        String[] parts = name.split("#(?=\\d+$)");
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), parts[0], found);
        Dialog dialog = shownDialog(activity);
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), parts[0], found);
        PopupWindow popup = popup(activity);
        if (popup != null) collect(popup.getContentView(), parts[0], found);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
    }

    /**
     * The latest dialog still shown over this screen (one closed over another leaves that one on the screen; a dialog
     * of another screen went with that screen's window).
     */
    private static Dialog shownDialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == activity)) return shown.get(i);
        }
        return null;
    }

    private static void collect(View view, String name, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (name.startsWith("\"") ? view instanceof TextView && name.equals("\"" + ((TextView) view).getText() + "\"")
                : name.equals(idName(view))) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), name, found);
        }
    }

    /** The visible item of the screen's options menu with that id name or "TEXT". */
    private static MenuItem menuItem(Activity activity, String name) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && (name.equals("\"" + item.getTitle() + "\"") || name.equals(idName(activity, item.getItemId())))) return item;
        }
        return null;
    }
}

package com.aldelin.ecommunity.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.ecommunity.common.view.module.enter.WelcomeActivity;
import com.aldelin.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the program with Robolectric as its Android host and the backend stand-in on 127.0.0.1:
 * boots MainApplication and the launcher WelcomeActivity, follows each activity the app starts,
 * prints each screen and reads "tap ID", "type ID TEXT", "back", "quit" from standard input.
 * It is no test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;
    private Dialog lastDialog;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(18080);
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
                } else if (view == null) {
                    System.out.println("? no view " + (cmd.length > 1 ? cmd[1] : "") + " (tap ID | type ID TEXT | back | quit)");
                    continue;
                } else if (cmd[0].equals("tap")) {
                    view.performClick();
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
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, next).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("! no screen " + next.getComponent().getClassName());
                }
                quiet = 0;
            } else if (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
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
        String id = view.getId() > 0 ? idName(view) : null;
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

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && id != 0 && dialog != null && dialog.isShowing()) view = dialog.findViewById(id);
        return view;
    }
}

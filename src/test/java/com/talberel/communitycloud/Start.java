/*
 * Plays a scripted session of the app: after MainActivity is up, each line of the calls file is
 * acted out and what follows is printed. Built-in words act on the screen, on system dialogs or on
 * intents, words in STAND_IN_LINES set up servers and devices, and any other line is sent as
 * "channel method [json]" to the current FlutterEngine. After each line settle() runs the main
 * looper and calls host(), which does Android's part: starting the activities and services the app
 * asked for, stopping services and tearing down finished activities. The activities list works as
 * a back stack whose last entry is the front screen, and services holds one controller per service
 * class name. Output lines are prefixed ">>" for input, "<-" for replies and "==" for what the
 * host did.
 */
package com.talberel.communitycloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the host): creates MainApplication, launches MainActivity,
 * then plays the Dart side's part from the calls file named by -Dcalls, one line each (see
 * README). Runs only when -Dcalls is given.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Kept at class load, so printing goes to this stream even if System.out is replaced later.
     */
    static final PrintStream out = System.out;
    /** Lines that stand-ins offer for the outside world, by their first word. */
    static final Map<String, Consumer<String>> STAND_IN_LINES = new HashMap<>();
    /**
     * Set by the "community" line and used by "station" lines, so a station line before any
     * community line fails with NullPointerException.
     */
    static standin.CommunityServer community;

    /** A stand-in server's start, from the words of its line. */
    interface ServerStart {
        void start(String[] words) throws java.io.IOException;
    }

    /**
     * Splits the rest of the line on whitespace and wraps an IOException in a RuntimeException,
     * since a Consumer cannot throw checked exceptions; "files 8080 web" reaches the start as
     * ["8080", "web"].
     */
    static Consumer<String> server(ServerStart start) {
        return rest -> {
            try {
                start.start(rest.trim().split("\\s+"));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        };
    }

    static {
        // files <port> <folder>: the update server serves that folder
        STAND_IN_LINES.put("files", server(words -> standin.FileServer.start(Integer.parseInt(words[0]), new java.io.File(words[1]))));
        // captcha <port> <seed>: the slider captcha server, its puzzles made from that seed
        STAND_IN_LINES.put("captcha", server(words -> new standin.CaptchaServer(Integer.parseInt(words[0]), Long.parseLong(words[1]))));
        // monitor <port> <folder>: the monitoring server, keeping uploaded files in that folder
        STAND_IN_LINES.put("monitor", server(words -> new standin.MonitorServer(Integer.parseInt(words[0]), new java.io.File(words[1]))));
        // openapi <port>: the video cloud's open API server (standin.OpenApiServer)
        STAND_IN_LINES.put("openapi", server(words -> new standin.OpenApiServer(Integer.parseInt(words[0]))));
        // community <port>: the community platform's server (standin.CommunityServer)
        STAND_IN_LINES.put("community", server(words -> community = new standin.CommunityServer(Integer.parseInt(words[0]))));
        // station <call number> <device code> <name>: a door station that the community server knows
        STAND_IN_LINES.put("station", rest -> {
            // The split limit of 3 lets the name contain spaces: "1001 D01 Front gate" gives the
            // name "Front gate".
            String[] words = rest.split("\\s+", 3);
            community.station(words[0], words[1], words[2]);
        });
        // sipcallee <number> answer|busy|none|noanswer: how that number answers calls (SIP stack stand-in)
        STAND_IN_LINES.put("sipcallee", rest -> {
            String[] words = rest.split("\\s+");
            standin.ShadowSipComponent.callee(words[0], words[1]);
        });
        // doorcall <number@community> <device code>: a door station calls in; doorbye: it hangs up
        STAND_IN_LINES.put("doorcall", rest -> {
            String[] words = rest.split("\\s+");
            standin.ShadowSipComponent.ring(words[0], words[1]);
        });
        STAND_IN_LINES.put("doorbye", rest -> standin.ShadowSipComponent.doorHangUp());
        // crash <message>: an uncaught exception on a thread of the app; the process end that
        // follows (System.exit) is held back, and the run goes on as the app's next start
        STAND_IN_LINES.put("crash", rest -> {
            // The earlier security manager is put back in the finally block even if the join is
            // interrupted; joining first makes the crash's handling end before the line is
            // printed.
            SecurityManager previous = System.getSecurityManager();
            System.setSecurityManager(new host.HeldExit());
            Thread thread = new Thread(() -> {
                throw new IllegalStateException(rest);
            });
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                System.setSecurityManager(previous);
            }
            out.println("== the app's process ended: " + rest);
        });
        // doorunit <address> <name> <id hex> [<uid> <secret hex>]: an ASR door unit in reach, and the
        // secret it holds for a uid (as the property's server issued it)
        STAND_IN_LINES.put("doorunit", rest -> {
            String[] words = rest.split("\\s+");
            standin.DoorUnit unit = new standin.DoorUnit(words[0], words[1], words[2]);
            // The unit gets a secret only when both uid and secret hex follow the id.
            if (words.length > 4) {
                unit.provision(words[3], words[4]);
            }
        });
        // brand <name>: the device's brand (Build.BRAND), as on a phone of that maker
        STAND_IN_LINES.put("brand", org.robolectric.shadows.ShadowBuild::setBrand);
        // notice <json extras>: the user opens a push notification
        STAND_IN_LINES.put("notice", rest -> {
            // A LinkedHashMap keeps the JSON key order, and every value becomes its string form:
            // {"id":3,"x":null} gives id="3" and x="null".
            Map<String, String> extras = new LinkedHashMap<>();
            try {
                ((Map<?, ?>) toJava(rest)).forEach((k, v) -> extras.put(String.valueOf(k), String.valueOf(v)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            RammusPlugin.openNotice(extras);
        });
    }

    /**
     * Back stack of activity controllers; index 0 is the first MainActivity, which host() never
     * removes.
     */
    final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by service class name, so a second start of a running service reuses its controller.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            // Without a calls file the test does nothing and passes.
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        // the phone plays any sound it is given (ring tones): 3 s long, ready at once
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // the phone's Bluetooth is off when the app starts
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        out.println("== " + app.getClass().getSimpleName() + " started");
        // MainActivity is fully set up before the first line is played, as the front of the stack.
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        out.println("== MainActivity started");
        try {
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped and not echoed.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println(">> " + line);
                play(line);
                // Each line gets about 50 ms for the app to react before the next one.
                settle(50);
            }
        } finally {
            // Torn down newest first, and even when a line throws, so every activity still goes
            // through pause, stop and destroy.
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).pause().stop().destroy();
            }
            out.println("== app stopped");
        }
    }

    void play(String line) throws Exception {
        // Split into at most three parts, so the third part keeps its spaces (JSON arguments,
        // text); rest is everything after the first word.
        String[] parts = line.split("\\s+", 3);
        String word = parts[0];
        String rest = line.substring(word.length()).trim();
        // A word not handled here falls through to the STAND_IN_LINES lookup and then to a Dart
        // call.
        switch (word) {
            case "wait":
                settle(Long.parseLong(rest));
                return;
            case "screen":
                screen();
                return;
            case "back":
                // A showing dialog gets the back press before the front activity does.
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    front().onBackPressed();
                }
                return;
            case "click":
                find(parts[1]).performClick();
                return;
            case "seek":
                // a drag from where the bar is to the given progress
                SeekBar seekBar = (SeekBar) find(parts[1]);
                SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
                listener.onStartTrackingTouch(seekBar);
                int target = Integer.parseInt(parts[2]);
                // Moves in steps of 10 toward the target and lands on it exactly: from 20 to 55 it
                // sets 30, 40, 50, then 55; if the target equals the current progress only the
                // final set runs.
                int step = target >= seekBar.getProgress() ? 10 : -10;
                for (int p = seekBar.getProgress() + step; step > 0 ? p < target : p > target; p += step) {
                    seekBar.setProgress(p);
                }
                seekBar.setProgress(target);
                listener.onStopTrackingTouch(seekBar);
                return;
            case "tap":
                // Split without a limit, so at[2] and at[3] are the two coordinates after the view
                // id.
                String[] at = line.split("\\s+");
                host.Touch.tap(find(parts[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]));
                return;
            case "drag":
                String[] to = line.split("\\s+");
                // Takes four numbers after the view id and an optional sixth value that defaults
                // to 0.
                host.Touch.drag(find(parts[1]), Float.parseFloat(to[2]), Float.parseFloat(to[3]), Float.parseFloat(to[4]),
                        Float.parseFloat(to[5]), to.length > 6 ? Long.parseLong(to[6]) : 0);
                return;
            case "text":
                ((TextView) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                return;
            case "view":
                // Split with limit 4, so the optional JSON creation parameters in words[3] may
                // contain spaces.
                createView(parts[1], line.split("\\s+", 4));
                return;
            case "list":
                // the files an app job wrote
                java.io.File[] files = new java.io.File(rest).listFiles();
                // listFiles gives null for a path that is missing or not a folder; then nothing is
                // printed.
                for (java.io.File file : files == null ? new java.io.File[0] : files) {
                    out.println("   " + file.getPath() + " (" + file.length() + " bytes)");
                }
                return;
            case "answer":
                answer(rest.equals("yes"));
                return;
            case "intent":
                startComponent(intentOf(parts[1], parts.length > 2 ? parts[2] : null));
                return;
            default:
        }
        // Looked up only after the built-in words, so a built-in word always takes precedence.
        Consumer<String> standIn = STAND_IN_LINES.get(word);
        if (standIn != null) {
            standIn.accept(rest);
            return;
        }
        // Any other line is "channel method [json]"; a line with a single word throws
        // ArrayIndexOutOfBoundsException here.
        callDart(parts[0], parts[1], parts.length > 2 ? toJava(parts[2]) : null);
    }

    /** Sends one method call from "Dart" and prints its reply. */
    void callDart(String channel, String method, Object args) {
        final String name = channel + " " + method;
        // An array so the reply lambda can mark that an answer came.
        final boolean[] replied = {false};
        boolean handled = FlutterEngine.current.getDartExecutor().dispatch(channel,
                new io.flutter.plugin.common.MethodCall(method, args), reply -> {
                    // A null reply is printed as notImplemented, a one-element array as the
                    // result, and otherwise elements 0 and 1 as error code and message.
                    String text;
                    if (reply == null) {
                        text = "notImplemented";
                    } else if (((Object[]) reply).length == 1) {
                        text = String.valueOf(((Object[]) reply)[0]);
                    } else {
                        Object[] e = (Object[]) reply;
                        text = "error " + e[0] + ": " + e[1];
                    }
                    out.println("<- " + name + ": " + text);
                    replied[0] = true;
                });
        // dispatch returns false when nothing handles the channel, and the callback then never
        // runs.
        if (!handled) {
            out.println("<- " + name + ": no handler on the channel");
            return;
        }
        // the next frame (layout of what the call showed) comes before any answer from the network
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        settle(50);
        // A reply that comes after this wait is still printed by the callback, later in the
        // output.
        if (!replied[0]) {
            out.println("<- " + name + ": no reply");
        }
    }

    void createView(String viewType, String[] words) throws Exception {
        // The words are "view <type> <id> [json]", so the id is words[2].
        int id = Integer.parseInt(words[2]);
        Object params = words.length > 3 ? toJava(words[3]) : null;
        PlatformViewFactory factory = FlutterEngine.current.getPlatformViewRegistry().getFactory(viewType);
        if (factory == null) {
            out.println("<- view " + viewType + ": no factory");
            return;
        }
        // The view is made with the front activity as context and added to the engine's view host
        // so it takes part in layout.
        PlatformView view = factory.create(front(), id, params);
        FlutterEngine.current.getViewHost().addView(view.getView());
        out.println("<- view " + viewType + " " + id + ": " + view.getView().getClass().getName()
                + (view.getView() instanceof TextView ? " \"" + ((TextView) view.getView()).getText() + "\"" : ""));
    }

    Intent intentOf(String component, String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        // A leading dot names a class in the app's package: ".MainActivity" becomes the package
        // name followed by ".MainActivity".
        intent.setClassName(app, component.startsWith(".") ? app.getPackageName() + component : component);
        if (extras != null) {
            JSONObject json = new JSONObject(extras);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // After convert, whole numbers that fit an int are Integer extras and booleans
                // stay Boolean; larger numbers, decimals, nested objects and null all go in as
                // strings.
                Object value = convert(json.get(key));
                if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        return intent;
    }

    /** The user's answer to the newest system dialog the app opened: enable Bluetooth, permissions. */
    void answer(boolean yes) {
        Activity activity = front();
        // Answers the next dialog the front activity started for a result; with none pending only
        // a note is printed.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            out.println("== no system dialog to answer");
            return;
        }
        Intent data = null;
        int resultCode = yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(request.intent.getAction())) {
            // For the enable request the adapter's enabled state follows the answer before the
            // result is delivered.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(yes);
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Each requested permission gets its own result, and a refusal also sets the rationale
            // flag the way Android does after a first refusal.
            for (String name : names) {
                // as Android after a first refusal
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, !yes);
            }
            if (yes) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            // Permission requests always come back RESULT_OK; a refusal is carried only in the
            // per-permission results.
            resultCode = Activity.RESULT_OK;
        }
        out.println("== " + (yes ? "accepted: " : "refused: ") + request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /** Starts an activity or service, or stops a service, as Android does for the app. */
    @SuppressWarnings("unchecked")
    void startComponent(Intent intent) throws Exception {
        // An intent for another package is printed and not started.
        if (!intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            out.println("== intent to another app: " + intent.getComponent().flattenToShortString() + " " + intent.getExtras());
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        // A single-top activity that is already in front gets the intent through pause, newIntent
        // and resume instead of a new instance.
        if (Activity.class.isAssignableFrom(type) && type == front().getClass() && RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            out.println("== new intent to " + type.getSimpleName());
            activities.get(activities.size() - 1).pause().newIntent(intent).resume();
        } else if (Activity.class.isAssignableFrom(type)) {
            out.println("== start " + type.getSimpleName());
            activities.add(Robolectric.buildActivity((Class<Activity>) type, intent).setup());
        } else if (Service.class.isAssignableFrom(type)) {
            // A service is created only on its first start; every start, including the first,
            // delivers onStartCommand with the new intent.
            ServiceController<? extends Service> controller = services.get(type.getName());
            if (controller == null) {
                out.println("== start service " + type.getSimpleName());
                controller = Robolectric.buildService((Class<Service>) type, intent).create();
                services.put(type.getName(), controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Runs the main looper and lets background work go on for about ms milliseconds. */
    void settle(long ms) {
        // Runs at least one round; each round moves the main looper 10 ms ahead and sleeps 10 ms
        // of real time so background threads can go on, so settle(50) makes about five rounds.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            host();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Finally runs everything already due on the main looper and lets host() act once more.
        shadowOf(Looper.getMainLooper()).idle();
        host();
    }

    /**
     * How many toasts have been printed so far.
     */
    int toasts;

    /** What Android does between steps: starts what the app asked for, ends what finished. */
    void host() {
        // Only the latest toast's text is printed, so several toasts shown within one step print
        // once.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        Application app = RuntimeEnvironment.getApplication();
        try {
            Intent next;
            // Implicit intents without a component are only printed; intents with one are started
            // through startComponent.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    startComponent(next);
                } else {
                    out.println("== intent " + next.getAction() + " " + next.getData() + " " + next.getExtras());
                }
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startComponent(next);
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                // A stop for a service that this run never started is ignored.
                ServiceController<? extends Service> controller = services.remove(next.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                    out.println("== stop service " + next.getComponent().getShortClassName());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (Iterator<Map.Entry<String, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> controller = it.next().getValue();
            // Services that stopped themselves are destroyed and forgotten, so a later start
            // creates them anew.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                it.remove();
                controller.destroy();
                out.println("== service stopped itself: " + controller.get().getClass().getSimpleName());
            }
        }
        // Walks down to index 1, so the first MainActivity is never removed; after a finished
        // activity is removed, the new top is resumed.
        for (int i = activities.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                activities.remove(i);
                controller.pause().stop().destroy();
                out.println("== finished " + controller.get().getClass().getSimpleName());
                if (!activities.isEmpty()) {
                    activities.get(activities.size() - 1).resume();
                }
            }
        }
    }

    Activity front() {
        return activities.get(activities.size() - 1).get();
    }

    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // "android:" marks a framework id, looked up by the name after those 8 characters, so
        // "android:button1" looks up button1; other names are looked up in the app's package.
        int id = idName.startsWith("android:") ? app.getResources().getIdentifier(idName.substring(8), "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        // Searches the showing dialog first, then the front activity, then every window newest
        // first.
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) {
            view = front().findViewById(id);
        }
        // The list of window root views is read by reflection from WindowManagerGlobal.
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = windows.get(i).findViewById(id);
        }
        if (view == null) {
            // A view that no search finds ends the run with this exception.
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    void screen() {
        out.println("screen: " + front().getClass().getName());
        print(front().getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.println("dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // windows that no activity or dialog owns (overlays)
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            // DecorView roots belong to activities and dialogs, so only other windows are listed
            // here.
            if (!window.getClass().getName().endsWith("DecorView")) {
                out.println("window: " + window.getClass().getName());
                print(window, "  ");
            }
        }
    }

    void print(View view, String indent) {
        String next = indent;
        // Ids below 0x7f000000 are framework ids, since the app's own resources use package 0x7f;
        // framework groups and stubs are not printed, but their children still are.
        boolean androidGroup = view.getId() < 0x7f000000 && (view instanceof ViewGroup || view instanceof android.view.ViewStub);
        // Views without an id, and ids at or below 0x01000000 such as ones from
        // View.generateViewId, are not printed.
        if (view.getId() != View.NO_ID && view.getId() > 0x01000000 && !androidGroup) {
            StringBuilder line = new StringBuilder(indent)
                    .append(view.getId() < 0x7f000000 ? "android:" : "")
                    .append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(" ")
                    .append(view.getWidth()).append("x").append(view.getHeight()).append(")");
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append("\"");
            }
            if (view.getVisibility() != View.VISIBLE) {
                line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
            }
            out.println(line);
            // Indentation grows only under a printed line, so wrappers that are skipped do not
            // deepen the nesting.
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), next);
            }
        }
    }

    /** JSON text or value to what Flutter's codec hands Java: maps, lists, Integer/Long/Double. */
    static Object toJava(String text) throws Exception {
        // nextValue also accepts bare values: "5" gives Integer 5, "\"a\"" gives "a", and "null"
        // gives null.
        return convert(new JSONTokener(text).nextValue());
    }

    static Object convert(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(convert(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        // A Long that fits an int becomes an Integer: 7 becomes Integer 7, while 3000000000 stays
        // Long and decimals come back unchanged as Double.
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json;
    }
}

package com.quanevan.tyty.inst.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The start runner (not a test): boots the app under Robolectric, shows the launcher and reads
 * commands on standard input, printing the screen as text after each:
 * screen | tap ID-OR-TEXT | tap ID N | type ID TEXT | enter ID | item LIST-ID N | scroll LIST-ID N | pull ID down|up |
 * key N | back | quit.
 * Run: mvn -q test-compile exec:java [-Ddata=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp") // a tall screen, so that lists lay out all their rows
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the device's media player: any audio file plays, as a minute of sound
        // the device has a camera
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        // the device's media store: the pictures and videos in the app's Pictures and Movies folders
        DeviceMedia.install();
        DeviceMedia.addPicture("blue.png", 0xFF2E9BF0);
        DeviceMedia.addPicture("red.png", 0xFFE53935);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
        // the device's microphone: each recording hears a second of a plain tone
        app.homework.PlainSound.install(32_000);
        midiDevice();
        // animations end at once: this host plays an animation's frames together, each moving the
        // clock on, so the music player's turning disc would move the song on by its 40 seconds
        android.animation.ValueAnimator.setDurationScale(0);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class);
        stack.add(Robolectric.buildActivity(LauncherActivity.class, launch).setup());
        settle();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit") || line.equals("exit")) break;
            try {
                System.out.println(command(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                break;
            }
        }
    }

    /** The device speaks MIDI, with one plain keyboard plugged in (the command "key N" plays key N on it). */
    public static void midiDevice() {
        MidiKeyboard.install();
    }

    String command(String line) {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "screen":
                break;
            case "tap":
                View target = words.length == 3 && words[2].matches("\\d+") ? nth(words[1], Integer.parseInt(words[2])) : null;
                if (target == null) target = find(line.substring(4).trim()); // no such id: the whole text
                if (target == null) return "no view: " + line.substring(4).trim();
                click(target);
                break;
            case "type":
                View field = find(words[1]);
                if (!(field instanceof TextView)) return "no text field: " + words[1];
                field.requestFocus(); // as a finger puts the cursor in it: the field left before loses the focus
                ((TextView) field).setText(words.length > 2 ? words[2] : "");
                break;
            case "enter":
                View edited = find(words.length > 1 ? words[1] : "");
                if (!(edited instanceof TextView)) return "no text field: " + (words.length > 1 ? words[1] : "");
                // the keyboard's action key (search, done ...) as the field's options name it
                int action = ((TextView) edited).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                ((TextView) edited).onEditorAction(action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED
                        ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                break;
            case "key":
                if (words.length < 2 || !words[1].matches("\\d+")) return "key N";
                MidiKeyboard.play(Integer.parseInt(words[1]));
                try {
                    Thread.sleep(200); // the port's reader takes the key in
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                break;
            case "item":
                View list = list(find(words[1]));
                if (list == null) return "no list: " + words[1];
                if (!item(list, Integer.parseInt(words[2].trim()))) return "no item " + words[2];
                break;
            case "scroll":
                View scrolled = list(find(words[1]));
                if (scrolled == null) return "no list: " + words[1];
                scrollTo(scrolled, Integer.parseInt(words[2].trim()));
                break;
            case "pull":
                View pulled = find(words[1]);
                if (pulled == null || words.length < 3) return "pull ID down|up";
                pull(pulled, words[2].trim().equals("down"));
                break;
            case "back":
                back();
                break;
            default:
                return "commands: screen | tap ID-OR-TEXT | tap ID N | type ID TEXT | enter ID | item LIST-ID N | scroll LIST-ID N | pull ID down|up | key N | back | quit";
        }
        settle();
        return stack.isEmpty() ? "" : screen();
    }

    // ---- windows ----

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The root views of all windows, the top-most last (activities, dialogs, popups). */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown() || v.getVisibility() == View.VISIBLE) all.add(v);
            }
            return all;
        } catch (ReflectiveOperationException e) {
            List<View> one = new ArrayList<>();
            one.add(top().getWindow().getDecorView());
            return one;
        }
    }

    /** The window on top: the newest dialog or popup, else the top activity's own. */
    private View topRoot() {
        List<View> activityWindows = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) activityWindows.add(c.get().getWindow().getDecorView());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!activityWindows.contains(roots.get(i))) return roots.get(i);
        }
        return top().getWindow().getDecorView();
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            // a second passes, as between a person's taps: animations, delayed and background work end
            for (int step = 0; step < 10; step++) {
                awaitBackgroundWork();
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            if (next == null) {
                Activity current = top();
                next = Shadows.shadowOf(current).getNextStartedActivity();
            }
            if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(next);
                continue;
            }
            if (next != null && next.getComponent() == null) { // another system screen: camera, gallery
                answerDevice(next);
                continue;
            }
            if (next != null) {
                start(next);
                continue;
            }
            if (top().isFinishing()) {
                finishTop();
                if (stack.isEmpty()) return;
                continue;
            }
            return;
        }
    }

    /**
     * Lets the work off the main thread finish (up to two seconds), as it would while a user looks:
     * the app's own, and the image library's (its threads load and decode the pictures).
     */
    private static void awaitBackgroundWork() {
        for (int i = 0; i < 200 && (i == 0 || busy()); i++) {
            try {
                Thread.sleep(i == 0 ? 5 : 10); // work just handed on starts first
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean busy() {
        java.util.concurrent.Executor app = com.quanevan.tyty.common.app.AppConfig.services.executor;
        if (app instanceof java.util.concurrent.ThreadPoolExecutor && ((java.util.concurrent.ThreadPoolExecutor) app).getActiveCount() > 0) return true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("glide-") && thread.getState() == Thread.State.RUNNABLE) return true;
        }
        return false;
    }

    /** The device's permission prompt, answered as a user who allows. */
    private void allow(Intent prompt) {
        String[] names = prompt.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(names);
        Shadows.shadowOf(top()).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /**
     * The device's camera takes a small plain photo (into the file it is given, if any) or records
     * a short video; its gallery gives a small plain picture.
     */
    private void answerDevice(Intent asked) {
        Intent answer = deviceAnswer(top(), asked);
        if (answer != null) Shadows.shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    /** What the device's camera or gallery hands back for the request (null for another request). */
    public static Intent deviceAnswer(Activity app, Intent asked) {
        boolean camera = android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction());
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E9BF0);
        Intent result = new Intent();
        android.net.Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(asked.getAction())) {
            java.io.File video = new java.io.File(DeviceMedia.movies(), "recorded" + System.nanoTime() + ".mp4");
            write(video, new byte[1024]);
            return result.setData(android.net.Uri.fromFile(video));
        } else if (camera && output != null) {
            String path = util.FileUtils.getPathFromUri(app, output);
            write(new java.io.File(path), png(picture));
        } else if (camera) {
            result.putExtra("data", picture);
        } else if (Intent.ACTION_GET_CONTENT.equals(asked.getAction())) {
            java.io.File file = new java.io.File(app.getCacheDir(), "gallery.png");
            write(file, png(picture));
            result.setData(android.net.Uri.fromFile(file));
        } else {
            return null;
        }
        return result;
    }

    private static byte[] png(android.graphics.Bitmap picture) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void write(java.io.File file, byte[] bytes) {
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(bytes);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            // the screen under the new one is paused, as on a device, so it hears that it is shown again
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("cannot start " + intent);
        }
    }

    /** The result as the device delivers it: a copy through a parcel, sharing no objects with the screen that set it. */
    public static Intent delivered(Intent result) {
        if (result == null) return null;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Activity finished = done.get();
        int code = Shadows.shadowOf(finished).getResultCode();
        Intent data = delivered(Shadows.shadowOf(finished).getResultIntent());
        done.pause().stop().destroy();
        if (stack.isEmpty()) return;
        Activity previous = top();
        Intent request = finished.getIntent();
        try {
            Shadows.shadowOf(previous).receiveResult(request, code, data);
        } catch (RuntimeException noRequest) {
            // started without a request code: no result to deliver
        }
        stack.get(stack.size() - 1).resume();
    }

    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            return;
        }
        List<View> roots = roots();
        View root = topRoot();
        if (roots.size() > 1 && root != top().getWindow().getDecorView()) {
            // a popup window: dismiss it as a device's back key would
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                    android.view.KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
                    android.view.KeyEvent.KEYCODE_BACK));
            return;
        }
        top().onBackPressed();
    }

    // ---- finding and acting ----

    /** The n-th (from 0) shown view with the id on the top screen (`tap ID N`: one of a grid's cells). */
    private View nth(String id, int n) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        collect(roots.get(roots.size() - 1), id, found);
        return n < found.size() ? found.get(n) : null;
    }

    private static void collect(View v, String id, List<View> found) {
        if (!v.isShown()) return;
        if (id.equals(idName(v))) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    private View find(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View byId = findBy(roots.get(i), key, true);
            if (byId != null) return byId;
            View byText = findBy(roots.get(i), key, false);
            if (byText != null) return byText;
            View startingWith = findBy(roots.get(i), key, null);
            if (startingWith != null) return startingWith;
        }
        return null;
    }

    /** byId: the id's name; false: the exact text; null: a text that starts with the key. */
    private View findBy(View v, String key, Boolean byId) {
        if (!v.isShown()) return null;
        boolean match = byId == null
                ? v instanceof TextView && ((TextView) v).getText().toString().startsWith(key)
                : byId ? key.equals(idName(v)) : v instanceof TextView && key.contentEquals(((TextView) v).getText());
        if (match) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findBy(g.getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A finger's press and release over the middle of the view (brought into view first): what is
     * under it takes the touch, as on a device, so a disabled view takes it and does nothing. A view
     * with no room on the screen is clicked instead.
     */
    private void click(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (v.getWidth() > 0 && v.getHeight() > 0 && x < root.getWidth() && y < root.getHeight()) {
            long time = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
            if (!up.isEnabled()) return;
        }
        press(v);
    }

    private static void press(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners() || at instanceof CompoundButton) {
                at.performClick();
                return;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    private boolean item(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            if (n >= a.getCount()) return false;
            scrollTo(a, n);
            View child = a.getChildAt(n - a.getFirstVisiblePosition());
            return a.performItemClick(child, n, a.getItemIdAtPosition(n));
        }
        if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            scrollTo(r, n);
            RecyclerView.ViewHolder holder = r.findViewHolderForAdapterPosition(n);
            if (holder == null) return false;
            press(holder.itemView);
            return true;
        }
        return false;
    }

    /** The list itself, or the first list inside it (a pull-to-refresh frame holds one). */
    private static View list(View v) {
        if (v == null || v instanceof AdapterView || v instanceof RecyclerView || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View inner = list(((ViewGroup) v).getChildAt(i));
            if (inner instanceof AdapterView || inner instanceof RecyclerView) return inner;
        }
        return v;
    }

    /** Brings row n of a list into view, as a person's scroll would. */
    private static void scrollTo(View list, int n) {
        if (list instanceof AdapterView) {
            ((AdapterView<?>) list).setSelection(n);
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** A finger's drag over the view: down from its upper part (pull to refresh) or up from its lower part (load more). */
    private void pull(View v, boolean down) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float from = at[1] + v.getHeight() * (down ? 0.2f : 0.8f);
        float by = (down ? 1 : -1) * 200 * v.getResources().getDisplayMetrics().density;
        View root = v.getRootView();
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 20,
                    android.view.MotionEvent.ACTION_MOVE, x, from + by * step / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 220, android.view.MotionEvent.ACTION_UP, x, from + by, 0));
    }

    // ---- printing ----

    private android.widget.Toast lastToast;

    private String screen() {
        StringBuilder out = new StringBuilder();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        out.append("== ").append(top().getClass().getSimpleName());
        View root = topRoot();
        if (root != top().getWindow().getDecorView()) out.append(" (a dialog or popup over it)");
        out.append('\n');
        print(root, "", out);
        return out.toString();
    }

    private static String idName(View v) {
        if (v.getId() <= 0 || (v.getId() >>> 24) == 0) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void print(View v, String indent, StringBuilder out) {
        print(v, indent, out, "");
    }

    /** around: the id name of the nearest view around this one that has an id. */
    private static void print(View v, String indent, StringBuilder out, String around) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        boolean interesting = !id.isEmpty() || v instanceof TextView || v.hasOnClickListeners()
                || v instanceof AdapterView || v instanceof RecyclerView
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
        String next = indent;
        if (interesting) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (!id.isEmpty()) out.append(" #").append(id);
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                out.append(" \"").append(text).append('"');
                if (v instanceof EditText && ((EditText) v).getHint() != null) {
                    out.append(" hint=\"").append(((EditText) v).getHint()).append('"');
                }
            }
            if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (v instanceof android.widget.ImageView) out.append(image(((android.widget.ImageView) v).getDrawable()));
            out.append(side(v));
            if (!v.isEnabled()) out.append(" (disabled)");
            out.append('\n');
            next = indent + "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), next, out, id.isEmpty() ? around : id);
            int rows = v instanceof AdapterView ? ((AdapterView<?>) v).getCount()
                    : v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
            if (rows > g.getChildCount()) {
                out.append(next).append("(").append(g.getChildCount()).append(" of ").append(rows)
                        .append(" rows shown: scroll ").append(id.isEmpty() ? around : id).append(" N)\n");
            }
        }
    }

    /** The image resource that a picture shows (as " img=name"), where it comes from the app's resources. */
    private static String image(android.graphics.drawable.Drawable drawable) {
        if (drawable == null) return "";
        int res = Shadows.shadowOf(drawable).getCreatedFromResId();
        if (res == 0) return " img";
        try {
            return " img=" + org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
        } catch (RuntimeException e) {
            return " img";
        }
    }

    /** Where a view sits in its frame, where it is put to one side (a switch's knob): " (at left)" or " (at right)". */
    private static String side(View v) {
        if (!(v.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams)) return "";
        int gravity = ((android.widget.FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
        if (gravity == -1) return "";
        int horizontal = android.view.Gravity.getAbsoluteGravity(gravity, v.getLayoutDirection()) & android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == android.view.Gravity.RIGHT ? " (at right)" : horizontal == android.view.Gravity.LEFT ? " (at left)" : "";
    }
}

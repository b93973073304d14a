package cn.braletor.ott.education;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.webkit.CookieSyncManager;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The TV box, as far as the app sees it: launches activities as the box's shell does, follows the
 * activities and services the app starts, delivers remote keys to the focused window, and saves the
 * screen as a picture. Used by the start command (BoxShell) and by the tests.
 */
public class Box {

    /**
     * One open activity. requestCode is -1 for activities launched by the shell, so popping them
     * delivers no result.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents that no class or manifest entry of the app could resolve. Tests can check these
     * instead of failing.
     */
    public final List<Intent> outside = new ArrayList<>();

    public Box() {
        // a TV box has no touch screen: views take focus from the remote
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the host's media player plays any stream: one minute long, ready after 200 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 200));
        // on a device the WebView provider allows the cookie manager once a WebView exists
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    public Activity launch(Intent intent) {
        push(intent, -1);
        // Gives the new activity half a second to start whatever it starts on creation.
        settle(500);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the app run for about ms milliseconds of real and looper time, following what it starts. */
    public void settle(long ms) {
        // The do-while runs at least one slice even when ms is 0. Each slice advances both the
        // looper and the wall clock by 20 ms, so posted delays and real network replies both
        // progress.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt returns at once, skipping the final drain.
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs what is still queued so that the caller sees a settled state.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Subscribes and runs the main looper until the request ends (models deliver on the main thread). */
    public static <T> TestObserver<T> await(Observable<T> observable) {
        // test() subscribes at once, so the request starts before the loop.
        TestObserver<T> observer = observable.test();
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first value or error, not at completion. After 10 s the observer is
        // returned as it is, possibly empty.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return observer;
    }

    /** Waits until the current activity is of the given class, or the time is up. */
    public boolean waitFor(Class<? extends Activity> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (cls.isInstance(current())) return true;
            settle(100);
        }
        // Checks once more after the last settle, which may have brought the activity up.
        return cls.isInstance(current());
    }

    private void follow() {
        // Each pass handles one event and then rescans, until a pass finds nothing new.
        for (boolean changed = true; changed; ) {
            changed = false;
            // Starts are followed before finishes. An activity that starts another and finishes
            // itself is popped while no longer on top, so it neither delivers a result nor
            // restarts the one below.
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Activity activity = stack.get(i).controller.get();
                ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
                if (next != null) {
                    push(next.intent, next.requestCode);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    pop(i);
                    changed = true;
                }
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        ActivityInfo info;
        try {
            // A missing component (null) or an unknown class also lands in the catch below.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Throws for activities absent from the manifest; these count as started outside the
            // app.
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (Exception e) {
            outside.add(intent);
            System.out.println("box: started outside the app: " + intent);
            return;
        }
        for (int i = 0; i < stack.size(); i++) {
            Entry e = stack.get(i);
            // Both the flag and a singleTask launch mode reuse the lowest matching instance
            // instead of adding a new one.
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            if (clearTop && e.controller.get().getClass() == cls) {
                // Finishes everything above the reused instance, top first.
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).controller.get().finish();
                    pop(stack.size() - 1);
                }
                e.controller.newIntent(intent);
                e.controller.resume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1).controller;
            // A finishing top is left to follow(), which pops and destroys it.
            if (!top.get().isFinishing()) top.pause().stop();
        }
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(controller, intent, requestCode));
        // Robolectric's Activity.getCurrentFocus() reports only what its shadow is told
        Activity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((old, now) -> shadowOf(activity).setCurrentFocus(now));
        shadowOf(activity).setCurrentFocus(decor.findFocus());
    }

    private void pop(int index) {
        Entry gone = stack.remove(index);
        Activity finished = gone.controller.get();
        // Checked after removal: the entry was on top exactly when its index now equals the size.
        boolean wasTop = index == stack.size();
        gone.controller.pause().stop().destroy();
        if (stack.isEmpty() || !wasTop) return;
        Entry top = stack.get(stack.size() - 1);
        // Results go only to the activity directly below, and only for starts made for a result.
        if (gone.requestCode >= 0) {
            shadowOf(top.controller.get()).receiveResult(gone.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        // The newly exposed activity is brought back unless it is itself finishing.
        if (!top.controller.get().isFinishing()) top.controller.restart().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Creates the service, then delivers one start with flags 0 and start id 1. A failure
            // is only logged.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("box: service not started: " + intent + " " + e);
        }
    }

    /** Destroys the activities still open, top first, so that their requests end with them. */
    public void close() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1).controller;
            // Only the top is still resumed; those below were paused and stopped when covered.
            if (top) controller.pause().stop();
            controller.destroy();
        }
    }

    /** The showing dialog on top of the current activity, if any. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is checked. Once it is dismissed there is none,
        // even if an older one still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root view of a showing popup window (it sits above the activity or dialog), if any. */
    public View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
    }

    /**
     * Presses a remote key (up, down, left, right, ok, back) on the focused window. As the view root
     * does, an arrow that no view handles moves the focus to the next view in that direction.
     */
    public void press(String key) {
        int code, direction = 0;
        switch (key) {
            case "up": code = KeyEvent.KEYCODE_DPAD_UP; direction = View.FOCUS_UP; break;
            case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; direction = View.FOCUS_DOWN; break;
            case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; direction = View.FOCUS_LEFT; break;
            case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; direction = View.FOCUS_RIGHT; break;
            case "ok": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case "back": code = KeyEvent.KEYCODE_BACK; break;
            default: throw new IllegalArgumentException("unknown key: " + key);
        }
        View popup = popup();
        Dialog dialog = dialog();
        // A showing dialog receives the keys instead of the activity.
        Window.Callback target = dialog != null ? dialog : current();
        Window window = dialog != null ? dialog.getWindow() : current() == null ? null : current().getWindow();
        // Without an activity or window the key is dropped.
        if (target == null || window == null) return;
        boolean handled = send(popup, target, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (!handled && direction != 0) {
            ViewGroup root = (ViewGroup) (popup != null ? popup : window.getDecorView());
            View focused = root.findFocus();
            // With nothing focused, the search starts from the root, as for a first arrow press.
            View next = focused != null ? focused.focusSearch(direction) : FocusFinder.getInstance().findNextFocus(root, null, direction);
            if (next != null) next.requestFocus(direction);
        }
        // The key-up is sent even when the focus was moved here.
        send(popup, target, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A showing popup window takes the keys before the window under it. */
    private static boolean send(View popup, Window.Callback target, KeyEvent event) {
        return popup != null ? popup.dispatchKeyEvent(event) : target.dispatchKeyEvent(event);
    }

    /** Types text into the focused view, as the box's on-screen keyboard would. */
    public void type(String text) {
        Dialog dialog = dialog();
        Window.Callback target = dialog != null ? dialog : current();
        View popup = popup();
        // Each character becomes its down/up events, with meta keys where the character needs
        // them.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            send(popup, target, event);
        }
    }

    public View focused() {
        View popup = popup();
        if (popup != null) return popup.findFocus();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView().findFocus();
        return current() == null ? null : current().getWindow().getDecorView().findFocus();
    }

    /** "Activity / focused view" for the shell's print-out. */
    public String describe() {
        View f = focused();
        String view = "none";
        if (f != null) {
            view = f.getClass().getSimpleName();
            if (f.getId() != View.NO_ID) {
                try {
                    // Generated ids have no resource entry, so only the class name is shown.
                    view += " #" + f.getResources().getResourceEntryName(f.getId());
                } catch (RuntimeException ignored) {
                }
            }
        }
        return (current() == null ? "no activity" : current().getClass().getSimpleName())
                + (dialog() != null ? " + dialog" : "") + (popup() != null ? " + popup" : "") + " / focus: " + view;
    }

    /** Saves the screen (the activity, a showing dialog and a showing popup window) as a PNG. */
    public void screenshot(File file) throws Exception {
        Activity activity = current();
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor is 0×0, and a 1×1 bitmap keeps createBitmap from rejecting it.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            // Dims the activity by half (0x80 of 0xFF) under the dialog, which is drawn centred.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        View popup = popup();
        if (popup != null) {
            // drawn where the window manager placed it (showAsDropDown gives a top-left position)
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getLayoutParams();
            canvas.save();
            canvas.translate(at.x, at.y);
            popup.draw(canvas);
            canvas.restore();
        }
        // Creates the missing folders for the picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

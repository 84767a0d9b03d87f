/*
 * Drives the app under Robolectric through a chain of activities and prints what each one shows.
 * It starts from the activity that resolves for a MAIN/LAUNCHER intent in the app's own package.
 * For each screen, run lets the looper settle, prints the visible texts, dialogs and latest toast,
 * then clicks the first shown target from CLICKS. It then polls for the next started activity and
 * builds it itself, because Robolectric only records starts. One StubServer is started for the
 * whole class and shared by both runs. The view-tree walks (collect, withText, find) are all
 * depth-first.
 */
package com.privoza.tlt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Settings;
import stubserver.StubServer;

/**
 * Starts the app under Robolectric the way the launcher does (the manifest's application class,
 * then the MAIN/LAUNCHER activity), with the backend stand-in running, and prints what each
 * screen shows. It follows a user: the first launch agrees to the privacy dialog, goes through
 * the first-run guide ("take a look") to the main screen; a second launch goes from the splash
 * to the main screen (through the ad screen when an ad is due).
 * <p>
 * Run: {@code mvn -q test -Dtest=Launch} (not part of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Views clicked when shown, by resource name: the privacy dialog's "agree", the ad's skip, the
     * guide's "take a look".
     */
    private static final String[] CLICKS = {"string/agree", "id/rl_kill_ad", "id/tv_take_a_look"};
    /**
     * Upper bound on screens per run, so activities that keep starting one another cannot loop
     * forever; a run prints at most 8 screens.
     */
    private static final int MAX_SCREENS = 8;

    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A BindException means the port is already taken, which is reported and tolerated; server
        // then stays null and stopBackend stops nothing.
        try {
            server = new StubServer(Settings.load());
            server.start();
            System.out.println("backend stand-in started on port " + server.port());
        } catch (BindException e) {
            System.out.println("backend stand-in already running");
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void firstAndSecondLaunch() throws Exception {
        System.out.println("===== first launch");
        // Both runs share one test method, so the application and its stored preferences are not
        // reset between them; the second run starts from what the first left behind.
        run();
        System.out.println("===== second launch");
        run();
    }

    private void run() throws Exception {
        // Each pass of the loop handles one screen, and the loop ends either when no further
        // activity starts or after MAX_SCREENS.
        Activity activity = start(launcherIntent());
        for (int i = 0; i < MAX_SCREENS && activity != null; i++) {
            settle(1500);
            print(activity);
            act(activity);
            Intent next = waitForNextActivity(12000);
            if (next == null) {
                System.out.println("(stays on " + activity.getClass().getSimpleName() + ")");
                return;
            }
            activity = start(next);
        }
    }

    private Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage restricts resolution to this app; the first match is then set as an explicit
        // class name, because start() loads the activity class from the component.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: launcherIntent sets one, and waitForNextActivity passes on
        // only intents that have one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the window visible, so the isShown
        // checks made later see attached views.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper, the clock and the network (real threads) move on for a while. */
    private void settle(long millis) throws InterruptedException {
        // Real time paces the loop while the looper's clock jumps 100 ms per step. 1500 ms gives
        // at most about 30 steps, so up to about 3 s of scheduled work runs while real threads
        // such as network calls get 1.5 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Waits (real time, the clock moving along) until an activity is started. */
    private Intent waitForNextActivity(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent from the queue, so an implicit start
            // without a component is dropped here and waiting goes on.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return null;
    }

    private void print(Activity activity) {
        System.out.println("--- " + activity.getClass().getName());
        System.out.println("    texts: " + texts(activity.getWindow().getDecorView()));
        // getShownDialogs can still hold dismissed dialogs, hence the isShowing check; each dialog
        // has its own decor view outside the activity's tree.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("    dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        // Toasts are not cleared between screens, so this may repeat a toast from an earlier
        // screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private void collect(View view, List<String> out) {
        // isShown is false if this view or any ancestor is hidden or detached, so a hidden group's
        // whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are skipped, and newlines are flattened so each text prints on
            // one line.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first shown target of CLICKS (dialogs first); on the guide, pages to its end first. */
    private void act(Activity activity) throws InterruptedException {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        // Dialog roots come before the activity, so a dialog's button is found before a matching
        // view behind it.
        roots.add(activity.getWindow().getDecorView());
        if (click(roots, activity)) {
            return;
        }
        // Reached only when no CLICKS target was found. A "Guide" activity with a pager of more
        // than one page is jumped, without animation, to its last page, and the click is tried
        // once more. That second result is ignored, so a miss just lets waitForNextActivity time
        // out.
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (activity.getClass().getSimpleName().contains("Guide") && pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            settle(500);
            System.out.println("    (paged to the last page) " + texts(activity.getWindow().getDecorView()));
            click(roots, activity);
        }
    }

    private boolean click(List<View> roots, Activity activity) {
        for (String name : CLICKS) {
            String[] parts = name.split("/");
            // Each entry is "type/name"; getIdentifier returns 0 when the app has no such
            // resource, and the entry is then skipped.
            int res = activity.getResources().getIdentifier(parts[1], parts[0], activity.getPackageName());
            if (res == 0) {
                continue;
            }
            for (View root : roots) {
                // "id" entries are looked up by view id; other types (here "string") by a TextView
                // whose text equals the resolved string, so "string/agree" matches whatever view
                // shows that text.
                View target = parts[0].equals("id") ? root.findViewById(res) : withText(root, activity.getString(res));
                // CLICKS order is the outer loop, so an earlier entry in any root wins over a
                // later entry in a dialog.
                if (target != null && target.isShown()) {
                    System.out.println("    click: " + (target instanceof TextView ? ((TextView) target).getText() : name));
                    target.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private View withText(View view, String text) {
        // contentEquals compares characters, so styled (Spanned) texts match too; visibility is
        // checked by the caller, not here.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private <T extends View> T find(View view, Class<T> type) {
        // A hidden match is passed over, but its children are still searched; the first shown
        // instance in depth-first order wins.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

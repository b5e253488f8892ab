package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.TeamPortal;

/**
 * Runs the app under Robolectric against the stand-in servers, reached through the proxy settings,
 * with the stand-in's certificate trusted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A login whose domain has several labels, capitals and digits. */
    static final String EMAIL = "Coach@Mail.Club2.ae";
    static TeamPortal portal;

    @Before
    public void startPortal() throws Exception {
        if (portal == null) portal = new TeamPortal(new File("stubs")).start(0);
        portal.teams.clear();
        portal.registrations.clear();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", portal.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "portal");
    }

    /** Runs the main looper, with short sleeps for the stand-in's answers, until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Starts the app from its launcher activity. */
    static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The activity that the given one started next, started in turn. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Registers a team at the stand-in and stores its login, as sign-up does. */
    static TeamPortal.Team loggedInTeam() {
        TeamPortal.Team team = new TeamPortal.Team();
        team.id = portal.teams.size() + 1;
        team.email = EMAIL;
        team.password = "secret";
        portal.teams.add(team);
        prefs().edit().putString("login_status", "true").putInt("u_id", team.id).commit();
        return team;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefer", 0);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of the snackbar now shown on the activity, or null. */
    static String snack(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        TextView found = null;
        if (view.getId() == id) found = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** Drops the network, and tells the app as the system does. */
    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the code, which must end the process with System.exit(0). */
    static void assertExits(Runnable code) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            fail("did not exit");
        } catch (Throwable t) {
            while (t.getCause() != null && !(t instanceof SecurityException)) t = t.getCause();
            assertEquals("exit 0", t.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }
}

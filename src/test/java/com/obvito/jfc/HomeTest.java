/*
 * Drives HomeActivity against the portal. Each test first stores a logged-in team, and home()
 * passes through the splash to reach HomeActivity. The tests cover the category icons and their
 * registered and tapped images, the ad slider, taps that open the terms or edit screens, server
 * errors, a reply that arrives after the screen is destroyed, the options menu, and the offline
 * snackbar. The portal's teams and registrations are the data the app reads, so tests change them
 * to steer its answers.
 */
package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TeamPortal;

public class HomeTest extends AppTest {
    /**
     * HomeActivity is reached only after the splash sees a stored login, so each caller must call
     * loggedInTeam first.
     */
    private HomeActivity home() {
        return next(launch(), HomeActivity.class);
    }

    /**
     * Reads the drawable resource an ImageView was created from, which tells which state image a
     * category icon shows.
     */
    private static int icon(HomeActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Records at the portal that the team has registered in this category, which HomeActivity then
     * shows as registered.
     */
    private static void registered(TeamPortal.Team team, int category) {
        TeamPortal.Registration registration = new TeamPortal.Registration();
        registration.team = team.id;
        registration.category = category;
        portal.registrations.add(registration);
    }

    @Test
    public void homeShowsTheSixteenAdsCyclingAndTheRegisteredCategories() {
        registered(loggedInTeam(), 12);
        HomeActivity home = home();
        // Only category 12 is registered, so only its icon takes the registered image; the waiting
        // covers the server round trip.
        until(() -> icon(home, R.id.u12) == R.drawable.un12r);
        assertEquals(R.drawable.un10, icon(home, R.id.u10));
        assertEquals(R.drawable.un14, icon(home, R.id.u14));
        assertEquals(R.drawable.un16, icon(home, R.id.u16));

        SliderLayout slider = home.findViewById(R.id.slider);
        int first = slider.getCurrentPosition();
        // Waiting for the position to change on its own shows that the slider cycles without
        // input.
        until(() -> slider.getCurrentPosition() != first);
        Set<String> ads = new LinkedHashSet<>();
        // 32 steps pass through sixteen slides twice; the set must end with exactly the 16
        // numbered ad URLs.
        for (int i = 0; i < 32; i++) {
            ads.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(16, ads.size());
        for (int i = 1; i <= 16; i++) assertTrue(ads.contains("http://media.example/ads/" + i + ".jpg"));
    }

    @Test
    public void aTapOpensTermsForANewCategoryAndEditForARegisteredOne() {
        TeamPortal.Team team = loggedInTeam();
        HomeActivity home = home();
        click(home, R.id.u10);
        // The icon change and the next screen both follow the server's answer, so the test waits
        // for a started activity.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(R.drawable.un10b, icon(home, R.id.u10));
        // Category 10 is not registered, so the tap leads to the terms screen, carrying cate 10.
        assertEquals(10, next(home, TermsActivity.class).getIntent().getIntExtra("cate", 0));

        registered(team, 12);
        click(home, R.id.u12);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The registered, tapped image for 12 is un12br, while u10 keeps the tapped image from the
        // first tap.
        assertEquals(R.drawable.un12br, icon(home, R.id.u12));
        assertEquals(R.drawable.un10b, icon(home, R.id.u10));
        assertEquals(12, next(home, EditActivity.class).getIntent().getIntExtra("cate", 0));
    }

    @Test
    public void serverErrorsLeaveTheIconsAndOpenNothing() {
        TeamPortal.Team team = loggedInTeam();
        portal.registrations.add(null); // the stand-in then fails with status 500
        HomeActivity home = home();
        // Waits for the loading dialog to close after the failed request.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.u10);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.un10, icon(home, R.id.u10));
        // After the error, the tapped icon stays plain and no screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        team.email = null; // fails the password update too
        home.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.log_cusername)).setText(EMAIL);
        ((EditText) dialog.findViewById(R.id.log_cnpassword)).setText("newpass");
        ((EditText) dialog.findViewById(R.id.log_ccpassword)).setText("newpass");
        dialog.findViewById(R.id.b_clogin).performClick();
        // A failed password update shows the retry toast and still closes the dialog.
        until(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapAnsweredAfterTheScreenIsGoneOpensNothing() {
        loggedInTeam();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(controller.get(), R.id.u10);
        // The screen is destroyed while the tap's request is still in flight.
        controller.pause().stop().destroy();
        Dispatcher calls = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        // Waits for OkHttp's dispatcher to finish the call, then runs the queued callbacks, which
        // must start nothing from the destroyed activity.
        until(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void menuAboutShowsTheDialog() {
        loggedInTeam();
        HomeActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text view holding the about text is the first child of the dialog's content view.
        TextView about = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(home.getString(R.string.about_text), about.getText().toString());
    }

    @Test
    public void menuChangePasswordChecksTheFieldsAndStoresTheNewPassword() {
        TeamPortal.Team team = loggedInTeam();
        HomeActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each step gives the email, new password and confirmation, then the expected snackbar: an
        // address without @, an empty password, then a mismatched confirmation.
        String[][] steps = {
                {"coach", "", "", "Please Enter Valid Email ID"},
                {EMAIL, "", "", "Please Enter Password"},
                {EMAIL, "newpass", "newpas", "Confirmation Password is Incorrect"}};
        for (String[] step : steps) {
            ((EditText) dialog.findViewById(R.id.log_cusername)).setText(step[0]);
            ((EditText) dialog.findViewById(R.id.log_cnpassword)).setText(step[1]);
            ((EditText) dialog.findViewById(R.id.log_ccpassword)).setText(step[2]);
            dialog.findViewById(R.id.b_clogin).performClick();
            until(() -> step[3].equals(snack(home)));
        }
        ((EditText) dialog.findViewById(R.id.log_ccpassword)).setText("newpass");
        dialog.findViewById(R.id.b_clogin).performClick();
        until(() -> "Successfully Update Password".equals(ShadowToast.getTextOfLatestToast()));
        // The portal's stored password changes only after the matching confirmation is sent.
        assertEquals("newpass", team.password);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuLogoutClearsTheLoginAndOpensLogin() {
        loggedInTeam();
        HomeActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_logout1));
        next(home, LoginActivity.class);
        assertEquals("false", prefs().getString("login_status", ""));
        // The -1 default separates a stored 0 from a removed key, so logout must write 0 rather
        // than delete u_id.
        assertEquals(0, prefs().getInt("u_id", -1));
    }

    @Test
    public void upLeavesThroughTheSplash() {
        loggedInTeam();
        HomeActivity home = home();
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent splash = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Creating the splash from that intent must end the process with exit status 0.
        assertExits(() -> Robolectric.buildActivity(SplashActivity.class, splash).create());
    }

    @Test
    public void homeTellsWhenTheNetworkDrops() {
        loggedInTeam();
        HomeActivity home = home();
        // Clearing the active network and sending the broadcast makes ConnectivityReceiver report
        // false to the listener.
        goOffline();
        until(() -> "Sorry! Not connected to internet".equals(snack(home)));
    }
}

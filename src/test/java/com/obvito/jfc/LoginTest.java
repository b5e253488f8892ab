package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    private LoginActivity loginScreen() {
        TeamRegActivity signUp = next(launch(), TeamRegActivity.class);
        click(signUp, R.id.reg_login);
        return next(signUp, LoginActivity.class);
    }

    @Test
    public void loginStoresTheTeamAndGoesHome() {
        int id = loggedInTeam().id;
        prefs().edit().clear().commit();
        LoginActivity login = loginScreen();
        type(login, R.id.log_username, EMAIL);
        type(login, R.id.log_password, "secret");
        click(login, R.id.b_login);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(id, prefs().getInt("u_id", 0));
        assertEquals("true", prefs().getString("login_status", ""));
        next(login, HomeActivity.class);
    }

    @Test
    public void fieldsAreCheckedThenAWrongPasswordAndAServerErrorAreTold() {
        loggedInTeam();
        prefs().edit().clear().commit();
        LoginActivity login = loginScreen();
        type(login, R.id.log_username, "coach");
        click(login, R.id.b_login);
        until(() -> "Please Enter Valid Username".equals(snack(login)));
        type(login, R.id.log_username, EMAIL);
        click(login, R.id.b_login);
        until(() -> "Please Enter Password".equals(snack(login)));
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.log_password, "wrong");
        click(login, R.id.b_login);
        until(() -> "Incorrect Username or Password".equals(snack(login)));
        assertEquals(0, prefs().getInt("u_id", 0));
        assertNull(shadowOf(login).getNextStartedActivity());

        portal.teams.add(0, null); // the stand-in then fails with status 500
        type(login, R.id.log_password, "secret");
        click(login, R.id.b_login);
        until(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs().getInt("u_id", 0));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineLoginSendsNothing() {
        LoginActivity login = loginScreen();
        goOffline();
        type(login, R.id.log_username, EMAIL);
        type(login, R.id.log_password, "secret");
        click(login, R.id.b_login);
        until(() -> "Sorry! Not connected to internet".equals(snack(login)));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {
    @Test
    public void newUserGoesToSignUpAndSignedUpUserGoesHome() {
        next(launch(), TeamRegActivity.class);
        loggedInTeam();
        next(launch(), HomeActivity.class);
    }

    @Test
    public void startedWithFromOneLeavesToTheLauncher() {
        Intent intent = new Intent().putExtra("from", 1);
        assertExits(() -> Robolectric.buildActivity(SplashActivity.class, intent).create());
    }

    @Test
    public void signUpAndLoginLinkAndBackKeys() {
        TeamRegActivity signUp = next(launch(), TeamRegActivity.class);
        click(signUp, R.id.reg_login);
        LoginActivity login = next(signUp, LoginActivity.class);
        login.onBackPressed();
        signUp = next(login, TeamRegActivity.class);
        signUp.onBackPressed();
        Intent splash = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, splash.getIntExtra("from", 0));
        assertTrue(signUp.isFinishing());
    }
}

package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TeamPortal;

public class SignUpTest extends AppTest {
    private TeamRegActivity fill(String email, String phone) {
        TeamRegActivity signUp = next(launch(), TeamRegActivity.class);
        type(signUp, R.id.t_reg_tname, "Falcons");
        type(signUp, R.id.t_reg_tplace, "Sharjah");
        type(signUp, R.id.t_reg_temailid, email);
        type(signUp, R.id.t_reg_tphno, phone);
        return signUp;
    }

    @Test
    public void signUpStoresTheTeamAndGoesHome() {
        TeamRegActivity signUp = fill("falcons@mail.club.ae", "0501234567");
        click(signUp, R.id.t_reg_register);
        until(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        TeamPortal.Team team = portal.teams.get(0);
        assertEquals("Falcons Sharjah NILL 0501234567 falcons@mail.club.ae",
                team.name + " " + team.place + " " + team.coach + " " + team.phone + " " + team.email);
        assertEquals(team.id, prefs().getInt("u_id", 0));
        assertEquals("true", prefs().getString("login_status", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks for your registration"));
        next(signUp, HomeActivity.class);
    }

    @Test
    public void eachFieldIsCheckedInTurnAndNothingIsSentUntilAllPass() {
        TeamRegActivity signUp = next(launch(), TeamRegActivity.class);
        String[][] steps = {
                {"", "Please Enter Team Name"},
                {"Falcons", "Please Enter Emirate"},
                {"Sharjah", "Please Enter Valid Email ID"},
                {"falcons@club", "Please Enter Valid Email ID"},
                {"falcons@club.ae", "Please Enter Valid Mobile Number"},
                {"12345 67890", "Please Enter Valid Mobile Number"}};
        int[] fields = {0, R.id.t_reg_tname, R.id.t_reg_tplace, R.id.t_reg_temailid, R.id.t_reg_temailid, R.id.t_reg_tphno};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(signUp, fields[i], steps[i][0]);
            click(signUp, R.id.t_reg_register);
            String expected = steps[i][1];
            until(() -> expected.equals(snack(signUp)));
        }
        // Leaving the email field checks it at the server: wait for the last call to end.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(portal.teams.isEmpty());
    }

    @Test
    public void anEmailThatIsTakenIsEmptiedOnLeavingTheField() {
        loggedInTeam();
        prefs().edit().clear().commit();
        TeamRegActivity signUp = next(launch(), TeamRegActivity.class);
        EditText email = signUp.findViewById(R.id.t_reg_temailid);
        email.requestFocus();
        email.setText(EMAIL);
        signUp.findViewById(R.id.t_reg_tphno).requestFocus();
        until(() -> email.getText().length() == 0);
        assertEquals("Email is already exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSignUpAsksToTryAgain() {
        loggedInTeam();
        prefs().edit().clear().commit();
        TeamRegActivity signUp = fill(EMAIL, "0501234567");
        click(signUp, R.id.t_reg_register);
        until(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, portal.teams.size());
        assertEquals(0, prefs().getInt("u_id", 0));
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void aServerErrorKeepsTheEmailAndAsksToTryAgain() {
        portal.teams.add(null); // the stand-in then fails with status 500
        TeamRegActivity signUp = fill("falcons@club.ae", "0501234567");
        EditText email = signUp.findViewById(R.id.t_reg_temailid);
        email.requestFocus();
        signUp.findViewById(R.id.t_reg_tphno).requestFocus();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("falcons@club.ae", email.getText().toString());
        click(signUp, R.id.t_reg_register);
        until(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs().getInt("u_id", 0));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void offlineSignUpShowsTheNoticeAndSendsNothing() {
        TeamRegActivity signUp = fill("falcons@club.ae", "0501234567");
        goOffline();
        until(() -> "Sorry! Not connected to internet".equals(snack(signUp)));
        click(signUp, R.id.t_reg_register);
        until(() -> "Sorry! Not connected to internet".equals(snack(signUp)));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(portal.teams.isEmpty());
    }
}

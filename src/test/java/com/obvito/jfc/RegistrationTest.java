package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.TeamPortal;

public class RegistrationTest extends AppTest {
    private static TextView field(Activity edit, int row, int id) {
        return edit.findViewById(row).findViewById(id);
    }

    private static <T extends Activity> T tap(HomeActivity home, int icon, Class<T> expected) {
        click(home, icon);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, expected);
    }

    @Test
    public void aNewCategoryIsRegisteredAfterItsTerms() {
        TeamPortal.Team team = loggedInTeam();
        HomeActivity home = next(launch(), HomeActivity.class);
        TermsActivity terms = tap(home, R.id.u14, TermsActivity.class);
        assertTrue(((TextView) terms.findViewById(R.id.terms_text)).getText().toString().contains("U14"));
        click(terms, R.id.terms_accept);
        assertTrue(terms.isFinishing());
        EditActivity edit = next(terms, EditActivity.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.edit_c_n, "Omar");
        type(edit, R.id.edit_c_phno, "0509876543");
        type(edit, R.id.edit_c_mail, "omar@club.ae");
        field(edit, R.id.player1, R.id.p_name).setText("Ali");
        field(edit, R.id.player1, R.id.p_dob).setText("2012-03-04");
        field(edit, R.id.player2, R.id.p_name).setText("Saeed");
        field(edit, R.id.player2, R.id.p_place).setText("Ajman");
        click(edit, R.id.edit_save);
        until(edit::isFinishing);
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());

        TeamPortal.Registration stored = portal.registrations.get(0);
        assertEquals(team.id + " 14 Omar 0509876543 omar@club.ae", stored.team + " " + stored.category + " "
                + stored.manager + " " + stored.managerPhone + " " + stored.managerMail);
        assertEquals("Ali 2012-03-04", stored.players.get(0).name + " " + stored.players.get(0).dob);
        assertEquals("Saeed Ajman", stored.players.get(1).name + " " + stored.players.get(1).place);
        assertEquals(12, stored.players.size());
        tap(home, R.id.u14, EditActivity.class);
    }

    @Test
    public void registeredPlayersAreShownAndTheirChangesStored() {
        TeamPortal.Team team = loggedInTeam();
        TeamPortal.Registration stored = new TeamPortal.Registration();
        stored.team = team.id;
        stored.category = 16;
        stored.manager = "Omar";
        for (int i = 0; i < 12; i++) {
            TeamPortal.Player player = new TeamPortal.Player();
            player.id = 100 + i;
            player.name = "Player " + (i + 1);
            stored.players.add(player);
        }
        portal.registrations.add(stored);
        EditActivity edit = tap(next(launch(), HomeActivity.class), R.id.u16, EditActivity.class);
        until(() -> "Player 12".equals(field(edit, R.id.player12, R.id.p_name).getText().toString()));
        assertEquals("Omar", ((TextView) edit.findViewById(R.id.edit_c_n)).getText().toString());
        field(edit, R.id.player3, R.id.p_sgp).setText("S-33");
        type(edit, R.id.edit_c_n, "Khalid");
        click(edit, R.id.edit_save);
        until(edit::isFinishing);
        assertEquals("Khalid", stored.manager);
        assertEquals("S-33", stored.players.get(2).sgp);
        assertEquals("Player 12", stored.players.get(11).name);
        assertEquals(1, portal.registrations.size());
    }

    @Test
    public void aRefusedSaveAsksToTryAgain() {
        loggedInTeam();
        TermsActivity terms = tap(next(launch(), HomeActivity.class), R.id.u10, TermsActivity.class);
        click(terms, R.id.terms_accept);
        EditActivity edit = next(terms, EditActivity.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        portal.teams.clear();
        click(edit, R.id.edit_save);
        until(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }
}

/*
 * Checks HomeActivity's bottom navigation and its gallery page. Each test stores a login first, so
 * the splash opens HomeActivity. show selects a navigation item, runs the main looper once, and
 * returns the fragment then in the container. names joins the titles of the rows attached to the
 * list, so its content compares as one string. The tall screen keeps every row attached, since
 * names sees only laid-out children.
 */
package com.obvito.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.Config;

// A screen tall enough for all of the stand-in's rows.
@Config(qualifiers = "h1280dp")
public class GalleryTest extends AppTest {
    private HomeActivity home;

    private Fragment show(int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        until(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtv_frag_lat_tab_adaptr)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void theNavigationShowsEachPage() {
        loggedInTeam();
        home = next(launch(), HomeActivity.class);
        Fragment about = show(R.id.nav_about);
        assertTrue(about instanceof AboutFragment);
        assertEquals(home.getString(R.string.about_text), ((TextView) about.getView()).getText().toString());
        assertTrue(show(R.id.nav_gallery) instanceof GalleryFragment);
        assertTrue(show(R.id.nav_home) instanceof HomeFragment);
    }

    @Test
    public void theGalleryListsTheServersImagesAndLoadsThemAgainOnPull() throws Exception {
        loggedInTeam();
        home = next(launch(), HomeActivity.class);
        show(R.id.nav_gallery);
        RecyclerView list = home.findViewById(R.id.tab_recycler_view);
        SwipeRefreshLayout swipe = home.findViewById(R.id.latesttabfragwipeRefreshLayout);
        // Waits until the first load has filled the list and the refresh spinner has stopped.
        until(() -> names(list).equals("Final Opening Trophy") && !swipe.isRefreshing());

        // setRefreshing does not call the refresh listener, so the test reads SwipeRefreshLayout's
        // private mListener and calls onRefresh itself, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Right after onRefresh the adapter must already be empty, so the reload starts from a
        // cleared list rather than appending.
        assertEquals(0, list.getAdapter().getItemCount());
        until(() -> names(list).equals("Final Opening Trophy") && !swipe.isRefreshing());
    }
}

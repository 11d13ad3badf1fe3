/*
 * Launches the launcher dashboard under Robolectric and prints its title, the text of each grid
 * cell and each options-menu title to standard output. It asserts nothing, so it passes whenever
 * setup and the lookups succeed.
 */
package com.solveza.SocialWelfare;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the launcher dashboard, as the device would, and prints
 * what it shows. Surefire's default patterns skip it in `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Dashboard93079 dashboard = Robolectric.buildActivity(Dashboard93079.class).setup().get();
        System.out.println("Title: " + dashboard.getSupportActionBar().getTitle());
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // Only cells the grid has laid out are its children, so a long page list would print just
        // the ones that fit on the screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Cell: " + ((TextView) grid.getChildAt(i)).getText());
        }
        Menu menu = shadowOf(dashboard).getOptionsMenu();
        // The loop walks the whole menu, so items shown only in the overflow are printed as well.
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}

/*
 * Robolectric tests of the launcher page. Each test gets a fresh Dashboard93079 that has been
 * through setup, with its grid looked up once in a field initializer. The tests check the title
 * and cells, that cells and menu items start the right page, the share chooser, the column count
 * of ColumnGridLayoutManager on normal and large screens, and a variant with a hidden action bar.
 * JUnit creates a new instance for each test, so no field state carries over between them.
 */
package com.solveza.SocialWelfare;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * setup runs create, start, postCreate, resume and visible, so the grid is laid out and its
     * children exist before any test reads them.
     */
    private final Dashboard93079 dashboard = Robolectric.buildActivity(Dashboard93079.class).setup().get();
    private final RecyclerView grid = this.dashboard.findViewById(R.id.recyclerView);

    private String nextStartedClass() {
        // getNextStartedActivity removes and returns the next started intent, or null when none is
        // left, so each call consumes one start. getComponent assumes an explicit intent.
        return shadowOf(this.dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTitleAndOneCellPerPage() {
        assertEquals("Social Welfare", this.dashboard.getSupportActionBar().getTitle());
        assertTrue(this.dashboard.getSupportActionBar().isShowing());
        assertEquals(0, this.dashboard.pageIndex);
        // One child, because the class array without the dashboard leaves a single page, labelled
        // as the manifest labels it.
        assertEquals(1, this.grid.getChildCount());
        assertEquals("About Social Welfare", ((TextView) this.grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void hiddenActionBarVariant() {
        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(hidden.getSupportActionBar().isShowing());
        // The variant has a null adapter, so only the bar and pageIndex are checked.
        assertEquals(-1, hidden.pageIndex);
    }

    @Test
    public void cellOpensItsPage() {
        this.grid.getChildAt(0).performClick();
        // The click runs the listener set in onBindViewHolder, which starts that page's explicit
        // intent.
        assertEquals(Html93080.class.getName(), nextStartedClass());
    }

    @Test
    public void shareItemStartsChooser() {
        // clickMenuItem hands an item with this id to the activity's menu handling and returns its
        // result.
        assertTrue(shadowOf(this.dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(this.dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.solveza.SocialWelfare"));
    }

    @Test
    public void menuOpensPagesAndPassesOthersOn() {
        assertTrue(shadowOf(this.dashboard).clickMenuItem(R.id.Html93080));
        assertEquals(Html93080.class.getName(), nextStartedClass());
        // refresh names no page in the class array, so the item is reported unhandled and nothing
        // is started.
        assertFalse(this.dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertNull(shadowOf(this.dashboard).getNextStartedActivity());
    }

    @Test
    public void columnsStayAsAskedOnNormalScreen() {
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) this.grid.getLayoutManager();
        this.grid.layout(0, 0, 1600, 100);
        // On a screen that is not large, the count stays at the 2 asked, whatever the width.
        assertEquals(2, manager.computeSpanCount(2));
    }

    @Test
    @Config(qualifiers = "w1000dp-large-mdpi")
    public void columnsFollowWidthOnLargeScreen() {
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) this.grid.getLayoutManager();
        assertEquals(2, manager.getSpanCount());
        // A screen of 1000 with 2 asked targets columns of 500: 1600 fits 3 best.
        this.grid.layout(0, 0, 1600, 100);
        assertEquals(3, manager.computeSpanCount(2));
        // Each re-attach starts again from the 2 asked, not from the count it adjusted to.
        ViewGroup parent = (ViewGroup) this.grid.getParent();
        for (int attach = 0; attach < 2; attach++) {
            parent.removeView(this.grid);
            parent.addView(this.grid);
        }
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void recyclerDropsAdapterWhenDetached() {
        ((ViewGroup) this.grid.getParent()).removeView(this.grid);
        // Removing the grid from its parent detaches it from the window, and the test expects that
        // to clear the adapter.
        assertNull(this.grid.getAdapter());
    }

    /**
     * A dashboard that picks the hidden action bar and no content ad.
     */
    public static class HiddenBarDashboard extends DashboardActivity {
        @Override
        public String[] getActivityClassNames() {
            // getPageIntent would turn this into the package name plus
            // DashboardTest$HiddenBarDashboard, which is the binary name of this nested class.
            return new String[]{"DashboardTest$HiddenBarDashboard"};
        }

        @Override
        protected String getActivityTitle() {
            return "Hidden";
        }

        @Override
        protected boolean isNavigationEnabled() {
            return false;
        }

        @Override
        protected boolean hasContentAd() {
            return false;
        }

        @Override
        protected boolean isActionBarHidden() {
            return true;
        }

        @Override
        protected RecyclerView.Adapter createAdapter() {
            // No adapter, so the grid stays empty and the test checks only the bar.
            return null;
        }
    }
}

/*
 * Base activity for the app's pages: onCreate builds the view through the subclass's
 * loadContentView, then sets the title and the up arrow from the subclass's answers. Subclasses
 * supply the page list, the title and the navigation flag, and refreshAdLayout is an empty hook
 * they may override.
 */
package com.solveza.SocialWelfare;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base for the app's screens: loads the content view, sets the title and shows the up arrow when
 * the screen has a parent.
 */
abstract public class AndromoActivity extends AppCompatActivity {
    /**
     * Class names relative to the package; MenuNavigator matches menu ids against these names and
     * builds page intents from them.
     */
    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean isNavigationEnabled();

    protected abstract void loadContentView();

    public void refreshAdLayout() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Subclasses look up their views right after this returns.
        loadContentView();
        setTitle(getActivityTitle());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // AppCompatActivity takes the up arrow to the manifest's parent activity.
            supportActionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    /**
     * A flag worked out once and then reused.
     */
    static class CachedFlag {
        /**
         * While this is false, value holds only its default false and is not a result.
         */
        boolean isComputed;
        boolean value;
    }
}

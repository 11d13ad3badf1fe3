/*
 * Base class for dashboard screens built on a recycler activity, where subclasses choose through
 * two abstract hooks whether the action bar is hidden and whether a content ad is prepared. On
 * create it either hides the action bar or finds this class's position in the activity class list,
 * then sets up ads. The options menu gains a share item that starts a share intent. Other items go
 * first to MenuNavigator and then to the parent class.
 */
package com.solveza.SocialWelfare;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

abstract public class DashboardActivity extends AndromoRecyclerActivity {
    /**
     * Position of this class in getActivityClassNames(), or -1 while it has not been looked up or
     * when no entry matches.
     */
    int pageIndex = -1;
    private ImageView backgroundImage;

    protected abstract boolean hasContentAd();

    protected abstract boolean isActionBarHidden();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A hidden action bar skips the page lookup, so pageIndex stays -1 on those screens.
        if (isActionBarHidden()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.pageIndex == -1) {
            // Linear search that compares the full class name with the package name plus "." plus
            // each entry. For package p and entry "A", a class named p.A gets that entry's index;
            // the first match wins.
            int index = -1;
            String[] classNames = getActivityClassNames();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            int length = classNames.length;
            int position = 0;
            while (true) {
                if (position >= length) {
                    break;
                } else if (name.equals(prefix + classNames[position])) {
                    index = position;
                    break;
                } else {
                    position++;
                }
            }
            this.pageIndex = index;
        }
        if (hasContentAd()) {
            findViewById(R.id.contentAdLayout);
            AdsHelper.prepareContentAd();
        }
        AdsHelper.onActivityCreated();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after the inflated dashboard items, with id R.id.share, so onOptionsItemSelected
        // can recognise it.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(2);
            if (shareItem != null) {
                shareItem.setShowAsAction(2);
                shareItem.setIcon( R.drawable.ic_share_black_24dp );
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both drawables and the view reference so nothing here keeps the images alive after
        // destruction.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Share is checked first, then MenuNavigator may consume the item; only unhandled items
        // reach the parent.
        if (menuItem.getItemId() == R.id.share) {
            startActivity(IntentUtils.createShareIntent(this));
            return true;
        } else if (MenuNavigator.handleMenuItem(this, menuItem)) {
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}

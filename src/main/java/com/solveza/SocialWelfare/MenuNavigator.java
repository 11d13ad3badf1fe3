/*
 * Maps menu items and page names to intents. A menu item's id is matched against id resources
 * named after the page classes, and getPageIntent builds the explicit intent that both the menu
 * and the dashboard cells start.
 */
package com.solveza.SocialWelfare;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

public class MenuNavigator {
    /**
     * Starts the page whose class the item's id names, as getActivityClassNames lists it. False
     * when the item names no page of the app.
     */
    public static boolean handleMenuItem(AndromoActivity activity, MenuItem menuItem) {
        for (String className : activity.getActivityClassNames()) {
            // getIdentifier gives 0 when no id resource has that name, and the id != 0 test keeps
            // such names from matching an item whose id is 0.
            int id = activity.getResources().getIdentifier(className, "id", activity.getPackageName());
            if (id != 0 && id == menuItem.getItemId()) {
                activity.startActivity(getPageIntent(activity, className));
                return true;
            }
        }
        return false;
    }

    /**
     * Class names are relative to the package, as in activity_000_classes.
     */
    public static Intent getPageIntent(Context context, String className) {
        // For example, Html93080 becomes the package name plus .Html93080, and setClassName takes
        // the package from the context.
        return new Intent().setClassName(context, context.getPackageName() + "." + className);
    }
}

/*
 * The launcher page. The page list comes from the activity_000_classes array, and createAdapter
 * turns every entry but this class into a grid cell that is labelled from the manifest and opens
 * that page when tapped. The other overrides fix the title, turn the up arrow off, ask for a
 * content ad and keep the action bar shown.
 */
package com.solveza.SocialWelfare;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's launcher: a grid with one cell per other page.
 */
public class Dashboard93079 extends DashboardActivity {
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Dashboard93079_activity_title);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        // False because the launcher has no parent page, so the base leaves the up arrow off.
        return false;
    }

    @Override
    protected final boolean hasContentAd() {
        return true;
    }

    @Override
    protected final boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected final RecyclerView.Adapter createAdapter() {
        // One cell per other page of the app: the dashboard leaves itself out.
        final List<String> pages = new ArrayList<String>(Arrays.asList(getActivityClassNames()));
        // remove(Object) drops only the first equal entry and does nothing when the name is
        // absent. It compares against the simple class name, so it matches only entries written
        // without a sub-package.
        pages.remove(getClass().getSimpleName());
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The platform's one-line list item has a TextView as its root, which the cast in
                // onBindViewHolder relies on.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every listed name must be a declared activity: resolveActivityInfo gives null
                // for an intent that no activity takes, and the label lookup needs its result.
                final Intent intent = MenuNavigator.getPageIntent(Dashboard93079.this, pages.get(position));
                // Labelled as the manifest labels the page's activity.
                ((TextView) holder.itemView).setText(intent.resolveActivityInfo(getPackageManager(), 0).loadLabel(getPackageManager()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent captured at bind time is started, so a recycled cell gets a
                        // fresh listener with its new page.
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        };
    }
}

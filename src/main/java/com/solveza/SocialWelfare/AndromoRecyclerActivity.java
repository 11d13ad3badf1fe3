/*
 * Fills the base activity's content step with a RecyclerView in a ColumnGridLayoutManager grid,
 * fed by the adapter the subclass builds in createAdapter.
 */
package com.solveza.SocialWelfare;

import android.support.v7.widget.RecyclerView;

/**
 * Screen whose content is a grid of cells, from an adapter that the subclass supplies.
 */
abstract public class AndromoRecyclerActivity extends AndromoActivity {
    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    protected void loadContentView() {
        setContentView(R.layout.recycler_main);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two columns asked; on large screens the manager fits the count to the width.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        // This runs inside the base onCreate, so createAdapter is called once per created
        // activity; a null adapter leaves the grid empty.
        recyclerView.setAdapter(createAdapter());
    }
}

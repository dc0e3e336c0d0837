/*
 * Lays out RecyclerView children as a normal vertical LinearLayoutManager, except that an
 * IndexOutOfBoundsException thrown during layout is logged and not passed on.
 */
package uk.co.dravenix.wifianalyzer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class WrappedLinearLayoutManager extends LinearLayoutManager{
    public WrappedLinearLayoutManager(Context context){
        super(context);
    }

    // Swallows index errors raised while laying out children of a changing data set
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The caught exception cuts that layout pass short, and nothing is rethrown to
            // RecyclerView.
            Log.e("dravenix", "LayoutManager OOB Exception");
        }
    }
}

package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX GridLayoutManager: RecyclerView lays its rows out in spanCount equal columns.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 is kept here and shows as a list; AndroidX throws for it.
        this.spanCount = spanCount;
    }
}

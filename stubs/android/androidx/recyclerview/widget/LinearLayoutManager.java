package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX LinearLayoutManager: RecyclerView lays its rows out as a vertical list.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}

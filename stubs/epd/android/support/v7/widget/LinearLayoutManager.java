package epd.android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the repackaged LinearLayoutManager: recyclerview-v7's LinearLayoutManager under
 * the name the code uses.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}

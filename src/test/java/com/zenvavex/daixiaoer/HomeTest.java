package com.zenvavex.daixiaoer;

import android.support.v7.widget.RecyclerView;

import com.zenvavex.daixiaoer.home.TrueHomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    @Test
    public void startShowsHomeFromBackend() throws Exception {
        final TrueHomeActivity activity = start(TrueHomeActivity.class, null);
        final RecyclerView grid = activity.findViewById(R.id.rv_wuqianyixia);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        screenshot(activity, "home");
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}

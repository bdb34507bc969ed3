/*
 * Lists the save routes this device offers and lets the user pick one, then returns to the caller
 * with a result. onCreate builds a vertical RecyclerView with a thin divider under each row. Taps
 * pass through an item touch listener and a GestureDetector, whose tap listener gets the route
 * stored in SettingsManager, read once here. The adapter is filled in a fixed order: CAMERA and
 * FOODIE always, then SANGJI and DCIM only when their storage checks pass.
 */
package com.linecorp.foodcam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.haiio.android.R;

import java.io.File;

import unnamed.ApplicationCheck;
import unnamed.BaseActivity;
import unnamed.SettingsManager;

public class SetSaveRouteActivity extends BaseActivity {

    /**
     * Request code that SaveRouteActivity also compares in its onActivityResult.
     */
    static final int SET_SAVE_ROUTE_REQUEST_CODE = 213;

    RecyclerView recyclerView;
    SaveRouteAdapter adapter;
    GestureDetector gestureDetector;

    public static void startForResult(final Activity activity, final int requestCode) {
        Intent intent = new Intent(activity, SetSaveRouteActivity.class);
        activity.startActivityForResult(intent, SET_SAVE_ROUTE_REQUEST_CODE);
    }

    /**
     * Draws a divider along the bottom edge of each visible row, inside the row's own bounds
     * rather than in added spacing.
     */
    private static final class RouteDividerDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolved once, when the class is initialised, from the application context, then
         * truncated to whole pixels. On a density where 0.5dp is 0.5px, the cast gives 0, top
         * equals bottom and no divider shows.
         */
        private static final int dividerHeight = (int) FoodApplication.getContext().getResources().getDimension(R.dimen.dp_0_5);
        private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public RouteDividerDecoration() {
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setColor(ContextCompat.getColor(FoodApplication.getContext(), R.color.line_e9e9e9));
        }

        @Override
        public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
            super.onDraw(c, parent, state);

            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                // The divider covers the last dividerHeight pixels of the child. For example, a
                // child ending at y=120 with a 1px divider is filled from 119 to 120.
                final int top = child.getBottom() - dividerHeight;
                final int bottom = child.getBottom();
                final int left = child.getLeft();
                final int right = child.getRight();
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_save_route_activity_layout);
        findViewById(R.id.close_imageview).setOnClickListener(SetSaveRouteFinishListener.create(this));
        recyclerView = (RecyclerView) findViewById(R.id.save_route_recyclerview);
        adapter = new SaveRouteAdapter();
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RouteDividerDecoration());

        final SaveRoute saveRoute = SettingsManager.getInstance().getSaveRoute();
        gestureDetector = new GestureDetector(
                recyclerView.getContext(),
                new SaveRouteTapListener(this, saveRoute)
        );
        recyclerView.addOnItemTouchListener(new SaveRouteTouchListener(this));

        adapter.addRoute(SaveRoute.CAMERA);
        adapter.addRoute(SaveRoute.FOODIE);

        boolean sangjiMediaDirExist = false;
        // When SANGJI storage is present, whether its directory exists is stored through
        // setMediaDirUnusual and then read back. That stored value, not the raw file check,
        // decides whether the route is listed.
        if (ApplicationCheck.hasSangjiStorage()) {
            sangjiMediaDirExist = new File(SaveRouteDirectories.getDirectoryPath(SaveRoute.SANGJI)).exists();
            SettingsManager.getInstance().setMediaDirUnusual(sangjiMediaDirExist);
            sangjiMediaDirExist = SettingsManager.getInstance().isMediaDirUnusual();
        }

        if (sangjiMediaDirExist) {
            adapter.addRoute(SaveRoute.SANGJI);
        }

        if (ApplicationCheck.hasDcimStorage()) {
            adapter.addRoute(SaveRoute.DCIM);
        }

        // Routes are added without individual notifications, so this single call makes the list
        // show them.
        adapter.notifyDataSetChanged();
    }
}

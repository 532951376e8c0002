/*
 * Robolectric tests of the outlet list screen, driven through AroundUsActivity with the outlets
 * read from the raw resource. They expect three outlets in the order of OUTLETS and check the
 * heading size and list styling. They follow a tap on a row into the detail screen and back, swap
 * in an empty list, and recreate the activity to check that the list fragment is not added twice.
 */
package com.seltetix.create.app.v2.aroundus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.create.app.v2.guozhen.R;
import com.seltetix.create.app.v2.aroundus.fragment.AroundUsOutletListFragment;
import com.seltetix.create.app.v2.utility.ViewUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AroundUsActivityTest {
    /**
     * Expected name and address of each outlet, in the order the resource lists them; index 0 is
     * the name and index 1 the address.
     */
    private static final String[][] OUTLETS = {
            {"Harbour Front Outlet", "1 Harbour Walk, #01-12"},
            {"City Square Outlet", "180 Kitchener Road, #02-07"},
            {"Garden View Outlet", "23 Serangoon Central, #B1-30"}};

    private static AroundUsActivity start() {
        AroundUsActivity activity = Robolectric.buildActivity(AroundUsActivity.class).setup().get();
        // Runs what was posted to the main looper during start-up, so the fragment transaction
        // committed in onCreate has been carried out before the test looks for the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertShowsEveryOutlet(ListView list) {
        // getChildCount counts only rows laid out, so this also expects all three rows to fit on
        // the test screen.
        assertEquals(OUTLETS.length, list.getChildCount());
        for (int i = 0; i < OUTLETS.length; i++) {
            assertEquals(OUTLETS[i][0], text(list.getChildAt(i), R.id.outlet_name));
            assertEquals(OUTLETS[i][1], text(list.getChildAt(i), R.id.outlet_address));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsHeadingAndOneRowPerOutlet() {
        AroundUsActivity activity = start();
        TextView heading = activity.findViewById(R.id.heading);
        // The expected heading size is determineTextSize at a fixed fraction of the display
        // height, cut to whole px by the cast; native graphics mode makes the font metrics real.
        int heightPx = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.030000001F);
        assertEquals(ViewUtility.determineTextSize(heading.getTypeface(), heightPx), heading.getTextSize(), 0);
        ListView list = activity.findViewById(R.id.aroundus_outlet_list_view);
        assertShowsEveryOutlet(list);
        assertEquals(Color.parseColor("#F2F2F2"), ((ColorDrawable) list.getBackground()).getColor());
        assertEquals(activity.getResources().getInteger(R.integer.divider_height_value), list.getDividerHeight());
    }

    @Test
    public void tapOnSecondRowOpensThatOutlet() {
        AroundUsActivity activity = start();
        ListView list = activity.findViewById(R.id.aroundus_outlet_list_view);
        // Clicks row 1 as the ListView would, so the list's item-click listener runs with position
        // 1.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(AroundUsDetailActivity.class.getName(), started.getComponent().getClassName());
        // assertSame: the detail screen must receive the very model object the list shows.
        assertSame(list.getItemAtPosition(1), AroundUsDetailActivity.aroundUsOutletDetails);
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());

        AroundUsDetailActivity detail = Robolectric.buildActivity(AroundUsDetailActivity.class, started).setup().get();
        assertEquals(OUTLETS[1][0], detail.getActionBar().getTitle().toString());
        assertEquals(OUTLETS[1][1], text(detail.getWindow().getDecorView(), R.id.outlet_address));
        // The up arrow's item id goes through ModuleBaseActivity.onOptionsItemSelected, which
        // calls onBackPressed and so finishes the activity.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void emptyListShowsEmptyTextAndNoAdapter() {
        AroundUsActivity activity = start();
        // commitNow runs the replacement at once, so the views can be checked right after it.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, AroundUsOutletListFragment.newInstance(activity, new ArrayList<>()))
                .commitNow();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text_view).getVisibility());
        // An empty list is expected to leave the ListView with no adapter at all.
        assertNull(((ListView) activity.findViewById(R.id.aroundus_outlet_list_view)).getAdapter());
    }

    @Test
    public void rotationKeepsEveryOutletOnce() {
        ActivityController<AroundUsActivity> controller = Robolectric.buildActivity(AroundUsActivity.class).setup();
        // recreate rebuilds the activity with saved state, so onCreate skips adding a fragment and
        // the fragment manager restores the old one; one fragment afterwards shows that no second
        // copy was added.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AroundUsActivity activity = controller.get();
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertShowsEveryOutlet((ListView) activity.findViewById(R.id.aroundus_outlet_list_view));
    }
}

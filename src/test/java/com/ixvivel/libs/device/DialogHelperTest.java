package com.ixvivel.libs.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;
    private int clicks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DialogHelper.cancelDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.ixvivel.R.id.dialogMessage)).getText().toString();
    }

    @Test
    public void onlyOneDialogAtATimeUntilAButtonClosesIt() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        };
        DialogHelper.showDialog(activity, "first", "确定", "取消", listener);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(View.VISIBLE, first.findViewById(com.ixvivel.R.id.dialogNegative).getVisibility());

        DialogHelper.showDialog(activity, "second");
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals("first", message(first));

        first.findViewById(com.ixvivel.R.id.dialogNegative).performClick();
        assertFalse(first.isShowing());
        assertEquals(1, clicks);

        DialogHelper.showDialog(activity, "third");
        Dialog third = ShadowDialog.getLatestDialog();
        assertTrue(third.isShowing());
        assertEquals("third", message(third));
        assertEquals(View.GONE, third.findViewById(com.ixvivel.R.id.dialogNegative).getVisibility());
    }

    @Test
    public void backCancelFinishesTheActivityOnlyWhenAsked() {
        DialogHelper.showDialog(activity, null, "keep", "确定", null, null, true, false, false, false, null);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        DialogHelper.showDialog(activity, null, "leave", "确定", null, null, true, false, false, true, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("leave", message(dialog));
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

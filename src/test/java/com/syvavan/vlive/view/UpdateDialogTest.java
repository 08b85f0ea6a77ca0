package com.syvavan.vlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvavan.tv.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The update prompt: its buttons show, take the focus look and call their listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class UpdateDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<String>();

    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(name + which);
            }
        };
    }

    private static void buttons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private List<Button> show(UpdateDialog.Builder builder) {
        UpdateDialog dialog = builder.setTitle("发现新版本").setMessage("修复已知问题").create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        List<Button> found = new ArrayList<Button>();
        buttons(dialog.getWindow().getDecorView(), found);
        return found;
    }

    @Test
    public void buttonsShowAndCallTheirListeners() {
        List<Button> buttons = show(new UpdateDialog.Builder(activity)
                .setPositiveButton("立即更新", record("update"))
                .setNegativeButton("以后再说", record("later")));
        assertEquals(2, buttons.size());
        assertEquals("立即更新", buttons.get(0).getText().toString());
        assertEquals("以后再说", buttons.get(1).getText().toString());

        buttons.get(0).requestFocus();
        assertEquals(0xe64961e6, ((ColorDrawable) buttons.get(0).getBackground()).getColor());
        buttons.get(1).requestFocus();
        assertEquals(0x33FFFFFF, ((ColorDrawable) buttons.get(0).getBackground()).getColor());

        buttons.get(0).performClick();
        buttons.get(1).performClick();
        assertEquals(List.of("update" + DialogInterface.BUTTON_POSITIVE, "later" + DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void aButtonWithoutTextIsLeftOut() {
        List<Button> buttons = show(new UpdateDialog.Builder(activity).setPositiveButton("立即更新", null));
        assertEquals(1, buttons.size());
    }
}

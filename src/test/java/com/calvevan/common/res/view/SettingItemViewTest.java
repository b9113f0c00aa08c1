/*
 * A Robolectric test of SettingItemView built from an empty attribute set. It checks the default
 * icon visibility and that setRightText and setIsShowRightIcon reach the right-side views.
 */
package com.calvevan.common.res.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingItemViewTest {
    @Test
    public void withoutAttributesTheLeftIconIsHiddenAndTheArrowShown() {
        SettingItemView item = new SettingItemView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        item.setRightText("v1.0");
        assertEquals(View.GONE, item.getIvLeftIcon().getVisibility());
        assertEquals(View.VISIBLE, item.getIvRight().getVisibility());
        assertEquals("v1.0", item.getTvRight().getText().toString());
        // Hiding the right icon makes it INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        item.setIsShowRightIcon(false);
        assertEquals(View.INVISIBLE, item.getIvRight().getVisibility());
    }
}

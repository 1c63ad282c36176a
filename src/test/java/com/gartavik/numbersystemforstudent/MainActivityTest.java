/*
 * Checks the start path: splash_screen without extras starts MainActivity and finishes, and
 * MainActivity, built from that intent, titles its pages Learn and Convert and already has the
 * views of both pages. It then checks that going back to the Learn page hides the soft keyboard,
 * and that a package extra on the splash intent also starts the store page for that package.
 */
package com.gartavik.numbersystemforstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.gartavik.numbersystemforstudent.activities.MainActivity;
import com.gartavik.numbersystemforstudent.activities.splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensMainWithBothTabs() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from next gives MainActivity the very intent the splash screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("Learn", pager.getAdapter().getPageTitle(0));
        assertEquals("Convert", pager.getAdapter().getPageTitle(1));
        assertNotNull(main.findViewById(R.id.recyclerView));
        assertNotNull(main.findViewById(R.id.edt_1));

        // Switching from Convert back to Learn hides the keyboard.
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown while the Convert page, where edt_1 lives, is current.
        pager.setCurrentItem(1);
        imm.showSoftInput(main.findViewById(R.id.edt_1), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        pager.setCurrentItem(0);
        // Work posted by the page change runs here, before the keyboard is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void splashWithPackageOpensItsStorePage() {
        Intent intent = new Intent().putExtra("package", "org.example.other");
        splash_screen splash = Robolectric.buildActivity(splash_screen.class, intent).setup().get();
        // The most recent start comes first.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The store page was started first, so it is the second intent taken.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package from the extra goes straight into the market URI.
        assertEquals("market://details?id=org.example.other", store.getDataString());
    }
}

/*
 * Tests the calculation activity, which takes its input from the number, base and convert_base
 * extras that steps puts on the starting intent. Each check builds a fresh activity through setup,
 * then reads the worked steps from tv_1 and the final equation from tv_2. The expected texts pin
 * down the exact wording, non-breaking spaces included, so any change to the step format must be
 * matched here.
 */
package com.gartavik.numbersystemforstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gartavik.numbersystemforstudent.activities.calculation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private static calculation steps(String number, int base, int convertBase) {
        Intent intent = new Intent().putExtra("number", number).putExtra("base", base)
                .putExtra("convert_base", convertBase);
        return Robolectric.buildActivity(calculation.class, intent).setup().get();
    }

    private static String text(calculation activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsExpansionDivisionAndResult() {
        calculation activity = steps("1a", 16, 8);
        String shown = text(activity, R.id.tv_1);
        // 1a in base 16 expands to 1×16 + 10×1 = 26, which is then divided by 8: 26 ÷ 8 = 3
        // remainder 2, then 3 ÷ 8 = 0 remainder 3, and the remainders read upward give 32.
        assertTrue(shown, shown.contains("(1×16") && shown.contains("=16+10\n=26"));
        assertTrue(shown, shown.contains("26\u00a0÷\u00a08 = 3\u00a0\u00a0remainder\u00a0\u00a0\u00a02"));
        assertTrue(shown, shown.contains("3\u00a0÷\u00a08 = 0\u00a0\u00a0remainder\u00a0\u00a0\u00a03"));
        // The input is shown in upper case in the final equation.
        assertEquals("(1A)16 = (32)8", text(activity, R.id.tv_2));
        assertEquals("(1A)16 = (26)10", text(steps("1a", 16, 10), R.id.tv_2));
    }

    @Test
    public void fractionDigitsStopAtARepeat() {
        calculation repeating = steps("0.1", 10, 2);
        // 0.1 times 2, again and again, gives the fractions .2, .4, .8, .6 and then .2 again; the
        // test expects the repeat message and the four digits 0001.
        assertTrue(text(repeating, R.id.tv_1).contains("The fraction part .2 came up before"));
        assertEquals("(0.1)10 = (0.0001)2", text(repeating, R.id.tv_2));
        calculation ending = steps("0.5", 10, 2);
        // 0.5 × 2 = 1.0 leaves fraction 0, so the expansion ends after the single digit 1.
        assertTrue(text(ending, R.id.tv_1).contains("The fraction part is 0"));
        assertEquals("(0.5)10 = (0.1)2", text(ending, R.id.tv_2));
    }

    @Test
    public void sameBaseAndWrongInputHaveTheirMessages() {
        calculation same = steps("12", 8, 8);
        // With equal bases, tv_1 holds only the same_convert message.
        assertEquals(same.getString(R.string.same_convert), text(same, R.id.tv_1));
        calculation wrong = steps("1Z", 16, 2);
        // Z is no hex digit, so tv_1 stays empty and tv_2 carries the error.
        assertEquals("", text(wrong, R.id.tv_1));
        assertTrue(text(wrong, R.id.tv_2).startsWith("Wrong input"));
    }

    @Test
    public void menuSharesRatesAndGoesUp() {
        calculation activity = steps("101", 2, 10);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Share and rate are triggered through the menu of the AppCompat action bar, while home
        // goes through clickMenuItem below.
        bar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent arrives wrapped in a chooser and is read back from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.gartavik.numbersystemforstudent"));

        bar.getMenu().performIdentifierAction(R.id.action_rate, 0);
        assertEquals("market://details?id=com.gartavik.numbersystemforstudent",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up finishes this activity.
        assertTrue(activity.isFinishing());
    }
}

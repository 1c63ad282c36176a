/*
 * Drives the Convert tab inside a real MainActivity. choose sets both spinners, lets the main
 * looper run their selection callbacks and then types the number; convert also presses btn_1 and
 * reads the result view. All conversions in a test reuse the one activity from setUp, so they run
 * one after another on the same views. An error is checked through the field's error text, looked
 * up by the string resource's name at run time.
 */
package com.gartavik.numbersystemforstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartavik.numbersystemforstudent.activities.MainActivity;
import com.gartavik.numbersystemforstudent.activities.calculation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Convert tab as MainActivity hosts it. Spinner positions: 0 binary, 1 decimal, 2 octal, 3 hex. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    private MainActivity main;
    private EditText field;
    private TextView result;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        field = main.findViewById(R.id.edt_1);
        result = main.findViewById(R.id.result);
    }

    private void choose(int from, int to, String number) {
        ((Spinner) main.findViewById(R.id.spin_1)).setSelection(from);
        ((Spinner) main.findViewById(R.id.spin_2)).setSelection(to);
        // Spinner selection listeners run from posted work, so idling here lets them run before
        // the number is set and converted.
        ShadowLooper.idleMainLooper();
        field.setText(number);
    }

    private String convert(int from, int to, String number) {
        choose(from, to, number);
        main.findViewById(R.id.btn_1).performClick();
        return result.getText().toString();
    }

    @Test
    public void convertsWholeNumbersAndFractions() {
        // 101.101 in binary is 4 + 1 + 0.5 + 0.125 = 5.625.
        assertEquals("5.625", convert(0, 1, "101.101"));
        // 10 is 1010 in binary and 0.5 is .1.
        assertEquals("1010.1", convert(1, 0, "10.5"));
        assertEquals("32", convert(3, 2, "1A"));
        // 17.4 in octal is 15 + 4/8 = 15.5, which is F.8 in hex.
        assertEquals("F.8", convert(2, 3, "17.4"));
        // Binary to octal groups three bits: 101 gives 5 and .101 gives .5.
        assertEquals("5.5", convert(0, 2, "101.101"));
    }

    @Test
    public void invalidInputSetsItsError() {
        // Each row holds the source spinner position, the input and the name of the string
        // expected as the field's error; the target is always hex (position 3).
        String[][] invalid = {{"0", "", "edt_empty"}, {"3", "1G", "edt_g_z"}, {"2", "19", "edt_0_7"},
                {"1", "12a", "edt_invalid"}, {"0", "102", "edt_0_1"}, {"1", ".5", "edt_invalid"},
                {"1", "1234567890123456", "limit"}};
        for (String[] c : invalid) {
            // Invalid input leaves the result empty; c[1] serves as the assertion message, so a
            // failure names its input.
            assertEquals(c[1], "", convert(Integer.parseInt(c[0]), 3, c[1]));
            int id = main.getResources().getIdentifier(c[2], "string", main.getPackageName());
            // getIdentifier finds the string by name, so renaming one of these resources breaks
            // the test only at run time, when getString gets id 0 and throws.
            assertEquals(c[1], main.getString(id), String.valueOf(field.getError()));
        }
    }

    @Test
    public void tappingTheResultCopiesIt() {
        // No button press: tapping the result alone shows FF (255 = 15×16 + 15), copies it to the
        // clipboard and shows a toast.
        choose(1, 3, "255");
        result.performClick();
        assertEquals("FF", result.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FF", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Result Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepsButtonOpensTheCalculation() {
        View steps = main.findViewById(R.id.btn_2);
        // The steps button stays hidden until a conversion has succeeded.
        assertEquals(View.GONE, steps.getVisibility());
        convert(3, 2, "1A");
        assertEquals(View.VISIBLE, steps.getVisibility());
        steps.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(calculation.class.getName(), intent.getComponent().getClassName());
        assertEquals("1A", intent.getStringExtra("number"));
        assertEquals(16, intent.getIntExtra("base", 0));
        assertEquals(8, intent.getIntExtra("convert_base", 0));
        // The click started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

/*
 * Tests the Learn tab's topic list and the random_number practice screen that its rows open. The
 * list test binds every row by hand, then checks its title, its first-letter badge and the base,
 * convert_base and title extras of the intent that it starts; practice builds the practice screen
 * straight from such extras. The other tests check that the random number is shown in the input
 * base, that bad input gets its named error and that solving starts calculation with the typed
 * number.
 */
package com.gartavik.numbersystemforstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavik.numbersystemforstudent.activities.MainActivity;
import com.gartavik.numbersystemforstudent.activities.calculation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    private static random_number practice(int base, int convertBase) {
        Intent intent = new Intent().putExtra("base", base).putExtra("convert_base", convertBase)
                .putExtra("title", "Practice");
        return Robolectric.buildActivity(random_number.class, intent).setup().get();
    }

    @Test
    public void rowsOpenPracticeWithTheirBases() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is built again, not added to, when its view is recreated.
        FragmentManager fragments = main.getSupportFragmentManager();
        // Index 0 is the Learn page, the first that the pager added.
        Fragment learn = fragments.getFragments().get(0);
        // A list added to when its view is recreated would hold 24 rows after this, so the count
        // of 12 below also catches that.
        fragments.beginTransaction().detach(learn).commitNow();
        fragments.beginTransaction().attach(learn).commitNow();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        String[] titles = main.getResources().getStringArray(R.array.title_array);
        assertEquals(12, adapter.getItemCount());
        // Rows follow title_array: binary, decimal, octal and hex as the source, each paired with
        // the other three bases in the order shown.
        int[][] bases = {{2, 10}, {2, 8}, {2, 16}, {10, 2}, {10, 8}, {10, 16}, {8, 2}, {8, 10}, {8, 16}, {16, 2}, {16, 10}, {16, 8}};
        for (int i = 0; i < 12; i++) {
            // Holders are created and bound directly, so all 12 rows are checked without layout or
            // scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(titles[i], ((TextView) holder.itemView.findViewById(R.id.title_id)).getText().toString());
            // The badge is the title's first character.
            assertEquals(titles[i].substring(0, 1), ((TextView) holder.itemView.findViewById(R.id.letter_id)).getText().toString());
            holder.itemView.performClick();
            // Taking the started intent off the queue keeps each row's check apart from the next.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(random_number.class.getName(), intent.getComponent().getClassName());
            assertEquals(bases[i][0], intent.getIntExtra("base", 0));
            assertEquals(bases[i][1], intent.getIntExtra("convert_base", 0));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
    }

    @Test
    public void practiceShowsRandomNumbersInItsBase() {
        random_number activity = practice(16, 8);
        EditText field = activity.findViewById(R.id.et_1);
        // The title extra is shown in upper case.
        assertEquals("PRACTICE", ((TextView) activity.findViewById(R.id.tx_0)).getText().toString());
        String notes = ((TextView) activity.findViewById(R.id.tx_1)).getText().toString();
        assertTrue(notes, notes.startsWith("Remember:") && notes.contains("base 16") && notes.contains("base 8"));
        // Upper-case hex digits, with an optional fraction part.
        assertTrue(field.getText().toString(), field.getText().toString().matches("[0-9A-F]+(\\.[0-9A-F]+)?"));
        assertTrue(((TextView) activity.findViewById(R.id.tx_2)).getText().toString().endsWith("16=(?)8"));

        // btn_1 replaces whatever was typed, even invalid text, with a new random number.
        field.setText("XYZ");
        activity.findViewById(R.id.btn_1).performClick();
        assertTrue(field.getText().toString().matches("[0-9A-F]+(\\.[0-9A-F]+)?"));
        // An ad load that fails after the random button opens no steps.
        ReflectionHelpers.<InterstitialAd>getField(activity, "interstitialAd").loadAd(new AdRequest.Builder().build());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The binary pattern needs both the whole and the fraction part to begin with 1.
        assertTrue(practice(2, 10).<EditText>findViewById(R.id.et_1).getText().toString().matches("1[01]*(\\.1[01]*)?"));
    }

    @Test
    public void solveChecksTheNumberThenOpensTheSteps() {
        random_number activity = practice(8, 2);
        EditText field = activity.findViewById(R.id.et_1);
        field.setText("17.4");
        // btn_2 checks the typed number before it starts calculation.
        activity.findViewById(R.id.btn_2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(calculation.class.getName(), intent.getComponent().getClassName());
        assertEquals("17.4", intent.getStringExtra("number"));
        assertEquals(8, intent.getIntExtra("base", 0));
        assertEquals(2, intent.getIntExtra("convert_base", 0));
        // Starts from practice carry random set to true.
        assertTrue(intent.getBooleanExtra("random", false));

        // Rows hold the input base, the input and the expected error string's name: an empty
        // field, digits invalid for the base, a trailing point and sixteen digits.
        String[][] invalid = {{"8", "", "edt_empty"}, {"16", "1G", "edt_g_z"}, {"8", "19", "edt_0_7"},
                {"10", "12a", "edt_invalid"}, {"2", "102", "edt_0_1"}, {"10", "12.", "edt_invalid"},
                {"10", "1234567890123456", "limit"}};
        for (String[] c : invalid) {
            // A fresh activity for each row, so no earlier error or started intent carries over.
            activity = practice(Integer.parseInt(c[0]), 10);
            field = activity.findViewById(R.id.et_1);
            field.setText(c[1]);
            activity.findViewById(R.id.btn_2).performClick();
            int id = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            assertEquals(c[1], activity.getString(id), String.valueOf(field.getError()));
            // Rejected input starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}

/*
 * Turns a number received through the launching Intent into a step-by-step base conversion between
 * bases 2, 8, 10 and 16, written into three TextViews: a header, a running list of steps and the
 * final result. onCreate reads the extras into fields, then showBaseNames resolves the base names
 * and the optional random-mode header, and convert builds the explanation. A conversion between
 * two non-decimal bases goes through decimal: step 1 expands the digits by powers of the source
 * base, and step 2 divides the whole part and multiplies the fraction by the target base. Any
 * exception in convert replaces the output with a wrong-input message. A banner ad is loaded at
 * creation and follows the activity's pause, resume and destroy.
 */
package com.gartavik.numbersystemforstudent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gartavik.numbersystemforstudent.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class calculation extends AppCompatActivity {

    /**
     * inputNumber is upper-cased when read. sourceBaseName starts empty and targetBaseName null,
     * and a base other than 2, 8, 10 or 16 leaves them that way. lastDigit holds the display text
     * of the most recent fractional digit.
     */
    private String inputNumber, targetBaseName, sourceBaseName = "", lastDigit;
    /**
     * Running sum built by step 1. It starts at zero and is only ever added to, so convert relies
     * on running once per activity instance.
     */
    private BigDecimal decimalValue = BigDecimal.ZERO;
    /**
     * stepCount is raised only by step 1, so step 2's title number is 2 after a non-decimal source
     * and 1 after a decimal one.
     */
    private int fromBase, toBase, stepCount = 0;

    private TextView headerView, stepsView, resultView;

    private AdView adView;
    /**
     * Set from the "random" extra and read only by showBaseNames.
     */
    boolean isRandom = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);
        headerView = findViewById(R.id.tv_0);
        stepsView = findViewById(R.id.tv_1);
        resultView = findViewById(R.id.tv_2);
        // getStringExtra returns null when "number" is absent, so toUpperCase throws and the
        // remaining extras are skipped, leaving both bases at 0. convert then fails on the null
        // input and shows the wrong-input message.
        try {
            Intent intent = getIntent();
            inputNumber = intent.getStringExtra("number").toUpperCase();
            fromBase = intent.getIntExtra("base", 0);
            toBase = intent.getIntExtra("convert_base", 0);
            isRandom = intent.getBooleanExtra("random", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Order matters: convert's step 2 text uses the names resolved here, and the random-mode
        // header is appended before any steps.
        showBaseNames();
        convert();

        // ads
        adView = findViewById(R.id.ban_ad);
        // The lifecycle overrides below check adView for null, as it is until this line runs.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Maps each base to its localized name. In random mode, and only when neither base is 10, it
     * also writes a header of the form (input) with the source base as subscript = (?) with the
     * target base as subscript, plus a prompt naming both bases.
     */
    private void showBaseNames() {
        switch (fromBase) {
            case 2:
                sourceBaseName = getResources().getString(R.string.binary);
                break;
            case 8:
                sourceBaseName = getResources().getString(R.string.octal);
                break;
            case 10:
                sourceBaseName = getResources().getString(R.string.decimal);
                break;
            case 16:
                sourceBaseName = getResources().getString(R.string.hexa);
        }
        switch (toBase) {
            case 2:
                targetBaseName = getResources().getString(R.string.binary);
                break;
            case 8:
                targetBaseName = getResources().getString(R.string.octal);
                break;
            case 10:
                targetBaseName = getResources().getString(R.string.decimal);
                break;
            case 16:
                targetBaseName = getResources().getString(R.string.hexa);
        }

        if (isRandom) {
            if (fromBase != 10 && toBase != 10) {
                headerView.setVisibility(View.VISIBLE);
                headerView.append(Html.fromHtml("<b><big>"
                        + "(" + inputNumber + ")<sub><small>" + fromBase + "</small></sub>"
                        + "=(?)<sub><small>" + toBase + "</small></sub>"
                        + "</big></b>" + "<br/>"));
                String randomText = String.format(getResources().getString(R.string.random_text),
                        sourceBaseName, targetBaseName);
                stepsView.append(randomText);
            }

        }
    }

    /**
     * Builds the whole explanation by appending to stepsView, so output accumulates in call order.
     * Conversions into decimal end after step 1, and conversions from decimal start at step 2.
     * Conversions between two non-decimal bases run both steps, with step 2 taking decimalValue as
     * its input.
     */
    private void convert() {
        try {
            // An empty number produces no output at all, while a null one throws and lands in the
            // catch below.
            if (!inputNumber.equals("") && inputNumber.length() > 0) {
                // check if both the base are same
                if (fromBase == toBase) {
                    headerView.setText("");
                    stepsView.setText(getResources().getString(R.string.same_convert));
                    resultView.setText("");

                } else {
                    // from a non-decimal base to decimal
                    if (fromBase != 10) {
                        stepCount++;
                        String stepOneTitle = String.format(getResources().getString(R.string.step_1_title),
                                stepCount, inputNumber, fromBase);
                        stepsView.append(Html.fromHtml(stepOneTitle));
                        stepsView.append(getResources().getString(R.string.step_1, inputNumber, fromBase, inputNumber));

                        String mCurrentNumber = inputNumber;
                        // Only the part before the first point is expanded here. The digits after
                        // it are handled by the fraction loop further down.
                        String z[] = inputNumber.split("\\.");
                        String mNumber = z[0];
                        MathContext mathContext = MathContext.DECIMAL128;
                        String multiplier = "";
                        String expansion = "";
                        // Digits are lowercased so that 'a' to 'f' match. exponent starts at the
                        // highest power, e.g. "1A" in base 16 gives exponents 1 and 0.
                        char[] chars = mNumber.toLowerCase().toCharArray();
                        int exponent = chars.length - 1;
                        for (int x = 0; x < chars.length; x++) {
                            // multiplier becomes the digit's value as decimal text. Any other
                            // character leaves it empty, so new BigDecimal("") below throws and
                            // the catch shows the wrong-input message.
                            switch (chars[x]) {
                                case '0':
                                    multiplier += "" + 0;
                                    break;
                                case '1':
                                    multiplier += "" + 1;
                                    break;
                                case '2':
                                    multiplier += "" + 2;
                                    break;
                                case '3':
                                    multiplier += "" + 3;
                                    break;
                                case '4':
                                    multiplier += "" + 4;
                                    break;
                                case '5':
                                    multiplier += "" + 5;
                                    break;
                                case '6':
                                    multiplier += "" + 6;
                                    break;
                                case '7':
                                    multiplier += "" + 7;
                                    break;
                                case '8':
                                    multiplier += "" + 8;
                                    break;
                                case '9':
                                    multiplier += "" + 9;
                                    break;
                                case 'a':
                                    multiplier += "" + 10;
                                    break;
                                case 'b':
                                    multiplier += "" + 11;
                                    break;
                                case 'c':
                                    multiplier += "" + 12;
                                    break;
                                case 'd':
                                    multiplier += "" + 13;
                                    break;
                                case 'e':
                                    multiplier += "" + 14;
                                    break;
                                case 'f':
                                    multiplier += "" + 15;
                                    break;
                                default:
                                    break;
                            }
                            // Adds digit × base^exponent, rounded to DECIMAL128's 34 digits. For
                            // "1A" in base 16 the terms are 1×16=16 and 10×1=10, so decimalValue
                            // becomes 26 and expansion reads "16+10".
                            BigDecimal n = new BigDecimal(fromBase).pow(exponent).multiply(new BigDecimal(multiplier), mathContext);
                            decimalValue = decimalValue.add(n, mathContext);
                            // A plus goes between terms, never before the first one, both in the
                            // displayed powers and in the plain sum.
                            if (x >= 1) {
                                expansion += "+";
                                stepsView.append("+");
                            }
                            // &#215 renders as the multiplication sign, and the exponent is shown
                            // as a superscript.
                            stepsView.append(Html.fromHtml("(" + multiplier + "<html>&#215</html>" + fromBase + "<sup><small>" + exponent + "</small></sup>)"));
                            expansion += n + "";
                            multiplier = "";
                            exponent--;
                        }

                        // Digit k after the point contributes digit/base^k, e.g. "0.1" in base 2
                        // adds 1/2 = 0.5. Each term is displayed with a leading plus and a
                        // negative exponent.
                        if (inputNumber.contains(".")) {
                            char[] fractionChars = (mCurrentNumber.substring(mCurrentNumber.indexOf('.') + 1))
                                    .toLowerCase().toCharArray();
                            multiplier = "";
                            for (int a = 0; a < fractionChars.length; a++) {
                                switch (fractionChars[a]) {
                                    case '0':
                                        multiplier += "" + 0;
                                        break;
                                    case '1':
                                        multiplier += "" + 1;
                                        break;
                                    case '2':
                                        multiplier += "" + 2;
                                        break;
                                    case '3':
                                        multiplier += "" + 3;
                                        break;
                                    case '4':
                                        multiplier += "" + 4;
                                        break;
                                    case '5':
                                        multiplier += "" + 5;
                                        break;
                                    case '6':
                                        multiplier += "" + 6;
                                        break;
                                    case '7':
                                        multiplier += "" + 7;
                                        break;
                                    case '8':
                                        multiplier += "" + 8;
                                        break;
                                    case '9':
                                        multiplier += "" + 9;
                                        break;
                                    case 'a':
                                        multiplier += "" + 10;
                                        break;
                                    case 'b':
                                        multiplier += "" + 11;
                                        break;
                                    case 'c':
                                        multiplier += "" + 12;
                                        break;
                                    case 'd':
                                        multiplier += "" + 13;
                                        break;
                                    case 'e':
                                        multiplier += "" + 14;
                                        break;
                                    case 'f':
                                        multiplier += "" + 15;
                                        break;
                                    default:
                                        break;
                                }
                                BigDecimal n = new BigDecimal(fromBase).pow(a + 1);
                                // The reciprocal is computed first under DECIMAL128. For bases 2,
                                // 8 and 16 it is exact, e.g. 16^-2 = 0.00390625, while other bases
                                // would be rounded to 34 digits.
                                BigDecimal term = BigDecimal.ONE.divide(n, mathContext).multiply(new BigDecimal(multiplier), mathContext);
                                decimalValue = decimalValue.add(term, mathContext);

                                stepsView.append(Html.fromHtml("+(" + multiplier + "<html>&#215</html>" + fromBase + "<sup><small>-" + (a + 1) + "</small></sup>)"));

                                expansion += "+" + term;
                                multiplier = "";
                            }
                        }

                        // Shows the plain term values joined by pluses, then their total.
                        stepsView.append("\n=" + expansion);
                        stepsView.append("\n=" + decimalValue + "\n\n\n");

                        // The step 1 result line and the final result are shown here only when
                        // decimal is the target; otherwise step 2 follows.
                        if (toBase == 10) {
                            stepsView.append(getResources().getString(R.string.step_1_res, String.valueOf(decimalValue)));
                            stepsView.append("\n\n");
                            stepsView.append(Html.fromHtml(getResources().getString(R.string.com_res_text)));
                            resultView.append(Html.fromHtml(String.format(getResources().getString(R.string.com_result),
                                    inputNumber, fromBase, String.valueOf(decimalValue), toBase)));
                        }

                    }

                    // from decimal to a non-decimal base
                    if (toBase != 10) {
                        BigDecimal decimalNumber;

                        // A decimal source is parsed straight from the input text, so letters or
                        // other non-decimal text throw into the catch. Otherwise step 1's total is
                        // reused.
                        if (fromBase == 10) {
                            decimalNumber = new BigDecimal(inputNumber);
                        } else {
                            decimalNumber = decimalValue;
                        }
                        // The whole part truncates toward zero and must fit in a long, or
                        // parseLong throws and the wrong-input message is shown. fractionPart is
                        // what remains, e.g. 13.625 splits into 13 and 0.625.
                        BigInteger wholePart = decimalNumber.toBigInteger();
                        long integerValue = Long.parseLong(String.valueOf(wholePart));
                        BigDecimal fractionPart = decimalNumber.subtract(new BigDecimal(wholePart));

                        List<String> fractionList = new ArrayList<>();

                        // The whole-part answer comes from the library conversions, upper-cased
                        // for hex. The division loop below only displays how it is reached. A
                        // target base other than 2, 8 or 16 leaves it empty.
                        String mHex_ = "";
                        switch (toBase) {
                            case 2:
                                mHex_ = Long.toBinaryString(integerValue);
                                mHex_ = mHex_.toUpperCase();
                                break;
                            case 8:
                                mHex_ = Long.toOctalString(integerValue);
                                mHex_ = mHex_.toUpperCase();

                                break;
                            case 16:
                                mHex_ = Long.toHexString(integerValue);
                                mHex_ = mHex_.toUpperCase();

                                break;
                        }

                        String stepTwoTitle = String.format(getResources().getString(R.string.step_2_title),
                                stepCount + 1, decimalNumber.toPlainString(), targetBaseName);
                        stepsView.append(Html.fromHtml(stepTwoTitle));
                        stepsView.append(""
                                + getResources().getString(R.string.step_2, integerValue, targetBaseName, toBase, toBase));


                        // do-while so that a zero whole part still prints one line, 0 ÷ base = 0
                        // remainder 0. For 13 into base 2 it prints remainders 1, 0, 1, 1, which
                        // read last to first give 1101, matching Long.toBinaryString(13).
                        // Remainders print as decimal numbers, so hex digits appear as 10 to 15.
                        do {
                            long rem = integerValue % toBase;
                            long quotient = integerValue / toBase;

                            String remainder = getResources().getString(R.string.remainder);
                            stepsView.append(Html.fromHtml(integerValue + "<html>&nbsp;&#247&nbsp;</html>" + toBase + " = " +
                                    quotient + "&nbsp;&nbsp;" + remainder + "&nbsp;&nbsp;&nbsp;<b><font color='#8E24AA'>"
                                    + rem + "</font></b>"));
                            stepsView.append("\n");
                            integerValue = integerValue / toBase;

                        } while (integerValue > 0);

                        stepsView.append(""
                                + getResources().getString(R.string.step_2_int_res, targetBaseName, mHex_));


                        // Counts fractional digits written. Reaching 25 means every entry of
                        // fractionList was new, so no repeat was found.
                        int duplicate_fraction = 0;
                        // this_mHex is the full answer: the whole-part digits, then a point and
                        // the fractional digits when there are any.
                        String this_mHex = mHex_;

                        // Checked on the plain string, so a decimal input such as "5.0" still
                        // enters. Its zero fraction yields one 0 digit, then the repeated zero
                        // ends the loop, giving 101.0 in base 2.
                        if (decimalNumber.toPlainString().contains(".")) {
                            this_mHex += ".";
                            // str holds the decimal digits after the point. Its length is the
                            // scale every fraction below is rounded to with HALF_DOWN, e.g. 1 for
                            // "0.1".
                            String str = decimalNumber.toPlainString().substring(decimalNumber.toPlainString().indexOf('.') + 1);

                            stepsView.append("\n"
                                    + getResources().getString(R.string.step_2_frac, targetBaseName, str, toBase, toBase));

                            BigDecimal stagnant, stagnant1;
                            stagnant = fractionPart;
                            int fetchCount = 0;
                            // Precomputes the fractional parts of fractionPart×base^k, k = 1..25.
                            // stagnant is never reduced to its fraction, so for 0.1 in base 2 the
                            // products are 0.2, 0.4, 0.8, 1.6, 3.2 and the stored fractions are
                            // .2, .4, .8, .6, .2.
                            while (true) {
                                // collect the fractional parts of 25 successive multiplications by the base
                                if (fetchCount < 25) {
                                    fetchCount++;
                                    stagnant1 = stagnant.multiply(new BigDecimal(toBase));
                                    BigInteger bi = stagnant1.toBigInteger();
                                    BigDecimal roundedFraction = stagnant1.subtract(new BigDecimal(bi)).setScale(str.length(), RoundingMode.HALF_DOWN);
                                    fractionList.add(roundedFraction.toString());
                                    stagnant = stagnant.multiply(new BigDecimal(toBase));
                                } else {
                                    break;
                                }
                            }


                            // Each pass multiplies the current fraction by the base and takes the
                            // integer part as the next digit, stopping at the first pass whose
                            // precomputed fraction was already seen. For 0.1 into base 2 the
                            // passes give 0.2→0, 0.4→0, 0.8→0, 1.6→1, then .2 repeats, so the
                            // answer is 0.0001 and .2 is named as recurring.
                            List<String> seenFractions = new ArrayList<>();
                            for (String fraction : fractionList) {
                                // Both values are rounded to str's scale, so the digit comes from
                                // the rounded product, e.g. 0.5 into base 2 gives 0.5×2 = 1.0 and
                                // digit 1.
                                BigDecimal currentFraction = (fractionPart.subtract(new BigDecimal(fractionPart.toBigInteger()))).setScale(str.length(), RoundingMode.HALF_DOWN);
                                BigDecimal product = (currentFraction.multiply(new BigDecimal(toBase))).setScale(str.length(), RoundingMode.HALF_DOWN);
                                BigInteger bi = product.toBigInteger();
                                int intBi = bi.intValue();
                                // fractionPart keeps its integer part across passes, so
                                // currentFraction above strips it each time before multiplying.
                                fractionPart = fractionPart.multiply(new BigDecimal(toBase));
                                // A repeat is judged on the rounded fraction strings from
                                // fractionList, one per pass, in order.
                                if (!seenFractions.contains(fraction)) {
                                    seenFractions.add(fraction);
                                    // Values 10 to 15 become letters, with the number shown in
                                    // brackets. 0 and 1 are written directly, and any other value
                                    // is appended as its decimal text.
                                    if (intBi == 1) {
                                        this_mHex += "1";
                                        lastDigit = "1";
                                    } else if (intBi == 0) {
                                        this_mHex += "0";
                                        lastDigit = "0";
                                    } else if (intBi == 10) {
                                        this_mHex += "A";
                                        lastDigit = "10 (A)";
                                    } else if (intBi == 11) {
                                        this_mHex += "B";
                                        lastDigit = "11 (B)";
                                    } else if (intBi == 12) {
                                        this_mHex += "C";
                                        lastDigit = "12 (C)";
                                    } else if (intBi == 13) {
                                        this_mHex += "D";
                                        lastDigit = "13 (D)";
                                    } else if (intBi == 14) {
                                        this_mHex += "E";
                                        lastDigit = "14 (E)";
                                    } else if (intBi == 15) {
                                        this_mHex += "F";
                                        lastDigit = "15 (F)";
                                    } else {
                                        this_mHex += bi;
                                        lastDigit = String.valueOf(bi);
                                    }

                                    String integer = getResources().getString(R.string.integer);
                                    stepsView.append(Html.fromHtml("(" + currentFraction + "<html>&#215</html>" + toBase + ")= "
                                            + product + "&nbsp;" + integer
                                            + "&nbsp;&nbsp;<b><font color='#8E24AA'>" + lastDigit + "</font></b>"));
                                    stepsView.append("\n");

                                    duplicate_fraction++;
                                    if (duplicate_fraction == 25) {
                                        stepsView.append("\n");
                                        stepsView.append(Html.fromHtml(getResources().getString(R.string.duplicate_not_found)));
                                    }
                                } else {
                                    // A repeated zero means the expansion ended exactly: 0.5 into
                                    // base 2 stores 0.0 twice, so the second pass reports
                                    // duplicate_zero and the answer is 0.1. Otherwise the product
                                    // is shown without a digit and the fraction is named as
                                    // recurring. Either way no digit is added and the loop stops.
                                    BigDecimal fractionValue = new BigDecimal(fraction);
                                    if ((fractionValue.compareTo(BigDecimal.ZERO)) == 0) {
                                        stepsView.append("\n");
                                        stepsView.append(Html.fromHtml(getResources().getString(R.string.duplicate_zero)));
                                    } else {
                                        stepsView.append(Html.fromHtml("(" + currentFraction + "<html>&#215</html>" + toBase + ")= " + product));
                                        // Drops the leading zero of the stored fraction, turning
                                        // "0.2" into ".2".
                                        String repeatedFraction = "." + fraction.substring(fraction.indexOf('.') + 1);
                                        stepsView.append("\n\n");
                                        stepsView.append(Html.fromHtml(String.format(getResources().getString(R.string.duplicate_found), repeatedFraction)));
                                    }
                                    break;
                                }

                            }

                            // Everything after the point in this_mHex feeds the fraction-part
                            // summary line.
                            int intDot = this_mHex.indexOf(".");
                            String fractionDigits = this_mHex.substring(intDot + 1);
                            String fractionResult = String.format(getResources().getString(R.string.step_2_frac_res), targetBaseName, fractionDigits);

                            stepsView.append(fractionResult);
                        }

                        // The final line uses this_mHex, which equals mHex_ when the decimal has
                        // no point.
                        stepsView.append("\n\n");
                        stepsView.append(Html.fromHtml(getResources().getString(R.string.com_res_text)));

                        resultView.append(Html.fromHtml(String.format(getResources().getString(R.string.com_result),
                                inputNumber, fromBase, this_mHex, toBase)));

                    }
                }

            }

        } catch (Exception e) {
            // Any failure, such as an unknown digit, non-numeric decimal input or a whole part
            // beyond long, clears the header and steps and shows only the wrong-input text.
            // resultView is replaced here rather than appended to.
            e.printStackTrace();
            headerView.setText("");
            stepsView.setText("");
            resultView.setText(Html.fromHtml(getResources().getString(R.string.wrong_input)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calculation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts as back, while share and rate delegate to static helpers on MainActivity. Every
     * item still reaches the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                MainActivity.shareApp(this);
                break;
            case R.id.action_rate:
                MainActivity.openAppInStore(this, getPackageName());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The null checks here and below cover lifecycle calls made before onCreate reached the ad
        // setup.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the ad while the activity is not in the foreground, and onResume restarts it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
}

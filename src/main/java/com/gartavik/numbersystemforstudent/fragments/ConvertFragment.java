/*
 * Converts a number typed by the user between binary, decimal, octal and hexadecimal, including a
 * fractional part, and shows the result in a tappable text view. A click on btn_1, or on the empty
 * result, first checks the text with validateInput. dispatchConversion then picks one of the four
 * convertX methods from the two spinner positions. Each of these parses the integer part with Long
 * and records sourceBase, targetBase and hasFraction before convertFraction adds the fraction.
 * Those fields and inputText are shared state that btn_2 later passes to the calculation activity,
 * either directly or from the interstitial ad callbacks once the ad closes or fails to load.
 */
package com.gartavik.numbersystemforstudent.fragments;

import androidx.fragment.app.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gartavik.numbersystemforstudent.R;
import com.gartavik.numbersystemforstudent.activities.calculation;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Spinner positions serve as base codes throughout: input at position 0 is parsed in base 2, 1 in
 * base 10, 2 in base 8 and 3 in base 16, and output positions use the same mapping.
 */
public class ConvertFragment extends Fragment implements View.OnClickListener {
    private EditText inputField;
    private TextView resultView;
    /**
     * inputBase and outputBase hold spinner positions (0-3). sourceBase and targetBase hold actual
     * radixes (2, 8, 10, 16), set by a conversion. They stay 0 until the first conversion, which
     * the ad callbacks test with their > 0 checks.
     */
    private int inputBase, outputBase, targetBase = 0, sourceBase;
    /**
     * Holds the integer part parsed by the matching convertX method. validateInput caps input at
     * 15 characters, so even 15 hex digits, at most 2^60 − 1, fit in a long.
     */
    private long hexValue = 0L, binaryValue, decimalValue, octalValue;
    /**
     * inputText is the field text without spaces. normalizedInput is its lowercased part before
     * the first '.'. integerText is the decimal integer when the target is base 10. integerResult
     * is the non-decimal integer text ending in '.', to which convertFraction appends digits.
     * fractionDigits is the decimal fraction whose length sets the rounding scale.
     */
    private String inputText, normalizedInput, integerText,
            fractionText = "", fractionDigits, integerResult;
    /**
     * True when convertFraction must expand the fraction digit by digit into a non-decimal target.
     * False when the target is base 10 and the fraction is added as a decimal value.
     */
    private boolean hasFraction = false;
    /**
     * fractionSum is the source fraction as a base-10 value. fractionRemainder and fractionCopy
     * both start from the fraction being converted and are multiplied by targetBase on each step
     * of two separate passes.
     */
    private BigDecimal fractionSum = BigDecimal.ZERO, fractionRemainder, fractionCopy;
    private InterstitialAd interstitialAd;
    private Button convertButton;

    /**
     * Launch the calculation activity with the given number and bases.
     */
    private void openCalculation(String number, int sourceBase, int targetBase) {
        Intent intent = new Intent(getActivity(), calculation.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The calculation activity receives the number as typed, both radixes and a random flag
        // that is false from this screen.
        intent.putExtra("number", number);
        intent.putExtra("base", sourceBase);
        intent.putExtra("random", false);
        intent.putExtra("convert_base", targetBase);
        startActivity(intent);
    }

    /**
     * Display the result text.
     */
    private void showResult(String result) {
        resultView.setText(result + "");
    }

    /**
     * Convert a binary number into hex, octal, or decimal.
     */
    private void convertBinary() {
        // A NumberFormatException from this parse reaches the catch in onClick, which reports
        // invalid input.
        binaryValue = Long.parseLong(normalizedInput, 2);
        // Case 1 is a decimal target and leaves hasFraction false, so convertFraction adds the
        // fraction as a value. Cases 2 and 3 build octal or hex text ending in '.', so fraction
        // digits can be appended. The integer shown here stays on screen when the input has no
        // '.'.
        switch (outputBase) {
            case 1:
                sourceBase = 2;
                hasFraction = false;
                targetBase = 10;
                integerText = Long.toString(binaryValue);
                showResult(integerText);
                break;
            case 2:
                sourceBase = 2;
                hasFraction = true;
                targetBase = 8;
                // The trailing '.' is kept only in integerResult, and the display takes the part
                // before it. For example, binary 1101 (13) gives "15." internally and shows "15".
                String oct_str = Long.toOctalString(binaryValue) + ".";
                integerResult = oct_str;
                showResult(oct_str.split("\\.")[0]);
                break;
            case 3:
                sourceBase = 2;
                hasFraction = true;
                targetBase = 16;
                String hex_str = Long.toHexString(binaryValue).toUpperCase() + ".";
                integerResult = hex_str;
                showResult(hex_str.split("\\.")[0]);
                break;
            default:
                return;
        }
        // Runs only after a case has set sourceBase, targetBase and hasFraction, which
        // convertFraction reads.
        convertFraction();
    }

    /**
     * Check the user input; sets an error and returns true when it is invalid.
     */
    private boolean validateInput() {
        // Spaces are removed before the pattern checks, the same way onClick builds inputText, so
        // the 15-character limit counts only non-space characters.
        String text = inputField.getText().toString().trim().replaceAll(" ", "");
        Resources res = getResources();
        CharSequence message = null;

        // The checks run in order and the first match sets the error. For example, "9A" with
        // inputBase 2 is reported by the 8-9 check rather than the letter check.
        if (inputField.getText().toString().trim().isEmpty()) {
            message = res.getString(R.string.edt_empty);
            inputField.setError(message);
            return true;
        } else if (inputBase == 3 && (text.matches(".*[G-Z].*") || text.matches(".*[g-z].*"))) {
            message = res.getString(R.string.edt_g_z);
            inputField.setError(message);
            return true;
        } else if (inputBase == 2 && text.matches(".*[8-9].*")) {
            message = res.getString(R.string.edt_0_7);
            inputField.setError(message);
            return true;
        } else if ((inputBase == 0 || inputBase == 1 || inputBase == 2) && (text.matches(".*[A-Z].*") || text.matches(".*[a-z].*"))) {
            message = res.getString(R.string.edt_invalid);
            inputField.setError(message);
            return true;
        } else if (inputBase == 0 && text.matches(".*[2-9].*")) {
            message = res.getString(R.string.edt_0_1);
            inputField.setError(message);
            return true;
        } else if (text.startsWith(".") || text.endsWith(".")) {
            message = res.getString(R.string.edt_invalid);
            inputField.setError(message);
            return true;
        } else if (text.length() > 15) {
            message = res.getString(R.string.limit);
            inputField.setError(message);
            return true;
        }
        return false;
    }

    /**
     * Decide which conversion method to use.
     */
    private void dispatchConversion() {
        // Equal bases echo the input unchanged. Both radixes become 10, which satisfies the > 0
        // checks in the ad callbacks.
        if (inputBase == outputBase) {
            sourceBase = 10;
            targetBase = 10;
            showResult(inputText);
        } else if (inputBase == 0 && (outputBase == 1 || outputBase == 2 || outputBase == 3)) {
            convertBinary();
        } else if (inputBase == 1 && (outputBase == 0 || outputBase == 2 || outputBase == 3)) {
            convertDecimal();
        } else if (inputBase == 2 && (outputBase == 0 || outputBase == 1 || outputBase == 3)) {
            convertOctal();
        } else if (inputBase == 3 && (outputBase == 0 || outputBase == 1 || outputBase == 2)) {
            convertHex();
        }
    }

    /**
     * Convert the fractional portion of the original input to the new base.
     */
    private void convertFraction() {
        // Without a '.' nothing here runs, and the integer result already shown stays on screen.
        if (inputText.contains(".")) {
            // Only the text after the first '.' is treated as the fraction.
            fractionText = inputText.substring(inputText.indexOf('.') + 1);
            char[] fractionArray = fractionText.toLowerCase().toCharArray();
            fractionSum = BigDecimal.ZERO;
            String str = "";
            // DECIMAL128 limits each digit product to 34 significant digits.
            MathContext m = MathContext.DECIMAL128;

            // Convert the fraction to base 10 only if necessary.
            if (sourceBase != 10) {
                // Each digit adds digit × sourceBase^−(i+1). For example, binary fraction "101"
                // gives 1/2 + 0/4 + 1/8 = 0.625.
                for (int i = 0; i < fractionArray.length; i++) {
                    // The fraction was lowercased above, so 'A' and 'a' both map to 10. str holds
                    // one digit value at a time and is emptied after use.
                    switch (fractionArray[i]) {
                        case '0':
                            str += "" + "0";
                            break;
                        case '1':
                            str += "" + "1";
                            break;
                        case '2':
                            str += "" + "2";
                            break;
                        case '3':
                            str += "" + "3";
                            break;
                        case '4':
                            str += "" + "4";
                            break;
                        case '5':
                            str += "" + "5";
                            break;
                        case '6':
                            str += "" + "6";
                            break;
                        case '7':
                            str += "" + "7";
                            break;
                        case '8':
                            str += "" + "8";
                            break;
                        case '9':
                            str += "" + "9";
                            break;
                        case 'a':
                            str += "" + "10";
                            break;
                        case 'b':
                            str += "" + "11";
                            break;
                        case 'c':
                            str += "" + "12";
                            break;
                        case 'd':
                            str += "" + "13";
                            break;
                        case 'e':
                            str += "" + "14";
                            break;
                        case 'f':
                            str += "" + "15";
                            break;
                    }

                    // The divide below has no MathContext and is exact. Reciprocals of powers of
                    // 2, 8 and 16, the radixes that reach this loop, always terminate in decimal.
                    BigDecimal sourceNum = new BigDecimal(sourceBase);
                    BigDecimal pow_base = (sourceNum.pow(i + 1));

                    // digit * (1 / base^(position))
                    BigDecimal a = BigDecimal.ONE.divide(pow_base);
                    BigDecimal b = new BigDecimal(str);
                    BigDecimal c = a.multiply(b, m);
                    fractionSum = fractionSum.add(c);
                    str = "";
                }
            }

            // Decimal target: show the integer part plus the converted fraction.
            if (!hasFraction) {
                // integerText was set by the base-10 case of the convertX method. For example,
                // binary "101.101" shows 5 + 0.625 = 5.625.
                BigDecimal integer = new BigDecimal(integerText);
                showResult(integer.add(fractionSum) + "");
            }

            // Convert a decimal fraction to the new base.
            if (hasFraction) {
                // A decimal source skips the summing loop, so its fraction is read straight from
                // the text after the point.
                if (sourceBase == 10) {
                    fractionRemainder = new BigDecimal("0." + fractionText);
                } else {
                    fractionRemainder = fractionSum;
                }
                // fractionCopy keeps the start value for the digit loop below, because
                // fractionRemainder is multiplied on each pass.
                fractionCopy = fractionRemainder;
                ArrayList<String> fractionValues = new ArrayList<>();
                int end = 0;
                int total = 0;
                // The number of digits after the point of the start fraction sets the scale of all
                // rounding below. For example, 0.625 gives 3.
                fractionDigits = fractionRemainder.toPlainString().substring(fractionRemainder.toPlainString().indexOf('.') + 1);
                // For k = 1..25, collects the fractional part of start × targetBase^k, rounded to
                // that scale. This is the remainder left after the k-th output digit. For 0.625
                // into binary the values are 0.250, 0.500, 0.000, 0.000, and so on.
                while (total < 25) {
                    total++;
                    BigDecimal b = fractionRemainder.multiply(new BigDecimal(targetBase));
                    BigInteger integer = b.toBigInteger();
                    BigDecimal d = new BigDecimal(integer);
                    BigDecimal s = b.subtract(d);
                    BigDecimal roundedFraction = s.setScale(fractionDigits.length(), RoundingMode.HALF_DOWN);
                    fractionValues.add(String.valueOf(roundedFraction));
                    fractionRemainder = fractionRemainder.multiply(new BigDecimal(targetBase));
                    if (total == 25) {
                        end = 1;
                    }
                }

                ArrayList<String> store = new ArrayList<>();

                // On pass k, fractionCopy equals start × targetBase^(k−1). Its fractional part
                // times the base, truncated, is the k-th output digit. Continuing 0.625: 0.625×2
                // gives 1, 0.250×2 gives 0, 0.500×2 gives 1.
                for (String value : fractionValues) {
                    BigDecimal currentFraction = fractionCopy.subtract(new BigDecimal(fractionCopy.toBigInteger())).setScale(fractionDigits.length(), RoundingMode.HALF_DOWN);
                    BigDecimal y = currentFraction.multiply(new BigDecimal(targetBase)).setScale(fractionDigits.length(), RoundingMode.HALF_DOWN);
                    BigInteger digitValue = y.toBigInteger();
                    final int rePlace = digitValue.intValue();
                    fractionCopy = fractionCopy.multiply(new BigDecimal(targetBase));

                    // Check whether there is a recurring pattern.
                    if (!store.contains(value)) {
                        // A remainder already seen means the following digits would repeat, so
                        // output stops there. A zero remainder recurs on the next pass, which ends
                        // terminating fractions; decimal 5.625 to binary stops as "101.101". At
                        // most 25 digits are appended.
                        store.add(value);
                        // Digit values 10-15 become A-F. Other values are appended as decimal
                        // numbers, which covers 0-9.
                        if (rePlace == 1) {
                            integerResult = integerResult + "1";
                        } else if (rePlace == 0) {
                            integerResult = integerResult + "0";
                        } else if (rePlace == 10) {
                            integerResult = integerResult + "A";
                        } else if (rePlace == 11) {
                            integerResult = integerResult + "B";
                        } else if (rePlace == 12) {
                            integerResult = integerResult + "C";
                        } else if (rePlace == 13) {
                            integerResult = integerResult + "D";
                        } else if (rePlace == 14) {
                            integerResult = integerResult + "E";
                        } else if (rePlace == 15) {
                            integerResult = integerResult + "F";
                        } else {
                            integerResult = integerResult + rePlace;
                        }
                    } else {
                        showResult(integerResult);
                        break;
                    }
                }

                // end is always 1 here because the loop above runs all 25 passes. The text is
                // therefore shown even when no remainder repeated.
                if (end == 1) {
                    showResult(integerResult);
                }
            }
        }
    }

    /**
     * Convert a decimal number into hex, octal, or binary.
     */
    private void convertDecimal() {
        // sourceBase 10 makes convertFraction read the fraction text directly instead of summing
        // digits.
        decimalValue = Long.parseLong(normalizedInput);
        // Every target here is non-decimal, so hasFraction is always true and the fraction is
        // expanded digit by digit.
        switch (outputBase) {
            case 2:
                sourceBase = 10;
                targetBase = 8;
                hasFraction = true;
                String oct_str = Long.toOctalString(decimalValue) + ".";
                integerResult = oct_str;
                showResult(oct_str.split("\\.")[0]);
                break;
            case 3:
                sourceBase = 10;
                targetBase = 16;
                hasFraction = true;
                String hex_str = Long.toHexString(decimalValue).toUpperCase() + ".";
                integerResult = hex_str;
                showResult(hex_str.split("\\.")[0]);
                break;
            case 0:
                sourceBase = 10;
                targetBase = 2;
                hasFraction = true;
                String bin_str = Long.toBinaryString(decimalValue) + ".";
                integerResult = bin_str;
                showResult(bin_str.split("\\.")[0]);
                break;
            default:
                return;
        }
        convertFraction();
    }

    /**
     * Either show the interstitial ad or launch the conversion results immediately.
     */
    private void openCalculationAfterAd() {
        // When this condition on interstitialAd holds, launching is left to the listener set in
        // onCreate(Bundle); otherwise the calculation screen opens directly.
        if (interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            // Showing the ad defers the launch to onAdClosed, which reads inputText.
            interstitialAd.show();
        } else {
            openCalculation(inputText, sourceBase, targetBase);
            // Clearing inputText keeps later ad callbacks from opening the screen a second time.
            inputText = "";
        }
    }

    /**
     * Convert a hexadecimal number into binary, octal, or decimal.
     */
    private void convertHex() {
        hexValue = Long.parseLong(normalizedInput.trim(), 16);
        // Hex input handles targets 1 (decimal), 2 (octal) and 0 (binary). Only the decimal target
        // clears hasFraction and fills integerText.
        switch (outputBase) {
            case 1:
                sourceBase = 16;
                hasFraction = false;
                targetBase = 10;
                integerText = Long.toString(hexValue);
                showResult(integerText);
                break;
            case 2:
                sourceBase = 16;
                hasFraction = true;
                targetBase = 8;
                String oct_str = Long.toOctalString(hexValue) + ".";
                integerResult = oct_str;
                showResult(oct_str.split("\\.")[0]);
                break;
            case 0:
                sourceBase = 16;
                hasFraction = true;
                targetBase = 2;
                String str = Long.toBinaryString(hexValue) + ".";
                integerResult = str;
                showResult(str.split("\\.")[0]);
                break;
            default:
                return;
        }
        convertFraction();
    }

    /**
     * Convert an octal number into binary, decimal, or hex.
     */
    private void convertOctal() {
        octalValue = Long.parseLong(normalizedInput, 8);
        // The cases mirror convertHex: only the base-10 target clears hasFraction and fills
        // integerText.
        switch (outputBase) {
            case 0:
                sourceBase = 8;
                hasFraction = true;
                targetBase = 2;
                String str = Long.toBinaryString(octalValue) + ".";
                integerResult = str;
                showResult(str.split("\\.")[0]);
                break;
            case 1:
                sourceBase = 8;
                hasFraction = false;
                targetBase = 10;
                integerText = Long.toString(octalValue);
                showResult(integerText);
                break;
            case 3:
                sourceBase = 8;
                hasFraction = true;
                targetBase = 16;
                String hex_str = Long.toHexString(octalValue).toUpperCase() + ".";
                integerResult = hex_str;
                showResult(hex_str.split("\\.")[0]);
                break;
            default:
                return;
        }
        convertFraction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_convert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        //Basic component initialization
        inputField = view.findViewById(R.id.edt_1);
        resultView = view.findViewById(R.id.result);
        Button btn1 = view.findViewById(R.id.btn_1);
        convertButton = view.findViewById(R.id.btn_2);
        btn1.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        // Tapping the result either converts, when it is empty, or copies it; onClick handles
        // both.
        resultView.setOnClickListener(this);
        //Spinner initialization
        final Spinner spinnerLeft = view.findViewById(R.id.spin_1);
        final Spinner spinnerRight = view.findViewById(R.id.spin_2);
        // One adapter over the same array serves both spinners, so a position means the same base
        // on either side.
        String[] choices = view.getResources().getStringArray(R.array.array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spiner_text, choices);
        adapter.setDropDownViewResource(R.layout.spiner_text);
        spinnerLeft.setAdapter(adapter);
        spinnerRight.setAdapter(adapter);

        spinnerLeft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new input base clears the error, the result and btn_2, because the stored
                // radixes no longer match the selection.
                inputField.setError(null);
                inputBase = position;
                showResult("");
                convertButton.setVisibility(View.GONE);
                try {
                    // Positions 0-2 get a numeric keyboard with a decimal point. Position 3 needs
                    // text input for the letters A-F.
                    if (position == 0) {
                        inputField.setInputType(
                                InputType.TYPE_CLASS_NUMBER |
                                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else if (position == 1) {
                        inputField.setInputType(
                                InputType.TYPE_CLASS_NUMBER |
                                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else if (position == 2) {
                        inputField.setInputType(
                                InputType.TYPE_CLASS_NUMBER |
                                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else {
                        inputField.setInputType(
                                InputType.TYPE_CLASS_TEXT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerRight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the output base also resets the result and hides btn_2 until btn_1
                // converts again.
                outputBase = position;
                showResult("");
                convertButton.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // Any non-blank edit hides btn_2, so btn_2 is visible only while the stored
                // radixes and result still describe the current text.
                if (!input.equals("") && input.length() > 0) {
                    if (convertButton.getVisibility() == View.VISIBLE) {
                        showResult("");
                        convertButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The ad is created before any view exists. Its listener reads the same fields that
        // onClick sets.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_ins_ad));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Launches only if a conversion set both radixes and btn_2 left inputText pending.
                // Clearing inputText afterward makes the screen open once.
                if (!TextUtils.isEmpty(inputText) && sourceBase > 0 && targetBase > 0) {
                    openCalculation(inputText, sourceBase, targetBase);
                    inputText = "";
                }
                // A new ad is requested after each close so the next btn_2 press can show one.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On a load failure, a pending launch proceeds without an ad.
                if (!TextUtils.isEmpty(inputText) && sourceBase > 0 && targetBase > 0) {
                    openCalculation(inputText, sourceBase, targetBase);
                    inputText = "";
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped the same way validateInput strips them, so both work on the same
        // text.
        inputText = inputField.getText().toString().replaceAll(" ", "");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        // validateInput returns true for invalid input, so conversion runs only on false.
        if (!validateInput()) {
            try {
                // The lowercased integer part before the first '.' is what the convertX methods
                // parse with Long.
                normalizedInput = inputText.toLowerCase().split("\\.")[0];

                switch (v.getId()) {
                    case R.id.btn_1:
                        // btn_1 converts and then reveals btn_2, whose launch uses the radixes
                        // just recorded.
                        dispatchConversion();
                        if (convertButton.getVisibility() == View.GONE) {
                            convertButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.btn_2:
                        // btn_2 reuses sourceBase and targetBase from the last conversion. Text
                        // and spinner changes hide btn_2, so these still match the current input.
                        openCalculationAfterAd();
                        break;
                    case R.id.result:
                        String result = resultView.getText().toString();

                        // An empty result is computed first so that the same tap can copy it.
                        if (result.equals("") && result.length() == 0) {
                            dispatchConversion();
                            if (convertButton.getVisibility() == View.GONE) {
                                convertButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // The view is read again because dispatchConversion may have just filled
                        // it.
                        if (!resultView.getText().toString().equals("")) {
                            //copy to clip board
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("results_", resultView.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(), "Result Copied", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception, such as a NumberFormatException from the Long parsing, is
                // reported as invalid input and clears the result.
                inputField.setError(getResources().getString(R.string.edt_invalid));
                showResult("");
                // A failed conversion has no steps to show.
                if (convertButton.getVisibility() == View.VISIBLE) {
                    convertButton.setVisibility(View.GONE);
                }
            }
        }
        // Only the second button leaves inputText pending for the ad callbacks.
        if (v.getId() != R.id.btn_2) {
            inputText = "";
        }
    }
}

/*
 * Shows a number in a source base, either typed by the student or randomly generated, and sends it
 * with the source and target bases to the calculation screen. onCreate reads the bases and a title
 * from the launching intent, labels the screen, fills the field with a generated number and starts
 * loading an interstitial ad. The second button validates the field, previews
 * "(number)base=(?)target", then either shows a loaded ad or opens the calculation at once.
 * number_string carries the checked number from the click to the ad listener, which opens the
 * calculation after the ad closes or fails to load.
 */
package com.gartavik.numbersystemforstudent;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gartavik.numbersystemforstudent.activities.calculation;

import java.util.Random;

public class random_number extends AppCompatActivity implements View.OnClickListener {
    private EditText et_1;
    /**
     * Source base read from the intent; it stays 0 when the extra is absent, and then no
     * base-specific input type, label, validation or generated text is applied.
     */
    private int base;
    private String title="";
    private int convert_base=0;
    private TextView tx_2;
    /**
     * Number waiting for the ad to finish; it is emptied after each launch so a later ad callback
     * does not open the calculation a second time.
     */
    private  String number_string="";
    private InterstitialAd interstitialAd;

    /**
     * Forces the soft keyboard only when the view actually took focus.
     */
    private void showKeyboard(final View ettext){
        // set focus
        if (ettext.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void call_calculate(String value){
        // An empty value starts nothing; the random flag tells the calculation screen that this
        // number came from this screen.
        if(!value.equals("")) {
            Intent intent = new Intent(random_number.this, calculation.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("number", value);
            intent.putExtra("base", base);

            intent.putExtra("convert_base", convert_base);
            intent.putExtra("random", true);
            startActivity(intent);
        }

    }
    /**
     * Returns true when the input is invalid, setting an error on the field for the first rule
     * that fails, so callers proceed only on false.
     */
    private boolean check(){
        Resources resources = getResources();
        // Spaces are removed before every rule, so the length limit of 15 counts digits and points
        // only.
        String value=et_1.getText().toString().trim().replaceAll(" ","");

        if(et_1.getText().toString().trim().isEmpty()){
            et_1.setError(resources.getString(R.string.edt_empty));
            showKeyboard(et_1);

            return true;
        }else if(base==16 && (value.matches(".*[G-Z].*") || value.matches(".*[g-z].*"))){
            et_1.setError(resources.getString(R.string.edt_g_z));
            showKeyboard(et_1);

            return true;
        }else if(base==8 && value.matches(".*[8-9].*")){
            et_1.setError(resources.getString(R.string.edt_0_7));
            showKeyboard(et_1);

            return true;
        }else if ((base==2 || base==10 || base==8) && (value.matches(".*[A-Z].*") || value.matches(".*[a-z].*"))) {
            et_1.setError(resources.getString(R.string.edt_invalid));
            showKeyboard(et_1);

            return true;

        }else if((base==2) && (value.matches(".*[2-9].*"))) {
            et_1.setError(resources.getString(R.string.edt_0_1));
            showKeyboard(et_1);

            return true;
        } else if((value.startsWith(".")) || (value.endsWith("."))){
            et_1.setError(resources.getString(R.string.edt_invalid));
            showKeyboard(et_1);

            return true;
        }else if(value.length()>15){
            et_1.setError(resources.getString(R.string.limit));
            showKeyboard(et_1);

            return true;
        }
        return false;
    }

    /**
     * Builds a random binary string, converts it to the other bases and puts the one for the
     * source base in the field. It starts with "1" and adds r+1 random bits; binary draws r from 0
     * to 9, other bases from 0 to 15.
     */
    private void gen_ran(){
        Random random =new Random();
        int r;
        if(base==2){
            r =random.nextInt(10);
        }else{
            r =random.nextInt(16);
        }

        String str="1";
        String bin_value="";
        int i = 0;
        while(true){
            if(i>r){
                break;
            }else{
                if(random.nextBoolean() ){
                    str=str+"0";
                }else {
                    str=str+"1";
                }
            }
            // After the fourth random bit ".1" is inserted, so r below 3 gives a whole number and
            // a larger r gives a fraction that starts with 1.
            if(i==3){
                str=str+".1";
            }
            i++;
        }

        bin_value=str;
        // The two sides are converted separately as whole numbers. Example r=5: "11010.101" splits
        // into 11010 (26) and 101 (5), giving "26.5", "32.5" and "1A.5".
        str=str.split("\\.")[0];
        String dec_value= String.valueOf(Long.parseLong(str,2));
        String oct_value= Long.toOctalString(Long.parseLong(str,2));
        String hex_value= Long.toHexString(Long.parseLong(str,2)).toUpperCase();
        if(bin_value.contains(".")){
            str =bin_value.split("\\.")[1];
            dec_value=dec_value+"."+String.valueOf(Long.parseLong(str,2));
            oct_value=oct_value+"."+Long.toOctalString(Long.parseLong(str,2));
            hex_value=hex_value+"."+Long.toHexString(Long.parseLong(str,2)).toUpperCase();
        }
        // Only bases 2, 10, 8 and 16 replace the field text; the cursor is moved to the end.
        if(base==2){
            et_1.setText(""+bin_value);
            et_1.setSelection(bin_value.length());

        }
        else if(base==10){
            et_1.setText(""+dec_value);
            et_1.setSelection(dec_value.length());
        }
        else if(base==8){
            et_1.setText(""+oct_value);
            et_1.setSelection(oct_value.length());
        }
        else if(base==16){
            et_1.setText(""+hex_value);
            et_1.setSelection(hex_value.length());
        }
        // The two-argument fromHtml needs API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            tx_2.setText(Html.fromHtml("<b>" + "(" + et_1.getText().toString().replaceAll(" ","").toUpperCase() + ")" +
                    "<sub><small>" + base + "</small></sub>" + "=" + "(?)"+ "<sub><small>" + convert_base+ "</small></sub></b>",Html.FROM_HTML_MODE_LEGACY));
        } else {
            tx_2.setText(Html.fromHtml("<b>" + "(" + et_1.getText().toString().replaceAll(" ","").toUpperCase() + ")" +
                    "<sub><small>" + base + "</small></sub>" + "=" + "(?)" + "<sub><small>" + convert_base + "</small></sub></b>"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_1:
                gen_ran();
                break;

            case R.id.btn_2:

                // check returns true on error, so only a valid number goes on.
                if(! this.check()){
                    // Only a checked number is kept for the ad callbacks, so neither the random
                    // button nor a rejected number leaves one pending.
                    number_string=et_1.getText().toString().trim().replaceAll(" ","").toLowerCase();

                    if (Build.VERSION.SDK_INT >= 24) {
                        tx_2.setText(Html.fromHtml("<b>" + "(" + number_string.toUpperCase() + ")" +
                                "<sub><small>" + base + "</small></sub>" + "=" + "(?)" + "<sub><small>" + convert_base + "</small></sub></b>", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tx_2.setText(Html.fromHtml("<b>" + "(" + number_string.toUpperCase() + ")" +
                                "<sub><small>" + base + "</small></sub>" + "=" + "(?)" + "<sub><small>" + convert_base + "</small></sub></b>"));
                    }
                    // With an ad ready it is shown and the listener opens the calculation after it
                    // closes.
                    if (interstitialAd.isLoaded() && !interstitialAd.isLoading()) {

                        interstitialAd.show();
                    }else{
                        call_calculate(number_string);
                        // Cleared before reloading so a failure of the new load finds nothing to
                        // launch.
                        number_string="";
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number);
        // Touching outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        et_1 = findViewById(R.id.et_1);
        tx_2=findViewById(R.id.tx_2);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        try {
            // Missing extras give 0 for both bases.
            base = getIntent().getIntExtra("base", 0);
            convert_base=getIntent().getIntExtra("convert_base",0);
            title=getIntent().getStringExtra("title");
        }catch (Exception e){
            Log.d("Error"," Error in get intent");
        }
        final TextView tx_0 = findViewById(R.id.tx_0);
        final TextView tx_1 =findViewById(R.id.tx_1);
         Resources  resources = getResources();

        if (Build.VERSION.SDK_INT >= 24) {
            tx_0.append(Html.fromHtml("<b>" + title.toUpperCase() +"</b>",Html.FROM_HTML_MODE_LEGACY));
            tx_1.append(Html.fromHtml("<b>"+resources.getString(R.string.remember)+"</b>",Html.FROM_HTML_MODE_LEGACY));
        } else {
            tx_0.append(Html.fromHtml("<b>" + title.toUpperCase() + "</b>"));
            tx_1.append(Html.fromHtml("<b>"+resources.getString(R.string.remember)+"</b>"));
        }

        switch (base) {
            case 2:
                // Bases 2, 8 and 10 get a numeric keyboard with a decimal point; hex needs the
                // text keyboard for A to F.
                et_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tx_1.append("" + resources.getString(R.string.binary_base));
                break;
            case 10:
                et_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tx_1.append("" + resources.getString(R.string.decimal_base));
                break;
            case 16:
                et_1.setInputType(InputType.TYPE_CLASS_TEXT);
                tx_1.append("" + resources.getString(R.string.hexa_base));
                break;
            case 8:
                et_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tx_1.append("" + resources.getString(R.string.octal_base));
                break;
            default:
                break;

        }
        // The second label names the target base after the source base.
        switch (convert_base) {
            case 2:

                tx_1.append("" + resources.getString(R.string.binary_base));
                break;
            case 10:
                tx_1.append("" + resources.getString(R.string.decimal_base));
                break;
            case 16:
                tx_1.append("" + resources.getString(R.string.hexa_base));
                break;
            case 8:
                tx_1.append("" + resources.getString(R.string.octal_base));
                break;
            default:
                break;

        }
      // The field is filled before the ad is set up, so the screen opens with a number to convert.
      this.gen_ran();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_ins_ad));

            // Open the calculation once the ad is closed or could not be loaded
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Only a number left by a valid click is launched, then cleared so the other
                    // callback cannot launch it again.
                    if(number_string != null ){
                        if(!number_string.equals("")) {
                            call_calculate(number_string);
                            number_string="";

                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load opens the calculation directly, so the student is not held up
                    // when no ad is available.
                    if(number_string != null ){
                        if(!number_string.equals("")) {
                            call_calculate(number_string);
                            number_string="";

                        }
                    }
                }
            });

        // The listener is attached before this first load, so a failure of it is still handled.
        interstitialAd.loadAd(new AdRequest.Builder().build());



    }
}

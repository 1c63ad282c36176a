package com.gartavik.numbersystemforstudent.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartavik.numbersystemforstudent.R;
import com.gartavik.numbersystemforstudent.fragments.ConvertFragment;
import com.gartavik.numbersystemforstudent.fragments.LearnFragment;

/**
 * Main screen: the Learn and Convert tabs in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is formatted with this app's package name, so the shared text always names
        // the app's own id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }

    public static void openAppInStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final String[] titles = {getString(R.string.tab_learn), getString(R.string.tab_convert)};
        ViewPager pager = findViewById(R.id.pager);
        // With this behavior the pager calls setUserVisibleHint, which LearnFragment uses to hide
        // the keyboard.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // Positions only run from 0 to getCount() - 1, so every position other than 0 is
                // the Convert page.
                return position == 0 ? new LearnFragment() : new ConvertFragment();
            }

            @Override
            public int getCount() {
                // The count follows titles, so a new tab needs both a title here and its own case
                // in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}

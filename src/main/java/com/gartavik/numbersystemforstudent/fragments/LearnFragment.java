/*
 * Lists one colored entry per conversion title in a RecyclerView. When an entry is tapped, it
 * opens the random_number activity with the matching source and target radixes and the title.
 * onViewCreated fills obj with LearnItem objects and hands it to LearnAdapter, which calls back
 * onItemClick. The lifecycle overrides forward destroy, pause and resume to any AdView found in
 * the same list.
 */
package com.gartavik.numbersystemforstudent.fragments;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.gartavik.numbersystemforstudent.R;
import com.gartavik.numbersystemforstudent.adapter.LearnAdapter;
import com.gartavik.numbersystemforstudent.adapter.LearnItem;
import com.gartavik.numbersystemforstudent.random_number;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LearnFragment extends Fragment implements LearnAdapter.OnItemClickListener {
    /**
     * Color strings indexed by item position; positions past the end get a random entry through
     * colorAt.
     */
    private static final String[] colors = {"#E57373", "#F06292", "#BA68C8", "#9575CD", "#7986CB", "#FF64B5F6", "#FF4FC3F7",
            "#FF4DD0E1", "#FF4DB6AC", "#FF81C784", "#FFAED581", "#FFDCE775", "#FFFFD54F", "FFFFB74D"};
    /**
     * These are fields, not locals: an item position outside 0-11 keeps the radixes of the
     * previous tap, or 0 if there was none.
     */
    private int sourceBase = 0, targetBase = 0;
    /**
     * Shared with LearnAdapter as its item list and scanned by the lifecycle overrides for AdView
     * entries.
     */
    private List<Object> obj = new ArrayList<>();

    /**
     * Color for the given position; a random one once the list runs out.
     */
    private String colorAt(int i) {
        // With 14 colors, positions 0-13 get fixed colors and positions from 14 on get a random
        // one, which can differ each time the list is rebuilt.
        if (i < colors.length) {
            return colors[i];
        } else {
            Random random = new Random();
            return colors[random.nextInt(colors.length)];
        }
    }

    @Override
    public void onDestroy() {
        // Each of onDestroy, onPause and onResume forwards to every AdView held in obj before
        // calling super; LearnItem entries are skipped.
        for (Object o : obj) {
            if (o instanceof AdView) {
                ((AdView) o).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        for (Object o : obj) {
            if (o instanceof AdView) {
                ((AdView) o).pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        for (Object o : obj) {
            if (o instanceof AdView) {
                ((AdView) o).resume();
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // One list item per conversion title.
        String[] desc = getResources().getStringArray(R.array.title_array);
        // Item position i is the index into title_array, and onItemClick maps that position to a
        // base pair. The array order must therefore match cases 0-11. A recreated view builds the
        // list again instead of adding to it.
        obj.clear();
        for (int i = 0; i < desc.length; i++) {
            obj.add(new LearnItem(i, desc[i], colorAt(i)));
        }

        LearnAdapter adapter = new LearnAdapter(getActivity(), obj);
        recyclerView.setAdapter(adapter);
        // Taps on items arrive in onItemClick below.
        adapter.setOnItemClickListener(this);
        super.onViewCreated(view, savedInstance);
    }

    @Override
    public void onItemClick(LearnItem item) {
        // Positions 0-2 start from binary, 3-5 from decimal, 6-8 from octal and 9-11 from hex.
        // Each group targets the other three bases, for example position 4 is 10 to 8.
        switch (item.position) {
            case 0:
                sourceBase = 2;
                targetBase = 10;
                break;
            case 1:
                sourceBase = 2;
                targetBase = 8;
                break;
            case 2:
                sourceBase = 2;
                targetBase = 16;
                break;
            case 3:
                sourceBase = 10;
                targetBase = 2;
                break;
            case 4:
                sourceBase = 10;
                targetBase = 8;
                break;
            case 5:
                sourceBase = 10;
                targetBase = 16;
                break;
            case 6:
                sourceBase = 8;
                targetBase = 2;
                break;
            case 7:
                sourceBase = 8;
                targetBase = 10;
                break;
            case 8:
                sourceBase = 8;
                targetBase = 16;
                break;
            case 9:
                sourceBase = 16;
                targetBase = 2;
                break;
            case 10:
                sourceBase = 16;
                targetBase = 10;
                break;
            case 11:
                sourceBase = 16;
                targetBase = 8;
                break;
            default:
                break;
        }
        // The extras use the keys "base" and "convert_base", the same keys ConvertFragment sends
        // to its calculation activity, plus the tapped title.
        Intent intent = new Intent(getActivity(), random_number.class);
        intent.putExtra("base", sourceBase);
        intent.putExtra("convert_base", targetBase);
        intent.putExtra("title", item.title);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hides the keyboard only when getView() is non-null and the fragment is becoming visible.
        if (getView() != null && isVisibleToUser) {
            //hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}

/*
 * A vertical layout with a confirm label on top and three equal-width single-choice lists below
 * it. The constructor parses a raw text resource once into province, city and district maps.
 * Tapping an entry stores it in picked at its level and refills the next list, clearing the
 * choices after it. Confirming reports the joined address only once a district has been picked,
 * and insertion-ordered maps keep every list in file order.
 */
package com.evnolia.amss.juniorPage.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolia.amss.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Province → city → district chooser: three lists side by side under a "确定" button. The
 * regions come from res/raw/regions.txt, one "province city district" line each.
 */
public class AddressPickerView extends LinearLayout {

    /**
     * Maps province to city to districts, keeping first-seen order. A district line repeated in
     * the file is added twice.
     */
    private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
    private final ListView[] lists = new ListView[3];
    private final String[] picked = new String[3];
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Scanner in = new Scanner(getResources().openRawResource(R.raw.regions), "UTF-8");
        while (in.hasNextLine()) {
            // Splits on single spaces. A line "P C D" files district D under city C of province P,
            // and a line with fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] part = in.nextLine().split(" ");
            if (!regions.containsKey(part[0])) {
                regions.put(part[0], new LinkedHashMap<String, List<String>>());
            }
            Map<String, List<String>> cities = regions.get(part[0]);
            if (!cities.containsKey(part[1])) {
                cities.put(part[1], new ArrayList<String>());
            }
            cities.get(part[1]).add(part[2]);
        }
        in.close();

        TextView tvSure = new TextView(context);
        tvSure.setText("确定");
        tvSure.setGravity(Gravity.END);
        tvSure.setPadding(30, 20, 30, 20);
        tvSure.setOnClickListener(v -> {
            // picked[2] is non-null only after a district tap since the last province or city tap,
            // because show() clears every later level.
            if (picked[2] != null && listener != null) {
                listener.onSureClick(picked[0] + " " + picked[1] + " " + picked[2], picked[0], picked[1], picked[2]);
            }
        });
        addView(tvSure);
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        for (int i = 0; i < 3; i++) {
            // A per-iteration copy, so each click lambda knows its own column. A tap at level 2
            // only records the choice.
            final int level = i;
            lists[i] = new ListView(context);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener((parent, view, position, id) -> {
                picked[level] = (String) parent.getItemAtPosition(position);
                if (level == 0) {
                    show(1, new ArrayList<>(regions.get(picked[0]).keySet()));
                } else if (level == 1) {
                    show(2, regions.get(picked[0]).get(picked[1]));
                }
            });
            row.addView(lists[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Start state: provinces are listed, and the city and district lists stay empty until a
        // choice above them.
        show(0, new ArrayList<>(regions.keySet()));
    }

    /** Fills one list and clears the choice there and in the lists after it. */
    private void show(int level, List<String> items) {
        lists[level].setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, items));
        // For example, show(1, cities) fills list 1, clears picked[1] and picked[2], and removes
        // list 2's adapter.
        for (int i = level; i < 3; i++) {
            picked[i] = null;
            if (i > level) {
                lists[i].setAdapter(null);
            }
        }
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String province, String city, String district);
    }
}

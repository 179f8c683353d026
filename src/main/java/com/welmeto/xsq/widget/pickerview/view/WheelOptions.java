/*
 * Drives up to three WheelViews found inside the given view and keeps the nested item lists: a
 * first-level list, one list per first item, and one list per first and second item. setPicker
 * fills each wheel from the first branch and hides wheels whose list is null. With linkage it adds
 * listeners so that a settle on one wheel refills the wheels below it. setCurrentItems follows the
 * same order and refills a child wheel before positioning it, because setting an adapter resets a
 * wheel to item 0.
 */
package com.welmeto.xsq.widget.pickerview.view;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.pickerview.adapter.ArrayWheelAdapter;
import com.welmeto.xsq.widget.pickerview.lib.WheelView;
import com.welmeto.xsq.widget.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Up to three wheels (ids options1..options3 inside the given view). With linkage, the second
 * wheel shows the children of the first wheel's item and the third those of the second.
 */
public class WheelOptions<T> {
    private View view;
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    private ArrayList<T> mOptions1Items;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;

    /**
     * setCurrentItems reads this too, so it reflects the last setPicker call.
     */
    private boolean linkage;

    public WheelOptions(View view) {
        this.view = view;
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
    }

    public View getView() {
        return view;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.linkage = linkage;
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<T>(mOptions1Items));
        wv_option1.setCurrentItem(0);
        if (mOptions2Items != null && !mOptions2Items.isEmpty()) {
            // Only the first branch is shown at first; without linkage, wheel 2 keeps this list
            // whatever wheel 1 shows.
            wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(0)));
            wv_option2.setCurrentItem(0);
        }
        if (mOptions3Items != null && !mOptions3Items.isEmpty() && !mOptions3Items.get(0).isEmpty()) {
            wv_option3.setAdapter(new ArrayWheelAdapter<T>(mOptions3Items.get(0).get(0)));
            wv_option3.setCurrentItem(0);
        }
        wv_option2.setVisibility(mOptions2Items == null ? View.GONE : View.VISIBLE);
        // Visibility depends only on null, so an empty list leaves its wheel visible.
        wv_option3.setVisibility(mOptions3Items == null ? View.GONE : View.VISIBLE);

        if (!linkage) {
            // Clearing the listeners stops an earlier linked setup from refilling the wheels.
            wv_option1.setOnItemSelectedListener(null);
            wv_option2.setOnItemSelectedListener(null);
            return;
        }
        wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOptions2Items != null && index < mOptions2Items.size()) {
                    // The old position is read before setAdapter resets it. With wheel 2 at 5 and
                    // a new list of 3 it becomes 2; an empty list gives -1, which is raised to 0.
                    int opt2 = Math.min(wv_option2.getCurrentItem(), mOptions2Items.get(index).size() - 1);
                    wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(index)));
                    wv_option2.setCurrentItem(Math.max(opt2, 0));
                    // Wheel 2's position is read after the refill, so wheel 3 follows the new
                    // branch.
                    showOption3(index, wv_option2.getCurrentItem());
                }
            }
        });
        wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only wheel 3 depends on wheel 2.
                showOption3(wv_option1.getCurrentItem(), index);
            }
        });
    }

    private void showOption3(int opt1, int opt2) {
        // If either parent index is out of range, wheel 3 is left unchanged.
        if (mOptions3Items != null && opt1 < mOptions3Items.size() && opt2 < mOptions3Items.get(opt1).size()) {
            ArrayList<T> list = mOptions3Items.get(opt1).get(opt2);
            int opt3 = Math.min(wv_option3.getCurrentItem(), list.size() - 1);
            wv_option3.setAdapter(new ArrayWheelAdapter<T>(list));
            wv_option3.setCurrentItem(Math.max(opt3, 0));
        }
    }

    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public int[] getCurrentItems() {
        // Hidden wheels are included, with whatever position they last held.
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    /**
     * With linkage the child wheels are refilled for the chosen parents first.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wv_option1.setCurrentItem(option1);
        // The list is replaced before positioning, because setAdapter puts the wheel back at item
        // 0.
        if (linkage && mOptions2Items != null && option1 < mOptions2Items.size()) {
            wv_option2.setAdapter(new ArrayWheelAdapter<T>(mOptions2Items.get(option1)));
        }
        // Without linkage, this is bounded only by the list the wheel already holds.
        wv_option2.setCurrentItem(option2);
        if (linkage && mOptions3Items != null && option1 < mOptions3Items.size()
                && option2 < mOptions3Items.get(option1).size()) {
            wv_option3.setAdapter(new ArrayWheelAdapter<T>(mOptions3Items.get(option1).get(option2)));
        }
        wv_option3.setCurrentItem(option3);
    }
}

/*
 * Bottom picker built on BasePickerView. It inflates a layout with a title and up to three wheels
 * into the inherited content container and hands the wheels to WheelOptions. setPicker fills the
 * wheels, and setSelectOptions and setCyclic adjust them. Both buttons close the picker; submit
 * first passes the three current wheel positions to the listener.
 */
package com.welmeto.xsq.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.widget.pickerview.view.BasePickerView;
import com.welmeto.xsq.widget.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * Bottom picker with up to three linked wheels. Submit reports the three wheel positions and
 * closes; cancel only closes.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private WheelOptions<T> wheelOptions;
    private TextView tvTitle;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        View btnSubmit = findViewById(R.id.btnSubmit);
        // onClick tells the buttons apart by these tags rather than by view id.
        btnSubmit.setTag(TAG_SUBMIT);
        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wheelOptions = new WheelOptions<T>(findViewById(R.id.optionspicker));
    }

    public void setPicker(ArrayList<T> optionsItems) {
        // Null second and third lists make WheelOptions hide those wheels.
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setSelectOptions(int option1) {
        // The second and third wheels go to their first item.
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * A null listener is allowed; submit then only closes the picker.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Any click not tagged cancel counts as submit. Positions are read before dismiss, and
        // hidden wheels still report their own current item.
        if (!TAG_CANCEL.equals(v.getTag()) && optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        /**
         * The arguments are wheel indexes, not the items themselves.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

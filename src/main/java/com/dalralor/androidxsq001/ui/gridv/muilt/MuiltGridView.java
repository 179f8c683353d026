/*
 * GridView whose setItemChecked records the check itself and then forwards the same position and
 * value to its adapter when that adapter is a MuiltBaseAdapter.
 */
package com.dalralor.androidxsq001.ui.gridv.muilt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MuiltGridView extends GridView {

    public MuiltGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MuiltGridView(Context context) {
        super(context);
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        if (getAdapter() instanceof MuiltBaseAdapter) {
            ((MuiltBaseAdapter) getAdapter()).setItemChecked(position, value);
        }
    }
}

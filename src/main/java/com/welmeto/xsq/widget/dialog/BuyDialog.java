/*
 * Configures a builder for ticket buying with cancel on outside touch, full screen width and the
 * Dialog_FS style; only the activity and builder fields are assigned.
 */
package com.welmeto.xsq.widget.dialog;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;

/**
 * Description：购买票券的dialog封装
 */
public class BuyDialog extends BaseDialogModel {
    public BuyDialog(Activity context) {
        this.context = context ;
        builder = new CaptainDialog.Builder(context);
        builder.cancelTouchout(true)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .style(R.style.Dialog_FS)
                .build();
    }
}

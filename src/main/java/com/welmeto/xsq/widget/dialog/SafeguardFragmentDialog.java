/*
 * Dialog with no title bar that shows the buyer-protection text of the ticket list. The caller
 * passes the title as the tag in show(manager, tag).
 */
package com.welmeto.xsq.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

/**
 * The buyer-protection dialog of the ticket list. Its title is the tag it is shown with; the
 * close button dismisses it.
 */
public class SafeguardFragmentDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_safeguard, container, false);
        ((TextView) v.findViewById(R.id.safeguard_title)).setText(getTag());
        // Dismisses through the fragment, so the FragmentManager also removes it.
        v.findViewById(R.id.safeguard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }
}

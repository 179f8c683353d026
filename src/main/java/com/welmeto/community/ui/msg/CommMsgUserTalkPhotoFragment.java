/*
 * Fragment with two buttons for attaching a picture to a chat: one starts a camera capture through
 * UploadHelper and the other opens photo picking. The camera call returns the target File, which
 * is kept in picFile so the host can read it through getPicFile once the capture result comes
 * back.
 */
package com.welmeto.community.ui.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.widget.img.upload.UploadHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class CommMsgUserTalkPhotoFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton ibCamera;
    private ImageButton ibPhoto;

    private File picFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comm_msg_user_talk_photo, container, false);
        assignViews(v);
        return v;
    }

    private void assignViews(View view){
        ibCamera= (ImageButton) view.findViewById(R.id.ib_camera);
        ibPhoto= (ImageButton) view.findViewById(R.id.ib_photo);

        ibCamera.setOnClickListener(this);
        ibPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Buttons are told apart by view identity. The photo branch leaves picFile as it was, and
        // picFile stays null until the camera button is first pressed.
        if (v == ibCamera) {
            picFile = UploadHelper.pickImageByCamera(getActivity());
        } else if (v == ibPhoto) {
            UploadHelper.pickImageByPhotograff(getActivity(), 9);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the file from the latest camera press; each press replaces it.
     */
    public File getPicFile() {
        return picFile;
    }
}

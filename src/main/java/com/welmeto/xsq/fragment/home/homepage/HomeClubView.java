/*
 * Shows a home-page club section: a membership panel plus a grid of club activities that open in a
 * web page when tapped. The view starts hidden and is shown only once the club request returns
 * data. Callers start the request with loadData and cancel it with onDestroy. Joining through the
 * membership panel shows a confirmation dialog and then requests the club data again.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.AtMostGridView;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.ClubActivity;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.home.HomeClubModel;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.widget.adapter.ClubActivityAdapter;
import com.welmeto.xsq.widget.home.ClubberView;

import java.util.List;

import retrofit2.Call;

public class HomeClubView extends FrameLayout {

    /**
     * Holds the most recently started club request so onDestroy can cancel it. Each reload
     * replaces it.
     */
    private Call<BaseModel<HomeClubModel>> clubCall;
    private ClubberView clubberView;
    private ClubActivityAdapter clubActivityAdapter;

    public HomeClubView(Context context) {
        this(context, null);
    }

    public HomeClubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.item_home_ciub, this);
        // Kept hidden until toAction receives non-null data, so an empty section never appears
        // while the request is pending or after it fails.
        setVisibility(View.GONE);
        clubberView = (ClubberView) findViewById(R.id.clubberView);
        clubberView.setOnJoinCallback(new ClubberView.OnJoinCallback() {
            @Override
            public void join() {
                // The dialog only dismisses itself when confirmed. The reload below runs right
                // away and does not wait for the dialog.
                ConfirmDialogUtil.showConfirmDialog(getContext(), "观演侠俱乐部", "恭喜您加入了观演侠俱乐部。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
                getClubDatas();
            }
        });

        AtMostGridView actsClub = (AtMostGridView) findViewById(R.id.atMostGridView);
        actsClub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped activity from the adapter and passes its link and mkId to the
                // web activity, with a fixed page title.
                ClubActivity clubActivity = clubActivityAdapter.getItem(position);
                WebParameter webParameter = new WebParameter();
                webParameter.title = "活动";
                webParameter.url = clubActivity.getLink();
                webParameter.mkId = clubActivity.getMkId();
                WebJSActivity.startActivity(getContext(), webParameter);
            }
        });
        // The adapter is created after the click listener is set, but before any click can happen,
        // because data arrives only later through toAction.
        clubActivityAdapter = new ClubActivityAdapter(getContext());
        actsClub.setAdapter(clubActivityAdapter);
    }

    public void loadData() {
        getClubDatas();
    }

    private void getClubDatas() {
        clubCall = Request.getInstance().getApi().getClubData();
        // The request id and the call are handed to the shared Request singleton. Both the normal
        // and the lazy response go to toAction, so the section may be updated twice for one
        // request.
        Request.getInstance().request(111, clubCall, new LoadingCallback<BaseModel<HomeClubModel>>() {
            @Override
            public void onSuccess(BaseModel<HomeClubModel> response) {
                toAction(response.getData());
            }

            @Override
            public void onLazyResponse(BaseModel<HomeClubModel> response) {
                toAction(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {

            }
        });
    }

    /**
     * A null payload hides the section. Otherwise the membership and the activity list are pushed
     * into their views and the section is shown.
     */
    private void toAction(HomeClubModel data) {
        if (data != null) {
            List<ClubActivity> clubActs = data.getActivities();
            clubberView.setDatas(data.getMembership());
            clubActivityAdapter.addAll(clubActs);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Cancels only the call stored in clubCall, which is the last one started.
     */
    public void onDestroy() {
        Request.getInstance().requestCancel(clubCall);
    }
}

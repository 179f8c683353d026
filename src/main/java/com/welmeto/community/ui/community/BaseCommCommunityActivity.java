/*
 * Base screen for one circle: it reads circleId from the launching intent, fetches the circle
 * details, fills the shared header views, and on the first successful load builds two pager tabs
 * and hands the model to the subclass's initData. The subclass supplies the layout and the ids of
 * the scroll view, tab layout and pager. Later loads, started by returning with RESULT_OK, only
 * refresh the header and ask the first tab to reload. Joining the circle is a separate request
 * that updates the join button and sets this activity's result.
 */
package com.welmeto.community.ui.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.model.CommunityRelationUser;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.community.ui.activity.CommCommnityUsersActionbarActivity;
import com.welmeto.community.ui.activity.model.CommUserModel;
import com.welmeto.community.ui.cm.CommMainActivityFragment;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.view.HeadListView;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.XsqUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseCommCommunityActivity extends ActionBarActivity {
    /**
     * Hidden until the first details load succeeds and the tabs are built; both tab fragments also
     * receive it.
     */
    private CommunityScrollView v_CommunityScrollView;
    protected String circleId;
    /**
     * The most recent details request, replaced by each getCommunityInfo call and cancelled in
     * onDestroy.
     */
    private Call call;
    private String[] titles = {"帖 子", "活 动"};
    private TabLayout v_TabLayout;
    private ViewPager v_ViewPage;
    /**
     * Created in initTab, so it stays null until the first details load succeeds; onActivityResult
     * checks for that.
     */
    protected MFragmentPagerAdapter adapter;
    /**
     * The latest details, replaced on every successful load, for subclasses to read.
     */
    protected CommunityDetailsModel commModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        v_CommunityScrollView = (CommunityScrollView) findViewById(getScrollViewId());
        v_CommunityScrollView.setVisibility(View.GONE);
        Intent intent=getIntent();
        circleId= intent.hasExtra("circleId")?intent.getStringExtra("circleId"):null;
        // Without a circle id no request is made, so the scroll view stays hidden and no tabs are
        // built.
        if(TextUtils.isEmpty(circleId)){
            ToastUtils.toast("找不到circleId");
            return;
        }
        // First load: isRetry is false, so on success the tabs are built and initData runs.
        getCommunityInfo(false);
    }

    protected abstract int getContentLayoutId();
    protected abstract int getScrollViewId();
    protected abstract int getTabLayoutId();
    protected abstract int getViewPagerId();
    protected abstract void initData(CommunityDetailsModel model);

    @Override
    protected void onDestroy() {
        // Only the request held in call is cancelled; injoin keeps its request in a local
        // variable.
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK != resultCode)return;
        // reload the circle details after returning from one of the known screens
        switch (requestCode){
            // Each of these three request codes reloads the details as a retry, which refreshes
            // the header views but not the tabs or initData.
            case 3640:
                getCommunityInfo(true);
                break;
            case 5674:
                getCommunityInfo(true);
                break;
            case 12300:
                getCommunityInfo(true);
                break;
            default:break;
        }
        // Runs for every RESULT_OK whatever the request code; adapter is null until the tabs
        // exist, and only the first page, when it is a CommCommunityPostFragment, is asked to
        // reload.
        if(adapter != null){
            Fragment[] fragments= adapter.getFragments();
            if(fragments != null && fragments.length>0){
                Fragment fragment= fragments[0];
                if(fragment != null && fragment instanceof CommCommunityPostFragment){
                    ((CommCommunityPostFragment) fragment).onRetry();
                }
            }
        }
    }

    private void initTab() {
        v_TabLayout = (TabLayout) findViewById(getTabLayoutId());
        v_ViewPage = (ViewPager) findViewById(getViewPagerId());
        ScreenUtils.initScreen(this);
        // The pager fills the screen height minus 96dp and the status bar; for example a 1920px
        // screen where 96dp is 288px and the status bar is 72px gives 1920 - 288 - 72 = 1560px.
        int itemHeight = ScreenUtils.getScreenH() - ScreenUtils.dp2px(96.0F) - XsqUtils.getStatusBarHeight(this);
        // The cast requires the pager's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_ViewPage.getLayoutParams();
        layoutParams.height = itemHeight;
        v_ViewPage.setLayoutParams(layoutParams);
        // The adapter is kept in the field so onActivityResult can reach its fragments; the page
        // count is the length of titles, two entries.
        v_ViewPage.setAdapter(adapter = new MFragmentPagerAdapter(getSupportFragmentManager(), titles.length) {
            @Override
            public CharSequence initPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment initFragment(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = CommCommunityPostFragment.newInstance(v_CommunityScrollView,circleId);
                        break;
                    case 1:
                        fragment = CommMainActivityFragment.newInstance(v_CommunityScrollView);
                        break;
                }
                return fragment;
            }
        });
        v_TabLayout.setupWithViewPager(v_ViewPage);
        v_CommunityScrollView.setVisibility(View.VISIBLE);
    }

    private void getCommunityInfo(final boolean isRetry) {
        // Stored so onDestroy can cancel it; a retry overwrites the earlier reference.
        call= Request.getInstance().getCommApi().getCircleDetails(circleId);
        // The callback's second argument is !isRetry, so the first load and a retry set it up
        // differently.
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<CommunityDetailsModel>>(this,!isRetry){
            @Override
            public void onSuccess(BaseModel<CommunityDetailsModel> response) {
                // Header views are refilled on every success; tab setup and initData run only on
                // the first load, so they never run twice.
                initBaseData(response.getData());
                if(!isRetry){
                    initTab();
                    initData(response.getData());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                // Any failure, first load or retry, shows an error dialog whose button closes the
                // activity.
                ConfirmDialogUtil.showErrorDialog(BaseCommCommunityActivity.this, t.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Every view lookup is null-checked, so a subclass layout may leave out any header view.
     */
    private void initBaseData(final CommunityDetailsModel data) {
        commModel=data;
        TextView injoin= (TextView) findViewById(R.id.injoin);
        if(injoin != null){
            // A member sees a disabled button; otherwise the button stays enabled and joins
            // through injoin once CommUtils.isCanOperatio allows it.
            if(data.isFollow()){
                injoin.setText("已加入");
                injoin.setEnabled(false);
            }else{
                injoin.setText("加 入");
                injoin.setEnabled(true);
                injoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommUtils.isCanOperatio(BaseCommCommunityActivity.this)){
                            injoin((TextView) v,data.getCircleId());
                        }
                    }
                });
            }
        }

        ImageView img = (ImageView) findViewById(R.id.img);
        if(img!=null){
            ImageLoader.loadAndCrop(data.getCircleImgUrl(),img);
        }

        TextView title= (TextView) findViewById(mining.app.zxing.R.id.title);
        if(title != null){
            title.setText(data.getCircleName());
        }

        TextView post= (TextView) findViewById(R.id.post);
        if(post != null){
            post.setText("帖子"+data.getPostNum());
        }

        TextView activity= (TextView) findViewById(R.id.activity);
        if(activity != null){
            activity.setText("活动"+data.getActNum());
        }

        TextView sub_comm= (TextView) findViewById(R.id.sub_comm);
        if(sub_comm != null){
            sub_comm.setText("同圈"+data.getSubCircleNum());
        }

        TextView tips= (TextView) findViewById(R.id.tips);
        if(tips != null){
            tips.setText(data.getMsg());
        }

        TextView content= (TextView) findViewById(R.id.content);
        if(content != null){
            content.setText(data.getCircleDesc());
        }

        final CommunityRelationUser relationUser=data.getMemberInfo();
        TextView users= (TextView) findViewById(R.id.users);
        if(relationUser != null && users != null){
            users.setText("成员"+relationUser.getMemberNum());
        }

        HeadListView user_list= (HeadListView) findViewById(R.id.users_list);
        if(user_list != null && relationUser != null){
            List<CommUserModel> usersData=relationUser.getList();
            // The head list is filled and shown only when at least one member is listed; otherwise
            // its visibility stays as the layout set it.
            if(usersData != null && !usersData.isEmpty()){
                final int total=relationUser.getMemberNum();
                final int size=usersData.size();
                List<HeadListModel> headListModels=new ArrayList<>();
                for (int i=0;i<size;i++){
                   CommUserModel userModel= usersData.get(i);
                    // the last head shows how many members are not listed
                    if(total>size && i==size-1){
                        headListModels.add(new HeadListModel(userModel.getHeaderImgUrl(),userModel.getMemberId(),total-size));
                    }else{
                        headListModels.add(new HeadListModel(userModel.getHeaderImgUrl(),userModel.getMemberId()));
                    }
                }
                user_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Tapping a head or the more item opens the same member screen for this circle.
                user_list.setData(headListModels, new HeadListView.OnHeadViewClilckListtener() {
                    @Override
                    public void onClickHead(View v, String mID) {
                        CommCommnityUsersActionbarActivity.launch(v.getContext(),data.getCircleId());
                    }

                    @Override
                    public void onClickMore(View v) {
                        CommCommnityUsersActionbarActivity.launch(v.getContext(),data.getCircleId());
                    }
                });
                user_list.setVisibility(View.VISIBLE);
            }
        }

        final String  type= data.getType();
        final CommActModel actData=data.getActInfo();
        // The activity block is shown only when type is not "0" and activity info is present.
        if(!TextUtils.equals("0",type)&&actData != null){
            View in_cotent= findViewById(R.id.in_content);
            if(in_cotent!=null){
                in_cotent.setVisibility(View.VISIBLE);
            }
            View in_line= findViewById(R.id.in_line);
            if(in_line!=null){
                in_line.setVisibility(View.VISIBLE);
            }
        }

        View in_layout= findViewById(R.id.in_layout);
        if(in_layout!=null&&actData!=null){
            // The handler is attached whenever activity info exists: type "1" opens ticket
            // selection with an ActModel holding the act code, type "2" opens ClassifyActivity
            // with the act code as its "type" extra, and any other type does nothing.
            in_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.equals("1",type)){
                        ActModel act=new ActModel();
                        act.setActCode(actData.getActCode());
                        Intent intent = new Intent(v.getContext(), TicketChooseListActivity.class);
                        intent.putExtra(ActModel.class.getSimpleName(), act);
                        startActivity(intent);
                    }else if(TextUtils.equals("2",type)){
                        Intent intent=new Intent(v.getContext(),ClassifyActivity.class);
                        intent.putExtra("type",actData.getActCode());
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }

        ImageView in_img= (ImageView) findViewById(R.id.in_img);
        if(in_img!=null && actData!=null){
            ImageLoader.loadAndCrop(actData.getActImg(),in_img);
        }

        TextView in_title= (TextView) findViewById(R.id.in_title);
        if(in_title!=null && actData!=null){
            in_title.setText(actData.getActName());
        }

    }

    /**
     * Sends the join request for the given circle; on success the button is disabled with the
     * joined text, and RESULT_OK is set so a caller that started this screen for a result can
     * refresh. Failures are ignored, leaving the button enabled.
     */
    private void injoin(final TextView v, String circleId) {
        Call<BaseModel> call= Request.getInstance().getCommApi().addCircle(circleId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(v.getContext(),true) {
            @Override
            public void onSuccess(BaseModel response) {
                v.setText("已加入");
                v.setEnabled(false);
                setResult(RESULT_OK);
            }
            @Override
            public void onFailed(FlowException t) {
            }
        });
    }
}

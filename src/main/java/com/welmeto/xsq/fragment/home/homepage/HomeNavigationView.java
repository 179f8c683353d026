/*
 * Shows a four-column grid of home navigation categories and opens ClassifyActivity with the
 * tapped item's type. loadData first fills the grid from locally saved navigations. If none are
 * saved, it builds them from the bundled "data/actFromCate" JSON asset, pairing each entry with
 * one of the local icons. It then asks the server for navigations using the saved last-update
 * timestamp; a non-empty answer replaces the grid and is saved for next time. onDestroy cancels
 * that request.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.layoutmanager.fully.FullyGridLayoutManager;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.PageHead;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.home.HomeNavigationModel;
import com.welmeto.xsq.utils.SysParamsSharedUtils;
import com.welmeto.xsq.utils.XsqUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 导航
 */

public class HomeNavigationView extends FrameLayout {

    private RecyclerView v_class;
    private HPClassAdapter classAdapter;
    /**
     * Kept so onDestroy can cancel the navigation request if it is still running.
     */
    private Call nvigationCall;

    public HomeNavigationView(Context context) {
        this(context,null);
    }

    public HomeNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initClass();
    }

    private void initClass() {
        v_class = new RecyclerView(getContext());
        addView(v_class,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list does not pass nested scrolling on and is sized WRAP_CONTENT, so the grid sits
        // as one block inside the page instead of scrolling by itself.
        v_class.setNestedScrollingEnabled(false);
        v_class.setHasFixedSize(true);
        // The span count is 4, so the eight fallback icons fill two rows of four.
        FullyGridLayoutManager fglm = new FullyGridLayoutManager(getContext(), 4);
        fglm.setOrientation(LinearLayoutManager.VERTICAL);
        v_class.setLayoutManager(fglm);
        classAdapter = new HPClassAdapter(getContext());
        classAdapter.setOnHPClassItemClickListener(new HPClassAdapter.OnHPClassItemClickListener() {
            @Override
            public void onItemClick(String type) {
                // The type string of the tapped item is passed to ClassifyActivity under the extra
                // key "type".
                getContext().startActivity(new Intent(getContext(), ClassifyActivity.class)
                        .putExtra("type",type));
            }
        });
        v_class.setAdapter(classAdapter);
    }

    /**
     * 加载数据 分类
     */
    public void loadData(){
        getNavigation();
    }

    /**
     * Icon i is paired with entry i of the asset list when the fallback list is built.
     */
    private int[] navResid = {R.drawable.icon_class_tab_logo_01,R.drawable.icon_class_tab_logo_02,
            R.drawable.icon_class_tab_logo_03,R.drawable.icon_class_tab_logo_04,
            R.drawable.icon_class_tab_logo_05,R.drawable.icon_class_tab_logo_06,
            R.drawable.icon_class_tab_logo_07,R.drawable.icon_class_tab_logo_08,};
    /**
     * 获取分类
     */
    private void getNavigation(){
        //本地数据
        List<HomeNavigationModel> navigations = SysParamsSharedUtils.instance().getNavigations();
        // The asset fallback runs only when nothing usable is saved locally, whether the saved
        // list is null or empty.
        if (navigations == null || navigations.isEmpty()){
            List<PageHead> lists = null;
            try {
                // If reading or parsing fails, the stack trace is printed and lists stays null.
                // navigations then keeps its null or empty value, and that is what the adapter
                // receives.
                String actFromCate = XsqUtils.loadJSONFromAsset(getContext() , "data/actFromCate");
                Gson gson = new Gson();
                Type type = new TypeToken<List<PageHead>>() {}.getType();
                lists =  gson.fromJson(actFromCate, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lists != null && !lists.isEmpty()){
                // The saved list may be null, so a fresh list is created before the asset entries
                // are added.
                if (navigations == null){
                    navigations = new ArrayList<>();
                }
                navigations.clear();
                // The loop is bounded by the icon count, not the asset size, so the first eight
                // asset entries are read.
                for(int i = 0 ; i < navResid.length ; i++){
                    PageHead pageHead = lists.get(i);
                    navigations.add(new HomeNavigationModel(pageHead.getPageTitle(),
                            pageHead.getPageCode(), navResid[i]));
                }
            }
        }
        // The local data is shown at once, before the server request below has answered.
        classAdapter.setNavigationData(navigations);
        classAdapter.notifyDataSetChanged();

        // The last saved update timestamp is sent with the navigation request.
        nvigationCall = Request.getInstance().getApi().getNavigation(SysParamsSharedUtils.instance().getLastUpNavigationTimeStamp(getContext()));
        Request.getInstance().request(401, nvigationCall, new LoadingCallback<BaseModel<List<HomeNavigationModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<HomeNavigationModel>> response) {
                if (classAdapter != null){
                    List<HomeNavigationModel> navigations = response.getData();
                    // A null or empty server list leaves the local grid on screen and does not
                    // overwrite what is saved.
                    if (navigations != null && !navigations.isEmpty()){
                        classAdapter.setNavigationData(navigations);
                        classAdapter.notifyDataSetChanged();
                        // Saving the server list means the next getNavigation call shows it
                        // immediately, with no asset fallback.
                        SysParamsSharedUtils.instance().saveNavigations(navigations);
                    }
                }
            }

            @Override
            public void onFailed(FlowException t) {

            }
        });
    }

    public void onDestroy(){
        Request.getInstance().requestCancel(nvigationCall);
    }


}

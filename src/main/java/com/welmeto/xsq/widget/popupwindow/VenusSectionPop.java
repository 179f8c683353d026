/*
 * Shows a bottom-sliding single-wheel picker of sections loaded per event and did pair, and caches
 * each result list under the key eventId_did. show runs load and then displays the window. load
 * either fills the wheel from the cache at once, or clears the wheel, shows a loading state and
 * requests the list from the server. On success the list becomes ProvinceBean entries, is cached,
 * and is applied through the handler only if its key is still the latest. Submit hands the bean at
 * the current wheel index to the listener.
 */
package com.welmeto.xsq.widget.popupwindow;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.VenusSection;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;
import com.welmeto.xsq.widget.pickerview.view.WheelOptions;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VenusSectionPop extends BaseSildeBottomPopupWindow {

    private StatusView statusView;
    private View optionspicker;

    private WheelOptions wheelOptions;

    private View btnSubmit, btnCancel;

    private OnOptionsSelectListener optionsSelectListener;
    /**
     * Entries are only ever added, never removed, so a key loaded once is served from here for the
     * life of the popup, even when the cached list is empty.
     */
    private ArrayMap<String,ArrayList<ProvinceBean>> cache = new ArrayMap<>();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * popup.
     */
    private Handler handler = new Handler();
    /**
     * This is the key of the most recent load. Submit reads it at the time it runs; the success
     * callback applies its data only if its own key still equals it.
     */
    private String cacheKey;

    public VenusSectionPop(Activity activity) {
        super(activity);
    }

    @Override
    public void onInitContentView(View cv) {
        statusView = (StatusView) cv.findViewById(R.id.statusView);
        btnSubmit = cv.findViewById(R.id.btnSubmit);
        btnCancel = cv.findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // If the current key has no cached data yet, or its list is empty, submit just
                // dismisses without notifying. The first wheel index selects from the cached list.
                if (optionsSelectListener != null && cache.containsKey(cacheKey) && !cache.get(cacheKey).isEmpty()) {
                    int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                    optionsSelectListener.onOptionsSelect(cache.get(cacheKey).get(optionsCurrentItems[0]));
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        optionspicker = cv.findViewById(R.id.optionspicker);
        wheelOptions = new WheelOptions<ProvinceBean>(optionspicker);
        // The wheel stays hidden until setPicker supplies data.
        optionspicker.setVisibility(View.GONE);
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_venus_section_popup_window, null);
    }

    /**
     * 设置选择监听
     */
    public void setOnoptionsSelectListener(
            OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 设置选项数据
     */
    public void setPicker(ArrayList<ProvinceBean> optionsItems) {
        // Needs onInitContentView to have run first, since statusView, wheelOptions and
        // optionspicker are created there.
        statusView.hide();
        wheelOptions.setPicker(optionsItems);
        wheelOptions.setCyclic(false);
        optionspicker.setVisibility(View.VISIBLE);
    }

    public void setSelectOptions(int option1) {
        // Only the first wheel is used here; the other two indexes are always 0.
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    /**
     * 显示选择器
     */
    public void show(final String selectSVId,String eventId,String did) {
        // load runs before super.show(), so a cache hit fills the wheel before the window appears,
        // while a miss opens it in the loading state.
        load(selectSVId,eventId,did);
        super.show();
    }

    private void load(final String selectSVId,String eventId,String did) {
        // For example, eventId "12" and did "3" give the key "12_3"; a null argument becomes the
        // text "null" in the key.
        cacheKey = eventId+"_"+did;
        // This copy keeps the key of this request for the callbacks below, even if a later load
        // overwrites cacheKey.
        final String key = cacheKey;
        if(cache.containsKey(cacheKey)){
            setPicker(cache.get(cacheKey));
            setSelectOptions(getVSIdposition(selectSVId,cache.get(cacheKey)));
        }else {
            // Clearing the wheel is posted to the handler, so it runs after the current message,
            // while statusView.load() below runs right away.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    wheelOptions.setPicker(new ArrayList());
                    optionspicker.setVisibility(View.GONE);
                }
            });
            statusView.load();
            Call<BaseModel<List<VenusSection>>> venusSection = Request.getInstance().getApi().venusSection(eventId,did);
            Request.getInstance().request(76, venusSection, new LoadingCallback<BaseModel<List<VenusSection>>>(getContext(),false) {
                @Override
                public void onSuccess(BaseModel<List<VenusSection>> response) {
                    final List<VenusSection> vs = response.getData();
                    ArrayList<ProvinceBean> beans = new ArrayList<ProvinceBean>();
                    // A null data list shows the error state and caches nothing, so the next load
                    // for this key requests it again.
                    if (vs == null){
                        statusView.error("数据加载失败");
                    }else {
                        for (int i=0;i<vs.size();i++){
                            // Each bean gets its list index, the section name and, in the last
                            // argument, the section id.
                            beans.add(new ProvinceBean(i,vs.get(i).getVsName(),null,vs.get(i).getVsId()));
                        }
                        // The result is cached under the captured key even if a newer load has
                        // started, so a later request for this key is served from the cache.
                        cache.put(key,beans);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the update when another load has changed cacheKey in the
                                // meantime, so a slow earlier response cannot replace the wheel
                                // shown for a newer key.
                                if (!key.equals(cacheKey)) {
                                    return;
                                }
                                setPicker(cache.get(key));
                                setSelectOptions(getVSIdposition(selectSVId,cache.get(key)));
                            }
                        });
                    }
                }

                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.VENUS_SECTION", t.getRawMessage());
                    // Nothing is cached on failure, so the next load for this key requests it
                    // again.
                    statusView.error("数据加载失败");
                }
            });
        }
    }

    /**
     * Returns the index of the first bean whose getOthers equals selectSVId, or 0 when the id or
     * the list is null or no bean matches; for example, "b" in a list whose others values are a, b
     * and c gives 1.
     */
    private int getVSIdposition (String selectSVId,ArrayList<ProvinceBean> data){
        if (selectSVId != null && data != null) {
            for (int i = 0;i<data.size();i++){
                if (selectSVId.equals(data.get(i).getOthers())){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 监听确定选择按钮
     */
    public interface OnOptionsSelectListener {
        /**
         * Called only from submit, and only when the current key has a non-empty cached list.
         */
        void onOptionsSelect(ProvinceBean venusSection);
    }

}

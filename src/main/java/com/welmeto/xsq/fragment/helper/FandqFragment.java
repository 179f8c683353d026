/*
 * Shows the FAQ entries for the ticket type stored under "tcktype", reloading only when that type
 * has changed since the last time the page became visible. On a change it first shows the JSON
 * cached for that type, then asks the server for updates newer than the saved "lastUpdateTm". A
 * non-empty reply saves a new timestamp, caches each entry as JSON under a per-type key and shows
 * the entry matching the current type. An empty reply falls back to the cache. The close button
 * asks the registered ChangePageListener to switch to page 0.
 */
package com.welmeto.xsq.fragment.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.fragment.helper.callback.ChangePageListener;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.helper.FAQModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.adapter.FAQAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

@NBSInstrumented public class FandqFragment extends BaseFragment
        implements View.OnClickListener {

    private View rootview;
    private ListView lvFandq;
    private ImageButton ibClose;
    private FAQAdapter adapter;
    private String lastUpdateTm;
    private List<FAQModel> faqModels;
    private FAQModel faqModel;
    private String oldType;

    private ChangePageListener pagelistener;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_fandq, container, false);
        initView();
        initListener();
        return rootview;
    }

    private void initListener() {
        ibClose.setOnClickListener(this);
    }

    private void initView() {
        lvFandq = (ListView) rootview.findViewById(R.id.lv_fandq);
        ibClose = (ImageButton) rootview.findViewById(R.id.ib_close);
        adapter = new FAQAdapter(getActivity());
        lvFandq.setAdapter(adapter);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The type is read on every visibility change, but it is only used when the fragment
        // becomes visible.
        String type = SharedValueUtils.getString("tcktype", "");
        if (isVisibleToUser) {
            // oldType starts as null, so the first visible call always loads. For example, null vs
            // "isPass" loads and stores "isPass"; a later visible call with "isPass" does nothing.
            if (!TextUtils.equals(oldType, type)) {
                oldType = type;
                // Cached data is shown right away; getFAQ may replace it once the server answers.
                getJson();
                getFAQ();
            }
        }
    }

    private void getFAQ() {
        // The server is asked for changes since this saved value; it defaults to empty when
        // nothing has been saved yet.
        lastUpdateTm = SharedValueUtils.getString("lastUpdateTm", "");
        Call<BaseModel<List<FAQModel>>> call =
                Request.getInstance().getApi().getFAQ(lastUpdateTm);
        Request.getInstance().request(100, call, new LoadingCallback<BaseModel<List<FAQModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<FAQModel>> response) {
                // The response list is kept in the field and handed to setData; the server may
                // return null or an empty list.
                faqModels = response.getData();
                setData(faqModels);
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void setData(List<FAQModel> faqModels) {
        // With no new data the cached JSON for the current type is shown again, and the timestamp
        // is left unchanged.
        if (faqModels == null || faqModels.isEmpty()) {
            getJson();
        } else {
            // The timestamp is stored in whole seconds: 5,250 ms becomes "5".
            SharedValueUtils.saveString("lastUpdateTm",
                    String.valueOf(System.currentTimeMillis() / 1000));
            saveJson(faqModels);
            setAdapter(faqModels);
        }
    }

    private void getJson() {
        String FAQjson = "";
        // Maps the current type to its cache key. Any other type leaves FAQjson empty, so nothing
        // is shown from cache.
        if (TextUtils.equals("isTckElectronic", oldType)) {
            FAQjson = SharedValueUtils.getString("FAQjson_isTckElectronic", "");
        } else if (TextUtils.equals("isTckLast", oldType)) {
            FAQjson = SharedValueUtils.getString("FAQjson_isTckLast", "");
        } else if (TextUtils.equals("isNormal", oldType)) {
            FAQjson = SharedValueUtils.getString("FAQjson_isNormal", "");
        } else if (TextUtils.equals("isPass", oldType)) {
            FAQjson = SharedValueUtils.getString("FAQjson_isPass", "");
        }

        if (!TextUtils.isEmpty(FAQjson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<FAQModel>() {}.getType();
            // Since gson is always a Gson, the instrumentation wrapper performs the
            // deserialization into a single FAQModel.
            FAQModel FAQmodel = (FAQModel) (!(gson instanceof Gson) ? gson.fromJson(FAQjson, type)
                    : NBSGsonInstrumentation.fromJson(gson, FAQjson, type));
            setAdapter(FAQmodel);
        }
    }

    private void saveJson(List<FAQModel> faqModels) {
        String json;
        // Each entry is stored under the key for its own type. A later entry with the same type
        // overwrites an earlier one, and entries of other types are not cached.
        for (int i = 0; i < faqModels.size(); i++) {
            FAQModel faqModel = faqModels.get(i);
            if (TextUtils.equals("isTckElectronic", faqModel.getType())) {
                Gson gson = new Gson();
                json = !(gson instanceof Gson) ? gson.toJson(faqModel)
                        : NBSGsonInstrumentation.toJson(gson, faqModel);
                SharedValueUtils.saveString("FAQjson_isTckElectronic", json);
            } else if (TextUtils.equals("isTckLast", faqModel.getType())) {
                Gson gson = new Gson();
                json = !(gson instanceof Gson) ? gson.toJson(faqModel)
                        : NBSGsonInstrumentation.toJson(gson, faqModel);
                SharedValueUtils.saveString("FAQjson_isTckLast", json);
            } else if (TextUtils.equals("isNormal", faqModel.getType())) {
                Gson gson = new Gson();
                json = !(gson instanceof Gson) ? gson.toJson(faqModel)
                        : NBSGsonInstrumentation.toJson(gson, faqModel);
                SharedValueUtils.saveString("FAQjson_isNormal", json);
            } else if (TextUtils.equals("isPass", faqModel.getType())) {
                Gson gson = new Gson();
                json = !(gson instanceof Gson) ? gson.toJson(faqModel)
                        : NBSGsonInstrumentation.toJson(gson, faqModel);
                SharedValueUtils.saveString("FAQjson_isPass", json);
            }
        }
    }

    /**
     * 展示更新数据
     *
     * @param models 更新数据
     */
    private void setAdapter(List<FAQModel> models) {
        // Selects the first entry whose type matches oldType. If none matches, the field keeps the
        // entry chosen on an earlier call.
        for (int j = 0; j < models.size(); j++) {
           FAQModel faqModel1 = models.get(j);
            if (TextUtils.equals(oldType, faqModel1.getType())) {
                this.faqModel = faqModel1;
                break;
            }
        }
        // The adapter is updated only when the selected entry has at least one item, so an empty
        // entry leaves the current list shown.
        if (faqModel != null && faqModel.getData().size() != 0) {
            adapter.setData(faqModel.getData());
        }
    }

    /**
     * 展示本地数据
     *
     * @param model 本地数据
     */
    private void setAdapter(FAQModel model) {
        // Cached data is shown as-is, with no empty check, unlike the list overload.
        adapter.setData(model.getData());
    }

    /**
     * Stores the listener that the close button notifies; until it is set, closing has no effect.
     */
    public void getPageIndex(ChangePageListener pagelistener) {
        this.pagelistener = pagelistener;
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_close:
                if (pagelistener != null) {
                    // Index 0 is passed on to the listener, which decides which page that is.
                    pagelistener.getIndex(0);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

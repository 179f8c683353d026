/*
 * Lets the user toggle circle tags and keeps the result in shared values under
 * CommToquActivity.TAG_STR. getData loads the tag groups and seeds the selected set from each
 * sub-tag's server flag. Each click from CMToquanFilterViewBinder then adds or removes one name.
 * After every click, the whole set is joined with commas and written straight away, so the store
 * and the set never differ. The close button's listener is what returns the result to the circle
 * list.
 */
package com.welmeto.community.ui.cm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.model.TagModel;
import com.welmeto.community.ui.cm.model.TagSubModel;
import com.welmeto.community.ui.cm.viewbinder.CMToquanFilterViewBinder;
import com.welmeto.community.utils.CommSharedValueUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * 圈子标签筛选：标签分组（getTagList），点选切换。选中的标签名以逗号连接存为 CommToquActivity.TAG_STR；
 * 关闭按钮返回 RESULT_OK（CommMainToquanFilterCloseListener）。
 */
public class CommMainToquanFilterActivity extends BaseActivity implements CMToquanFilterViewBinder.OnItemClickListener {
    private RecyclerViewAdapter adapter;
    /**
     * A LinkedHashSet keeps click order and ignores duplicates. Selecting A and then B saves
     * "A,B"; selecting A again changes nothing; deselecting A saves "B".
     */
    private Set<String> selected = new LinkedHashSet<>();
    /**
     * Kept only so onDestroy can cancel a request still in flight.
     */
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_main_toquan_filter);
        findViewById(R.id.close).setOnClickListener(new CommMainToquanFilterCloseListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row is bound by the one CMToquanFilterViewBinder, which reports clicks back to
        // onItemClick.
        adapter = new RecyclerViewAdapter.Builder()
                .addItemType(new CMToquanFilterViewBinder(this))
                .build(new CommMainToquanFilterItemTypeListener(this));
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        call = Request.getInstance().getCommApi().getTagList();
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<List<TagModel>>>(this, true) {
            @Override
            public void onSuccess(BaseModel<List<TagModel>> response) {
                // A null list leaves the screen empty and the set unseeded.
                List<TagModel> tags = response.getData();
                if (tags != null) {
                    for (TagModel tag : tags) {
                        // A group with no sub-tags is skipped here but still passed to the adapter
                        // below.
                        if (tag.getTagSub() == null) {
                            continue;
                        }
                        for (TagSubModel sub : tag.getTagSub()) {
                            // Tags the server marks as selected start in the set. A click then
                            // removes or keeps them like any other tag. Seeding alone does not
                            // write the store; only a click does.
                            if (sub.isSelect()) {
                                selected.add(sub.getTagName());
                            }
                        }
                    }
                    adapter.refresh(tags);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(int groupPosition, int itemPosition, TagSubModel subModel, boolean isSelect) {
        if (isSelect) {
            selected.add(subModel.getTagName());
        } else {
            selected.remove(subModel.getTagName());
        }
        // An empty set writes "", which the list screen sends as its tag filter.
        CommSharedValueUtils.saveData(this, CommToquActivity.TAG_STR, TextUtils.join(",", selected));
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the callback does not touch a finished activity.
        Request.getInstance().requestCancel(call);
        super.onDestroy();
    }
}

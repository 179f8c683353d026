/*
 * Lists the user's message groups with unread counts, once a login check leads to initData.
 * getMsgGroup fetches the groups, passing the newest system message id from CacheManager, and
 * upData redraws the list. For server data, upData also caches the groups, saves whether any group
 * is unread and the order group's unread count, and posts a RefreshMsg. Tapping a group opens the
 * system message screen or the general message list, passing the group's type and title. Coming
 * back to the screen fetches the groups again.
 */
package com.welmeto.xsq.activity.account.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumMsgGroup;
import com.welmeto.xsq.model.eventbus.RefreshMsg;
import com.welmeto.xsq.model.msg.MsgGroupModel;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.SharedValueUtils;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;

/**
 * 消息中心：各消息组（系统、订单、提现、答疑）及其未读数。组 "0" 打开系统消息，其余打开该组的消息列表。
 * 取到的组缓存起来，并写出未读标记 "isNewMsg" 和订单未读数 "orderNewMsgNul"，发出 RefreshMsg。
 */
public class MsgMainActivity extends ActionBarActivity {

    /**
     * Null until the first successful fetch. The adapter reads this field directly, so the list
     * updates by replacing it and then calling notifyDataSetChanged.
     */
    List<MsgGroupModel> msgGroups;
    private GroupAdapter adapter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MsgMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_main);
        mActionBar.setActionBarTitle("消息中心");
        mActionBar.addBackActionButton();
        checkLlogin(new MsgMainLoginListener(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // adapter is set only in initData, so a restart before login completes fetches nothing.
        if (adapter != null) {
            getMsgGroup();
        }
    }

    void initData() {
        adapter = new GroupAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgGroupModel group = msgGroups.get(position);
                Intent intent;
                // Only the Group_0 code opens SystemMsgSubActivity; every other group type goes to
                // MsgSubActivity.
                if (EnumMsgGroup.Group_0.getCode().equals(group.getMsgGroupType())) {
                    intent = new Intent(MsgMainActivity.this, SystemMsgSubActivity.class);
                } else {
                    intent = new Intent(MsgMainActivity.this, MsgSubActivity.class);
                }
                intent.putExtra("msgGroupType", group.getMsgGroupType());
                intent.putExtra("title", group.getTitle());
                startActivity(intent);
            }
        });
        getMsgGroup();
    }

    private void getMsgGroup() {
        Call<BaseModel<List<MsgGroupModel>>> call = Request.getInstance().getApi()
                .getMsgGroup(CacheManager.getInstance().getNewSystemMsgId());
        Request.getInstance().request(79, call, new LoadingCallback<BaseModel<List<MsgGroupModel>>>(this, false, false) {
            @Override
            public void onSuccess(BaseModel<List<MsgGroupModel>> response) {
                msgGroups = response.getData();
                upData(true);
            }

            @Override
            public void onFailed(FlowException t) {
            }
        });
    }

    /**
     * 刷新列表；isNet 为 true 时（数据来自服务端）更新缓存和未读标记。
     */
    void upData(boolean isNet) {
        adapter.notifyDataSetChanged();
        // Cache and flags are written only for server data; a null server list leaves the earlier
        // cache and flags in place.
        if (!isNet || msgGroups == null) {
            return;
        }
        CacheManager.getInstance().saveCacheMsgGroup(msgGroups);
        // isNew turns true if any group has unread messages, and orderNum takes the Group_1 count.
        // For counts 0, 3 (Group_1) and 1, isNew is true and orderNum is 3.
        boolean isNew = false;
        int orderNum = 0;
        for (MsgGroupModel group : msgGroups) {
            int n = group.getNewNum();
            if (n > 0) {
                isNew = true;
            }
            if (EnumMsgGroup.Group_1.getCode().equals(group.getMsgGroupType())) {
                orderNum = n;
            }
        }
        SharedValueUtils.saveBoolean("isNewMsg", isNew);
        SharedValueUtils.saveInt("orderNewMsgNul", orderNum);
        RefreshMsg refreshMsg = new RefreshMsg();
        // The flag travels in RefreshMsg as the string "1" or "0".
        refreshMsg.setIsNewMsg(isNew ? "1" : "0");
        EventBus.getDefault().post(refreshMsg);
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached before the first fetch.
            return msgGroups == null ? 0 : msgGroups.size();
        }

        @Override
        public MsgGroupModel getItem(int position) {
            return msgGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so every field below is set each time to keep recycled views
                // from showing old values.
                convertView = getLayoutInflater().inflate(R.layout.item_msg_group, parent, false);
            }
            MsgGroupModel group = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_icon))
                    .setImageResource(EnumMsgGroup.obtainCityType(group.getMsgGroupType()).getLogoResId());
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(group.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(group.getContent());
            TextView num = (TextView) convertView.findViewById(R.id.tv_num);
            num.setText(String.valueOf(group.getNewNum()));
            // The count badge hides when the count is zero.
            num.setVisibility(group.getNewNum() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

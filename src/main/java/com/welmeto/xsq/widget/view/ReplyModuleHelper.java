/*
 * Fills a ModuleView with a reply section for one activity code. The constructor sets the title, a
 * list backed by EsqReplyAdapter as the content, and a button that opens BbsActivity for actCode.
 * setData then either shows an empty placeholder, or gives the adapter at most two replies and
 * labels the button with the total count. initListener relies on initView having created the
 * button holder, which the constructor ensures by calling them in that order.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.widget.AtMostListView;
import com.welmeto.xsq.activity.bbs.BbsActivity;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.bbs.EsqReplyEntity;
import com.welmeto.xsq.utils.ListViewUtils;
import com.welmeto.xsq.utils.event.OnEventClickListener;
import com.welmeto.xsq.widget.adapter.EsqReplyAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ReplyModuleHelper extends BaseModuleHelper {
    private BaseModuleHelper.ButtonViewHolder moduleReplyButtonHolder;
    private final Context context;
    private final ModuleView moduleReply;
    private final String actCode;
    private EsqReplyAdapter esqReplyAdapter;

    public ReplyModuleHelper(Context context, String actCode, @NonNull ModuleView moduleReply) {
        this.context = context;
        this.actCode = actCode;
        this.moduleReply = moduleReply;
        this.initView();
        this.initListener();
    }

    private void initView() {
        this.moduleReply.setModuleTitle("用户答疑");
        // Has to exist before initListener attaches its click handler to its view.
        this.moduleReplyButtonHolder = new BaseModuleHelper.ButtonViewHolder(context);
        this.moduleReply.setModuleContentView(this.getReplyContentView());
        this.moduleReply.setModuleButtonView(this.moduleReplyButtonHolder.getView());
    }

    private void initListener() {
        this.moduleReplyButtonHolder.getView().setOnClickListener(new OnEventClickListener("v20xqy_yhdy") {
            @Override
            public void onClicked(View v) {
                Intent intent = new Intent(v.getContext(), BbsActivity.class);
                // The entity is stored under BbsEntity's simple class name as the extra key,
                // together with actCode and the value 1.
                intent.putExtra(BbsActivity.BbsEntity.class.getSimpleName(), new BbsActivity.BbsEntity(actCode, 1));
                v.getContext().startActivity(intent);
            }
        });
    }

    private View getReplyContentView() {
        // Inflated with a null parent because ModuleView receives it later through
        // setModuleContentView.
        View replyView = View.inflate(this.context, R.layout.view_module_esq_reply, null);
        final AtMostListView esqReply = (AtMostListView) replyView.findViewById(R.id.esqReply);
        esqReply.setDividerHeight(2);
        // The adapter is kept in a field so setData can replace its rows without rebuilding the
        // view.
        esqReply.setAdapter(this.esqReplyAdapter = new EsqReplyAdapter(context));
        return replyView;
    }

    public void setData(EsqReplyEntity data) {
        // With no data at all, both the content and the button are replaced: the placeholder with
        // "暂无答疑", and a new "我要提问" button that opens BbsActivity through its static starter for
        // the same actCode. Its click is wrapped in tracing enter and exit calls.
        if (data == null) {
            this.moduleReply.setModuleContentView(ListViewUtils.getImgAndTxtEmptyView(this.context, R.drawable.detail_ico6, "暂无答疑"));
            final BaseModuleHelper.ButtonViewHolder buttonBtn = new BaseModuleHelper.ButtonViewHolder(this.context);
            buttonBtn.bindData("我要提问", "#ff5400", null);
            View buttonBtnView = buttonBtn.getView();
            buttonBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    BbsActivity.startActivity(v.getContext(), new BbsActivity.BbsEntity(actCode, 1));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            this.moduleReply.setModuleButtonView(buttonBtnView);
            return;
        }
        List<EsqReply> replies = data.getData();
        // An empty or null reply list shows the same placeholder but keeps the original button and
        // its label.
        if (replies == null || replies.isEmpty()) {
            this.moduleReply.setModuleContentView(ListViewUtils.getImgAndTxtEmptyView(this.context, R.drawable.detail_ico6, "暂无答疑"));
        } else {
            // Only the preview rows go to the adapter, while the label uses data.getTotel; with
            // five replies returned and a total of 5, the list shows two and the button reads
            // "查看全部5条答疑".
            this.esqReplyAdapter.setDatas(this.obtainReplyDatas(data.getData()));
            moduleReplyButtonHolder.bindData("查看全部" + data.getTotel() + "条答疑", "#ff5400", null);
        }
    }

    private List<EsqReply> obtainReplyDatas(List<EsqReply> replies) {
        // Caps the preview at two: five replies give subList(0, 2), a view backed by the original
        // list, while lists of up to two and null are returned as they are.
        return replies == null ? null : (replies.size() > 2 ? replies.subList(0, 2) : replies);
    }
}

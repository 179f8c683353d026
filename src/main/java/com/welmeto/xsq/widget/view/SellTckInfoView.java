/*
 * Form section for selling tickets: it shows a loading state and fetches the user's ticket
 * allowance. It then reveals the inputs and caps the entered quantity at the remaining count.
 * setMode switches between seat entry (section picker plus seat numbers) and plain quantity entry,
 * and getQuantity, getSeatNos and getRows read the inputs back. The section picker reads and
 * writes the CreateTckReq supplied by the OnRefrashViewListener, so that listener has to be set
 * before the section row is tapped; the same listener is forwarded to InputSeatView.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.enums.EnumTckSeatType;
import com.welmeto.xsq.model.req.CreateTckReq;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.item.ItemLayout2;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;
import com.welmeto.xsq.widget.popupwindow.VenusSectionPop;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import retrofit2.Call;

/**
 * 发售票品信息
 */

@NBSInstrumented
public class SellTckInfoView extends LinearLayout implements View.OnClickListener {
    TextView sellerTckPrompt;//文字说明
    RelativeLayout contentView;
    ItemLayout2 itemLayout21;//选择场区
    EditLayout1 quantity;//票品数量
    LinearLayout locationParentLayout;
    EditLayout1 rows;//排座号input
    LinearLayout loadDataView;
    ProgressBar progress;
    TextView tips;
    InputSeatView inputSeatView;
    /**
     * Request owned by the listener; it is fetched again each time the picker opens and written by
     * the selection callback.
     */
    private CreateTckReq tckReq;
    private VenusSectionPop vsPop;
    /**
     * Starts true, so getQuantity counts seat numbers until setMode selects TYPE_2 or NONE.
     */
    private boolean hasSeat = true;

    public SellTckInfoView(Context context) {
        super(context);
        initWidget(null);
    }

    public SellTckInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        // initView must run before initData because the request callbacks change the visibility of
        // the views it binds.
        initView();
        initData();
    }

    private void initAttribute(AttributeSet attrs) {

    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_seller_tck_info, this);

        sellerTckPrompt = (TextView) view.findViewById(R.id.seller_tck_prompt);
        contentView = (RelativeLayout) view.findViewById(R.id.content_view);
        itemLayout21 = (ItemLayout2) view.findViewById(R.id.itemLayout2_1);
        quantity = (EditLayout1) view.findViewById(R.id.editLayout1_1);
        locationParentLayout = (LinearLayout) view.findViewById(R.id.locationParentLayout);
        rows = (EditLayout1) view.findViewById(R.id.editLayout1_2);
        inputSeatView = (InputSeatView) view.findViewById(R.id.inputSeatView);
        loadDataView = (LinearLayout) view.findViewById(R.id.load_data_view);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        tips = (TextView) view.findViewById(R.id.tips);

        itemLayout21.setOnClickListener(this);

        // Stays in the loading state until the request in initData answers.
        changeStatusView(0);
    }

    private void initData() {
        Call<BaseModel<TicketNum>> call = Request.getInstance().getApi().getAddTicketNum();
        // On success the view moves to its content (status 2), on failure to the failure message
        // (status 1); 91 is passed to Request as is.
        Request.getInstance().request(91, call, new LoadingCallback<BaseModel<TicketNum>>() {
            @Override
            public void onSuccess(BaseModel<TicketNum> response) {
                SellTckInfoView.this.changeStatusView(2);
                int sellTckLimit = 0;
                int sellTckTotal = 0;
                // Both values are parsed in one try block, so if left is not a number, total also
                // stays 0 and the cap becomes 0; if only total fails, left is still used.
                try {
                    sellTckLimit = Integer.parseInt(response.getData().getLeft());
                    sellTckTotal = Integer.parseInt(response.getData().getTotal());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The cap is installed only on success; after a failure the quantity input has no
                // limit.
                setSellerTckLimit(sellTckLimit, sellTckTotal);
            }

            @Override
            public void onFailed(FlowException e) {
                IyouLog.e("ApiEnum.GET_ADD_TICKET_NUM", e.getRawMessage());
                SellTckInfoView.this.changeStatusView(1);
            }
        });
    }

    private void setSellerTckLimit(final int sellTckLimit, final int sellTckTotal) {
        // The message quotes the total allowance, while the cap enforced below is the remaining
        // count.
        final String promptMsg = "您售卖的票品数量超过限制，普通用户最多售卖" + sellTckTotal + "张！";
        // The same remaining count limits InputSeatView in seat-entry mode.
        inputSeatView.setLimit(sellTckLimit);
        quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 3 left, typing 5 compares greater, shows the toast and resets the
                // text to "3"; the reset fires this watcher again, but "3" is not greater than 3,
                // so it stops.
                if (BigDecimalUtils.compareTo(s.toString(), "" + sellTckLimit) > 0) {
                    ToastUtils.toast(promptMsg);
                    quantity.setText("" + sellTckLimit);
                }
            }
        });
    }

    private OnRefrashViewListener onRefreshViewListener;

    public void setOnRefreshViewListener(OnRefrashViewListener onRefreshViewListener) {
        this.onRefreshViewListener = onRefreshViewListener;
        // InputSeatView keeps its own reference, so the listener is passed on as soon as it is
        // set.
        if (inputSeatView != null) {
            inputSeatView.setOnRefreshViewListener(onRefreshViewListener);
        }
    }

    /**
     * 0 shows the loading text with a spinner, 1 the failure text without it, and 2 the content; 2
     * hides the whole loading container, so progress and tips need no change. Other values do
     * nothing.
     */
    private void changeStatusView(int status) {
        switch (status) {
            case 0://加载中
                ViewUtils.changeVisibility(loadDataView, View.VISIBLE);
                ViewUtils.changeVisibility(progress, View.VISIBLE);
                ViewUtils.changeVisibility(contentView, View.GONE);
                tips.setText("数据加载中");
                break;
            case 1://加载失败
                ViewUtils.changeVisibility(loadDataView, View.VISIBLE);
                ViewUtils.changeVisibility(progress, View.GONE);
                ViewUtils.changeVisibility(contentView, View.GONE);
                tips.setText("数据加载失败");
                break;
            case 2:
                ViewUtils.changeVisibility(loadDataView, View.GONE);
                ViewUtils.changeVisibility(contentView, View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.itemLayout2_1:
                showVenusSection();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //选择场区
    private void showVenusSection() {
        // Without the listener there is no CreateTckReq to fill, so only a toast is shown.
        if (onRefreshViewListener == null) {
            ToastUtils.toast("请设置监听");
            return;
        }
        if (vsPop == null) {
            // Created once and reused; the context must be an Activity or the cast throws
            // ClassCastException.
            vsPop = new VenusSectionPop((Activity) getContext());

            vsPop.setOnoptionsSelectListener(new VenusSectionPop.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(ProvinceBean options1) {
                    // Copies the chosen section's name to the row title and to tckReq's tips info,
                    // and its getOthers value to tckReq's vsId.
                    itemLayout21.setTitle(options1.getName());
                    tckReq.setVsId(options1.getOthers());
                    tckReq.getTipsInfo().setVsName(options1.getName());
                }
            });
        }

        // Fetched again before each show, so the popup is preselected with the current vsId and
        // the selection callback writes into that same request.
        tckReq = onRefreshViewListener.obtainTckReq();
        vsPop.show(tckReq.getVsId(), tckReq.getEventId(), onRefreshViewListener.obtainDid());
    }

    public void setMode(EnumTckSeatType mode) {
        // TYPE_2 and NONE use the quantity input only; every other type uses the section and seat
        // inputs, and hasSeat records which one for getQuantity.
        switch (mode) {
            case TYPE_2:
            case NONE:
                ViewUtils.changeVisibility(locationParentLayout, GONE);
                ViewUtils.changeVisibility(quantity, VISIBLE);
                ViewUtils.changeVisibility(itemLayout21, GONE);
                hasSeat = false;
                break;
            default:
                ViewUtils.changeVisibility(locationParentLayout, VISIBLE);
                ViewUtils.changeVisibility(quantity, GONE);
                ViewUtils.changeVisibility(itemLayout21, VISIBLE);
                hasSeat = true;
                break;
        }
    }

    public boolean isHasSeat() {
        return hasSeat;
    }

    public List<String> getSeatNos() {
        return inputSeatView.getSeatNos();
    }

    public String getQuantity() {
        // With seats, the number of seat numbers is returned as text, so three entered seats give
        // "3"; otherwise the raw quantity text is returned.
        return isHasSeat() ? getSeatNos().size() + "" : quantity.getText();
    }

    public String getRows() {
        return rows.getText();
    }

    /**
     * Supplied by the host: obtainTckReq and obtainDid feed the section picker, and the listener
     * is passed on to InputSeatView.
     */
    public interface OnRefrashViewListener {
        void viewChange();

        CreateTckReq obtainTckReq();

        String obtainDid();
    }

    /**
     * Body of the allowance response; all values are strings, and only left and total are read
     * here, left as the cap and total in the message.
     */
    public class TicketNum {
        private String total;
        private String left;

        public String getUse() {
            return use;
        }

        public void setUse(String use) {
            this.use = use;
        }

        private String use;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }
    }
}

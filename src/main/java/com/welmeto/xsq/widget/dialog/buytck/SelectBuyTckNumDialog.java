/*
 * Bottom dialog where the user picks a quantity on a non-cyclic wheel and, when dates are given, a
 * date from a horizontal chip row above it. onInitSubContentView creates the views and the adapter
 * that setUnit and every setData use. setData fills both lists, and when there are no dates it
 * hides the chip row, its title and two divider lines. On confirm, the picked payloads and
 * positions go to the OnSelectBuyTckListener and the dialog closes.
 */
package com.welmeto.xsq.widget.dialog.buytck;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.widget.dialog.BottomBtnDialog;
import com.welmeto.xsq.widget.pickerview.adapter.WheelAdapter;
import com.welmeto.xsq.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectBuyTckNumDialog extends BottomBtnDialog {


    /**
     * Title and two divider views that are shown and hidden together with the date row.
     */
    private View[] vs;
    private RecyclerView dateRv;
    private TextView unitTv;
    private WheelView wheel;
    private BuyTckDateAdapter mAdapter;
    List<SelectBuyTckDataBean> wheelDatas = new ArrayList<>();
    List<SelectBuyTckDataBean> sendDates = new ArrayList<>();
    private OnSelectBuyTckListener mListener;

    public SelectBuyTckNumDialog(Context context) {
        super(context);
    }

    @Override
    protected int getSubContentLayoutId() {
        return R.layout.dialog_select_buy_tcknum;
    }

    @Override
    public void onInitSubContentView(View cv) {
        wheel = (WheelView) cv.findViewById(R.id.dialog_select_buy_num_wheel);
        wheel.setCyclic(false);
        dateRv = (RecyclerView) cv.findViewById(R.id.dialog_select_buy_num_rv);
        dateRv.setLayoutManager(new LinearLayoutManager(cv.getContext(), LinearLayoutManager.HORIZONTAL, false));
        dateRv.setAdapter(mAdapter = new BuyTckDateAdapter());
        unitTv = (TextView) cv.findViewById(R.id.dialog_select_buy_num_unit);
        vs = new View[]{
                cv.findViewById(R.id.dialog_select_buy_num_title),
                cv.findViewById(R.id.dialog_select_buy_num_line1),
                cv.findViewById(R.id.dialog_select_buy_num_line2)
        };
    }


    public void setUnit(String unit) {
        unitTv.setText(unit);
    }

    public void setData(List<? extends SelectBuyTckDataBean> wheelData) {
        setData(null, wheelData);
    }

    /**
     * Updates only the quantities, keeping the adapter's current date index as the starting pick.
     */
    public void setData(List<? extends SelectBuyTckDataBean> wheelData, int numCurrentItem) {
        setData(null, mAdapter.getSelectPostiotn(),wheelData, numCurrentItem);
    }

    /**
     * Starts the wheel on its first entry and keeps the current date index.
     */
    public void setData(List<? extends SelectBuyTckDataBean> sendDate, List<? extends SelectBuyTckDataBean> wheelData) {
        setData(sendDate,mAdapter.getSelectPostiotn(),wheelData,0);
    }

    /**
     * Both local lists are cleared first. A null sendDate leaves sendDates empty, which hides the
     * date section, and a null wheelData gives an empty wheel.
     */
    public void setData(List<? extends SelectBuyTckDataBean> sendDate,int sendDateCurrentItem, List<? extends SelectBuyTckDataBean> wheelData, int numCurrentItem) {
        wheelDatas.clear();
        sendDates.clear();
        if (sendDate != null) {
            sendDates.addAll(sendDate);
            mAdapter.setDatas(sendDates,sendDateCurrentItem);
        }
        int visibility = sendDates.isEmpty() ? View.GONE : View.VISIBLE;
        dateRv.setVisibility(visibility);
        for (View v : vs) v.setVisibility(visibility);

        if (wheelData != null) wheelDatas.addAll(wheelData);
        // The wheel adapter reads wheelDatas live, so it shows the list that was just refilled.
        wheel.setAdapter(new WheelAdapter<SelectBuyTckDataBean>() {
            @Override
            public int getItemsCount() {
                return wheelDatas.size();
            }

            @Override
            public SelectBuyTckDataBean getItem(int index) {
                return wheelDatas.get(index);
            }

            @Override
            public int indexOf(SelectBuyTckDataBean o) {
                return wheelDatas.indexOf(o);
            }
        });

        // Index into wheelData. For example, 2 starts the wheel on the third entry.
        wheel.setCurrentItem(numCurrentItem);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            Object date = null;
            int datePosition = -1;
            // A date is required only when dates are shown. A chip whose payload is null counts as
            // no pick, and then a toast asks for a pickup date and the dialog stays open.
            if (!sendDates.isEmpty()) { //如果时间列表不为空
                datePosition = mAdapter.getSelectPostiotn();
                SelectBuyTckDataBean dataBean = mAdapter.getSelectData();
                if (dataBean != null && dataBean.getData() != null) date = dataBean.getData();
                if (date == null) {
                    ToastUtils.toast("请选择取票日期");
                    return;
                }
            }


            // The wheel position indexes wheelDatas directly, and that entry's payload is passed
            // on as the quantity.
            int numposition = wheel.getCurrentItem();
            Object num = wheelDatas.get(numposition).getData();
            mListener.onSelect(date,datePosition, num,numposition);
        }
        // Also runs when no listener is set, so confirming closes the dialog unless the date check
        // returned early.
        dismiss();
    }

    public void setOnselectBuyTckListener(OnSelectBuyTckListener l) {
        mListener = l;
    }

    /**
     * Empty override, so the content comes only from getSubContentLayoutId. Being final,
     * subclasses cannot replace it.
     */
    @Override
    public final void setContentView(View v) {

    }

    @Override
    public final void setContentView(@LayoutRes int layoutId) {

    }
}

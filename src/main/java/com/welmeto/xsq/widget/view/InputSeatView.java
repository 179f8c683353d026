/*
 * Collects seat numbers for a ticket, up to a limit. Tapping the add button opens a confirm dialog
 * with a digit-only input. An accepted entry goes into the inner SeatNoAdapter, which keeps the
 * list sorted and shows it in a grid where each cell has a remove icon. After every add or remove
 * the adapter reports whether the limit is reached. The listener set in initView then hides or
 * shows the add button and the grid and forwards the change to an OnRefrashViewListener.
 * getSeatNos returns the adapter's live list.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.AtMostGridView;
import com.welmeto.xsq.model.req.CreateTckReq;
import com.welmeto.xsq.widget.ConfirmDialog;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InputSeatView extends LinearLayout {
    /**
     * Opens the input dialog; hidden once the limit is reached.
     */
    View seatBtn;
    AtMostGridView seatNoTable;

    private SeatNoAdapter seatNoAdapter;
    private SellTckInfoView.OnRefrashViewListener onRefreshViewListener;
    /**
     * Maximum number of seats, compared with the adapter count both on button click and in
     * checkLimit.
     */
    private int limit = 6;
    private CreateTckReq tckReq;
    private String priceId;

    public InputSeatView(Context context) {
        super(context);
        initWidget(null);
    }

    public InputSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        // No attributes are read; initAttribute has an empty body.
        if(attrs != null) initAttribute(attrs);
        initView();
    }

    private void initAttribute(AttributeSet attrs) {

    }

    private void initView() {
        View v = View.inflate(getContext(), R.layout.view_input_seat, this);
        seatNoTable = (AtMostGridView) v.findViewById(R.id.seatNoTable);
        seatBtn = v.findViewById(R.id.seatBtn);
        seatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A guard besides hiding the button: with limit 6 and six entries, the click shows
                // a toast and returns before the dialog opens.
                if (seatNoAdapter.getCount() >= limit) {
                    ToastUtils.toast("超出配票张数");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                showInputSeatNo(v.getContext());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The adapter is created here, so setNumColumns, getSeatNos and the button click all
        // depend on initView having run, which both constructors ensure.
        seatNoTable.setAdapter(seatNoAdapter = new SeatNoAdapter(getContext()));
        /**
         * 监听填满状态
         */
        seatNoAdapter.setOnUpdateItemListener(new OnUpdateItemListener() {
            @Override
            public void onFillState(int state) {
                // State 0 means below the limit and 1 means at or above it, as set by checkLimit.
                if (state == 0) {
                    ViewUtils.changeVisibility(seatBtn, View.VISIBLE);
                } else {
                    ViewUtils.changeVisibility(seatBtn, View.GONE);
                }
                // The grid is hidden when empty, so removing the last seat hides it and adding the
                // first shows it again.
                ViewUtils.changeVisibility(seatNoTable, seatNoAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                if(onRefreshViewListener != null) {
                    onRefreshViewListener.viewChange();
                }
            }
        });
    }

    public void setData(CreateTckReq tckReq, String priceId) {
        this.tckReq = tckReq;
        this.priceId = priceId;
    }

    private void showInputSeatNo(Context context) {
        final EditLayout1 editLayout1 = new EditLayout1(context);
        editLayout1.setBackgroundResource(android.R.color.white);
        editLayout1.setInputType(InputType.TYPE_CLASS_PHONE);
        // The digit filter and phone input type keep entries numeric, and setMaxLength(8) caps
        // them at eight characters.
        editLayout1.setDigits("0123456789");
        editLayout1.setHint("输入座位号");
        editLayout1.setMaxLength(8);


        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.addExpandView(editLayout1);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog closes before validation, so a rejected entry is lost and the user
                // must tap the add button again.
                dialog.dismiss();
                final String seatNo = editLayout1.getText();
                if (TextUtils.isEmpty(seatNo)) {
                    ToastUtils.toast("座位号不能为空");
                    return;
                }
                // Duplicates are exact string matches: "12" is rejected after "12", but "012" is
                // accepted because the text differs.
                if (!seatNoAdapter.verifySeatNo(seatNo)) {
                    ToastUtils.toast("您所填的座位号重复，请重新填写");
                    return;
                }
                seatNoAdapter.add(seatNo);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    public List<String> getSeatNos() {
        return seatNoAdapter.getAll();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setNumColumns(int numColumns) {
        seatNoTable.setNumColumns(numColumns);
        seatNoAdapter.notifyDataSetChanged();
    }

    /**
     * Called after every fill-state change, including removals.
     */
    public void setOnRefreshViewListener(SellTckInfoView.OnRefrashViewListener onRefreshViewListener) {
        this.onRefreshViewListener = onRefreshViewListener;
    }

    public interface OnUpdateItemListener {

        /**
         * Receives 1 when the list is at the limit and 0 otherwise.
         */
        void onFillState(int state);
    }

    /**
     * An inner class, so checkLimit can read the enclosing view's limit.
     */
    public class SeatNoAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<String> datas = new ArrayList<>();
        private OnUpdateItemListener listener;

        public SeatNoAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setOnUpdateItemListener(OnUpdateItemListener listener) {
            this.listener = listener;
        }

        public List<String> getAll() {
            return datas;
        }

        /**
         * 添加一个座位号
         */
        public void add(String seatNo) {
            datas.add(seatNo);
            // The whole list is re-sorted with BigDecimalUtils.compareTo after each insert, so
            // grid positions can shift, and notifyDataSetChanged rebinds every cell.
            Collections.sort(datas, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return BigDecimalUtils.compareTo(lhs, rhs);
                }
            });

            checkLimit();
            notifyDataSetChanged();
        }

        private void removeItem(int position) {
            datas.remove(position);
            checkLimit();
            notifyDataSetChanged();
        }

        private void checkLimit() {
            if (listener != null) {
                // A limit lowered below the current count is reported as 1 only on the next add or
                // remove.
                if (datas.size() >= limit) {
                    listener.onFillState(1);
                } else {
                    listener.onFillState(0);
                }
            }
        }

        public boolean verifySeatNo(String seatNo) {
            boolean flag = true;
            for (String item : datas) {
                if (TextUtils.equals(item, seatNo)) {
                    flag = false;
                    break;
                }
            }
            return flag;
        }

        @Override
        public int getCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View cv, ViewGroup parent) {
            ViewHolder vh;
            if (cv != null) {
                vh = (ViewHolder) cv.getTag();
            } else {
                // Inflated without a parent because the GridView attaches it; the ViewHolder is
                // cached in the tag so recycled cells skip findViewById.
                cv = inflater.inflate(R.layout.item_seat_no, null);
                vh = new ViewHolder(cv);
                cv.setTag(vh);
            }
            vh.bindData(position);

            return cv;
        }

        class ViewHolder {
            private TextView seatNo;
            private ImageView close;

            public ViewHolder(View cv) {
                seatNo = (TextView) cv.findViewById(R.id.seatNo);
                close = (ImageView) cv.findViewById(R.id.close);
                // The listener is created once per recycled cell, so it cannot capture a position;
                // it reads at click time the position that bindData stored in the icon's tag.
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        int position = (int) v.getTag();
                        removeItem(position);
                    NBSEventTraceEngine.onClickEventExit();}
                });
            }

            public void bindData(int position) {
                String no = getItem(position);
                seatNo.setText(no);
                // Set on every bind so the tag matches the cell's current position after sorting
                // or removal.
                close.setTag(position);
            }
        }

    }
}

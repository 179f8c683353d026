/*
 * Shows a list of addresses with a check mark on the currently selected one and a tag on the
 * default one, and reports taps through OnSelectedListener. selectedAddress is shared by all rows:
 * setSelectedAddress or a row tap sets it, and each bindData compares its item's adId against it
 * to decide the check mark. The list mutators do not refresh the view, so callers must call
 * notifyDataSetChanged after them.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.enums.ModuleType;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.tab.Tab;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class BuyAddressAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount works before any data arrives.
     */
    private List<Address> addresss = new ArrayList<>();
    private OnSelectedListener onSelectedListener;
    private ModuleType type = ModuleType.NONE;
    private Context mCtx;
    private LayoutInflater inflater;
    /**
     * Compared by adId rather than by reference, so a copy with the same id still checks the
     * matching row.
     */
    private Address selectedAddress;

    public interface OnSelectedListener {
        void onSelected(Address address);
    }

    public BuyAddressAdapter(Context context) {
        mCtx = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        this.onSelectedListener = l;
    }

    public void addAll(List<Address> items) {
        this.addresss.addAll(items);
    }

    public void add(Address item) {
        this.addresss.add(item);
    }

    public void clear() {
        this.addresss.clear();
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setSelectedAddress(Address address) {
        selectedAddress = address;
    }

    @Override
    public int getCount() {
        return this.addresss.size();
    }

    @Override
    public Address getItem(int position) {
        return this.addresss.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View cv, ViewGroup parent) {
        ViewHolder vh;
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = this.inflater.inflate(R.layout.item_address, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(getItem(pos));
        return cv;
    }

    class ViewHolder {

        TextView name;
        TextView mobile;
        TextView state_city_county;
        TextView address;
        CheckBox checkBox;
        Tab defaultTag;

        View rootView;

        public ViewHolder(View v) {
            rootView = v;
            this.name = (TextView) v.findViewById(R.id.textView1);
            this.mobile = (TextView) v.findViewById(R.id.textView2);
            this.state_city_county = (TextView) v.findViewById(R.id.textView3);
            this.address = (TextView) v.findViewById(R.id.textView4);
            this.checkBox = (CheckBox) v.findViewById(R.id.checkbox1);
            // The box only displays state: it is made visible here and set non-clickable in
            // bindData, so taps reach the row instead.
            this.checkBox.setVisibility(View.VISIBLE);

            this.defaultTag = (Tab) v.findViewById(R.id.tab1);
            this.defaultTag.setTabTxt("默认");
        }

        public void bindData(final Address item) {
            this.name.setText(item.getName());
            this.mobile.setText(item.getMobile());
            this.state_city_county.setText(XsqUtils.stateCityCounty(item));
            this.address.setText(item.getAddress());
            // Only the exact string "1" marks the default address.
            this.defaultTag.setVisibility("1".equals(item.getIsDefault()) ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedAddress != null && TextUtils.equals(selectedAddress.getAdId(), item.getAdId()));
            checkBox.setClickable(false);
            // The row click is installed only if a listener was set before this bind. A tap
            // updates selectedAddress, but other rows' check marks change only when those rows are
            // rebound.
            if (onSelectedListener != null) {
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        selectedAddress = item;
                        onSelectedListener.onSelected(item);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

}

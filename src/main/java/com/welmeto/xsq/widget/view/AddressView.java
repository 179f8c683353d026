/*
 * Shows a buyer's contact address either as a read-only summary card or as an editable form,
 * chosen from the address mode, the editable flag and whether the stored address is already
 * complete. setData stores those three inputs and calls initData, which discards the old child and
 * adds exactly one of two inner holders. getAddress, getRawAddress and verifyAddressByPrompt then
 * read from whichever holder isSelectedMode says is active. Region data for the form's area picker
 * is parsed once from an asset file into a static map shared by every instance. The change
 * listener is notified from the form when an area is picked, or when the street field is confirmed
 * and the whole address passes validation.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.FileUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.Regions;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.enums.EnumAddressMode;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.alert.AlertHelper;
import com.welmeto.xsq.widget.edit.EditLayout1;
import com.welmeto.xsq.widget.item.ItemLayout2;
import com.welmeto.xsq.widget.pickerview.ProvinceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressView extends RelativeLayout {

    /**
     * May stay null; every call site checks for null before calling onChange.
     */
    private OnAddressChangeListener onAddressChangeListener;
    /**
     * Stays NONE until setData runs; in NONE, hasAddress and verifyAddressByPrompt both report
     * failure.
     */
    private EnumAddressMode mode = EnumAddressMode.NONE;
    private SelectAddrViewHolder selectVh;
    private InputAddrViewHolder inputVh;
    /**
     * True while the summary holder is active, false while the form is; this decides where
     * getAddress and getRawAddress read from. Only initData sets it.
     */
    private boolean isSelectedMode;

    private boolean isUseOldMode;
    /**
     * When false, initData always builds the summary card, whatever the mode or the completeness
     * of the address.
     */
    private boolean canEdit;
    /**
     * Never null after setData, because a null address is replaced there with an empty Address.
     * Summary-mode getAddress reads it directly, so setData must run before any getter.
     */
    private Address rawAddress;

    public AddressView(Context context) {
        super(context);
        initWidget(null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        setBackgroundResource(android.R.color.white);
        initAttribute(attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initAttribute(AttributeSet attrs) {
    }

    /**
     * Removing all views first means repeated setData calls leave a single child. Non-editable
     * always gets the summary. Editable e-ticket or face-to-face always gets the form. Any other
     * editable mode gets the summary only when hasAddress finds the stored address complete, and
     * otherwise gets the form prefilled with whatever fields exist.
     */
    private void initData() {
        removeAllViews();
        if (!canEdit) {
            isSelectedMode = true;
            selectVh = new SelectAddrViewHolder(getContext(), mode, canEdit);
            addView(selectVh.getView());
            selectVh.bindData(rawAddress);
        } else {
            if (EnumAddressMode.MODE_E_TICKET == mode || EnumAddressMode.MODE_FACE_TO_FACE == mode) {
                // 电子票或当面交易：始终直接输入
                isSelectedMode = false;
                inputVh = new InputAddrViewHolder(getContext(), mode);
                inputVh.bindData(rawAddress);
                addView(inputVh.getView());
            } else {
                // Assigns and tests in one step, so the flag records which holder was built.
                if (isSelectedMode = (hasAddress())) {
                    selectVh = new SelectAddrViewHolder(getContext(), mode, canEdit);
                    addView(selectVh.getView());
                    selectVh.bindData(rawAddress);
                } else {
                    inputVh = new InputAddrViewHolder(getContext(), mode);
                    inputVh.bindData(rawAddress);
                    addView(inputVh.getView());
                }
            }
        }
    }

    public void setUseOldMode(boolean isUseOldMode) {
        this.isUseOldMode = isUseOldMode;
    }

    /**
     * A non-empty adId counts as a saved address in every mode. Without one, e-ticket and
     * face-to-face need a name and a mobile that isMobileNO accepts. Express also needs state,
     * city and county names plus the street line. Any other mode, or a null address, gives false.
     * Example: express with name and valid mobile but an empty county name returns false, so
     * initData shows the form.
     */
    private boolean hasAddress() {
        if (rawAddress != null) {
            if (TextUtils.isEmpty(rawAddress.getAdId())) {
                switch (mode) {
                    case MODE_E_TICKET:
                    case MODE_FACE_TO_FACE:
                        return !TextUtils.isEmpty(rawAddress.getName())
                                && isMobileNO(rawAddress.getMobile());
                    case MODE_EXPRESS:
                        return !TextUtils.isEmpty(rawAddress.getName())
                                && isMobileNO(rawAddress.getMobile())
                                && !TextUtils.isEmpty(rawAddress.getStateName())
                                && !TextUtils.isEmpty(rawAddress.getCityName())
                                && !TextUtils.isEmpty(rawAddress.getCountyName())
                                && !TextUtils.isEmpty(rawAddress.getAddress());
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to XsqUtils, so hasAddress and verifyAddressByPrompt apply one shared phone rule.
     */
    private boolean isMobileNO(String mobiles) {
        return XsqUtils.isMobileNO(mobiles);
    }

    public void setData(EnumAddressMode mode, Address address, boolean canEdit) {
        this.mode = mode;
        // Swapping null for an empty Address keeps later reads of rawAddress from failing. Such an
        // empty address makes hasAddress false, so editable express mode opens the form.
        this.rawAddress = (address == null) ? new Address() : address;
        this.canEdit = canEdit;
        initData();
    }

    /**
     * Defaults to editable.
     */
    public void setData(EnumAddressMode mode, Address address) {
        setData(mode, address, true);
    }

    /**
     * Keyed by parent region id, with each value holding the regions under that parent. Being
     * static, it is filled once and shared by all AddressView instances.
     */
    private static ArrayMap<String, ArrayList<ProvinceBean>> _regionsMap = new ArrayMap<>();

    /**
     * Loads lazily: the data/regions asset is read and parsed only while the map is empty. Gson
     * parses it as a list of Regions, and each entry is grouped under its parent id as a
     * ProvinceBean, with regionType parsed as a long. Any exception, such as a regionType that
     * Long.parseLong rejects, makes this call return null.
     */
    public static Map<String, ArrayList<ProvinceBean>> getRegions(Context context) {
        if (_regionsMap.isEmpty()) {
            try {
                Gson gson = new Gson();
                String regionStr = FileUtils.getAssetsFileContent("data/regions");
                Type type = new TypeToken<List<Regions>>() {
                }.getType();
                List<Regions> regionses = gson.fromJson(regionStr, type);

                _regionsMap.clear();
                for (Regions r : regionses) {
                    ArrayList<ProvinceBean> vList;

                    // Example: two entries with parent id P both end up in the one list stored
                    // under P, in the order they were read.
                    if (_regionsMap.containsKey(r.getParentId())) {
                        vList = _regionsMap.get(r.getParentId());
                    } else {
                        vList = new ArrayList<ProvinceBean>();
                        _regionsMap.put(r.getParentId(), vList);
                    }
                    // Arguments go in the order type, name, parent id, region id. bindData builds
                    // its beans in the same shape, with the area code in the last slot.
                    ProvinceBean bean = new ProvinceBean(Long.parseLong(r.getRegionType()), r.getRegionName(), r.getParentId(), r.getRegionId());
                    vList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return _regionsMap;
    }

    /**
     * In summary mode this returns the stored object itself, so a caller's changes to it show up
     * here. In form mode it builds a new Address from the fields on each call, or returns null if
     * no form exists.
     */
    public Address getRawAddress() {
        return isSelectedMode ? rawAddress : (inputVh != null ? inputVh.getInputAddress() : null);
    }

    /**
     * Builds the value to submit. A saved address is reduced to its adId alone. Otherwise codes,
     * street, name and mobile are copied, while region names are left out. In form mode the full
     * input Address, names included, is returned; null comes back only when no form holder exists.
     */
    public Address getAddress() {
        if (isSelectedMode) {

            Address address = new Address();
            if (!TextUtils.isEmpty(rawAddress.getAdId())) {
                address.setAdId(rawAddress.getAdId());
            } else {
                address.setStateCode(rawAddress.getStateCode());
                address.setCityCode(rawAddress.getCityCode());
                address.setCountyCode(rawAddress.getCountyCode());
                address.setAddress(rawAddress.getAddress());
                address.setName(rawAddress.getName());
                address.setMobile(rawAddress.getMobile());
            }
            return address;
        } else {
            if (inputVh != null) {
                return inputVh.getInputAddress();
            }
        }
        return null;
    }

    /**
     * Silent variant with no toast, used by the form's Done handler.
     */
    public boolean verifyAddress() {
        return verifyAddressByPrompt(false);
    }


    /**
     * Checks run in a fixed order and stop at the first failure, whose message becomes the toast
     * when isPrompt is true. Example: e-ticket with a name and a mobile that isMobileNO rejects
     * picks err_address_mobile_prompt. A null address keeps err_address_empty_prompt, and mode
     * NONE matches no case, so it fails with that same message.
     */
    public boolean verifyAddressByPrompt(boolean isPrompt) {
        boolean isPassed = false;
        Address address = getRawAddress();
        int prompt = R.string.err_address_empty_prompt;

        if (address != null) {
            switch (mode) {
                case MODE_E_TICKET:
                case MODE_FACE_TO_FACE:
                    if (TextUtils.isEmpty(address.getName())) {
                        prompt = R.string.err_address_name_prompt;
                        break;
                    }
                    if (TextUtils.isEmpty(address.getMobile())) {
                        prompt = R.string.err_address_mobile_empty_prompt;
                        break;
                    }
                    if (!isMobileNO(address.getMobile())) {
                        prompt = R.string.err_address_mobile_prompt;
                        break;
                    }
                    isPassed = true;
                    break;
                case MODE_EXPRESS:
                    // The adId is read from the stored address, not the checked one. When it is
                    // set, express skips every field check. Otherwise each of the three area codes
                    // must be set, and a missing one of any kind gives err_address_area_prompt.
                    if (TextUtils.isEmpty(rawAddress.getAdId())) {
                        if (TextUtils.isEmpty(address.getName())) {
                            prompt = R.string.err_address_name_prompt;
                            break;
                        }
                        if (TextUtils.isEmpty(address.getMobile())) {
                            prompt = R.string.err_address_mobile_empty_prompt;
                            break;
                        }
                        if (!isMobileNO(address.getMobile())) {
                            prompt = R.string.err_address_mobile_prompt;
                            break;
                        }
                        if (TextUtils.isEmpty(address.getStateCode())) {
                            prompt = R.string.err_address_area_prompt;
                            break;
                        }
                        if (TextUtils.isEmpty(address.getCityCode())) {
                            prompt = R.string.err_address_area_prompt;
                            break;
                        }
                        if (TextUtils.isEmpty(address.getCountyCode())) {
                            prompt = R.string.err_address_area_prompt;
                            break;
                        }
                        if (TextUtils.isEmpty(address.getAddress())) {
                            prompt = R.string.err_address_address_prompt;
                            break;
                        }
                        isPassed = true;
                    } else {
                        isPassed = true;
                    }
                    break;

            }
        }

        // Without a prompt the caller learns only the boolean.
        if (!isPassed && isPrompt) {
            ToastUtils.toast(prompt);
        }

        return isPassed;
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    /**
     * Carries no data, so a receiver has to read the view again to get the current address.
     */
    public interface OnAddressChangeListener {
        void onChange();
    }

    /**
     * Summary card. When editable, tapping it opens the buy-address screen with the stored
     * address, and it shows the top divider and the icor view. Otherwise only the bottom divider
     * is shown.
     */
    class SelectAddrViewHolder {
        private View rootView;
        private TextView userName;
        private TextView userPhone;
        private TextView addressV;
        private View bottomLine;
        private View topLine;
        private View icor;
        private final EnumAddressMode addrMode;
        /**
         * Fixed at construction; changing editability needs a new holder, which initData creates.
         */
        private final boolean isEdit;


        private SelectAddrViewHolder(Context context, EnumAddressMode addrMode, boolean isEdit) {
            this.isEdit = isEdit;
            this.addrMode = addrMode;
            rootView = View.inflate(context, R.layout.view_select_address, null);

            icor = rootView.findViewById(R.id.icor);
            userName = (TextView) rootView.findViewById(R.id.userName);
            userPhone = (TextView) rootView.findViewById(R.id.userPhone);
            addressV = (TextView) rootView.findViewById(R.id.address);

            topLine = rootView.findViewById(R.id.topline);
            bottomLine = rootView.findViewById(R.id.bottomLine);

            if (isEdit) {
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked view's context is cast to Activity, so this view must live
                        // in an Activity context or the cast throws.
                        GotoManger.getInstance().GotoBuyAddressActivity((Activity) view.getContext(), rawAddress);
                    }
                });
                ViewUtils.changeVisibility(bottomLine, View.GONE);
                ViewUtils.changeVisibility(topLine, View.VISIBLE);
                ViewUtils.changeVisibility(icor, View.VISIBLE);
            } else {
                ViewUtils.changeVisibility(bottomLine, View.VISIBLE);
                ViewUtils.changeVisibility(topLine, View.GONE);
                ViewUtils.changeVisibility(icor, View.GONE);
            }
        }

        public View getView() {
            return rootView;
        }

        /**
         * Name and phone are always set. The address line appears only in express mode: it is
         * prefixed with the joined area when editable and the area is non-empty, and otherwise
         * shows the street alone. Other modes hide it. A null address leaves every view untouched.
         */
        public void bindData(Address buyAddress) {
            if (buyAddress != null) {
                userName.setText(buyAddress.getName());
                userPhone.setText(buyAddress.getMobile());
                switch (this.addrMode) {
                    case MODE_EXPRESS:
                        String areaStr = getArea(buyAddress.getStateName(), buyAddress.getCityName(), buyAddress.getCountyName());
                        if (isEdit && !TextUtils.isEmpty(areaStr)) {
                            addressV.setText(areaStr + buyAddress.getAddress());
                        } else {
                            addressV.setText(buyAddress.getAddress());
                        }
                        ViewUtils.changeVisibility(addressV, View.VISIBLE);
                        break;
                    default:
                        ViewUtils.changeVisibility(addressV, View.GONE);
                        break;
                }
            }
        }

        /**
         * Missing parts become empty strings and are joined without a separator, and city is
         * dropped when it equals state. Examples: ("A","A","C") gives "AC", ("A","B","C") gives
         * "ABC", and three empty parts give an empty string.
         */
        private String getArea(String state, String city, String county) {
            if (TextUtils.isEmpty(state)) state = "";
            if (TextUtils.isEmpty(city)) city = "";
            if (TextUtils.isEmpty(county)) county = "";
            return TextUtils.equals(state, city) ? (state + county) : (state + city + county);
        }
    }

    /**
     * Editable form with name and phone fields, plus an area row shown only in express mode. The
     * chosen area lives only in three tags on inputArea, which getInputAddress reads back.
     */
    class InputAddrViewHolder {
        private EnumAddressMode mode = EnumAddressMode.NONE;
        private Address address = new Address();

        private View rootView;
        private EditLayout1 inputName;
        private EditLayout1 inputPhone;
        private View areaParent;
        private ItemLayout2 inputArea;
        private EditLayout1 inputAddr;
        private TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && verifyAddress() && onAddressChangeListener != null) {
                    onAddressChangeListener.onChange();
                }
            }
        };


        private InputAddrViewHolder(Context context, EnumAddressMode mode) {

            this.mode = mode;
            rootView = View.inflate(context, R.layout.view_input_address, null);
            inputName = (EditLayout1) rootView.findViewById(R.id.inputName);
            inputPhone = (EditLayout1) rootView.findViewById(R.id.inputPhone);
            areaParent = rootView.findViewById(R.id.areaParent);
            inputArea = ((ItemLayout2) rootView.findViewById(R.id.inputArea));
            inputAddr = ((EditLayout1) rootView.findViewById(R.id.inputAddr));
            // Done on the street field validates silently and notifies the listener only when the
            // whole address passes. Returning true for Done or Enter marks the action handled, so
            // the default editor action does not run.
            inputAddr.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputAddr.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (verifyAddress()) {
                            if (onAddressChangeListener != null) {
                                onAddressChangeListener.onChange();
                            }
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
            // Only express mode shows the area row and wires up the picker.
            switch (mode) {
                case MODE_EXPRESS:
                    ViewUtils.changeVisibility(areaParent, View.VISIBLE);
                    inputArea.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker gets the cached region map, or null if loading it failed.
                            AlertHelper.getInstance().showSelectAddressAlert(view.getContext(),
                                    getRegions(getContext()), new AlertHelper.OnSelectAddressListener() {
                                        @Override
                                        public void onOptionsSelect(ProvinceBean option1, ProvinceBean option2, ProvinceBean option3) {
                                            // A pick joins the three names with spaces as the
                                            // title and stores each bean under its own tag. The
                                            // listener is then notified without validation, unlike
                                            // in the Done handler.
                                            inputArea.setTitle(option1.getName() + " "
                                                    + option2.getName() + " "
                                                    + option3.getName());
                                            inputArea.setTag(R.id.order_addr_state, option1);
                                            inputArea.setTag(R.id.order_addr_city, option2);
                                            inputArea.setTag(R.id.order_addr_county, option3);
                                            if (onAddressChangeListener != null) {
                                                onAddressChangeListener.onChange();
                                            }
                                        }
                                    });
                        }
                    });
                    break;
                default:
                    ViewUtils.changeVisibility(areaParent, View.GONE);
                    break;
            }
        }

        /**
         * Area tags and title are restored only when all three region names are present. Otherwise
         * the title is set to null and the tags keep whatever they held. Restored beans carry the
         * address's names and codes, with type 0 and no parent id.
         */
        public void bindData(Address address) {
            if (address != null) {
                inputName.setText(address.getName());
                inputPhone.setText(address.getMobile());
                String areaStr = null;
                if (!TextUtils.isEmpty(address.getStateName())
                        && !TextUtils.isEmpty(address.getCityName())
                        && !TextUtils.isEmpty(address.getCountyName())) {
                    inputArea.setTag(R.id.order_addr_state,
                            new ProvinceBean(0, address.getStateName(), null, address.getStateCode()));
                    inputArea.setTag(R.id.order_addr_city,
                            new ProvinceBean(0, address.getCityName(), null, address.getCityCode()));
                    inputArea.setTag(R.id.order_addr_county,
                            new ProvinceBean(0, address.getCountyName(), null, address.getCountyCode()));
                    areaStr = address.getStateName() + " "
                            + address.getCityName() + " "
                            + address.getCountyName();
                }

                inputArea.setTitle(areaStr);

                inputAddr.setText(address.getAddress());
            }
        }

        public View getView() {
            return rootView;
        }

        /**
         * Returns a new Address on each call, built from the current field text. Region names and
         * codes, and the street line, are filled only in express mode. A region is filled only if
         * its tag was set by bindData or by a pick, so an unpicked area stays unset and
         * verifyAddressByPrompt rejects it.
         */
        public Address getInputAddress() {
            address = new Address();
            address.setName(inputName.getText().toString());
            address.setMobile(inputPhone.getText().toString());
            switch (mode) {
                case MODE_EXPRESS:
                    ProvinceBean state = (ProvinceBean) inputArea.getTag(R.id.order_addr_state);
                    ProvinceBean city = (ProvinceBean) inputArea.getTag(R.id.order_addr_city);
                    ProvinceBean county = (ProvinceBean) inputArea.getTag(R.id.order_addr_county);

                    if (state != null) {
                        address.setStateName(state.getName());
                        address.setStateCode(state.getOthers());
                    }
                    if (city != null) {
                        address.setCityName(city.getName());
                        address.setCityCode(city.getOthers());
                    }
                    if (county != null) {
                        address.setCountyName(county.getName());
                        address.setCountyCode(county.getOthers());
                    }
                    address.setAddress(inputAddr.getText().toString());
                    break;
            }
            return address;
        }
    }

}

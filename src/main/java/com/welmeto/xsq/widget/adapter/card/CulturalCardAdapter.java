/*
 * Shows card models in a list and tracks which cards the user has picked, in one of three display
 * modes. In edit mode each row's checkbox adds or removes the card's id and number in the
 * multi-select lists. In selection mode a row click toggles the card, keeping either one
 * single-choice card or up to ten stacked cards, plus a running total of their remaining amounts.
 * Selection state lives in four string lists shared by the row bindings, setSelectedList and the
 * getters, which join ids or numbers with commas. The context must be an Activity, because the
 * constructor casts it to measure the screen.
 */
package com.welmeto.xsq.widget.adapter.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.card.OnCulturalCardSelectedListtener;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.enums.EnumCardUseStatus;
import com.welmeto.xsq.utils.XsqUtils;

import java.util.ArrayList;
import java.util.List;

public class CulturalCardAdapter extends BaseAdapter {

	public final static int PATTERN_NORMAL = 0;
	public final static int PATTERN_EDIT = 1;
	public final static int PATTERN_SELECTED = 2;
	/**
	 * Display mode read by bindData on every row; change it through setPattern so the rows are
	 * redrawn.
	 */
	private int pattern;
	private List<CardModel> items = new ArrayList<CardModel>();

	/**
	 * Multi-select card ids; selectedSnsList holds the matching card numbers, added and removed
	 * alongside the ids.
	 */
	private List<String> selectedList = new ArrayList<String>();
	private List<String> selectedSnsList = new ArrayList<String>();
	/**
	 * Single-choice card id and number; while radioSelectedList is non-empty, getSelected,
	 * getSelectedSn and isRadio report it instead of the multi-select lists.
	 */
	private List<String> radioSelectedList = new ArrayList<String>();
	private List<String> radioSelectedSnList = new ArrayList<String>();
	/**
	 * Screen width minus two vertical margins, applied to each row's layout in edit mode.
	 */
	private int width;
	/**
	 * Running total of the selected cards' remaining amounts, kept as a decimal string and passed
	 * through checkAmt before and after each change.
	 */
	private String cardAmt;
	public final static int STYLE_1 = 1;
	public final static int STYLE_2 = 2;
	/**
	 * STYLE_1 picks the first row layout, the longer title label and the status colours; any other
	 * value uses the second layout.
	 */
	public int mStyle;

	public interface OnSelectedListener {
		void onSelected(String data, boolean isSelected);
	}

	private LayoutInflater inflater;
	private Context mCtx;

	private OnCulturalCardSelectedListtener culturalCardSelectedListtener;

	public void setOnCulturalCardSelectedListtener(OnCulturalCardSelectedListtener culturalCardSelectedListtener) {
		this.culturalCardSelectedListtener = culturalCardSelectedListtener;
	}

	/**
	 * Restores a selection from comma-separated ids and numbers, appending to the current lists
	 * without clearing them. Nothing happens, not even the amount update, when cards is empty.
	 */
	public void setSelectedList(String cards, String carsSns, String isRadio, String cardAmt) {
		if (!TextUtils.isEmpty(cards)) {
			this.cardAmt = checkAmt(cardAmt);
			String[] cardsArray = cards.split("\\,");
			// Prefixing "" turns a null isRadio into "null", so only the exact string "0" means
			// single choice, and then only the first id is kept. For example, cards "7,9" with
			// isRadio "1" adds both 7 and 9 to selectedList.
			if ("0".equals("" + isRadio)) {
				radioSelectedList.add(cardsArray[0]);
			} else {
				for (String card : cardsArray) {
					selectedList.add(card);
				}
			}
			if (!TextUtils.isEmpty(carsSns)) {
				String[] cardSnsArray = carsSns.split("\\,");
				if ("0".equals("" + isRadio)) {
					radioSelectedSnList.add(cardSnsArray[0]);
				} else {
					for (String cardSn : cardSnsArray) {
						selectedSnsList.add(cardSn);
					}
				}
			}
		}
	}

	public void clearSelectedList() {
		if (null != radioSelectedList) {
			radioSelectedList.clear();
		}
		if (null != radioSelectedSnList) {
			radioSelectedSnList.clear();
		}
		if (null != selectedList) {
			selectedList.clear();
		}
		if (null != selectedSnsList) {
			selectedSnsList.clear();
		}
	}

	/**
	 * 获取选中卡的ID字符串
	 * 
	 * @return
	 */
	public String getSelected() {
		// The single-choice card wins; otherwise each id is joined with a leading comma and the
		// first character is cut. For example, [7, 9] builds ",7,9" and returns "7,9"; no
		// selection returns "".
		String cards = "";
		if (radioSelectedList.size() > 0) {
			cards = radioSelectedList.get(0);
		} else {
			for (int i = 0; i < selectedList.size(); i++) {
				cards += "," + selectedList.get(i);
			}
			if (!TextUtils.isEmpty(cards)) {
				cards = cards.substring(1);
			}
		}
		return cards;

	}

	/**
	 * 获取选中卡号的字符串
	 * 
	 * @return
	 */
	public String getSelectedSn() {
		// Same joining rule as getSelected, applied to card numbers.
		String cardSns = "";
		if (radioSelectedSnList.size() > 0) {
			cardSns = radioSelectedSnList.get(0);
		} else {

			for (int i = 0; i < selectedSnsList.size(); i++) {
				cardSns += "," + selectedSnsList.get(i);
			}
			if (!TextUtils.isEmpty(cardSns)) {
				cardSns = cardSns.substring(1);
			}
		}
		return cardSns;
	}

	/**
	 * 判断是否是单选
	 * 
	 * @return
	 */
	public String isRadio() {
		// Uses the same "0"/"1" coding as the isRadio argument of setSelectedList, so the result
		// can be passed back to it.
		return radioSelectedList.size() > 0 ? "0" : "1";
	}

	/**
	 * 添加金额
	 * 
	 * @param amt
	 */
	private void addCardAmt(String amt) {
		cardAmt = checkAmt(cardAmt);
		amt = checkAmt(amt);
		cardAmt = BigDecimalUtils.add(cardAmt, amt);
	}

	/**
	 * 减去金额
	 * 
	 * @param amt
	 */
	private void subCardAmt(String amt) {
		cardAmt = checkAmt(cardAmt);
		amt = checkAmt(amt);
		// The result is clamped again: a total of "30" minus "50" gives "-20", which checkAmt
		// turns into "0".
		cardAmt = BigDecimalUtils.sub(cardAmt, amt);
		cardAmt = checkAmt(cardAmt);
	}

	/**
	 * 清空金额 0
	 */
	private void clearCardAmt() {
		cardAmt = "0";
	}

	private String checkAmt(String amt) {
		// Anything XsqUtils.isNumeric rejects, or any value below zero, becomes "0", so the total
		// never goes negative.
		if (!XsqUtils.isNumeric(amt)) {
			amt = "0";
		} else {
			if (BigDecimalUtils.compareTo(amt, "0") == -1) {
				amt = "0";
			}
		}
		return amt;
	}

	/**
	 * 获取当前选中总金额
	 * 
	 * @return
	 */
	public String getCardAmt() {
		return checkAmt(cardAmt);
	}

	/**
	 * 根据id 获取剩余金额
	 * 
	 * @param id
	 * @return
	 */
	private String getLeftAmtById(String id) {
		// Falls back to "0" when no loaded card has this id; the "" prefix turns a null id into
		// "null" before the comparison.
		String leftAmt = "0";
		for (CardModel model : items) {
			if (model.getCardId().equals("" + id)) {
				leftAmt = model.getLeftAmt();
				break;
			}
		}
		return leftAmt;
	}

	public List<CardModel> getData() {
		return items;
	}

	public void addItems(List<CardModel> cardModels) {
		if (cardModels != null)
			items.addAll(cardModels);
	}

	public void clear() {
		items.clear();
	}

	public void remove(int location) {
		// Out-of-range positions are ignored instead of throwing.
		if (location >= 0 && location < getCount())
			items.remove(location);
	}

	/**
	 * 获取适配器的显示模式
	 * 
	 * @return
	 */
	public int getPattern() {
		return pattern;
	}

	/**
	 * 设置适配器的显示模式
	 * 
	 * @param pattern
	 *            PATTERN_NORMAL 正常模式 PATTERN_EDIT 编辑模式 PATTERN_SELECTED 选择模式
	 */
	public void setPattern(int pattern) {
		this.pattern = pattern;
		notifyDataSetChanged();
	}

	public CulturalCardAdapter(Context context) {
		this(context, STYLE_1);
	}

	public CulturalCardAdapter(Context context, int style) {
		this.mStyle = style;
		mCtx = context;
		pattern = PATTERN_NORMAL;
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Casts the context to Activity, so an Activity context is required.
		width = XsqUtils.getScreenWH((Activity) context)[0];
		if (width > 0) {
			int margin = ((Activity) context).getResources()
					.getDimensionPixelOffset(com.welmeto.framework.R.dimen.activity_vertical_margin);
			// For example, a 1080 px screen with a 32 px margin gives a row width of 1016.
			width = width - margin - margin;
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public CardModel getItem(int position) {
		// Passes the position straight to the list, so an out-of-range position throws.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("ResourceType")
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its ViewHolder as a tag. The style is fixed for the
		// adapter, so a recycled view always matches the layout chosen here.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					(mStyle == STYLE_1 ? R.layout.item_cultural_card : R.layout.item_cultural_card2), null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		vh.bindData(position);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout relativeLayout;
		ImageView img1, img2;
		TextView cardAmt, expire, textView7, cardTitle, leftAmt, textView4, rmbfh;
		CheckBox checkBox;

		public ViewHolder(View cv) {
			switch (mStyle) {
			case STYLE_1:
				// img1 exists only in the first layout; every later use of img1 is guarded by
				// mStyle == STYLE_1.
				img1 = (ImageView) cv.findViewById(R.id.imageView1);
				break;
			default:
				break;
			}
			checkBox = (CheckBox) cv.findViewById(R.id.checkbox1);
			img2 = (ImageView) cv.findViewById(R.id.imageView2);
			cardTitle = (TextView) cv.findViewById(R.id.textView1);
			cardAmt = (TextView) cv.findViewById(R.id.textView2);
			expire = (TextView) cv.findViewById(R.id.textView3);
			leftAmt = (TextView) cv.findViewById(R.id.textView5);
			rmbfh = (TextView) cv.findViewById(R.id.textView6);
			textView4 = (TextView) cv.findViewById(R.id.textView4);
			textView7 = (TextView) cv.findViewById(R.id.textView7);
			relativeLayout = (RelativeLayout) cv.findViewById(R.id.relativeLayout);
		}

		public void bindData(int position) {
			final CardModel model = getItem(position);
			// Recycled rows keep the previous card's visibility, images and text, so these are
			// reset before any early return.
			intiVeiwData();
			if (model == null)
				return;
			cardTitle.setText((mStyle == STYLE_1 ? "文化卡卡号：" : "卡号：")
					+ (TextUtils.isEmpty(model.getCardSn()) ? "" : model.getCardSn()));
			cardAmt.setText("面值："
					+ (TextUtils.isEmpty(model.getCardAmt()) ? "" : XsqUtils.formatAmt(model.getCardAmt())));
			leftAmt.setText(XsqUtils.formatAmt(model.getLeftAmt()));
			String sDT = TimeUtils.format(model.getStartDT(), "yyyy-MM-dd");
			String eDT = TimeUtils.format(model.getExpireDT(), "yyyy-MM-dd");
			String dt = "";
			dt += TextUtils.isEmpty(sDT) ? "" : sDT;
			dt += TextUtils.isEmpty(eDT) ? "" : " 至 " + eDT;
			expire.setText("有效期：" + (TextUtils.isEmpty(dt) ? "" : dt));
			// textView7 marks single-choice cards; it stays hidden for all others.
			if (model.IsRadio()) {
				textView7.setVisibility(View.VISIBLE);
			}
			setColor(model.getUseStatus());
			switch (pattern) {
			case PATTERN_NORMAL:
				checkBox.setVisibility(View.GONE);
				break;
			case PATTERN_EDIT:
				// Casts the row's layout params to LinearLayout.LayoutParams, so the row must sit
				// inside a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
				lp.width = width;
				relativeLayout.setLayoutParams(lp);
				// The listener is attached before setChecked below. When setChecked only mirrors
				// the current membership, the contains checks leave the lists unchanged.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (!selectedList.contains(model.getCardId())) {
								selectedList.add(model.getCardId());
								selectedSnsList.add(model.getCardSn());
							}
						} else {
							if (selectedList.contains(model.getCardId())) {
								selectedList.remove(model.getCardId());
								selectedSnsList.remove(model.getCardSn());
							}
						}
						notifyDataSetChanged();
					}
				});
				checkBox.setChecked(selectedList.contains(model.getCardId()));
				// The checkbox is shown only for status_2 and status_4. INVISIBLE keeps its space
				// for every other status, so rows stay aligned.
				switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
				case status_0:
					checkBox.setVisibility(View.INVISIBLE);
					break;
				case status_1:
					checkBox.setVisibility(View.INVISIBLE);
					break;
				case status_2:
					checkBox.setVisibility(View.VISIBLE);
					break;
				case status_3:
					checkBox.setVisibility(View.INVISIBLE);
					break;
				case status_4:
					checkBox.setVisibility(View.VISIBLE);
					break;
				default:
					checkBox.setVisibility(View.INVISIBLE);

					break;
				}
				break;
			case PATTERN_SELECTED:
				relativeLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only status_0 and status_1 cards react to clicks; other statuses change
						// nothing and do not call the listener.
						switch (EnumCardUseStatus.obtainCityType(model.getUseStatus())) {
						case status_0:
						case status_1:
							boolean isChecked;
							// A second click on a selected card deselects it: the multi-select
							// list is checked first, then the single-choice list, and the card's
							// remaining amount is subtracted.
							if (selectedList.contains(model.getCardId())) {
								isChecked = false;
								selectedList.remove(model.getCardId());
								selectedSnsList.remove(model.getCardSn());
								subCardAmt(model.getLeftAmt());
							} else if (radioSelectedList.contains(model.getCardId())) {
								isChecked = false;
								radioSelectedList.remove(model.getCardId());
								radioSelectedSnList.remove(model.getCardSn());
								subCardAmt(model.getLeftAmt());
							} else {
								isChecked = true;
								// A single-choice card replaces every earlier choice, so the total
								// restarts at that card's remaining amount.
								if (model.IsRadio()) {
									// 单选卡：替换所有已选的卡
									selectedList.clear();
									selectedSnsList.clear();
									radioSelectedList.clear();
									radioSelectedList.add(model.getCardId());
									radioSelectedSnList.clear();
									radioSelectedSnList.add(model.getCardSn());
									clearCardAmt();
									addCardAmt(model.getLeftAmt());
								} else {
									// Choosing a stackable card drops any single-choice card and
									// resets the total before the new amount is added.
									if (radioSelectedList.size() > 0) {
										radioSelectedList.clear();
										radioSelectedSnList.clear();
										clearCardAmt();
									}
									// With ten cards already stacked, the next one is refused with
									// a toast, and the method returns before the redraw and the
									// listener call.
									if (selectedList.size() == 10) {
										ToastUtils.toast("最多叠加使用10张");
										return;
									}
									selectedSnsList.add(model.getCardSn());
									selectedList.add(model.getCardId());
									addCardAmt(model.getLeftAmt());
								}
							}
							// Redraws every row so the selected markers follow the updated lists.
							notifyDataSetChanged();
							if (culturalCardSelectedListtener != null) {
								culturalCardSelectedListtener.onCulturalCardSelected(model.getCardId(), isChecked);
							}
							break;
						}
					}
				});
				// Selected cards get the check image on img2, which intiVeiwData hid earlier in
				// this binding.
				if (radioSelectedList.contains(model.getCardId())) {
					img2.setVisibility(View.VISIBLE);
					img2.setImageResource(mStyle == STYLE_1 ? R.drawable.icon_cultural_card_selected
							: R.drawable.icon_selected_card);
				} else if (selectedList.contains(model.getCardId())) {
					img2.setVisibility(View.VISIBLE);
					img2.setImageResource(mStyle == STYLE_1 ? R.drawable.icon_cultural_card_selected
							: R.drawable.icon_selected_card);
				}
				break;

			default:
				checkBox.setVisibility(View.GONE);
				break;
			}

		}

		private void setColor(String useStatus) {
			// Colours and status images apply only to STYLE_1. status_2 and status_4 show an
			// overlay image on img2 and grey all the text; the other statuses use orange amounts.
			if (mStyle == STYLE_1) {
				int amtColor, textColor, btnColor;
				switch (EnumCardUseStatus.obtainCityType(useStatus)) {
				case status_0:
					amtColor = mCtx.getResources().getColor(R.color.txt_color_orange);
					textColor = mCtx.getResources().getColor(R.color.txt_color_lv2);
					btnColor = mCtx.getResources().getColor(R.color.txt_color_lv3);
					break;
				case status_1:
					amtColor = mCtx.getResources().getColor(R.color.txt_color_orange);
					textColor = mCtx.getResources().getColor(R.color.txt_color_lv2);
					btnColor = mCtx.getResources().getColor(R.color.txt_color_lv3);
					break;
				case status_2:
					img2.setVisibility(View.VISIBLE);
					img2.setImageResource(R.drawable.icon_cultural_card_used);
					img1.setImageResource(R.drawable.youhui_top_bg_n);
					amtColor = mCtx.getResources().getColor(R.color.txt_color_lv4);
					textColor = amtColor;
					btnColor = amtColor;
					break;
				case status_3:
					amtColor = mCtx.getResources().getColor(R.color.txt_color_orange);
					textColor = mCtx.getResources().getColor(R.color.txt_color_lv2);
					btnColor = mCtx.getResources().getColor(R.color.txt_color_lv3);
					break;
				case status_4:
					img2.setVisibility(View.VISIBLE);
					img2.setImageResource(R.drawable.icon_cultural_card_overdue);
					img1.setImageResource(R.drawable.youhui_top_bg_n);
					amtColor = mCtx.getResources().getColor(R.color.txt_color_lv4);
					textColor = amtColor;
					btnColor = amtColor;
					break;
				default:
					amtColor = mCtx.getResources().getColor(R.color.txt_color_orange);
					textColor = mCtx.getResources().getColor(R.color.txt_color_lv2);
					btnColor = mCtx.getResources().getColor(R.color.txt_color_lv3);
					break;
				}
				cardTitle.setTextColor(textColor);
				leftAmt.setTextColor(amtColor);
				rmbfh.setTextColor(amtColor);
				expire.setTextColor(btnColor);
				cardAmt.setTextColor(btnColor);
				textView4.setTextColor(btnColor);
				textView7.setTextColor(btnColor);
			}
		}

		private void intiVeiwData() {
			// Undoes what the previous binding may have set: the overlay or selected image, the
			// single-choice label, the top background and all four texts.
			img2.setVisibility(View.GONE);
			textView7.setVisibility(View.GONE);
			if (mStyle == STYLE_1) {
				img1.setImageResource(R.drawable.youhui_top_bg);
			}
			cardTitle.setText(null);
			cardAmt.setText(null);
			expire.setText(null);
			leftAmt.setText(null);
		}
	}

}

/*
 * Shows a flow layout of tags that the user can toggle, with a cap on how many may be selected at
 * once. getInstance stores the cap in the arguments, and onCreateView reads it before it builds
 * the view and listeners, so neither the cap nor the tag listener exists until the view has been
 * created. A host pushes tags in through the OnTagListener returned by getOnTagListener. It learns
 * of each accepted click, and of the full selection, through an OnTagCallback.
 */
package com.welmeto.xsq.activity.bbs.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.widget.view.FlowTagView;

import java.util.List;

public class LabelFragment extends BaseFragment {

	private FlowTagView flowTagView;
	private static String INTENT_KEY_CHOICE_MAX_COUNT = "choiceMaxCount";

	private int choiceMaxCount;

	/**
	 * Selected tags keyed by their position in the flow view; its size is what the cap is checked
	 * against.
	 */
	private ArrayMap<Integer, TagEntity> choice = new ArrayMap<Integer, TagEntity>();

	public static LabelFragment getInstance(int choiceMaxCount) {
		LabelFragment instance = new LabelFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_KEY_CHOICE_MAX_COUNT, choiceMaxCount);
		instance.setArguments(bundle);
		return instance;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.fragment_label, null);
		readIntent();
		initView(v);
		initListener();
		return v;
	}

	private void readIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(INTENT_KEY_CHOICE_MAX_COUNT)) {
				// If the arguments lack the key, choiceMaxCount stays 0, so the size check refuses
				// any new selection.
				this.choiceMaxCount = bundle.getInt(INTENT_KEY_CHOICE_MAX_COUNT, 6);
			}
			// Arguments are cleared after reading, and only the limit is put back, so a recreated
			// fragment still finds it.
			bundle.clear();
			bundle.putInt(INTENT_KEY_CHOICE_MAX_COUNT, choiceMaxCount);
		}

	}

	private void initView(View v) {
		flowTagView = (FlowTagView) v.findViewById(R.id.flowTagView);
		flowTagView.setMaxLines(3);
	}

	private void initListener() {
		// Created here, so getOnTagListener returns null until onCreateView has run.
		this.onTagListener = new OnTagListener() {
			@Override
			public void setTags(List<TagEntity> tags) {
				initData(tags);
			}
		};
		flowTagView.setOnTagClickListener(new FlowTagView.OnTagClickListener() {
			@Override
			public void onTagClick(View v, int position) {
				// A position of -1 is ignored: the selection is not touched and no callback fires.
				if (-1 != position) {
					TagEntity check = flowTagView.getTag(position);
					if (check != null && check.isChecked()) {
						// 取消选择
						check.setChecked(false);
						check.setTag(((TextView) v).getText().toString());
						choice.remove(position);
					} else {
						// Example with a cap of 3: after three tags are chosen, tapping a fourth
						// shows the limit toast and returns before the state, the callbacks or the
						// redraw change. Deselecting one first brings the size back to 2, which
						// makes room again.
						if (choice.size() >= choiceMaxCount) {
							ToastUtils.toast("不能超过" + choiceMaxCount + "个");
							return;
						}
						// 选择打标签
						if (check == null) {
							check = new TagEntity();
						}
						check.setChecked(true);
						check.setTag(((TextView) v).getText().toString());
						choice.put(position, check);
					}
					// The callback gets the clicked entity first and then the fragment's own
					// selection map, not a copy.
					if (onTagCallback != null) {
						onTagCallback.onTagClick(v, position, check);
						onTagCallback.choiceTags(choice);
					}
					// Redraws only the clicked tag so its new checked state shows.
					flowTagView.notifyChange(position);
				}

			}
		});
	}


	private OnTagCallback onTagCallback;

	private void initData(List<TagEntity> tags) {
		// Clearing first makes a new tag list replace the shown tags rather than add to them.
		flowTagView.clear();
		flowTagView.setTags(tags);
	}

	private OnTagListener onTagListener;

	public OnTagListener getOnTagListener() {
		return onTagListener;
	}

	public interface OnTagListener {
		void setTags(List<TagEntity> tags);
	}

	public void setOnTagCallback(OnTagCallback onTagCallback) {
		this.onTagCallback = onTagCallback;
	}

	public interface OnTagCallback {
		/**
		 * @param tagEntities 已选择标签
		 * @des 已选择的标签
		 */
		void choiceTags(ArrayMap<Integer, TagEntity> tagEntities);

		/**
		 * @param v
		 * @param position
		 * @des Tag对应view
		 */
		void onTagClick(View v, int position, TagEntity tag);
	}

}

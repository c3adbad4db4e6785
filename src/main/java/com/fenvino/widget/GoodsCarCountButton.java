/*
 * Quantity picker that inflates minus, count and plus buttons into itself and keeps the current
 * number only as the count button's text. A tap on minus or plus parses that text, checks the
 * bound (no lower than 1, no higher than maxNum), writes the new value back and notifies the
 * CountChangedListener if one is set. Out-of-range taps show a toast and change nothing.
 */
package com.fenvino.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvino.activity.R;

public class GoodsCarCountButton extends LinearLayout implements View.OnClickListener{

	// --------------------------------------------------------- Fields

	private Button btnSubtrature;
	private Button btnAdd;
	private Button btnCount;

	private CountChangedListener listener;

	/**
	 * Upper bound for the plus button; left at Integer.MAX_VALUE it places no practical limit.
	 */
	private int maxNum = Integer.MAX_VALUE;

	private Context mContext;

	// -------------------------------------------------------- Constructors

	public GoodsCarCountButton(final Context context) {
		super(context);
		mContext = context;
		initView(context);
		// initListener must run after initView, because it attaches handlers to the buttons that
		// initView looks up.
		initListener();
	}

	public GoodsCarCountButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
		initListener();
	}

	public GoodsCarCountButton(final Context context, final AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);
		initListener();
	}

	// ----------------------------------------------------- Voids

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.goodscar_count_button,
				this);

		btnSubtrature = (Button) findViewById(R.id.GoodsCarAdapter_Button_subtrcture);
		btnAdd = (Button) findViewById(R.id.GoodsCarAdapter_Button_add);
		btnCount = (Button) findViewById(R.id.GoodsCarAdapter_Button_count);

	}

	/**
	 * 设置最大购买数量
	 * 
	 * @param number
	 */
	public void setMaxNum(int number) {
		if (number < 0) {
			throw new IllegalArgumentException("maxNum can not be negative");
		}
		// Only the bound changes; the number already shown is not clamped to it.
		maxNum = number;
	}

	/**
	 * 设置当前购买的数量
	 * 
	 * @param number
	 */
	public void setCurrentNum(int number) {
		if (number < 0) {
			throw new IllegalArgumentException("maxNum can not be negative");
		}
		// The button text is the only store of the count, and the click handlers parse it back.
		btnCount.setText(String.valueOf(number));
	}

	private void initListener() {
		btnSubtrature.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the minus and plus buttons are registered, so the count button never reaches this
		// switch.
		switch (v.getId()) {
		case R.id.GoodsCarAdapter_Button_subtrcture:
			subtrctureClick();
			break;
		case R.id.GoodsCarAdapter_Button_add:
			addClick();
			break;
		}
	}

	private void subtrctureClick() {
		// The count text must hold an integer, or parseInt throws NumberFormatException.
		int count = Integer.parseInt(btnCount.getText().toString());
		// The minimum is 1: a count of 1 shows a toast and stays 1, while 3 becomes 2 and is
		// published.
		if (count < 2) {
			Toast.makeText(mContext, "亲，不能再少了哦！", Toast.LENGTH_SHORT).show();
		} else {
			count--;
			setCurrentNum(count);

			if (listener != null)
				listener.publishCount(count);
		}
	}

	private void addClick() {
		int count = Integer.parseInt(btnCount.getText().toString());
		// With maxNum 5, a count of 5 shows a toast, while 4 becomes 5 and is published.
		if (count == maxNum) {
			Toast.makeText(mContext, "亲，不能多于库存哦！", Toast.LENGTH_SHORT).show();
		} else {
			count++;
			setCurrentNum(count);

			if (listener != null)
				listener.publishCount(count);
		}
	}

	/**
	 * 设置监听回调
	 * 
	 * @param listener
	 */
	public void setListener(CountChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 商品数量改变监听的回调接口
	 */
	public interface CountChangedListener {
		/**
		 * 商品购买数量改变时的回调
		 * 
		 * @param count
		 *            改变后的数量
		 */
		void publishCount(int count);
	}
}

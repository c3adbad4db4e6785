/*
 * Reusable title bar that reads optional XML attributes saying which parts to show and what text
 * and icons to use, inflates its layout into itself, then applies those values to the back button
 * and text, the title or a search field, two right icon buttons and a right text prompt.
 * initAttribute must run before setupView, since setupView only reads the fields it fills. After
 * construction the public setters change text, images and click listeners on the inflated views
 * directly.
 */
package com.fenvino.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.activity.R;

/**
 * 应用中的公共头部组件 实现了拥有标题，返回按钮，在右功能键（图标， 文字并存）实现，拥有一个多控件的容器。
 */
public class TitleView extends RelativeLayout {

	RelativeLayout relativelayout_titlebar_search;

	XEditText search_edit;

	TextView title;

	ImageButton left_title_button;

	TextView left_title_textview;

	ImageButton right_title_button;

	ImageButton right_second_title_button;

	TextView right_text_title_textview;

	RadioGroup choose_radio_group;

	ProgressBar progress;

	TextView progress_text;

	Drawable rightSecondIcon;

	Drawable rightIcon;

	Drawable leftIcon;

	/**
	 * Apart from isShowSearchBar, each flag is consulted only when its matching value (prompt or
	 * icon) is absent; a supplied value makes its view visible whatever the flag says.
	 */
	boolean isShowSearchBar = false;

	boolean isShowBack = true;

	boolean isShowRightPrompt = false;

	boolean isShowRightIcon = false;

	boolean isShowRightSecondIcon = false;

	String leftContent = null;

	String titleContent = null;

	String rightPrompt = null;

	public TitleView(Context con) {
		// Null attrs make initAttribute skip reading, so the fields keep their initial values.
		this(con, null);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttribute(context, attrs);
		setupView(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context, attrs);
		setupView(context);
	}

	void initAttribute(Context con, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = con.obtainStyledAttributes(attrs,
					R.styleable.titleView);
			// The defaults leave only the back button shown.
			isShowSearchBar = a.getBoolean(R.styleable.titleView_isShowSearchBar, false);
			isShowBack = a.getBoolean(R.styleable.titleView_isShowBack, true);
			isShowRightPrompt = a.getBoolean(R.styleable.titleView_isShowRightPrompt, false);
			isShowRightIcon = a.getBoolean(R.styleable.titleView_isShowRightIcon, false);
			isShowRightSecondIcon = a.getBoolean(R.styleable.titleView_isShowRightSecondIcon, false);
			titleContent = a.getString(R.styleable.titleView_titleContent);
			leftContent = a.getString(R.styleable.titleView_leftContent);
			rightPrompt = a.getString(R.styleable.titleView_rightPrompt);
			rightIcon = a.getDrawable(R.styleable.titleView_rightIcon);
			rightSecondIcon = a.getDrawable(R.styleable.titleView_rightSecondIcon);
			leftIcon = a.getDrawable(R.styleable.titleView_leftIcon);
			// Recycling returns the TypedArray to the framework; the strings and drawables already
			// copied into fields stay usable.
			a.recycle();
		}
	}

	void setupView(Context context) {
		// Inflating with this as root attaches the layout's views to this bar, which is why
		// findViewById on this finds them right after.
		LayoutInflater.from(context).inflate(R.layout.title_bar, this);
		relativelayout_titlebar_search = (RelativeLayout) findViewById(R.id.relativelayout_titlebar_search);
		left_title_button = (ImageButton) findViewById(R.id.left_title_button);
		left_title_textview = (TextView)findViewById(R.id.left_title_textview);
		
		title = (TextView) findViewById(R.id.title);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress_text = (TextView) findViewById(R.id.progress_text);
		right_text_title_textview = (TextView) findViewById(R.id.right_text_title_textview);
		right_title_button = (ImageButton) findViewById(R.id.right_title_button);
		right_second_title_button = (ImageButton) findViewById(R.id.right_second_title_button);
		search_edit = (XEditText) findViewById(R.id.search_edit);
		// Null texts become empty so the calls below get a non-null value; for leftContent this
		// means setBackButtonPromp always makes the left text view visible, empty when no text was
		// given.
		if(titleContent==null)
			titleContent = "";
		if(leftContent==null)
			leftContent = "";
		// The search container is only made visible here; otherwise it keeps whatever visibility
		// the layout gives it.
		if (isShowSearchBar) {
			title.setVisibility(View.GONE);
			relativelayout_titlebar_search.setVisibility(View.VISIBLE);
		}
		setBackButtonPromp(leftContent);
		title.setText(titleContent);
		// A prompt string wins over the flag: with rightPrompt "Done" and isShowRightPrompt false,
		// the text view is still shown with Done.
		if (rightPrompt != null) {
			right_text_title_textview.setVisibility(View.VISIBLE);
			right_text_title_textview.setText(rightPrompt);
		} else {
			right_text_title_textview.setVisibility(isShowRightPrompt ? View.VISIBLE: View.GONE);
		}
		if (rightIcon != null) {
			right_title_button.setVisibility(View.VISIBLE);
			right_title_button.setImageDrawable(rightIcon);
		} else {
			right_title_button.setVisibility(isShowRightIcon ? View.VISIBLE
					: View.GONE);
		}
		if (rightSecondIcon != null) {
			right_second_title_button.setVisibility(View.VISIBLE);
			right_second_title_button.setImageDrawable(rightSecondIcon);
		} else {
			right_second_title_button
					.setVisibility(isShowRightSecondIcon ? View.VISIBLE
							: View.GONE);
		}
		
		// With no leftIcon the button keeps the layout's own image and isShowBack alone decides
		// whether it shows.
		if (leftIcon != null) {
			left_title_button.setVisibility(View.VISIBLE);
			left_title_button
					.setImageDrawable(leftIcon);
		} else {
			left_title_button.setVisibility(isShowBack ? View.VISIBLE
					: View.GONE);
		}
	}

	public XEditText getSearch_edit() {
		return search_edit;
	}

	public void setSearch_edit(XEditText search_edit) {
		this.search_edit = search_edit;
	}

	/**
	 * Works whether or not the search bar is shown, since search_edit is bound in setupView
	 * regardless of isShowSearchBar.
	 */
	public void setSearchBarListener(TextView.OnEditorActionListener listener) {
		search_edit.setOnEditorActionListener(listener);
	}

	public void setSearchBarDrawableRightListener(XEditText.DrawableRightListener listener) {
		search_edit.setDrawableRightListener(listener);
	}

	/**
	 * 设置返回按钮左边图片
	 * 
	 * @param resId
	 */
	public void setLeftButtonDrawable(int resId) {
		left_title_button.setImageResource(resId);
	}
	/**
	 * 设置右边第二个图片按钮的图片
	 * 
	 * @param resId
	 */
	public void setRightButtonDrawable(int resId) {
		right_second_title_button.setImageResource(resId);
	}

	/**
	 * 设置返回按钮的响应
	 * 
	 * @param listener
	 */
	public void setOnBackListener(View.OnClickListener listener) {
		// The icon and the left text share one listener, so tapping either triggers back.
		left_title_button.setOnClickListener(listener);
		left_title_textview.setOnClickListener(listener);
	}
	
	/**
	 * 设置右边第一个图片按钮的响应
	 * @param listener
	 */
	public void setOnRightImageListener(View.OnClickListener listener) {
		right_title_button.setOnClickListener(listener);
	}
	/**
	 * 设置右边第二个图片按钮的响应
	 * @param listener
	 */
	public void setOnSecondRightImageListener(View.OnClickListener listener) {
		right_second_title_button.setOnClickListener(listener);
	}
	/**
	 * 设置右边文字按钮的响应
	 * @param listener
	 */
	public void setOnRightTVListener(View.OnClickListener listener) {
		right_text_title_textview.setOnClickListener(listener);
	}
	/**
	 * 修改右侧文字提示
	 * 
	 * @param promp
	 */
	public void setRightButtonPromp(String promp) {
		// A null prompt is ignored instead of hiding the view, so this can show the text but never
		// hide it.
		if (promp != null) {
			right_text_title_textview.setVisibility(View.VISIBLE);
			right_text_title_textview.setText(promp);
		}
	}

	/**
	 * 修改左侧文字提示
	 * 
	 * @param promp
	 */
	public void setBackButtonPromp(String promp) {
		// Same rule as the right prompt: null leaves the view untouched.
		if (promp != null) {
			left_title_textview.setVisibility(View.VISIBLE);
			left_title_textview.setText(promp);
		}
	}
	
	/**
	 * 修改titleview 的标题
	 * @param titleContent
	 */
	public void setTitleText(String titleContent) {
		// No null replacement here, unlike setupView; TextView shows null text as empty.
		title.setText(titleContent);
	}
	
	/**
	 * 取title的显示内容
	 * @return
	 */
	public String getTitleText(){
		// Reads from the view, so it reflects the latest setTitleText call rather than the
		// titleContent attribute.
		return title.getText().toString();
	}

}

/*
 * Compound title bar that inflates its own layout into this RelativeLayout and exposes the parts:
 * left back button and text, a centre title or search box, right text, two right image buttons and
 * a radio group. Each constructor first reads XML attributes into fields with initAttribute, then
 * calls setupView, which looks up the children and sets their text and visibility from those
 * fields. The public setters then send listeners, text and images to those children. They work
 * only after setupView has run, which both constructors guarantee.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvino.activity.R;

public class TitleViewRadioGroup  extends RelativeLayout  {
	
	ImageButton left_title_button;
	TextView  left_title_textview;
	// 中间整个控件的容器
	RelativeLayout    relativelayout_titlebar_search;
	
	TextView  title;
	ProgressBar  progress ;
	TextView  progress_text;
	
	TextView  right_text_title_textview;
	
	ImageButton  right_title_button;
	ImageButton  right_second_title_button;
	
	XEditText search_edit;
	
	RadioGroup choose_radio_group;
	
	RadioButton typeLeft;
	RadioButton typeRight;
	RadioGroup typeGroup;
	
	public void setRadioGroup(RadioGroup.OnCheckedChangeListener checkChangeListener) {
		typeGroup.setOnCheckedChangeListener(checkChangeListener);
	}

	public  TitleViewRadioGroup(Context context) {
		// A null AttributeSet makes initAttribute skip reading, so the field defaults apply: back
		// button shown, title and left text empty, and the search bar and right items left hidden.
		this(context,null);
	}
	
	public TitleViewRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(context,attrs);
		setupView(context);
	}
	
	public  TitleViewRadioGroup(Context context, AttributeSet attrs , int defStyle) {
		super(context, attrs, defStyle);
		initAttribute(context,attrs);
		setupView(context);
	}

	
	/**
	 * These defaults apply when no attributes are given or an attribute is absent; isShowBack is
	 * the only flag that defaults to true.
	 */
	boolean  isShowSearchBar = false;
	boolean isShowBack = true;
	boolean isShowRightPrompt = false;
	boolean isShowRightIcon = false;
	boolean isShowRightSecondIcon = false;
	String leftContent = null;
	String titleContent = null;
	String rightPrompt = null;
	Drawable rightIcon;
	Drawable rightSecondIcon;
	Drawable leftIcon;
	
	/**
	 * Must run before setupView, which reads these fields.
	 */
	void initAttribute(Context context ,AttributeSet  attrs)
	{
		if ( attrs != null )
		{
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.titleView);
			this.isShowSearchBar = ta.getBoolean(R.styleable.titleView_isShowSearchBar, false);
			this.isShowBack =  ta.getBoolean(R.styleable.titleView_isShowBack, true);
			this.isShowRightPrompt =  ta.getBoolean(R.styleable.titleView_isShowRightPrompt, false);
			this.isShowRightIcon =   ta.getBoolean(R.styleable.titleView_isShowRightIcon, false);
			this.isShowRightSecondIcon =  ta.getBoolean(R.styleable.titleView_isShowRightSecondIcon, false);
			this.titleContent = ta.getString(R.styleable.titleView_titleContent);
			this.leftContent = ta.getString(R.styleable.titleView_leftContent);
			this.rightPrompt = ta.getString(R.styleable.titleView_rightPrompt);
			this.rightIcon  = ta.getDrawable(R.styleable.titleView_rightIcon);
			this.rightSecondIcon = ta.getDrawable(R.styleable.titleView_rightSecondIcon);
			this.leftIcon =  ta.getDrawable(R.styleable.titleView_leftIcon);
			ta.recycle();
		}
	} 
	
	
	
	void setupView(Context context) {
		// Passing this as the root attaches the inflated children to this view, so the
		// findViewById calls below search those children.
		LayoutInflater.from(context).inflate(R.layout.title_bar_radiogroup, this);  
		//实例化视图对象   
		//处理逻辑后 根据attributeview 设置View
		typeGroup = (RadioGroup) this.findViewById(R.id.typeGroup);
		typeRight = (RadioButton) this.findViewById(R.id.typeRight);
		typeLeft = (RadioButton) this.findViewById(R.id.typeLeft);

		relativelayout_titlebar_search = (RelativeLayout)this.findViewById(R.id.relativelayout_titlebar_search);
		left_title_button = (ImageButton)this.findViewById(R.id.left_title_button);
		left_title_textview=(TextView)this.findViewById(R.id.left_title_textview);
		
		title = (TextView)this.findViewById(R.id.title);
		 
		progress =  (ProgressBar)this.findViewById(R.id.progress);
		progress_text=(TextView)this.findViewById(R.id.progress_text);
		
		right_text_title_textview=(TextView)this.findViewById(R.id.right_text_title_textview);
		right_title_button= (ImageButton)this.findViewById(R.id.right_title_button);
		right_second_title_button=(ImageButton)this.findViewById(R.id.right_second_title_button);
		
		search_edit = (XEditText)this.findViewById(R.id.search_edit);
		
		// Null text becomes "", so setBackButtonPromp below always gets a non-null value and
		// always makes the left text view visible, empty when no leftContent was given.
		if ( titleContent == null )
		{
			titleContent = "";
		}
		if ( leftContent ==  null )
		{
			leftContent = "";
		}
		
		// Only the true case is handled; when it is false, the title and search container keep the
		// visibility set in the layout.
		if (  this.isShowSearchBar  )
		{
			this.title.setVisibility(View.GONE);
            this.relativelayout_titlebar_search.setVisibility(View.VISIBLE);
		}
		setBackButtonPromp(leftContent);
		this.title.setText(titleContent);
		// Non-null text forces the right text visible whatever isShowRightPrompt says; the flag
		// decides only when there is no text. The three icons below follow the same rule, so a set
		// leftIcon with isShowBack false still shows the back button.
		if ( rightPrompt !=  null )
		{
			this.right_text_title_textview.setVisibility(VISIBLE);
			this.right_text_title_textview.setText(rightPrompt);
		}
		else
		{
			this.right_text_title_textview.setVisibility(this.isShowRightPrompt?VISIBLE:GONE);
		}
		
		//在这里设置drawable
		if ( rightIcon != null )
		{
			this.right_title_button.setVisibility(VISIBLE);
			this.right_title_button.setImageDrawable(rightIcon);
		}
		else
		{
			this.right_title_button.setVisibility(this.isShowRightIcon?VISIBLE:GONE);
		}
		
		
		if ( rightSecondIcon != null )
		{
			this.right_second_title_button.setVisibility(VISIBLE);
			this.right_second_title_button.setImageDrawable(rightSecondIcon);
		}
		else
		{
			this.right_second_title_button.setVisibility(this.isShowRightSecondIcon?VISIBLE:GONE);
		}
		
		
		if  ( leftIcon != null )
		{
			this.left_title_button.setVisibility(VISIBLE);
			this.left_title_button.setImageDrawable(leftIcon);
		}
		else
		{
			this.left_title_button.setVisibility(this.isShowBack?VISIBLE:GONE);
		}
	}
	
	
	  

	public XEditText getSearch_edit() {
		return search_edit;
	}

	/**
	 * This swaps only the field: the inflated search box stays in the layout, and later listener
	 * setters go to the given object.
	 */
	public void setSearch_edit(XEditText search_edit) {
		this.search_edit = search_edit;
	}
	
	public void setSearchBarListener(TextView.OnEditorActionListener listener )
	{
		search_edit.setOnEditorActionListener(listener);
	}
	
	public void setSearchBarDrawableRightListener(XEditText.DrawableRightListener listener )
	{
		search_edit.setDrawableRightListener(listener);
	}
	
	
	
	public  void setLeftButtonDrawable(int drawableId)
	{
		left_title_button.setImageResource(drawableId);
	}
    /**
     * This sets the image of right_second_title_button, the same button that
     * setOnSecondRightImageListener targets.
     */
    public  void setRightButtonDrawable(int drawableId )
    {
    	this.right_second_title_button.setImageResource(drawableId);
    }
    

   
	

	/**
	 * The same listener goes on both the back image and the back text, so a tap on either triggers
	 * it.
	 */
	public void setOnBackListener(OnClickListener listener )
	{
		left_title_button.setOnClickListener(listener);
		left_title_textview.setOnClickListener(listener);
	}
	public void setOnRightImageListener(OnClickListener listener )
	{
		right_title_button.setOnClickListener(listener);
	}
	
	public void setOnSecondRightImageListener(OnClickListener listener )
	{
		right_second_title_button.setOnClickListener(listener);
	}
	
	public void setOnRightTVListener(OnClickListener listener )
	{
		right_text_title_textview.setOnClickListener(listener);
	}
	
	/**
	 * A null prompt is ignored; it neither clears nor hides the current text.
	 */
	public void setRightButtonPromp(String promp )
	{
		if  ( promp != null )
		{
			this.right_text_title_textview.setVisibility(VISIBLE);
			this.right_text_title_textview.setText(promp);
		}
	}
	
	public void setBackButtonPromp(String promp )
	{
		if ( promp!= null )
		{
			this.left_title_textview.setVisibility(VISIBLE);
			this.left_title_textview.setText(promp);
		}
	}
	
	
	public void setTitleText( String   content )
	{
		 this.title.setText(content);
	}
	
	
	/**
	 * This reads the title view even while the search bar has hidden it.
	 */
	public String getTitleText( )
	{
		return  this.title.getText().toString();
	}

}

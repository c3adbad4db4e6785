/*
 * Builds a screen with three tappable image grids, each of which fills one section header of an
 * accordion view. onCreate resets three public static selection arrays sized from the label
 * arrays, gives each grid an adapter over a matching image and label array, and installs one click
 * listener per grid. A tap at position i writes a prefixed label from the matching label array
 * into header 0, 1 or 2, then toggles that same section. The static label and image arrays are
 * shared class-wide, so their lengths and order must stay in step.
 */
package com.brisanix.android.accordion;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenvino.activity.R;
import com.fenvino.adapter.HelpYouDecideDecodeAdpter;
import com.brisanix.android.accordion.widget.AccordionView;

public class AccordionWidgetDemoActivity extends Activity
{

	private static final String TAG =  "AccordionWidgetDemoActivity";
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpdecides);

		// Declared final so that the three anonymous click listeners below can capture it.
		final AccordionView  accordionView = (AccordionView) findViewById(R.id.accordion_view);
		
		// These arrays are recreated and filled with false on every onCreate, so a new instance of
		// this activity clears whatever an earlier one left in these static fields.
		duixaings = new boolean[duixaings_args.length];
		purposes = new boolean[puporpose_args.length];
		characters = new boolean[gexings_args.length];
		
		for ( int i= 0 ;  i< duixaings_args.length ; i++ )
		{
			duixaings[i] = false;
		}
		for ( int i= 0 ;  i< puporpose_args.length ; i++ )
		{
			purposes[i] = false;
		}
		
		for (int i = 0  ; i < gexings_args.length ;  i++ )
		{
			characters[i] = false;
		}
		
        duixiang_gridView = (GridViewForScrollView)findViewById(R.id.duixiang_gridView);
        purpose_gridView = (GridViewForScrollView)findViewById(R.id.purpose_gridView);
        characters_gridView = (GridViewForScrollView)findViewById(R.id.characters_gridView);
        
        // Each adapter reads its image and label arrays by the same index; for example, position 3
        // of the first grid pairs R.drawable.guimi with "闺蜜".
        duixiang_adpter = new HelpYouDecideDecodeAdpter(duixaings_image, duixaings_args, this);
        purpose_adpter = new HelpYouDecideDecodeAdpter(puporpose_images, puporpose_args, this);
        characters_adpter = new HelpYouDecideDecodeAdpter(gexings_image, gexings_args, this);
        // The transparent selector stops the grid from drawing its default highlight over a tapped
        // cell.
        duixiang_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        duixiang_gridView.setAdapter(duixiang_adpter);
        purpose_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        purpose_gridView.setAdapter(purpose_adpter);
        characters_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        characters_gridView.setAdapter(characters_adpter);
        
        duixiang_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	// i is the tapped position and indexes duixaings_args directly; for example, i = 2
            	// puts the prefix plus "基友" into header 0.
            	accordionView.setViewHeaderLabel(
                        LayoutInflater.from(AccordionWidgetDemoActivity.this), 0, "选择您的送礼对象:"+duixaings_args[i]);
            	accordionView.toggleSection(0);
            }
        });
        
        purpose_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	// Section index 1 belongs to this grid, and the header and toggle calls must use
            	// the same index.
            	accordionView.setViewHeaderLabel(
                        LayoutInflater.from(AccordionWidgetDemoActivity.this), 1, "选择您的送礼对象:"+puporpose_args[i]);
            	accordionView.toggleSection(1);
            }
        });
        
        
        characters_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	
            	accordionView.setViewHeaderLabel(
                        LayoutInflater.from(AccordionWidgetDemoActivity.this), 2, "对方的个性特点:"+gexings_args[i]);
            	
            	accordionView.toggleSection(2);
            }
        });
	}
	
	
	private HelpYouDecideDecodeAdpter duixiang_adpter;
	private HelpYouDecideDecodeAdpter purpose_adpter;
	private HelpYouDecideDecodeAdpter characters_adpter;

	
    public static boolean[]  duixaings;
    public static boolean[]  purposes;
    public static boolean[]  characters;
    

    
    /**
     * Each label array pairs by index with the image array below it, and both hold eight entries,
     * so they must change together.
     */
    public  static  String[]  duixaings_args = {"男票","女票","基友","闺蜜","长辈","晚辈","同事","客户"};
    public  static  int[]  duixaings_image = {R.drawable.nanpiao,R.drawable.nvpiao,R.drawable.jiyou,R.drawable.guimi,R.drawable.zhangbei,R.drawable.wanbei,R.drawable.tongshi,R.drawable.kehu};
    
    public  static String[]  puporpose_args  =  {"生日祝寿","恋人约会","节日纪念","商务拜访","婚礼乔迁","探病慰问","道歉感谢","有钱任性"};
    public  static int[]  puporpose_images  = {R.drawable.shengri,R.drawable.yuehui,R.drawable.jierijinian,R.drawable.shangwu,R.drawable.hunli,R.drawable.tanbing,R.drawable.ganxie,R.drawable.youqian };
    
    public  static String[]  gexings_args= {"吃货","时尚","浪漫","创意","萌宠","运动","休闲","不知道"};
    public  static int[]  gexings_image= {R.drawable.chihuo,R.drawable.shishang,R.drawable.langman,R.drawable.chuangyi,R.drawable.mengchong,R.drawable.yundong,R.drawable.xiuxian,R.drawable.buzhidao};
    
   

    
	private GridViewForScrollView duixiang_gridView;
    private GridViewForScrollView purpose_gridView;
    private GridViewForScrollView characters_gridView;
}

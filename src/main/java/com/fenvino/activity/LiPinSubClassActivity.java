/*
 * Shows one gift category, whose id and name are read from FenviNoConstants, as a grid of its
 * subcategories above a grid of its items, both loaded from Bmob. onCreate sets the title, then
 * initView wires the adapters, clicks and bottom-of-scroll paging, and ends by calling initData,
 * which starts the subcategory query and the first page of items. Later pages come from
 * getDataSkip, which a release at the bottom of the ScrollView triggers. The touch listener and
 * the query callbacks share isLoading, listItemIsOver and currentPageSize. A subcategory click
 * stores the choice in FenviNoConstants before opening LiPinSubClassListActivity, and an item
 * click passes the LiPin to LiPinDetailActivity.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fenvino.adapter.FenLeiSubAdapter;
import com.fenvino.adapter.LiPinGridViewAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.model.LiPin;
import com.fenvino.model.LiPinClass;
import com.fenvino.model.LiPinSubClass;
import com.fenvino.widget.GridViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Both grids sit in one ScrollView, so paging is driven by touch events on that ScrollView rather
 * than by the grids' own scrolling.
 */
public class LiPinSubClassActivity extends FenviNoActivity {

    private ScrollView activity_home_scrollView;
    /**
     * mAdapter shows liPinSubClasses and liPinGridViewAdapter shows liPinLists; the lists are
     * changed in place and the adapters are told with notifyDataSetChanged.
     */
    FenLeiSubAdapter mAdapter;
    LiPinGridViewAdapter liPinGridViewAdapter;

    /**
     * Grows one page at a time; click positions in the item grid index straight into it.
     */
    private ArrayList<LiPin> liPinLists;

    /**
     * 用于显示加载状态的SwipeRefreshLayout
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 数据是否读取完毕的标识
     */
    private boolean listItemIsOver = false;
    /**
     * 当前页面数
     */
    private int currentPageSize = 0;
    /**
     * True from a release at the bottom, or the first page's query, until that page answers; a
     * release at the bottom then loads nothing.
     */
    private boolean isLoading = false;
    /**
     * 滑动事件的计数
     */
    private int index = 0;

    /**
     * Filled once by initData; the subcategory grid's click position indexes into it.
     */
    private ArrayList<LiPinSubClass> liPinSubClasses;
    public static String KEYCODE_LIPINCLASS_OBJECTID="KEYCODE_LIPINCLASS_OBJECTID";
    public static String KEYCODE_LIPINCLASS_NAME="KEYCODE_LIPINCLASS_NAME";


    private LiPinSubClass liPinSubClass;

    /**
     * Stays empty until onCreate copies the values from FenviNoConstants, and initView runs only
     * after that copy.
     */
    private String liPinClassObjectId = "";
    private String liPinClassName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lipinsubclass);
        // The category comes from the static fields in FenviNoConstants, not from the intent, so
        // they must be set before this activity starts.
        liPinClassObjectId = FenviNoConstants.currentLiPinClassObjectId;
        liPinClassName = FenviNoConstants.currentLiPinClassName;

        initTitleView(true);
        setTitleViewContent(liPinClassName);
        initView();
    }

    private void initView() {
        liPinSubClasses = new ArrayList<LiPinSubClass>();
        liPinLists = new ArrayList<>();
        // 实例化一个下拉刷新实例变量
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        activity_home_scrollView = (ScrollView) findViewById(R.id.activity_lipinsubclass_scrollView);
        // Returning false lets the ScrollView still handle every event, so the listener only
        // watches and scrolling is unaffected.
        activity_home_scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;
                }
                // Acts only on a release that followed at least one move, so a plain tap never
                // starts a page load.
                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                    index = 0;
                    ScrollView scrollView = (ScrollView) v;
                    View view = scrollView.getChildAt(0);
                    // 滑动到底部时加载下一页
                    if (!isLoading && view.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                        isLoading = true;
                        // 设置顶部正在刷新
                        swipeRefreshLayout.setRefreshing(true);

                        // A zero delay still runs the body on a later pass of the main loop, after
                        // this touch event has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 设置隐藏刷新状态
                                swipeRefreshLayout.setRefreshing(false);
                                // When all items are loaded, the flag is cleared here and only a
                                // toast is shown; otherwise isLoading stays true until
                                // getDataSkip's callback clears it.
                                if (listItemIsOver) {
                                    isLoading = false;
                                    showToastMessageNoRepeat(LiPinSubClassActivity.this, "客官您好：小二正在玩命上新中…");
                                } else {
                                    getDataSkip(currentPageSize);
                                }
                            }
                        }, 0);
                    }
                }
                return false;
            }
        });

        // 设置刷新时动画的颜色
        swipeRefreshLayout.setColorScheme(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh only hides the indicator and reloads nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        swipeRefreshLayout.setRefreshing(false);
                                                    }
                                                }
        );
        // grid 分类
        GridViewForScrollView gridView = (GridViewForScrollView) this.findViewById(R.id.lipinsubclass_GridView_subclass);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice goes through static fields because LiPinSubClassListActivity reads
                // its title from FenviNoConstants.currentLiPinSubClassName.
                FenviNoConstants.currentLiPinSubClassObjectId = liPinSubClasses.get(position).getObjectId();
                FenviNoConstants.currentLiPinSubClassName = liPinSubClasses.get(position).getFenLeiMingCheng();

                Intent intent = new Intent(LiPinSubClassActivity.this, LiPinSubClassListActivity.class);
                startActivity(intent);
            }
        });
        gridView.setFastScrollEnabled(true);

        mAdapter = new FenLeiSubAdapter(this, mImageFetcher, liPinSubClasses);
        liPinGridViewAdapter = new LiPinGridViewAdapter(this, liPinLists);


        gridView.setAdapter(mAdapter);

        GridViewForScrollView lipinsubclass_GridView_lipin = (GridViewForScrollView) findViewById(R.id.lipinsubclass_GridView_lipin);
        lipinsubclass_GridView_lipin.setAdapter(liPinGridViewAdapter);
        lipinsubclass_GridView_lipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LiPinSubClassActivity.this, LiPinDetailActivity.class);
                intent.putExtra("lipin", liPinLists.get(position));
                startActivity(intent);
            }
        });
        // Runs after both adapters are attached, so the query callbacks can notify them.
        initData();
    }


    /**
     * 服务器加载数据
     *
     * @param skipPageSize 跳过的页数
     */
    private void getDataSkip(int skipPageSize) {

        // Asks for 10 listed items whose liPinClassString contains the category id, newest first,
        // skipping the pages already shown; for example, skipPageSize 2 skips 20 and returns
        // records 21 to 30.
        BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();
        liPinQuery.addWhereContains("liPinClassString", liPinClassObjectId);
        liPinQuery.setSkip(skipPageSize * 10);
        liPinQuery.setLimit(10);// 设置每页10条数据
        liPinQuery.order("-createdAt");
        // 添加条件 属性liPinStatus 等于 上架
        liPinQuery.addWhereEqualTo("liPinStatus", "上架");// 设置要读取的数据字段的值
        liPinQuery.setLimit(10);// 最多显示10条数据
        liPinQuery.include("liPin");
        liPinQuery.findObjects(LiPinSubClassActivity.this, new FindListener<LiPin>() {
            @Override
            public void onSuccess(List<LiPin> object) {
                isLoading = false;
                // A short page marks the end; for example, 7 results set listItemIsOver. If the
                // last page holds exactly 10, the next load returns 0 and sets it then.
                if ( object.size() <10){
                    listItemIsOver = true;
                }
                // The counter advances even on a short page, but once listItemIsOver is set the
                // touch listener stops calling this method.
                currentPageSize = currentPageSize + 1;

                for (int i = 0; i < object.size(); i++) {
                    liPinLists.add(object.get(i));
                }
                liPinGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failure leaves currentPageSize unchanged, so the next release at the bottom
                // asks for the same page again.
                isLoading = false;
                liPinGridViewAdapter.notifyDataSetChanged();

                // 获取更多数据失败
            }
        });
    }

    /**
     * Starts two independent asynchronous queries whose callbacks can arrive in either order. The
     * first selects subcategories whose parentClass pointer matches the LiPinClass with this
     * object id. The second loads the first page of items.
     */
    public void initData() {
        BmobQuery<LiPinSubClass> query = new BmobQuery<LiPinSubClass>();
        BmobQuery<LiPinClass> innerQuery = new BmobQuery<LiPinClass>();
        innerQuery.addWhereEqualTo("objectId", liPinClassObjectId);//设置查询分类下对象

        query.addWhereMatchesQuery("parentClass", "LiPinClass", innerQuery);// 给父类表名，查询父类中字段等于内置查询结果的所有子表记录

        query.findObjects(this, new FindListener<LiPinSubClass>() {

            @Override
            public void onSuccess(List<LiPinSubClass> object) {

                liPinSubClasses.addAll(object);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                mAdapter.notifyDataSetChanged();
            }
        });

        showProgressMessageDialog(this, "正在加载，请稍候", true);
        // Set before the item query starts, so a release at the bottom loads nothing until the
        // first page answers.
        isLoading = true;

        BmobQuery<LiPin> liPinQuery = new BmobQuery<LiPin>();

        liPinQuery.addWhereContains("liPinClassString", liPinClassObjectId);
        // 添加条件 属性liPinStatus 等于 上架
        liPinQuery.addWhereEqualTo("liPinStatus", "上架");// 设置要读取的数据字段的值
        // With no skip this is page 0; success sets currentPageSize to 1, so the first getDataSkip
        // call skips 10.
        liPinQuery.setLimit(10);// 最多显示10条数据
        liPinQuery.order("-createdAt");
        liPinQuery.findObjects(this, new FindListener<LiPin>() {
            @Override
            public void onSuccess(List<LiPin> object) {
                dismissProgressMessageDialog();
                isLoading = false;

                for (int i = 0; i < object.size(); i++) {
                    liPinLists.add(object.get(i));
                }
                currentPageSize = currentPageSize + 1;
                liPinGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure currentPageSize stays 0, so the next bottom release asks for the
                // first page again.
                liPinGridViewAdapter.notifyDataSetChanged();
                dismissProgressMessageDialog();
                isLoading = false;

                // 获取数据失败
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's session tracking needs onResume and onPause called in matching pairs from the
        // activity lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Runs the search screen hosted by MainActivity. It keeps past keywords in a greenDAO table, shows
 * them as tappable chips, and loads product results from the network into a two-column grid.
 * onCreateView binds the views and sets up the grid and the DAO, and onLazyInitView later fills
 * the chips from the table. A search starts from the search button or a chip tap and goes through
 * insertHistorySearchDao, which puts the keyword in the EditText, calls getSearchData and records
 * keywords not seen before. choseLayout switches between the history panel, the results grid and
 * the empty message, and latestSearchList, the chip views and the table are updated together on
 * add, remove and clear.
 */
package com.welnoto.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.adapter.MoodsAdapter;
import com.welnoto.app.MyApp;
import com.welnoto.bean.ProductBean;
import com.welnoto.customview.SpacesItemDecoration;
import com.welnoto.customview.TagFlowLayout;
import com.welnoto.generator.HistorySearch;
import com.welnoto.greendaogen.HistorySearchDao;
import com.welnoto.listener.OnSearchKeyDataLoadListener;
import com.welnoto.ui.CommodityActivity;
import com.welnoto.ui.MainActivity;
import com.welnoto.util.DrawableUtils;
import com.welnoto.util.OKHttpUtil;
import com.welnoto.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 分类和搜索的fragment
 */

public class CategoryFragment extends BaseFragment {
    /**
     * Set in onAttach and used as the Context for chips, dialogs, colors and screen size, and for
     * navigating to the product screen.
     */
    public MainActivity host;   //获取宿主
    /**
     * This field and the other bound views are filled by CategoryFragment_ViewBinding when
     * ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.ll_act_search_container)
    LinearLayout llSearchContainer;
    @BindView(R.id.rlv_hot_act_content)
    RecyclerView rlContent;
    @BindView(R.id.et_search_header_content)
    EditText etSearchContent;
    @BindView(R.id.tfl_act_search_latest)
    TagFlowLayout flowHistorySearch;
    @BindView(R.id.iv_search_header_cancel)
    ImageView ivSearchCancel;
    @BindView(R.id.tv_act_search_none)
    TextView noneSearchTxt;
    @BindView(R.id.headerview_fg_category)
    View headerView;
    /**
     * In-memory copy of the stored keywords, in the same order as the chips;
     * insertHistorySearchDao checks it for duplicates. It stays null until initLatestSearch runs.
     */
    private List<String> latestSearchList; //搜索记录的集合
    //自定义变量---------------------------
    private Query<HistorySearch> hsQuery;
    /**
     * Obtained in onCreateView and needed by every history read, insert and delete.
     */
    private HistorySearchDao historySearchDao;
    /**
     * Holds the keyword last passed to insertHistorySearchDao; cancelSearch resets it to null.
     */
    private String searchKeyStr;
    /**
     * Its data is replaced by each successful search and cleared when the search text becomes
     * empty.
     */
    private MoodsAdapter adapter;

    /**
     * 重写onAttach方法获取到宿主的activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; attaching to any other activity throws
        // ClassCastException.
        this.host = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding must come first, because initHeaderView and initView use the bound fields right
        // away.
        ButterKnife.bind(this, contentView);
        initHeaderView();
        initView();//搜索到的内容
        // The DAO is ready before onLazyInitView calls initLatestSearch, which queries it.
        initHistoryDao();//表
        return contentView;
    }

    /**
     * 加载界面
     */
    public void choseLayout(int num) {
        // 1 shows only the history panel, 2 only the results grid, and 3 only the "no results"
        // text. Any other number leaves visibility unchanged.
        switch (num) {
            case 1:
                llSearchContainer.setVisibility(View.VISIBLE);
                rlContent.setVisibility(View.GONE);
                noneSearchTxt.setVisibility(View.GONE);
                break;
            case 2:
                llSearchContainer.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
                noneSearchTxt.setVisibility(View.GONE);
                break;
            case 3:
                llSearchContainer.setVisibility(View.GONE);
                rlContent.setVisibility(View.GONE);
                noneSearchTxt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化最近搜索的历史
     */
    private void initLatestSearch() {
        // A fresh list on each call, so reloading does not stack entries on top of the earlier
        // ones.
        latestSearchList = new ArrayList<>();
        QueryBuilder<HistorySearch> queryBuilder = historySearchDao.queryBuilder();

        if (queryBuilder != null) {
            //按时间升序列表。第一个HistorySearchDao方法指定属性，第二个方法制定排序
            hsQuery = queryBuilder.orderAsc(HistorySearchDao.Properties.SearchTime).build();
        }
        if (hsQuery != null) {
            // Rows come back oldest first, so the oldest keyword becomes the first chip.
            for (int i = 0; i < hsQuery.list().size(); i++) {
                latestSearchList.add(hsQuery.list().get(i).getSearchContent());
            }
        }
        // Existing chips are removed before they are rebuilt, so they match latestSearchList
        // exactly.
        flowHistorySearch.removeAllViews();
        for (final String historySearch : latestSearchList) {
            addHistorySearch(historySearch);
        }
    }

    //插入 搜索内容到表中
    public void insertHistorySearchDao(String content) {
        searchKeyStr = content;
        // The text is set before getSearchData because that method reads the keyword from the
        // EditText, not from the argument. A non-empty text also makes the watcher show the cancel
        // icon.
        etSearchContent.setText(content);
        // Puts the cursor after the last character; for "shoes" the selection is 5.
        etSearchContent.setSelection(content.length());
        // The network search runs before the duplicate check, so a repeated keyword is still
        // searched but not stored twice.
        getSearchData();    //获取网络数据
        if (null != latestSearchList) {
            for (int i = 0; i < latestSearchList.size(); i++) {
                // The match is exact and case-sensitive, so "Shoes" and "shoes" are kept as two
                // separate entries.
                if(latestSearchList.get(i).equals(content)) {   //重复的关键词不记录！
                    return;
                }
            }
        }
        HistorySearch historySearch = new HistorySearch();  //历史搜索关键词
        historySearch.setSearchContent(content);    //设置搜索内容
        // Milliseconds since the epoch; initLatestSearch sorts on this value in ascending order.
        historySearch.setSearchTime(System.currentTimeMillis());    //获取时间设置进bean
        historySearchDao.insert(historySearch);  //插入
        // New keywords go at the end of both the list and the chip layout, matching the
        // oldest-first order loaded from the table.
        latestSearchList.add(content);
        addHistorySearch(historySearch.getSearchContent());
    }

    @OnClick(R.id.tv_delete_latest_search)
    public void clearHistorySearch() {
        // Memory, views and table are all cleared, so the next insert starts from an empty
        // history.
        latestSearchList.clear();   //先删除内存中数据：集合的list
        flowHistorySearch.removeAllViews(); //删除控件
        historySearchDao.deleteAll();   //删除数据库中数据 --- 这里删除表中数据不是表！！！
    }

    //点击搜索记录后的效果
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addHistorySearch(final String historySearch) {
        // Each chip keeps its own keyword and TextView, which the click and long-press handlers
        // below use.
        final TextView txt = generateLocalText(historySearch);   //获取到标签内容
        flowHistorySearch.addView(txt); //获取标签
        /**
         * 设置标签的初始化以及长按事件
         */
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip runs the search again. Because the keyword is already in
                // latestSearchList, no new row is stored.
                insertHistorySearchDao(historySearch);
            }
        });
        txt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(host)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("删除历史记录")
                        .setMessage("确认删除此项吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //删除指定的条目
                                Query<HistorySearch> query = historySearchDao
                                        .queryBuilder()
                                        .where(HistorySearchDao.Properties.SearchContent.eq(historySearch))
                                        .build();
                                // The row is found by exact content. The duplicate check in
                                // insertHistorySearchDao keeps one row per keyword, which is what
                                // unique() expects.
                                HistorySearch hs = query.unique();  //获取
                                historySearchDao.deleteByKey(hs.getId());   //取出条目的主键进行删除
                                // The chip is removed first, then the first equal entry in
                                // latestSearchList, so memory stays in step with the table.
                                flowHistorySearch.removeView(txt);
                                if (null != latestSearchList) {
                                    if (latestSearchList.contains(historySearch)) {
                                        latestSearchList.remove(historySearch);
                                    }
                                }
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                // Returning true consumes the long press, so lifting the finger does not also
                // fire the click listener above and search the tag.
                return true;   //true：长按已处理，松手不再触发点击
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private TextView generateLocalText(String data) {
        TextView item = new TextView(host);
        //设置文本内容和样式
        item.setText(data);
        // getDimensionPixelSize already returns pixels, so setting the size in PX avoids scaling
        // it a second time as sp.
        int textSize = getResources().getDimensionPixelSize(R.dimen.act_search_middle_text_size);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);//使用像素即PX来设定大小
        item.setGravity(Gravity.CENTER);    //居中
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.padding_vertical);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_vertical);
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
        item.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);

        //1.用父布局中去构建出一个LayoutParams,并且此时view控件的所有参数值和父布局的params一致,
        //之后再根据需求,进行细微的调整,最后通过setLayoutParams直接设置给view
        ViewGroup.LayoutParams parentParams = item.getLayoutParams();
        // A TextView that was just created has no LayoutParams yet, so the last branch below is
        // the one normally taken.
        ViewGroup.MarginLayoutParams params = null;
        //通过二级判断，最终选择的就是：marginLayoutParams
        if (parentParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) parentParams;
        } else if (parentParams != null) {
            params = new ViewGroup.MarginLayoutParams(parentParams);
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //获取到marginLayoutParams之后（多型），进行调整
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Top and bottom margins reuse the vertical padding size; left and right margins use the
        // smaller padding size.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.padding_vertical);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.padding_vertical);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_small_vertical);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_small_vertical);
        //pram使用结束再设置给view
        item.setLayoutParams(params);

        // addHistorySearch later attaches click listeners, which makes the view clickable again,
        // so the pressed selector still shows when the chip is touched.
        item.setClickable(false);   //设置View是否可以对其进行响应，意味着它是否可以做出反应/聚焦

        item.setSingleLine(true);   //设置控件是否可以包含多行。这会改变文本在TextView内水平显示的方式

        item.setEllipsize(TextUtils.TruncateAt.END);

        int direction = 0;
        // The small padding dimension also serves as the corner radius; the stroke is 0.66 passed
        // through SizeUtil.dipTopx.
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.padding_small_vertical);
        int strokeWidth = SizeUtil.dipTopx(host, 0.66);

        //默认或者普通状态的颜色和样式的识别
        int strokeColor = ContextCompat.getColor(host, R.color.word_black);
        // In the normal state the chip has a white fill with a black stroke.
        int solidColor = Color.WHITE;

        GradientDrawable drawableNormal = DrawableUtils.getShape(direction, cornerRadius, strokeWidth, strokeColor, solidColor);


        //按下去和选择之后的颜色和样式识别
        strokeColor = ContextCompat.getColor(host, R.color.word_black);   //strokeColor颜色和normal一样并未改变
        // In the pressed or selected state only the fill changes, to orange.
        solidColor = ContextCompat.getColor(host, R.color.home_new_orange);

        GradientDrawable drawablePressed = DrawableUtils.getShape(direction, cornerRadius, strokeWidth, strokeColor, solidColor);
        //转换成selector
        StateListDrawable selector = DrawableUtils.getSelector(drawableNormal, drawablePressed);
        //设置背景
        item.setBackground(selector);

        int colorNormal = ContextCompat.getColor(host, R.color.word_black);
        int colorPressed = ContextCompat.getColor(host, R.color.white);
        // Text is black normally and turns white when pressed, so it stays readable on the orange
        // fill.
        ColorStateList colorStateList = DrawableUtils.getColorSelector(colorNormal, colorPressed);
        item.setTextColor(colorStateList);
        // A measure spec of 0 means UNSPECIFIED, so the measured width is the natural single-line
        // text width plus the horizontal padding.
        item.measure(0, 0);     //测量控件，使其准备好吊起getMeasuredWidth()、getMeasuredHeight()
        int itemWidth = item.getMeasuredWidth();//获取宽度
        Point realSize = new Point();
        // getRealSize gives the full display width, including any system decoration areas.
        host.getWindow().getWindowManager().getDefaultDisplay().getRealSize(realSize);

        int allRequestMaragin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // The widest a chip may be is the screen width minus the activity_vertical_margin
        // dimension.
        int maxWidth = realSize.x - allRequestMaragin;
        int allNeededWidth = params.leftMargin + itemWidth + params.rightMargin;
        // Compared against maxWidth. With 8px side margins and 1020px of text, 1036 > 1032, so
        // the width is fixed at 1032 and the end is ellipsized.
        if (allNeededWidth > maxWidth) {

            ViewGroup.LayoutParams currentParams = item.getLayoutParams();
            ViewGroup.MarginLayoutParams cappedParams = null;
            // The params were set on the view just above, so the first branch is taken and
            // cappedParams refers to the same object.
            if(currentParams instanceof ViewGroup.MarginLayoutParams) {
                cappedParams = (ViewGroup.MarginLayoutParams) currentParams;
            }
            else if(currentParams == null) {
                cappedParams = new ViewGroup.MarginLayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            else {
                cappedParams = new ViewGroup.MarginLayoutParams(currentParams);
            }
            // A fixed width together with single-line mode and END ellipsizing cuts long keywords
            // off with an ellipsis instead of wrapping them.
            cappedParams.width = maxWidth;
            cappedParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            cappedParams.topMargin = params.topMargin;
            cappedParams.bottomMargin = params.bottomMargin;
            cappedParams.leftMargin = params.leftMargin;
            cappedParams.rightMargin = params.rightMargin;
            item.setLayoutParams(cappedParams);

            item.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
        }

        return item;
    }

    private void initHistoryDao() {
        // The DAO comes from the app-wide DaoSession held by MyApp.
        historySearchDao = MyApp.getDaoSession().getHistorySearchDao(); //获取到HistorySearch表？或者说是表的管理类
    }

    //初始化界面
    private void initView() {
        // A vertical grid with two columns; results are laid out left to right, two per row.
        rlContent.setLayoutManager(new GridLayoutManager(host, 2, GridLayoutManager.VERTICAL, false));//RecycleView的布局 2列
        rlContent.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 1));//RecycleView的item的间距
        // The adapter starts with no data, so the grid stays empty until the first successful
        // search.
        adapter = new MoodsAdapter(host, null);
        rlContent.setAdapter(adapter);  //RecycleView的适配器

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text empties the grid, hides the cancel icon and shows the history
                // panel again.
                if (!TextUtils.isEmpty(s)) {
                    // Typing only shows the cancel icon. A search starts only from the search
                    // button or a chip.
                    ivSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    adapter.setNewData(null);
                    ivSearchCancel.setVisibility(View.GONE);
                    choseLayout(1);
                }
            }
        });
        //添加点击事件
        adapter.setOnDataItemClickListener(new MoodsAdapter.OnDataItemClickListener() {
            @Override
            public void onDataItemClick(View itemView, int adapterPosition) {
                // RecyclerView reports -1 (NO_POSITION) for an item that is no longer bound, so
                // such clicks are ignored.
                if (adapterPosition >= 0) {
                    //返回产品ID并跳转商品展示界面
                    Intent intent = new Intent(host, CommodityActivity.class);
                    // The product id of the tapped item is passed to CommodityActivity under its
                    // TAG_PRODUOCTID key.
                    intent.putExtra(CommodityActivity.TAG_PRODUOCTID, adapter.getData().get(adapterPosition).getProductId());
                    host.jumpTo(intent, false);
                    host.startActivityAnim(host);
                }
            }
        });
    }

    private void initHeaderView() {
        // The shared header layout is reused here, with its title set to the search label in
        // black.
        TextView headerTitle = (TextView) headerView.findViewById(R.id.tv_headerview_title);

        headerTitle.setText("搜索");
        headerTitle.setTextColor(ContextCompat.getColor(host, R.color.black));
    }

    @OnClick(R.id.category_search_btn)
    public void searchKey(View view){
        // Text made only of whitespace counts as empty and shows a toast instead of searching.
        if(TextUtils.isEmpty(etSearchContent.getText().toString().trim())){
            host.toast("请输入搜索内容！");
        }else{
            // The trimmed text is passed on, so "  shoes " is searched and stored as "shoes".
            insertHistorySearchDao(etSearchContent.getText().toString().trim());
        }
    }

    /**
     * 获取网络数据
     */
    public void getSearchData() {
        //search.html接口
        String searchKey = etSearchContent.getText().toString().trim();

        //参数拼接
        StringBuilder paramsBuilder = new StringBuilder();
        // Produces a query string such as "keyword=shoes" from the current EditText text.
        paramsBuilder.append("keyword=")
                .append(searchKey);
        String params = new String(paramsBuilder);
        // The result comes back through the listener, which switches the layout to match.
        OKHttpUtil.getSearchKeyInfoFromNet(CategoryFragment.this, "http://shop.example/api/search.html", params, new OnSearchKeyDataLoadListener() {
            @Override
            public void onFinishLoadSearchKeyData(int resultCode, List<ProductBean> productBeanList) {
                // A null or empty list shows the "no results" text and leaves the previous adapter
                // data in place.
                if (null == productBeanList || productBeanList.size() <= 0) {
                    //数据空，界面为空状态
                    choseLayout(3);
                    return;
                }
                // New data replaces the grid contents before the grid is made visible.
                adapter.setNewData(productBeanList);
                choseLayout(2);
            }

            @Override
            public void onFailLoadSearchKeyData(String exception) {
                // A failed request is shown the same way as an empty result.
                choseLayout(3);
            }
        });
    }

    @OnClick(R.id.iv_search_header_cancel)
    public void cancelSearch(View view) {
        // Emptying the text also triggers the watcher, which clears the results grid and shows
        // the history panel.
        searchKeyStr = null;
        etSearchContent.setText("");
        choseLayout(1);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The chips are built here from the table, using the DAO set up in onCreateView.
        initLatestSearch();
    }
}

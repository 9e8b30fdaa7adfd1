/*
 * Searches for points of interest around a coordinate taken from the starting intent and shows
 * them in a list, 30 per page. onCreate checks the coordinate and calls searchNearby, which builds
 * the query and the search object; loadNextPage reuses both with the next page number. The queue
 * pendingSearches (capacity 1) holds the page in flight. Both starters do nothing unless it is
 * empty, and onPoiSearched polls it on every callback, even a failed one, so a failure does not
 * block later searches. Accepted results are appended to poiItems, the list the adapter shows, and
 * list updates go through messages to listHandler.
 */
package com.renrarix.cane.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.renrarix.cane.R;
import com.umeng.analytics.MobclickAgent;

import adapter.PoiAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 周边搜索activity
 * 
 */
public class PoiSearchActivity extends BaseActivity implements
		OnPoiSearchListener {
	private static final String tag = PoiSearchActivity.class.getSimpleName();

	private PoiSearch poiSearch;
	/**
	 * Kept so loadNextPage can change only the page number, and so onPoiSearched can drop results
	 * whose query is not this one.
	 */
	private PoiSearch.Query query;
	/**
	 * Last accepted result; its page count bounds loadNextPage, and while it is null no next page
	 * is requested.
	 */
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0;// 当前页面，从0开始计数

	/** 当前搜索结果 **/
	List<PoiItem> poiItems = new ArrayList<PoiItem>();

	/**
	 * 为空时才发起新的查询
	 */
	private ArrayBlockingQueue<Integer> pendingSearches = new ArrayBlockingQueue<Integer>(
			1);

	/** 周边搜索结果列表 **/
	ListView listView;
	/** 周边搜索结果列表适配器 **/
	PoiAdapter adapter;

	private Handler handler = new PoiSearchIdleHandler(this);

	Handler listHandler = new PoiSearchMessageHandler(this);

	/**
	 * Codes sent to listHandler: searchNearby sends msgClearList before a new search, and
	 * onPoiSearched sends msgShowResults after appending items.
	 */
	private final int msgShowResults = 1;
	private final int msgClearList = 2;
	private final int msgNextPage = 3;
	/** 新一页加载后列表滚回的位置 **/
	int scrollPosition;

	private ImageButton backButton;

	private String keyword = "";

	private void searchNearby(String keyword, double latitude, double longitude) {
		if (pendingSearches.size() == 0) {
			listHandler.sendEmptyMessage(msgClearList);
			// 初始化query
			query = new PoiSearch.Query(keyword, "", "");
			query.setPageSize(30);// 设置每页最多返回多少条poiitem
			query.setPageNum(currentPage);// 设置查询的页码

			poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(new SearchBound(new LatLonPoint(latitude,
					longitude), 2000));// 设置周边搜索的中心点以及区域
			poiSearch.setOnPoiSearchListener(this);

			// The page is queued before the async call starts, so any call made before the
			// callback finds the queue full and returns.
			pendingSearches.offer(currentPage);
			poiSearch.searchPOIAsyn();
		}
	}

	/**
	 * 加载下一页
	 */
	public void loadNextPage() {
		if (pendingSearches.size() == 0 && query != null && poiSearch != null
				&& poiResult != null) {
			// Pages count from 0. With a page count of 3 and currentPage 1, the test 2 > 1
			// requests page 2; at page 2 the test 2 > 2 stops.
			if (poiResult.getPageCount() - 1 > currentPage) {
				currentPage++;
				query.setPageNum(currentPage);// 设置查后一页
				pendingSearches.offer(currentPage);
				poiSearch.searchPOIAsyn();
			}
		}
	}

	/**
	 * POI信息查询结果回调函数
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// The query object is reused across pages, so later pages still match; results for
				// a replaced query are ignored.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					// Items are added, not replaced, so the list grows page by page; an empty page
					// sends no message.
					if(poiResult.getPois() != null && poiResult.getPois().size() != 0){
						poiItems.addAll(poiResult.getPois());
						listHandler.sendEmptyMessage(msgShowResults);
					}
				}
			} 
		}
		// 移除查询标志
		pendingSearches.poll();
	}

	/**
	 * POI信息查询结果的回调函数
	 */
	@Override
	public void onPoiItemSearched(PoiItem item, int code) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearch_activity);

		double latitude = getIntent().getDoubleExtra("latitude", 1000);
		double longitude = getIntent().getDoubleExtra("longitude", 1000);
		// 1000 is the default for a missing extra and lies outside any valid coordinate. Without a
		// point the page closes and searches nothing.
		if (latitude == 1000 || longitude == 1000) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return;
		}

		searchNearby(keyword, latitude, longitude);

		backButton = (ImageButton) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.poi_listview);
		listView.setOnItemClickListener(new PoiItemClickListener(this));
		listView.setOnScrollListener(new PoiScrollListener(this));
		// The adapter gets the same poiItems list that onPoiSearched appends to.
		adapter = new PoiAdapter(this, poiItems);
		listView.setAdapter(adapter);
		backButton.setOnClickListener(new PoiSearchBackListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
}

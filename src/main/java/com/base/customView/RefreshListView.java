/*
 * Same pull-to-refresh wrapper as the grid version, but for a ListView. Its views can be looked up
 * either in an activity or under a root view. Pull-down calls PullEvent.refreshEvent. Pull-up
 * calls loadMoreEvent, or refreshEvent when the list is empty. initListView replaces the shared
 * list's contents and loadMoreList appends to them, both notifying the adapter. Any exception
 * during construction is printed and swallowed, so later fields may stay null.
 */
package com.base.customView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;

import com.base.netUtil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RefreshListView {
	private PullToRefreshView.OnHeaderRefreshListener headRefresh;
	private PullToRefreshView.OnFooterRefreshListener footRefreshListener;
	private boolean headHide = true;
	private boolean footHide = true;
	/**
	 * The default list is replaced by the constructor's list argument; a null argument leaves this
	 * field null.
	 */
	protected List mList = new ArrayList();
	private boolean canrefresh = true;
	private Context activity;
	private TextView tv_nodata;
	private ListView listView;
	private BaseAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private PullEvent pullEvent;
	private PullToRefreshView refreshView;

	public RefreshListView(Activity activity, AdapterView.OnItemClickListener onItemClickListener, List list, BaseAdapter adapter, PullEvent pullEvent, View headView) {
		// If a view id is missing, the failing cast or call lands here and the remaining fields
		// are never set.
		try {
			this.activity = activity;
			this.mList = list;
			this.adapter = adapter;
			this.pullEvent = pullEvent;
			this.onItemClickListener = onItemClickListener;
			refreshView = (PullToRefreshView)activity. findViewById(R.id.pull_refresh_view);
			listView = (ListView) activity.findViewById(R.id.listView_pull);
			tv_nodata =(TextView)activity. findViewById(R.id.tv_nodata);
			initViews(headView);
			// A header clears canrefresh in initViews, so the content is forced visible and never
			// swapped for tv_nodata.
			if(canrefresh == false){
				refreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				tv_nodata.setVisibility(View.GONE);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param view ： 包含下拉刷新控件的根view
	 * @param activity
	 * @param onItemClickListener
	 * @param list
	 * @param adapter
	 * @param pullEvent
	 * @param headView ：头view：如果没有头,直接传null
	 */
	public RefreshListView(View view, Activity activity, AdapterView.OnItemClickListener onItemClickListener, List list, BaseAdapter adapter, PullEvent pullEvent, View headView) {

		try {
			this.activity = activity;
			this.mList = list;
			this.adapter = adapter;
			this.pullEvent = pullEvent;
			this.onItemClickListener = onItemClickListener;
			refreshView = (PullToRefreshView)view. findViewById(R.id.pull_refresh_view);
			listView = (ListView) view.findViewById(R.id.listView_pull);
			tv_nodata =(TextView)view. findViewById(R.id.tv_nodata);
			initViews(headView);
			if(canrefresh == false){
				refreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				tv_nodata.setVisibility(View.GONE);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextColor(int textColor) {
		refreshView.setTextColor(textColor);
	}

	/**
	 * 设置是否启用上拉获取更多的功能。
	 */
	public void setUpPullState(boolean canupPull) {
		if(canupPull == true) {
			refreshView.enableScroolUp();
		} else {
			refreshView.disableScroolUp();
		}
	}

	public void initViews(View headView) {
		if(headView != null) {
			// Unlike the grid version, nothing stops a second call from adding the same header
			// twice.
			listView.addHeaderView(headView);
			// Hiding the list for an empty result would also hide the header, so the empty-state
			// swap is turned off.
			canrefresh = false;
		}

		if(adapter != null) {
			listView.setAdapter(adapter);
		}
		initEvents();
	}

	public boolean isCanrefresh() {
		return canrefresh;
	}

	public void setCanrefresh(boolean canrefresh) {
		this.canrefresh = canrefresh;
	}

	private void initEvents() {
		headRefresh = new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// headHide never changes, so the header indicator always closes immediately,
				// before the host's refresh starts.
				if(headHide) {
					view.onHeaderRefreshComplete();
				}
				if(pullEvent != null) {
					pullEvent.refreshEvent();
				}
			}
		};
		footRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if(footHide) {
					view.onFooterRefreshComplete();
				}
				if(pullEvent != null) {
					// Pulling up with no rows performs a first load rather than a load-more.
					if(mList == null || mList.size() == 0) {
						pullEvent.refreshEvent();
					}else {
						pullEvent.loadMoreEvent();
					}
				}
			}
		};
		if(headRefresh != null) {
			refreshView.setOnHeaderRefreshListener(headRefresh);
		}
		if(footRefreshListener != null) {
			refreshView.setOnFooterRefreshListener(footRefreshListener);
		}


		if(onItemClickListener != null) {
			listView.setOnItemClickListener(onItemClickListener);
		}

		// The empty-state text acts as a retry that reruns the first-page load.
		tv_nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pullEvent != null) {
					pullEvent.refreshEvent();
				}
			}
		});
	}

	public PullToRefreshView getRefreshView() {
		return refreshView;
	}

	public ListView getListview() {
		return listView;
	}

	@SuppressWarnings("unchecked")
	public void initListView(List list) {
		// The list is changed in place because the adapter holds this same instance; replacing the
		// field would leave the adapter showing stale rows.
		mList.clear();
		if(list!= null) {
			mList.addAll(list);
		}
		adapter.notifyDataSetChanged();
		// Example with canrefresh true: a null or empty argument leaves 0 rows, hides the list and
		// shows tv_nodata.
		if(canrefresh) {
			if(mList.size() == 0) {
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				tv_nodata.setVisibility(View.VISIBLE);
			}else {
				refreshView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				tv_nodata.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void loadMoreList(List list) {
		// An empty page shows the end-of-list toast and leaves the current rows untouched.
		if(list == null ||list.size() == 0) {
			ToastUtil.toastShortShow(activity, "到底了，亲!");
		}else {
			// Appends the page, so 20 rows plus a page of 10 shows 30.
			mList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void scrollToTop() {
		// Taking focus from touch first lets setSelection(0) scroll the list while in touch mode.
		listView.requestFocusFromTouch();
		listView.setSelection(0);
	}

	public interface PullEvent{
		public void refreshEvent();
		public void loadMoreEvent();
	}
}

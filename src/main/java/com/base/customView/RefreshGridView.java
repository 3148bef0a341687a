/*
 * Binds a PullToRefreshView, a HeaderGridView and a "no data" TextView, all found by id under a
 * root view, and wires them to a PullEvent. A pull-down calls refreshEvent. A pull-up calls
 * loadMoreEvent, or refreshEvent when the list is empty. Tapping the empty text also calls
 * refreshEvent. Results come back through initListView or loadMoreList, which change the caller's
 * list in place and notify the adapter. The empty-state view swap happens only while canrefresh is
 * true, and passing a header turns it off.
 */
package com.base.customView;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelrerex.com.workutil.R;

import java.util.List;

public class RefreshGridView {
	private PullToRefreshView.OnHeaderRefreshListener headRefresh;
	private PullToRefreshView.OnFooterRefreshListener footRefreshListener;
	private boolean headHide = true;
	private boolean footHide = true;
	private boolean canrefresh = true;
	/**
	 * Must be the same non-null list the adapter reads; it is cleared and refilled in place rather
	 * than replaced.
	 */
	protected List mList;
	private Activity activity;
	private TextView tv_nodata;
	private HeaderGridView gv;
	private BaseAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private PullEvent pullEvent;
	private PullToRefreshView refreshView;

	public void setLoadingListener(PullToRefreshView.OnHeaderLoadingListener loadingListener) {
		if(refreshView != null) {
			refreshView.setLoadingListener(loadingListener);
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
	public RefreshGridView(View view, Activity activity, AdapterView.OnItemClickListener onItemClickListener, List list, BaseAdapter adapter, PullEvent pullEvent, View headView) {
		this.activity = activity;
		this.mList = list;
		this.adapter = adapter;
		this.pullEvent = pullEvent;
		this.onItemClickListener = onItemClickListener;
		refreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
		gv = (HeaderGridView) view.findViewById(R.id.mivideo_headergv);
		tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
		initViews(headView);
		// With a header, initViews has cleared canrefresh, so the grid is forced visible here and
		// initListView will never hide it.
		if(canrefresh == false) {
			refreshView.setVisibility(View.VISIBLE);
			gv.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		}
	}

	public RefreshGridView(View view, Activity activity, AdapterView.OnItemClickListener onItemClickListener, List list, BaseAdapter adapter, PullEvent pullEvent) {
		this(view, activity, onItemClickListener, list, adapter, pullEvent, null);
	}

	/**
	 * 设置是否启用上拉获取更多的功能。
	 */
	public void setUpPullState(boolean canupPull) {
		if(canupPull) {
			refreshView.enableScroolUp();
		}else {
			refreshView.disableScroolUp();
		}
	}

	public void initViews(View headView) {
		if(headView != null) {
			// Guards against adding the header a second time if initViews is called again.
			if(gv.getHeaderViewCount() == 0) {
				gv.addHeaderView(headView);
			}
			// Hiding the grid for an empty result would also hide the header, so the empty-state
			// swap is turned off.
			canrefresh = false;
		}

		if(adapter != null) {
			gv.setAdapter(adapter);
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
				// headHide is never reassigned, so the header indicator always closes at once,
				// before the caller's refresh runs; callers need not close it themselves.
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
					// Pulling up on an empty list performs a first load instead of asking for page
					// two.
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
			gv.setOnItemClickListener(onItemClickListener);
		}

		// The empty-state text doubles as a retry button.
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

	public HeaderGridView getListview() {
		return gv;
	}

	/**
	 * A null argument simply empties the list. With canrefresh set, 0 rows shows tv_nodata and
	 * hides the grid, and any rows reverse that.
	 */
	public void initListView(List list) {
		@SuppressWarnings("unchecked")
		List<Object> temp = (List<Object>) mList;
		temp.clear();
		if(list!= null) {
			temp.addAll(list);
		}
		adapter.notifyDataSetChanged();
		if(canrefresh) {
			if(temp.size() == 0) {
				refreshView.setVisibility(View.GONE);
				gv.setVisibility(View.GONE);
				tv_nodata.setVisibility(View.VISIBLE);
			}else {
				refreshView.setVisibility(View.VISIBLE);
				gv.setVisibility(View.VISIBLE);
				tv_nodata.setVisibility(View.GONE);
			}
		}
	}

	public void loadMoreList(List list) {
		if(list == null ||list.size() == 0) {
			Toast.makeText(activity, "到底了，亲", 200).show();
		}else {
			// The current contents are replaced by the new page, not appended to, so the grid
			// shows only the latest page.
			@SuppressWarnings("unchecked")
			List<Object> temp = (List<Object>) mList;
			temp.clear();
			temp.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void scrollToTop() {
		// Taking focus from touch first lets setSelection(0) move the grid while in touch mode.
		gv.requestFocusFromTouch();
		gv.setSelection(0);
	}

	/**
	 * Callbacks the host implements to fetch the first page or the next page.
	 */
	public interface PullEvent{
		public void refreshEvent();
		public void loadMoreEvent();
	}
}

/*
 * Wraps a PullToRefreshLayout and the ListView inside it so a screen can attach an adapter, an
 * optional header and a refresh listener in one step. The views are looked up by fixed ids, either
 * inside a given root view or in an activity. After a request ends, the caller calls succed or
 * fall. Each reads the layout's state: state 2 ends a pull-down refresh and any other state ends a
 * load-more, passing 0 on success and 1 on failure.
 */
package com.base.customView;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.pelrerex.com.workutil.R;

public class CustomRefreshListView {
	private PullToRefreshLayout refresh_view;
	private ListView listView;
	private BaseAdapter adapter;
	private PullToRefreshLayout.OnCutomRefreshListener refreshListener;
	
	public PullToRefreshLayout getRefresh_view() {
		return refresh_view;
	}
	public PullableListView getListView(){
		// The cast requires the content_view widget to be a PullableListView; a plain ListView
		// throws ClassCastException here.
		return (PullableListView) listView;
	}
	
	public CustomRefreshListView(View view,BaseAdapter adapter,PullToRefreshLayout.OnCutomRefreshListener refreshListener,View headView){
		this.adapter = adapter;
		this.refreshListener = refreshListener;
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(refreshListener);
		listView = (ListView) view.findViewById(R.id.content_view);
		if(headView != null){
			// The header is added before setAdapter, which older Android versions require for
			// ListView headers.
			listView.addHeaderView(headView);
		}
		listView.setAdapter(adapter);
	}
	public CustomRefreshListView(Activity activity,BaseAdapter adapter,PullToRefreshLayout.OnCutomRefreshListener refreshListener,View headView){
		this.adapter = adapter;
		this.refreshListener = refreshListener;
		refresh_view = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(refreshListener);
		listView = (ListView) activity.findViewById(R.id.content_view);
		if(headView != null){
			listView.addHeaderView(headView);
		}
		listView.setAdapter(adapter);
	}
	
	/**
	 * 请求数据失败后刷新列表界面
	 */
	public void fall(){
		//刷新数据后，刷新页面
		if(refresh_view.getState() == 2){
			refresh_view.refreshFinish(1);
		}else{
			refresh_view.loadmoreFinish(1);
		}
	}
	/**
	 * 请求数据成功后刷新列表界面
	 */
	public void succed(){
		// The adapter is notified before the refresh or load-more is closed, so the new rows are
		// in place as the indicator goes away.
		adapter.notifyDataSetChanged();
		//刷新数据后，刷新页面
		if(refresh_view.getState() == 2){
			refresh_view.refreshFinish(0);
		}else{
			refresh_view.loadmoreFinish(0);
		}
	}
	

}

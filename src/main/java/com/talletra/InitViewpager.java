/*
 * Drives an advertisement ViewPager: one MainPageAdsFragment per map in the list, a page indicator
 * kept in step with the selected page, and an optional timer that advances pages. Either the view
 * constructor or initView must run before initViewpagerData. initViewpagerData builds the
 * fragments, resets the indicator and starts the timer again. Callbacks set beforehand are handed
 * to each fragment. The timer's runnable and onPageSelected share currentIndex.
 */
package com.talletra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelrerex.com.workutil.R;

import com.base.customView.ImageCountView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InitViewpager implements ViewPager.OnPageChangeListener{
	private ViewPager viewpager_ads;
	private RelativeLayout relate_loading;
	private ImageCountView imageCountView_pager;
	private List<Map<String,String>> list;
	private List<Fragment> list_ads;
	private MyViewPagerAdapter viewPagerAdapter;
	private Timer timer;
	/**
	 * Next page the timer will show; a swipe overwrites it through onPageSelected.
	 */
	private int currentIndex=0;
	private ViewpageClickPostion clickPostion;
	private ViewpageCurrentPostion viewpageCurrentPostion;
	/**
	 * When true, initViewpagerData starts auto-advance.
	 */
	private boolean isRecycle=false;
	/**
	 * Period in milliseconds, 5000 by default. It is read only when the timer is scheduled, so it
	 * must be set before initViewpagerData.
	 */
	private int recycleTime=5*1000;
	/**
	 * Pauses advancing while the timer itself keeps running.
	 */
	private boolean stop=false;

	public ImageCountView getImageCountView_pager() {
		return imageCountView_pager;
	}

	public InitViewpager(){
		
	}
	public InitViewpager(ViewPager viewpager_ads,ImageCountView imageCountView_pager,FragmentManager fa,List<Map<String,String>> list){
		this.viewpager_ads=viewpager_ads;
		this.imageCountView_pager=imageCountView_pager;
		this.list=list;
		list_ads=new ArrayList<Fragment>();
		viewPagerAdapter=new MyViewPagerAdapter(fa, list_ads);
		viewpager_ads.setAdapter(viewPagerAdapter);
		viewpager_ads.setOnPageChangeListener(this);
	}
	
	
	public ViewpageCurrentPostion getViewpageCurrentPostion() {
		return viewpageCurrentPostion;
	}

	public void setViewpageCurrentPostion(
			ViewpageCurrentPostion viewpageCurrentPostion) {
		this.viewpageCurrentPostion = viewpageCurrentPostion;
	}

	//要在调用activity的onpause中 调用closTimer
	public void closTimer(){
		// After this, pages advance again only when initViewpagerData schedules a new timer.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	
	
	public void setRecycleTime(int recycleTime) {
		this.recycleTime = recycleTime;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public void setIsRecycle(boolean isRecycle) {
		this.isRecycle = isRecycle;
	}

	public void setVisibility(boolean ishow){
		// relate_loading is found only by initView; with the view constructor it stays null and
		// this does nothing.
		if(relate_loading!=null){
			if(ishow){
				relate_loading.setVisibility(View.VISIBLE);
			}else{
				relate_loading.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void initView(Activity context,FragmentManager fa,List<Map<String,String>> list){
		relate_loading=(RelativeLayout)context.findViewById(R.id.relate_loading);
		viewpager_ads=(ViewPager)context.findViewById(R.id.viewpager_ads);
		imageCountView_pager=(ImageCountView)context.findViewById(R.id.imageCountView_pager);
		this.list=list;
		list_ads=new ArrayList<Fragment>();
		viewPagerAdapter=new MyViewPagerAdapter(fa, list_ads);
		viewpager_ads.setAdapter(viewPagerAdapter);
		viewpager_ads.setOnPageChangeListener(this);
	}
	
	public ViewPager getViewpager_ads() {
		return viewpager_ads;
	}

	public void initViewpagerData(final ViewpageResponse viewpageResponse){
		// Pages are rebuilt from scratch, so calling again replaces them all. A click callback
		// reaches only fragments built after setClickPostion.
		list_ads.clear();
		for (int i = 0; i < list.size(); i++) {
			MainPageAdsFragment f = new MainPageAdsFragment();
			if(clickPostion!=null){
				f.setClickPostion(clickPostion);
			}
			f.setViewpageResponse(viewpageResponse);
			f.setInfoMap(list.get(i));
			f.setPosition(i);
			list_ads.add(f);
		}
		viewPagerAdapter.notifyDataSetChanged();
		imageCountView_pager.setCountNum(list_ads.size());
		imageCountView_pager.setSelectOrder(0);
		currentIndex = 0;
		// Any earlier timer is cancelled so that two never advance the pager at once.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(isRecycle){
			timer = new Timer();
			// The first run is immediate. The timer thread posts to the indicator view so the page
			// changes happen on the UI thread. With 3 pages, the ticks show 0, 1, 2, 0 and so on.
			timer.schedule(new TimerTask() {
			    public void run() {
					if(!stop){
						if (list_ads.size() > 0) {
							imageCountView_pager.post(new Runnable() {
	
								@Override
								public void run() {
									imageCountView_pager.setSelectOrder(currentIndex);
									viewpager_ads.setCurrentItem(currentIndex);
									currentIndex++;
									if (currentIndex >= list_ads.size()) {
										currentIndex = 0;
									}
								}
							});
						}
					}
			    }
			}, 0, recycleTime);
		}
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	} 

	@Override
	public void onPageSelected(int position) {
		// After a swipe to page 2, the next tick shows page 2 again, then moves on to 0.
		currentIndex=position;
		imageCountView_pager.setSelectOrder(position);
		if(viewpageCurrentPostion!=null){
			viewpageCurrentPostion.getPositon(position);
		}
	} 

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	public void setClickPostion(ViewpageClickPostion clickPostion) {
		this.clickPostion = clickPostion;
	}

	public interface ViewpageClickPostion{
		public void getPositon(int position);
	}  
	
	public interface ViewpageResponse{
		public void getViewData(View view,int position);
	}
	
	public interface ViewpageCurrentPostion{
		public void getPositon(int position);
	}

}

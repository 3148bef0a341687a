/*
 * One page of the InitViewpager ad pager. It inflates an image item and hands the ImageView and
 * its page index to the ViewpageResponse so the caller can fill it. Taps are reported with that
 * index to the ViewpageClickPostion. The setters must be called before the view is created,
 * because onCreateView reads them once.
 */
package com.talletra;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelrerex.com.workutil.R;

import java.util.HashMap;
import java.util.Map;

public class MainPageAdsFragment extends Fragment implements View.OnClickListener{
	private Map<String,String> infoMap=new HashMap<String,String>();
	private InitViewpager.ViewpageClickPostion clickPostion;
	private int position;
	private boolean dapeiFlag=false;
	private ImageView imageView_ads_icon;
	private InitViewpager.ViewpageResponse viewpageResponse;
	public void setInfoMap(Map<String, String> infoMap) {
		this.infoMap = infoMap;
	}
	
	public void setDapeiFlag(boolean dapeiFlag){
		this.dapeiFlag=dapeiFlag;
	}

	public MainPageAdsFragment() {
	}
	
	public void setViewpageResponse(InitViewpager.ViewpageResponse viewpageResponse) {
		this.viewpageResponse = viewpageResponse;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.viewpager_item, null);
		initView(view);
		initData(view);
		return view;
	}

	public void initView(View view){
		imageView_ads_icon=(ImageView)view.findViewById(R.id.imageView_ads_icon);
		// The image is clickable only if a click callback was set before the view was created.
		if(clickPostion!=null){
			imageView_ads_icon.setOnClickListener(this);
		}
		if(viewpageResponse!=null){
			// The caller loads the image itself; this fragment only passes the view and its
			// position.
			viewpageResponse.getViewData(imageView_ads_icon, position);
		}
		
	}
	
	public void initData(View view){
		
	}

	@Override
	public void onClick(View v) {
		// Only the ad image is checked, and the report carries the index set through setPosition.
		if(v==imageView_ads_icon){
			if (clickPostion != null) {
				clickPostion.getPositon(position);
			}
		}
	}


	public interface onBigPic {
		
		int OnBigPic();
	}


	public void setPosition(int position) {
		this.position = position;
	}

	public void setClickPostion(InitViewpager.ViewpageClickPostion clickPostion) {
		this.clickPostion = clickPostion;
	}
	

}

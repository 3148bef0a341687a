/*
 * Shows two toggles whose states are saved as the strings "1" and "0" under the SPUtil keys "look"
 * and "download". initView registers listeners that save on every change. initData reads the saved
 * strings back and sets the toggles, so it relies on the toggles bound in initView. The back icon
 * switches MainActivity to tab 0.
 */
package com.mineno.cardboardvr.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.MainActivity;
import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.base.BaseFragment;
import com.mineno.cardboardvr.model.InitTitle;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private ToggleButton toggle_allowLook, toggle_allowDownLoad;
	private InitTitle initTitle;
	private MainActivity mainActivity;
	private String canLook = "";
	private String canDownLoad = "";
	
	public SettingFragment() {
		super(R.layout.fragment_setting);
	}

	@Override
	public void initView(View view) {
		initTitle(view);
		toggle_allowLook = (ToggleButton) view.findViewById(R.id.toggle_allowLook);
		toggle_allowDownLoad = (ToggleButton) view.findViewById(R.id.toggle_allowDownLoad);
		// Any change of state passes through here and is written at once, including a change made
		// by the setChecked calls in initData.
		toggle_allowLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if(isCheck){
                    //可以开启看
                    SPUtil.saveString(getActivity(), "look", "1");
                }else{
                    SPUtil.saveString(getActivity(), "look", "0");
                }
            }
        });
		toggle_allowDownLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if(isCheck){
                    SPUtil.saveString(getActivity(), "download", "1");
                }else{
                    SPUtil.saveString(getActivity(), "download", "0");
                }
            }
        });
	}

	@Override
	public void initData(View view) {
        mainActivity = (MainActivity) getActivity();
        canLook = SPUtil.getString(getActivity(), "look");
        canDownLoad = SPUtil.getString(getActivity(), "download");
        // The stored text decides the toggle. An empty string or "0" leaves it off, and anything
        // else, such as "1", turns it on; the same rule applies to canDownLoad below.
        if("".equals(canLook)){
            toggle_allowLook.setChecked(false);
        }else{
            if("0".equals(canLook)){
                toggle_allowLook.setChecked(false);
            }else{
                toggle_allowLook.setChecked(true);
            }
        }
        if("".equals(canDownLoad)){
            toggle_allowDownLoad.setChecked(false);
        }else{
            if("0".equals(canDownLoad)){
                toggle_allowDownLoad.setChecked(false);
            }else{
                toggle_allowDownLoad.setChecked(true);
            }
        }
	}

	public void initTitle(View view) {
		// The shared InitTitle is rebound to this fragment's title bar, and its back icon is wired
		// straight away, before another screen can rebind it.
		initTitle = InitTitle.getInstance();
		initTitle.initTitle(view, getResources().getString(R.string.app_name));
		initTitle.iv_leftBack.setImageResource(R.drawable.icon_back);
		initTitle.iv_leftBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_leftBack:
			// mainActivity is assigned only in initData, so a click before then does nothing.
			if (mainActivity != null) {
				mainActivity.setTabSellection(0);
			}
			break;

		default:
			break;
		}
	}

}

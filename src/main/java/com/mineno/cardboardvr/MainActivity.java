/*
 * Hosts three tabs, each backed by a fragment in R.id.main_content. A tab click calls
 * setTabSellection, which resets the look of every tab and hides all existing fragments. In the
 * same transaction it then adds the chosen fragment under its tag on first use, or shows it
 * otherwise. The tags let onCreate recover the fragments the manager restored, so the fields and
 * the manager agree after recreation. loadInfoList is static, so it lives as long as the process
 * and is shared by all instances.
 */
package com.mineno.cardboardvr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.base.other.SPUtil;
import com.mineno.cardboardvr.fragment.MyCacheFragment;
import com.mineno.cardboardvr.fragment.SettingFragment;
import com.mineno.cardboardvr.fragment.VrVideoListFragment;
import com.mineno.cardboardvr.model.DownLoadInfo;
import com.mineno.cardboardvr.model.VrVideoAllInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: a tab bar with the video list (0), my cache (1) and the settings (2). A tab's fragment
 * is added the first time it is chosen and only hidden or shown after that.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The running downloads, kept here by VrVideoInfoActivity so a download survives leaving the
     * details screen.
     */
    public static List<DownLoadInfo> loadInfoList = new ArrayList<DownLoadInfo>();

    /**
     * Tags by tab index. Their order must match the switch in setTabSellection and the lookups in
     * onCreate.
     */
    private static final String[] TAGS = {"videoList", "myCache", "setting"};

    private TextView tab_videoList, tab_myCache, tab_setting;
    private VrVideoListFragment videoListFragment;
    private MyCacheFragment myCacheFragment;
    private SettingFragment settingFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the manager, so they are looked up
        // rather than added a second time.
        if (savedInstanceState != null) {
            videoListFragment = (VrVideoListFragment) fragmentManager.findFragmentByTag(TAGS[0]);
            myCacheFragment = (MyCacheFragment) fragmentManager.findFragmentByTag(TAGS[1]);
            settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(TAGS[2]);
        }
        tab_videoList = (TextView) findViewById(R.id.tab_videoList);
        tab_myCache = (TextView) findViewById(R.id.tab_myCache);
        tab_setting = (TextView) findViewById(R.id.tab_setting);
        tab_videoList.setOnClickListener(this);
        tab_myCache.setOnClickListener(this);
        tab_setting.setOnClickListener(this);
        // Tab 0 opens even after recreation: the restored fragments are hidden and the video list
        // is shown.
        setTabSellection(0);
    }

    /**
     * The videos downloaded so far, read from "vrVideo" at each call; null while nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public List<VrVideoAllInfo> getLocalVideo() {
        // A stored object that is not a List fails this cast. A List of other items fails only
        // when an item is read as VrVideoAllInfo.
        return (List<VrVideoAllInfo>) SPUtil.getObjectFromShare(this, "vrVideo");
    }

    /**
     * Shows the tab's fragment and marks its button: 0 video list, 1 my cache, 2 settings.
     */
    public void setTabSellection(int index) {
        // Clearing every tab first leaves only the chosen one selected.
        resetTabs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The chosen fragment is hidden too, but its show, queued later in the same transaction,
        // wins.
        hideFragments(transaction);
        switch (index) {
            case 0:
                selectTab(tab_videoList);
                if (videoListFragment == null) {
                    videoListFragment = new VrVideoListFragment();
                    // This tag is what onCreate looks up after recreation.
                    transaction.add(R.id.main_content, videoListFragment, TAGS[0]);
                } else {
                    transaction.show(videoListFragment);
                }
                break;
            case 1:
                selectTab(tab_myCache);
                if (myCacheFragment == null) {
                    myCacheFragment = new MyCacheFragment();
                    transaction.add(R.id.main_content, myCacheFragment, TAGS[1]);
                } else {
                    transaction.show(myCacheFragment);
                }
                break;
            case 2:
                selectTab(tab_setting);
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.main_content, settingFragment, TAGS[2]);
                } else {
                    transaction.show(settingFragment);
                }
                break;

            // An index outside 0 to 2 leaves every tab unselected and every fragment hidden, yet
            // the transaction is still committed.
            default:
                break;
        }
        // commit runs the transaction later on the main thread, and it throws if the activity has
        // already saved its state.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        Fragment[] fragments = {videoListFragment, myCacheFragment, settingFragment};
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    private void resetTabs() {
        TextView[] tabs = {tab_videoList, tab_myCache, tab_setting};
        for (TextView tab : tabs) {
            tab.setSelected(false);
            tab.setTextColor(getResources().getColor(R.color.tab_normal));
        }
    }

    private void selectTab(TextView tab) {
        tab.setSelected(true);
        tab.setTextColor(getResources().getColor(R.color.tab_selected));
    }

    @Override
    public void onClick(View v) {
        // The ids map to tab indexes 0, 1 and 2, in the same order as TAGS.
        switch (v.getId()) {
            case R.id.tab_videoList:
                setTabSellection(0);
                break;
            case R.id.tab_myCache:
                setTabSellection(1);
                break;
            case R.id.tab_setting:
                setTabSellection(2);
                break;

            default:
                break;
        }
    }
}

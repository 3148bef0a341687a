/*
 * Lists the videos held in MainActivity.getLocalVideo() and opens LocalVrVideoActivity for the one
 * tapped. initView binds the title bar, the empty-state layout and the list. initData stores the
 * hosting MainActivity. onResume rebuilds the adapter from that activity's list each time the
 * fragment is shown. Tapping the back icon switches the host to tab 0.
 */
package com.mineno.cardboardvr.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mineno.cardboardvr.LocalVrVideoActivity;
import com.mineno.cardboardvr.MainActivity;
import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.adapter.VrVideoAdapter;
import com.mineno.cardboardvr.base.BaseFragment;
import com.mineno.cardboardvr.model.InitTitle;

public class MyCacheFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private InitTitle initTitle;
    private LinearLayout liner_no_video;
    private ListView list_localVideo;
    private MainActivity mainActivity;

    public MyCacheFragment() {
        super(R.layout.fragment_my_cache);
    }

    @Override
    public void initView(View view) {
        initTitle(view);
        liner_no_video = (LinearLayout) view.findViewById(R.id.liner_no_video);
        list_localVideo = (ListView) view.findViewById(R.id.list_localVideo);
        list_localVideo.setOnItemClickListener(this);
    }

    @Override
    public void initData(View view) {
        // Every later step reads the shared video list through this reference. initList
        // dereferences it without a check, so initData has to run before the first onResume.
        this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up any change the host made to its list while this fragment was
        // hidden.
        initList();
    }

    public void initList() {
        // A null list leaves both the adapter and the empty-state layout as they were. An empty
        // list shows the empty-state layout and still installs an empty adapter.
        if (mainActivity.getLocalVideo() != null) {
            if (mainActivity.getLocalVideo().size() != 0) {
                liner_no_video.setVisibility(View.GONE);
            } else {
                liner_no_video.setVisibility(View.VISIBLE);
            }
            // Each call replaces the old adapter with a new one, built over the same list object
            // that onItemClick indexes.
            VrVideoAdapter adapter = new VrVideoAdapter(
                    mainActivity.getLocalVideo(), mainActivity, list_localVideo);
            list_localVideo.setAdapter(adapter);
        }
    }

    public void initTitle(View view) {
        // InitTitle is one shared instance, so its view fields are rebound to this fragment's
        // title bar here and used at once, before another screen rebinds them.
        initTitle = InitTitle.getInstance();
        initTitle.initTitle(view, getResources().getString(R.string.app_name));
        initTitle.iv_leftBack.setImageResource(R.drawable.icon_back);
        initTitle.iv_leftBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_leftBack:
                if (mainActivity != null) {
                    mainActivity.setTabSellection(0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), LocalVrVideoActivity.class);
        // The position indexes the host's list directly, which matches the adapter built over that
        // list. The receiving activity must read the same four keys, and videoInfo carries the
        // language JSON text.
        intent.putExtra("list_photo_url", mainActivity.getLocalVideo().get(position).getList_photo_url());
        intent.putExtra("videoInfo", mainActivity.getLocalVideo().get(position).getLanguageStr());
        intent.putExtra("videoDownLoadUrl", mainActivity.getLocalVideo().get(position).getVideoDownLoadUrl());
        intent.putExtra("LANGUAGE", mainActivity.getLocalVideo().get(position).getLANGUAGE());
        startActivity(intent);
    }

}

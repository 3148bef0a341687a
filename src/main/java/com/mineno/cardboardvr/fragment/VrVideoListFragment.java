/*
 * Shows the server's video catalogue in a pull-to-refresh list. initView builds the adapter and
 * RefreshListView around the same videoList and turns off pulling up. initData starts the first
 * load, and pulling down repeats it. loadVideoList turns the response into VrVideoAllInfo entries
 * and passes them on only if the whole array parses; otherwise it shows tv_loadFailed. A tap reads
 * the entry at its position in videoList and starts VrVideoInfoActivity with it.
 */
package com.mineno.cardboardvr.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.customView.RefreshListView;
import com.base.netUtil.ApiNewPostService;
import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.VrVideoInfoActivity;
import com.mineno.cardboardvr.adapter.VrVideoAdapter;
import com.mineno.cardboardvr.base.BaseFragment;
import com.mineno.cardboardvr.model.InitTitle;
import com.mineno.cardboardvr.model.VrVideoAllInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表: the catalogue of the video server (the video_server_url setting), a JSON array of
 * videos. Pulling the list down loads it again; a tap opens the video's details.
 */
public class VrVideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.PullEvent {

    private InitTitle initTitle;
    private TextView tv_loadFailed;
    private RefreshListView refreshListView;
    /**
     * The list the adapter shows; RefreshListView refills it in place on each load.
     */
    private List<VrVideoAllInfo> videoList = new ArrayList<VrVideoAllInfo>();

    public VrVideoListFragment() {
        super(R.layout.fragment_video_list);
    }

    @Override
    public void initView(View view) {
        initTitle = InitTitle.getInstance();
        initTitle.initTitle(view, getResources().getString(R.string.app_name));
        tv_loadFailed = (TextView) view.findViewById(R.id.tv_loadFailed);
        ListView listView = (ListView) view.findViewById(R.id.listView_pull);
        VrVideoAdapter adapter = new VrVideoAdapter(videoList, getActivity(), listView);
        refreshListView = new RefreshListView(view, getActivity(), this, videoList, adapter, this, null);
        // The catalogue comes whole, so there is no next page to pull up for.
        refreshListView.setUpPullState(false);
    }

    @Override
    public void initData(View view) {
        loadVideoList();
    }

    /**
     * GETs the catalogue. On failure (-100 offline, -200 otherwise) the list keeps what it showed
     * and the failure text appears until a later load succeeds.
     */
    public void loadVideoList() {
        ApiNewPostService service = new ApiNewPostService(new HashMap<String, String>(), null,
                new ApiNewPostService.OnCallBackForResponse() {

                    @Override
                    public void onSuccess(String response) {
                        // Entries go into a new list first, so a parse error part way through
                        // leaves the shown list untouched.
                        List<VrVideoAllInfo> list = new ArrayList<VrVideoAllInfo>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                VrVideoAllInfo info = new VrVideoAllInfo();
                                // A JSON error in any element, such as one that is not an object,
                                // abandons the whole response.
                                info.setData(jsonArray.getJSONObject(i));
                                list.add(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The message shows while the earlier entries stay on screen.
                            tv_loadFailed.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The message is hidden only after a complete parse, so the first good
                        // load clears an earlier failure.
                        tv_loadFailed.setVisibility(View.GONE);
                        refreshListView.initListView(list);
                    }

                    @Override
                    public void onFail(int number) {
                        // Both failure codes show the same message and leave the list as it was.
                        tv_loadFailed.setVisibility(View.VISIBLE);
                    }
                });
        // A fresh service is built for every load, with empty parameters, and the url comes from
        // the string resources.
        service.execute(getResources().getString(R.string.video_server_url));
    }

    @Override
    public void refreshEvent() {
        // A pull runs the same load as the first display.
        loadVideoList();
    }

    @Override
    public void loadMoreEvent() {
        // Pulling up is switched off in initView.
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VrVideoInfoActivity.class);
        // "videoInfo" is the text of the whole "language" array; the details screen picks the
        // language itself.
        intent.putExtra("videoInfo", videoList.get(position).getLanguageStr());
        intent.putExtra("listUrl", videoList.get(position).getList_photo_url());
        intent.putExtra("position", position);
        startActivity(intent);
    }
}

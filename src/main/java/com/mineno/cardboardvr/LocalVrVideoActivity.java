/*
 * Shows the details of a downloaded VR video in the language chosen by LANGUAGE, and lets the user
 * play or delete the local file. The intent extras, or the saved state after recreation, supply a
 * JSON array of per-language details, the download URL and a cover image URL. initData parses the
 * array, fills the views and checks whether the video folder holds the file named from the URL.
 * Playing starts PlayVrVideoActivity with the file path and share details. Deleting removes the
 * file and its entry from the list saved under "vrVideo".
 */
package com.mineno.cardboardvr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.other.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mineno.cardboardvr.base.BaseActivity;
import com.mineno.cardboardvr.constance.Constant;
import com.mineno.cardboardvr.model.InitTitle;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.model.VrVideoAllInfo;
import com.mineno.cardboardvr.model.VrVideoLanguage;
import com.mineno.cardboardvr.utils.MD5Test;
import com.mineno.cardboardvr.utils.OptionsUtils;
import com.mineno.cardboardvr.utils.ReadFileVideoNameUtils;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 观看本地视频
 */
public class LocalVrVideoActivity extends BaseActivity implements View.OnClickListener {
    private InitTitle initTitle;
    private ImageView iv_videoIcon;
    private TextView tv_videoTitle;
    private TextView tv_videoDes;
    private LinearLayout liner_watchLocal;
    private String videoInfo; //视频详情
    private List<VrVideoLanguage> infolist;
    private final int CHINESE = 0;
    private final int ENGLISH = 1;
    /**
     * Names of the files found in the video folder; getVideoName replaces it with a fresh listing.
     */
    private Vector<String> vecFile = new Vector<String>();
    private String videoDownUrl; //视频下载链接
    private String videoName;
    /**
     * Default only; initData replaces it with the last dot-separated piece of the download URL.
     */
    private String extension = "mp4";
    private boolean hasVideo = false; //本地是否存在该视频
    private TextView tv_videocopyright; //视频的版权信息
    private int LANGUAGE = 0; //0为中文，1为英文
    private String list_photo_url = ""; //视频详情页面的视频封面图片船体过来
    public LocalVrVideoActivity() {
        super(R.layout.activity_local_vr_video);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        videoInfo = getIntent().getStringExtra("videoInfo");
        videoDownUrl = getIntent().getStringExtra("videoDownLoadUrl");
        list_photo_url = getIntent().getStringExtra("list_photo_url");
        LANGUAGE = getIntent().getIntExtra("LANGUAGE", 0);
        // Restored state takes precedence over the intent extras. It uses the same four keys that
        // onSaveInstanceState writes.
        if(savedInstanceState != null){
            videoInfo = savedInstanceState.getString("videoInfo");
            videoDownUrl = savedInstanceState.getString("videoDownLoadUrl");
            list_photo_url = savedInstanceState.getString("list_photo_url");
            LANGUAGE = savedInstanceState.getInt("LANGUAGE",0);
        }
        initTitle();
        iv_videoIcon = (ImageView) findViewById(R.id.iv_videoIcon);
        tv_videoTitle = (TextView) findViewById(R.id.tv_videoTitle);
        tv_videoDes = (TextView) findViewById(R.id.tv_videoDes);
        tv_videocopyright = (TextView) findViewById(R.id.tv_videocopyright);
        liner_watchLocal = (LinearLayout) findViewById(R.id.liner_watchLocal);
        liner_watchLocal.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("videoInfo",videoInfo);
        outState.putString("videoDownLoadUrl",videoDownUrl);
        outState.putString("list_photo_url",list_photo_url);
        outState.putInt("LANGUAGE",LANGUAGE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initData() {
        // The dot is escaped because split takes a regex. For ".../clip.mp4" the last piece is
        // "mp4"; a URL with no dot yields the whole URL.
        String extensionArray[] = videoDownUrl.split("\\."); //获取视频的扩展名
        extension =  extensionArray[extensionArray.length-1];
        infolist = setLanguageData();
        // Without the details of the language there is nothing to show.
        if (infolist.size() <= LANGUAGE) {
            finish();
            return;
        }
        setUiData(LANGUAGE);
        getVideoName();
    }

    public void initTitle() {
        initTitle = InitTitle.getInstance();
        initTitle.initTitle(this, getResources().getString(R.string.app_name));
        initTitle.iv_leftBack.setImageResource(R.drawable.icon_back);
        initTitle.iv_rightMenu.setImageResource(R.drawable.icon_delete);
        initTitle.iv_leftBack.setOnClickListener(this);
        initTitle.iv_rightMenu.setOnClickListener(this);
    }

    /**
     * 数据转换
     */
    public List<VrVideoLanguage> setLanguageData() {
        List<VrVideoLanguage> list = new ArrayList<>();
        JSONArray languageArr = new JSONArray();
        try {
            // videoInfo must be a JSON array with one entry per language, in the order CHINESE,
            // ENGLISH. A missing or invalid one gives no entries.
            if (videoInfo != null) {
                languageArr = new JSONArray(videoInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An entry whose object cannot be read is still added, as a blank VrVideoLanguage. This
        // keeps list positions equal to array positions, so LANGUAGE indexes the right entry.
        for (int i = 0; i < languageArr.length(); i++) {
            VrVideoLanguage info = new VrVideoLanguage();
            try {
                info.setData(languageArr.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(info);
        }
        return list;
    }

    /**
     * 获取本地视频的名字，以便与服务器返回来的视频的名字对比
     */
    public void getVideoName() {
        // The folder is created if absent so that the listing below reads an existing directory.
        final File videoFile = new File(Constant.DIR_VIDEO);
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        vecFile = ReadFileVideoNameUtils.GetVideoFileName(Constant.DIR_VIDEO);
        try {
            // The expected local name is MD5Test.code(url, 16) followed by "." and the extension,
            // for example code(url, 16) + ".mp4". Only an exact match in the listing sets hasVideo
            // and videoName. If hashing throws, hasVideo keeps its previous value, which starts as
            // false.
            if (vecFile.contains(MD5Test.code(videoDownUrl, 16) + "."+extension)) {
                hasVideo = true;
                videoName = MD5Test.code(videoDownUrl, 16)+ "."+extension;
            } else {
                hasVideo = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is a language index. initData checks that it is inside infolist before calling
     * this.
     */
    public void setUiData(int position){
        ImageLoader.getInstance().displayImage(infolist.get(position).getTitle_photo_url(), iv_videoIcon, OptionsUtils
                .getOptions(R.drawable.icon_video_default));
        tv_videoTitle.setText(infolist.get(position).getTitle());
        tv_videoDes.setText(infolist.get(position).getDescription());
        tv_videocopyright.setText(infolist.get(position).getCopyright());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_watchLocal: //观看
                // If getVideoName found no matching file, tapping does nothing.
                if (hasVideo) {
                    //直接播放本地的视频文件
                    ShareInfo info = new ShareInfo();
                    info.setShareUrl(infolist.get(LANGUAGE).getSharing_link());
                    info.setShareTitle(infolist.get(LANGUAGE).getTitle());
                    info.setShareContent(infolist.get(LANGUAGE).getDescription());
                    // The share icon is the cover passed in from the details page, not the
                    // per-language title photo shown above.
                    info.setShareIcon(list_photo_url);
                    Intent intent = new Intent();
                    intent.setClass(this, PlayVrVideoActivity.class);
                    // The path is the video folder, "/" and the name that getVideoName matched.
                    intent.putExtra("videoUrl", new File(Constant.DIR_VIDEO) + "/" + videoName);
                    intent.putExtra("shareInfo",info);
                    startActivity(intent);
                }
                break;

            case R.id.iv_leftBack:
                finish();
                break;
            case R.id.iv_rightMenu:
                // This listener runs when the user confirms in the popup anchored to the delete
                // icon. The file is deleted before the saved list is searched.
                VrPopuWindow.deleteLocal(this, R.id.iv_rightMenu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File f = new File(new File(Constant.DIR_VIDEO) + "/" +videoName);
                        f.delete();
                        // 同时删除已保存的视频记录
                        List<VrVideoAllInfo> infoList = (List<VrVideoAllInfo>) SPUtil.getObjectFromShare(LocalVrVideoActivity.this, "vrVideo");
                        // The loop stops at the first entry whose download URL equals this
                        // video's. Saving the shortened list, closing the popup and finishing the
                        // screen happen only when such an entry is found.
                        for (int i = 0; i < infoList.size(); i++) {
                            if (videoDownUrl.equals(infoList.get(i).getVideoDownLoadUrl())) {
                                infoList.remove(infoList.get(i));
                                SPUtil.saveObjectToShare(LocalVrVideoActivity.this, "vrVideo", infoList);
                                VrPopuWindow.dismiss();
                                finish();
                                break;
                            }
                        }
                    }
                });
                break;
        }
    }
}

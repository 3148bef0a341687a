/*
 * Shows one VR video in a Chinese or an English variant and lets the user switch language, stream
 * it, download it, or play the downloaded copy. The video data arrives as a JSON array string in
 * the "videoInfo" extra (or from saved state) and is parsed into one entry per language, and the
 * LANGUAGE field indexes that list. setUiData fills the views, picks the MP4 download and M3U8
 * play URLs, checks whether the file already exists in Constant.DIR_VIDEO, then initDownLoad
 * checks download state on a background thread. Downloads run as a DownloadTask registered in
 * MainActivity.loadInfoList, report progress to the main thread through UIHandler, and when
 * finished add the video to the "vrVideo" shared-preference list.
 */
package com.mineno.cardboardvr;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.other.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.mineno.cardboardvr.base.BaseActivity;
import com.mineno.cardboardvr.constance.Constant;
import com.mineno.cardboardvr.download.DownloadProgressListener;
import com.mineno.cardboardvr.download.FileDownloader;
import com.mineno.cardboardvr.model.DownLoadInfo;
import com.mineno.cardboardvr.model.InitTitle;
import com.mineno.cardboardvr.model.ShareInfo;
import com.mineno.cardboardvr.model.VrVideoAllInfo;
import com.mineno.cardboardvr.model.VrVideoFormat;
import com.mineno.cardboardvr.model.VrVideoLanguage;
import com.mineno.cardboardvr.model.VrVideoResolution;
import com.mineno.cardboardvr.utils.DownLoadNotificationHelper;
import com.mineno.cardboardvr.utils.MD5Test;
import com.mineno.cardboardvr.utils.NetworkUtils;
import com.mineno.cardboardvr.utils.OptionsUtils;
import com.mineno.cardboardvr.utils.ReadFileVideoNameUtils;
import com.mineno.cardboardvr.utils.ScreenUtils;
import com.mineno.cardboardvr.utils.ShareVideoOnClickListener;
import com.mineno.cardboardvr.widgets.FlowLayout;
import com.mineno.cardboardvr.widgets.VrPopuWindow;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class VrVideoInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_chinese, iv_english;
	private LinearLayout liner_watch_online, liner_downLoad, liner_watchLocal;
	private FlowLayout flowLayout;
	private ImageView iv_videoIcon, iv_advertice, iv_downLoad;
	private TextView tv_videoDes, tv_videocopyright, tv_download, tv_playOnline, tv_watchLoacl;
	private List<VrVideoLanguage> infolist;
	private InitTitle initTitle;

	/**
	 * Replaced in setUiData by the last dot-separated segment of the download URL, and used in the
	 * local file name.
	 */
	private String extension = "mp4";// 设置下载的视频格式
	private File videoFile;
	/**
	 * Total size in bytes from the loader in initDownLoad; UIHandler divides by it for the
	 * percentage and compares against it to detect completion.
	 */
	private int fileSize = 0;
	/**
	 * Percent-encoded form of videoDownLoadUrl built in initDownLoad; stays empty when the
	 * download URL is empty.
	 */
	private String url = "";
	private DownloadTask task;

	/**
	 * File names found in the video directory, refreshed by getVideoName.
	 */
	private Vector<String> vecFile = new Vector<String>();

	// 下载进度
	private static final int PROCESSING = 1;
	// 下载失败
	private static final int FAILURE = -1;

	/**
	 * Created on the activity's thread, so messages posted from the download thread are handled
	 * where views may be touched.
	 */
	private Handler handler = new UIHandler();

	// 下载进度
	private LinearLayout liner_downLoading;
	private ImageView iv_download_pause;
	private TextView tv_percent;
	private TextView tv_videoSize;

	private String videoDownLoadUrl = "";
	private String videoPlayUrl = "";
	private String videoName;
	private List<VrVideoAllInfo> videoList;
	/**
	 * True when a file with this video's hashed name already exists in the video directory.
	 */
	private boolean hasVideo = false;

	private DownLoadNotificationHelper notificationHelper;
	private LinearLayout liner_banner;
	private TextView text_banner_title, text_banner_dsc;

	private ShareVideoOnClickListener shareVideoOnClickListener;
	ClipboardManager myClipboard;

	private String videoInfo;
	private String listUrl;
	/**
	 * Comes from the "position" extra and is used only to derive the notification id in
	 * download().
	 */
	private int videoId;

	public VrVideoInfoActivity() {
		super(R.layout.activity_vr_video_info);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		liner_banner = (LinearLayout) findViewById(R.id.liner_banner);
		text_banner_title = (TextView) findViewById(R.id.text_banner_title);
		text_banner_dsc = (TextView) findViewById(R.id.text_banner_dsc);
		// The stored "isZh" string must be exactly "true" to start in Chinese; anything else,
		// including a missing value, starts in English.
		boolean isZh = "true".equals(SPUtil.getString(this, "isZh"));
		if (isZh) {
			LANGUAGE = CHINESE;
			liner_banner.setVisibility(View.VISIBLE);
		} else {
			LANGUAGE = ENGLISH;
			liner_banner.setVisibility(View.GONE);
		}
		initTitle();
		videoInfo = getIntent().getStringExtra("videoInfo");
		listUrl = getIntent().getStringExtra("listUrl");
		videoId = getIntent().getIntExtra("position", 0);
		Log.i("---DDD->", "videoInfo:" + videoInfo);
		// Saved state overrides the intent extras, so a recreated activity shows the same video.
		if (savedInstanceState != null) {
			videoInfo = savedInstanceState.getString("videoInfo");
			listUrl = savedInstanceState.getString("listUrl");
			videoId = savedInstanceState.getInt("position");
		}

		// Must run after videoInfo is assigned, because it parses that string.
		infolist = setLanguageData();

		iv_videoIcon = (ImageView) findViewById(R.id.iv_videoIcon);
		iv_chinese = (ImageView) findViewById(R.id.iv_chinese);
		iv_english = (ImageView) findViewById(R.id.iv_english);
		tv_videoDes = (TextView) findViewById(R.id.tv_videoDes);
		flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
		tv_videocopyright = (TextView) findViewById(R.id.tv_videocopyright);
		liner_watch_online = (LinearLayout) findViewById(R.id.liner_watch_online);
		liner_downLoad = (LinearLayout) findViewById(R.id.liner_downLoad);

		liner_downLoading = (LinearLayout) findViewById(R.id.liner_downLoading);
		liner_watchLocal = (LinearLayout) findViewById(R.id.liner_watchLocal);
		iv_download_pause = (ImageView) findViewById(R.id.iv_download_pause);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		tv_videoSize = (TextView) findViewById(R.id.tv_videoSize);

		iv_advertice = (ImageView) findViewById(R.id.iv_advertice);
		iv_downLoad = (ImageView) findViewById(R.id.iv_downLoad);
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_playOnline = (TextView) findViewById(R.id.tv_playOnline);
		tv_watchLoacl = (TextView) findViewById(R.id.tv_watchLoacl);

		int width = ScreenUtils.getWidth(this);
		// Keeps a 75:42 aspect, e.g. width 1080 gives 1080*42/75 = 604 after integer division.
		int height = width * 42 / 75;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		iv_videoIcon.setLayoutParams(params);

		iv_chinese.setOnClickListener(this);
		iv_english.setOnClickListener(this);
		liner_watch_online.setOnClickListener(this);
		liner_downLoad.setOnClickListener(this);
		iv_download_pause.setOnClickListener(this);
		liner_watchLocal.setOnClickListener(this);
		iv_advertice.setOnClickListener(this);
		// Stays disabled until the background check in initDownLoad finishes and enables it.
		liner_downLoad.setEnabled(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("videoInfo", videoInfo);
		outState.putString("listUrl", listUrl);
		outState.putInt("position", videoId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initData() {
		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// May be null when nothing was saved yet; UIHandler creates the list in that case.
		videoList = (List<VrVideoAllInfo>) SPUtil.getObjectFromShare(this, "vrVideo");
		shareVideoOnClickListener = new ShareVideoOnClickListener(this);
		// Without the details of the language there is nothing to show.
		if (infolist.size() <= LANGUAGE) {
			// For example, with one parsed entry and the English index 1, size 1 <= 1 closes the
			// screen before any view is filled.
			finish();
			return;
		}
		setUiData(LANGUAGE);
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitle() {
		initTitle = InitTitle.getInstance();
		initTitle.initTitle(this, getResources().getString(R.string.app_name));
		initTitle.iv_leftBack.setImageResource(R.drawable.icon_back);
		initTitle.iv_rightMenu.setImageResource(R.drawable.icon_share);
		initTitle.iv_leftBack.setOnClickListener(this);
		initTitle.iv_rightMenu.setOnClickListener(this);
	}

	private final String MP4 = "MP4";
	private final String M3U8 = "M3U8";
	private final String downCode = "FHD";
	private final String playCode = "FHD";

	public void setVideoUrl(int LANGUAGE) {
		// Each MP4 format with an FHD resolution sets the download URL, and each M3U8 format with
		// an FHD resolution sets the play URL; a later match overwrites an earlier one.
		List<VrVideoFormat> formatList = infolist.get(LANGUAGE).getFormatList();
		for (int i = 0; i < formatList.size(); i++) {
			// ---------------------------------视频的MP4格式---------------------------
			if (MP4.equals(formatList.get(i).getFormat())) {
				List<VrVideoResolution> resolutionList = formatList.get(i).getResolutionList();
				for (int j = 0; j < resolutionList.size(); j++) {
					if (downCode.equals(resolutionList.get(j).getCode())) {
						videoDownLoadUrl = resolutionList.get(j).getUrl();
					}
				}
			}
			// ----------------------------视频的M3U8格式----------------------------

			if (M3U8.equals(formatList.get(i).getFormat())) {
				List<VrVideoResolution> resolutionList = formatList.get(i).getResolutionList();
				for (int j = 0; j < resolutionList.size(); j++) {
					if (playCode.equals(resolutionList.get(j).getCode())) {
						videoPlayUrl = resolutionList.get(j).getUrl();
					}
				}
			}

		}
	}

	/**
	 * These values are list indexes, so they depend on the order of the JSON elements.
	 */
	private final int CHINESE = 0;
	private final int ENGLISH = 1;
	private int LANGUAGE = 0;

	public void setUiData(int LANGUAGE) {
		tv_percent.setText("");
		liner_downLoad.setVisibility(View.VISIBLE);
		liner_downLoading.setVisibility(View.GONE);
		liner_watchLocal.setVisibility(View.GONE);
		tv_download.setVisibility(View.VISIBLE);
		// Both language buttons stay disabled until initDownLoad's thread re-enables the
		// unselected one, so the language cannot change while the check runs.
		iv_chinese.setEnabled(false);
		iv_english.setEnabled(false);
		if (LANGUAGE == CHINESE) {
			iv_chinese.setImageResource(R.drawable.icon_chinese_choose);
			iv_english.setImageResource(R.drawable.icon_english_no_choose);

			tv_download.setText(getResources().getString(R.string.download_cn));
			tv_playOnline.setText(getResources().getString(R.string.watch_online_cn));
			tv_watchLoacl.setText(getResources().getString(R.string.play_local_video_cn));

			iv_advertice.setVisibility(View.VISIBLE);
			liner_banner.setVisibility(View.VISIBLE);
			text_banner_title.setText(infolist.get(LANGUAGE).getBooking_banner_title());
			text_banner_dsc.setText(infolist.get(LANGUAGE).getBooking_banner_description());
		} else if (LANGUAGE == ENGLISH) {
			liner_banner.setVisibility(View.GONE);
			iv_chinese.setImageResource(R.drawable.icon_chinese_no_choose);
			iv_english.setImageResource(R.drawable.icon_english_choose);
			tv_download.setText(getResources().getString(R.string.download_en));
			tv_playOnline.setText(getResources().getString(R.string.watch_online_en));
			tv_watchLoacl.setText(getResources().getString(R.string.play_local_video_en));
			iv_advertice.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(infolist.get(LANGUAGE).getTitle_photo_url(),
				iv_videoIcon, OptionsUtils.getOptions(R.drawable.icon_video_default));
		ImageLoader.getInstance().displayImage(infolist.get(LANGUAGE).getBooking_banner_photo_url(),
				iv_advertice, OptionsUtils.getOptions(R.drawable.icon_video_default));
		tv_videoDes.setText(infolist.get(LANGUAGE).getDescription());
		tv_videocopyright.setText(infolist.get(LANGUAGE).getCopyright());

		
		if("mineno".equals(infolist.get(LANGUAGE).getCopyright().trim())){
			tv_videocopyright.setVisibility(View.GONE);
		}else {
			tv_videocopyright.setVisibility(View.VISIBLE);
		}
		
		
		
		JSONArray array = infolist.get(LANGUAGE).getTags();
		// Clears tags from the previously shown language before adding the current ones.
		flowLayout.removeAllViews();
		for (int i = 0; i < array.length(); i++) {
			// Each tag becomes a single-line TextView 25dp high with 10dp side margins and
			// padding; a tag that fails to read is still added with empty text.
			int height = ScreenUtils.dipToPx(this, 25);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
			/**** 设置外部控件的边距 ***/
			lp.setMargins(ScreenUtils.dipToPx(this, 10), 0, ScreenUtils.dipToPx(this, 10), 0);
			TextView tv = new TextView(this);
			/*** 设置内部控件的边距 ***/
			tv.setPadding(ScreenUtils.dipToPx(this, 10), 0, ScreenUtils.dipToPx(this, 10), 0);
			tv.setTextColor(getResources().getColor(R.color.share_color));// 字体颜色
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);// 字体大小
			try {
				tv.setText(array.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tv.setGravity(Gravity.CENTER_VERTICAL);// 设置垂直居中
			tv.setLines(1);
			tv.setBackgroundResource(R.drawable.text_shape_stroke);
			flowLayout.addView(tv, lp);
		}

		// Any running download is stopped before the URL and file name fields change, because
		// DownloadTask reads those fields.
		if (task != null) {
			task.exit();
		}

		// The order matters: the URLs must be set before the extension is split from them,
		// getVideoName needs both to build the file name, and initDownLoad relies on hasVideo. For
		// example, ".../clip.mp4" gives "mp4", and an empty URL gives "".
		setVideoUrl(this.LANGUAGE);
		String[] extensionArray = videoDownLoadUrl.split("\\.");
		extension = extensionArray[extensionArray.length - 1];
		getVideoName();
		initDownLoad(LANGUAGE);
	}

	/**
	 * 读取视频目录下的文件名，判断当前视频是否已存在
	 */
	public void getVideoName() {

		// 文件保存的路径
		File videoFile = new File(Constant.DIR_VIDEO);
		if (!videoFile.exists()) {
			videoFile.mkdirs();
		}

		vecFile = ReadFileVideoNameUtils.GetVideoFileName(Constant.DIR_VIDEO);
		try {
			// The file name is MD5Test.code of the download URL with length argument 16, plus "."
			// and the extension, matching the name used by initDownLoad and DownloadTask; if an
			// exception is thrown, hasVideo keeps its previous value.
			if (vecFile.contains(MD5Test.code(videoDownLoadUrl, 16) + "." + extension)) {
				hasVideo = true;
			} else {
				hasVideo = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initDownLoad(final int LANGUAGE) {

		try {
			// The same hashed name that getVideoName checks, so a finished download is recognised
			// on the next visit.
			videoName = MD5Test.code(videoDownLoadUrl, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			url = URLEncoder.encode(videoDownLoadUrl, "utf-8").replaceAll("\\+", "%20");
			url = url.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 文件保存的路径
		videoFile = new File(Constant.DIR_VIDEO);
		if (!videoFile.exists()) {
			videoFile.mkdirs();
		}

		// 在新线程中检查本地下载状态
		new Thread(new Runnable() {
			public void run() {
				// With no download URL, only the other language button is re-enabled and the
				// download button stays disabled.
				if ("".equals(url)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (LANGUAGE == CHINESE) {
								iv_chinese.setEnabled(false);
								iv_english.setEnabled(true);
							} else if (LANGUAGE == ENGLISH) {
								iv_chinese.setEnabled(true);
								iv_english.setEnabled(false);
							}
						}
					});
				} else {
					// Created here only to read the downloaded and total sizes for the status
					// display.
					final FileDownloader loader = new FileDownloader(getApplicationContext(), url, videoFile,
							videoName + "." + extension, 3);

					if (hasVideo) {
						// An existing file with no recorded downloaded size is treated as finished
						// and offered for local playback.
						if (loader.getDownloadSize() == 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									liner_downLoad.setVisibility(View.GONE);
									liner_downLoading.setVisibility(View.GONE);
									liner_watchLocal.setVisibility(View.VISIBLE);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 视频正在下载
									Log.i("--DDD-->", "MainActivity.loadInfoList:" + MainActivity.loadInfoList.toString());
									// A partial download whose URL is in loadInfoList has its task
									// stopped and restarted through download(), so progress
									// reaches this screen. Otherwise the stored percentage is
									// shown.
									boolean downLoad = false;
									for (int i = 0; i < MainActivity.loadInfoList.size(); i++) {
										if (videoDownLoadUrl.equals(MainActivity.loadInfoList.get(i).downUrl)) {
											downLoad = true;
											MainActivity.loadInfoList.get(i).downloadTask.exit();
										}
									}
									if (downLoad) {
										download();
									} else {
										int process = loader.getDownloadSize();
										int all = loader.getFileSize();
										// For example, 50 of 200 gives 25.0; the value is then
										// rounded half up to one decimal, so 33.333 becomes 33.3.
										float percent = (((float) process / all) * 100);
										BigDecimal b = new BigDecimal(percent);
										float fi = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
										tv_download.setVisibility(View.GONE);
										tv_videoSize.setText(fi + "%");
										iv_downLoad.setImageResource(R.drawable.icon_playloacl);

									}
								}
							});
						}
						runOnUiThread(new Runnable() {
							public void run() {
								if (LANGUAGE == CHINESE) {
									iv_chinese.setEnabled(false);
									iv_english.setEnabled(true);
								} else if (LANGUAGE == ENGLISH) {
									iv_chinese.setEnabled(true);
									iv_english.setEnabled(false);
								}
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								liner_downLoad.setVisibility(View.VISIBLE);
								liner_downLoading.setVisibility(View.GONE);
								liner_watchLocal.setVisibility(View.GONE);
							}
						});

						runOnUiThread(new Runnable() {
							public void run() {
								if (LANGUAGE == CHINESE) {
									iv_chinese.setEnabled(false);
									iv_english.setEnabled(true);

								} else if (LANGUAGE == ENGLISH) {
									iv_chinese.setEnabled(true);
									iv_english.setEnabled(false);

								}

							}

						});
					}

					// Read on the background thread and later used by UIHandler.
					fileSize = loader.getFileSize();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (loader.getDownloadSize() == 0) {
								DecimalFormat df = new DecimalFormat("#");
								// Integer division gives whole megabytes, e.g. 5,500,000 /
								// 1,048,576 = 5, shown as "(5M)".
								String size = df.format(fileSize / (1024 * 1024)) + "M";
								tv_videoSize.setText("(" + size + ")");
								iv_downLoad.setImageResource(R.drawable.icon_download_white);
							}
							// The download button is enabled whatever state was found.
							liner_downLoad.setEnabled(true);
						}
					});

				}
			}
		}).start();

	}

	/**
	 * One VrVideoLanguage is built per JSON element, and element order defines the LANGUAGE index.
	 * An element that fails to parse is still added; a missing or invalid array gives no elements.
	 */
	public List<VrVideoLanguage> setLanguageData() {
		List<VrVideoLanguage> list = new ArrayList<VrVideoLanguage>();
		JSONArray languageArr = new JSONArray();
		try {
			if (videoInfo != null) {
				// A null string leaves the array empty, so initData then closes the screen.
				languageArr = new JSONArray(videoInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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

	@Override
	public void onClick(View v) {
		// The share data is rebuilt from the current language entry on every click, before the
		// view id is checked.
		Intent intent = new Intent();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareUrl(infolist.get(LANGUAGE).getSharing_link());
		shareInfo.setShareTitle(infolist.get(LANGUAGE).getTitle());
		shareInfo.setShareContent(infolist.get(LANGUAGE).getDescription());
		shareInfo.setShareIcon(listUrl);
		switch (v.getId()) {

		case R.id.liner_watchLocal:
			intent.setClass(VrVideoInfoActivity.this, PlayVrVideoActivity.class);
			// The path uses the same directory, hashed name and extension that the downloader
			// writes to.
			intent.putExtra("videoUrl", videoFile + "/" + videoName + "." + extension);
			intent.putExtra("shareInfo", shareInfo);
			startActivity(intent);
			break;

		case R.id.iv_chinese:
			LANGUAGE = CHINESE;
			setUiData(LANGUAGE);
			break;

		case R.id.iv_english:
			LANGUAGE = ENGLISH;
			setUiData(LANGUAGE);
			break;

		case R.id.liner_downLoad:
			// No network blocks the download with an error toast.
			if (NetworkUtils.getNetWorkType(this) == NetworkUtils.NETWORKTYPE_INVALID) {
				Toast.makeText(VrVideoInfoActivity.this, getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				break;
			}

			String canDownLoad = SPUtil.getString(this, "download");
			// Unless the "download" preference is "1", downloading proceeds only on Wi-Fi.
			// Otherwise a prompt is shown.
			if (!"1".equals(canDownLoad)) {
				if (NetworkUtils.getNetWorkType(this) != NetworkUtils.NETWORKTYPE_WIFI) {
					VrPopuWindow.promptLanguage(this, R.id.liner_downLoad,
							getResources().getString(R.string.prompt_no_download));
					break;
				}
			}

			// Stays empty when the current language has no MP4 format at FHD resolution.
			if ("".equals(videoDownLoadUrl)) {
				Toast.makeText(VrVideoInfoActivity.this, "当前视频地址无效", Toast.LENGTH_SHORT).show();
				break;
			}

			download();
			break;

		case R.id.iv_download_pause:
			// Pausing stops the task, removes this URL's entries from the shared list, and calls
			// setUiData, which checks state again and shows the partial percentage.
			liner_downLoad.setVisibility(View.VISIBLE);
			liner_downLoading.setVisibility(View.GONE);
			if (task != null)
				task.exit();
			for (int i = 0; i < MainActivity.loadInfoList.size(); i++) {
				if (videoDownLoadUrl.equals(MainActivity.loadInfoList.get(i).downUrl)) {
					MainActivity.loadInfoList.remove(MainActivity.loadInfoList.get(i));
				}
			}
			setUiData(LANGUAGE);
			break;

		case R.id.liner_watch_online:
			if (NetworkUtils.getNetWorkType(this) == NetworkUtils.NETWORKTYPE_INVALID) {
				Toast.makeText(VrVideoInfoActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
				break;
			}

			// Uses the same gate as downloading, with the "look" preference; the prompt is
			// anchored on the download view.
			String canLook = SPUtil.getString(this, "look");
			if (!"1".equals(canLook)) {
				if (NetworkUtils.getNetWorkType(this) != NetworkUtils.NETWORKTYPE_WIFI) {
					VrPopuWindow.promptLanguage(this, R.id.liner_downLoad,
							getResources().getString(R.string.prompt_no_look));
					break;
				}
			}

			if ("".equals(videoPlayUrl)) {
				Toast.makeText(VrVideoInfoActivity.this, "当前视频地址无效", Toast.LENGTH_SHORT).show();
				break;
			}

			intent.setClass(VrVideoInfoActivity.this, PlayVrVideoActivity.class);
			intent.putExtra("videoUrl", videoPlayUrl);
			intent.putExtra("shareInfo", shareInfo);
			startActivity(intent);
			break;

		case R.id.iv_advertice:
			intent.setClass(VrVideoInfoActivity.this, AdvertisementActivity.class);
			intent.putExtra("advertisementUrl", infolist.get(LANGUAGE).getBooking_banner_url());
			startActivity(intent);
			break;
		case R.id.iv_leftBack:
			finish();
			break;
		case R.id.iv_rightMenu:
			shareVideoOnClickListener.setShareData(shareInfo);
			VrPopuWindow.vrVideoShare(this, R.id.iv_rightMenu, shareVideoOnClickListener.getOnClickListener());
			break;
		default:
			break;
		}

	}

	/**
	 * 是否正在下载
	 */
	private boolean isDownLoad = false;

	private void download() {
		liner_watchLocal.setVisibility(View.GONE);
		liner_downLoad.setVisibility(View.GONE);
		liner_downLoading.setVisibility(View.VISIBLE);
		isDownLoad = true;
		int notifyId = 0;
		// Gives the two languages of one video separate notification ids, e.g. videoId 3 gives 6
		// for Chinese and 7 for English.
		if (LANGUAGE == CHINESE) {
			notifyId = videoId * 2;
		} else if (LANGUAGE == ENGLISH) {
			notifyId = videoId * 2 + 1;
		}
		notificationHelper = new DownLoadNotificationHelper(this, infolist.get(LANGUAGE).getTitle(), notifyId);
		notificationHelper.addList(notificationHelper);
		task = new DownloadTask();
		new Thread(task).start();
		// Older entries for this URL are removed, so the shared list holds the task just started.
		for (int i = 0; i < MainActivity.loadInfoList.size(); i++) {
			if (videoDownLoadUrl.equals(MainActivity.loadInfoList.get(i).downUrl)) {
				MainActivity.loadInfoList.remove(MainActivity.loadInfoList.get(i));
			}
		}
		DownLoadInfo info = new DownLoadInfo();
		info.downloadTask = task;
		info.downUrl = videoDownLoadUrl;
		MainActivity.loadInfoList.add(info);

	}

	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				int size = msg.getData().getInt("size");
				// For example, 1,048,576 of 4,194,304 bytes gives 25.0; the text and notification
				// update only while isDownLoad is set.
				float percent = ((float) size / fileSize) * 100;
				if (isDownLoad) {
					BigDecimal b = new BigDecimal(percent);
					float fi = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					tv_percent.setText(fi + "%");
					notificationHelper.notifyDownLoading(fi);
				}

				// Completion is detected when the reported size equals fileSize. The video is then
				// added to the front of the saved list unless its URL is already there, and the
				// whole list is written back under "vrVideo".
				if (size == fileSize) {
					if (notificationHelper != null) {
						notificationHelper.closeNotification();
					}
					VrVideoAllInfo info = new VrVideoAllInfo();
					info.setLanguageStr(videoInfo);
					info.setList_photo_url(listUrl);
					info.setVideoDownLoadUrl(videoDownLoadUrl);
					info.setLANGUAGE(LANGUAGE);
					if (videoList == null) {
						videoList = new ArrayList<VrVideoAllInfo>();
					}
					boolean isContain = false;
					for (int i = 0; i < videoList.size(); i++) {
						if (videoList.get(i).getVideoDownLoadUrl().equals(info.getVideoDownLoadUrl())) {
							isContain = true;
						}
					}
					if (!isContain) {
						videoList.add(0, info);
					}
					SPUtil.saveObjectToShare(VrVideoInfoActivity.this, "vrVideo", videoList);
					liner_downLoad.setVisibility(View.GONE);
					liner_downLoading.setVisibility(View.GONE);
					liner_watchLocal.setVisibility(View.VISIBLE);
				}
				break;
			case FAILURE: // 下载失败
				// Sent from DownloadTask.run when the download throws; the download button is
				// shown again.
				isDownLoad = false;
				notificationHelper.closeNotification();
				liner_downLoad.setVisibility(View.VISIBLE);
				liner_downLoading.setVisibility(View.GONE);
				break;
			}

		}
	}

	public final class DownloadTask implements Runnable {
		private FileDownloader loader;

		/**
		 * 退出下载
		 */
		public void exit() {
			// Does nothing before run has created the loader.
			if (loader != null) {
				loader.exit();
				isDownLoad = false;
				notificationHelper.closeNotification();
			}
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			public void onDownloadSize(int size) {
				// The listener is called on the download thread, so the size is sent to the
				// handler instead of updating views here.
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		public void run() {
			try {
				// Reads url, videoFile, videoName and extension when the thread starts, so it uses
				// the values from the latest setUiData.
				loader = new FileDownloader(getApplicationContext(), url, videoFile,
						videoName + "." + extension, 3);
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so a share started from the share popup gets its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.i("result","onActivityResult");
    }
}

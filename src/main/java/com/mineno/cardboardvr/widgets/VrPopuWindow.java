/*
 * Builds and shows the app's bottom-anchored popups, namely share menus, a subtitle prompt, a
 * delete confirmation and a welcome pager, through static methods that all store the new popup in
 * one shared static field. Each show method creates a MyBasePopuWindow from a layout and gives it
 * a translucent background. It then shows the popup at the bottom centre of a view looked up in
 * the caller's activity, and wires clicks on views inside the inflated content. Because the field
 * is overwritten on each call, dismiss and isShowing act only on the most recently shown popup.
 */
package com.mineno.cardboardvr.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.customView.ImageCountView;
import com.base.customView.MyBasePopuWindow;
import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.adapter.WelcomeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *popu管理类
 */
public class VrPopuWindow {
  /**
   * Holds the last popup created by any show method; it is null until the first one, and this
   * class never sets it back to null.
   */
  private static MyBasePopuWindow basPopuWindow;

  public static void dismiss() {
    // The null check lets dismiss be called before any popup has been shown, in which case it does
    // nothing.
    if (basPopuWindow != null) {
      basPopuWindow.dismiss();
    }
  }

  /**
   * pop是否正在显示
   */
  public static boolean isShowing() {
    // Returns false when no popup has been created yet, so callers need not check for null first.
    return basPopuWindow != null && basPopuWindow.isShowing();
  }

  /**
   * vr视频分享
   */
  public static void vrVideoShare(final Activity activity, int resourseId, OnClickListener onClickListener) {
    // Creating the popup replaces the shared reference, so a popup shown earlier can no longer be
    // reached through dismiss.
    basPopuWindow = new MyBasePopuWindow(activity, null, R.layout.pop_vr_share, 1, true);
    basPopuWindow.setAnimationStyle(R.style.AnimBottom);
    // This is an ARGB colour: alpha 0x19 is 25 of 255, which gives about 10% opaque black behind
    // the content.
    ColorDrawable dw = new ColorDrawable(0x19000000);
    basPopuWindow.setBackgroundDrawable(dw);
    // The anchor is looked up by id in the activity's current layout, so resourseId must name a
    // view there. Bottom plus horizontal-centre gravity with zero offsets places the popup flush
    // at the bottom edge.
    basPopuWindow.showAtLocation((View) activity.findViewById(resourseId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    // Child views are read from the popup's inflated content, not from the activity, because the
    // buttons live in the popup layout.
    View mMenuView = basPopuWindow.getmMenuView();
    TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
    LinearLayout liner_weixinCircle = (LinearLayout) mMenuView.findViewById(R.id.liner_weixinCircle);
    LinearLayout liner_weixinFriend = (LinearLayout) mMenuView.findViewById(R.id.liner_weixinFriend);
    LinearLayout liner_weibo = (LinearLayout) mMenuView.findViewById(R.id.liner_weibo);
    LinearLayout liner_facebook = (LinearLayout) mMenuView.findViewById(R.id.liner_facebook);
    LinearLayout liner_twitter = (LinearLayout) mMenuView.findViewById(R.id.liner_twitter);
    LinearLayout liner_copy = (LinearLayout) mMenuView.findViewById(R.id.liner_copy);
    // One listener serves all seven views, so the caller tells the actions apart by the clicked
    // view's id. Nothing here dismisses the popup.
    tv_cancel.setOnClickListener(onClickListener);
    liner_weixinCircle.setOnClickListener(onClickListener);
    liner_weixinFriend.setOnClickListener(onClickListener);
    liner_weibo.setOnClickListener(onClickListener);
    liner_facebook.setOnClickListener(onClickListener);
    liner_twitter.setOnClickListener(onClickListener);
    liner_copy.setOnClickListener(onClickListener);
  }

  /**
   * 播放视频页面分享
   */
  public static void playVideoShare(final Activity activity, int resourseId, OnClickListener onClickListener) {
    // Same flow as vrVideoShare, but with the playback layout, a right-side slide animation and no
    // cancel view wired, so closing is left to the caller.
    basPopuWindow = new MyBasePopuWindow(activity, null, R.layout.pop_playvideo_share, 2, true);
    basPopuWindow.setAnimationStyle(R.style.RightInRightOutAnim);
    ColorDrawable dw = new ColorDrawable(0x19000000);
    basPopuWindow.setBackgroundDrawable(dw);
    basPopuWindow.showAtLocation((View) activity.findViewById(resourseId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    View mMenuView = basPopuWindow.getmMenuView();
    LinearLayout liner_weixinCircle = (LinearLayout) mMenuView.findViewById(R.id.liner_weixinCircle);
    LinearLayout liner_weixinFriend = (LinearLayout) mMenuView.findViewById(R.id.liner_weixinFriend);
    LinearLayout liner_weibo = (LinearLayout) mMenuView.findViewById(R.id.liner_weibo);
    LinearLayout liner_facebook = (LinearLayout) mMenuView.findViewById(R.id.liner_facebook);
    LinearLayout liner_twitter = (LinearLayout) mMenuView.findViewById(R.id.liner_twitter);
    LinearLayout liner_copy = (LinearLayout) mMenuView.findViewById(R.id.liner_copy);
    liner_weixinCircle.setOnClickListener(onClickListener);
    liner_weixinFriend.setOnClickListener(onClickListener);
    liner_weibo.setOnClickListener(onClickListener);
    liner_facebook.setOnClickListener(onClickListener);
    liner_twitter.setOnClickListener(onClickListener);
    liner_copy.setOnClickListener(onClickListener);
  }

  /**
   * 加载字幕提示
   */
  public static void promptLanguage(final Activity activity, int resourseId, String message) {
    basPopuWindow = new MyBasePopuWindow(activity, null, R.layout.pop_prompt_language, 1, true);
    ColorDrawable dw = new ColorDrawable(0x19000000);
    basPopuWindow.setBackgroundDrawable(dw);
    basPopuWindow.showAtLocation((View) activity.findViewById(resourseId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    View mMenuView = basPopuWindow.getmMenuView();
    TextView tv_mesg = (TextView) mMenuView.findViewById(R.id.tv_mesg);
    TextView tv_sure = (TextView) mMenuView.findViewById(R.id.tv_sure);
    tv_mesg.setText(message);
    // The confirm button calls the static dismiss, which closes whatever popup the shared field
    // holds at the moment of the click.
    tv_sure.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * 删除本地视频页面
   */
  public static void deleteLocal(final Activity activity, int resourseId, final OnClickListener onClickListener) {
    basPopuWindow = new MyBasePopuWindow(activity, null, R.layout.pop_delete_localvideo, 1, true);
    ColorDrawable dw = new ColorDrawable(0x19000000);
    basPopuWindow.setBackgroundDrawable(dw);
    basPopuWindow.showAtLocation((View) activity.findViewById(resourseId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    View mMenuView = basPopuWindow.getmMenuView();
    TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
    TextView tv_sure = (TextView) mMenuView.findViewById(R.id.tv_sure);
    // Only cancel closes the popup here. The confirm click goes to the caller's listener, so the
    // popup stays open unless that listener dismisses it.
    tv_cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    tv_sure.setOnClickListener(onClickListener);
  }

  /**
   * 欢迎页面
   */
  public static void welcome(Activity activity, int resourseId, OnClickListener onClickListener) {
    basPopuWindow = new MyBasePopuWindow(activity, null, R.layout.pop_welcome, 1, false);
    ColorDrawable dw = new ColorDrawable(0x19000000);
    basPopuWindow.setBackgroundDrawable(dw);
    basPopuWindow.showAtLocation((View) activity.findViewById(resourseId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    View mMenuView = basPopuWindow.getmMenuView();
    TextView tv_enterMain = (TextView) mMenuView.findViewById(R.id.tv_enterMain);
    ViewPager viewPager_welcome = (ViewPager) mMenuView.findViewById(R.id.viewPager_welcome);
    final ImageCountView iv_buttonPager = (ImageCountView) mMenuView.findViewById(R.id.iv_buttonPager);
    // Page views come from getView, so the indicator count set below equals the number of intro
    // strings, which is three here.
    List<View> views = getView(activity);
    Log.i("-view-->", "" + views.size());
    viewPager_welcome.setAdapter(new WelcomeViewPagerAdapter(views));
    // The pager and the indicator both start at index 0, so they agree before any swipe.
    viewPager_welcome.setCurrentItem(0);
    iv_buttonPager.setImageResourse(R.drawable.icon_round_white, R.drawable.icon_round_grey);
    iv_buttonPager.setCountNum(views.size());
    iv_buttonPager.setSelectOrder(0);

    viewPager_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Moves the indicator dot to the newly selected page; for example, swiping from page 0 to
        // page 1 selects dot 1.
        iv_buttonPager.setSelectOrder(position);
      }
    });
    // Leaving the welcome popup is handled by the caller's listener; it is not dismissed here.
    tv_enterMain.setOnClickListener(onClickListener);
  }


  /**
   * 创建滑动view
   */
  public static List<View> getView(Activity activity) {
    List<View> viewList = new ArrayList<View>();
    // Strings and icons are paired by index, so the icons must be at least as many as the strings.
    final String[] instroStr = {activity.getResources().getString(R.string.instr1), activity.getResources().getString(R.string.instr2), activity.getResources().getString(R.string.instr3)};
    final int[] instroIcon = {R.drawable.icon_instr1, R.drawable.icon_instr2, R.drawable.icon_instr3};
    // Each pass inflates a fresh item layout, so every page gets its own views, and the loop runs
    // once per string.
    for (int i = 0; i < instroStr.length; i++) {
      View view = LayoutInflater.from(activity).inflate(R.layout.item_welcome, null);
      ImageView iv_instr = (ImageView) view.findViewById(R.id.iv_instr);
      TextView tv_instr = (TextView) view.findViewById(R.id.tv_instr);
      iv_instr.setImageResource(instroIcon[i]);
      tv_instr.setText(instroStr[i]);
      viewList.add(view);
    }
    return viewList;
  }
}

package com.mineno.cardboardvr.widgets.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.mineno.cardboardvr.widgets.slidingmenu.lib.SlidingMenu;

/**
 * Contract for activities that host a SlidingMenu. It covers setting the view behind the content,
 * opening either menu, closing it through showContent, and choosing whether the ActionBar slides
 * with the content. getSlidingMenu() gives direct access to the menu itself.
 */
public interface SlidingActivityBase {

	/**
	 * Set the behind content view.
	 *
	 * @param layoutResID
	 *            Layout ID to use as the sliding menu.
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Set the behind content view.
	 *
	 * @param view
	 *            View to use as the sliding menu.
	 */
	public void setBehindContentView(View view);

	/**
	 * Set the behind content view.
	 *
	 * @param view
	 *            The desired content to display.
	 * @param layoutParams
	 *            Layout parameters for the view.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 *
	 * @return The sliding menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the sliding menu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Opens the sliding menu.
	 */
	public void showMenu();

	/**
	 * Opens the sliding secondary menu.
	 */
	public void showSecondaryMenu();

	/**
	 * Closes the sliding menu.
	 */
	public void showContent();

	/**
	 * Control whether the ActionBar slides along with the content
	 * @param slidingActionBarEnabled should the ActionBar slide along?
	 */
	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}

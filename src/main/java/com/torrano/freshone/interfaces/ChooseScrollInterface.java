/*
 * Callback contract that mirrors the AbsListView scroll events, so that an implementer can react
 * as the list scrolls.
 */
package com.torrano.freshone.interfaces;

import android.widget.AbsListView;

/** 
 * 监听lstview的滚动到底部
 */
public interface ChooseScrollInterface {
	void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount);
	
	void onScrollStateChanged(AbsListView arg0, int arg1);

}

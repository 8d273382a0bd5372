/*
 * Callbacks for the quantity buttons in a list, each given the position of the row.
 */
package com.torrano.freshone.interfaces;

public  interface ISpingListViewClick {
	void Num_addListener(int position);//数量
	void Num_delListener(int position);// 数量
	void Num_delsListener(int position);
}

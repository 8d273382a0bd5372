/*
 * Drives a RecyclerView with two row kinds: one row per SpingData entry, then a single trailing
 * row that hosts a nested RecommendGoodsAdapter over the Cates_goods list. addData rebuilds the
 * row list and flags each entry as a goods row or the recommendation row. The view-type, create
 * and bind methods all branch on that flag.
 */
package com.torrano.freshone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrano.freshone.R;
import com.torrano.freshone.adapter.viewholder.SpingGoodsHolder;
import com.torrano.freshone.adapter.viewholder.SpingRecommendGoodsHolder;
import com.torrano.freshone.ens.Cates_goods;
import com.torrano.freshone.ens.SpingData;
import com.torrano.freshone.ens.SpingDataInfo;
import com.torrano.freshone.interfaces.ISpingListViewClick;

import java.util.ArrayList;
import java.util.List;

public class SpingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<SpingDataInfo> mSpingDataInfo = new ArrayList<>();
	private List<Cates_goods> mCates_goods = new ArrayList<>();
	/**
	 * Static, so one listener is shared by every instance of this adapter.
	 */
	public static ISpingListViewClick mISpingListViewClick;
	private Context mContext;
	private RecommendGoodsAdapter adapter;
	private View.OnClickListener myAddSpingOnClickListener;

	public SpingAdapter(Context context) {
		mContext = context;
	}

	public void addData(List<SpingData> mSpingDatas, List<Cates_goods> cates_goods) {
		mSpingDataInfo.clear();
		mSpingDataInfo.addAll(addSpingDataList(mSpingDatas));
		// A flagged-false entry always ends the list, so the recommendation row is the last row;
		// with 3 SpingData entries there are 4 rows, positions 0 to 2 of type 1 and position 3 of
		// type 2, and even an empty input gives that one row.
		mSpingDataInfo.add(new SpingDataInfo(false, null, null));
		// The field now refers to the caller's list.
		mCates_goods = cates_goods;
		notifyDataSetChanged();
	}

	private List<SpingDataInfo> addSpingDataList(List<SpingData> mSpingDatas) {
		List<SpingDataInfo> mSpingDataInfo = new ArrayList<>();
		int size = mSpingDatas.size();
		for (int i = 0; i < size; i++) {
			mSpingDataInfo.add(new SpingDataInfo(true, null, mSpingDatas.get(i)));
		}
		return mSpingDataInfo;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than 1 gets the recommendation holder.
		return viewType == 1 ? new SpingGoodsHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.item_sping_list, parent, false)) : new SpingRecommendGoodsHolder(
				LayoutInflater.from(mContext).inflate(R.layout.item_sping_listview, parent, false));
	}

	/**
	 * 判断cell的类型
	 */
	@Override
	public int getItemViewType(int position) {
		return mSpingDataInfo.get(position).IS_Sping() == true ? 1 : 2;
	}

	/**
	 * 将数据与界面进行绑定的操作
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		int type = getItemViewType(position);
		if (type == 1) {

			((SpingGoodsHolder) holder).bindHolder(mSpingDataInfo.get(position).getSpingData(), position);

		} else if (type == 2) {
			// A fresh nested adapter is built on every bind of the recommendation row, and it
			// receives whatever myAddSpingOnClickListener holds at that moment, so set that
			// listener before the row is bound.
			adapter = new RecommendGoodsAdapter(mContext, mCates_goods);
			((SpingRecommendGoodsHolder) holder).bindHolder(mCates_goods, adapter);
			adapter.setAddSpingOnClickListener(myAddSpingOnClickListener);
		}

	}

	/**
	 * RecyclerView数据的数目的获取
	 */
	@Override
	public int getItemCount() {
		return mSpingDataInfo.size();
	}

	public static ISpingListViewClick getmISpingListViewClick() {
		return mISpingListViewClick;
	}

	public static void setmISpingListViewClick(ISpingListViewClick mISpingListViewClick) {
		SpingAdapter.mISpingListViewClick = mISpingListViewClick;
	}

	public void setMyAddSpingOnClickListener(View.OnClickListener addSpingOnClickListener) {
		this.myAddSpingOnClickListener = addSpingOnClickListener;
		
	}

}

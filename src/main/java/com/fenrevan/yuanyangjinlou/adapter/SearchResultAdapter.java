/*
 * Lists search results, each row with a title, a category label chosen by searType and, for the
 * exam category only, a sub-label chosen by type. Data can come through the constructor, be
 * replaced with setDatas, or be appended with addDatas or addData. None of these methods calls
 * notifyDataSetChanged, so the caller has to do that after changing data. Views are recycled, but
 * the three text views are looked up with findViewById on every bind.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	public List<SearchBean.SearchInfo> mData;
	public Context mContext;

	public SearchResultAdapter(Context context) {
		this.mContext = context;

	}

	public SearchResultAdapter(List<SearchBean.SearchInfo> mData, Context mContext) {
		this.mData = mData;
		this.mContext = mContext;

		Log.d("yD", "SearchResultAdapter:" + mData);

	}

	/**
	 * Keeps the given list itself, so later changes the caller makes to it show up in the adapter.
	 */
	public void setDatas(List<SearchBean.SearchInfo> data) {
		this.mData = data;
	}

	/**
	 * Null input is ignored, and a list is created on first use. Otherwise the items are appended
	 * to the stored list, which may be the caller's own list from setDatas or the constructor.
	 */
	public void addDatas(List<SearchBean.SearchInfo> newDatas) {
		if (newDatas != null) {
			if (mData == null) {
				mData = new ArrayList<>();
			}
			mData.addAll(newDatas);
		}
	}


	/**
	 * Same lazy creation and null check as addDatas, but for a single item.
	 */
	public void addData(SearchBean.SearchInfo newDatas) {
		if (newDatas != null) {
			if (mData == null) {
				mData = new ArrayList<>();
			}
			mData.add(newDatas);
		}
	}


	@Override
	public int getCount() {
		// Null or empty data gives zero rows; the size check also stops the get(0) log call from
		// failing on an empty list.
		if (mData != null && mData.size() > 0) {
			Log.d("mSearchResultAdapter", "getCount()" + mData.size());
			Log.d("mSearchResultAdapter", "mSearchResultAdapter::" + mData.get(0).getTitleName());
			return mData.size();
		}
		return 0;
	}

	@Override
	public SearchBean.SearchInfo getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		SearchBean.SearchInfo searchInfo = mData.get(i);
		Log.d("yD", "mSearchResultAdapter::" + searchInfo);
		// A view is inflated only when the list hands over no recycled one.
		if (view == null) {

			view = View.inflate(mContext, R.layout.item_search_result, null);
		}
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_type_desc = (TextView) view.findViewById(R.id.tv_type_desc);
		tv_name.setText(searchInfo.getTitleName());
		// The sub-label is cleared first because only searType 3 sets it, so a recycled row cannot
		// keep an older sub-label.
		tv_type_desc.setText("");
		// searType类型【1为图文类，2为视频类，3为考试类，4为新品类，5为公告类】，type类型1为趣味答题，2为月考，3为专业考试，4为模拟练习，5为视频学习，6为图文学习
		switch (searchInfo.getSearType()) {
			case 1:         //1为图文类
				tv_type.setText("图文类");
				break;
			case 2:        //2为视频类
				tv_type.setText("视频类");
				break;
			case 3:        //3为考试类，
				tv_type.setText("考试类");
				// A type outside 1 to 6 leaves the sub-label empty from the earlier clear.
				switch (searchInfo.getType()) {
					case 1:
						tv_type_desc.setText("趣味答题");
						break;
					case 2:
						tv_type_desc.setText("月考");
						break;
					case 3:
						tv_type_desc.setText("专业考试");
						break;
					case 4:
						tv_type_desc.setText("模拟练习");
						break;
					case 5:
						tv_type_desc.setText("视频学习");
						break;
					case 6:
						tv_type_desc.setText("图文学习");
						break;
				}
				break;
			case 4:       //4为新品类，
				tv_type.setText("新品类");
				break;
			case 5:      //5为公告类】，
				tv_type.setText("公告类");
				break;
		}
		return view;


	}
}

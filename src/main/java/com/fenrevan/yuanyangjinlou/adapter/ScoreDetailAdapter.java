/*
 * Shows a list of score records, each row with an optional month header, the day, a title picked
 * from the record's type code and the score with a plus or minus sign. getView reuses inflated
 * rows through a ViewHolder kept in the row's tag, then fills every field from the record at that
 * position. The month header compares the record's year and month with the device's current date
 * to choose between a current-month label, year-and-month text, or month-only text.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.ScoreDetailBean;
import com.fenrevan.yuanyangjinlou.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Reads the list passed in directly and has no method to change it afterwards.
 */
public class ScoreDetailAdapter extends BaseAdapter {
	private List<ScoreDetailBean.DataBean> datas;
	private Context mContext;

	public ScoreDetailAdapter(Context context, List<ScoreDetailBean.DataBean> datas) {
		this.datas = datas;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getView or getItem for a
		// position in that case.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreDetailBean.DataBean dataBean = datas.get(position);

		ViewHolder viewholder;
		// The row is inflated only when there is no recycled view, and its holder is stored in the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_score_detail, null);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The header shows only when the record sets one of its two flags; otherwise it is set to
		// GONE so a recycled row does not keep an earlier header.
		if (dataBean.isShowYear() || dataBean.isShowMouth()) {
			Calendar cal = Calendar.getInstance();
			String year = cal.get(Calendar.YEAR) + "";
			// Calendar.MONTH starts at zero, so one is added; in March it returns 2, which becomes
			// 3.
			int month = cal.get(Calendar.MONTH) + 1;
			String mouth;
			// The month is padded to two digits ("3" becomes "03") so it can equal the record's
			// month string, which may carry a leading zero.
			if (month <= 9) {
				mouth = "0" + month;
			} else {
				mouth = "" + month;
			}
			LogUtils.e("year", year + "====");
			LogUtils.e("mouth", mouth + "====");
			// A match on both the current year and month wins over showYear, so the current month
			// never shows as a year-and-month text.
			if (dataBean.getYear().equals(year) && dataBean.getMouth().equals(mouth)) {
				viewholder.mTvMouth.setText("本月");
			} else if (dataBean.isShowYear()) {
				viewholder.mTvMouth.setText(dataBean.getYear() + "年," + dataBean.getMouth() + "月");
			} else {
				// Only the first character is dropped, so "05" shows as "5月" while "12" stays as
				// it is.
				if (dataBean.getMouth().startsWith("0")) {
					String substring = dataBean.getMouth().substring(1);
					viewholder.mTvMouth.setText(substring + "月");
				} else {
					viewholder.mTvMouth.setText(dataBean.getMouth() + "月");
				}

			}
			viewholder.mTvMouth.setVisibility(View.VISIBLE);
		} else {
			viewholder.mTvMouth.setVisibility(View.GONE);
		}
		// An empty or null day sets empty text, so a recycled row never shows the day of an
		// earlier record.
		if (!TextUtils.isEmpty(dataBean.getDay())) {
			if (dataBean.getDay().startsWith("0")) {
				String substring = dataBean.getDay().substring(1);
				viewholder.mTvDay.setText(substring + "日");
			} else {
				viewholder.mTvDay.setText(dataBean.getDay() + "日");
			}
		} else {
			viewholder.mTvDay.setText("");
		}
		// Types 6, 8 and 9 are shown as spending with a minus sign, and types 1 to 5, 7, 10 and 11
		// as gains. Any other code, 0 included, falls through to the last title with a plus sign.
		// The score is printed as it comes, with only the sign put in front.
		if (dataBean.getType() == 1) {
			viewholder.mTvTitle.setText("签到奖励积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 2) {
			viewholder.mTvTitle.setText("趣味答题获取积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 3) {
			viewholder.mTvTitle.setText("学习视频获得积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 4) {
			viewholder.mTvTitle.setText("学习图文获得积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 5) {
			viewholder.mTvTitle.setText("新品评论获得积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 6) {
			viewholder.mTvTitle.setText("兑换商品消费积分");
			viewholder.mTvCount.setText("-" + dataBean.getScore());
		} else if (dataBean.getType() == 7) {
			viewholder.mTvTitle.setText("发帖奖励积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 8) {
			viewholder.mTvTitle.setText("观看视频消耗积分");
			viewholder.mTvCount.setText("-" + dataBean.getScore());
		} else if (dataBean.getType() == 9) {
			viewholder.mTvTitle.setText("观看图文消耗积分");
			viewholder.mTvCount.setText("-" + dataBean.getScore());
		} else if (dataBean.getType() == 10) {
			viewholder.mTvTitle.setText("首次登录奖励积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else if (dataBean.getType() == 11) {
			viewholder.mTvTitle.setText("获赞20次及以上奖励积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		} else {
			viewholder.mTvTitle.setText("APP使用时间奖励积分");
			viewholder.mTvCount.setText("+" + dataBean.getScore());
		}
		return convertView;
	}

	/**
	 * Holds the four text views of one row so they are looked up once per inflated view.
	 */
	static class ViewHolder {
		private TextView mTvMouth;
		private TextView mTvDay;
		private TextView mTvTitle;
		private TextView mTvCount;

		ViewHolder(View view) {
			mTvMouth = (TextView) view.findViewById(R.id.tv_mouth);
			mTvDay = (TextView) view.findViewById(R.id.tv_day);
			mTvCount = (TextView) view.findViewById(R.id.tv_count);
			mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		}
	}
}

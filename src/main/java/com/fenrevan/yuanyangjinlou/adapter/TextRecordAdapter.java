/*
 * Shows a paged list of exam records. Each row has an optional time-group header, an exam-type
 * image, the title, the date, a taken marker and a score badge styled by pass state. Data comes in
 * through setData, which replaces the list, or addData, which appends a page. Tapping a row opens
 * TextRecordCePingActivity with the record's log ID and exam ID, carried by a TOnClickListener
 * that holds the row's bean.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.TextRecordCePingActivity;
import com.fenrevan.yuanyangjinlou.bean.TextRecordBean;
import com.fenrevan.yuanyangjinlou.utils.UiUtils;

import java.util.List;

public class TextRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until a list is supplied, and getCount returns 0 while it is. getItem and getView index
     * it directly.
     */
    private List<TextRecordBean.DataBean.ListBean> mData;

    public TextRecordAdapter(Context mContext, List<TextRecordBean.DataBean.ListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public TextRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setData(List<TextRecordBean.DataBean.ListBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    /**
     * Null or empty pages are ignored and trigger no refresh. When no list is held yet, the given
     * list object itself becomes the backing list, so later addData calls append into that same
     * object.
     */
    public void addData(List<TextRecordBean.DataBean.ListBean> data) {
        if (data != null && data.size() != 0) {
            if (mData == null) {
                mData = data;
            } else
                mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextRecordBean.DataBean.ListBean listBean = mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.kaoshi_jilu_listview_item2, null);
            holder = new ViewHolder(convertView);
            // The holder is stored under the key R.string.app_name with setTag(int, Object), which
            // leaves the plain tag free; the lookup below must use the same key.
            convertView.setTag(R.string.app_name, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.app_name);
        }
        // Only rows flagged isShowHead show a header. timeType 0 labels it "七天之内" and any other
        // value labels it "更早".
        if (listBean.isShowHead) {
            holder.tv_head.setVisibility(View.VISIBLE);
            if (listBean.timeType == 0) {
                holder.tv_head.setText("七天之内");
            } else {
                holder.tv_head.setText("更早");
            }
        } else {
            holder.tv_head.setVisibility(View.GONE);
        }


        int examType = listBean.getExamType();
        // Types 2, 3 and 4 each pick an image. Any other type sets nothing, so a recycled view
        // keeps the image of the row it showed before.
        switch (examType) {
            case 2:
                holder.img.setImageResource(R.drawable.img_yuekao);
                break;
            case 3:
                holder.img.setImageResource(R.drawable.img_zhuanye);
                break;
            case 4:
                holder.img.setImageResource(R.drawable.img_moni);
                break;
        }
        // Empty or null titles show "未知试题".
        holder.title.setText(TextUtils.isEmpty(listBean.getTitle()) ? "未知试题" : listBean.getTitle());
        // Both pass-state branches below replace this score text.
        holder.zhuangtai.setText(listBean.getScore() + "分");
        String createTime = listBean.getCreateTime();
        try {
            // Keeps the text before the first space. A null createTime throws here; the exception
            // is caught, and the view is left empty.
            String[] s = createTime.split(" ");
            holder.mTime.setText(s[0]);
        } catch (Exception e) {
            holder.mTime.setText("");
            e.printStackTrace();
        }
        // A number above 0 shows "已考"; 0 or less hides the marker.
        if (listBean.getNumber() > 0) {
            holder.show_state.setVisibility(View.VISIBLE);
            holder.show_state.setText("已考");
        } else
            holder.show_state.setVisibility(View.GONE);
        //控制监听
        holder.item_main.setOnClickListener(new TOnClickListener<TextRecordBean.DataBean.ListBean>(listBean) {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TextRecordCePingActivity.class);
                intent.putExtra("ExamLogID", t.getID());
                intent.putExtra("ExamID", t.getExamID());
                mContext.startActivity(intent);
            }
        });
        // State 0 gets plain red score text on the bk_tongguo background. Every other state gets
        // the two-size spanned text below on bk_butongguo.
        if (listBean.getState() == 0) {
            int score = listBean.getScore();
            String s = score + "通过";
            int i = s.indexOf("通过");
            Context context = UiUtils.getContext();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            int left = (int) (widthPixels * 0.04f * 1.0 + 0.5);
            int right = (int) (heightPixels * 0.014992503f * 1.0 + 0.5);
            holder.zhuangtai.setTextColor(Color.parseColor("#FF0000"));
            holder.zhuangtai.setText(score + "分");
            holder.zhuangtai.setBackgroundResource(R.drawable.bk_tongguo);
        } else {
            int score = listBean.getScore();
            // i is the number of characters in the score, for example 2 for 85 and 3 for 100. The
            // spanned text adds "分" right after the score, so i + 1 is the index just past "分".
            String s = score + "未通过";
            int i = s.indexOf("未通过");
            Context context = UiUtils.getContext();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Text sizes in pixels come from the screen. On a 1080 by 1920 display, left is
            // (int)(1080 × 0.04 + 0.5) = 43 and right is (int)(1920 × 0.014992503 + 0.5) = 29.
            int left = (int) (widthPixels * 0.04f * 1.0 + 0.5);
            int right = (int) (heightPixels * 0.014992503f * 1.0 + 0.5);

            SpannableString spannableString = new SpannableString(score + "分\n" + "未通过");
            AbsoluteSizeSpan leftSize = new AbsoluteSizeSpan(left);
            AbsoluteSizeSpan rightSize = new AbsoluteSizeSpan(right);
            // For score 85 the text is "85分\n未通过". leftSize covers indices 0 to 3, that is "85分",
            // and rightSize runs from index 3 to the end.
            spannableString.setSpan(leftSize, 0, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(rightSize, i + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Restores the layout's original text colors saved in the holder, which removes the
            // red a recycled state-0 row may have left.
            holder.zhuangtai.setTextColor(holder.color);
            holder.zhuangtai.setText(spannableString);

            holder.zhuangtai.setBackgroundResource(R.drawable.bk_butongguo);

        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView zhuangtai;
        public RelativeLayout item_main;
        public TextView tv_head;
        public TextView mTime;
        public TextView show_state;
        public ColorStateList color;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.kaoshi_jilu_listview_item_img_kaoShiLeiXing);
            title = (TextView) view.findViewById(R.id.kaoshi_jilu_listview_item_tv_shiJian);
            mTime = (TextView) view.findViewById(R.id.tv_time);
            zhuangtai = (TextView) view.findViewById(R.id.kaoshi_jilu_listview_item_tv_zhuangTai);
            // Captured when the holder is created, before any bind changes the color, so it always
            // holds the layout's default colors.
            color = zhuangtai.getTextColors();
            tv_head = (TextView) view.findViewById(R.id.tv_head);
            show_state = (TextView) view.findViewById(R.id.tv_show_readed);
            item_main = (RelativeLayout) view.findViewById(R.id.rlt_item_main);
        }
    }
}

/*
 * Binds a RecyclerView of exam cards. Each card shows the title, question count, full score and
 * allowed attempts, and the type string given to the constructor decides which fields and images
 * are used. Type "3" rows also show a taken marker once attempts reach the allowance. Type "4"
 * rows read a saved SpUtils flag keyed by the exam ID to show an unfinished note. Taps reach
 * OnItemClickListener with the row position.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.MonthTestBean;
import com.fenrevan.yuanyangjinlou.utils.SpUtils;

import java.util.List;

public class ZhuanYeKaoShiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MonthTestBean.TestMsgBean> testMsgBeen;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    private String mType = "3";//类型 模拟为4，专业为3

    /**
     * Only swaps the list reference and calls no notify method, so the view shows the new data
     * only after the caller notifies the adapter.
     */
    public void setTestMsgBeen(List<MonthTestBean.TestMsgBean> data) {
        this.testMsgBeen = data;
    }

    public ZhuanYeKaoShiAdapter(Context context, List<MonthTestBean.TestMsgBean> data, String type) {
        this.testMsgBeen = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);//获取布局填充器
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //相较之前listview的adapter方法 多了viewType参数
        View view = mInflater.inflate(R.layout.item_yuekao, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        setData(itemViewHolder, position);
    }

    /**
     * 数据绑定
     */
    private void setData(ItemViewHolder holder, final int position) {


        // All binding sits inside this check, not just the click handler, so rows bound before
        // setOnItemClickListener is called keep the layout's default content.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound.
                    mOnItemClickListener.onItemClick(position);


                }
            });
            Log.d("yD", "setData: "+testMsgBeen.get(position).Numbers);
            Log.d("yD", "setData1: "+testMsgBeen.get(position).AllowNums);
            if ("3".equals(mType)) {
                // Type "3" only: with AllowNums 2, a Numbers value of 2 or more shows "已考", and
                // fewer leaves the marker INVISIBLE, which still keeps its space. Type "4" rows
                // never change this view.
                if (testMsgBeen.get(position).Numbers >= testMsgBeen.get(position).AllowNums) {
                    holder.istest.setVisibility(View.VISIBLE);
                    holder.istest.setText("已考");
                } else {
                    holder.istest.setVisibility(View.INVISIBLE);
                }
            }
            if ("3".equals(mType)) {
                holder.iv.setBackgroundResource(R.drawable.img_zhuanye);
            } else {
                holder.iv.setBackgroundResource(R.drawable.img_moni);
            }
            holder.yuefenTv.setText(testMsgBeen.get(position).Title);
            // Type "3" reads the question count from Nums, and every other type reads it from Num.
            if ("3".equals(mType)) {
                holder.tishiTv.setText("共 " + testMsgBeen.get(position).Nums + " 题 , 满分 " + testMsgBeen.get(position).TotalScore + " 分");
            } else {
                holder.tishiTv.setText("共 " + testMsgBeen.get(position).Num + " 题 , 满分 " + testMsgBeen.get(position).TotalScore + " 分");
            }

            holder.tishi1Tv.setText("仅 " + testMsgBeen.get(position).AllowNums + " 次考试机会");
            // For type "4" the saved flag replaces the attempts text: true shows "未考完" and false
            // hides the line. The flag is read on each bind, keyed by the exam ID, with false as
            // the default.
            if ("4".equals(mType)) {
                boolean simulation = SpUtils.getBoolean(mContext, testMsgBeen.get(position).ID + "", false);
                Log.d("yD", "SIMULATION---------> " + simulation + "," + position);
                if (simulation) {
                    holder.tishi1Tv.setVisibility(View.VISIBLE);
                    holder.tishi1Tv.setText("未考完");
                } else
                    holder.tishi1Tv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return testMsgBeen == null ? 0 : testMsgBeen.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView istest;
        private TextView yuefenTv;
        private TextView tishiTv;
        private TextView tishi1Tv;


        public ItemViewHolder(View itemView) {
            super(itemView);
            istest = (TextView) itemView.findViewById(R.id.tv_is_test);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            yuefenTv = (TextView) itemView.findViewById(R.id.tv_yuefen);
            tishiTv = (TextView) itemView.findViewById(R.id.tv_tishi);
            tishi1Tv = (TextView) itemView.findViewById(R.id.tv_tishi1);

        }
    }


}

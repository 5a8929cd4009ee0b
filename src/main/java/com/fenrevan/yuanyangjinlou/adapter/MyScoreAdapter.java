/*
 * Drives a RecyclerView of the user's score page. Position 0 is a header showing three score
 * figures, and every later position is a goods cell. getItemViewType returns 0 for the header and
 * 2 for everything else. onCreateViewHolder inflates the header layout for type 0 and the goods
 * layout otherwise, and onBindViewHolder casts the holder by position to match. The header reads
 * the first entry of the score bean's data, while goods cells read the list at their own position.
 * Clicking a goods cell opens a detail screen with that bean, and the header's link opens the
 * rules screen.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.activity.JiFenGuiZheActivity;
import com.fenrevan.yuanyangjinlou.activity.ShangPinXiangQingActivity;
import com.fenrevan.yuanyangjinlou.bean.MyScoreBean;
import com.fenrevan.yuanyangjinlou.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 我的积分的适配器
 */

public class MyScoreAdapter extends RecyclerView.Adapter {


    private Context mContext;
    /**
     * Source of the header figures only; the goods cells never read it.
     */
    private MyScoreBean dataBean;
    /**
     * Indexed directly by adapter position, so its element 0 sits under the header and is not
     * shown as a goods cell.
     */
    private List<MyScoreBean.GoodsBean> mDataBeans;
    private LayoutInflater mInflater;


    public MyScoreAdapter(Context mContext, MyScoreBean mBean, List<MyScoreBean.GoodsBean> list) {
        this.mContext = mContext;
        this.dataBean = mBean;
        this.mDataBeans = list;
        this.mInflater = LayoutInflater.from(mContext);
        Log.d("yD", "MyScoreAdapter:" + list);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count equals the list size and includes the header. A list of 5 gives 5 rows: the
        // header plus goods at indices 1 to 4.
        return mDataBeans == null ? 0 : mDataBeans.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 2 rather than 1 for goods cells, which is harmless because onCreateViewHolder
        // only tests for 0.
        return position == 0 ? 0 : 2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            convertView = mInflater.inflate(R.layout.my_score_top, parent, false);
            holder = new HeadViewHolder(convertView);
        } else {
            convertView = mInflater.inflate(R.layout.wodejifen_gridview_item, parent, false);
            holder = new ViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("yD", "onBindViewHolder:" + position);
        if (position == 0) {
            HeadViewHolder v = (HeadViewHolder) holder;
            // All three header figures come from element 0 of getData(), so that list must be
            // non-empty by the time position 0 binds.
            v.dangQianJiFen.setText(dataBean.getData().get(0).getHisScore() + "");
            v.shengYuJiFen.setText("剩余积分:"+dataBean.getData().get(0).getCurScore()+"");
            v.suoYongJiFen.setText("所用积分:"+dataBean.getData().get(0).getLeftScore()+"");
        } else {
            MyScoreBean.GoodsBean goodsBean = mDataBeans.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(goodsBean.getGoodsName());
            viewHolder.jiage0.setText(goodsBean.getScore() + "");
            viewHolder.jiage1.setText(goodsBean.getPrimaryScore() + "");
            if (!TextUtils.isEmpty(goodsBean.getGoodsImg())) {
                // The goods image path is joined onto a fixed host to form the full URL, and
                // nothing is loaded when the path is empty.
                ImageLoaderUtils.display(mContext,viewHolder.tp,"http://app.shop.example"+goodsBean.getGoodsImg());
            }
            // A new listener is attached on every bind. It looks the bean up again at the bound
            // position and passes it under the extra key "score".
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyScoreBean.GoodsBean bean = mDataBeans.get(position);
                    Intent intent = new Intent(mContext, ShangPinXiangQingActivity.class);
                    intent.putExtra("score",bean);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView jiFenXiZe, jiFenMingXi, dangQianJiFen, shengYuJiFen, suoYongJiFen;


        public HeadViewHolder(View itemView) {
            super(itemView);
            jiFenXiZe = (TextView) itemView.findViewById(R.id.tv_get_score);
            jiFenMingXi = (TextView) itemView.findViewById(R.id.activity_wodejifen_tv_jiFenMingXi);
            dangQianJiFen = (TextView) itemView.findViewById(R.id.activity_wodejifen_tv_dangQianJiFen);
            shengYuJiFen = (TextView) itemView.findViewById(R.id.activity_wodejifen_tv_shengYuJiFen);
            suoYongJiFen = (TextView) itemView.findViewById(R.id.activity_wodejifen_tv_suoYongJiFen);
            // The header holder wires its link once, at creation, because the header never needs
            // rebinding for clicks.
            jiFenXiZe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, JiFenGuiZheActivity.class));
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, jiage0, jiage1;
        public ImageView tp;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps the whole cell so that a click anywhere on it opens the detail screen.
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.wodejifen_gridview_tv_spMing);
            jiage0 = (TextView) itemView.findViewById(R.id.wodejifen_gridview_tv_jiFenJia0);
            jiage1 = (TextView) itemView.findViewById(R.id.wodejifen_gridview_tv_jiFenJia1);
            tp = (ImageView) itemView.findViewById(R.id.wodejifen_gridview_img_tuPian);
        }
    }
}

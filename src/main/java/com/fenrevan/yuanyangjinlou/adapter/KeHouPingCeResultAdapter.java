/*
 * Renders each assessment result as one answer-sheet cell in a BaseAdapter-backed list. The
 * adapter keeps the list it is given by reference and only reads it. getView picks an icon and a
 * text colour from each bean's situation value and shows the question number in a DaTiKaView. A
 * null list gives zero rows.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.KeHouCePingBean;
import com.fenrevan.yuanyangjinlou.view.DaTiKaView;

import java.util.List;

public class KeHouPingCeResultAdapter extends BaseAdapter {

    private List<KeHouCePingBean.ResBean> answerResultBeanList;

    public KeHouPingCeResultAdapter(List<KeHouCePingBean.ResBean> answerResultBeanList) {
        this.answerResultBeanList = answerResultBeanList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so a null list shows an empty grid rather
        // than failing.
        return answerResultBeanList != null ? answerResultBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // A layout is inflated only when no recycled view is passed in. The holder rides in the
        // view's tag so that later binds skip the findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_test_result, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        // Only 0 and 1 are matched explicitly. Any other situation value, for example 2 or -1,
        // falls into the last branch and gets the red cross icon.
        KeHouCePingBean.ResBean answerResultBean = answerResultBeanList.get(position);
        if (answerResultBean.getSituation() == 0) {//未做题
            // Appending "" turns the numeric question number into display text, so 7 becomes "7".
            v.daTiKaView.setAll(R.drawable.ico_timu_nor, answerResultBean.getQuestionno() + "", parent.getContext().getResources().getColor(R.color.textGreyColor));
        } else if (answerResultBean.getSituation() == 1) {//正确
            v.daTiKaView.setAll(R.drawable.ico_timu_dui, answerResultBean.getQuestionno() + "", parent.getContext().getResources().getColor(R.color.secondaryGreenColor));
        } else {//错误
            v.daTiKaView.setAll(R.drawable.ico_timu_cuo, answerResultBean.getQuestionno() + "", parent.getContext().getResources().getColor(R.color.secondaryRedColor));
        }
        return convertView;
    }

    class ViewHolder{
        private DaTiKaView daTiKaView;

        public ViewHolder(View v) {
            // The holder caches the single DaTiKaView with id dtk_10 that each item layout must
            // contain.
            daTiKaView = (DaTiKaView) v.findViewById(R.id.dtk_10);
        }
    }
}

/*
 * Feeds a list view with one answer-result cell per entry, each drawn by a DaTiKaView from an
 * icon, the entry's Questionno and a text color. The list passed to the constructor is kept as
 * given and read on every bind, and a null list yields zero rows. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.TestResultBean;
import com.fenrevan.yuanyangjinlou.view.DaTiKaView;

import java.util.List;

/**
 * Describe:答题结果
 */
public class AnswerResultAdapter extends BaseAdapter {

    private List<TestResultBean.AnswerResultBean> answerResultBeanList;

    public AnswerResultAdapter(List<TestResultBean.AnswerResultBean> answerResultBeanList) {
        this.answerResultBeanList = answerResultBeanList;
    }

    @Override
    public int getCount() {
        return answerResultBeanList != null ? answerResultBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_test_result, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TestResultBean.AnswerResultBean resultBean = answerResultBeanList.get(i);
        // Situation picks the look. "0" gives ico_timu_nor with grey, and "1" gives ico_timu_dui
        // with green. Any other value, null included, falls through to ico_timu_cuo with red.
        if ("0".equals(resultBean.Situation)) {
            viewHolder.daTiKaView.setAll(R.drawable.ico_timu_nor, resultBean.Questionno, parent.getContext().getResources().getColor(R.color.textGreyColor));
        } else if ("1".equals(resultBean.Situation)) {
            viewHolder.daTiKaView.setAll(R.drawable.ico_timu_dui, resultBean.Questionno, parent.getContext().getResources().getColor(R.color.secondaryGreenColor));
        } else {
            viewHolder.daTiKaView.setAll(R.drawable.ico_timu_cuo, resultBean.Questionno, parent.getContext().getResources().getColor(R.color.secondaryRedColor));
        }
        return convertView;
    }

    class ViewHolder {
        private DaTiKaView daTiKaView;

        public ViewHolder(View v) {
            // dtk_10 must exist in item_test_result, since every bind dereferences this field.
            daTiKaView = (DaTiKaView) v.findViewById(R.id.dtk_10);
        }
    }
}

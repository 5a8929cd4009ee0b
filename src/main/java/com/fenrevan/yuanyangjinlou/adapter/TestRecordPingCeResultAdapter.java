/*
 * Fills a list of answer-card cells, one for each answer result. Each cell shows the question
 * number in a DaTiKaView, with an icon and color chosen by the result's Situation. The list given
 * to the constructor is kept and read directly, and a null list gives zero rows.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.TestRecordResultBean;
import com.fenrevan.yuanyangjinlou.view.DaTiKaView;

import java.util.List;

/**
 * 考试记录测评适配器
 */

public class TestRecordPingCeResultAdapter extends BaseAdapter {
    private List<TestRecordResultBean.AnswerResultBean> answerResultBeanList;

    public TestRecordPingCeResultAdapter(List<TestRecordResultBean.AnswerResultBean> answerResultBeanList) {
        this.answerResultBeanList = answerResultBeanList;
    }

    @Override
    public int getCount() {
        return answerResultBeanList != null ? answerResultBeanList.size() : 0;
    }

    /**
     * Items are not exposed: getItem gives null and getItemId gives 0 for every row.
     */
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
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_test_result, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else
            v = (ViewHolder) convertView.getTag();
        TestRecordResultBean.AnswerResultBean answerResultBean = answerResultBeanList.get(position);
        // Situation 0 shows the neutral icon in grey, 1 the correct icon in green, and any other
        // value, such as 2 or -1, the wrong icon in red. Questionno becomes text through string
        // concatenation.
        if (answerResultBean.Situation == 0)
            v.daTiKaView.setAll(R.drawable.ico_timu_nor, "" + answerResultBean.Questionno, parent.getContext().getResources().getColor(R.color.textGreyColor));
        else if (answerResultBean.Situation == 1)
            v.daTiKaView.setAll(R.drawable.ico_timu_dui, "" + answerResultBean.Questionno, parent.getContext().getResources().getColor(R.color.secondaryGreenColor));
        else
            v.daTiKaView.setAll(R.drawable.ico_timu_cuo, "" + answerResultBean.Questionno, parent.getContext().getResources().getColor(R.color.secondaryRedColor));
        return convertView;
    }


    /**
     * Keeps the one DaTiKaView found by id dtk_10, so recycled rows skip the lookup.
     */
    class ViewHolder {
        private DaTiKaView daTiKaView;

        public ViewHolder(View v) {
            daTiKaView = (DaTiKaView) v.findViewById(R.id.dtk_10);
        }
    }
}

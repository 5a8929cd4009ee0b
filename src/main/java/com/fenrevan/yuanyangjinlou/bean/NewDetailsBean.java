/*
 * Detail-page response whose DataBean also drives the like toggle. The con flag records whether
 * the current user has liked the item: zan reads it, sends either a cancel or a like request, and
 * only changes con and PraiseNums after the server returns ret_code 0. On success it calls
 * notifyDataSetChanged when the callback has a reference to notify, then passes the new count to
 * the ICallBack.
 */
package com.fenrevan.yuanyangjinlou.bean;

import android.util.Log;
import android.widget.BaseAdapter;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.adapter.TBaseHttpRequestCallback;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;

import java.util.List;

import okhttp3.Headers;

public class NewDetailsBean {

    public int ret_code;
    public String message;
    public DataBean data;
    /**
     * Image list on the outer object, beside data rather than inside it.
     */
    public List<String> img;

    @Override
    public String toString() {
        return "NewDetailsBean{" +
                "ret_code=" + ret_code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", img=" + img +
                '}';
    }

    public static class DataBean {

        public String Protext;
        public String Content;
        public int PraiseNums;
        public int ComNums;
        /**
         * Like flag: 1 means liked, anything else is read as not liked by isLous.
         */
        public int con;
        public int getCon() {
            return con;
        }

        public void setCon(int con) {
            this.con = con;
        }

        /**
         * Only the exact value 1 counts; a 0 or any other number returns false.
         */
        public boolean isLous() {
            return con == 1;
        }

        /**
         * Keeps con at 0 or 1 only, so a value read back through isLous stays consistent.
         */
        public void setLous(boolean lous) {
            if (lous) {
                con = 1;
            } else {
                con = 0;
            }
        }

        /**
         * 点赞或取消点赞
         */
        public void zan(final BaseAdapter adapter, final ICallBack back, final String ID) {
            // Branches on local state, not a server query: if con is 1 a cancel is sent, otherwise
            // a like. Example: con=1, PraiseNums=5, successful reply gives con=0, PraiseNums=4 and
            // back.success(4).
            if (isLous()) {
                Log.d("mNewDetailsBean", "mNewDetailsBean取消");
                RequestParams requestParams = new RequestParams();
                requestParams.addFormDataPart("ID", ID);
                // Reads the user id from MyApplication.UserBean, which must be set before zan is
                // called or this line throws.
                requestParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
                HttpRequest.get("http://app.shop.example/api/Index/cancel", requestParams, new TBaseHttpRequestCallback<BaseAdapter>(adapter) {
                    @Override
                    public void onResponse(String s, Headers headers) {
                        HuaTiBean likeBean = GsonUtils.get(s, HuaTiBean.class);
                        // A reply that fails to parse or has a non-zero ret_code leaves con and
                        // PraiseNums unchanged and calls neither the notify step nor back.
                        if (likeBean != null && likeBean.getRet_code() == 0) {
                            con = 0;
                            PraiseNums--;
                            if (t != null) {
                                t.notifyDataSetChanged();
                            }
                            if (back != null) {
                                back.success(PraiseNums);
                            }

                        }
                    }
                });
            } else {
                Log.d("mNewDetailsBean", "mNewDetailsBean点赞");
                RequestParams requestParams = new RequestParams();
                requestParams.addFormDataPart("ID", ID);
                requestParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
                // Like path: on ret_code 0, con becomes 1 and PraiseNums goes up by one, e.g. 5
                // becomes 6 and back.success(6) is called.
                HttpRequest.get("http://app.shop.example/api/Index/newFabulous", requestParams, new TBaseHttpRequestCallback<BaseAdapter>(adapter) {
                    @Override
                    public void onResponse(String s, Headers headers) {
                        HuaTiBean likeBean = GsonUtils.get(s, HuaTiBean.class);
                        if (likeBean != null && likeBean.getRet_code() == 0) {
                            con = 1;
                            PraiseNums++;
                            if (t != null) {
                                t.notifyDataSetChanged();
                            }
                            if (back != null) {
                                back.success(PraiseNums);
                            }
                        }
                    }
                });
            }
        }

        /**
         * The label reads SearchInfo rather than the class name; the fields printed are this
         * entry's own.
         */
        @Override
        public String toString() {
            return "SearchInfo{" +
                    "Protext='" + Protext + '\'' +
                    ", Content='" + Content + '\'' +
                    ", PraiseNums=" + PraiseNums +
                    ", ComNums=" + ComNums +
                    ", con=" + con +
                    '}';
        }
    }
}

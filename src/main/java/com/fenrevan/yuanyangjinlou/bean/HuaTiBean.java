/*
 * Holds a topic list response, with return code, message, web URL and a list of posts, and lets
 * each post update its own view and like counts with the server. addViewNums raises the local
 * count and fires a request without waiting. zan sends a like or unlike request depending on lous
 * and changes local state only after a parsed reply with ret_code 0; it then requests a list
 * refresh and reports through the callback. ImgUrlBean is Parcelable so a post's image list can be
 * written to a Parcel.
 */
package com.fenrevan.yuanyangjinlou.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.BaseAdapter;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.adapter.TBaseHttpRequestCallback;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 话题列表
 */

public class HuaTiBean {
    private String web_url;
    private int ret_code;
    private String message;

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    private List<DataBean> data;

    /**
     * Only ret_code 0 counts as success; zan's reply handlers apply the same test through
     * getRet_code.
     */
    public boolean isSuccess() {
        return ret_code == 0;
    }

    /**
     * Parcelable wrapper for one image URL. writeToParcel and the Parcel constructor must write
     * and read fields in the same order, so adding a field means changing both.
     */
    public static class ImgUrlBean implements Parcelable {
        private String ImgUrl;

        public ImgUrlBean(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ImgUrl);
        }


        /**
         * Leaves ImgUrl null; Parcel.writeString accepts null, so such an instance can still be
         * parcelled.
         */
        public ImgUrlBean() {
        }

        protected ImgUrlBean(Parcel in) {
            this.ImgUrl = in.readString();
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild instances and arrays from a
         * Parcel.
         */
        public static final Creator<ImgUrlBean> CREATOR = new Creator<ImgUrlBean>() {
            @Override
            public ImgUrlBean createFromParcel(Parcel source) {
                return new ImgUrlBean(source);
            }

            @Override
            public ImgUrlBean[] newArray(int size) {
                return new ImgUrlBean[size];
            }
        };

        @Override
        public String toString() {
            return "ImgUrlBean{" +
                    "ImgUrl='" + ImgUrl + '\'' +
                    '}';
        }
    }

    public static class DataBean {
        private int UserType;
        private String Content;
        private String UserName;
        private int Grade;
        private int UserID;
        private String CreateTime;
        private String UserImg;
        private int PraiseNums;
        private int ComNums;
        private ArrayList<ImgUrlBean> ImgUrl;
        private int ViewNums;
        private int ID;
        /**
         * 1 means the current user has liked this post; isLous reads it and zan flips it.
         */
        private int lous;
        /**
         * Maps UserType 2 through 9 to a role label: for example, 4 gives 经销商 and 7 gives 省区经理.
         * Any other value, including 0 and 1, gives 其他.
         */
        public String getUserTypeClazz(){//角色认证
            String UserTypeClazz = "";
            switch (this.UserType){
                case 2:
                    UserTypeClazz = "员工";
                    break;
                case 3:
                    UserTypeClazz = "店长";
                    break;
                case 4:
                    UserTypeClazz = "经销商";
                    break;
                case 5:
                    UserTypeClazz = "大区经理";
                    break;
                case 6:
                    UserTypeClazz = "省级代理商";
                    break;
                case 7:
                    UserTypeClazz = "省区经理";
                    break;
                case 8:
                    UserTypeClazz = "营运督导";
                    break;
                case 9:
                    UserTypeClazz = "培训督导";
                    break;
                default:
                    UserTypeClazz = "其他";
                    break;
            }
            return UserTypeClazz;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        /**
         * Returns the placeholder 暂无内容 when Content is empty per StringUtils.isEmpty; the stored
         * field is not changed.
         */
        public String getContent() {
            return StringUtils.isEmpty(Content) ? "暂无内容" : Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getPraiseNums() {
            return PraiseNums;
        }

        public void setPraiseNums(int PraiseNums) {
            this.PraiseNums = PraiseNums;
        }

        public int getViewNums() {
            return ViewNums;
        }

        public void setViewNums(int ViewNums) {
            this.ViewNums = ViewNums;
        }

        /**
         * Raises the local count before sending ForumID. The request has no callback, so a failed
         * request is not undone and the local count can run ahead of the server.
         */
        public void addViewNums(){
            this.ViewNums++;
            RequestParams params = new RequestParams();
            params.addFormDataPart("ForumID",this.ID);
            HttpRequest.get("http://app.example/api/Forum/browse",params);
        }

        public int getComNums() {
            return ComNums;
        }

        public void setComNums(int ComNums) {
            this.ComNums = ComNums;
        }

        public int getLous() {
            return lous;
        }

        public void setLous(int lous) {
            this.lous = lous;
        }

        /**
         * Only lous 1 counts as liked; any other value makes zan send a like request.
         */
        public boolean isLous() {
            return this.lous == 1;
        }

        /**
         * Toggles the like. When not liked, it sends ID and the logged-in UserID to the like path;
         * when liked, it sends them to the cancel path. Local state changes only in the reply, so
         * calls made before it arrives still see the old state and pick the same request. Example:
         * lous 0 and PraiseNums 5 become lous 1 and PraiseNums 6, a list refresh is requested and
         * back receives true. A null back is skipped.
         */
        public void zan(BaseAdapter adapter,ICallBack<Boolean> back){//点赞或取消点赞
            if (!this.isLous()) {
                RequestParams params = new RequestParams();
                params.addFormDataPart("ID",this.ID);
                params.addFormDataPart("UserID",MyApplication.UserBean.ID);
                HttpRequest.get("http://app.example/api/Forum/Fabulous",params, new TBaseHttpRequestCallback<BaseAdapter>(adapter){
                    @Override
                    public void onResponse(String response, Headers headers) {
                        // A null parse result or a nonzero ret_code leaves lous and PraiseNums as
                        // they were and does not call back.
                        HuaTiBean huaTiBean = GsonUtils.get(response, HuaTiBean.class);
                        if (huaTiBean != null && huaTiBean.getRet_code() == 0) {
                            DataBean.this.lous = 1;
                            DataBean.this.PraiseNums++;
                            if (t != null) t.notifyDataSetChanged();
                            if (back != null) back.success(true);//点赞
                        }
                    }
                });
            }else {
                RequestParams params = new RequestParams();
                params.addFormDataPart("ID",this.ID);
                params.addFormDataPart("UserID",MyApplication.UserBean.ID);
                HttpRequest.get("http://app.example/api/Forum/cancel",params, new TBaseHttpRequestCallback<BaseAdapter>(adapter){
                    @Override
                    public void onResponse(String response, Headers headers) {
                        HuaTiBean huaTiBean = GsonUtils.get(response, HuaTiBean.class);
                        if (huaTiBean != null && huaTiBean.getRet_code() == 0) {
                            DataBean.this.lous = 0;
                            // Keeps the count from going negative: PraiseNums 0 stays 0, while
                            // lous still drops to 0.
                            if (DataBean.this.PraiseNums>0){
                                DataBean.this.PraiseNums--;
                            }
                            if (t != null) t.notifyDataSetChanged();
                            if (back != null) back.success(false);//取消点赞
                        }
                    }
                });
            }
        }

        /**
         * Returns the stored list itself, so edits made by the caller change this post's images.
         */
        public ArrayList<ImgUrlBean> getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(ArrayList<ImgUrlBean> ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}

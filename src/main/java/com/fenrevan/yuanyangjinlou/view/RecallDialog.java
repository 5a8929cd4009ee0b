/*
 * Shows a bottom-anchored, screen-wide reply dialog and posts the typed reply as a form to a forum
 * reply endpoint. A tap runs commit, which rejects blank text, hides the keyboard and sends Type,
 * ComID, UserID, ToUserID and ReplyCont. On reply it dismisses the dialog, toasts the result and
 * calls success or failure on the registered ICallBack, both with null. setId, setUserId and
 * setRecallType must be called before the tap for those fields to carry the intended values.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.interface_.ICallBack;
import com.fenrevan.yuanyangjinlou.utils.AppUtils;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import okhttp3.Headers;

public class RecallDialog extends AlertDialog{
    private ViewHolder mHolder;
    private ICallBack mCallBack;
    /**
     * id is sent as ComID and UserId as ToUserID; both are 0 until their setters run.
     */
    private int id;
    private int UserId;
    /**
     * Sent as the Type field; stays 1 unless setRecallType changes it.
     */
    private int mType = 1;

    public RecallDialog(Context context){
        this(context,R.style.FeedbackDialog);
    }
    public RecallDialog(Context context, int themeResId){
        super(context, themeResId);
        setRecallLayout();
    }

    private void commit(){
        String commit = mHolder.mCommit.getText().toString().trim();
        if (StringUtils.isEmpty(commit)){
            Toast.makeText(getContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
        }else {
            AppUtils.hideKeybord(getContext(),mHolder.mCommit);
            RequestParams params = new RequestParams();
            params.addFormDataPart("Type",mType);
            params.addFormDataPart("ComID",id);
            params.addFormDataPart("UserID", MyApplication.UserBean.ID);
            params.addFormDataPart("ToUserID",UserId);
            params.addFormDataPart("ReplyCont",commit);
            HttpRequest.post("http://app.forum-host.example/api/Forum/reply", params, new BaseHttpRequestCallback() {
                @Override
                public void onResponse(String response, Headers headers){
                    // The dialog closes on any server reply, and the typed text stays in the box;
                    // callbacks run only from this onResponse.
                    dismiss();
                    HuaTiBean bean = GsonUtils.get(response,HuaTiBean.class);
                    // Success needs a parsed bean with ret_code 0; anything else takes the failure
                    // branch.
                    if (bean!=null && bean.getRet_code()==0){
                        Toast.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();
                        if (mCallBack!=null)
                            mCallBack.success(null);
                    }else {
                        Toast.makeText(getContext(), "回复失败", Toast.LENGTH_SHORT).show();
                        if (mCallBack!=null)
                            mCallBack.failure(null);
                    }
                }
            });
        }
    }

    private void setRecallLayout(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recall,null);
        mHolder = new ViewHolder(view);
        mHolder.mTvRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        setView(view);
    }

    @Override
    public void show(){
        // Gravity and width are set after super.show() so they apply to the window show has set
        // up; the width is the full display width in pixels.
        super.show();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        AppUtils.openKeybord(mHolder.mCommit,getContext());
    }

    public void setOnRecallCallback(ICallBack onClick){
        mCallBack = onClick;
    }

    public static class ViewHolder{
        public View rootView;
        public EditText mCommit;
        public TextView mTvRecall;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            this.mCommit = (EditText) rootView.findViewById(R.id.commit);
            // The send button carries the id tv_pinglun in dialog_recall, the same id the comment
            // dialog's button uses.
            this.mTvRecall = (TextView) rootView.findViewById(R.id.tv_pinglun);
        }
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setRecallType(int type){
        mType = type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Touches that reach here were not consumed by any view; those outside the window hide the
        // keyboard before the default handling.
        if (isOutOfBounds(getContext(),event)){
            AppUtils.hideKeybord(getContext(),mHolder.mCommit);
        }
        return super.onTouchEvent(event);
    }
    private boolean isOutOfBounds(Context context, MotionEvent e){
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // A touch counts as outside only beyond the scaled slop past an edge: with slop 16 and a
        // 720-high decor view, y = 730 stays inside while y = 740 is outside.
        return (x<-slop)||(y<-slop)||(x>(decorView.getWidth()+slop)||(y>(decorView.getHeight()+slop)));
    }
}

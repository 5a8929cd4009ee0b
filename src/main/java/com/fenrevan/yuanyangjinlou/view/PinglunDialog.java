/*
 * Shows a bottom-anchored, screen-wide dialog with a text box and a send button, and posts the
 * typed comment as a form. A tap runs commit, which rejects blank text and hands off to pinglun.
 * pinglun sends ID, UserID, Content and a fixed Type of 3; on reply it dismisses, toasts the
 * result and, on success, calls the registered MethodCallback and clears the box. The caller sets
 * the target through setId before a submit, and isCommeting blocks a second request while one is
 * in flight.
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
import com.fenrevan.yuanyangjinlou.bean.HuaTiXQBean;
import com.fenrevan.yuanyangjinlou.interface_.MethodCallback;
import com.fenrevan.yuanyangjinlou.utils.AppUtils;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.StringUtils;

import okhttp3.Headers;

public class PinglunDialog extends AlertDialog{
    View view;
    private int id;
    private MethodCallback mCallBack;
    private ViewHolder mHolder;

    /**
     * True from the start of a submit until its response or failure arrives; while it is set
     * pinglun returns at once, so repeated taps send one request.
     */
    private boolean isCommeting = false;

    public PinglunDialog(Context context){
        this(context,R.style.FeedbackDialog);
    }
    public PinglunDialog(Context context, int themeResId){
        super(context, themeResId);
        setPinglunLayout();
    }

    private void commit(){
        String commit = mHolder.mCommit.getText().toString().trim();
        // pinglun repeats this check because it is public and can be called without going through
        // here.
        if (StringUtils.isEmpty(commit)){
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
        }else {
            pinglun();
        }
    }

    private void setPinglunLayout(){
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pinglun,null);
        mHolder = new ViewHolder(view);
        mHolder.mTvPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        setView(view);
    }

    @Override
    public void show(){
        // Gravity and width are set after super.show(), so they apply to the window that show has
        // just set up.
        super.show();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width in pixels of the whole display, so the dialog spans the screen edge to edge at the
        // bottom.
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        AppUtils.openKeybord(mHolder.mCommit,getContext());
    }

    public void setOnPinglunCallback(MethodCallback onClick){
        mCallBack = onClick;
    }

    public static class ViewHolder{
        public View rootView;
        public EditText mCommit;
        public TextView mTvPinglun;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            this.mCommit = (EditText) rootView.findViewById(R.id.commit);
            this.mTvPinglun = (TextView) rootView.findViewById(R.id.tv_pinglun);
        }
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void pinglun(){
        if (isCommeting)
            return;
        // The flag is set before the blank check, so that branch must clear it again or every
        // later submit would be ignored.
        isCommeting = true;
        String commit = mHolder.mCommit.getText().toString().trim();
        if (StringUtils.isEmpty(commit)){
            isCommeting = false;
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
        }else {
            AppUtils.hideKeybord(getContext(),mHolder.mCommit);
            RequestParams params = new RequestParams();
            //post   ID  UserID  Content  Type
            params.addFormDataPart("ID",id);
            params.addFormDataPart("UserID",MyApplication.UserBean.ID);
            params.addFormDataPart("Content",commit);
            params.addFormDataPart("Type",3);
            HttpRequest.post("http://app.forum-host.example/api/Index/comment", params, new BaseHttpRequestCallback() {
                @Override
                public void onResponse(String response, Headers headers){
                    // The dialog closes on any server reply; the text is cleared only on success,
                    // so after a failure the typed comment is still there when this instance is
                    // shown again.
                    dismiss();
                    isCommeting = false;
                    // Success needs a parsed bean with ret_code 0; anything else shows the failure
                    // toast.
                    HuaTiXQBean bean = GsonUtils.get(response,HuaTiXQBean.class);
                    if (bean!=null && bean.getRet_code()==0){
                        Toast.makeText(getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                        if (mCallBack!=null)
                            mCallBack.method();
                        mHolder.mCommit.setText("");
                    }else {
                        Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Clearing the flag lets the user retry; the dialog stays open here with its
                    // text.
                    isCommeting = false;
                    Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Dialog.onTouchEvent receives touches no view consumed, such as taps outside the window;
        // those hide the keyboard before the default handling runs.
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
        // Coordinates are relative to the window, so a touch counts as outside only beyond the
        // scaled slop past an edge: with slop 16 and a 720-wide decor view, x = -10 stays inside
        // while x = -20 or 737 is outside.
        return (x<-slop)||(y<-slop)||(x>(decorView.getWidth()+slop)||(y>(decorView.getHeight()+slop)));
    }
}

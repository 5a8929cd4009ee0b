/*
 * Shows a centered dialog offering camera, album or cancel, and reports the choice to one
 * registered listener. The constructor inflates the layout and wires all four views to this
 * dialog's onClick. onClick always dismisses first. Only for camera or album does it then call the
 * listener set through setOnChoiceListener, if there is one.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

/**
 * 修改头像，拍照和上传相册
 */
public class ChoicePictureDialog extends Dialog implements View.OnClickListener {



    /**
     * 拍照
     */
    private final TextView mTv_paizhao;
    /**
     * 相册
     */
    private final TextView mTvXiangce;
    /**
     * 取消
     */
    private final TextView mTv_quxiao;
    private final ImageView mIv;
    private final View mView;

    public ChoicePictureDialog(Context context) {
        super(context, R.style.DialogStyle);
        mView = View.inflate(context, R.layout.dialog_paizao2, null);
        setContentView(mView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // gravity is changed on the window's own attribute object, which centers the content.
        attributes.gravity = Gravity.CENTER;

        mIv = (ImageView) mView.findViewById(R.id.iv);
        mTv_quxiao = (TextView) mView.findViewById(R.id.tv_quxiao);
        mTvXiangce = (TextView) mView.findViewById(R.id.tv_xiangce);
        mTv_paizhao = (TextView) mView.findViewById(R.id.tv_paizhao);

        //设置点击事件
        mIv.setOnClickListener(this);
        mTv_quxiao.setOnClickListener(this);
        mTvXiangce.setOnClickListener(this);
        mTv_paizhao.setOnClickListener(this);




        //让对话框消失
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ChoicePictureDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了图片
            case R.id.iv:
                dismiss();
                break;
            //点击了取消
            case R.id.tv_quxiao:
                dismiss();
                break;
            //点击了拍照
            case R.id.tv_paizhao:
                dismiss();
                // With no listener set, choosing camera or album only closes the dialog.
                if (mlistener != null) {
                    mlistener.onTakePhoto();
                }
                break;
            //点击了相册
            case R.id.tv_xiangce:
                dismiss();
                if (mlistener != null) {
                    mlistener.onAlbum();
                }
                break;
        }
    }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnChoiceListener(OnChoiceListener listener){
        // Only one listener is held: a later call replaces the earlier one, and null turns the
        // callbacks off.
        mlistener = listener;
    }

    //定义点击事件的接口
    public interface OnChoiceListener{
        void onTakePhoto();
        void onAlbum();
    }
    /**
     * Stays null until setOnChoiceListener is called.
     */
    private OnChoiceListener mlistener;

}

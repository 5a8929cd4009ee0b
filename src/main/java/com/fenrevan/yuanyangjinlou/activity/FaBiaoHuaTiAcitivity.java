/*
 * Lets the user write a post with text and up to nine pictures, then publish it. Picture paths
 * collect in mList from the launching intent, the saved state, GalleryFinal multi-select or the
 * camera through ImageUtils. After each change, addImage rebuilds mBitmapList as square
 * thumbnails, and ContentAdapter shows them along with an add tile. Publishing with no pictures
 * posts the text at once. Otherwise uploadFile compresses and uploads one picture per call, stores
 * each returned URL in sUrlBean at sUpdatePosition, and calls itself until every picture is sent.
 * issueForum then posts the text with those URLs as JSON.
 */
package com.fenrevan.yuanyangjinlou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.BaseActivity;
import com.fenrevan.yuanyangjinlou.base.MyApplication;
import com.fenrevan.yuanyangjinlou.bean.HuaTiBean;
import com.fenrevan.yuanyangjinlou.bean.ImgUrlBeans;
import com.fenrevan.yuanyangjinlou.utils.GsonUtils;
import com.fenrevan.yuanyangjinlou.utils.ImageUtils;
import com.fenrevan.yuanyangjinlou.view.ChoicePictureDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaBiaoHuaTiAcitivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local file paths of the chosen pictures, in display order; index i here matches index i in
     * mBitmapList and in sUrlBean.
     */
    private List<String> mList = new ArrayList<>();

    private ImageView fanHui;
    private ImageView tianJia;
    private EditText neiRong;
    /**
     * Created when the camera is first chosen, or in onCreate when a capture was pending before
     * recreation; onActivityResult hands results to it.
     */
    ImageUtils mImageUtils;
    private TextView faBu;
    private ProgressDialog mDialog;

    private GridView mGridView;
    private ContentAdapter contentAdapter;

    /**
     * Thumbnails parallel to mList; getView reads it by position, so addImage must run before the
     * adapter is notified.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();
    /**
     * Thumbnail side in pixels, set in onCreate before any thumbnail is built.
     */
    private int width;
    AlertDialog show;
    public static final int REQUEST_CODE_GALLERY = 1210;
    // 一条动态的图片
    private static ImgUrlBeans[] sUrlBean;
    // 记录上传图片的下标
    private static int sUpdatePosition = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //缩略图边长为屏幕宽度的0.16
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives (int) 172.8 = 172 px.
        width = (int) (dm.widthPixels * 0.16f);
        //接收传过来的mList
        List<String> stringArrayListExtra = getIntent().getStringArrayListExtra("mList");
        // On recreation the saved list replaces the intent extra, so pictures added after launch
        // are kept.
        if (savedInstanceState != null) {
            //重建时接着用已选的图片
            stringArrayListExtra = savedInstanceState.getStringArrayList("mList");
        }
        if (stringArrayListExtra != null) {
            mList = stringArrayListExtra;
            // Runs before setContentView; it needs only width and mList, both already set.
            addImage();
        }

        setContentView(R.layout.activity_fabiao_huati);
        initView();
        initData();
        initEvent();
        // A saved photoPath means a camera capture was in progress, so a new ImageUtils gets the
        // path and listener to take the result.
        if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
            //相机打开时页面被重建，拍照结果交给新的mImageUtils
            mImageUtils = new ImageUtils(this);
            mImageUtils.setPhotoPath(savedInstanceState.getString("photoPath"));
            mImageUtils.setImageListene(mImageListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because Bundle.putStringArrayList takes that type.
        outState.putStringArrayList("mList", new ArrayList<>(mList));
        if (mImageUtils != null) {
            outState.putString("photoPath", mImageUtils.getPhotoPath());
        }
    }

    private void initData() {
    }


    private void initView() {
        fanHui = (ImageView) findViewById(R.id.activity_fabiao_huati_img_fanhui);
        tianJia = (ImageView) findViewById(R.id.activity_fabiao_huati_img_tianJia);
        neiRong = (EditText) findViewById(R.id.activity_fabiao_huati_edt_liuYan);
        faBu = (TextView) findViewById(R.id.activity_fabiao_huati_tv_faBu);
        mGridView = (GridView) findViewById(R.id.gd_tupian);
        contentAdapter = new ContentAdapter(mList);
        mGridView.setAdapter(contentAdapter);
    }

    private void initEvent() {
        fanHui.setOnClickListener(this);
        tianJia.setOnClickListener(this);
        faBu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fabiao_huati_img_fanhui:
                finish();
                break;
            case R.id.activity_fabiao_huati_tv_faBu:
                String trim = neiRong.getText().toString().trim();
                // 如果没有图片
                if (mList == null || mList.size() == 0) {
                    // No pictures, so the upload chain is skipped and only the text is posted.
                    issueForum(false);
                    return;
                }
                // One slot per picture, and the index is reset to 0 so every tap of publish
                // restarts the chain from the first picture.
                sUrlBean = new ImgUrlBeans[mList.size()];
                sUpdatePosition = 0;
                uploadFile();
                break;
            case R.id.activity_fabiao_huati_img_tianJia:
                // Limits the gallery so the total stays at nine; with 4 already chosen it allows 5
                // more.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(9 - mList.size())
                        .setEnablePreview(true)
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageView imageView = new ImageView(this);
        if (resultCode == RESULT_OK) {
            // The ImageView is a throwaway target for disposeResult; the picture reaches the list
            // through mImageListener.
            mImageUtils.disposeResult(requestCode, resultCode, data, imageView);
        }
    }

    public void addImage() {
        // Rebuilds every thumbnail from disk instead of appending, which keeps the list aligned
        // with mList after any change.
        mBitmapList.clear();
        for (int i = 0; i < mList.size(); i++) {
            Bitmap btp = BitmapFactory.decodeFile(mList.get(i));
            // A file that cannot be decoded gives null here, and the null is still added so
            // indices stay aligned.
            Bitmap bitmap = centerSquareScaleBitmap(btp, width);
            mBitmapList.add(bitmap);
        }
    }


    /**
     * Scales the bitmap so its shorter side equals edgeLength, then crops the centered square;
     * returns null for null input, a non-positive edge or a failed bitmap call.
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only when both sides exceed the edge; a 100x500 bitmap with edge 172 is returned as is,
        // not square.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * 添加图片
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List resultList) {
            // Selected paths are appended after the existing ones, in the order GalleryFinal
            // returns them.
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    PhotoInfo info = (PhotoInfo) resultList.get(i);
                    mList.add(info.getPhotoPath());
                }
                mBitmapList.clear();
                addImage();
                // Passes the same list object the adapter already holds, and the notify redraws
                // the grid with the new thumbnails.
                contentAdapter.setData(mList);
                contentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


    /**
     * 拍照的图片加入列表
     */
    private ImageUtils.ImageListener mImageListener = new ImageUtils.ImageListener() {
        @Override
        public void setUseImage(String path) {
            // A captured photo's path is appended like a gallery pick, and the thumbnails are
            // rebuilt.
            mList.add(path);
            addImage();
            contentAdapter.setData(mList);
            contentAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Opened from the grid's add tile; offers the camera or the same gallery limit used by the add
     * button.
     */
    public void showDailog() {

        final ChoicePictureDialog choicePictureDialog = new ChoicePictureDialog(this);
        choicePictureDialog.setOnChoiceListener(new ChoicePictureDialog.OnChoiceListener() {
            @Override
            public void onTakePhoto() {
                choicePictureDialog.dismiss();
                if (mImageUtils == null) {
                    mImageUtils = new ImageUtils(FaBiaoHuaTiAcitivity.this);

                }
                // The listener is set right after launching the capture; the photo returns later
                // through onActivityResult, so it is in place by then.
                mImageUtils.choseHeadImageFromCameraCapture();
                //拍照添加图片
                mImageUtils.setImageListene(mImageListener);
            }

            @Override
            public void onAlbum() {
                choicePictureDialog.dismiss();
                //相册添加图片
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(9 - mList.size())
                        .setEnablePreview(true)
                        .build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
            }
        });
        choicePictureDialog.show();

    }

    /**
     * 上传图片 ，递归调用自己
     */
    private void uploadFile() {
        // 压缩图片
        Luban.get(this).load(new File(mList.get(sUpdatePosition))).putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // One dialog is created and reused for every picture and for issueForum;
                        // it cannot be dismissed by the user.
                        if (mDialog == null) {
                            mDialog = new ProgressDialog(FaBiaoHuaTiAcitivity.this);
                            mDialog.setCancelable(false);
                        }
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        // Shows a 1-based count, so the first picture reads as 1.
                        mDialog.setMessage("正在上传第" + (sUpdatePosition + 1) + "张图片中");
                    }

                    @Override
                    public void onSuccess(File file) {
                        limitLogin();
                        RequestParams requestParams = new RequestParams();
                        requestParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
                        // Uploads the compressed copy Luban produced, not the original file.
                        requestParams.addFormDataPart("file", file);
                        HttpRequest.post("http://app.example/api/Upload/UploadFile", requestParams, new BaseHttpRequestCallback() {
                            @Override
                            public void onResponse(String t, Headers headers) {
                                HuaTiBean huaTiBean = GsonUtils.get(t, HuaTiBean.class);
                                // ret_code 0 counts as success; the server's web_url becomes the
                                // picture's URL.
                                if (huaTiBean != null && huaTiBean.getRet_code() == 0) {
                                    ImgUrlBeans bean = new ImgUrlBeans();
                                    bean.setImgUrl(huaTiBean.getWeb_url());
                                    // Fills the current slot and moves on; with 3 pictures,
                                    // uploads 0, 1 and 2 run in turn, then issueForum(true) runs.
                                    sUrlBean[sUpdatePosition] = bean;
                                    sUpdatePosition++;
                                    if (mList.size() > sUpdatePosition) {
                                        uploadFile();
                                    } else {
                                        issueForum(true);
                                    }

                                } else {
                                    // Any failure stops the chain and hides the dialog; slots
                                    // already filled stay until the next publish tap reallocates
                                    // the array.
                                    Toast.makeText(FaBiaoHuaTiAcitivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                Toast.makeText(FaBiaoHuaTiAcitivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        });
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A compression error also ends the chain before any upload for this
                        // picture.
                        Toast.makeText(FaBiaoHuaTiAcitivity.this, "图片压缩错误", Toast.LENGTH_SHORT).show();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }).launch();
    }

    /**
     * 类的内部类提供数据来源
     */
    private class ContentAdapter extends BaseAdapter {

        /**
         * The same list object as mList, so additions show up after a notify.
         */
        List<String> mData;

        public ContentAdapter(List<String> list) {
            mData = list;
        }

        public void setData(List<String> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            if (mData != null) {

                // Adds one cell for the add tile while under nine; 3 pictures give 4 cells, 9
                // pictures give 9 and no tile.
                return mData.size() < 9 ? mData.size() + 1 : mData.size();
            } else {

                // With no data, only the add tile is shown.
                return 1;
            }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(FaBiaoHuaTiAcitivity.this).inflate(R.layout.item_tupian, parent, false);
            }
            ImageView iv_tupian = (ImageView) convertView.findViewById(R.id.iv_tupian);
            // The cell just past the last picture is the add tile.
            if (mData == null || position == mData.size()) {
                iv_tupian.setClickable(true);
                iv_tupian.setImageResource(R.drawable.ico_addpic);
                iv_tupian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDailog();
                    }
                });
            } else {
                // Recycled views may have been the add tile, so clickability and image are set on
                // every bind.
                iv_tupian.setClickable(false);
                iv_tupian.setImageBitmap(mBitmapList.get(position));
            }
            return convertView;
        }
    }

    /**
     * has decides whether the ImgUrl part is sent; it is true only after every picture has been
     * uploaded.
     */
    private void issueForum(boolean has) {

        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("UserID", MyApplication.UserBean.ID);
        requestParams.addFormDataPart("Content", neiRong.getText().toString());
        if (has) {
            // The URLs go as one JSON array, in the same order as mList.
            String json = GsonUtils.toJson(sUrlBean);
            requestParams.addFormDataPart("ImgUrl", json);
        }
        limitLogin();
        HttpRequest.post("http://app.example/api/Forum/PostPost", requestParams, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (mDialog == null) {
                    mDialog = new ProgressDialog(FaBiaoHuaTiAcitivity.this);
                    mDialog.setCancelable(false);
                }

                // On the picture path the dialog is already showing from the uploads, and here
                // only its message changes.
                mDialog.show();
                mDialog.setMessage("正在发表中");
            }

            @Override
            public void onResponse(String t, Headers headers) {
                Log.d("yD", "issueForum onResponse:" + t);
                HuaTiBean huaTiBean = GsonUtils.get(t, HuaTiBean.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (huaTiBean != null && huaTiBean.getRet_code() == 0) {
                    Toast.makeText(FaBiaoHuaTiAcitivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                    // Clears the paths, then broadcasts the action so receivers registered for it
                    // can refresh before this screen closes.
                    mList.clear();
                    Intent intent = new Intent("com.fabiao.huati");
                    sendBroadcast(intent);
                    finish();
                } else {
                    Toast.makeText(FaBiaoHuaTiAcitivity.this, "发表失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(FaBiaoHuaTiAcitivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
}

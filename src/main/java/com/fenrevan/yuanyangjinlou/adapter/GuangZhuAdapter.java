/*
 * Backs a list of user messages held in one MyMessageBean and can delete selected messages through
 * a server call. Each row shows an avatar, name, time, grade icon, a reply block that depends on
 * the message type, and an optional selection box. An item's code field is its selection flag (1
 * selected, 0 not), and row clicks, setSelect and delMessage all read or write it on the shared
 * item objects. setData(MyMessageBean) must run before addData, getItem or a delete.
 * setGuangEditListener must run before any selection click or successful delete, because both
 * paths call the listener with a label.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.bean.MyMessageBean;
import com.fenrevan.yuanyangjinlou.utils.ImageLoaderUtils;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangZhuAdapter extends BaseAdapter {


    private Context context;
    private MyMessageBean myMessageBean;
    private RequestManager glideRequest;
    /**
     * Zero hides every row's selection box and any other value shows them; it is set only through
     * setData(int).
     */
    private int choice;
    /**
     * True when the last setSelectSingle pass found at least one item with code 0; it decides
     * which label the listener receives.
     */
    private boolean isSelectSingle = false;
    private GuangZhuAdapter.OnGuangEditListener listener;
    /**
     * Written by delMessage for each selected item. getIndexNet works from its own parameter of
     * the same name, so each request compares against the id it sent.
     */
    String Message_ID;

    public GuangZhuAdapter(Context context) {
        this.context = context;
        // One Glide request manager tied to the context is reused for the avatar loads in getView.
        glideRequest = Glide.with(this.context);

    }


    @Override
    public int getCount() {
        // Zero when no bean has been set yet or its list is empty.
        return myMessageBean != null && myMessageBean.getData().size() > 0 ? myMessageBean.getData().size() : 0;
    }

    @Override
    public MyMessageBean.DataBean getItem(int position) {

        // Reads straight from the bean, so setData must have run and the position must lie within
        // the list.
        return myMessageBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuangZhuAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new GuangZhuAdapter.ViewHolder();
            convertView = View.inflate(context, R.layout.my_item_guangzhu, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.Grade = (ImageView) convertView.findViewById(R.id.Grade);
            holder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
            holder.iv_Choice = (ImageView) convertView.findViewById(R.id.iv_Choice);

            holder.tv_res_Content = (TextView) convertView.findViewById(R.id.tv_res_Content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_MesType = (TextView) convertView.findViewById(R.id.tv_MesType);
            holder.tv_res = (TextView) convertView.findViewById(R.id.tv_res);
            holder.tv_MUserType = (TextView) convertView.findViewById(R.id.tv_MUserType);
            holder.CreateTime = (TextView) convertView.findViewById(R.id.CreateTime);
            holder.rl_res = (RelativeLayout) convertView.findViewById(R.id.rl_res);
            convertView.setTag(holder);
        } else {
            holder = (GuangZhuAdapter.ViewHolder) convertView.getTag();
        }
        if (myMessageBean.getData() != null) {
            // Image paths from the server are relative, so each load prefixes the app host;
            // avatars are cropped to a circle.
            glideRequest.load("http://app.shop.example/" + myMessageBean.getData().get(position).getUserImg()).transform(new ImageLoaderUtils.GlideCircleTransform(context)).into(holder.iv);
            holder.tv_name.setText(myMessageBean.getData().get(position).getUserName());
            holder.CreateTime.setText(myMessageBean.getData().get(position).getCreateTime());
            // Visibility is reapplied on every bind because a recycled row keeps whatever the
            // previous item left.
            if (choice == 0) {
                holder.iv_Choice.setVisibility(View.GONE);
            } else {
                holder.iv_Choice.setVisibility(View.VISIBLE);
            }
            holder.Grade.setImageResource(getGrade(myMessageBean, position));
            // MesType picks the row content: 1 is a topic comment, 2 is a reply whose target
            // depends on ComType, and 3 is a like that carries no reply block.
            switch (myMessageBean.getData().get(position).getMesType()) {
                case 1:
                    holder.tv_MesType.setText("评论话题");
                    holder.tv_res.setText(myMessageBean.getData().get(position).getCon_one().getContent());
                    setCommentReplyData(position, holder, 1, 0);

                    break;
                case 2:
                    if (myMessageBean.getData().get(position).getCon_two() != null) {
                        // ComType 2 passes replyType 2, which reads the video image and name; any
                        // other ComType passes 3, which reads ImgUrl1 and the content. Example:
                        // ComType 2 with a non-null ImgUrl shows that image and the VideoName.
                        if (myMessageBean.getData().get(position).getCon_two().getComType() == 2) {
                            holder.tv_MesType.setText("回复视频");
                            setCommentReplyData(position, holder, 2, 2);
                        } else {
                            holder.tv_MesType.setText("回复话题");
                            setCommentReplyData(position, holder, 2, 3);

                        }
                        holder.tv_res.setText(myMessageBean.getData().get(position).getCon_two().getReplyCont());
                    }
                    break;
                case 3:
                    if (myMessageBean.getData().get(position).getCon_three() != null) {
                        // The liked topic's text is inserted into an HTML font tag, so it renders
                        // in the color #333 after the prefix.
                        String text = String.format("赞了话题 ：<font color=\"#333\">%s", myMessageBean.getData().get(position).getCon_three().getPra().getContent());
                        holder.tv_MesType.setText(Html.fromHtml(text));

                    } else {
                        holder.tv_MesType.setText("赞了话题 :");
                    }
                    // A like has no reply block, so both reply views are hidden.
                    // setCommentReplyData shows them again when the row is reused for type 1 or 2.
                    holder.tv_res.setVisibility(View.GONE);
                    holder.rl_res.setVisibility(View.GONE);
                    break;
            }
            // UserType values 2 to 10 map to fixed role labels, and 9 and 10 share the same label.
            switch (myMessageBean.getData().get(position).getUserType()) {
                case 2:
                    holder.tv_MUserType.setText("员工");
                    break;
                case 3:
                    holder.tv_MUserType.setText("店长");
                    break;
                case 4:
                    holder.tv_MUserType.setText("经销商");
                    break;
                case 5:
                    holder.tv_MUserType.setText("大区经理");
                    break;
                case 6:
                    holder.tv_MUserType.setText("省级代理商");
                    break;
                case 7:
                    holder.tv_MUserType.setText("省区经理");
                    break;
                case 8:
                    holder.tv_MUserType.setText("营运督导");
                    break;
                case 9:
                    holder.tv_MUserType.setText("培训督导");
                    break;
                case 10:
                    holder.tv_MUserType.setText("培训督导");
                    break;
            }
            // The item travels on the box as its tag and the tag is reset on each bind, so the
            // handler always toggles the item this view currently shows.
            holder.iv_Choice.setTag(myMessageBean.getData().get(position));
            holder.iv_Choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyMessageBean.DataBean Bean = (MyMessageBean.DataBean) v.getTag();
                    ImageView imageView = (ImageView) v;

                    // Toggles the item's code between 0 and 1 and swaps the icon to match.
                    // setSelectSingle then recomputes the label and redraws the list.
                    if (Bean.getCode() == 0) {
                        imageView.setImageResource(R.drawable.icon_ok);
                        Bean.setCode(1);

                    } else {
                        imageView.setImageResource(R.drawable.icon_no_ok);
                        Bean.setCode(0);
                    }

                    setSelectSingle();
                }
            });
            // The icon is set from code on every bind, so a recycled box never shows another
            // item's state.
            if (myMessageBean.getData().get(position).getCode() == 1) {
                holder.iv_Choice.setImageResource(R.drawable.icon_ok);
            } else {
                holder.iv_Choice.setImageResource(R.drawable.icon_no_ok);
            }
        }
        return convertView;
    }

    /**
     * Fills the reply block (image plus text) for types 1 and 2. Type 1 ignores replyType, and
     * type 2 chooses its fields by whether replyType is 3.
     */
    private void setCommentReplyData(int position, ViewHolder holder, int type, int replyType) {
        // Shown first because case 3 of getView hides them on rows that may be recycled here.
        holder.rl_res.setVisibility(View.VISIBLE);
        holder.tv_res.setVisibility(View.VISIBLE);
        if (type == 1) {
            if (myMessageBean.getData().get(position).getCon_one() != null) {
                // Only the first image of the comment's resource is shown, and an empty image list
                // hides the image view.
                if (myMessageBean.getData().get(position).getCon_one().getRes().getImgUrl().size() > 0) {

                    Glide.with(context).load("http://app.shop.example/" + myMessageBean.getData().get(position).getCon_one().getRes().getImgUrl().get(0)).into(holder.iv_commodity);
                    holder.iv_commodity.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_commodity.setVisibility(View.GONE);
                }
                holder.tv_res_Content.setText(myMessageBean.getData().get(position).getCon_one().getRes().getContent());


            }
        } else {
            if (type == 2) {
                if (myMessageBean.getData().get(position).getCon_two() != null) {
                    if (replyType == 3) {
                        // Topic replies (replyType 3) use ImgUrl1 and Content, and a null image
                        // path hides the image view.
                        if (myMessageBean.getData().get(position).getCon_two().getRep().getImgUrl1() != null) {
                            Glide.with(context).load("http://app.shop.example/" + myMessageBean.getData().get(position).getCon_two().getRep().getImgUrl1()).into(holder.iv_commodity);
                            holder.iv_commodity.setVisibility(View.VISIBLE);
                        } else {
                            holder.iv_commodity.setVisibility(View.GONE);
                        }
                        holder.tv_res_Content.setText(myMessageBean.getData().get(position).getCon_two().getRep().getContent());
                    } else {
                        // Video replies use ImgUrl and VideoName instead.
                        if (myMessageBean.getData().get(position).getCon_two().getRep().getImgUrl() != null) {
                            Glide.with(context).load("http://app.shop.example/" + myMessageBean.getData().get(position).getCon_two().getRep().getImgUrl()).into(holder.iv_commodity);
                            holder.iv_commodity.setVisibility(View.VISIBLE);
                        } else {
                            holder.iv_commodity.setVisibility(View.GONE);
                        }
                        holder.tv_res_Content.setText(myMessageBean.getData().get(position).getCon_two().getRep().getVideoName());


                    }


                }
            }
        }

    }


    public void setData(MyMessageBean myMessageBean) {
        // Replaces the whole bean; later addData calls append to this bean's list.
        this.myMessageBean = myMessageBean;
        this.notifyDataSetChanged();
    }

    public void addData(MyMessageBean myMessageBean) {
        // Appends the next page's items into the current bean's list, so a bean must already be
        // set.
        this.myMessageBean.getData().addAll(myMessageBean.getData());
        this.notifyDataSetChanged();
    }

    /**
     * Shows or hides the selection boxes through choice. This does not change any item's code.
     */
    public void setData(int choice) {
        this.choice = choice;
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }

    /**
     * Sets every item's code to Code, for example 1 to mark all for deletion or 0 to clear all;
     * the listener is not called here.
     */
    public void setSelect(int Code) {
        if (myMessageBean != null && myMessageBean.getData() != null) {
            for (int i = 0; i < this.myMessageBean.getData().size(); i++) {

                this.myMessageBean.getData().get(i).setCode(Code);

            }
        }

        this.notifyDataSetInvalidated();

    }

    /**
     * Sends one delete request per item with code 1, so three selected items send three requests,
     * and each callback removes only its own item. The loop itself removes nothing, so its indexes
     * stay valid while it runs.
     */
    public void delMessage() {
        if (myMessageBean != null && myMessageBean.getData() != null) {
            for (int i = 0; i < this.myMessageBean.getData().size(); i++) {

                if (this.myMessageBean.getData().get(i).getCode() == 1) {
                    Message_ID = this.myMessageBean.getData().get(i).getID() + "";
                    getIndexNet(Message_ID);
                }

            }
        }
    }

    public void getIndexNet(String Message_ID) {
        Log.d("yD", "getIndexNet:" + Message_ID);
        RequestParams params = new RequestParams();
        // The id goes as a form part named ID on a GET request.
        params.addFormDataPart("ID", Message_ID);

        HttpRequest.get("http://app.shop.example/api/Index/deleteMessage", params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers headers) {
                if (response != null) {
                    try {
                        Log.d("yD", "onResponse:" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        // A ret_code of 0 is the only success case; any other value leaves the
                        // list unchanged and shows the failure toast.
                        if (jsonObject.getInt("ret_code") == 0) {
                            // Each success removes only the item whose id this request sent.
                            if (myMessageBean != null && myMessageBean.getData() != null) {
                                // iterate backwards so removals don't skip the following entry
                                for (int i = myMessageBean.getData().size() - 1; i >= 0; i--) {
                                    if ((myMessageBean.getData().get(i).getID() + "").equals(Message_ID)) {
                                        myMessageBean.getData().remove(i);
                                    }
                                }
                            }
                            notifyDataSetInvalidated();
                            // The label uses isSelectSingle as last computed by setSelectSingle;
                            // this callback does not recompute it.
                            if (isSelectSingle) {
                                listener.setResult("全选");
                            } else {
                                listener.setResult("全不选");
                            }
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        // A body that is not JSON or lacks ret_code is only logged, and no toast
                        // is shown.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Transport errors only show a toast; the selected items keep code 1 and stay in
                // the list.
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isSelectSingle ends true if any item has code 0. Example: codes 1,0,1 give true and the 全选
     * label, while codes 1,1 or an empty list give false and 全不选. With no bean set, the listener
     * is skipped but the list still redraws.
     */
    public void setSelectSingle() {
        isSelectSingle = false;
        if (myMessageBean != null && myMessageBean.getData() != null) {
            for (int i = 0; i < this.myMessageBean.getData().size(); i++) {

                if (this.myMessageBean.getData().get(i).getCode() == 0) {
                    isSelectSingle = true;
                }
            }

            if (isSelectSingle) {
                listener.setResult("全选");
            } else {
                listener.setResult("全不选");
            }
        }

        this.notifyDataSetInvalidated();

    }

    public interface OnGuangEditListener {
        void setResult(String string);
    }


    public void setGuangEditListener(GuangZhuAdapter.OnGuangEditListener listener) {
        this.listener = listener;
    }

    /**
     * Maps grades 1 to 12 onto drawables a1 to a12. Any other grade returns 0, which getView
     * passes to setImageResource.
     */
    private int getGrade(MyMessageBean myMessageBean, int position) {

        int drawable = 0;
        switch (myMessageBean.getData().get(position).getGrade()) {
            case 1:
                drawable = R.drawable.a1;
                break;
            case 2:
                drawable = R.drawable.a2;
                break;
            case 3:
                drawable = R.drawable.a3;
                break;
            case 4:
                drawable = R.drawable.a4;
                break;
            case 5:
                drawable = R.drawable.a5;
                break;
            case 6:
                drawable = R.drawable.a6;
                break;
            case 7:
                drawable = R.drawable.a7;
                break;
            case 8:
                drawable = R.drawable.a8;
                break;
            case 9:
                drawable = R.drawable.a9;
                break;
            case 10:
                drawable = R.drawable.a10;
                break;
            case 11:
                drawable = R.drawable.a11;
                break;
            case 12:
                drawable = R.drawable.a12;
                break;
        }
        return drawable;
    }


    /**
     * The fields are filled once in getView when a row is inflated, then reused through the row's
     * tag.
     */
    public static class ViewHolder {
        ImageView iv, Grade, iv_commodity, iv_Choice;
        TextView tv_MesType, tv_MUserType, tv_res, CreateTime, tv_res_Content, tv_name;
        RelativeLayout rl_res;
    }
}

/*
 * Shows system messages as list rows with a time, the content, an optional image from a fixed
 * server prefix, and a selection box that appears in edit mode. Each item's code field holds its
 * selection state (1 shows icon_ok, 0 shows icon_no_ok), and row clicks, setSelect and the delete
 * flow all read or write it. setSelectSingle scans those codes and passes a label to the
 * OnSysEditListener. delMessage sends one delete request per selected item through getIndexNet,
 * and each successful response removes its item and refreshes the list. A listener must be set
 * before any row click or successful delete, because both call it.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.base.SysMseeageBean;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageAdapter extends BaseAdapter {

    /**
     * Null until setData(SysMseeageBean) is called; getCount reports 0 while it is null.
     */
    private SysMseeageBean sysMseeageBean;
    private int choice;
    /**
     * True when at least one item had code 0 at the last setSelectSingle scan; the delete callback
     * reuses this value without scanning again.
     */
    private boolean isSelectSingle = false;
    private OnSysEditListener listener;
    private Context context;

    public SysMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (sysMseeageBean != null && sysMseeageBean.getData().size() > 0)
            return sysMseeageBean.getData().size();
        return 0;
    }

    @Override
    public SysMseeageBean.DataBean getItem(int position) {
        return sysMseeageBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sys_message_item, null);
            holder.tv_CreateTime = (TextView) convertView.findViewById(R.id.tv_CreateTime);
            holder.tv_SysContent = (TextView) convertView.findViewById(R.id.tv_SysContent);
            holder.iv_MesImg = (ImageView) convertView.findViewById(R.id.iv_MesImg);
            holder.iv_Choice = (ImageView) convertView.findViewById(R.id.iv_Choice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (sysMseeageBean != null) {

            SysMseeageBean.DataBean bean = sysMseeageBean.getData().get(position);
            holder.tv_CreateTime.setText(bean.getCreateTime());
            holder.tv_SysContent.setText(bean.getSysContent());

            // choice works as an edit-mode switch: 0 hides the selection box, and any other value
            // passed to setData(int) shows it.
            if (choice == 0) {
                holder.iv_Choice.setVisibility(View.GONE);
            } else {
                holder.iv_Choice.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.getMesImg())) {
                Glide.with(context)
                        .load("http://server.example/" + sysMseeageBean.getData().get(position).getMesImg())
                        .into(holder.iv_MesImg);
                holder.iv_MesImg.setVisibility(View.VISIBLE);
            } else {
                holder.iv_MesImg.setVisibility(View.GONE);
            }
            // The click handler reads the item from this tag rather than from position, so it
            // always acts on the bean bound here.
            holder.iv_Choice.setTag(bean);
            holder.iv_Choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysMseeageBean.DataBean Bean = (SysMseeageBean.DataBean) v.getTag();
                    ImageView imageView = (ImageView) v;
                    // Flips the code between 0 and 1 and swaps the icon at once, so code 0 becomes
                    // 1 with icon_ok. setSelectSingle then rescans every item and updates the
                    // listener's label.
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
            // Sets the icon from the stored code on each bind, so a recycled view never keeps the
            // previous row's check state.
            if (bean.getCode() == 1) {
                holder.iv_Choice.setImageResource(R.drawable.icon_ok);
            } else {
                holder.iv_Choice.setImageResource(R.drawable.icon_no_ok);
            }

        }
        return convertView;
    }

    public void setData(SysMseeageBean nSysMseeageBean) {
        this.sysMseeageBean = nSysMseeageBean;
        notifyDataSetChanged();
    }

    /**
     * Both notify calls make the list rebind its rows, so the selection box visibility follows the
     * new choice.
     */
    public void setData(int choice) {
        this.choice = choice;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    /**
     * Gives every item the same code, for example 1 to select all or 0 to clear all. It does not
     * call the listener, so the caller updates any label itself.
     */
    public void setSelect(int Code) {
        if (sysMseeageBean != null && sysMseeageBean.getData() != null) {
            for (int i = 0; i < sysMseeageBean.getData().size(); i++) {
                sysMseeageBean.getData().get(i).setCode(Code);
            }
        }
        notifyDataSetInvalidated();
    }


    public void setSysEditListener(OnSysEditListener listener) {
        this.listener = listener;
    }

    /**
     * If any item still has code 0, the listener gets "全选"; only when every item has code 1, or
     * the list is empty, does it get "全不选". With codes [1, 0, 1] the result is "全选".
     */
    public void setSelectSingle() {
        isSelectSingle = false;
        if (sysMseeageBean != null && sysMseeageBean.getData() != null) {
            for (int i = 0; i < sysMseeageBean.getData().size(); i++) {
                if (sysMseeageBean.getData().get(i).getCode() == 0) {
                    isSelectSingle = true;
                }
            }
            if (isSelectSingle) {
                listener.setResult("全选");
            } else {
                listener.setResult("全不选");
            }
        }
        notifyDataSetInvalidated();
    }

    /**
     * Sends one delete request. When ret_code is 0, it drops the item with the requested ID from
     * the local list.
     */
    public void getIndexNet(String Message_ID) {
        RequestParams params = new RequestParams();
        // Message_ID comes in the "id," form that delMessage builds and goes out as the form field
        // ID.
        params.addFormDataPart("ID", Message_ID);
        HttpRequest.get("http://server.example/api/Index/deleteMessage", params, new BaseHttpRequestCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, Headers headers) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("ret_code") == 0) {
                            if (sysMseeageBean != null && sysMseeageBean.getData() != null) {
                                // iterate backwards so removals don't skip the next element
                                for (int i = sysMseeageBean.getData().size() - 1; i >= 0; i--) {
                                    // Matches by rebuilding the same "id," string, so ID 7 matches
                                    // "7," only; a bare "7" passed in would remove nothing
                                    // locally.
                                    if ((sysMseeageBean.getData().get(i).getID() + ",").equals(Message_ID)) {
                                        sysMseeageBean.getData().remove(i);
                                    }
                                }
                            }
                            notifyDataSetInvalidated();
                            // Uses the label from the last setSelectSingle scan; removing items
                            // here does not rescan.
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
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the ID string of the last request delMessage sent; each request also gets its own copy
     * as a parameter.
     */
    String Message_ID;

    /**
     * Sends one request per selected item, and each ID gets a trailing comma, so ID 7 goes out as
     * "7,". Each successful response removes its own item locally.
     */
    public void delMessage() {
        if (sysMseeageBean != null && sysMseeageBean.getData() != null) {
            // Only items with code 1 are sent. Each ID gets its own request, so several selected
            // items produce several toasts when the responses arrive.
            for (int i = 0; i < sysMseeageBean.getData().size(); i++) {
                if (sysMseeageBean.getData().get(i).getCode() == 1) {
                    Message_ID = sysMseeageBean.getData().get(i).getID() + ",";
                    getIndexNet(Message_ID);
                }
            }
        }
    }


    /**
     * Receives the label text the edit control should show after a selection change or a
     * successful delete.
     */
    public interface OnSysEditListener {
        void setResult(String Editstatus);
    }


    public static class ViewHolder {
        TextView tv_CreateTime;
        TextView tv_SysContent;
        ImageView iv_MesImg;
        ImageView iv_Choice;
    }

}

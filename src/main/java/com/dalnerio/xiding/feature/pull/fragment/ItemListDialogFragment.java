/*
 * Shows a video's comments in a bottom sheet that takes two thirds of the screen height, and posts
 * new comments typed into an InputDialog. Once the view exists, the comments for roomId are
 * fetched over HTTP and shown through the inner adapter, oldest at the top, and the list is
 * scrolled to the newest. Posting goes through onCommentSend, which InputDialog calls because this
 * fragment registers itself as its listener, and each successful post fetches the whole list
 * again. Call setId before showing the sheet, since both requests build their path from roomId.
 */
package com.dalnerio.xiding.feature.pull.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dalnerio.xiding.R;
import com.dalnerio.xiding.bean.VideoCommentResult;
import com.dalnerio.xiding.common.widget.InputDialog;
import com.dalnerio.xiding.utils.GsonUtils;
import com.dalnerio.xiding.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet that shows the comments of a video and lets the user post a new one.
 */
public class ItemListDialogFragment extends BottomSheetDialogFragment implements InputDialog.OnTextSendListener {
    private static final String TAG = "ItemListDialogFragment";
    /**
     * Zero until setId is called, so without that call both requests go to video/comment/0.
     */
    private int roomId;
    public void setId(int roomId) {
        this.roomId = roomId;
    }

    RecyclerView recyclerView;
    InputDialog inputDialog;
    private static final String ARG_ITEM_COUNT = "item_count";
    /**
     * Filled only from server answers; the adapter reads this same list, so clearing and refilling
     * it changes what the adapter shows.
     */
    private List<VideoCommentResult.CommentBean> dataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
        dataList = new ArrayList<>();
        // Created once per fragment and reused on every click of the input button, so its listener
        // only has to be set once in onViewCreated.
        inputDialog = new InputDialog(getActivity(), R.style.InputDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
        // The division happens before the multiplication on ints, so a 2000 px screen gives 2000 /
        // 3 = 666, then 666 * 2 = 1332 px, not 1333.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(this.getActivity()) / 3 * 2));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fetched on each view creation, so the list is rebuilt whenever the sheet's view is
        // recreated.
        getVideoComment();
        view.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                Window dialogWindow = inputDialog.getWindow();
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                // Stretches the input dialog to the full display width on every click, before it
                // is shown.
                p.width = d.getWidth();
                dialogWindow.setAttributes(p);
                inputDialog.setCancelable(true);
                dialogWindow
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                inputDialog.show();
            }
        });
        view.findViewById(R.id.close_plane).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemListDialogFragment.this.dismiss();
            }
        });

        // Makes InputDialog call onCommentSend on this fragment when the user sends text.
        inputDialog.setmOnTextSendListener(this);
    }

    public void getVideoComment() {
        // The list is replaced when the answer arrives, so a reload after posting replaces the
        // comments instead of appending duplicates, and the shown comments stay until then.
        HttpParams params = new HttpParams();
        // Page 0 of size 500 means at most 500 comments are loaded and no further pages are
        // requested.
        params.put("page","0");
        params.put("size","500");
        // The server returns the newest first; reversing below puts the oldest at the top. For
        // example C, B, A becomes A, B, C, and scrolling to index 2 shows C.
        params.put("sort","createdAt,desc");
        EasyHttp.get("video/comment/" + roomId)
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        VideoCommentResult videoCommentResult = GsonUtils.fromJson(s, VideoCommentResult.class);
                        Log.i(TAG, "onSuccess: " + videoCommentResult);
                        dataList.clear();
                        dataList.addAll(videoCommentResult.getContent());
                        Collections.reverse(dataList);
                        // A new adapter is set on each reload rather than notifying the old one.
                        recyclerView.setAdapter(new ItemAdapter(dataList));
                        recyclerView.scrollToPosition(dataList.size() - 1);
                    }
                });
    }

    @Override
    public void onCommentSend(String text) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content",text);
        // Sends the text as a JSON body of the form {"content": text} to the same path the list is
        // read from.
        EasyHttp.post("video/comment/" + roomId)
                .upJson(jsonObject.toString())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG, "onSuccess: 添加评论：" + s);
                        // After a successful post the whole list is fetched again. A failed post
                        // leaves the list as it was.
                        getVideoComment(); // 刷新评论列表
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The toast uses the input dialog's context, so it shows even when the
                        // sheet's own context is not used.
                        ToastUtils.showTost(inputDialog.getContext(), "评论失败,请稍后重试");
                    }
                });
    }

    /**
     * Returns the full default display height in pixels, read through the window service of the
     * given context.
     */
    public static int getScreenHeight(Context activity) {
        WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay(); // 获取屏幕宽、高用
        return d.getHeight();
    }

    /**
     * Holds the list it is given, but binds rows from the fragment's dataList, which is the same
     * list object as the one passed in getVideoComment.
     */
    private class ItemAdapter  extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

        private List<VideoCommentResult.CommentBean> list;

        ItemAdapter(List<VideoCommentResult.CommentBean> list) {
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            VideoCommentResult.CommentBean commentBean = dataList.get(position);
            Log.i(TAG, "onBindViewHolder: " + commentBean);
            // Null entries keep whatever the recycled row showed before.
            if (commentBean != null) {
                holder.name.setText(commentBean.getCommentor().getProfile().getNickname());
                holder.content.setText(commentBean.getContent());
                // The avatar loads asynchronously through Glide, bound to the activity's
                // lifecycle.
                Glide.with(getActivity()).load(commentBean.getCommentor().getProfile().getAvatar()).into(holder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView content;
            final ImageView avatar;

            MyViewHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
                name = itemView.findViewById(R.id.tv_name);
                content = itemView.findViewById(R.id.tv_content);
                avatar = itemView.findViewById(R.id.iv_viewer_avatar);
            }

        }
    }

}

/*
 * Adapts a list of LanguageSetBean rows for SuperAdapter. Each row shows the language name and a
 * checked or unchecked icon chosen by the bean's flag. A tap on a row reports its position to the
 * registered OnItemClickListener, if there is one.
 */
package com.cylaVik.Search.adapter;

import android.content.Context;
import android.view.View;

import com.cylaVik.Search.R;
import com.cylaVik.Search.bean.LanguageSetBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LanguageSetAdapter extends SuperAdapter<LanguageSetBean> {

    private Context context;
    private OnItemClickListener listener;

    /**
     * SuperAdapter 构造函数
     * @param context     上下文
     * @param items       目标数据集
     * @param layoutResId 布局文件 Id
     */
    public LanguageSetAdapter(Context context, List<LanguageSetBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, LanguageSetBean item) {

        holder.setText(R.id.language_name, item.getLangName());
        if (item.getCheck()) {
            holder.setImageDrawable(R.id.check_statue, context.getResources().getDrawable(R.mipmap.checked));
        } else {
            holder.setImageDrawable(R.id.check_statue, context.getResources().getDrawable(R.mipmap.unchecked));
        }

        // The position is captured at bind time, so it reflects the row as it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (listener != null) {
                    listener.onClick(layoutPosition);
                }
            }
        });

    }

    public interface OnItemClickListener {
        public void onClick(int pos);
    }

    /**
     * Replaces any previous listener; passing null stops delivery of taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

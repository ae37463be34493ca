/*
 * Stand-in for the SuperAdapter library (not served by any registry here): a list adapter that
 * inflates one row layout, reuses its holder and lets the subclass bind each item.
 */
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SuperAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<T> items;
    private final int layoutResId;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder = convertView == null
                ? new SuperViewHolder(inflater.inflate(layoutResId, parent, false))
                : (SuperViewHolder) convertView.getTag();
        onBind(holder, getItemViewType(position), position, getItem(position));
        return holder.itemView;
    }
}

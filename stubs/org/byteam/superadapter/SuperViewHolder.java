/*
 * Stand-in for the SuperAdapter library (not served by any registry here): a row's view holder.
 */
package org.byteam.superadapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views by id and stores itself as the row's tag for reuse.
 */
public class SuperViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    SuperViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public SuperViewHolder setText(int viewId, CharSequence text) {
        this.<TextView>find(viewId).setText(text);
        return this;
    }

    public SuperViewHolder setImageDrawable(int viewId, Drawable drawable) {
        this.<ImageView>find(viewId).setImageDrawable(drawable);
        return this;
    }
}

// Stand-in for the list adapter library's view holder: not the real library. A plain
// RecyclerView.ViewHolder with helpers that set a TextView's text or colour and a ProgressBar's
// progress inside its row.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int colour) {
        TextView view = itemView.findViewById(viewId);
        view.setTextColor(colour);
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = itemView.findViewById(viewId);
        view.setProgress(progress);
        return this;
    }
}

// Stand-in for the list adapter library's view holder: not the real library. A plain
// RecyclerView.ViewHolder with helpers that set a TextView's text or colour and a ProgressBar's
// progress inside its row.
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View itemView) {
        super(itemView);
    }

    // Sets a TextView's text.
    public b_2 a(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }

    // Sets a TextView's text colour.
    public b_2 b(int viewId, int colour) {
        TextView view = itemView.findViewById(viewId);
        view.setTextColor(colour);
        return this;
    }

    // Sets a ProgressBar's progress.
    public b_2 c(int viewId, int progress) {
        ProgressBar view = itemView.findViewById(viewId);
        view.setProgress(progress);
        return this;
    }
}

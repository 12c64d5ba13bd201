/*
 * Shows other apps from More_app entries, each row with an icon loaded by Glide and a name.
 * Tapping an entry either shows an under-construction toast or opens its more_app_value as a URI
 * with ACTION_VIEW, with a toast if no app can handle it.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.More_app;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class MoreappAdapter extends RecyclerView.Adapter<MoreappAdapter.Viewholder> {
    Activity activity;
    List<More_app> moreapp;

    public MoreappAdapter(Activity activity, List<More_app> moreapp) {
        this.activity = activity;
        this.moreapp = moreapp;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.moreapp, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {

        // Rows whose more_app_id is "34" show no name. The id is compared as a string, and a null
        // id throws.
        if (!moreapp.get(position).more_app_id.equals("34")) {
            // Appending "" shows a null name as "null".
            viewholder.tvapp.setText(moreapp.get(position).more_app_name+"");
        } else {
            viewholder.tvapp.setText("");
        }
        // Glide loads the icon asynchronously into the recycled ImageView and shows
        // R.drawable.app_icon until the image arrives.
        Glide.with(activity)
                .load(moreapp.get(position).more_app_img_url)
                .placeholder(R.drawable.app_icon)
                .into(viewholder.ivapp);

        // The listener reads the entry at the bind-time position only when clicked.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value that contains "come" counts as unfinished, and that already covers
                // "come soon". "coming soon" does not match, since it lacks "come". A null value
                // throws here before either branch runs.
                if (moreapp.get(position).more_app_value.contains("come") ||
                        moreapp.get(position).more_app_value.contains("come soon")) {
                    Toast.makeText(activity, "This App is Under Construction.Please try our other App",Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The value must parse to a URI that some installed app can view; if none
                        // can, the user is told so.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreapp.get(position).more_app_value)));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(activity, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list reference from the constructor is indexed directly, so its size is the row
        // count.
        return moreapp.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private ImageView ivapp;
        private TextView tvapp;

        public Viewholder(View itemView) {
            super(itemView);
            ivapp = itemView.findViewById(R.id.iv_app);
            tvapp = itemView.findViewById(R.id.tv_app);
        }
    }
}

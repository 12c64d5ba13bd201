/*
 * Binds Samacharmodel news items to rows of R.layout.balview2, each showing the item's text and
 * publication date in R.color.newsc beside a right-arrow icon. Tapping a row builds an ACTION_VIEW
 * intent for the item's link, typed as application/pdf. That intent goes to
 * ShoterUtils.showInterAds instead of being started here.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.Samacharmodel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;

import java.util.List;

public class SamacharAdapter extends RecyclerView.Adapter<SamacharAdapter.Viewholder> {

    Activity activity;
    List<Samacharmodel> entities;

    public SamacharAdapter(Activity activity, List<Samacharmodel> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.balview2, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {

        // Appending "" shows a null text or date as "null"; date_published is shown as stored,
        // with no formatting.
        viewholder.bookname.setText(entities.get(position).text + "");
        viewholder.bookyear.setText(entities.get(position).date_published + "");
        viewholder.bookname.setTextColor(activity.getResources().getColor(R.color.newsc));
        viewholder.bookyear.setTextColor(activity.getResources().getColor(R.color.newsc));
        viewholder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic__rightnew));
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PDF link in an external viewer
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // setDataAndType sets the URI and MIME type together, and the type comes from this
                // call, not from the link. Any link is therefore offered to apps that handle
                // application/pdf. Uri.parse does not validate, so a malformed link still yields
                // an intent.
                intent.setDataAndType(Uri.parse(entities.get(position).link),
                        "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ShoterUtils.showInterAds(activity, intent);

            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count is the list size; a null list throws.
        return entities.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView bookyear;
        private TextView bookname;
        private ImageView img;

        public Viewholder(View itemView) {
            super(itemView);
            bookyear = itemView.findViewById(R.id.tv_bookyear);
            bookname = itemView.findViewById(R.id.tv_bookname);
            img = itemView.findViewById(R.id.img);
        }
    }
}

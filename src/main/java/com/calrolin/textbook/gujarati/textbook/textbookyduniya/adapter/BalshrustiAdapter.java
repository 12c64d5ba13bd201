/*
 * Binds BalData entries to rows of R.layout.balview, each showing a name and a year in the green
 * text colour beside a right-arrow icon. Tapping a row opens WebviewActivity, passing the entry's
 * link_view as "url" and its name as "name".
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.BalData;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.WebviewActivity;

import java.util.List;

public class BalshrustiAdapter extends RecyclerView.Adapter<BalshrustiAdapter.Viewholder> {

    Activity activity;
    List<BalData> entities;


    public BalshrustiAdapter(Activity activity, List<BalData> entities){
        this.activity=activity;
        this.entities=entities;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.balview, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {

        // Appending "" turns any field type into text, and a null name or year shows as "null".
        viewholder.bookname.setText(entities.get(position).name+"");
        viewholder.bookyear.setText(entities.get(position).year+"");
        // The colour and icon are the same for every row; only the two texts differ between
        // entries.
        viewholder.bookname.setTextColor(activity.getResources().getColor(R.color.grrendark));
        viewholder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic__rightgreen));
        // The listener keeps the position from bind time and reads entities only when clicked, so
        // the list must not change without the rows being rebound.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("url", entities.get(position).link_view);
                intent.putExtra("name", entities.get(position).name);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is used as given; a null list throws here.
        return entities.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView bookyear;
        private TextView bookname;
        private ImageView img;
        public Viewholder(View itemView) {
            super(itemView);
            bookyear=itemView.findViewById(R.id.tv_bookyear);
            bookname=itemView.findViewById(R.id.tv_bookname);
            img=itemView.findViewById(R.id.img);
        }
    }
}

/*
 * Shows a list of standard numbers as rows and, on a tap, opens BookselectActivity with the tapped
 * number and a set of content flags. The RecyclerView calls onCreateViewHolder to inflate
 * standardview rows, onBindViewHolder to write the number into txt_class and attach a click
 * listener, and getItemCount to size the list from the same standards list. The click listener
 * switches on the row's number. Each of 1 to 12 builds an intent carrying stdid plus six string
 * flags (textbook, balvibhag, blueprint, mcq, essay, oldpaper) and starts it from the held
 * Activity. Any other number does nothing.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BookselectActivity;

import java.util.ArrayList;

public class StandardAdapter extends RecyclerView.Adapter<StandardAdapter.Viewholder> {

    /**
     * Serves both as the Intent's source context and as the object that starts BookselectActivity,
     * so it must stay the hosting activity for as long as rows can be tapped.
     */
    Activity activity;

    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so
     * later changes made through the caller's reference are what the adapter reads; a null
     * argument makes getItemCount throw.
     */
    ArrayList<Integer> standards = new ArrayList<>();

    public StandardAdapter(Activity activity, ArrayList<Integer> standards) {
        this.activity = activity;
        this.standards = standards;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView, not the inflater, adds the row to
        // the parent, while the parent's LayoutParams still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standardview, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {
        // String.valueOf turns the boxed number into text, e.g. 7 becomes "7"; passing the int
        // straight to setText would be taken as a string resource id instead.
        viewholder.txtclass.setText(String.valueOf(standards.get(position)));


        // Each bind replaces any earlier listener on the recycled row; the listener keeps the
        // position from bind time and reads standards again only when tapped.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Auto-unboxes the Integer; numbers outside 1-12 match no case and the tap is
                // ignored. The flags change by range: 1-2 enable textbook and balvibhag only, 3-4
                // add blueprint, 5 enables all six, and 6-12 drop balvibhag but keep textbook,
                // blueprint and mcq, with essay and oldpaper varying per case.
                switch (standards.get(position)) {
                    case 1:

                        Intent intent2 = new Intent(activity, BookselectActivity.class);
                        // Every case adds FLAG_ACTIVITY_CLEAR_TASK; in cases 5-12 it is added
                        // after some extras, which changes nothing because flags and extras are
                        // separate parts of the intent.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // stdid travels as text, e.g. "1", not as an int extra.
                        intent2.putExtra("stdid", String.valueOf(standards.get(position)));
                        // All six flags are String values "true" or "false", so a receiver reading
                        // them with getBooleanExtra would get its default value instead.
                        intent2.putExtra("textbook", "true");
                        intent2.putExtra("balvibhag", "true");
                        intent2.putExtra("blueprint", "false");
                        intent2.putExtra("mcq", "false");
                        intent2.putExtra("essay", "false");
                        intent2.putExtra("oldpaper", "false");

                        activity.startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(activity, BookselectActivity.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent3.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent3.putExtra("textbook", "true");
                        intent3.putExtra("balvibhag", "true");
                        intent3.putExtra("blueprint", "false");
                        intent3.putExtra("mcq", "false");
                        intent3.putExtra("essay", "false");
                        intent3.putExtra("oldpaper", "false");

                        activity.startActivity(intent3);

                        break;
                    case 3:

                        Intent intent4 = new Intent(activity, BookselectActivity.class);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent4.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent4.putExtra("textbook", "true");
                        // Cases 3 and 4 differ from 1 and 2 only in that blueprint is "true".
                        intent4.putExtra("blueprint", "true");
                        intent4.putExtra("balvibhag", "true");
                        intent4.putExtra("mcq", "false");
                        intent4.putExtra("essay", "false");
                        intent4.putExtra("oldpaper", "false");

                        activity.startActivity(intent4);
                        break;

                    case 4:
                        Intent intent5= new Intent(activity, BookselectActivity.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent5.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent5.putExtra("textbook", "true");
                        intent5.putExtra("blueprint", "true");
                        intent5.putExtra("balvibhag", "true");
                        intent5.putExtra("mcq", "false");
                        intent5.putExtra("essay", "false");
                        intent5.putExtra("oldpaper", "false");

                        activity.startActivity(intent5);
                        break;

                    case 5:
                        Intent intent6 = new Intent(activity, BookselectActivity.class);
                        intent6.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent6.putExtra("textbook", "true");
                        intent6.putExtra("blueprint", "true");
                        intent6.putExtra("balvibhag", "true");
                        // Standard 5 is the only case in which every flag is "true".
                        intent6.putExtra("mcq", "true");
                        intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent6.putExtra("essay", "true");
                        intent6.putExtra("oldpaper", "true");

                        activity.startActivity(intent6);
                        break;

                    case 6:
                        Intent intent7 = new Intent(activity, BookselectActivity.class);
                        intent7.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent7.putExtra("textbook", "true");
                        intent7.putExtra("blueprint", "true");
                        // From 6 on, balvibhag is "false"; 6, 7, 8 and 10 carry the same flag set
                        // and differ only in stdid.
                        intent7.putExtra("balvibhag", "false");
                        intent7.putExtra("mcq", "true");
                        intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent7.putExtra("essay", "true");
                        intent7.putExtra("oldpaper", "true");

                        activity.startActivity(intent7);
                        break;

                    case 7:
                        Intent intent8 = new Intent(activity, BookselectActivity.class);
                        intent8.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent8.putExtra("textbook", "true");
                        intent8.putExtra("blueprint", "true");
                        intent8.putExtra("balvibhag", "false");
                        intent8.putExtra("mcq", "true");
                        intent8.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent8.putExtra("essay", "true");
                        intent8.putExtra("oldpaper", "true");

                        activity.startActivity(intent8);
                        break;

                    case 8:
                        Intent intent9 = new Intent(activity, BookselectActivity.class);
                        intent9.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent9.putExtra("textbook", "true");
                        intent9.putExtra("blueprint", "true");
                        intent9.putExtra("balvibhag", "false");
                        intent9.putExtra("mcq", "true");
                        intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent9.putExtra("essay", "true");
                        intent9.putExtra("oldpaper", "true");

                        activity.startActivity(intent9);
                        break;

                    case 9:
                        Intent intent10 = new Intent(activity, BookselectActivity.class);
                        intent10.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent10.putExtra("textbook", "true");
                        intent10.putExtra("blueprint", "true");
                        intent10.putExtra("balvibhag", "false");
                        intent10.putExtra("mcq", "true");
                        intent10.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent10.putExtra("essay", "true");
                        // Standard 9 matches 6-8 except that oldpaper is "false".
                        intent10.putExtra("oldpaper", "false");

                        activity.startActivity(intent10);
                        break;

                    case 10:
                        Intent intent11 = new Intent(activity, BookselectActivity.class);
                        intent11.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent11.putExtra("textbook", "true");
                        intent11.putExtra("blueprint", "true");
                        intent11.putExtra("balvibhag", "false");
                        intent11.putExtra("mcq", "true");
                        intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent11.putExtra("essay", "true");
                        intent11.putExtra("oldpaper", "true");

                        activity.startActivity(intent11);
                        break;

                    case 11:
                        Intent intent12 = new Intent(activity, BookselectActivity.class);
                        intent12.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent12.putExtra("textbook", "true");
                        intent12.putExtra("blueprint", "true");
                        intent12.putExtra("balvibhag", "false");
                        intent12.putExtra("mcq", "true");
                        intent12.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Standard 11 turns off both essay and oldpaper; case 12 below differs
                        // only in setting oldpaper to "true".
                        intent12.putExtra("essay", "false");
                        intent12.putExtra("oldpaper", "false");

                        activity.startActivity(intent12);
                        break;

                    case 12:
                        Intent intent13 = new Intent(activity, BookselectActivity.class);
                        intent13.putExtra("stdid", String.valueOf(standards.get(position)));
                        intent13.putExtra("textbook", "true");
                        intent13.putExtra("blueprint", "true");
                        intent13.putExtra("balvibhag", "false");
                        intent13.putExtra("mcq", "true");
                        intent13.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent13.putExtra("essay", "false");
                        intent13.putExtra("oldpaper", "true");

                        activity.startActivity(intent13);
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows and no tap can reach
        // the switch.
        return standards.size();
    }

    /**
     * Inner, non-static holder that looks up the two text views of standardview once per row, so
     * that binding does not repeat findViewById.
     */
    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView txtclass, txtenter;

        public Viewholder(View itemView) {
            super(itemView);
            txtclass = itemView.findViewById(R.id.txt_class);
            txtenter = itemView.findViewById(R.id.txt_enter);
        }
    }
}

/*
 * Lists subjects by name and routes a tap to BooktopicActivity, choosing the route from the
 * standard id given at construction. onBindViewHolder writes each SubjectModel's subject_name into
 * a standardview row and attaches a listener that parses stdid. Ids up to 9 go through openDialog,
 * where the user picks a semester before the intent is built; 10 sends an empty value; 11-12 pass
 * on the constructor's value. Every route hands the prepared intent to ShoterUtils.showInterAds
 * with the held Activity rather than starting it here, and ids above 12 do nothing.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.SubjectModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.BooktopicActivity;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.Viewholder> {

    Activity activity;
    List<SubjectModel>data ;
    /**
     * stdid is kept as text and parsed on each tap, so a non-numeric string throws
     * NumberFormatException from the listener; value is forwarded only for ids 11-12.
     */
    String stdid,value;
    public SubjectAdapter(Activity activity,List<SubjectModel>data,String stdid,String value){
        this.activity=activity;
        this.data = data;
        this.stdid = stdid;
        this.value = value;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the standard list's row layout, so this adapter also depends on txt_class and
        // txt_enter existing there.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standardview,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {

        // String concatenation makes a null subject_name show as "null" instead of throwing.
        viewholder.txtclass.setText(""+data.get(position).subject_name);
        // Set in sp on every bind, so a recycled row always gets this size again.
        viewholder.txtclass.setTextSize(17);
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids of 9 and below, including zero or negative ones, open the semester dialog;
                // e.g. "7" goes there, "10" takes the next branch and "13" matches no branch.
                if(Integer.parseInt(stdid)<=9){
                    openDialog(position);
                }
                else if(Integer.parseInt(stdid)==10){

                    Intent i = new Intent(activity,BooktopicActivity.class);
                    i.putExtra("stdid", stdid);
                    // The two direct routes add FLAG_ACTIVITY_CLEAR_TASK, while the dialog routes
                    // do not.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("subname", data.get(position).subject_name);
                    i.putExtra("subid", data.get(position).subject_id);
                    i.putExtra("bookname", data.get(position).subject_name_en);
                    // Standard 10 always sends an empty value, even if one was given to the
                    // constructor.
                    i.putExtra("value", "");
                    ShoterUtils.showInterAds(activity,i);

                }
                else if(Integer.parseInt(stdid)>10 && Integer.parseInt(stdid)<=12){

                    Intent i = new Intent(activity,BooktopicActivity.class);
                    i.putExtra("stdid", stdid);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("subname", data.get(position).subject_name);
                    i.putExtra("subid", data.get(position).subject_id);
                    i.putExtra("bookname", data.get(position).subject_name_en);
                    i.putExtra("value", value);
                    ShoterUtils.showInterAds(activity,i);

                }

            }
        });

    }

    private void openDialog(int position) {
        // A new dialog is built on each tap, and the captured position lets the OK handler read
        // the subject that was tapped.
        final Dialog dialog1 = new Dialog(activity);

        dialog1.setContentView(R.layout.field);
        // A transparent window background means only the field layout's own drawing shows, not the
        // default dialog frame.
        dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final CheckBox art = dialog1.findViewById(R.id.chk_art);
        final CheckBox com = dialog1.findViewById(R.id.chk_com);
        final CheckBox sci = dialog1.findViewById(R.id.chk_sci);
        TextView ok = dialog1.findViewById(R.id.txt_ok);
        TextView title = dialog1.findViewById(R.id.tit);
        title.setText("Choose Semester");

        TextView txtsem1 = dialog1.findViewById(R.id.txt_sem1);
        txtsem1.setText("Semester 1st");

        TextView txtsem2 = dialog1.findViewById(R.id.txt_sem2);
        txtsem2.setText("Semester 2nd");

        CardView eng = dialog1.findViewById(R.id.eng);
        CardView hindi=dialog1.findViewById(R.id.hi);
        CardView guj=dialog1.findViewById(R.id.guj);
        // The guj card is hidden, while eng and hindi stay as laid out.
        guj.setVisibility(View.GONE);


        // The three listeners make the boxes act as a single choice: ticking one clears the other
        // two, and unticking leaves none ticked. setChecked does not fire OnClickListener, so the
        // clearing cannot loop.
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    com.setChecked(false);
                    sci.setChecked(false);
                }

            }
        });

        com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    art.setChecked(false);
                    sci.setChecked(false);
                }
            }
        });

        sci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    art.setChecked(false);
                    com.setChecked(false);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // art maps to semester "1" and com to "2"; with neither ticked, including when
                // only sci is ticked, the toast shows and the dialog stays open.
                if (art.isChecked()) {
                    Intent i = new Intent(activity, BooktopicActivity.class);
                    i.putExtra("stdid", stdid);
                    i.putExtra("subname", data.get(position).subject_name);
                    i.putExtra("semester","1");
                    i.putExtra("subid", data.get(position).subject_id);
                    i.putExtra("bookname", data.get(position).subject_name_en);
                    i.putExtra("value", "");
                    ShoterUtils.showInterAds(activity,i);
                    // The dialog is dismissed only after a semester was chosen and the intent was
                    // handed off.
                    dialog1.dismiss();
                } else if (com.isChecked()) {
                    Intent i = new Intent(activity, BooktopicActivity.class);
                    i.putExtra("stdid", stdid);
                    i.putExtra("subname", data.get(position).subject_name);
                    i.putExtra("semester","2");
                    i.putExtra("subid", data.get(position).subject_id);
                    i.putExtra("bookname", data.get(position).subject_name_en);
                    i.putExtra("value", "");
                    ShoterUtils.showInterAds(activity,i);
                    dialog1.dismiss();
                } else {
                    Toast.makeText(activity, "Please select Semester", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog1.show();
    }

    private String getDownload(String stdid, String subid){
        // Returns whatever the shared Textbook.mDBHelper gives for this standard and subject pair.
        return Textbook.mDBHelper.geturl(stdid,subid);
    }

    @Override
    public int getItemCount() {
        // The row count follows data, which is the caller's list and not a copy.
        return data.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView txtclass,txtenter;

        public Viewholder(View itemView) {
            super(itemView);
            txtclass=itemView.findViewById(R.id.txt_class);
            txtenter=itemView.findViewById(R.id.txt_enter);
        }
    }
}

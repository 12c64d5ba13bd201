/*
 * Lists the subjects for one standard and semester as a three-column grid of cards. From a card it
 * launches QuestionanswerActivity, either for a whole subject or for one chapter. onCreate reads
 * the standard and semester from the intent, then getData fetches the subject list and setAdapter
 * shows it. Each card's chapter button calls openDialog, which fetches that subject's chapters
 * through getCHPData and setAdapter2 into a dialog list. The spinner stores the chosen question
 * count in limitvalue, which both adapters read when they build the launch intent. onResume and
 * onPause pair a network receiver registration, and onResume also reloads a shared interstitial
 * ad.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.ChpModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.SubModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class McqsActivity extends AppCompatActivity {
    private RecyclerView mcq;
    private TextView title;
    /**
     * classid and semester come from the intent and feed both request URLs and every launch
     * intent. limitvalue holds the spinner's current question count and stays null until the
     * spinner listener first runs.
     */
    private String classid,limitvalue;
    private String semester;
    private LinearLayout banner;
    private NetworkChangeReceiver reciever;
    private RecyclerView chapter;
    /**
     * Fixed board segment placed after the mcq path in both request URLs.
     */
    String board = "gseb";
    private Spinner spin;
    /**
     * Question counts offered by the spinner; the selected entry is copied into limitvalue by its
     * position index.
     */
    String limit[] = {"5", "10", "20", "40", "50", "100"};
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcqs);
        // On API 21 and later the status bar gets the mcqcolor background and keeps the
        // light-status flag, so its icons draw dark; older versions leave the window as the theme
        // sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(ContextCompat.getColor(McqsActivity.this, R.color.mcqcolor));
            window.getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mcq=findViewById(R.id.mcq);
        title=findViewById(R.id.tv_title);
        spin=findViewById(R.id.spinner);
        banner = findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(this, banner, DataProccessor.getStr("admob_banner_id"), AdSize.SMART_BANNER);
        Intent i=getIntent();
        if (i!=null){
            classid=i.getStringExtra("stdid");
            semester=i.getStringExtra("semester");
        }
        // Standards above 10 show no semester in the title: classid "11" gives "MCQs Standard 11",
        // while "9" with semester "1" gives "MCQs Standard 9 (Sem 1)". A missing or non-numeric
        // stdid extra makes parseInt throw here.
        if (Integer.parseInt(classid)>10) {
            title.setText("MCQs Standard " + classid);
        }else {
            title.setText("MCQs Standard " + classid + " (Sem " + semester + ")");
        }
        // The request goes out before the spinner is set up; the spinner only affects limitvalue,
        // which is read when a card is tapped, not by the request.
        getData();
        final ArrayAdapter<String> limitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, limit);
        limitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(limitAdapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes limit directly, so position 2 stores "20".
                limitvalue=limit[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getData() {
        RequestQueue requestQueue = Textbook.requestQueue;
        // The URL is urlmain, the mcq string, the board, the list string, classid and semester
        // joined by slashes; the body is parsed as a JSON array of SubModel.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Textbook.urlmain + getResources().getString(R.string.mcq) + "/" + board+"/"+ getResources().getString(R.string.list)+"/"+classid+"/"+semester, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                List<SubModel> modelList = gson.fromJson(response,new TypeToken<List<SubModel>>() {}.getType());
                // An empty body gives null, shown as an empty list.
                if (modelList == null) {
                    modelList = new ArrayList<>();
                }
                setAdapter(modelList);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the grid keeps whatever it already had.
                Toast.makeText(McqsActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Each try times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Each call builds a fresh adapter and a three-column grid manager, replacing any earlier
     * list.
     */
    private void setAdapter(List<SubModel> subModels) {
        SubjectAdpter subjectAdpter = new SubjectAdpter(McqsActivity.this, subModels);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(McqsActivity.this,3);
        mcq.setLayoutManager(gridLayoutManager);
        mcq.setAdapter(subjectAdpter);

    }

    /**
     * Binds each SubModel to a card showing the subject name. Positions index straight into
     * subModels, and getItemCount reports its size.
     */
    public class SubjectAdpter extends RecyclerView.Adapter<SubjectAdpter.Viewholder> {
        Activity activity;
        List<SubModel> subModels;
        public SubjectAdpter(Activity activity, List<SubModel> subModels) {
            this.activity = activity;
            this.subModels = subModels;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.standardview2, parent, false);
            return new Viewholder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, int position) {
            // Concatenating with "" turns a null subject_name into the text "null" rather than
            // throwing.
            holder.subjectname.setText(subModels.get(position).subject_name + "");
            holder.chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chapter button opens the chapter dialog for this card's subject.
                    openDialog(subModels.get(position));
                }
            });
            holder.mix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mix button launches questions for the whole subject. chapterid is sent
                    // as an empty string, where ChapterAdpter sends a real chapter_id. All other
                    // extras, including the key spelled "semseter", match the chapter launch.
                    Intent mcq = new Intent(McqsActivity.this, QuestionanswerActivity.class);
                    mcq.putExtra("classid", classid);
                    mcq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mcq.putExtra("semseter", semester);
                    mcq.putExtra("subjectid", subModels.get(position).subject_id);
                    mcq.putExtra("subjectname", subModels.get(position).subject_name);
                    mcq.putExtra("chapterid", "");
                    mcq.putExtra("limit",limitvalue);
                    startActivity(mcq);

                }
            });
        }

        @Override
        public int getItemCount() {
            return subModels.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            private TextView subjectname,mix,chapter;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                subjectname = itemView.findViewById(R.id.txt_class);
                mix = itemView.findViewById(R.id.txt_enter);
                chapter = itemView.findViewById(R.id.txt_chapter);
            }
        }
    }
    @Override
    protected void onResume() {
        // Dismisses any progress dialog still held in ShoterUtils before the screen resumes.
        if (ShoterUtils.progressDialog != null) {
            ShoterUtils.progressDialog.dismiss();
        }
        loadAds();
        super.onResume();
        // A new receiver is created and registered on every resume and unregistered in onPause, so
        // the two calls pair up within the lifecycle; unregistering one that was never registered
        // would throw.
        reciever = new NetworkChangeReceiver();
        this.registerReceiver(reciever, Textbook.intentFilter);
    }
    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(reciever);
    }
    /**
     * Replaces the static interstitial in ShoterUtils with one bound to this activity and starts
     * loading it. The ad unit is the resource id when the test flag is set or when the stored
     * interstialId equals "defValue"; otherwise the stored id is used.
     */
    public void loadAds() {
        String adUnit = "";
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(McqsActivity.this);
        if (ShoterUtils.isForTest) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            if (DataProccessor.getStr("interstialId").equals("defValue")) {
                adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
            } else {
                adUnit = DataProccessor.getStr("interstialId");
            }
        }

        ShoterUtils.interstitialAdMobAd.setAdUnitId(adUnit);

        // Registers both the fixed device id and ShoterUtils.admobTestDeviceId as test devices for
        // this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F")
                .addTestDevice(ShoterUtils.admobTestDeviceId)
                .build();

        ShoterUtils.interstitialAdMobAd.loadAd(adRequest);
    }
    /**
     * Shows the chapter picker for one subject. The chapter field is pointed at this dialog's list
     * before getCHPData starts, because setAdapter2 fills whatever list chapter holds when the
     * response arrives.
     */
    private void openDialog(SubModel modelList) {

        Dialog dialog = new Dialog(McqsActivity.this);
        dialog.setContentView(R.layout.chapterselect);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        chapter = dialog.findViewById(R.id.rv_chapter);
        getCHPData(modelList);
        dialog.show();

    }

    private void getCHPData(SubModel model) {
        RequestQueue requestQueue = Textbook.requestQueue;
        // Same URL shape as getData, but with the list2 string and the subject_id appended, giving
        // that subject's chapters as a JSON array of ChpModel.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Textbook.urlmain + getResources().getString(R.string.mcq) + "/" + board+"/"+ getResources().getString(R.string.list2)+"/"+classid+"/"+semester+"/"+model.subject_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                List<ChpModel> chplist = gson.fromJson(response, new TypeToken<List<ChpModel>>() {
                }.getType());
                if (chplist == null) {
                    chplist = new ArrayList<>();
                }
                // The subject is passed through so each chapter launch can also send the subject
                // id and name.
                setAdapter2(chplist,model);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(McqsActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void setAdapter2(List<ChpModel> chplist, SubModel model) {
        ChapterAdpter chapterAdpter = new ChapterAdpter(McqsActivity.this, chplist,model);
        // Chapters are listed one per row, vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(McqsActivity.this, RecyclerView.VERTICAL, false);
        chapter.setLayoutManager(linearLayoutManager);
        chapter.setAdapter(chapterAdpter);
    }

    /**
     * Any view that routes its click here acts as a back button.
     */
    public void onClick(View view) {
        onBackPressed();
    }

    /**
     * Binds each ChpModel to a numbered row. Tapping a row launches QuestionanswerActivity for
     * that single chapter, with the subject from subModel and the current limitvalue.
     */
    public class ChapterAdpter extends RecyclerView.Adapter<ChapterAdpter.Viewholder> {
        Activity activity;
        List<ChpModel> chpModels;
        SubModel subModel;

        public ChapterAdpter(Activity activity, List<ChpModel> chpModels, SubModel model) {
            this.activity = activity;
            this.chpModels = chpModels;
            this.subModel = model;
        }

        @NonNull
        @Override
        public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simpletextview, parent, false);
            return new Viewholder(mView);
        }

        @Override
        public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
            // Rows are numbered from one: position 0 with chapter_name "X" shows "1 . X".
            holder.subjectname.setText((position+1)+" . "+chpModels.get(position).chapter_name + "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mcq = new Intent(McqsActivity.this, QuestionanswerActivity.class);
                    mcq.putExtra("classid", classid);
                    mcq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mcq.putExtra("semseter", semester);
                    mcq.putExtra("subjectid", subModel.subject_id);
                    mcq.putExtra("subjectname", subModel.subject_name);
                    mcq.putExtra("chapterid", chpModels.get(position).chapter_id);
                    mcq.putExtra("limit",limitvalue);
                    startActivity(mcq);

                }
            });

        }

        @Override
        public int getItemCount() {
            return chpModels.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            private TextView subjectname, mix, chapter;

            public Viewholder(@NonNull View itemView) {
                super(itemView);
                subjectname = itemView.findViewById(R.id.txt_chptname);

            }
        }
    }
}

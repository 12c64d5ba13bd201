/*
 * Runs a multiple-choice quiz. It builds a query from the intent extras, fetches the questions as
 * JSON over the shared Volley queue, and parses them with Gson into answerModels. The response
 * callback shuffles the list and shows the first question through SetText, which Next and Previous
 * also call with the index held in start. Tapping an option compares its view tag with the
 * question's answer_no, colours it green or red, adds to rightans when correct, and locks all four
 * options until the next SetText. Next on the last index hands the score and question count to
 * ResultActivity.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.AnswerModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class QuestionanswerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView questionno,txtquestion,answer1,answer2,answer3,answer4,previous,next,rightanswer,fromwhere;
    private ImageView close;
    /**
     * Zero-based index into answerModels of the question on screen. It stays within 0 to limit-1.
     */
    int start=0;

    /**
     * Filled from intent extras in onCreate; a missing extra leaves the field null. limit starts
     * as the count asked of the server and is later replaced by the count received.
     */
    private String classid,semseter,subjectid,chapterid,limit,subjectname;
    /**
     * Fixed path segment placed between the mcq and get parts of the request URL.
     */
    private String board = "gseb";
    List<AnswerModel> answerModels;
    /**
     * Running count of correct taps. It is shown in rightanswer and sent to ResultActivity as a
     * string.
     */
    private int rightans=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionanswer);

        // Draws an orange status bar. setStatusBarColor exists only from Lollipop on, hence the
        // version check.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.orange));
        }


        Intent i = getIntent();
        if(i!=null){
            classid = i.getStringExtra("classid");
            semseter  = i.getStringExtra("semseter");
            subjectid = i.getStringExtra("subjectid");
            chapterid = i.getStringExtra("chapterid");
            limit = i.getStringExtra("limit");
            subjectname = i.getStringExtra("subjectname");
        }

        // Views must be bound before getData, because its callbacks write to fromwhere,
        // rightanswer and the question views.
        initview();


        getData();

    }

    private void initview(){
        rightanswer =findViewById(R.id.rightanswer);
        fromwhere  =findViewById(R.id.fromwhere);
        questionno=findViewById(R.id.questionno);
        txtquestion=findViewById(R.id.txtquestion);
        answer1=findViewById(R.id.txt_answer1);
        answer2=findViewById(R.id.txt_answer2);
        answer3=findViewById(R.id.txt_answer3);
        answer4=findViewById(R.id.txt_answer4);
        previous = findViewById(R.id.txtprevious);
        next=findViewById(R.id.next);
        close = findViewById(R.id.close);


        previous.setVisibility(View.INVISIBLE);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        close.setOnClickListener(this);
        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
    }

    private void getData(){
        String url;
        // An empty chapterid leaves out the chapter_id parameter, so questions are drawn from the
        // whole subject. Otherwise they come from one chapter. Both forms ask for limit questions
        // with random=1.
        if(chapterid.equals("")){
            url = Textbook.urlmain+getResources().getString(R.string.mcq)+"/"+board+"/"+getResources().getString(R.string.get)+"?standard_id="+classid+"&semester_no="+semseter+"&subject_id="+subjectid+"&limit="+limit+"&random=1";
        }else{
            url = Textbook.urlmain+getResources().getString(R.string.mcq)+"/"+board+"/"+getResources().getString(R.string.get)+"?standard_id="+classid+"&semester_no="+semseter+"&subject_id="+subjectid+"&limit="+limit+"&chapter_id="+chapterid+"&random=1";
        }


        // Textbook.requestQueue is one queue shared across screens, not a new queue for each
        // request.
        RequestQueue requestQueue = Textbook.requestQueue;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                //convert the json string back to object
                Type dataSet = new TypeToken<List<AnswerModel>>() {}.getType();
                 answerModels = gson.fromJson(response, dataSet);
                // With no questions there is no quiz: the user is told and the screen closes.
                if (answerModels == null || answerModels.isEmpty()) {
                    Toast.makeText(QuestionanswerActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The quiz runs over the questions that came back, which may be fewer than asked.
                limit = String.valueOf(answerModels.size());

                // Shuffled before the first SetText, so index 0 is already the first question of
                // the shuffled order.
                Collections.shuffle(answerModels);

                // The standard label is read from the first item.
                fromwhere.setText("Standard "+answerModels.get(0).standard_id+" "+subjectname);
                rightanswer.setText(rightans+"");
                      SetText(start);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(QuestionanswerActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // Each attempt waits up to 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Resets all four options to orange and makes them clickable again, so the new question can be
     * answered once. Previous shows from the second question on.
     */
    private void SetText(int pos){
        stopClick(true);
        previous.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
        answer1.setBackgroundColor(getResources().getColor(R.color.orange));
        answer2.setBackgroundColor(getResources().getColor(R.color.orange));
        answer3.setBackgroundColor(getResources().getColor(R.color.orange));
        answer4.setBackgroundColor(getResources().getColor(R.color.orange));
        // Shows a one-based position: pos 2 with limit "10" reads "3/10".
        questionno.setText((1+pos)+"/"+limit);
        // Prefixing with "" turns each field into text; a null field would show as the word null.
        txtquestion.setText(""+answerModels.get(pos).question);
        answer1.setText(""+answerModels.get(pos).option_1);
        answer2.setText(""+answerModels.get(pos).option_2);
        answer3.setText(""+answerModels.get(pos).option_3);
        answer4.setText(""+answerModels.get(pos).option_4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                onBackPressed();
                break;
            case R.id.next:
                // At the last index, Next opens the result screen instead of advancing. With limit
                // "10" that is index 9. limit is the number of questions received.
                if(start==Integer.parseInt(limit)-1){
                    Intent ii = new Intent(QuestionanswerActivity.this, ResultActivity.class);
                    ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ii.putExtra("classid",classid);
                    // These keys match what ResultActivity reads: classid, semester, limit and
                    // rightans, all as strings.
                    ii.putExtra("semester",semseter);
                    ii.putExtra("limit",limit);
                    ii.putExtra("rightans",String.valueOf(rightans));
                    startActivity(ii);
                }else{
                start++;
                SetText(start);
                }

                break;
            case R.id.txtprevious:
                // Guards index 0 so start never goes below zero, even though Previous is also
                // hidden there.
                if(start!=0){
                    start--;
                    SetText(start);
                }
                break;
            case R.id.txt_answer1:
                // The tapped view's tag, as a string, is compared with answer_no. A match scores
                // and turns green; a miss turns red. Either way stopClick(false) then locks all
                // four options, so each question takes one answer until SetText unlocks them.
                if(answerModels.get(start).answer_no.equals(answer1.getTag().toString())){
                    answer1.setBackgroundColor(getResources().getColor(R.color.green));
                    rightans++;
                    rightanswer.setText(rightans+"");
                    stopClick(false);
                }else{
                    answer1.setBackgroundColor(getResources().getColor(R.color.red));
                    stopClick(false);
                }
                break;

            // Same rule as the first option, using this view's tag.
            case R.id.txt_answer2:
                if(answerModels.get(start).answer_no.equals(answer2.getTag().toString())){
                    answer2.setBackgroundColor(getResources().getColor(R.color.green));
                    rightans++;
                    rightanswer.setText(rightans+"");
                    stopClick(false);
                }else{
                    answer2.setBackgroundColor(getResources().getColor(R.color.red));
                    stopClick(false);
                }
                break;
            case R.id.txt_answer3:
                if(answerModels.get(start).answer_no.equals(answer3.getTag().toString())){
                    answer3.setBackgroundColor(getResources().getColor(R.color.green));
                    rightans++;
                    rightanswer.setText(rightans+"");
                    stopClick(false);
                }else{
                    answer3.setBackgroundColor(getResources().getColor(R.color.red));
                    stopClick(false);
                }
                break;
            case R.id.txt_answer4:
                if(answerModels.get(start).answer_no.equals(answer4.getTag().toString())){
                    answer4.setBackgroundColor(getResources().getColor(R.color.green));
                    rightans++;
                    rightanswer.setText(rightans+"");
                    stopClick(false);
                }else{
                    answer4.setBackgroundColor(getResources().getColor(R.color.red));
                    stopClick(false);
                }
                break;

        }

    }
    /**
     * Sets the clickable state of all four options together. SetText passes true for a fresh
     * question, and the answer cases pass false right after a tap.
     */
    private void stopClick(boolean val){
        answer1.setClickable(val);
        answer2.setClickable(val);
        answer3.setClickable(val);
        answer4.setClickable(val);

    }

}

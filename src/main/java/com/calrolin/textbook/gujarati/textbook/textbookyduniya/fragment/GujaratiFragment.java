/*
 * Shows a vertical list of essays for one class, fetched from a URL whose last path segment is the
 * gu string resource and parsed from a JSON array. onCreateView inflates the layout and calls
 * initview, which restores the class id from the fragment arguments, finds the views and starts
 * getData. The Volley response either shows the nodata text or hands the parsed list to
 * setAdapter. The nested EssayAdpter shows each EssModel's title as a row, and a tap opens
 * ViewActivity with that item's title and essay text. The view fields are set before the request
 * is queued, so the callbacks can use them.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.EssModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.ViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Holds the list and empty-state views plus the class id, and issues one request each time its
 * view is created.
 */
public class GujaratiFragment extends Fragment {

    /**
     * Made visible only when the response parses to one or more essays.
     */
    private RecyclerView rvgujaratiess;
    /**
     * Shown for an empty result and on a failed request; on failure its text is replaced with the
     * load_failed string.
     */
    private TextView nodata;
    /**
     * Set by the one-argument constructor and again from the arguments in initview, so a fragment
     * re-created through the no-argument constructor still gets the value back.
     */
    String classid;
    /**
     * The system re-creates the fragment through this constructor and hands the arguments back.
     */
    public GujaratiFragment() {
    }

    /**
     * The class id is kept as given, also in the arguments, and becomes a path segment of the
     * request URL.
     */
    public GujaratiFragment(String classid) {
        this.classid=classid;
        Bundle arguments=new Bundle();
        arguments.putString("classid",classid);
        setArguments(arguments);
    }

    /**
     * Each new view triggers a fresh request, because initview ends by calling getData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gujarati, container, false);
        initview(view);

        return view;
    }

    private void initview(View view) {
        // Read from the arguments rather than from the field, which is null after the system
        // re-creates the fragment.
        classid=getArguments().getString("classid");
        rvgujaratiess=view.findViewById(R.id.rvgujaratiess);
        nodata=view.findViewById(R.id.nodata);
        getData();
    }

    private void getData() {
        RequestQueue requestQueue = Textbook.requestQueue;

        // The URL is urlmain, then the ess string, a slash, the class id, a slash and the gu
        // string; for class id 7 the path ends in /7/ followed by the gu value. getResources needs
        // the fragment attached, which holds while onCreateView runs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Textbook.urlmain+getResources().getString(R.string.ess)+"/"+classid+"/"+getResources().getString(R.string.gu),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The TypeToken keeps the generic List<EssModel> type, so Gson builds
                        // EssModel items rather than untyped maps.
                        Type type=new TypeToken<List<EssModel>>(){}.getType();
                        List<EssModel> essModels=new Gson().fromJson(response,type);
                        // An empty array or body shows the nodata text and hides the list. One
                        // or more items do the reverse.
                        if (essModels==null||essModels.size()<1){

                            nodata.setVisibility(View.VISIBLE);
                            rvgujaratiess.setVisibility(View.GONE);
                        }else {
                            nodata.setVisibility(View.GONE);
                            rvgujaratiess.setVisibility(View.VISIBLE);
                            setAdapter(essModels);
                        }
                    }
                }, new Response.ErrorListener() {
            // Leaves the list's visibility as it was and only shows the nodata view with the
            // failure text.
            @Override
            public void onErrorResponse(VolleyError error) {
                nodata.setText(R.string.load_failed);
                nodata.setVisibility(View.VISIBLE);
            }
        });
        // Each attempt waits up to 5000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is the shared one held by Textbook, not one created per request.
        requestQueue.add(stringRequest);


    }

    /**
     * Reached only with a non-empty list; builds a new adapter and a vertical, non-reversed layout
     * manager on each call.
     */
    private void setAdapter(List<EssModel> essModels) {
        EssayAdpter essayAdpter=new EssayAdpter(getActivity(),essModels);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rvgujaratiess.setAdapter(essayAdpter);
        rvgujaratiess.setLayoutManager(layoutManager);
    }

    /**
     * Inner rather than static, so its click handler can call the fragment's getActivity and
     * startActivity.
     */
    public class EssayAdpter extends RecyclerView.Adapter<EssayAdpter.Viewholder> {
        Activity activity;
        List<EssModel> essModels;

        public EssayAdpter(Activity activity, List<EssModel> essModels) {
            this.activity = activity;
            this.essModels = essModels;
        }
        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.printview,parent,false);
            return new Viewholder(view);


        }

        @Override
        public void onBindViewHolder(Viewholder holder, @SuppressLint("RecyclerView") final int position) {
            // String concatenation means a null title shows as the text null instead of throwing.
            holder.name.setText(""+essModels.get(position).title);
            holder.name.setTextColor(activity.getResources().getColor(R.color.redmate));
            holder.share.setImageResource(R.drawable.ic__right);
            // The position is fixed when the row is bound; the adapter's list is not changed
            // afterwards in this file, so it still points at the same item on click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), ViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // ViewActivity receives the title under name and the essay body under brief.
                    intent.putExtra("name",essModels.get(position).title);
                    intent.putExtra("brief",essModels.get(position).essay);
                    startActivity(intent);
                }
            });
        }

        /**
         * Not zero here, since setAdapter is reached only for a non-empty list.
         */
        @Override
        public int getItemCount() {
            return essModels.size();
        }

        /**
         * Looks up the title text and the icon once per inflated row, so binding does not search
         * the view tree again.
         */
        public class Viewholder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView share;

            public Viewholder(View itemView) {
                super(itemView);
                name=itemView.findViewById(R.id.txt_name);
                share=itemView.findViewById(R.id.share);
            }
        }
    }
}

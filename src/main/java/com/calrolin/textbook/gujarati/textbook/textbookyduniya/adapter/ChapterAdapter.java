/*
 * Lists the chapters of one book and opens a chosen chapter in PdfviewActivity. The constructor
 * stores the book-level context: standard, book name, subject id and name, semester and a value
 * string. Every row's intent carries that context unchanged and adds the row's own source URL,
 * download URL and start page. The finished intent is handed to ShoterUtils.showInterAds instead
 * of being started directly.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.ChapterModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity.PdfviewActivity;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.Viewholder> {


    Activity activity;
    List<ChapterModel> data;
    /**
     * Every constructor call overwrites these "" defaults, with null too if a caller passes null.
     */
    String stdid="";
    String bookname="";
    String subid="";
    String semester="";
    String value="";
    String subname="";

    public ChapterAdapter(Activity activity,List<ChapterModel> data,String stdid,String bookname,String subid,String semester,String value,String subname){
        this.activity=activity;
        this.data=data;
        this.stdid=stdid;
        this.bookname=bookname;
        this.subid=subid;
        this.semester=semester;
        this.value=value;
        this.subname=subname;
    }


    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.chapterlistview, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {

        // A row reads as index, dot, name, so chapterindex 3 with chaptername "Poems" shows "3.
        // Poems".
        viewholder.chaptername.setText(data.get(position).chapterindex+". "+data.get(position).chaptername);
        viewholder.pageno.setText(""+data.get(position).chapterpageno);
        // The row layout holds a banner container that this adapter always hides.
        viewholder.banner.setVisibility(View.GONE);
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PdfviewActivity.class);
                // The standard is sent under the key "class", not "stdid". The "page" extra
                // carries chapterpageno in its own type rather than as text.
                intent.putExtra("subid", subid);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("subname", subname);
                intent.putExtra("url", data.get(position).srcurl);
                intent.putExtra("class", stdid);
                intent.putExtra("bookname", bookname);
                intent.putExtra("downloadurl", data.get(position).downloadurl);
                intent.putExtra("semester", semester);
                intent.putExtra("page", data.get(position).chapterpageno);
                intent.putExtra("value",value);
                // ShoterUtils.showInterAds receives the finished intent, so every extra must be
                // set before this call.
                ShoterUtils.showInterAds(activity,intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView chaptername;
        private TextView pageno;
        private LinearLayout banner;

        public Viewholder(View itemView) {
            super(itemView);
            chaptername=itemView.findViewById(R.id.txt_chaptername);
            pageno=itemView.findViewById(R.id.txt_pageno);
            banner=itemView.findViewById(R.id.ll_banner);
        }
    }
}

package com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils;

import android.app.Application;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.db.DatabaseHelper;

import java.io.File;

/**
 * The Application. It holds what every screen shares: the connectivity filter, the app's folder
 * on external storage with the downloaded database in it, the database helper, the one request
 * queue and the server's URLs, all derived from the server_url setting.
 */
public class Textbook extends Application {
    public static IntentFilter intentFilter;
    public static File pdftext;
    public static File dbfile;
    public static DatabaseHelper mDBHelper;
    public static SQLiteDatabase mDb;
    public static String url;
    public static String urldata;
    public static String urlmain;
    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        new DataProccessor(this);
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        pdftext = new File(Environment.getExternalStorageDirectory(), "Textbook");
        dbfile = new File(pdftext, ".Textbook.db");
        String server = getString(R.string.server_url);
        url = server + "Textbook.db";
        urldata = server + "more_apps";
        urlmain = server + "api/";
        mDBHelper = new DatabaseHelper(this);
        requestQueue = Volley.newRequestQueue(this);
    }
}

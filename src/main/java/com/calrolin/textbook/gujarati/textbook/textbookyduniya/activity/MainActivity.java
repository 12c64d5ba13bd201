/*
 * Lists the school standards, grouped into primary, upper-primary, secondary and higher-secondary
 * grids, from a local database that is downloaded when absent. onCreate binds views, shows a
 * banner and calls getData. When Textbook.dbfile exists, the standards are read at once; otherwise
 * a progress card is shown, write-storage permission is checked or requested, and downloadfile
 * fetches the database before the same read runs. setadapter sorts the rows by type into four
 * lists, each shown in its own three-column grid. onResume and onPause pair up to register and
 * unregister a network-change receiver.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Model.StandardModel;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.DataProccessor;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.Textbook;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.adapter.StandardAdapter;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.db.DatabaseHelper;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.internet.services.NetworkChangeReceiver;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RecyclerView rvprimary;
    private RecyclerView rvupperprimary;
    private RecyclerView rvsecondary;
    private RecyclerView rvhighsecondary;
    /**
     * The four lists hold standard numbers per band; setadapter fills them and each is handed to
     * one StandardAdapter.
     */
    ArrayList<Integer> primary=new ArrayList<>();
    ArrayList<Integer> upperprimary=new ArrayList<>();
    ArrayList<Integer> secondary=new ArrayList<>();
    ArrayList<Integer> highersecondary=new ArrayList<>();
    /**
     * Holds the result of checkPermission when getData runs and decides between downloading and
     * asking for permission.
     */
    private boolean permissiongrant;
    private LinearLayout llmain;
    private CardView cdprogress;
    /**
     * Rows returned by the database's getSTD call, each carrying std_type and std_name.
     */
    List<StandardModel> data;
    private TextView tvprogress;
    private NetworkChangeReceiver reciever;
    /**
     * Copy of the stored "requesttime" count, used to bump it after a denied request.
     */
    int requestCount;
    private LinearLayout banner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initview();
        ShoterUtils.showBannerAds(this,banner,DataProccessor.getStr("admob_banner_id"),AdSize.SMART_BANNER);
        getData();
    }

    //=================  initilization ==============//
    private void initview() {
        rvprimary=findViewById(R.id.rv_primary);
        rvupperprimary=findViewById(R.id.rv_upperprimary);
        rvsecondary=findViewById(R.id.rv_secondary);
        rvhighsecondary=findViewById(R.id.rv_highsecondary);
        llmain=findViewById(R.id.main);
        cdprogress=findViewById(R.id.cd_progress);
        tvprogress=findViewById(R.id.tv_progress);
        banner=findViewById(R.id.ll_banner);
    }

    //==========  getting the data =========//
    private void getData() {
        data=new ArrayList<>();
        // This branch reads through Textbook.mDBHelper without creating it, so it depends on that
        // field already being set; the download path creates the helper itself.
        if (Textbook.dbfile.exists()){
            cdprogress.setVisibility(View.GONE);
            llmain.setVisibility(View.VISIBLE);
            data=Textbook.mDBHelper.getSTD();
            setadapter(data);
        }
        else {
            // The progress card stays up and the main layout hidden until the download completes
            // or fails.
            cdprogress.setVisibility(View.VISIBLE);
            llmain.setVisibility(View.GONE);
            if(checkPermission())
            {
                permissiongrant=true;
            }else
            {
                permissiongrant=false;
            }
            if(permissiongrant)
            {
                // Textbook.pdftext is passed as the target directory, and the file is saved there
                // as ".Textbook.db".
                downloadfile(Textbook.pdftext);
            }else {
                requestpermission();
            }
        }

    }

    //====   Permission requesting =========/////
    private void requestpermission() {
        // Request code 123 is what onRequestPermissionsResult matches to know the answer belongs
        // to this request.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }

    private boolean checkPermission() {
        return   ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED  ;    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // ignored, leaving the progress card shown.
        if (requestCode == 123 && grantResults.length > 0){

            boolean storageAccepted = grantResults[0]== PackageManager.PERMISSION_GRANTED;

            if(!storageAccepted)
            {
                // A denial re-asks while the stored count is at most 2 and bumps it: a count of 2
                // becomes 3 and the dialog shows again. At 3, the count goes back to 1 and only a
                // toast points to settings, which ends the loop.
                if( DataProccessor.getInt("requesttime")<=2) {
                    requestCount=DataProccessor.getInt("requesttime");
                    DataProccessor.setInt("requesttime",requestCount+1);
                    requestpermission();
                }
                else{
                    DataProccessor.setInt("requesttime",1);
                    Toast.makeText(this ,"Allow storage permission inside setting",Toast.LENGTH_LONG).show();

                }
            }
            else{
                // Permission was granted, so the same download that getData would have started
                // runs now.
                downloadfile(Textbook.pdftext);
            }


        }


    }
    /**
     * Builds a two-button dialog: OK runs the caller's listener, Cancel only shows a toast saying
     * the PDF cannot be stored.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, "Pdf file cannot be store for ur view .Plaese Allow permission to store PDF file.", Toast.LENGTH_SHORT).show();
                    }
                })
                .create()
                .show();
    }


    //===  download file from the server ===/////
    private void downloadfile(final File dbfile) {


        // Downloads Textbook.url into the directory named by dbfile under the file name
        // ".Textbook.db". The listeners below update the progress text and, on success, open the
        // database and fill the grids.
        PRDownloader.download(Textbook.url, String.valueOf(dbfile),".Textbook.db")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                       // Whole-number percentage of bytes so far: 512 of 2048 bytes gives 51200 /
                       // 2048 = 25, shown as "25 %".
                       long progressperc=(progress.currentBytes*100)/ progress.totalBytes;
                        tvprogress.setText(progressperc+" %");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            // The new helper and writable database go into the shared Textbook
                            // fields, which is where getData's existing-file branch reads from.
                            Textbook.mDBHelper = new DatabaseHelper(MainActivity.this);
                            Textbook.mDb = Textbook.mDBHelper.getWritableDatabase();
                            cdprogress.setVisibility(View.GONE);
                            llmain.setVisibility(View.VISIBLE);
                            data=Textbook.mDBHelper.getSTD();
                            setadapter(data);
                        } catch (Exception mSQLException) {
                        }

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Only the progress card is hidden here; the main layout stays hidden, so
                        // no standard grids appear after a failed download.
                        cdprogress.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
                    }
                });
    }

    //===  setting adpter the data =========////////
    private void setadapter(List<StandardModel> data) {
        // Rows are matched on exact std_type strings, and a row whose type is none of the four is
        // dropped. std_name must parse as an integer: type "secondary" with name "9" adds 9 to
        // secondary, while a non-numeric name makes Integer.valueOf throw NumberFormatException.
        for(int i=0;i<data.size();i++)
        {
            if( data.get(i).std_type.equals("primary"))
            {
                primary.add(Integer.valueOf(data.get(i).std_name));
            }else
            if( data.get(i).std_type.equals("upper-primary"))
            {
                upperprimary.add(Integer.valueOf(data.get(i).std_name));
            }else
            if( data.get(i).std_type.equals("secondary"))
            {
                secondary.add(Integer.valueOf(data.get(i).std_name));
            }else
            if( data.get(i).std_type.equals("higher-secondary"))
            {
                highersecondary.add(Integer.valueOf(data.get(i).std_name));
            }
        }
        // Each band gets its own adapter even when its list is empty, in which case that grid
        // shows nothing.
        adpterpri(primary);
        adpterupppri(upperprimary);
        adptersecon(secondary);
        adpterhigsecon(highersecondary);

    }

    /**
     * The four adpter methods differ only in the list and RecyclerView they use; each wraps the
     * list in a StandardAdapter and lays it out three items per row.
     */
    private void adpterhigsecon(ArrayList<Integer> highersecondary) {
        StandardAdapter adapter = new StandardAdapter(this, highersecondary);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvhighsecondary.setAdapter(adapter);
        rvhighsecondary.setLayoutManager(manager);
    }

    private void adptersecon(ArrayList<Integer> secondary) {
        StandardAdapter adapter = new StandardAdapter(this, secondary);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvsecondary.setAdapter(adapter);
        rvsecondary.setLayoutManager(manager);
    }

    private void adpterupppri(ArrayList<Integer> upperprimary) {
        StandardAdapter adapter = new StandardAdapter(this, upperprimary);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvupperprimary.setAdapter(adapter);
        rvupperprimary.setLayoutManager(manager);
    }

    private void adpterpri(ArrayList<Integer> primary) {
        StandardAdapter adapter = new StandardAdapter(this, primary);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvprimary.setAdapter(adapter);
        rvprimary.setLayoutManager(manager);
    }

    @Override
    protected void onResume() {
        // Dismisses any progress dialog still held in the shared ShoterUtils field, for example
        // one opened before moving to this screen.
        if(ShoterUtils.progressDialog!=null)
            ShoterUtils.progressDialog.dismiss();
        loadAds();
        super.onResume();
        reciever=new NetworkChangeReceiver();
        // A new receiver is made on each resume and unregistered in onPause, so registration
        // matches the time the activity is in front.
        registerReceiver(reciever, Textbook.intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciever);
    }

    //===== loading ads ===//
    public void loadAds() {

        // Overwrites the shared ShoterUtils interstitial with one tied to this activity, so the ad
        // is rebuilt and reloaded on every resume.
        ShoterUtils.interstitialAdMobAd = new InterstitialAd(this);
        String adUnit = "";
        if (ShoterUtils.isForTest) {
            adUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        } else {
            // Falls back to the bundled interstitial_ad_unit_id when the stored "interstialId" is
            // the literal "defValue"; test mode always uses the bundled id.
            adUnit = DataProccessor.getStr("interstialId").equals("defValue") ? getResources().getString(R.string.interstitial_ad_unit_id) : DataProccessor.getStr("interstialId");
        }
        ShoterUtils.interstitialAdMobAd.setAdUnitId(adUnit);

        ShoterUtils.interstitialAdMobAd.loadAd(new AdRequest.Builder().addTestDevice("FF8F84EC511D447310ABB0EFDCF20A6F").addTestDevice(ShoterUtils.admobTestDeviceId).build());
    }

    /**
     * Any view wired to this handler acts as a back button, since it only calls onBackPressed.
     */
    public void onClick(View view) {
        onBackPressed();
    }
}

/*
 * Shows one text item, with its heading from the "name" extra and its body from the "brief" extra,
 * and lets the user share it. onCreate colours the status bar on API 21 and above. initview finds
 * the views and wires the share button, and setText then fills them. Sharing builds a plain-text
 * ACTION_SEND intent and passes it to ShoterUtils.showInterAds instead of starting it here.
 */
package com.calrolin.textbook.gujarati.textbook.textbookyduniya.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrolin.textbook.gujarati.textbook.textbookyduniya.R;
import com.calrolin.textbook.gujarati.textbook.textbookyduniya.Utils.ShoterUtils;

public class ViewActivity extends AppCompatActivity {
    private ImageView back;
    private TextView title, essay, shareessay;
    private String header, brief;
    private LinearLayout tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        // setStatusBarColor takes effect only when translucent status is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both happen before the colour is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colored status bar
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int flags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.redmate));
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // remove this flag to make status icons white.
            window.getDecorView().setSystemUiVisibility(flags);
        }

        Intent mIntent = getIntent();
        if (mIntent != null) {
            header = mIntent.getStringExtra("name");
            brief = mIntent.getStringExtra("brief");
        }
        initview();
        setText();
    }

    private void setText() {
        // Prefixing "" turns a missing extra into the text "null" instead of passing null to
        // setText.
        title.setText("" + header);
        essay.setText("" + brief);
    }

    private void initview() {
        title = findViewById(R.id.title);
        tool = findViewById(R.id.tool);
        essay = findViewById(R.id.essay);
        shareessay = findViewById(R.id.shareessay);

        tool.setBackgroundColor(getResources().getColor(R.color.redmate));


        shareessay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String sharedtext = "https://play.google.com/store/apps/details?id=com.calrolin.textbook.gujarati.textbook.textbookyduniya";
                // The shared text is the store link, a blank line, the heading, a blank line and
                // then the body.
                sharedtext = sharedtext + "\n \n" + header + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedtext + brief);
                // The intent is handed to ShoterUtils.showInterAds rather than started directly.
                ShoterUtils.showInterAds(ViewActivity.this, sendIntent);
            }
        });


    }

    /**
     * A public method with a View parameter, so a layout can bind it as a click handler; it acts
     * as the back button.
     */
    public void onClick(View view) {
        onBackPressed();
    }
}

/*
 * Test screen with a back button that finishes it. On creation it reads the first line of
 * /proc/meminfo and splits it on whitespace. It logs total memory in kB, approximate MB and GB,
 * and as a formatted byte size. The lifecycle and key overrides only call through to the
 * superclass.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lorletia.vp.R;
import com.lorletia.vp.my.AppLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class GoogleTestActivity extends Activity {

    Button backButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_test);
        logMemoryInfo();
        backButton = findViewById(R.id.google_test_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logMemoryInfo() {
        //查看内存大小
        long totalBytes = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);

            // Only the first line is read; on Linux it is the MemTotal line, for example
            // "MemTotal:  3891456 kB".
            String memTotalLine = reader.readLine();
            reader.close();
            AppLog.debugWithTag("memory", "getTotalMemory---str2=" + memTotalLine);
            // Splitting on runs of whitespace gives ["MemTotal:", "3891456", "kB"], so fields[1]
            // holds the kB count.
            String[] fields = memTotalLine.split("\\s+");
            for (String num : fields) {
                AppLog.debugWithTag("memory", "getTotalMemory---num=" + num);
            }
            int totalKb = Integer.valueOf(fields[1]).intValue();
            // The long 1024L avoids int overflow: 3891456 kB becomes 3984850944 bytes, above
            // Integer.MAX_VALUE.
            totalBytes = totalKb * 1024L;
            AppLog.debugWithTag("memory", "getTotalMemory---KB---arrayOfString[1]="+ totalKb);

            // Decimal units: 3891456 / 1000.0 = 3891.456 MB, and the next log divides again for
            // 3.891456 GB.
            double length = Integer.valueOf(fields[1]).intValue() / 1000.0;
            AppLog.debugWithTag("memory", "getTotalMemory---MB---length=" + length);

            AppLog.debugWithTag("memory", "getTotalMemory---GB---length=" + length/1000.0);

        } catch (IOException e) {
        }
        // formatFileSize renders the byte count with a unit that suits its size.
        String filesize = Formatter.formatFileSize (
            getBaseContext(), totalBytes);
        AppLog.debugWithTag("memory", "getTotalMemory---size=" + filesize);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}

/*
 * Fetches version data for the lead screen off the main thread and reports the result to the
 * activity's handler as one Message. On success the parsed data is stored in versionInfo and
 * compareVersion picks message.what; on failure what is 3 and arg1 holds an error code. Sending is
 * delayed so the screen shows for a minimum time, and the reader and connection are closed only
 * after the message is sent.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

class IndexFetchRunnable implements Runnable {
    final LeadActivity activity;

    IndexFetchRunnable(final LeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // -1 means no error; a non-200 response or any caught exception overwrites it with a code
        // that the finally block forwards as arg1.
        int n = -1;
        BufferedReader bufferedReader = null;
        HttpURLConnection httpURLConnection = null;
        try {
            this.activity.timestamp = System.currentTimeMillis();
            final URL url = new URL("http://api.example/App/V1/android/index");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final InputStream inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = bufferedReader.readLine();
                final StringBuilder sb = new StringBuilder();
                while (line != null) {
                    sb.append(line);
                    line = bufferedReader.readLine();
                }
                this.activity.versionInfo = this.activity.parseVersionInfo(sb);
            } else {
                n = 404;
            }
        } catch (MalformedURLException ex2) {
            n = 4002;
            ex2.printStackTrace();
        } catch (IOException ex) {
            n = 4001;
            ex.printStackTrace();
        } catch (JSONException ex3) {
            n = 4003;
            ex3.printStackTrace();
        } finally {
            final Message message = Message.obtain();
            if (n == -1) {
                // what is whatever compareVersion returns for the freshly parsed versionInfo.
                message.what = this.activity.compareVersion(this.activity.versionInfo);
            } else {
                message.what = 3;
                message.arg1 = n;
            }
            // keep the lead screen visible for at least three seconds
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.activity.timestamp < 3000L) {
                // For example, if the request finished 1200 ms after timestamp was set, the thread
                // sleeps a further 1800 ms; at 3000 ms or more it sends at once.
                SystemClock.sleep(3000L - (currentTimeMillis - this.activity.timestamp));
            }
            this.activity.handler.sendMessage(message);
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException ex4) {
                ex4.printStackTrace();
            }
        }
    }
}

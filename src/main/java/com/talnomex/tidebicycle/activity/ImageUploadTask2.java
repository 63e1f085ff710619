/*
 * Uploads a repair photo as a multipart POST, carrying the user's session credentials and the
 * activity's order number. onPreExecute runs first on the UI thread and stores a loading dialog on
 * the activity. doInBackground then calls uploadImage off the main thread. onPostExecute hands its
 * string to showUploadResult, which dismisses that same dialog and reports the outcome in a toast.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask2 extends AsyncTask {
    final IntellectRepairActivity activity;
    private Context context;
    private String filePath;

    public ImageUploadTask2(final IntellectRepairActivity activity, final Context context, final String filePath) {
        super();
        this.activity = activity;
        Log.i("upload", "new HttpMultipartPost");
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * Returns the response body only for HTTP 200, an empty string for any other status, and null
     * when building or sending the request throws; the array arguments are only counted for the
     * log.
     */
    protected String uploadImage(final String... array) {
        final String s = null;
        Log.i("upload", "doInBackground" + array.length);
        final DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        // Both the connect and read timeouts are 6000 ms, so a stalled server ends in the catch
        // block with a null result.
        defaultHttpClient.getParams().setParameter("http.connection.timeout", 6000);
        defaultHttpClient.getParams().setParameter("http.socket.timeout", 6000);
        final BasicHttpContext basicHttpContext = new BasicHttpContext();
        final HttpPost httpPost = new HttpPost("https://api.example/App/V2/Outstanding/userOutstandingi");
        try {
            final MultipartEntity entity = new MultipartEntity();
            final String userId = UserSession.getInstance().userId;
            final String token = UserSession.getInstance().token;
            // With no photo path the request is still sent, carrying only the user, token and
            // order fields.
            if (this.filePath != null) {
                entity.addPart("file", new FileBody(new File(this.filePath)));
            }
            entity.addPart("user_id", new StringBody(userId));
            entity.addPart("token", new StringBody(token));
            entity.addPart("order_sn", new StringBody(this.activity.orderSn));
            httpPost.setEntity(entity);
            final HttpResponse execute = defaultHttpClient.execute(httpPost, basicHttpContext);
            final int statusCode = execute.getStatusLine().getStatusCode();
            System.out.println("code=" + execute.getStatusLine().getStatusCode());
            // The body is read here, before the finally block shuts down the connection manager,
            // so the returned string is complete.
            return (statusCode == HttpStatus.SC_OK) ? EntityUtils.toString(execute.getEntity()) : "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return s;
        } finally {
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    protected void showUploadResult(final String s) {
        Log.i("result: ", " result" + s);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        try {
            // Success needs a non-null body whose JSON has code "0". A null result from a failed
            // request goes to the failure toast. The empty string from a non-200 reply, or a
            // missing code key, makes parsing throw, which lands in the catch.
            if (s != null && new JSONObject(s.toString()).getString("code").equals("0")) {
                Toast.makeText(this.context, "上传成功,可选择其他车辆", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this.context, "图上传失败", Toast.LENGTH_SHORT).show();
        } catch (JSONException ex) {
            ex.printStackTrace();
            Toast.makeText(this.context, "图上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(final Object... array) {
        return this.uploadImage((String[]) array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.showUploadResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        // Any dialog left from an earlier run is dismissed before a new one replaces it on the
        // activity, so only the latest dialog stays referenced.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.progressDialog = DialogUtils.showLoadingDialog(this.context, "上传中。。。", 1, true);
        super.onPreExecute();
    }
}

/*
 * Uploads a repair report for RepairActivity as a multipart POST and reacts to the server's JSON.
 * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a worker
 * thread. onPreExecute replaces the activity's loading dialog, and doInBackground calls
 * uploadFile. onPostExecute passes the returned string to handleUploadResult, which dismisses the
 * dialog and then either returns to the main screen or shows a failure toast. The activity's
 * carNumber, selectedProblem and orderSn, together with the session's user id and token, are read
 * at the moment the request is built.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;

public class ImageUploadTask3 extends AsyncTask {
    final RepairActivity activity;
    private Context context;
    private String filePath;

    /**
     * ctx is used for the toasts and the loading dialog. UploadClickListener2 passes the activity
     * itself as ctx.
     */
    public ImageUploadTask3(RepairActivity repairActivity, Context ctx, String path) {
        this.activity = repairActivity;
        Log.i("upload", "new HttpMultipartPost");
        this.context = ctx;
        this.filePath = path;
    }

    /**
     * Sends the request synchronously on the calling thread. It returns the body on HTTP 200, an
     * empty string on any other status, and null when an exception is thrown before result is
     * assigned.
     */
    protected String uploadFile(String... params) {
        Log.i("upload", "doInBackground" + params.length);
        String result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The connection and socket timeouts are both 6000 ms. A stalled connect or read therefore
        // ends in an exception after about six seconds, and the method returns null.
        httpClient.getParams().setParameter("http.connection.timeout", 6000);
        httpClient.getParams().setParameter("http.socket.timeout", 6000);
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost("https://repair.bikeservice.example/App/V2/Consume/trendRepair");
        try {
            MultipartEntity entity = new MultipartEntity();
            String userId = UserSession.getInstance().userId;
            String token = UserSession.getInstance().token;
            // Without a photo path, the request carries only the five text parts and no file part.
            if (this.filePath != null) {
                entity.addPart("file", new FileBody(new File(this.filePath)));
            }
            entity.addPart("user_id", new StringBody(userId));
            entity.addPart("token", new StringBody(token));
            entity.addPart("number", new StringBody(this.activity.carNumber));
            entity.addPart("status", new StringBody(this.activity.selectedProblem));
            entity.addPart("order_sn", new StringBody(this.activity.orderSn));
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            int stateCode = response.getStatusLine().getStatusCode();
            System.out.println("code=" + response.getStatusLine().getStatusCode());
            result = stateCode == HttpStatus.SC_OK ? EntityUtils.toString(response.getEntity()) : "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the connection on every path. A new client is
            // built on each call, so nothing is reused between uploads.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Only a body that parses and has code "0" counts as success. That path shows the success
     * toast, calls goToMain and returns, which skips the failure toast.
     */
    protected void handleUploadResult(String s) {
        Log.i("result: ", " result" + s);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        try {
            // A null result shows the failure toast. An empty result makes JSONObject throw, and
            // the failure toast is shown there too, as it is for a code other than "0".
            if (s != null && new JSONObject(s.toString()).getString("code").equals("0")) {
                Toast.makeText(this.context, "上传成功,可选择其他车辆", Toast.LENGTH_LONG).show();
                this.activity.goToMain();
                return;
            }
            Toast.makeText(this.context, "图上传失败", Toast.LENGTH_SHORT).show();
        } catch (JSONException e1) {
            e1.printStackTrace();
            Toast.makeText(this.context, "图上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds because UploadClickListener2 calls execute with a String array, which
        // arrives here as params.
        return uploadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleUploadResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        // Any dialog still open is dismissed first, so the field ends up holding only the new
        // dialog, which handleUploadResult later dismisses.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        this.activity.loadingDialog = DialogUtils.showLoadingDialog(this.context, "上传中。。。", 1, true);
        super.onPreExecute();
    }
}

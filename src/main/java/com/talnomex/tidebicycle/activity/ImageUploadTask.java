/*
 * Uploads one image file as a multipart POST off the UI thread, together with the session's user
 * id and token and the activity's order number. onPreExecute replaces any open progress dialog
 * with a loading dialog. doInBackground runs the blocking upload and returns the body or null.
 * onPostExecute closes that dialog, parses the body and toasts the result, finishing the repair
 * activity on code "0". The dialog is shared through activity.progressDialog, which is set before
 * the request and dismissed after it.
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask
{
    final IntellectRepairActivity activity;
    private Context context;
    private String filePath;

    public ImageUploadTask(IntellectRepairActivity activity, Context context, String filePath)
    {
        this.activity = activity;
        Log.i("upload", "new HttpMultipartPost");
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * Runs on the worker thread. It returns the body for HTTP 200, an empty string for any other
     * status, and null when building or sending the request throws.
     */
    protected String uploadFile(String ... params)
    {
        String result = null;
        Log.i("upload", "doInBackground" + params.length);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Both the connect and read timeouts are 6000 ms, so a stalled server ends in an exception
        // and a null result.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 6000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 6000);
        HttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost("https://bike-service.example/App/V2/Outstanding/userOutstandingi");
        try
        {
            MultipartEntity entity = new MultipartEntity();
            String user_id = UserSession.getInstance().userId;
            String token = UserSession.getInstance().token;
            // The file part reads the path passed to the constructor; the varargs are only counted
            // for the log line.
            entity.addPart("file", new FileBody(new File(filePath)));
            entity.addPart("user_id", new StringBody(user_id));
            entity.addPart("token", new StringBody(token));
            entity.addPart("order_sn", new StringBody(activity.orderSn));
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            int statusCode = response.getStatusLine().getStatusCode();
            System.out.println("code=" + response.getStatusLine().getStatusCode());
            if (statusCode == HttpStatus.SC_OK)
            {
                result = EntityUtils.toString(response.getEntity());
            } else
            {
                // An empty string is not null, so it reaches JSON parsing and throws JSONException
                // there, which shows the failure toast.
                result = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and failure alike and releases the connections of this per-call
            // client.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Runs on the UI thread. A null result means the request itself failed. Only code "0" finishes
     * the activity; any other code shows the failure toast.
     */
    protected void handleUploadResult(String result) {
        Log.i("result: ", " result" + result);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (result == null) {
            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result.toString());
            if (json.getString("code").equals("0")) {
                Toast.makeText(context, "图片上传成功,我们的工作人员会及时为您处理。", Toast.LENGTH_LONG).show();
                activity.finish();
            }else{
                Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    protected Object doInBackground(Object ... params)
    {
        return uploadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        handleUploadResult((String) result);
    }

    @Override
    protected void onPreExecute()
    {
        // An earlier dialog is closed first, so only one is on screen and its reference is not
        // overwritten while it is still open.
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = DialogUtils.showLoadingDialog(context, "上传图片中。。。", 1, true);
        super.onPreExecute();
    }
}

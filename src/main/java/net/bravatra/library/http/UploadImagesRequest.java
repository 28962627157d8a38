/*
 * Uploads form fields and image files to the server's image-upload endpoint as one multipart POST
 * on a background thread, and reports progress, the response or an error code to a
 * RequestListener. doInBackground builds the multipart body and runs the request. Failures are
 * posted to an inner Handler, which sets mErrorReported and calls onError with code 1 or 2.
 * onPostExecute then delivers the body, or error code 3 if no body came back and nothing was
 * reported yet. Every non-null response is also checked for a not-logged-in status, which triggers
 * a silent re-login with stored credentials.
 */
package net.bravatra.library.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.com.ixvemex.kids.common.OperateSharePreferences;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImagesRequest extends AsyncTask<String, Integer, String> {


    /**
     * Hold the credentials read from preferences, so the re-login callback saves exactly the
     * values it sent.
     */
    private String phone;
    private String password;
    Context mContext;
    Map<String,Object>      mMap;
    Map<String,File>     mFiles;
    private String host = MethodNames.HOST_ADDRESS+"service/uploadingimg.php";
    /**
     * Byte length of the whole multipart body, set once the parts are added; the progress listener
     * and onProgressUpdate both read it.
     */
    private long totalSize;
    RequestListener mPostListener;
    ErrorHandler mHandler;
    /**
     * Set by ErrorHandler on any message, so onPostExecute does not add a code-3 error on top of
     * one already reported.
     */
    private boolean mErrorReported;
    private boolean isShowDialog;

    /**
     * ErrorHandler is created here, so it binds to the looper of the constructing thread rather
     * than the background thread.
     */
    public UploadImagesRequest(Context mContext, Map<String, Object> map, Map<String, File> files, RequestListener mPostListener, boolean b) {
        this.mContext = mContext;
        mMap = map;
        mFiles = files;
        this.mPostListener = mPostListener;
        this.mHandler = new ErrorHandler();
        isShowDialog = b;
    }

    @Override
    protected void onPostExecute(String s) {
        // A null result means no body was read, either because the request failed or because the
        // response had no entity.
        if(this.mContext!=null){
            if(s == null){
                if(this.mPostListener!=null && !mErrorReported)
                    this.mPostListener.onError(3, "无网络");
            }else{
                if(this.mPostListener!=null){
                    this.mPostListener.onResponse(s);

                    // Runs after the listener has the raw response, so the caller sees the body
                    // even when it triggers a re-login.
                    loginFailure(s);

                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.mPostListener!=null)
            this.mPostListener.onPreExecute();
        if(this.isShowDialog){

        }
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        // When preferences report no network, no request is built, result stays null, and the
        // handler reports code 1.
        if(!OperateSharePreferences.getInstance().hasNet()){
            Message message = this.mHandler.obtainMessage();
            message.obj = "无网络";
            message.what = 1;
            mHandler.sendMessage(message);
        }else{
            String url = host;
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Connecting may take up to 50 seconds, but each read waits at most 5 seconds before a
            // SocketTimeoutException.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpParams params_ = httpclient.getParams();
            params_.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new
                    CustomMultipartEntity.ProgressListener() {
                        public void transferred(long num) {
                            // Converts bytes written into a percentage of totalSize; for example
                            // 512 of 2048 bytes gives 25.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });
            if(mMap!=null&&mMap.size()>0){
                Set<Map.Entry<String,Object>> mapEntries=mMap.entrySet();
                for(Map.Entry<String,Object> entry:mapEntries) {
                    // Each value is sent as text through string concatenation, so a null value
                    // goes out as the text "null".
                    multipartContent.addPart(entry.getKey(), new StringBody(""+entry.getValue(), ContentType.DEFAULT_TEXT));
                }
            }
            if(mFiles!=null&&mFiles.size()>0){
                Set<Map.Entry<String,File>> fileEntries=mFiles.entrySet();
                for(Map.Entry<String,File> entry:fileEntries) {
                    File file = entry.getValue();
                    // Missing files are logged and skipped, so the upload still goes ahead with
                    // the remaining parts.
                    if(file.exists()){
                        multipartContent.addPart(entry.getKey(), new FileBody(file, ContentType.create("image/png"), file.getName()));
                    }else{
                        Log.println("%s is not exists",""+file.getAbsolutePath());
                    }
                }
            }
            // Measured only after every part is added and before execute writes the body, so
            // progress callbacks divide by the final size.
            totalSize = multipartContent.getContentLength();
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(multipartContent);
            Log.println("url=%s",url);
            try {
                // The progress listener fires while this call writes the entity, so
                // onProgressUpdate runs during the upload.
                HttpResponse response = HttpInstrumentation.execute(httpclient,httppost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    result = EntityUtils.toString(resEntity,"UTF-8");
                    Log.println("result=%s",result);
                }
                if (resEntity != null) {
                    resEntity.consumeContent();
                }
                httpclient.getConnectionManager().shutdown();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e){
                e.printStackTrace();
                Message message = this.mHandler.obtainMessage();
                message.obj = e.getMessage();
                message.what = 2;
                mHandler.sendMessage(message);
            }
            catch (SocketTimeoutException e){
                e.printStackTrace();
                Message message = this.mHandler.obtainMessage();
                message.obj = e.getMessage();
                message.what = 2;
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
                Message message = this.mHandler.obtainMessage();
                message.obj = e.getMessage();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Passes the total size, cast to int, together with the percentage just published.
        mPostListener.onProgressUpdate((int)totalSize,values[0]);
    }

    /**
     * Turns messages from doInBackground into listener errors on the handler's thread: what 1
     * becomes onError(1) and what 2 becomes onError(2).
     */
    private class ErrorHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            // Set before the switch, so even an unrecognised code stops onPostExecute from
            // reporting code 3.
            mErrorReported = true;
            switch (msg.what){
                case 1:
                    if(UploadImagesRequest.this.mPostListener!=null)
                        UploadImagesRequest.this.mPostListener.onError(1, ""+msg.obj);
                    break;
                case 2:
                    if(UploadImagesRequest.this.mPostListener!=null)
                        UploadImagesRequest.this.mPostListener.onError(2, ""+msg.obj);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * 判断登录时间是否过期，过期重新登录
     * @param result
     */
    private void loginFailure(String result){
        // Returns quietly when the response is not JSON or has no status object, because the error
        // description then defaults to an empty string and fails the match.
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject statusObject = jsonObject.optJSONObject("status");
            String desc = statusObject == null ? "" : statusObject.optString("error_desc","");
            if(!"请先登录".equals(desc)){
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Concatenating with an empty string turns a missing stored value into the text "null"
        // instead of a null reference.
        phone = "" + OperateSharePreferences.getInstance().getUserName();
        password = ""+ OperateSharePreferences.getInstance().getPassword();
        RequestUtils.login(mContext, new StringRequestListener(mContext) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject jObject = new JSONObject(object);
                    Log.i(jObject.toString());
                    int issucceed = jObject
                            .optJSONObject("status").optInt("succeed", 0);
                    // A status value of 1 means the login succeeded; the returned profile and
                    // session are then written back to preferences, with the login flag set last.
                    if (issucceed == 1) {
                        JSONObject data = jObject.optJSONObject("data");
                        OperateSharePreferences.getInstance().setUserLastOpen(data.optString("last_login", ""));
                        OperateSharePreferences.getInstance().saveUserName(phone);
                        OperateSharePreferences.getInstance().saveUserPhone(phone);
                        OperateSharePreferences.getInstance().savePassword(password);
                        OperateSharePreferences.getInstance()
                                .saveUserNickname(data.optString("user_name", ""));
                        OperateSharePreferences.getInstance().saveUserImage(data.optString("photo", ""));
                        OperateSharePreferences.getInstance().setUserSonRelation(data.optString("sonrelation", ""));
                        OperateSharePreferences.getInstance().setUserClassId(data.optString("class_id", ""));
                        OperateSharePreferences.getInstance().setUserLocation(data.optString("location", ""));
                        OperateSharePreferences.getInstance().setUserGroupId(data.optString("groupid", ""));
                        OperateSharePreferences.getInstance().setUserSonId(data.optString("sonid", ""));
                        OperateSharePreferences.getInstance().setUserAdminId(data.optInt("adminid", 0));
                        OperateSharePreferences.getInstance()
                                .saveUserSex(data.optString("sex", ""));
                        OperateSharePreferences.getInstance().saveUserId(
                                data.optString("user_id", ""));
                        OperateSharePreferences.getInstance().setUserSession(data.optString("session", ""));
                        OperateSharePreferences.getInstance().saveIsLogined(
                                true);
                    } else {
                        // On a failed re-login only a toast is shown; the stored credentials and
                        // session are left as they were.
                        Toaster.toaster("登录失效，努力重连中...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, phone, password);
    }
    private String newName = "image.png";

    /**
     * Sends one file over a plain HttpURLConnection by writing the multipart body by hand: opening
     * boundary, a part header for field "file1" named newName, a blank line, the file bytes, then
     * the closing boundary.
     */
    private void uploadFile(String uploadFile) {
        Log.i("上传图片***" + uploadFile);
        String end = "\r\n";
        String twoHyphens = "--";
        try {
            // The same string is used in the Content-Type header and in the boundary lines written
            // to the body, so the two always match.
            String boundary = "image/png";
            URL url = new URL(this.host);
            HttpURLConnection con = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + boundary);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + newName + "\"" + end);
            ds.writeBytes(end);
            FileInputStream fStream = new FileInputStream(uploadFile);
            Log.i("已经找到数据正在发送！");
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // Copies the file in 1024-byte chunks, writing only the bytes each read returned.
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            fStream.close();
            ds.flush();
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Reads the response byte by byte, turning each byte into a char, which only keeps
            // single-byte text intact.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            ds.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Uploads a JPEG photo as a multipart POST on a plain AsyncTask rather than the server-task base,
 * and reports progress and outcome to an optional listener. uploadFile builds the body with a
 * progress callback, stores its total length in totalBytes before sending, and counts a response
 * without the word error as success. UploadProgressListener receives byte counts from the body,
 * divides them by totalBytes and publishes the fractions through publishUploadProgress, so they
 * arrive in onProgressUpdate. The final Boolean reaches onPostExecute. A null listener silences
 * every callback.
 */
package com.selrania.flirtodroid.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.flirtodroid.network.ServerUrls;
import com.selrania.flirtodroid.util.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class PhotoUploadTask extends AsyncTask {
   PhotoUploadListener listener;
   Uri fileUri;
   /**
    * Set in uploadFile before the body is sent; the progress fractions divide by it, so it has to
    * be known before any bytes are reported.
    */
   long totalBytes;
   long userId;

   public PhotoUploadTask(final Uri fileUri, final long userId, final PhotoUploadListener listener) {
      this.listener = null;
      this.fileUri = null;
      this.fileUri = fileUri;
      this.userId = userId;
      this.listener = listener;
   }

   private Boolean uploadFile() {
      final HttpClient httpClient = new DefaultHttpClient();  
      try {
    	 final HttpPost httpPost = new HttpPost(SelraniaServices.sessionUrl + App.getPhotoUploadPath());
         final MultipartBody multipartBody = new MultipartBody(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE, new UploadProgressListener(this));
         // The Uri's path is read as a local file path, and the part is labelled image/jpeg
         // whatever the file holds.
         multipartBody.addPart("file1", new org.apache.http.entity.mime.content.FileBody(new File(this.fileUri.getPath()), "image/jpeg"));
         multipartBody.addPart("uid", new org.apache.http.entity.mime.content.StringBody(String.valueOf(this.userId)));
         multipartBody.addPart("metadata", new org.apache.http.entity.mime.content.StringBody("<meta><key name=\"uid\">" + this.userId + "</key></meta>"));
         multipartBody.addPart("mediaType", new org.apache.http.entity.mime.content.StringBody("photo"));
         multipartBody.addPart("filename", new org.apache.http.entity.mime.content.StringBody(""));
         multipartBody.addPart("redirect", new org.apache.http.entity.mime.content.StringBody(ServerUrls.marketUrlFormat + "/ghost/uploadph.jsp?success=1"));
         multipartBody.addPart("redirecterr", new org.apache.http.entity.mime.content.StringBody(ServerUrls.marketUrlFormat + "/ghost/uploadph.jsp?success=0"));
         this.totalBytes = multipartBody.getContentLength();
         httpPost.setEntity(multipartBody);
         // Success means the response body, read as UTF-8, contains no substring error anywhere;
         // the HTTP status code is not checked.
         return EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8").indexOf("error") == -1;
      }
      catch (UnsupportedEncodingException ex) {
    	  ex.printStackTrace();
    	  return false;
      }
      catch (ParseException ex2) {
    	  ex2.printStackTrace();
    	  return false;
      }
      catch (ClientProtocolException ex3) {
    	  ex3.printStackTrace();
    	  return false;
      }
      catch (IOException ex4) {
    	  ex4.printStackTrace();
    	  return false;
      }
      finally {
    	  // The connection manager is shut down on every path, and any exception from that is
    	  // dropped so the result stands.
    	  try {
    	   httpClient.getConnectionManager().shutdown();
    	  } catch (Exception e) {
    		  
    	  }
      }
      
   }

   // Lets the upload progress callback publish progress on this task.
   final void publishUploadProgress(final Float... values) {
      publishProgress(values);
   }

   @Override
   protected final Object doInBackground(final Object... array) {
      return this.uploadFile();
   }

   @Override
   protected final void onPostExecute(final Object o) {
      final Boolean b = (Boolean)o;
      if (this.listener != null) {
         if (b) {
            this.listener.onSuccess();
            return;
         }
         this.listener.onFailure();
      }
   }

   @Override
   protected final void onProgressUpdate(final Object... array) {
      // Values come from publishUploadProgress as a Float array, so the cast holds; only the first
      // value is used.
      final Float[] array2 = (Float[])array;
      if (this.listener != null) {
         this.listener.onProgress((float)array2[0]);
      }
   }
}

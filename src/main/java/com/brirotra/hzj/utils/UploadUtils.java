/*
 * Uploads a picture file in two asynchronous steps: it asks the app's picture API for an upload
 * token, then passes the file and token to the application's UploadManager. The stored key reaches
 * the caller only through UploadListener.uploadFinish. A failed token request, a non-success
 * response, or an upload without a JSON reply ends silently, without notifying the listener.
 */
package com.brirotra.hzj.utils;

import android.text.TextUtils;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.model.CoreToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UploadUtils {

    private static final String TAG = "UploadUtils";

    /**
     * Returns key[0], which nothing assigns, so callers always receive null. The method returns
     * before either network step finishes.
     */
    public static String uploadImage(CoreApplication coreApplication, UploadListener listener, String
            picPath, String userId){
        String[] key = new String[1];
        String keyPrefix;
        // The two literals differ, so this test is always false and the prefix is always
        // "hzj_user_avatar_".
        if("envdevelop".equals("hzj_xiaomi"))
            keyPrefix = "dev_hzj_user_avatar_";
        else
            keyPrefix = "hzj_user_avatar_";
        final File file = new File(picPath);
        if (!TextUtils.isEmpty(userId)) {
            // keyPrefix is assigned in two branches and so is not effectively final. The anonymous
            // callback needs this final copy to capture it.
            final String finalKeyPrefix = keyPrefix;
            coreApplication.getCoralClient().getCoralApiFactory().getCorePictureApi().getQiniuToken(
                    keyPrefix + userId + ".png", new Callback<CoreToken>() {
                @Override
                public void onResponse(Response<CoreToken> response, Retrofit retrofit) {
                    // On a non-success response nothing is uploaded and the listener is never
                    // called.
                    if (response.isSuccess()) {
                        coreApplication.getUploadManager().put(file,finalKeyPrefix + userId + ".png",response.body()
                                .getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject
                                    jsonObject) {
                                // A null JSON reply means the upload produced no response body,
                                // and the listener is skipped.
                                if (jsonObject == null) return;
                                try {
                                    // The catch covers both a missing "key" field and a
                                    // JSONException thrown by the listener itself, which its
                                    // interface allows.
                                    listener.uploadFinish(jsonObject.getString("key"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    }
                }

                // A failed token request is swallowed, and the listener is never informed.
                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            // With no userId, both the token request and the upload pass a null key. The listener
            // then gets whatever key the upload reply reports.
            coreApplication.getCoralClient().getCoralApiFactory().getCorePictureApi().getQiniuToken
                    (null, new Callback<CoreToken>() {
                @Override
                public void onResponse(Response<CoreToken> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        coreApplication.getUploadManager().put(file,null,response.body()
                                .getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject
                                    jsonObject) {
                                if (jsonObject == null) return;
                                try {
                                    listener.uploadFinish(jsonObject.getString("key"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
        return key[0];
    }

    /**
     * Receives the stored key after a successful upload. Exceptions it throws are caught and
     * printed by the upload callback.
     */
    public interface UploadListener{
        void uploadFinish(String key) throws JSONException;
    }
}

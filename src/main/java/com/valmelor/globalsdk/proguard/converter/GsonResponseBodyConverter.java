/*
 * Reads the whole response body as a string, passes it through CryptoUtils.decrypt, and parses the
 * result with the Gson type adapter. In debug builds it also logs the decrypted text as indented
 * JSON.
 */
package com.valmelor.globalsdk.proguard.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import com.valmelor.globalsdk.internal.AppMetaConfig;
import com.valmelor.globalsdk.util.CryptoUtils;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String LOG_TAG = "GsonConvert";

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the entire body into memory and consumes it, so the body cannot be read a
        // second time.
        String decrypt = CryptoUtils.decrypt(value.string());
        if (AppMetaConfig.debugEnabled) {
            try {
                // Only a JSON object is pretty-printed with an indent of 2; arrays or other text
                // throw JSONException, which only skips the log.
                JSONObject jsonObject = new JSONObject(decrypt);
                Log.d(LOG_TAG, "Decrypt after >> \r\n" + jsonObject.toString(2));
            } catch (JSONException e) {
                //no op
            }
        }
        // Parsing uses the decrypted string, not the raw body.
        return typeAdapter.fromJson(decrypt);
    }
}

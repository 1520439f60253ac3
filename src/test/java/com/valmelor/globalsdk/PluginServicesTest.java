/*
 * Checks two services SdkCore gives its plugins, using a SDK started by TestHost against a port
 * where nothing listens. The first test decrypts the output of encryptParams back into a query and
 * checks it field by field. It then rebuilds the signature on its own with the fields and md5
 * helpers: parse the query, put the plain password back, sort and join the fields, append APP_KEY
 * and hash. The second test checks that permission requests go through the main activity and that
 * the app id and key are read from meta-data.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.valmelor.globalsdk.internal.SdkCore;
import com.valmelor.globalsdk.util.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What the SDK does for its plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginServicesTest {

    /**
     * Splits a decrypted query into its fields in the order they were sent, taking everything
     * after the first '=' as the value, so a value may itself hold '='. A pair with no '=' makes
     * indexOf give -1, and substring then throws. A repeated key keeps its last value.
     */
    static Map<String, String> fields(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
        // zeros, so a digest whose first byte is small still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void encryptParamsSignsTheSortedQueryThenEncryptsPasswordsAndTheWhole() throws Exception {
        SdkCore sdk = TestHost.start(TestHost.closedPortUrl());
        // A logged-in user is needed so that userid and sessionid are added to the sent fields.
        sdk.onLoginSucceed(new UserToken("u1", "t1"));
        Map<String, String> params = new HashMap<>();
        params.put("email", "a@b.c");
        // A field with an empty value is expected to be left out of the query entirely, as checked
        // below.
        params.put("nickname", "");
        params.put("password", "secret");

        Map<String, String> sent = fields(CryptoUtils.decrypt(sdk.encryptParams(params)));
        List<String> keys = new ArrayList<>(sent.keySet());
        // The keys as sent must equal the same keys in TreeMap's natural String order, so the
        // query must be built already sorted.
        assertEquals(new ArrayList<>(new TreeMap<>(sent).keySet()), keys);
        assertFalse(keys.contains("nickname"));
        assertEquals(String.valueOf(TestHost.APP_ID), sent.get("game_id"));
        assertEquals("2", sent.get("channel_id"));
        assertEquals("u1", sent.get("userid"));
        assertEquals("t1", sent.get("sessionid"));
        assertEquals(CryptoUtils.encryptPassword("secret"), sent.get("password"));

        // The signature covers the plain password, not the encrypted one. So sign is removed,
        // 'secret' is put back, and the rest is joined in sorted order as key=value pairs with '&'
        // before APP_KEY is appended and the whole is hashed.
        String sign = sent.remove("sign");
        sent.put("password", "secret");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(sent).entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        assertEquals(md5(signed + TestHost.APP_KEY), sign);
    }

    @Test
    public void permissionsGoThroughTheMainActivityAndIdAndKeyComeFromMetaData() throws Exception {
        SdkCore sdk = TestHost.start(TestHost.closedPortUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.requestPermissions(7, Manifest.permission.CAMERA);
        // No main activity has been set yet, so the request reaches nothing and the activity
        // records none.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        sdk.setMainActivity(activity);
        sdk.requestPermissions(7, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(TestHost.APP_ID, sdk.getAppId());
        assertEquals(TestHost.APP_KEY, sdk.getAppKey());
    }
}

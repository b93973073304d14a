package cn.braletor.ott.education.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Base64;

/**
 * Reads the member code out of a login token. Tokens are JWT-style "header.payload.signature";
 * the payload is base64url JSON (padding optional) holding "memberCode".
 */
public class TokenUtil {

    /** Returns the token's memberCode, or "" when the token cannot be read. */
    public static String dealToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            String[] parts = token.trim().split("\\.");
            // Without a payload part there is nothing to decode.
            if (parts.length < 2) {
                return "";
            }
            // The URL decoder rejects wrong padding, so padding is stripped and padded and
            // unpadded payloads both decode.
            String payload = parts[1].replace("=", "");
            String json = new String(Base64.getUrlDecoder().decode(payload), "UTF-8");
            return new JSONObject(json).optString("memberCode", "");
        } catch (Throwable e) {
            // Bad base64, bad JSON or any other failure gives "".
            return "";
        }
    }
}

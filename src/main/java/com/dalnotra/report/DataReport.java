/*
 * Sends a power-on report as a hand-built JSON object by HTTP POST to the full URL the caller
 * passes. The call blocks the calling thread for up to 5 s to connect and 5 s per read. PowerOn
 * assembles the body, with quote escaping each field. post sends it, prints the status and reply,
 * and turns any exception into false.
 */
package com.dalnotra.report;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain-Java usage report library (no Android): posts a
 * JSON report to the full endpoint given, on the calling thread; failures are printed, never thrown.
 */
public class DataReport {

    private static final DataReport INSTANCE = new DataReport();

    public static DataReport instance() {
        return INSTANCE;
    }

    /**
     * Sends {"event":"PowerOn","mac":..,"ip":..,"userCode":..,"extUser":..,"sgCode":..,"scCode":..,
     * "agCode":..,"version":..,"screenId":..,"time":ms}. Returns true when the server answered 2xx.
     */
    public boolean PowerOn(String mac, String ip, String userCode, String extUser, String sgCode,
                           String scCode, String agCode, String version, String screenId, String url) {
        StringBuilder json = new StringBuilder("{\"event\":\"PowerOn\"");
        String[] keys = {"mac", "ip", "userCode", "extUser", "sgCode", "scCode", "agCode", "version", "screenId"};
        String[] values = {mac, ip, userCode, extUser, sgCode, scCode, agCode, version, screenId};
        // Keys and values are paired by index, so both arrays must keep the same order. Each field
        // is appended as a comma, the quoted key, a colon and the quoted value after the opening
        // event field.
        for (int i = 0; i < keys.length; i++) {
            json.append(",\"").append(keys[i]).append("\":").append(quote(values[i]));
        }
        // Milliseconds since the epoch, written as an unquoted JSON number.
        json.append(",\"time\":").append(System.currentTimeMillis()).append('}');
        return post(url, json.toString(), "PowerOn");
    }

    private boolean post(String url, String body, String event) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Statuses of 400 and up put the reply body on the error stream, which may be null
            // when there is none; hence the null check below.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[1024];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            System.out.println("DataReport " + event + " -> HTTP " + code + " " + buf.toString("UTF-8"));
            // Statuses below 400 outside 200-299, such as redirects, are read and printed but
            // still return false.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            System.out.println("DataReport " + event + " failed: " + url + " (" + e + ")");
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                // Control characters become six-character escapes: a tab (0x09) is written as a
                // backslash, u and 0009. A null string becomes the JSON literal null without
                // quotes.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}

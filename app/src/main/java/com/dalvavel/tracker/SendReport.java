/*
 * Sends one report string to a fixed HTTPS endpoint on a background thread as an AsyncTask.
 * doInBackground computes a CRC32 of the text and posts the text with the checksum and
 * TrackerVersion.VERSION as form fields. When the JSON reply has msg "ok", it clears the page
 * view, event and transaction tables through DalvavelSQLiteHelper. Network and parse failures are
 * printed and swallowed, leaving the stored rows for a later attempt, and the task's only return
 * value is null. compress and decompress are standalone zlib helpers that share no state with the
 * task.
 */
package com.dalvavel.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class SendReport extends AsyncTask<String, Integer, byte[]> {
    private Context mContext;
    private boolean debugMode;

    public SendReport(Context context, boolean debugMode){
        this.mContext = context;
        this.debugMode = debugMode;
    }

    @Override
    protected byte[] doInBackground(String...report) {

        // Only the first argument is used, and a null report skips the whole request. The checksum
        // covers the text's bytes in the platform default charset and is sent as the decimal of
        // the unsigned 32-bit value, from 0 up to 4294967295.
        if(report[0]!=null) {
            CRC32 crc = new CRC32();
            crc.update(report[0].getBytes(), 0, report[0].getBytes().length);
            long crcValue = crc.getValue();
            String json = report[0];
            String crcString = String.valueOf(crcValue);

            try {
                crcString = URLEncoder.encode(crcString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // json is the report text unchanged, so this logs its character count.
            if (debugMode) {
                Log.i("DalvavelAgent", "Data json lenght after encoding: " + json.length());
            }

            //Socket timeout settings
            int timeoutConnection = 10000;
            // With 10000 and 15000 ms, connecting may take up to 10 s and each wait for response
            // data up to 15 s before a timeout exception is thrown.
            int timeoutSocket = 15000;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // A new client is built for every report, and its connection manager is shut down in
            // the finally block, so connections are released on success and on a caught failure
            // alike.
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost("https://mob.analytics.example/sd/k.html");
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("data", json));
                nameValuePairs.add(new BasicNameValuePair("compressed", "zlib"));
                nameValuePairs.add(new BasicNameValuePair("crc", crcString));
                nameValuePairs.add(new BasicNameValuePair("sdk_version", TrackerVersion.VERSION));
                // The four fields are form-URL-encoded as UTF-8 into the request body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                // Execute HTTP Post Request
                HttpResponse response = null;
                try {
                    // A timeout or other I/O error is printed and leaves response null, so the
                    // tables are not cleared and the rows stay for the next send.
                    response = httpclient.execute(httppost);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    // The whole body is read into one string with its line breaks dropped, which
                    // the JSON parser does not need.
                    String errorStatus = inputStreamToString(response.getEntity().getContent()).toString();
                    if (debugMode) {
                        Log.i("DalvavelAgent", "SDK version: " + TrackerVersion.VERSION);
                        Log.i("DalvavelAgent", "Response status: " + response.getStatusLine());
                        Log.i("DalvavelAgent", "Error status: " + errorStatus);
                    }
                    JSONObject root = null;
                    try {
                        root = new JSONObject(errorStatus);
                        final String status = root.getString("msg");
                        // The sent rows are deleted only when the reply's "msg" is exactly
                        // "ok"; a missing key or a body that is not JSON lands in the catch and
                        // keeps the data.
                        if (status.equals("ok")) {
                            DalvavelSQLiteHelper sqLiteHelper = DalvavelSQLiteHelper.getInstance(mContext);
                            //if records was send successfully, data is deleted from sqlLite data base
                            sqLiteHelper.clearPageViewsTable();
                            sqLiteHelper.clearEventsTable();
                            sqLiteHelper.clearTransactionsTable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Joins all lines of the stream with no separators, decoding with the platform default
     * charset; a read error ends the loop and returns the text gathered so far.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // Runs on the main thread after the request; result is always null here, and nothing
        // further is done.
        super.onPostExecute(result);
    }

    /**
     * Deflates the platform-default bytes of the text into the zlib format; the output buffer
     * starts at the text length and grows as needed.
     */
    public static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        DeflaterOutputStream gos = new DeflaterOutputStream(os);
        gos.write(string.getBytes());
        // Closing finishes the deflate stream and writes its trailer, so it must come before
        // toByteArray or the result would be cut short.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String decompress(byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 32;
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        InflaterInputStream gis = new InflaterInputStream(is);
        ByteArrayOutputStream string = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int read;
        // Reads in 32-byte chunks until the inflater signals the end with -1; the text is decoded
        // once whole, so a character split between two chunks stays whole.
        while ((read = gis.read(data)) != -1) {
            string.write(data, 0, read);
        }
        gis.close();
        is.close();
        // The gathered bytes are decoded in the platform default charset, the same one compress
        // uses when encoding.
        return string.toString();
    }
}

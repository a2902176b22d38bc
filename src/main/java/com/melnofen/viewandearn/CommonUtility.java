/*
 * Sends GET requests to the app's server and hands back each answer's body as one string. Every
 * server call in the app and its tests goes through callAPIGET. The base URL is a static field, so
 * whatever it holds at call time decides which server is reached.
 */
package com.melnofen.viewandearn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the app's server. Its base URL is a setting: the system property "viewandearn.server",
 * else the backend on this machine.
 */
public class CommonUtility {

    /**
     * Must end in a slash, because callers append paths such as "access/..." straight onto it. The
     * tests reassign it to point at their own backend.
     */
    public static String baseUrl = System.getProperty("viewandearn.server", "http://localhost:8080/");

    // Sends a GET to the server and returns the answer's body, or "" when the call fails
    public static String callAPIGET(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            // Opening the input stream sends the request. HttpURLConnection throws here on an HTTP
            // error status, so an error body is never returned and the caller gets "" instead.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            // readLine drops the line breaks, so an answer spread over several lines comes back
            // joined into one line.
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only an alias: adding coins is the same GET, with everything it needs carried in the path.
     */
    public static String callAddCoin(String path) {
        return callAPIGET(path);
    }
}

/*
 * Reads a whole text stream into one string, line by line, and closes the stream when done.
 */
package com.evlato.sdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static String readStreamToString(InputStream is) {
        // The reader is built without an explicit charset, so the platform default charset decodes
        // the bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets "\n" appended, including the last, so "a\r\nb" becomes "a\nb\n"
                // and an empty stream gives "".
                response.append(line).append("\n");
            }
        } catch (IOException e) {
            // Read failures propagate as unchecked exceptions; the finally block still closes both
            // the reader and the stream first.
            throw new RuntimeException(e);
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }
}

package com.vallalix.android.tapzoo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes and copies files. */
public class FileUtils {

    /** Writes {@code data} to the file at {@code path}, replacing what it held. */
    public static void writeFile(String path, byte[] data) throws IOException {
        // FileOutputStream empties an existing file first; close runs in finally even when write
        // throws.
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Copies the file at {@code from} to {@code to}. */
    public static void copyFile(String from, String to) throws IOException {
        // The input opened here is closed by copyStreamToFile, including when the target file
        // cannot be opened.
        copyStreamToFile(new FileInputStream(from), new File(to));
    }

    /** Copies everything {@code in} gives into {@code file} and closes {@code in}. */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        try {
            // If the output cannot be opened, the outer finally still closes in.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 only at the end of the stream; a short read writes just its
                // count bytes, never the whole buffer.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}

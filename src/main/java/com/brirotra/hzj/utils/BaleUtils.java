/*
 * Reads a channel name from the installed APK: it takes the first zip entry whose name starts with
 * mtchannel and drops everything up to and including the first underscore.
 */
package com.brirotra.hzj.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BaleUtils {

    public static String getChannel(Context context) {
        String channel = "";

        ZipFile zipfile = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;

            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = ((ZipEntry) entries.nextElement());
                String entryName = ze.getName();
                if (entryName.startsWith("mtchannel")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Gives an empty result if no entry matches, the file can't be read, or nothing follows
        // the underscore: 'mtchannel_store' gives 'store', but 'mtchannel_' gives '' because split
        // drops trailing empty strings.
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            channel = channel.substring(split[0].length() + 1);
        } else {
            channel = "";
        }
        return channel;
    }
}

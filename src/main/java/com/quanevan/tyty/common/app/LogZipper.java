package com.quanevan.tyty.common.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Packs the app's log files into one zip file for upload. */
public class LogZipper {
    /** Zips the file, or every file under the directory, at source into the zip file target. */
    public void zip(String source, String target) throws IOException {
        File root = new File(source);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            add(out, root, root.isDirectory() ? "" : root.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        Files.copy(file.toPath(), out);
        out.closeEntry();
    }
}

/*
 * Returns a File for a path, creating any missing parent directories and an empty file the first
 * time.
 */
package com.privoza.tlt.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 取得路径对应的文件, 不存在时连同上级目录一起创建
     */
    public File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Parents are created first because createNewFile fails when the directory does
                // not exist.
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                // On failure only the trace is printed; the File is still returned and may not
                // exist on disk.
                e.printStackTrace();
            }
        }
        return file;
    }
}

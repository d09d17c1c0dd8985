/*
 * Builds a path under the application's cache directory, with the subdirectory named by the
 * caller; the directory is not created here.
 */
package com.misaren.funny.utils.app;

import com.misaren.funny.MainApp;

import java.io.File;

public class FileManager {

    /**
     * 应用缓存目录下的 HTTP 缓存目录
     */
    public static File getHttpCacheDir(String name) {
        return new File(MainApp.getInstance().getCacheDir(), name);
    }
}

/*
 * Static helpers for app file storage. init picks a root: external storage under /iyou/xsq/ when
 * mounted, otherwise the internal files directory. Each FileSort category maps to a subfolder of
 * that root with its own suffix. getNewFile and getFileExists build files there, and
 * getCrashFileTimestamp reads back the timestamp that getNewFile puts in names. zip and unzip work
 * on files next to the archive. init must run first, because the root path and the context used
 * for assets and the internal fallback are held in static fields.
 */
package com.welmeto.framework.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/***
 * 文件辅助类
 */
public class FileUtils {

    /**
     * Set by init and used by getAssetsFileContent and by the internal-storage fallback of
     * sapi_GetStoragePath.
     */
    private static Context _mContext;

    private static String projectName = "xsq";

    /**
     * Until init replaces it, this is an absolute path at the filesystem root, and getRootFile
     * resolves categories against whatever it holds.
     */
    private static String cacheRootPath = "/iyou/" + projectName + "/";

    public static void init(Context ctx) {
        _mContext = ctx;
        cacheRootPath = getSDCardRootPath(ctx);
    }

    /**
     * Returns null when external storage is not mounted. The name is the category, the time
     * formatted with dashes, then the millisecond timestamp and suffix. For example, timestamp 42
     * in Crash gives crash-<time>-42.crash, so the part after the last dash is the timestamp.
     */
    public static File getNewFile(FileSort sort) throws IOException {
        File file = null;
        if (Environment.getExternalStorageState()
                       .equals(Environment.MEDIA_MOUNTED)) {


            File root = getRootFile(sort);
            if (root == null) {
                return file;
            }

            long timestamp = TimeUtils.getCurrentTimeInLong();
            String fileName = sort.fileSort +
                              "-" + TimeUtils.getTime(timestamp, "yyyy-MM-dd-HH-mm-ss") +
                              "-" + timestamp +
                              sort.fileSuffix;
            file = new File(root, fileName);
            // Two calls within the same millisecond produce the same name, and the existing file
            // is returned as is.
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        return file;
    }

    /**
     * Unlike the timestamped variant, an existing file with this name is deleted and recreated,
     * discarding its contents; returns null when storage is not mounted.
     */
    public static File getNewFile(FileSort sort, String fileName) throws IOException {

        File file = null;
        if (Environment.getExternalStorageState()
                       .equals(Environment.MEDIA_MOUNTED)) {

            File root = getRootFile(sort);
            if (root == null) {
                return file;
            }
            String _fileName = fileName + sort.fileSuffix;

            file = new File(root, _fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
        }
        return file;
    }

    /**
     * Only builds the File object for name plus suffix in the category folder, creating the folder
     * but not the file, so callers check exists() themselves.
     */
    public static File getFileExists(FileSort sort, String fileName) throws IOException {
        File file = null;
        if (Environment.getExternalStorageState()
                       .equals(Environment.MEDIA_MOUNTED)) {

            File root = getRootFile(sort);
            if (root == null) {
                return file;
            }
            String _fileName = fileName + sort.fileSuffix;

            file = new File(root, _fileName);
        }
        return file;
    }

    /**
     * Built from sapi_GetStoragePath rather than cacheRootPath, and creates only the root folder;
     * Picture with "a" gives <root>picture/a.jpg.
     */
    public static String getFilePath(FileSort sort, String fileName) {
        return sapi_GetStoragePath() + sort.fileSort + "/" + fileName + sort.fileSuffix;
    }


    /**
     * 获取SDCARD 路径 提交缓存文夹
     */
    public static File getRootFile(FileSort sort) {

        // 创建路径
        File sdCardDir = new File(cacheRootPath + sort.fileSort + "/");
        // Creates the category folder and any missing parents, so callers can create files in it
        // directly.
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        return sdCardDir;
    }

    /**
     * 提取Crash文件时间戳
     */
    public static long getCrashFileTimestamp(File f) {
        // Stays 0 when the text between the last '-' and the last '.' is not a number;
        // crash-x-42.crash yields 42.
        long time = 0;
        try {
            String crashFileName = f.getName();
            time = Long.parseLong(crashFileName.substring(crashFileName.lastIndexOf("-") + 1, crashFileName.lastIndexOf(".")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Describe : 读取assets 目录下的文件
     */
    public static String getAssetsFileContent(String file) throws IOException {
        // Lines are appended without separators, so an asset holding "a", a newline and "b" yields
        // "ab"; needs init for the context.
        StringBuilder sb = new StringBuilder();
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(_mContext.getResources().getAssets().open(file));
            BufferedReader bufReader = new BufferedReader(is);
            String line;
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
        } finally {
            if (is != null)
                is.close();
        }

        return sb.toString();
    }

    /**
     * 获取inputstream
     */
    public static FileInputStream getFileInputStream(String filePath) {

        // Null for an empty path, a missing file or a failed open; otherwise the caller owns the
        // stream and must close it.
        FileInputStream fileInputStream = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileInputStream;
    }

    /**
     * When mounted, returns <external>/iyou/xsq/ and creates it along with /iyou/.nomedia.
     * Otherwise falls back to the internal files folder through _mContext. The path always ends
     * with a separator.
     */
    public static String sapi_GetStoragePath() {
        String strStorageDirectory;
        if (hasSdcard()) {
            strStorageDirectory = android.os.Environment.getExternalStorageDirectory()
                                                        .toString() + "/iyou/" + projectName + "/";
            sapi_CreateDirectory(strStorageDirectory);
            // forbid media file scan

            String nomedia = android.os.Environment.getExternalStorageDirectory()
                                                   .toString() + "/iyou/.nomedia";
            sapi_CreateDirectory(nomedia);
        } else {
            strStorageDirectory = sapi_GetFileStoragePath(_mContext);
        }
        return strStorageDirectory;
    }

    public static String getSDCardRootPath(Context ctx) {
        String strStorageDirectory;
        if (hasSdcard()) {
            strStorageDirectory = sapi_GetStoragePath();
        } else {
            strStorageDirectory = sapi_GetFileStoragePath(ctx);
        }
        return strStorageDirectory;
    }

    public static void sapi_CreateDirectory(String szDir) {
        if (szDir != null) {
            File oDataDataDir = new File(szDir);
            if (!oDataDataDir.exists()) oDataDataDir.mkdirs();
        }
    }

    /**
     * Rejoins the parent and name of getFilesDir() with a trailing separator, so callers can
     * append relative names.
     */
    public static String sapi_GetFileStoragePath(Context ctx) {
        File fileDir = ctx.getFilesDir();
        String strStorageDirectory = fileDir.getParent() + File.separator + fileDir.getName() + File.separator;
        sapi_CreateDirectory(strStorageDirectory);
        return strStorageDirectory;
    }

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState()
                          .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 压缩
     */

    public static File zip(String filePath) {
        File source = new File(filePath);
        return zip(source);
    }

    /**
     * Writes <name>.zip beside the source, replacing any older archive, and returns null if the
     * source is missing. I/O errors are rethrown as RuntimeException after the streams are closed.
     */
    public static File zip(File source) {
        File target = null;
        if (source.exists()) {
            String zipName = source.getName() + ".zip";
            target = new File(source.getParent(), zipName);
            if (target.exists()) {
                target.delete();
            }
            FileOutputStream fos = null;
            ZipOutputStream zos = null;
            try {
                fos = new FileOutputStream(target);
                zos = new ZipOutputStream(new BufferedOutputStream(fos));
                // Starting from base "/" makes every entry name begin with a slash; a folder log
                // holding a.txt gives the entry /log/a.txt.
                addEntry("/", source, zos);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtil.closeQuietly(zos, fos);
            }
        }
        return target;
    }

    /**
     * Recurses depth-first, extending the entry path with each folder name. Only regular files
     * become entries, so empty folders leave nothing in the archive. Files are copied in 10 KB
     * chunks.
     */
    private static void addEntry(String base, File source, ZipOutputStream zos) throws IOException {
        String entry = base + source.getName();
        if (source.isDirectory()) {
            for (File file : source.listFiles()) {
                if (file != null) {
                    addEntry(entry + "/", file, zos);
                }
            }
        } else {
            BufferedInputStream bis = null;
            FileInputStream fis = null;
            try {
                int count;
                byte[] buf = new byte[1024 * 10];
                fis = new FileInputStream(source);
                bis = new BufferedInputStream(fis, buf.length);
                ZipEntry ze = new ZipEntry(entry);
                zos.putNextEntry(ze);
                while ((count = bis.read(buf, 0, buf.length)) != -1) {
                    zos.write(buf, 0, count);
                }
                zos.closeEntry();
            } finally {
                IOUtil.closeQuietly(bis, fis);
            }
        }
    }

    /**
     * Extracts each file entry into the folder holding the archive, creating parent folders and
     * overwriting existing files; directory entries are skipped because parents are made on
     * demand.
     */
    public static void unzip(String zipPath) {

        File source = new File(zipPath);
        if (source.exists()) {
            ZipInputStream zis = null;
            BufferedOutputStream bos = null;
            ZipEntry entry;
            try {
                zis = new ZipInputStream(new FileInputStream(source));
                // Canonical form with a trailing separator, so the prefix test cannot match a
                // sibling such as /a/bx when the target is /a/b/.
                String targetDir = source.getAbsoluteFile().getParentFile().getCanonicalPath();
                if (!targetDir.endsWith(File.separator)) {
                    targetDir += File.separator;
                }
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    File target = new File(source.getParent(), entry.getName());
                    // skip entries that would be written outside the zip's directory
                    if (!target.getCanonicalPath().startsWith(targetDir)) {
                        continue;
                    }
                    if (!target.getParentFile()
                               .exists()) {
                        target.getParentFile()
                              .mkdirs();
                    }
                    // One stream per entry, closed after copying; the quiet close in finally
                    // covers a copy that fails midway.
                    bos = new BufferedOutputStream(new FileOutputStream(target));
                    int read;
                    byte[] buffer = new byte[1024 * 10];
                    while ((read = zis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                    bos.close();
                }
                zis.closeEntry();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtil.closeQuietly(zis, bos);
            }
        }
    }
}

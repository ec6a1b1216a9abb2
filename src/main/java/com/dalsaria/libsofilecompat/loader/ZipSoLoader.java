/*
 * Reads native libraries from an APK or other zip file, taking entries under lib/<abi>/.
 * listSoFiles opens the zip on first use and keeps it in a field, openSoFile reads entries from
 * that same ZipFile, and close releases it. The calls must therefore run as list, then open, then
 * close.
 */
package com.dalsaria.libsofilecompat.loader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.libsofilecompat.bean.SoFileBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description: zip目录的so文件加载
 */

public class ZipSoLoader extends SoFileLoader {

    /**
     * Shared by listSoFiles and openSoFile; it is null before the first listing and after close.
     */
    private ZipFile zipFile;

    public ZipSoLoader(Application context) {
        super(context);
    }

    @Override
    public void close() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
            zipFile = null; // a later listSoFiles opens the file again
        }
    }

    @Override
    public InputStream openSoFile(Context context,String path) throws IOException {
        // Paths are entry names from listSoFiles; with no open zip the stream is null and the copy
        // is skipped.
        return zipFile != null ?  zipFile.getInputStream(zipFile.getEntry(path)) : null;
    }

    @Override
    public List<SoFileBean> listSoFiles(Context context, String sourceFileDir) throws IOException {
        List<SoFileBean> entryList = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(sourceFileDir)) {
            return entryList;
        }
        // An already open zip is reused even if sourceFileDir names another file.
        zipFile = zipFile == null ? openZipFile(sourceFileDir) : zipFile;

        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        // Once a lib/ entry has been seen, the first later file entry outside lib/ ends the scan,
        // so lib/ entries after such a break are not listed.
        boolean sawLibEntry = false;
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();

            if (zipEntry.isDirectory()) {
                continue;
            }
            //  检测是否包含abi
            String path = zipEntry.getName();

            if (path.startsWith("lib/")) {
                sawLibEntry = true;
                // Keeps the text after the last slash, e.g. lib/arm64-v8a/libfoo.so gives
                // libfoo.so.
                String fileName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf("/") + 1);
                if (!isSoFileName(fileName)) {
                    continue;
                }
                // Takes the text between the first and last slash, e.g. arm64-v8a; a deeper path
                // such as lib/x86/sub/libfoo.so gives x86/sub, which matches no ABI.
                String abiType = zipEntry.getName().substring(
                        zipEntry.getName().indexOf("/") + 1,
                        zipEntry.getName().lastIndexOf("/")
                );

                SoFileBean soFileBean = new SoFileBean();
                // The full entry name is kept so openSoFile can find the same entry again.
                soFileBean.setFilePath(zipEntry.getName());
                soFileBean.setFileName(fileName);
                soFileBean.setAbiType(abiType);
                entryList.add(soFileBean);
            } else if (sawLibEntry) {
                break;
            }
        }

        return entryList;
    }


    /**
     * 打开zip文件
     *
     * @param path zip文件路径
     * @return zip文件对象
     * @throws IOException
     */
    private ZipFile openZipFile(String path) throws IOException {
        File file = new File(path);
        // A missing file throws an unchecked RuntimeException rather than IOException, and
        // install's catch absorbs it.
        if (file != null && file.exists()) {
            return new ZipFile(file);
        } else {
            throw new RuntimeException(path + "所指文件不存在");
        }

    }

}

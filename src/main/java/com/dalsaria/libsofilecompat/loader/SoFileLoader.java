/*
 * Copies the native libraries that match the device's ABIs from a source into the app's private
 * libs directory, and makes the class loader search that directory first. Construction does the
 * class-loader change. install then lists entries through the subclass's listSoFiles, keeps one
 * entry per file name in the device's ABI preference order, and writes each one not already
 * present through the subclass's openSoFile. A subclass may keep state between listSoFiles and
 * openSoFile, so both belong to one install call made before close.
 */
package com.dalsaria.libsofilecompat.loader;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.libsofilecompat.bean.SoFileBean;
import com.dalsaria.libsofilecompat.util.FileUtils;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class SoFileLoader {

    protected final String tag = "SoFileCompatManager";

    /**
     * Name passed to getDir, which prefixes it with app_, so the directory is app_libs under the
     * app's data directory.
     */
    private final String libDirName = "libs";
    protected final String libPrefix = "lib";
    protected final String libSuffix = ".so";

    public SoFileLoader(Application context){
        initNativeDirectory(context);
    }

    /**
     * @param context
     * @param sourceFileDir             资源/apk/xxx.zip
     */
    public void install(Context context, String sourceFileDir) {
        // getDir creates the directory if needed, so this check mainly covers a null context.
        File destFileDir = getDestDir(context);
        if (destFileDir == null || !destFileDir.exists()) {
            Log.e(tag, "destFileDir is not exists.");
            return;
        }
        // Any failure while copying, including the RuntimeException ZipSoLoader throws for a
        // missing file, ends install silently.
        try {
            copySoFiles(context, sourceFileDir, destFileDir.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    public File getDestDir(Context context) {
        return context == null ? null : context.getDir(libDirName, Context.MODE_PRIVATE);
    }

    /**
     * Returns ABIs in the device's preference order; up to API 21 only the primary and secondary
     * ABI are available.
     */
    private String[] getSupportedAbis() {
        String[] abis;
        if (Build.VERSION.SDK_INT <= 21) {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        } else {
            Log.e(tag, Build.SUPPORTED_ABIS.toString());
            abis = Build.SUPPORTED_ABIS;
        }
        return abis;
    }

    /**
     * True when fileName is already taken in paths; an empty name counts as taken so it is never
     * added, while an empty list accepts every name.
     */
    private boolean containsFileName(List<SoFileBean> paths, String fileName) {
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        for (SoFileBean path : paths) {
            //so文件已经加入list或者文件name相同返回true
            if (fileName.equals(path.getFileName())) {
                return true;
            }
        }
        return false;
    }

    private void copySoFiles(Context context, String sourceFileDir, String destFileDir) throws IOException {
        if (context == null) {
            return;
        }
        List<SoFileBean> entryList = listSoFiles(context, sourceFileDir);
        List<SoFileBean> pathList = filterSoFiles(entryList);


        // An existing file of the same name is never replaced, so a library copied by an earlier
        // run stays as it is.
        for (SoFileBean path : pathList) {
            //已存在取消拷贝流程
            if (FileUtils.fileExists(destFileDir + File.separator + path.getFileName())) {
                Log.e(tag, "exist file " + path.getFilePath() + "|" + destFileDir + File.separator + path.getFileName());
                continue;
            }
            Log.e(tag, "copy ==" + path.getFilePath() + "|" + destFileDir + File.separator + path.getFileName());

            // An IOException for one file is dropped and the loop moves on to the next library.
            try {
                FileUtils.writeStreamToFile(openSoFile(context, path.getFilePath()), destFileDir + File.separator + path
                        .getFileName());
            } catch (IOException e) {

            }
        }


    }

    /**
     * 过滤出合适的so文件
     *
     * @param entryList 所有的so文件路径
     * @return List
     */
    private List<SoFileBean> filterSoFiles(List<SoFileBean> entryList) {
        List<SoFileBean> pathList = new ArrayList<>();

        // ABIs are walked in preference order, and the first ABI to supply a name keeps it. E.g.
        // with [arm64-v8a, armeabi-v7a], entries armeabi-v7a/libfoo.so and arm64-v8a/libfoo.so
        // leave only the arm64-v8a one, whatever their order in entryList.
        for (String s : getSupportedAbis()) {
            for (SoFileBean path : entryList) {
                if (s.equals(path.getAbiType())) {
                    //so文件已经加入list
                    if (containsFileName(pathList, path.getFileName())) {
                        Log.e(tag, "already contain so file ==" + path.getFileName());
                        continue;
                    }
                    pathList.add(path);
                }
            }
        }

        return pathList;
    }


    /**
     * 列出目录下所有可用asset/zip文件类型
     * @param context           上下文
     * @param sourceFileDir     资源目录
     * @return List
     * @throws IOException
     */
    public abstract List<SoFileBean> listSoFiles(Context context, String sourceFileDir) throws IOException;

    /**
     * 打开指定源文件
     *
     * @param context       上下文
     * @param path          .so 文件路径
     * @return InputStream
     * @throws IOException
     */
    public abstract InputStream openSoFile(Context context, String path) throws IOException;


    /**
     * 判断文件名字是否符合so文件命名规则(lib开头, .so结尾)
     *
     * @param fileName so文件名字
     * @return 是否符合so文件命名规则
     */
    public boolean isSoFileName(String fileName) {
        // Only the name is checked, e.g. libfoo.so passes while foo.so and libfoo.so.1 do not.
        return !TextUtils.isEmpty(fileName)
                && fileName.startsWith(libPrefix)
                && fileName.endsWith(libSuffix);
    }

    /**
     * Releases whatever listSoFiles opened; SoFileManager calls it right after install.
     */
    public abstract void close();

    /**
     * 把libs目录加入nativeLibraryDirectories
     *
     * @param context
     */
    private void initNativeDirectory(Application context) {
        // Failures are logged and swallowed, so construction never fails because of this step.
        if (isDexClassLoaderAvailable()) {
            try {
                addNativeDirectory(context);
            } catch (Exception e) {
                Log.e(tag, "initNativeDirectory err =" + e.toString());
            }

        }
    }

    private void addNativeDirectory(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Any other loader type makes this cast throw ClassCastException, which
        // initNativeDirectory catches.
        PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
        Object pathList = getPathList(classLoader);
        // Relies on the hidden nativeLibraryDirectories field holding a File array, or from
        // Android 6 on a list; if it is missing, the exception ends the change.
        Field libDirs = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        libDirs.setAccessible(true);
        if (libDirs.get(pathList) instanceof List) {
            // The list is searched through the elements made from it and the system directories,
            // so those are made anew with libs first.
            List<File> dirs = (List<File>) libDirs.get(pathList);
            // Index 0 puts libs ahead of the app's own native directories in the lookup order.
            dirs.add(0, new File(context.getDir(libDirName, Context.MODE_PRIVATE).getAbsolutePath()));
            List<File> all = new ArrayList<>(dirs);
            all.addAll((List<File>) getFieldValue(pathList, pathList.getClass(), "systemNativeLibraryDirectories"));
            Field elements = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
            elements.setAccessible(true);
            Method make;
            try {
                make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            } catch (NoSuchMethodException e) { // Android 6 and 7.0
                make = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            }
            make.setAccessible(true);
            // Both forms are static, hence the null target; the three-argument form gets no
            // optimized directory and a fresh list to collect suppressed exceptions.
            elements.set(pathList, make.getParameterTypes().length == 1 ? make.invoke(null, all)
                    : make.invoke(null, all, null, new ArrayList<IOException>()));
            return;
        }
        // In the array form a copy one longer is built with libs first and the old entries shifted
        // up, e.g. [a, b] becomes [libs, a, b].
        File[] files = (File[]) libDirs.get(pathList);
        Class<File> fileClass = File.class;
        File[] newFile = (File[]) Array.newInstance(fileClass, files.length + 1);
        //提高 文件优先级
        Array.set(newFile, 0, new File(context.getDir(libDirName, Context.MODE_PRIVATE).getAbsolutePath()));
        //依次拷贝原有目录
        for (int i = 1; i < files.length + 1; i++) {
            Array.set(newFile, i, files[i - 1]);
        }
        //从新写入 nativeLibraryDirectories
        libDirs.set(pathList, newFile);
    }

    private Object getPathList(Object classLoader) throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader rather than PathClassLoader, so the field is
        // looked up on that class.
        Class<?> baseClassLoader = Class.forName("dalvik.system.BaseDexClassLoader");
        return getFieldValue(classLoader, baseClassLoader, "pathList");
    }

    /**
     * getDeclaredField does not search superclasses, so callers name the class that actually
     * declares the field.
     */
    private Object getFieldValue(Object target, Class<?> declaringClass, String name) throws
            IllegalAccessException, NoSuchFieldException {
        Field field = declaringClass.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private boolean isDexClassLoaderAvailable() {
        boolean dexClassLoaderAvailable;
        try {
            // forName either returns a class or throws, so the result is true exactly when
            // BaseDexClassLoader can be loaded.
            dexClassLoaderAvailable = Class.forName("dalvik.system.BaseDexClassLoader") != null;
        } catch (ClassNotFoundException e) {
            dexClassLoaderAvailable = false;
        }
        return dexClassLoaderAvailable;
    }


}

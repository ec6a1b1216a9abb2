/*
 * Reads native libraries from the app's assets, laid out as one subdirectory per ABI under a given
 * asset directory, each holding lib*.so files.
 */
package com.dalsaria.libsofilecompat.loader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.libsofilecompat.bean.SoFileBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetSoLoader extends SoFileLoader {
    public AssetSoLoader(Application application) {
        super(application);
    }

    @Override
    public InputStream openSoFile(Context context,String path) throws IOException {
        // Paths come from listSoFiles and are relative to the asset root; a null context gives a
        // null stream, which writeStreamToFile skips.
        return context == null ? null : context.getAssets().open(path);
    }

    @Override
    public List<SoFileBean> listSoFiles(Context context, String sourceFileDir)  {
        List<SoFileBean> entryList = new ArrayList<>() ;

        if (context == null || TextUtils.isEmpty(sourceFileDir)) {
            return entryList;
        }

        AssetManager assetManager = context.getAssets();
        try {
            // Direct children are taken as ABI names, e.g. sourceFileDir/arm64-v8a/libfoo.so gives
            // abiType arm64-v8a and fileName libfoo.so.
            String[] list = assetManager.list(sourceFileDir);
            if (list == null || list.length == 0) {
                Log.e(tag, "sourceDir is not exists or has no child files.");
                return entryList;
            }
            for (String s : list) {
                String[] subList = assetManager.list(sourceFileDir + File.separator + s);
                for (String sub : subList) {
                    if(!isSoFileName(sub)){
                        continue;
                    }

                    SoFileBean bean = new SoFileBean();
                    bean.setAbiType(s);
                    bean.setFileName(sub);
                    bean.setFilePath(sourceFileDir + File.separator + s + File.separator + sub);
                    entryList.add(bean);
                }
            }
        } catch (Exception e) {
        }

        // Any exception while listing ends the scan and returns the entries found up to then.
        return entryList ;
    }

    /**
     * Nothing is held open between calls, so there is nothing to release.
     */
    @Override
    public void close() {

    }
}

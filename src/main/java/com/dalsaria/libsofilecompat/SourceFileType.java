/*
 * Names the kinds of source for which SoFileManager picks a loader.
 */
package com.dalsaria.libsofilecompat;

public enum SourceFileType {

    EM_SOURCE_FILE_TYPE_ASSETS, //源文件是assets下asset文件

    EM_SOURCE_FILE_TYPE_SOURCE_DIR,// 源文件是zip/apk文件

    EM_SOURCE_FILE_TYPE_PUBLIC_SOURCE_DIR //源文件是publicSourceDir下的apk文件

}

/*
 * Stores and reads typed values in one SharedPreferences file, opened either through
 * Base.getInstance() or through a context the caller passes in. The put methods choose the editor
 * setter from the value's runtime type and hand the editor to EditorCommitter. The get methods
 * choose the getter from the default's type, so the default fixes both the type that is read and
 * the fallback. getShowEule and setShowEule wrap a single boolean key through the application
 * instance.
 */
package base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.activity.Base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences
 */
public class PrefsUtil {

    /**
     * 向sp表中写入数据
     */
    public static void putPref(String key, Object obj) {
        // Every method in this class uses the private file "dalsaria_setdata". A key written here
        // is visible only to readers that open the same file name.
        SharedPreferences sharedPref = Base.getInstance().getSharedPreferences("dalsaria_setdata",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Types other than String, Integer, Boolean, Float and Long are stored as obj.toString();
        // for example, a Double 1.5 becomes the string "1.5" and must be read back with a String
        // default. A null obj reaches toString and throws NullPointerException.
        if (obj instanceof String)
            editor.putString(key, (String) obj);
        else if (obj instanceof Integer)
            editor.putInt(key, (Integer) obj);
        else if (obj instanceof Boolean)
            editor.putBoolean(key, (Boolean) obj);
        else if (obj instanceof Float)
            editor.putFloat(key, ((Float) obj).floatValue());
        else if (obj instanceof Long) {
            editor.putLong(key, ((Long) obj).longValue());
        } else
            editor.putString(key, obj.toString());
        EditorCommitter.commitEditor(editor);
    }

    public static void putPrefWithContext(String key, Object obj, Context context) {
        // Same dispatch as putPref, but the file is opened from the given context instead of
        // Base.getInstance().
        SharedPreferences sharedPref = context.getSharedPreferences("dalsaria_setdata",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (obj instanceof String)
            editor.putString(key, (String) obj);
        else if (obj instanceof Integer)
            editor.putInt(key, (Integer) obj);
        else if (obj instanceof Boolean)
            editor.putBoolean(key, (Boolean) obj);
        else if (obj instanceof Float)
            editor.putFloat(key, ((Float) obj).floatValue());
        else if (obj instanceof Long) {
            editor.putLong(key, ((Long) obj).longValue());
        } else
            editor.putString(key, obj.toString());
        EditorCommitter.commitEditor(editor);
    }

    /**
     * 读取Sp表中的数据
     *
     * @param obj 默认值
     */
    public static Object getPref(String key, Object obj) {
        SharedPreferences sharedPref = Base.getInstance().getSharedPreferences("dalsaria_setdata",
                Context.MODE_PRIVATE);
        // The default's runtime type picks the getter: putPref("k", 5) followed by getPref("k", 0)
        // returns Integer 5. If the stored value has another type, the SharedPreferences getter
        // throws ClassCastException.
        if (obj instanceof String) {
            return sharedPref.getString(key, (String) obj);
        } else if (obj instanceof Integer) {
            return sharedPref.getInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            return sharedPref.getBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            return sharedPref.getFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            return sharedPref.getLong(key, (Long) obj);
        }
        // A null default, or a default of any other type, returns null without reading anything.
        return null;
    }

    public static Object getPrefWithContext(String key, Object obj, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("dalsaria_setdata",
                Context.MODE_PRIVATE);
        if (obj instanceof String) {
            return sharedPref.getString(key, (String) obj);
        } else if (obj instanceof Integer) {
            return sharedPref.getInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            return sharedPref.getBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            return sharedPref.getFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            return sharedPref.getLong(key, (Long) obj);
        }
        return null;
    }

    /**
     * 从sp表中删除数据
     *
     * @param context context
     * @param key     key
     */
    public static void removePref(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("dalsaria_setdata",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.remove(key);
        // Removing a key that is absent changes nothing; the removal goes through EditorCommitter
        // like the puts do.
        EditorCommitter.commitEditor(edit);
    }

    /**
     * 通过反射调用apply，找不到时退回commit；缓存反射得到的Method，避免反复查找
     */
    private static class EditorCommitter {

        /**
         * Resolved once, when EditorCommitter is first used; it stays null if Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        public static void commitEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Reached when apply is missing or its reflective invoke fails. commit writes
            // synchronously, while apply queues the write.
            editor.commit();
        }
    }

    public static boolean getShowEule(boolean defaultvalue) {
        // Reads the "SHOWEULE" key with the application instance as context; setShowEule writes
        // the same key.
        Object obj = getPrefWithContext("SHOWEULE", defaultvalue, DalsaRiaStoreApplication
                .getInstance());
        if (obj != null && obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        } else {
            return defaultvalue;
        }
    }

    public static void setShowEule(boolean value) {
        putPrefWithContext("SHOWEULE", value, DalsaRiaStoreApplication.getInstance());
    }
}

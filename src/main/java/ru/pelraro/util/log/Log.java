/*
 * Wraps Android's logging so each class gets a tagged logger whose threshold comes from its
 * LogConfig annotation, or a default tag and Level.ALL when the annotation is absent. getLog fixes
 * the tag and level once, at creation, reading the shared static DBG_ALL switch. Each output
 * method forwards to android.util.Log only when the stored level value is at most that method's
 * Level value.
 */
package ru.pelraro.util.log;

/**
 * Customized logger
 */
public class Log {

    private static final String DBG_TAG_DEFAULT = "MailApplication";
    /**
     * Shared by all loggers; when false, getLog assigns Level.OFF whatever the annotation says.
     */
    private static boolean DBG_ALL = true;
    private final String mName;
    private final int mLevel;

    /**
     * Private, so instances come only from getLog.
     */
    private Log(String name, int level) {
        mName = name;
        mLevel = level;
    }

    public static final Log getLog(Class clazz) {
        LogConfig config = (LogConfig) clazz.getAnnotation(LogConfig.class);
        // The level is read only here, so loggers created earlier keep their threshold after
        // setDebugAll.
        int level = DBG_ALL ? (config == null ? Level.ALL.value : config.logLevel().value) : Level.OFF.value;
        String tag = config == null ? DBG_TAG_DEFAULT : config.logTag();
        return new Log(tag, level);
    }
    
    public static void setDebugAll(boolean debugAll) {
        // Takes effect only for loggers obtained afterwards.
        DBG_ALL = debugAll;
    }
    
    public void d(String msg) {
        if (mLevel <= Level.D.value) {
            android.util.Log.d(mName, msg);
        }
    }

    public void d(String msg, Throwable e) {
        if (mLevel <= Level.D.value) {
            android.util.Log.d(mName, msg, e);
        }
    }

    public void e(String msg) {
        if (mLevel <= Level.E.value) {
            android.util.Log.e(mName, msg);
        }
    }

    public void e(String msg, Throwable e) {
        if (mLevel <= Level.E.value) {
            android.util.Log.e(mName, msg, e);
        }
    }

    public void i(String msg) {
        if (mLevel <= Level.I.value) {
            android.util.Log.i(mName, msg);
        }
    }

    public void i(String msg, Throwable e) {
        if (mLevel <= Level.I.value) {
            android.util.Log.i(mName, msg, e);
        }
    }

    public void v(String msg) {
        if (mLevel <= Level.V.value) {
            android.util.Log.v(mName, msg);
        }
    }

    public void v(String msg, Throwable e) {
        if (mLevel <= Level.V.value) {
            android.util.Log.v(mName, msg, e);
        }
    }

    public void w(String msg) {
        if (mLevel <= Level.W.value) {
            android.util.Log.w(mName, msg);
        }
    }

    public void w(String msg, Throwable e) {
        if (mLevel <= Level.W.value) {
            android.util.Log.w(mName, msg, e);
        }
    }
}

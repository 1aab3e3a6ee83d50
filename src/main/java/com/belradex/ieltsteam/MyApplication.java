package com.belradex.ieltsteam;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class MyApplication extends Application {

    /**
     * The setting that points the app's https addresses at another server, such as a local test
     * server: the system property "ielts.server" (for example http://127.0.0.1:8080). Unset, the
     * given addresses are used.
     */
    public static final String SERVER_SETTING = "ielts.server";

    public static Typeface lalezar;
    public static Typeface iranSansWeb;

    @Override
    public void onCreate() {
        super.onCreate();
        if (getServer() != null) {
            try {
                // Every https request made through URL (Volley, downloads) goes to the server instead
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return new URL(getServer() + url.getFile()).openConnection();
                    }
                } : null);
            } catch (Error alreadySet) {
                // the factory can be set once per process, and it reads the setting on every request
            }
        }
    }

    /**
     * The server named by the setting, or null when the given addresses are kept.
     */
    public static String getServer() {
        return System.getProperty(SERVER_SETTING);
    }

    public static Typeface getLalezar(Context context) {
        if (lalezar == null) {
            lalezar = Typeface.createFromAsset(context.getAssets(), "fonts/Lalezar.ttf");
        }
        return lalezar;
    }

    public static Typeface getIRANSansWeb(Context context) {
        if (iranSansWeb == null) {
            iranSansWeb = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb.ttf");
        }
        return iranSansWeb;
    }
}

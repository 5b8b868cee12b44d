package com.FenlaTec;

import android.app.Application;
import android.content.pm.PackageManager;

import com.FenlaTec.listener.OnLoginSuccess;

/**
 * The application object named in the manifest; the running instance serves as the app-wide
 * Context for the managers and the HTTP requests.
 */
public class App extends Application {
    private static App instance = null;
    /**
     * Set by the main screen; called after a login or registration succeeds.
     */
    public OnLoginSuccess m_LoginCallback = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here. Before the application is created, GetApplicationInstance returns null
        // and the other static getters throw.
        instance = this;
    }

    /**
     * シングルトンインスタンス取得
     * @return 起動中のインスタンス
     */
    public static App GetApplicationInstance() {
        return instance;
    }

    /**
     * The manifest's versionName; "" if the package cannot be read.
     */
    public static String GetVersionName() {
        String strVersion = "";
        try {
            // Both the package manager and the package name come from the running instance, so
            // this needs onCreate to have run.
            strVersion = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    /**
     * 画面の幅（ピクセル）
     */
    public static int getDisplayWidth() {
        // Read from the current display metrics on each call, never cached.
        return instance.getResources().getDisplayMetrics().widthPixels;
    }
}

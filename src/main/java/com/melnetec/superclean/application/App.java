/*
 * Application subclass that stores the application context in ContextHolder at start and holds the
 * app list shared by the scan and clean screens.
 */
package com.melnetec.superclean.application;

import android.app.Application;

import com.common.android.library_common.app.ContextHolder;
import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /** The last storage scan's result, which the clean screen deletes. */
    private List<BN_AppInfo> appList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before anything reads ContextHolder, such as AppAdManager.isAdOpen.
        ContextHolder.setContext(this);
    }

    public List<BN_AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<BN_AppInfo> appList) {
        this.appList = appList;
    }
}

/*
 * Application subclass whose startup runs entirely through the BstApp base class.
 */
package com.jalnonex;

import com.bstsdk.usrcck.BstApp;

public class AYJSApplication extends BstApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}

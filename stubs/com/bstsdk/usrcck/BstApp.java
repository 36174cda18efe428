// Stand-in for the channel SDK's Application, which cannot be had here: a plain Application.
package com.bstsdk.usrcck;

import android.app.Application;

public class BstApp extends Application {
}

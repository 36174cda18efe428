// Stand-in for Unity's player activity, which cannot be had here: a plain Activity that hosts
// no player, so that MainActivity runs under Robolectric.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's class, which creates a UnityPlayer and forwards lifecycle calls to it.
 */
public class UnityPlayerActivity extends Activity {
}

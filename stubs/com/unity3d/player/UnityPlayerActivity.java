// Stand-in for Unity's player activity, which can't be had here: the game's activity, nothing more.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}

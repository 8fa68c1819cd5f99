package com.briderel.gig;

import android.app.Activity;

/**
 * The app's screen, where React Native shows the script side; a notification's click opens it.
 */
public class MainActivity extends Activity {
}

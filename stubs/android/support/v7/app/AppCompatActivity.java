// Stand-in for appcompat's AppCompatActivity (not served): support-v4's FragmentActivity does the fragment work.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * This adds nothing to FragmentActivity; appcompat's class also provides getSupportActionBar.
 */
public class AppCompatActivity extends FragmentActivity {
}

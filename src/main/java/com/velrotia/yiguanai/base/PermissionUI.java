/*
 * Base activity for the login screens that wraps the runtime permission flow: requestPermissionAsk
 * stores one listener and asks the system, and onRequestPermissionsResult folds the answers into a
 * single granted flag for that listener, while the activity stays on AppManager's stack from
 * onCreate to onDestroy.
 */
package com.velrotia.yiguanai.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrotia.yiguanai.utils.AppManager;

/**
 * The base of the login screens: checks permissions and asks for them, telling the waiting
 * AskListener whether all were granted. The activity is on AppManager's stack while it lives.
 */
public abstract class PermissionUI extends AppCompatActivity {

    /**
     * Marks the results as this class's own; any other request code is passed over.
     */
    private static final int REQUEST_CODE_ASK = 0x5A;

    private AskListener askListener;

    /** The answer to requestPermissionAsk. */
    public interface AskListener {
        void Result(boolean isGrant);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** True when every one of the permissions is granted. */
    public boolean checkPermission(String[] permissions) {
        // An empty array passes the loop and counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the listener hears whether all of them were granted. */
    public void requestPermissionAsk(AskListener listener, String... permissions) {
        // Only one request can wait: a new call replaces the listener of one still unanswered.
        askListener = listener;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_ASK || askListener == null) {
            return;
        }
        // Empty results count as not granted; otherwise one denial is enough, e.g. {GRANTED,
        // DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // The field is cleared before the call, so the listener hears only once and a new request
        // made inside Result keeps its own listener.
        AskListener listener = askListener;
        askListener = null;
        listener.Result(granted);
    }
}

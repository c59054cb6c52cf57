/*
 * Main screen of the app: reuses the shared MainActivity and initializes Firebase once the base
 * onCreate has run.
 */
package center.streaming.isetskoeradio;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.mirefen.core.ui.activities.MainActivity;

public class Activity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

// Stand-in for androidx.appcompat's AppCompatActivity, which no reachable registry serves:
// the platform Activity with nothing added.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}

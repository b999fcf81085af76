// Stand-in for the Facebook and Twitter sign-in services (their SDKs and servers can't be had here).
// A run sets the identity a provider answers with; with none set, the sign-in is cancelled.
package standin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SignIn {

    public interface Callback {
        void onSignedIn(String uid, String token, String secret);

        void onCancel();
    }

    /** provider ("facebook", "twitter") to {uid, token, secret}. */
    public static final Map<String, String[]> identities = new HashMap<String, String[]>();

    /** Asks the provider; the answer arrives later on the main thread. */
    public void signIn(final String provider, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] identity = identities.get(provider);
                if (identity == null) {
                    callback.onCancel();
                } else {
                    callback.onSignedIn(identity[0], identity[1], identity[2]);
                }
            }
        });
    }

    /** The provider's screens answer through the callback, so an activity result carries nothing more. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// placeholder: replaced by the real listener (stand-in lamp waiting for its Wi-Fi settings over UDP on 127.0.0.1)
package standin;

import java.io.IOException;

public class ProvisioningLamp {
    public interface Listener {
        void onConfig(String ssid, String passcode, String uid);
    }

    public ProvisioningLamp(String token, Listener listener) {
    }

    public int start() throws IOException {
        throw new IOException("placeholder");
    }

    public void stop() {
    }
}

/*
 * Holds only a status, filled from the JSON "status" key by constant name.
 */
package app.update;

/**
 * The update server's answer, read from its JSON body by {@link UpdateExecutor}.
 */
public class UpdateResponse {

    public enum UpdateStatus {
        SUCCESS, FAIL
    }

    public UpdateStatus status;

}

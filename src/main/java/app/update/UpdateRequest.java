/*
 * Immutable pair of target address and JSON text; a null body is posted as an empty object.
 */
package app.update;

/**
 * An update request: the JSON body that {@link UpdateExecutor} posts to the update server's address.
 */
public class UpdateRequest {

    public final String url;
    public final String body;

    public UpdateRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

}

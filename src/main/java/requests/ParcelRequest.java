/*
 * The request sent to the IPC service: a name and its arguments, parcelled as a RemoteRequest.
 */
package requests;

import android.os.Bundle;

import remote.RemoteRequest;

public class ParcelRequest extends RemoteRequest {
    public ParcelRequest(String name, Bundle arguments) {
        super(name, arguments);
    }
}

/*
 * A client of a bound service; getService gives the service once it is connected.
 */
package unnamed;

public class ServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }
}

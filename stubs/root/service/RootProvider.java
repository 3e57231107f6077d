// Stand-in for the root helper's entry point: this device runs no root service, so there is no manager.
package root.service;

public class RootProvider {

    /** The root service's service manager; null: no root service is running. */
    public static ServiceManagerInterface getServiceManager() {
        return null;
    }
}

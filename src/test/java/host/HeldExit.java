package host;

import java.security.Permission;

/**
 * The run's host: holds back System.exit (the app ends its process after a crash), so the run goes
 * on as the app's next start. Kept out of the packages that Robolectric instruments.
 */
public class HeldExit extends SecurityManager {
    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkPermission(Permission permission, Object context) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("process exit " + status);
    }
}

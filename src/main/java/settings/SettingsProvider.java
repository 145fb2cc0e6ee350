package settings;

/**
 * The platform's settings sources.
 */
public final class SettingsProvider {
    public final RemoteSettingsMonitorImpl remoteSettingsMonitor = new RemoteSettingsMonitorImpl();

    public RemoteSettingsMonitorImpl getRemoteSettingsMonitor() {
        return remoteSettingsMonitor;
    }
}

package server;

import registry.SettingsListener;

/**
 * Added to the remote settings monitor in start and removed in stop; declares no members.
 */
public final class WpListener implements SettingsListener {}

package installations;

/** firebase-installations' InstallationTokenResult under the stripped package the lambda holder p_2 names. */
public abstract class InstallationTokenResult extends com.google.firebase.installations.InstallationTokenResult {
}

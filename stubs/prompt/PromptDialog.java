// Compile-only stand-in for a prompt dialog of an ad SDK (not rebuilt): the static state that a
// lambda holder of the app reads.
package prompt;

public final class PromptDialog {
    public static int STATE = 0;

    private PromptDialog() {
    }
}

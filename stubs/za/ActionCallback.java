// Compile-only stand-in for the LG Cast event callback of Connect SDK (not served): the type that
// the app's merged callback class names. No job runs it.
package za;

public interface ActionCallback {
    void onAction();
}

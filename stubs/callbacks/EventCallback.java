// Compile-only stand-in for an LG Cast event callback of Connect SDK (not served): the type a lambda
// holder of the app implements. No job runs it.
package callbacks;

public interface EventCallback {
    void onEvent();
}

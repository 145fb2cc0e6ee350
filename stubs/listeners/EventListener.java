// Compile-only stand-in for an LG Cast event listener of Connect SDK (not served): the type a lambda
// holder of the app implements. No job runs it.
package listeners;

public interface EventListener {
    void onEvent();
}

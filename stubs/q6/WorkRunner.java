// Compile-only stand-in for a datatransport scheduling internal (firebase, R8-renamed; no served
// class has this shape): the work that the app's merged callback class runs in a critical section.
package q6;

public interface WorkRunner {
    Object doWork();
}

// Compile-only stand-in for the unknown type that the orphan interface app.params.ParamsProvider
// returns (nothing implements or calls it).
package nd;

public class Params {
}

/*
 * Declares one method through which an implementer supplies a Params object.
 */
package app.params;

import nd.Params;

public interface ParamsProvider {
    Params getParams();
}

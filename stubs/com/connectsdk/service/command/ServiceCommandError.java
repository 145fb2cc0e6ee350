// Stand-in for Connect SDK's ServiceCommandError (the library is not served): an error with its message.
package com.connectsdk.service.command;

public class ServiceCommandError {
    private final String message;

    public ServiceCommandError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ServiceCommandError: " + message;
    }
}

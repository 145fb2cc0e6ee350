// Stand-in for Connect SDK's DeviceService (the library is not served): the service a pairing request comes from.
package com.connectsdk.service;

public class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }
}

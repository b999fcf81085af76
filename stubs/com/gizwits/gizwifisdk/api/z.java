// Stand-in for the SDK's device object (obfuscated name): the one device class the stand-in makes, one object per lamp.
package com.gizwits.gizwifisdk.api;

import standin.SdkCloud;

public class z extends GizWifiDevice {
    public z(SdkCloud.Lamp lamp) { super(lamp); }
}

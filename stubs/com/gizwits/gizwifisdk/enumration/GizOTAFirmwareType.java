// Stand-in for the SDK's firmware kinds (Wi-Fi module, lamp MCU); names as the app spells them.
package com.gizwits.gizwifisdk.enumration;

public enum GizOTAFirmwareType {
    GizOTAFirmareModule, GizOTAFirmareMcu
}

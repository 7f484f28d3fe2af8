/*
 * Holds the names and numbers the party discoverers share: the service type and domain for Bonjour
 * lookup, the UUID strings used for BLE, and an order number for each discoverer kind. It also
 * maps an order number to a display name.
 */
package com.misalia.core.discoverer;

public class DiscovererConst {

    /**
     * These string accessors are package-private, so only the discoverer package can reach them;
     * the order accessors below are public.
     */
    static String serviceType() {
        return DiscovererConst.DISCOVERER_SERVICE_TYPE;
    }
    static String serviceDomain() {
        return DiscovererConst.DISCOVERER_SERVICE_DOMAIN;
    }

    static String bleServiceUUID() {
        return BLE_SERVICE_UUID;
    }

    static String bleDeviceIdUUID() {
        return BLE_DEVICE_ID_UUID;
    }

    static String blePartyCodeUUID() {
        return BLE_PARTY_CODE_UUID;
    }

    static String blePartyTimeUUID() {
        return BLE_PARTY_TIME_UUID;
    }

    static String blePartyTimeRequestUUID() {
        return BLE_PARTY_TIME_REQUEST_UUID;
    }

    public static int discovererOrderBonjour() {
        return DISCOVERER_ORDER_BONJOUR;
    }

    public static int discovererOrderOnline() {
        return DISCOVERER_ORDER_ONLINE;
    }

    public static int discovererOrderBle() {
        return DISCOVERER_ORDER_BLE;
    }

    /**
     * Any value other than the three order constants gives "Unknown"; for example, the 0 that
     * OnlinePartyResolver sets on its parties maps to "Unknown", while 1 maps to "Online".
     */
    public static String discovererTypeName(int discovererOrder) {
        String typename = "Unknown";
        switch (discovererOrder) {
            case DISCOVERER_ORDER_BONJOUR:
                typename = "Bonjour";
                break;
            case DISCOVERER_ORDER_BLE:
                typename = "Bluetooth";
                break;
            case DISCOVERER_ORDER_ONLINE:
                typename = "Online";
                break;
        }
        return typename;
    }

    /**
     * These constants are the case labels in discovererTypeName, so they must stay compile-time
     * constants with distinct values, or the switch will not compile.
     */
    public static final int DISCOVERER_ORDER_BONJOUR	= 3;
    public static final int DISCOVERER_ORDER_ONLINE		= 1;
    public static final int DISCOVERER_ORDER_BLE	    = 2;

    /**
     * The service type and domain are in DNS-SD form, each ending with a dot.
     */
    public static final String DISCOVERER_SERVICE_TYPE = "_ampme._tcp.";
    public static final String DISCOVERER_SERVICE_DOMAIN = "local.";
    public static final String BLE_SERVICE_UUID = "A4AB8A07-A420-4673-A114-DA928386D217";
    public static final String BLE_DEVICE_ID_UUID = "3AA82C6E-6743-4582-B66F-3EFEAE4B24B3";
    public static final String BLE_PARTY_CODE_UUID = "53B6C9C0-E524-4F68-BF4E-EF76C548D3D7";
    public static final String BLE_PARTY_TIME_UUID = "42C0ACD1-404D-470C-9E02-BBDA0BF54D05";
    public static final String BLE_PARTY_TIME_REQUEST_UUID = "E0485910-46F1-49FC-AF79-053F1B3DA881";

    public static final String BONJOUR_PARTY_CODE = "0";
}

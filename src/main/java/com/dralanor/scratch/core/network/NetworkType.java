/*
 * Lists the connection kinds: none, mobile, Wi-Fi and Ethernet.
 */
package com.dralanor.scratch.core.network;

public enum NetworkType {
    NO_INTERNET, MOBILE, WIFI, ETHERNET
}

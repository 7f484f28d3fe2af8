package com.misalia.jvm;

public class UrlUtil {
    public static String normalizeHttpHost(String host) {
        String normalizedHost = host;
        if (!normalizedHost.startsWith("http://") && !normalizedHost.startsWith("https://")) {
            normalizedHost = "http://" + normalizedHost;
        }
        return normalizedHost;
    }
}

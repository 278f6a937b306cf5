// Stand-in for a class of the maker's other libraries, which cannot be had here.
package com.lorlanor.general.utils;

import javax.servlet.http.HttpServletRequest;

public final class GeneralUtils {

    private GeneralUtils() {
    }

    public static String getUserAgent(HttpServletRequest request) {
        return request.getHeader("User-Agent");
    }

    public static String getSourceIp(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (forwardedFor != null && !forwardedFor.isBlank()) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}

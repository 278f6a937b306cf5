// Stand-in for a class of the maker's other libraries, which cannot be had here.
package com.lorlanor.mdc.logger;

import org.slf4j.MDC;

public final class MDCLogger {

    private MDCLogger() {
    }

    public static void setReferenceId(String referenceId) {
        MDC.put("referenceId", referenceId);
    }

    public static String getReferenceId() {
        return MDC.get("referenceId");
    }

    public static void setSourceIp(String sourceIp) {
        MDC.put("sourceIp", sourceIp);
    }

    public static void clear() {
        MDC.clear();
    }
}

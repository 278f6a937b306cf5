/*
 * Logs every HTTP request and its duration under one reference id, which is taken from the
 * incoming referenceId header or made up as a random UUID. The id and the source IP are put into
 * the MDC before anything is logged, so every log line for the request carries them. The id is
 * also returned in a response header. The finally block clears the MDC so a pooled thread does not
 * carry these values into the next request.
 */
package com.lorlanor.api.request.filter;

import com.lorlanor.general.utils.GeneralUtils;
import com.lorlanor.mdc.logger.MDCLogger;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

public class RequestLogFilter extends OncePerRequestFilter {

    private static final Logger LOGGER = LoggerFactory.getLogger(RequestLogFilter.class);
    private final String componentName;

    /**
     * Constructor.
     *
     * @param componentName component name
     */
    public RequestLogFilter(String componentName) {
        this.componentName = componentName;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws IOException, ServletException {
        try {
            long startTime = System.currentTimeMillis();
            // setting MDC keys
            setMdcKeys(request);
            // The header is added before the chain runs, because once the response is committed,
            // new headers are dropped.
            response.addHeader("referenceId", MDCLogger.getReferenceId());

            LOGGER.info("{}_apiRequest [{}:{}] {} from IP [{}].", componentName, request.getMethod(),
                    request.getRequestURI(), GeneralUtils.getUserAgent(request), GeneralUtils.getSourceIp(request));

            filterChain.doFilter(request, response);

            // This line is skipped when the chain throws, so a failed request gets no timing line.
            LOGGER.info("{}_apiResponseTime is {} ms with responseStatus [{}]", componentName,
                    System.currentTimeMillis() - startTime, response.getStatus());
        } finally {
            MDCLogger.clear();
        }

    }

    private void setMdcKeys(HttpServletRequest request) {
        // Keeping a caller's id lets one id follow a call across services; with no header, a new
        // UUID is used.
        String referenceId = request.getHeader("referenceId");
        if (referenceId == null) {
            referenceId = UUID.randomUUID().toString();
        }
        MDCLogger.setReferenceId(referenceId);
        MDCLogger.setSourceIp(GeneralUtils.getSourceIp(request));
    }
}

/*
 * Checks the request logging filter by starting the full application on a random port, sending
 * requests through TestRestTemplate, and inspecting the echoed referenceId header and the captured
 * console output. The last test calls the filter directly with a chain that throws, to check that
 * the MDC is emptied even on failure.
 */
package com.lorlanor.api.request;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lorlanor.api.request.filter.RequestLogFilter;

import java.util.UUID;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class RequestLogFilterTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void logsRequestAndResponseUnderCallersReferenceId(CapturedOutput output) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("User-Agent", "log-test-agent");
        // The test expects this caller-supplied id to come back unchanged in the response header
        // and to tag this request's log lines.
        headers.set("referenceId", "abc-1");
        ResponseEntity<String> response = restTemplate.exchange("/hello", HttpMethod.GET, new HttpEntity<>(headers),
                String.class);

        assertThat(response.getHeaders().getFirst("referenceId")).isEqualTo("abc-1");
        // Only lines tagged with the reference id and the loopback address are kept. One must log
        // the request with its agent, and another its timing, with status 404 expected for /hello.
        assertThat(output.getOut().lines().filter(line -> line.contains("[abc-1] [127.0.0.1]")))
                .anyMatch(line -> line.endsWith("api-request_apiRequest [GET:/hello] log-test-agent from IP [127.0.0.1]."))
                .anyMatch(line -> line.matches(".*api-request_apiResponseTime is \\d+ ms with responseStatus \\[404]"));
    }

    @Test
    void returnsGeneratedUuidWhenHeaderIsMissing() {
        String referenceId = restTemplate.getForEntity("/hello", String.class).getHeaders().getFirst("referenceId");

        // Parsing and reformatting gives back the same text only for a canonical lowercase UUID,
        // so this checks the generated id's exact form.
        assertThat(UUID.fromString(referenceId).toString()).isEqualTo(referenceId);
    }

    @Test
    void clearsMdcWhenChainThrows() {
        ServletException failure = new ServletException("chain failed");

        assertThatThrownBy(() -> new RequestLogFilter("api-request").doFilter(new MockHttpServletRequest(),
                new MockHttpServletResponse(), (request, response) -> {
                    throw failure;
                })).isSameAs(failure);
        // isSameAs shows the original exception propagates unwrapped, and this check shows the MDC
        // was still cleared.
        assertThat(MDC.getCopyOfContextMap()).isNullOrEmpty();
    }
}

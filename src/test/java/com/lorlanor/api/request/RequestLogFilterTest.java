package com.lorlanor.api.request;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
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

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class RequestLogFilterTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void logsRequestAndResponse(CapturedOutput output) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("User-Agent", "log-test-agent");
        ResponseEntity<String> response = restTemplate.exchange("/hello", HttpMethod.GET, new HttpEntity<>(headers),
                String.class);

        assertThat(output.getOut().lines())
                .anyMatch(line -> line.endsWith("api-request_apiRequest [GET:/hello] log-test-agent from IP [127.0.0.1]."))
                .anyMatch(line -> line.matches(".*api-request_apiResponseTime is \\d+ ms with responseStatus \\[404]"));
    }
}

/*
 * Registers the request-logging filter with the servlet container, and passes it the
 * spring.application.name value as a prefix for its log lines.
 */
package com.lorlanor.api.request.filter.config;

import com.lorlanor.api.request.filter.RequestLogFilter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RequestLogFilterConfig {

    @Value("${spring.application.name}")
    private String componentName;

    @Bean
    public FilterRegistrationBean servletRegistrationBean() {
        FilterRegistrationBean registrationBean = new FilterRegistrationBean();
        registrationBean.setFilter(new RequestLogFilter(componentName));
        // Filters with lower order values run before this one, and filters with higher values run
        // after it.
        registrationBean.setOrder(2);
        return registrationBean;
    }
}

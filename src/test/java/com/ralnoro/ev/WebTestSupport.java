/*
 * Builds MockMvc over the test's web application context before each test, after copying every
 * context-param of web.xml into the mock servlet context, so subclasses send requests through the
 * same security filter as the deployed application.
 */
package com.ralnoro.ev;

import java.io.File;

import javax.servlet.Filter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the application's own Spring XML as web.xml joins it: its context parameters and the
 * springSecurityFilterChain filter in front of every request.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring/root-context.xml")
public abstract class WebTestSupport {

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpWebApplication() throws Exception {
		// The cast holds because @WebAppConfiguration backs the context with a MockServletContext.
		MockServletContext servletContext = (MockServletContext) context.getServletContext();
		// The default parser is not namespace-aware, so plain tag names match; each context-param
		// needs both child elements, or item(0) is null and the setup throws.
		NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			servletContext.addInitParameter(param.getElementsByTagName("param-name").item(0).getTextContent().trim(),
					param.getElementsByTagName("param-value").item(0).getTextContent().trim());
		}
		// Without the added filter, requests would reach the controllers with no security applied.
		mvc = MockMvcBuilders.webAppContextSetup(context)
				.addFilters(context.getBean("springSecurityFilterChain", Filter.class)).build();
	}
}

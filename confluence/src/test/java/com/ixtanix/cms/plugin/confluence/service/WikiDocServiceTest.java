/*
 * Starts the Confluence stub on a free loopback port over the shared data folder, builds the
 * service from its Spring context pointed at that port, and checks spaces, page HTML and
 * attachment downloads against the files themselves. Further tests check the error messages for a
 * missing space, page or attachment and for a wrong password. Stub, context and service are static
 * and shared by all tests; stop() tears them down and clears the properties.
 */
package com.ixtanix.cms.plugin.confluence.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtanix.cms.plugin.confluence.model.FileModel;
import com.ixtanix.cms.stubs.ConfluenceStub;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs the service from its Spring context against the Confluence stub and its folder of spaces.
 */
public class WikiDocServiceTest {
    /**
     * Resolved against the working folder; the same files feed the stub and the expected values.
     */
    private static final Path DATA = Paths.get("../stubs/data/confluence");

    private static HttpServer stub;
    private static ClassPathXmlApplicationContext context;
    private static WikiDocService service;

    @BeforeClass
    public static void startStubAndContext() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress(). The stub
        // accepts only user reader with password secret.
        stub = ConfluenceStub.start(0, DATA, "reader", "secret");
        // Set before the context is created so they are in place when it builds the service.
        System.setProperty("confluence.baseUrl", "http://localhost:" + stub.getAddress().getPort());
        System.setProperty("confluence.password", "secret");
        context = new ClassPathXmlApplicationContext("META-INF/spring/confluence-context.xml");
        service = context.getBean(WikiDocService.class);
    }

    @AfterClass
    public static void stop() {
        // stop(0) ends the stub without waiting for open exchanges; clearing the properties keeps
        // them from reaching later tests.
        context.close();
        stub.stop(0);
        System.clearProperty("confluence.baseUrl");
        System.clearProperty("confluence.password");
    }

    @Test
    public void givesSpacesPagesAndFilesFromTheServer() throws Exception {
        assertEquals("DOC Product documentation", service.getSpace("DOC").getKey() + " " + service.getSpace("DOC").getName());
        assertEquals("Operations", service.getSpace("OPS").getName());

        // The stub returns the .html file unchanged as body.view.value, so the page text must
        // equal the file.
        assertEquals(Files.readString(DATA.resolve("DOC/Release Notes.html")), service.renderPage("DOC", "Release Notes"));
        assertEquals(Files.readString(DATA.resolve("OPS/Runbook.html")), service.renderPage("OPS", "Runbook"));

        // overview.txt is the first file, in sorted order, of the page's attachment folder;
        // text/plain is the stub's guess from the file extension.
        FileModel overview = service.getFile("DOC", "Getting Started");
        assertEquals("overview.txt text/plain", overview.getName() + " " + overview.getContentType());
        assertArrayEquals(Files.readAllBytes(DATA.resolve("DOC/Getting Started/overview.txt")), overview.getBytes());
        // The name holds a space, so this also checks the download link: the stub writes it as
        // restart%20checklist.html and decodes it back when the service requests it.
        assertEquals("restart checklist.html text/html", service.getFile("OPS", "Runbook").getName() + " "
                + service.getFile("OPS", "Runbook").getContentType());
    }

    @Test
    public void saysWhatWasNotFound() {
        // NOPE has no folder, so the stub answers 404 and get() names the space.
        assertFails("Space NOPE not found", () -> service.getSpace("NOPE"));
        // Runbook exists only in OPS; the search returns no results rather than a 404.
        assertFails("Page 'Runbook' not found in space DOC", () -> service.renderPage("DOC", "Runbook"));
        // Release Notes has no attachment folder, so its attachment list is empty.
        assertFails("No file attached to page 'Release Notes' in space DOC", () -> service.getFile("DOC", "Release Notes"));
    }

    @Test
    public void saysWhenTheCredentialsAreRefused() {
        // Built by hand so the wrong password never reaches the shared service.
        WikiDocServiceImpl wrongPassword = new WikiDocServiceImpl();
        wrongPassword.setBaseUrl("http://localhost:" + stub.getAddress().getPort());
        wrongPassword.setUser("reader");
        wrongPassword.setPassword("guess");

        assertFails("Confluence refused the credentials of user reader", () -> wrongPassword.getSpace("DOC"));
    }

    /**
     * Passes when call throws an Exception whose message contains the text. fail() throws an
     * AssertionError, which is an Error, so the catch below does not swallow it.
     */
    private static void assertFails(String message, Callable<?> call) {
        try {
            call.call();
            fail("expected: " + message);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}

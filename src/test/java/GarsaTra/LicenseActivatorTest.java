package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseActivatorTest {
    @TempDir
    Path dir;

    /**
     * An empty product key asks for a trial licence, as the two refusal messages in the server
     * test show.
     */
    private String run(String name, String email, String location) {
        return run(name, email, location, "");
    }

    private String run(String name, String email, String location, String key) {
        SetupRequest request = new SetupRequest();
        request.set("ProductKey", key);
        request.set("Name", name);
        request.set("Email", email);
        request.set("FileLocation", location);
        // Every case must end in ScriptLoadException; a run that returns normally fails the test,
        // and only the message is compared.
        return assertThrows(ScriptLoadException.class, () -> new LicenseActivator().run(request)).getMessage();
    }

    @Test
    void missingOrWrongInputIsRefused() throws Exception {
        assertEquals("The 'Name' is required.", run("", "a@b.example", dir.toString()));
        assertEquals("The 'Email' is required.", run("Ann", "", dir.toString()));
        assertEquals("The 'FileLocation' is required.", run("Ann", "a@b.example", ""));
        String missing = dir.resolve("none").toString();
        assertEquals("The location doesn't exist. '" + missing + "'", run("Ann", "a@b.example", missing));
        File file = Files.createFile(dir.resolve("f.txt")).toFile();
        assertEquals("The FileLocation should be a directory name.", run("Ann", "a@b.example", file.getPath()));
    }

    @Test
    void theLicenceServerRefusesAndNoFileIsWritten() throws Exception {
        EbayApiStub.start();
        try {
            assertEquals("Invalid trial license data: ERROR: this licence server stand-in issues no licences.",
                    run("Ann", "a@b.example", dir.toString()));
            // With a product key, an empty Name and Email pass the input checks; the refusal here
            // comes from the licence server.
            assertEquals("Invalid license data: ERROR: this licence server stand-in issues no licences.",
                    run("", "", dir.toString(), "KEY-1"));
        } finally {
            EbayApiStub.stop();
        }
        // Checked after the server stops: a refused activation must leave the directory empty.
        assertEquals(0, dir.toFile().list().length);
    }
}

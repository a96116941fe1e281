/*
 * Runs Example.main with System.out redirected into a buffer and restores the real stream in
 * finally, even if main throws. It then checks that both district lines and the relation line were
 * printed.
 */
package com.company.scfcm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ExampleTest {

    @Test
    void printsWhatItSavedAsReadBack() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The second argument turns on autoflush, so each println reaches the buffer at once.
        System.setOut(new PrintStream(buffer, true));
        try {
            Example.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        // (?s) lets .* span lines; [0-9a-f-]{36} matches a UUID's text form of 32 hex digits and 4
        // hyphens, and \n requires the D01 line to end right after the country id.
        assertTrue(printed.matches("(?s).*District D01 Old Town, city [0-9a-f-]{36}, country [0-9a-f-]{36}\n.*"), printed);
        assertTrue(printed.contains("District D02 Harbour, city "), printed);
        assertTrue(printed.contains("Relation Partner, type BUSINESS, code PARTNER, local name Partenaire"), printed);
    }
}

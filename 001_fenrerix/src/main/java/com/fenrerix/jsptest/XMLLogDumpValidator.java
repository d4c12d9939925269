package com.fenrerix.jsptest;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.jsp.tagext.PageData;
import javax.servlet.jsp.tagext.TagLibraryValidator;
import javax.servlet.jsp.tagext.ValidationMessage;

/**
 * <p>Test implementation of a {@link javax.servlet.jsp.tagext.TagLibraryValidator}.
 * This class takes a page data instance of a JSP, reads it and writes it to stdout.
 * </p>
 */
public class XMLLogDumpValidator extends TagLibraryValidator {

    /**
     * Writes the page's XML view to stdout. Returning null tells the container there are no
     * validation messages, so every page passes.
     */
    public ValidationMessage[] validate(String prefix, String uri, PageData pageData) {
        try (InputStream in = pageData.getInputStream()) {
            byte[] buf = new byte[8192];
            int justRead = 0;
            System.out.println();
            // justRead starts at 0 so the loop runs at least once. It ends when read returns -1 at
            // end of stream.
            while (justRead != -1) {
                justRead = in.read(buf);
                if (justRead > 0) System.out.print(new String(buf, 0, justRead));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

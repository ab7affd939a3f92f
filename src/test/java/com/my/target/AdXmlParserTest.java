/*
 * Feeds a minimal VAST 2.0 document with one 15-second linear mp4 creative through ResponseParser,
 * then directly through AdXmlParser. It checks that the response gets no section and the config no
 * child, and that the direct call throws AdXmlParser.ParseException carrying the pull parser's
 * message.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.my.target.core.Settings;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.AdResponse;
import com.my.target.core.parsers.AdXmlParser;
import com.my.target.core.parsers.ErrorReporter;
import com.my.target.core.parsers.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdXmlParserTest {
    private static final String VIDEO = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><Creatives><Creative>"
            + "<Linear><Duration>00:00:15</Duration><MediaFiles><MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">"
            + "http://127.0.0.1:1/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    @Test
    public void anXmlResponseGoesToTheXmlParserWhichStopsAtItsHiddenParserFeature() {
        AdResponse response = new AdResponse(0);
        AdConfig config = new AdConfig("http://127.0.0.1:1/");
        // ResponseParser sends this XML text to the XML parser and returns normally, leaving the
        // response and config untouched.
        ResponseParser.parseResponse(VIDEO, response, new Settings(1, "f"), config, RuntimeEnvironment.getApplication());
        // parsing ends before the video section is made: no section, no child config
        assertTrue(response.getSections().isEmpty());
        assertTrue(config.getChildren().isEmpty());
        // fail() runs only if parse returns without throwing; the catch then checks the exact
        // message.
        try {
            AdXmlParser.parse(VIDEO, response, config, new ErrorReporter.ParseContext(RuntimeEnvironment.getApplication()));
            fail();
        } catch (AdXmlParser.ParseException e) {
            // AdXmlParser.parseDocument: parser.setFeature("", false)
            assertEquals("unsupported feature:  (position:START_DOCUMENT null@1:1) ", e.getMessage());
        }
    }
}

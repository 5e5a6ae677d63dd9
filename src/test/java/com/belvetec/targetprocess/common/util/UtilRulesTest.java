/*
 * Unit tests, under Robolectric, of the common utility rules: the Formatter reading and writing
 * server dates, DeepLinkExtractor on entity and board links, Authorizer's host check, and
 * ErrorMessageManager adding a server error message to a title. Dates are checked against two
 * fixed values, INSTANT and WALL_CLOCK.
 */
package com.belvetec.targetprocess.common.util;

import android.net.Uri;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.network.NetworkRequestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilRulesTest {

    // 2017-06-19 14:00 at +03:00
    private static final long INSTANT = 1497870000000L;
    /**
     * 3 * 3600000 ms is three hours, 10,800,000 ms. For a +0300 input dateWithTimeZone returns
     * INSTANT moved forward by this offset, while parseMilliseconds returns INSTANT itself.
     */
    private static final long WALL_CLOCK = INSTANT + 3 * 3600000L;

    @Test
    public void formatterReadsServerDates() {
        Formatter formatter = Formatter.getInstance();
        assertEquals(new Date(WALL_CLOCK), formatter.dateWithTimeZone("/Date(1497870000000+0300)/"));
        // A date-time with no offset gives the same Date as the forms with +03:00: the written
        // clock time is kept whether or not an offset is written.
        assertEquals(new Date(WALL_CLOCK), formatter.dateWithTimeZone("2017-06-19T14:00:00"));
        assertEquals(new Date(WALL_CLOCK), formatter.dateWithTimeZone("2017-06-19T14:00:00.000+03:00"));
        // A negative tick count with no offset comes back as that same Date, unshifted.
        assertEquals(new Date(-62135596800000L), formatter.dateWithTimeZone("/Date(-62135596800000)/"));
        assertEquals(INSTANT, formatter.parseMilliseconds("/Date(1497870000000+0300)/", 0));
        assertEquals(INSTANT, formatter.parseMilliseconds("2017-06-19T14:00:00+03:00", 0));
        // Text that cannot be parsed gives null, and a null input to parseMilliseconds returns the
        // default it was given.
        assertNull(formatter.dateWithTimeZone("Jun 19"));
        assertEquals(-1, formatter.parseMilliseconds(null, -1));
    }

    @Test
    public void formatterWritesServerDates() {
        Formatter formatter = Formatter.getInstance();
        assertEquals("2017-06-19", formatter.serverDate(new Date(WALL_CLOCK)));
        assertEquals("2017-06-19T14:00:00", formatter.serverDateTime(new Date(WALL_CLOCK)));
        // Writing, reading back and writing again gives the same text, so serverDateTime and
        // dateWithTimeZone undo each other on this value.
        assertEquals("2017-06-19T14:00:00", formatter.serverDateTime(formatter.dateWithTimeZone(formatter.serverDateTime(new Date(WALL_CLOCK)))));
        assertNull(formatter.serverDate(null));
    }

    @Test
    public void deepLinkExtractorReadsTargetprocessLinksOnly() {
        Uri entityLink = Uri.parse("https://acme.tpondemand.com/entity/123-login-page");
        assertEquals("acme.tpondemand.com", DeepLinkExtractor.extractTargetHost(RuntimeEnvironment.getApplication(), entityLink));
        // From the entity path the id 123 is read. From a board link the id is the number after
        // boardPopup=bug/ in the fragment.
        assertEquals("123", DeepLinkExtractor.extractEntityId(RuntimeEnvironment.getApplication(), entityLink));
        Uri boardLink = Uri.parse("https://acme.tpondemand.com/RestUI/Board.aspx#page=board/5042&boardPopup=bug/456");
        assertEquals("456", DeepLinkExtractor.extractEntityId(RuntimeEnvironment.getApplication(), boardLink));

        Uri foreignLink = Uri.parse("https://example.com/about/team");
        // A host other than the server's gives null for both the host and the id.
        assertNull(DeepLinkExtractor.extractTargetHost(RuntimeEnvironment.getApplication(), foreignLink));
        assertNull(DeepLinkExtractor.extractEntityId(RuntimeEnvironment.getApplication(), foreignLink));
    }

    @Test
    public void authorizerKnowsTheTargetprocessHost() {
        // isTpHost compares against the host stored by Data.setHost. A different scheme and letter
        // case still match, while a URL that only carries the host in its query does not.
        Data.setHost("https://acme.tpondemand.com");
        assertTrue(Authorizer.isTpHost("https://acme.tpondemand.com/api/v1/Bugs/1"));
        assertTrue(Authorizer.isTpHost("http://ACME.tpondemand.com/avatar.ashx?UserId=1"));
        assertFalse(Authorizer.isTpHost("https://evil.com/?u=https://acme.tpondemand.com"));
        // A null URL gives false.
        assertFalse(Authorizer.isTpHost(null));
    }

    @Test
    public void errorMessageManagerShowsTheServerError() {
        HttpResponseException serverError = new HttpResponseException.Builder(400, "Bad Request", new HttpHeaders())
                .setContent("{\"Status\":\"BadRequest\",\"Message\":\"Name is required\"}").build();
        // The HTTP error is wrapped in NetworkRequestException and then SpiceException. The
        // manager reads the Message field of the JSON body and puts it on a line below the given
        // title.
        SpiceException exception = new SpiceException(new NetworkRequestException(serverError.getMessage(), serverError));
        assertEquals("Can't save the bug\nName is required",
                new ErrorMessageManager().getErrorMessage(RuntimeEnvironment.getApplication(), "Can't save the bug", exception));
    }
}

/*
 * Feeds parseRoutes hand-written Directions answers: one route whose two steps must yield their
 * points as one ordered list of lat/lng strings, and one without routes that must fail.
 */
package com.lorvivia.solarhelpscout.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class RouteParserTest {

    @Test
    public void joinsEveryStepsPointsInOrder() throws Exception {
        JSONObject directions = new JSONObject("{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_t~fGfzxbW\"}}]}]}]}");
        List<List<HashMap<String, String>>> routes = new RouteParser().parseRoutes(directions);
        assertEquals(1, routes.size());
        List<HashMap<String, String>> points = routes.get(0);
        assertEquals(3, points.size());
        assertEquals("38.5", points.get(0).get("lat"));
        assertEquals("-120.2", points.get(0).get("lng"));
        assertEquals("40.7", points.get(1).get("lat"));
        assertEquals("-120.95", points.get(1).get("lng"));
        assertEquals("43.252", points.get(2).get("lat"));
        assertEquals("-126.453", points.get(2).get("lng"));
    }

    /**
     * parseRoutes does not turn a non-OK status into an empty list: a missing routes key throws,
     * as it would for MapsServices' INVALID_REQUEST answers, which carry only a status.
     */
    @Test(expected = JSONException.class)
    public void anAnswerWithoutRoutesCannotBeParsed() throws Exception {
        new RouteParser().parseRoutes(new JSONObject("{\"status\":\"REQUEST_DENIED\"}"));
    }
}

// Stand-in for the Google-Directions-Android library's RouteException (not served by a registry).
package com.directions.route;

public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}

package com.gardadex.model;

/**
 * A facility of a venue (VenueDetails); nothing reads its content.
 */
public class Facilities {

}

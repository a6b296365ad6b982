package com.gardadex.model;

/**
 * One entry of the notification list; the screen only holds a list of them.
 */
public class Category {

}

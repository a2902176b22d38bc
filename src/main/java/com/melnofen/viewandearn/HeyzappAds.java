package com.melnofen.viewandearn;

/** The app's holder for its Heyzap ads; VideosActivity keeps a field of it and calls no member. */
public class HeyzappAds {
}

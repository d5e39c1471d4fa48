package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi (not served by any registry): a point of interest on
 * the rendered map. The stand-in map draws none, so no listener is ever handed one.
 */
public class MapPoi {
}

// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult): only named by the listener;
// reverse geocoding is never asked for.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}

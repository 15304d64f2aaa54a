package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the in-process data layer of stubs/ never
 * fails to connect, so nothing reads it.
 */
public final class ConnectionResult {
}
